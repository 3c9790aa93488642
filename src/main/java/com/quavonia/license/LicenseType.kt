/*
 * Kinds of license, each tied to a fixed integer code.
 */
package com.quavonia.license

enum class LicenseType(val type: Int) {
    COMMERCIAL(0),
    @Suppress("unused")
    FREE(1),
    TRIAL(2),
    @Suppress("unused")
    OSS(3),
    CLASSROOM(4);

    companion object {
        /**
         * Linear search over the constants; an unknown code such as 7 returns null instead of
         * throwing.
         */
        fun valueOf(type: Int): LicenseType? {
            for (licenseType in values()) {
                if (licenseType.type == type) {
                    return licenseType
                }
            }
            return null
        }
    }
}
