/*
 * Carries the product code that had no Product match.
 */
package com.quavonia.license.reader

class UnknownProductException(val productCode: Int) : LicenseReadException("Invalid product type: $productCode")
