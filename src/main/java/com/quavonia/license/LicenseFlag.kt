/*
 * Bit flags in a packed flags word; hasFlag tests one bit, so flags 6 include HOSTED_SOLUTION (2).
 */
package com.quavonia.license

enum class LicenseFlag(val bitMask: Long) {
    HOSTED_SOLUTION(2L),
    CHANGE_LOGO_FORBIDDEN(4L),
    @Suppress("Unused")
    BAN_GUEST_FORBIDDEN(8L);

    fun hasFlag(flags: Long): Boolean = bitMask and flags != 0L
}
