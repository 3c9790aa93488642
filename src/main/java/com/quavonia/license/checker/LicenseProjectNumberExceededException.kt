/*
 * Limit exception with a fixed message about exceeding the allowed project count.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class LicenseProjectNumberExceededException(license: License)
    : LicenseLimitException("Number of projects allowed by the license is exceeded", license)
