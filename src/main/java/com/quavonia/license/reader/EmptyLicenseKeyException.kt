/*
 * Raised when the license key string is empty.
 */
package com.quavonia.license.reader

class EmptyLicenseKeyException(msg: String = "License key is empty") : LicenseReadException(msg)
