/*
 * Limit exception carrying a fixed message about an invalid build number.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class InvalidBuildException(license: License) : LicenseLimitException("Invalid build number", license)
