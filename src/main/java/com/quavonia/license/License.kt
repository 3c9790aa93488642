/*
 * Read-only terms of one license, compared field by field against an ApplicationDescriptor by
 * LicenseCheckerImpl. The version fields and count limits there accept the sentinel constants
 * below, which turn the matching check off.
 */
package com.quavonia.license

interface License {
    val name: String
    val product: Product
    val majorVersion: Int
    val minorVersion: Int
    val buildNumber: Int
    val licenseType: LicenseType
    val generationTime: Long
    val expirationTime: Long
    val upgradeExpirationTime: Long

    val userCount: Int
    val diskSpace: Int
    val isHosted: Boolean
    val isLogoChangeForbidden: Boolean
    val isGuestBanForbidden: Boolean
    val reporterCount: Int
    val agentCount: Int

    companion object {
        /**
         * A license major or minor version equal to this matches every application version in
         * checkMajorVersion and checkMinorVersion.
         */
        const val ANY_VERSION = Int.MAX_VALUE
        const val ANY_BUILD = Int.MAX_VALUE
        const val EAP_BUILD_NUMBER = 1000000
        const val BETA_BUILD_NUMBER = 1000001
        const val RC_BUILD_NUMBER = 1000002
        /**
         * A user, reporter, agent or disk limit equal to this skips the usage comparison entirely.
         */
        const val UNLIMITED = Int.MAX_VALUE
        const val NEVER = 0x7fff_ffff_ffff_ffffL
    }
}
