/*
 * Carries the license type code that had no LicenseType match.
 */
package com.quavonia.license.reader

class UnknownLicenseTypeException(val licenseTypeCode: Int) : LicenseReadException("Invalid license type: $licenseTypeCode")
