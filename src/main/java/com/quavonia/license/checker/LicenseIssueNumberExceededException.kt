/*
 * Limit exception with a fixed message about exceeding the allowed issue count.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class LicenseIssueNumberExceededException(license: License)
    : LicenseLimitException("Number of issues allowed by the license is exceeded", license)
