/*
 * Pins both directions of MajorVersionEncoder. 2017 shortens to 17 and decodes back, 2016 stays
 * whole, and a stored 16 reads as 16 rather than a year. Int.MAX_VALUE, the any-version value,
 * passes through unchanged.
 */
package com.quavonia.license.reader

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class MajorVersionEncoderTest {
    @Test
    fun `2017 and later take the short form, earlier versions and any version stay`() {
        assertEquals(17, MajorVersionEncoder.encodeMajorVersion(2017))
        assertEquals(2017, MajorVersionEncoder.decodeMajorVersion(17))
        assertEquals(2016, MajorVersionEncoder.encodeMajorVersion(2016))
        assertEquals(16, MajorVersionEncoder.decodeMajorVersion(16))
        assertEquals(Int.MAX_VALUE, MajorVersionEncoder.encodeMajorVersion(Int.MAX_VALUE))
        assertEquals(Int.MAX_VALUE, MajorVersionEncoder.decodeMajorVersion(Int.MAX_VALUE))
    }
}
