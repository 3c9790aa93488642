/*
 * Raised when the license key does not parse as hexadecimal.
 */
package com.quavonia.license.reader

class InvalidLicenseFormatException(msg: String = "Invalid license format") : LicenseReadException(msg)
