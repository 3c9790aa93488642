/*
 * Thrown by the user, reporter and agent count checks, with one message for all three.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class LicenseUserNumberExceededException(license: License)
    : LicenseLimitException("Number of users allowed by the license is exceeded", license)
