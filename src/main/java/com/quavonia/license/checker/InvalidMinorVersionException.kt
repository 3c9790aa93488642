/*
 * Thrown by checkMinorVersion when a pinned minor version differs from the application's.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class InvalidMinorVersionException(license: License) : LicenseLimitException("Invalid product minor version", license)
