/*
 * Thrown by checkCanBan when the license forbids banning a guest.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class CantBanGuestException(license: License) : LicenseLimitException("Guest cannot be banned because of license restrictions", license)
