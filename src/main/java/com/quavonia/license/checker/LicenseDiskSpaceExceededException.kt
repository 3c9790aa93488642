/*
 * Thrown by checkDiskUsage once usage reaches the license's disk space limit.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class LicenseDiskSpaceExceededException(license: License)
    : LicenseLimitException("Disk space usage allowed by the license is exceeded", license)
