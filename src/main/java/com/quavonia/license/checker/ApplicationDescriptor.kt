/*
 * Running installation's facts, which LicenseCheckerImpl compares with a license's terms; a null
 * product never equals a license's product.
 */
package com.quavonia.license.checker

import com.quavonia.license.Product

interface ApplicationDescriptor {
    val product: Product?
    val releaseDate: Long
    val majorVersion: Int
    val minorVersion: Int
    val buildNumber: Int
    val isHosted: Boolean
    val userCount: Int
    val reporterCount: Int
    val agentCount: Int
    val diskUsage: Int
}
