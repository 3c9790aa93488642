/*
 * Base of all reader errors, so callers can catch one license-check type.
 */
package com.quavonia.license.reader

import com.quavonia.license.checker.InvalidLicenseException

open class LicenseReadException(msg: String) : InvalidLicenseException(msg)
