/*
 * Raised when the name is blank and name checking is on.
 */
package com.quavonia.license.reader

class EmptyLicenseNameException(msg: String = "License name is empty") : LicenseReadException(msg)
