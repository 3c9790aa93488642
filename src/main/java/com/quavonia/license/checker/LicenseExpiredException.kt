/*
 * Thrown by checkExpiration when the expiration time is before now().
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class LicenseExpiredException(license: License) : LicenseLimitException("The license has expired", license)
