/*
 * Raised when the name's hash differs from the one in the license.
 */
package com.quavonia.license.reader

class InvalidLicenseNameException(msg: String = "Invalid license name") : LicenseReadException(msg)
