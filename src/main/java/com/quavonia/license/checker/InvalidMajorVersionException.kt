/*
 * Thrown by checkMajorVersion when a pinned major version differs from the application's.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class InvalidMajorVersionException(license: License) : LicenseLimitException("Invalid product major version", license)
