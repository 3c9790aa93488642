/*
 * Raised when the license's embedded hash does not match its payload.
 */
package com.quavonia.license.reader

class InvalidLicenseSignatureException(msg: String = "Invalid license signature") : LicenseReadException(msg)
