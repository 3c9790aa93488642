/*
 * Thrown by checkHosted when a non-hosted license runs in a hosted installation.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class NotHostedLicenseException(license: License)
    : LicenseLimitException("This license is only compatible with a YouTrack Server installation", license)
