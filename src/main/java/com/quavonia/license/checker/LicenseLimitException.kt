/*
 * Base for license-term failures, keeping the failing License for callers to inspect.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

abstract class LicenseLimitException(message: String, val license: License) : InvalidLicenseException(message)
