/*
 * Thrown by checkExpiration when the generation time is a day or more ahead of now().
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class NotGeneratedLicenseException(license: License) : LicenseLimitException("The license was not generated yet", license)
