/*
 * Thrown by checkProduct when the license's product differs from the application's, including
 * null.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

class InvalidProductException(license: License) : LicenseLimitException("Invalid product type", license)
