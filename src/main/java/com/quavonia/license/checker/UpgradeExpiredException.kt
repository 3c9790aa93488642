/*
 * Thrown by checkUpgradeExpiration when the upgrade window ends before the application's release
 * date.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class UpgradeExpiredException(license: License) : LicenseLimitException("Free upgrade period has expired", license)
