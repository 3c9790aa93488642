/*
 * Thrown by checkCanChangeLogo whenever the license forbids changing the logo.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class CantChangeLogoException(license: License) : LicenseLimitException("Logo can't be changed because of license restrictions", license)
