/*
 * Thrown by checkHosted when a hosted license runs in a non-hosted installation.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class NotStandaloneLicenseException(license: License)
    : LicenseLimitException("This license is only compatible with a YouTrack Cloud installation", license)
