/*
 * Unchecked root of the license exceptions; it stores only a message.
 */
package com.quavonia.license.checker

open class InvalidLicenseException(msg: String) : RuntimeException(msg)
