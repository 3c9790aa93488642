/*
 * Reads keys signed by the tests' key pair through its reader and checks each License field, the
 * defaults filled in for zero fields, the toString text and the refusals that read throws.
 */
package com.quavonia.license.reader

import com.quavonia.license.License
import com.quavonia.license.LicenseType
import com.quavonia.license.Product
import com.quavonia.license.TestKeyPair
import com.quavonia.license.TestKeyPair.Companion.GENERATED
import com.quavonia.license.TestKeyPair.Companion.NAME
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class LicenseReaderTest {
    private val keys = TestKeyPair.default
    private val reader = keys.reader()

    @Test
    fun `a standalone key reads back its terms with the reader's defaults`() {
        val expires = GENERATED + 30 * LicenseUtil.ONE_DAY
        // Type 2 and flag 4 (logo change forbidden) are set. The major field holds 26, which reads
        // back as 2026.
        val license = reader.read(NAME, keys.sign(type = 2, expires = expires, flags = 4))
        assertEquals(NAME, license.name)
        assertEquals(Product.valueOf(0), license.product)
        assertEquals(2026, license.majorVersion)
        assertEquals(1, license.minorVersion)
        assertEquals(123, license.buildNumber)
        assertEquals(LicenseType.valueOf(2), license.licenseType)
        assertEquals(GENERATED, license.generationTime)
        assertEquals(expires, license.expirationTime)
        assertEquals(10, license.userCount)
        assertTrue(license.isLogoChangeForbidden)
        assertFalse(license.isGuestBanForbidden)
        assertFalse(license.isHosted)
        // A standalone key with zero agents, reporters, upgrade days and disk reads as 3 agents,
        // unlimited reporters and disk, and upgrades for one year from generation.
        assertEquals(3, license.agentCount)
        assertEquals(License.UNLIMITED, license.reporterCount)
        assertEquals(GENERATED + LicenseUtil.ONE_YEAR, license.upgradeExpirationTime)
        assertEquals(License.UNLIMITED, license.diskSpace)

        // Non-zero fields replace those defaults, and the 30 upgrade days count from generation.
        val declared = reader.read(NAME, keys.sign(agents = 5, reporters = 7, upgradeDays = 30, diskMB = 500))
        assertEquals(5, declared.agentCount)
        assertEquals(7, declared.reporterCount)
        assertEquals(GENERATED + 30 * LicenseUtil.ONE_DAY, declared.upgradeExpirationTime)
        assertEquals(500, declared.diskSpace)
    }

    @Test
    fun `a hosted key keeps its declared counts and its upgrade never expires`() {
        val license = reader.read(NAME, keys.sign(flags = 2))
        assertTrue(license.isHosted)
        // Unlike the standalone defaults above, zero counts here stay zero.
        assertEquals(0, license.agentCount)
        assertEquals(0, license.reporterCount)
        assertEquals(License.NEVER, license.upgradeExpirationTime)
    }

    @Test
    fun `reading without a name skips the name check`() {
        // The one-argument read takes only the key, so a key hashed for another name still reads.
        assertEquals(10, reader.read(keys.sign(name = "someone else")).userCount)
    }

    @Test
    fun `toString describes unlimited, any and never, and names the pre-release builds`() {
        // Int.MAX_VALUE in users, major and build is cut to all ones, which toString shows as
        // unlimited, any and any. Expires defaults to Long.MAX_VALUE, which toString shows as
        // never.
        val text = reader.read(NAME, keys.sign(users = Int.MAX_VALUE, major = Int.MAX_VALUE, build = Int.MAX_VALUE)).toString()
        assertTrue("users=unlimited" in text, text)
        assertTrue("majorVersion=any" in text, text)
        assertTrue("status=any" in text, text)
        assertTrue("expiration=never" in text, text)
        val builds = mapOf(License.EAP_BUILD_NUMBER to "EAP", License.BETA_BUILD_NUMBER to "beta", License.RC_BUILD_NUMBER to "RC")
        for ((build, status) in builds) {
            // The trailing comma makes each status match only as a whole value.
            assertTrue("status=$status," in reader.read(NAME, keys.sign(build = build)).toString(), status)
        }
    }

    @Test
    fun `refuses malformed, altered, misnamed and unknown keys`() {
        val key = keys.sign()
        // A name made only of whitespace counts as empty.
        assertThrows<EmptyLicenseNameException> { reader.read(" ", key) }
        assertThrows<EmptyLicenseKeyException> { reader.read(NAME, "") }
        assertThrows<InvalidLicenseFormatException> { reader.read(NAME, "not hex") }
        // Changing the last hex digit alters the signed number, so the signature no longer
        // verifies.
        val altered = key.dropLast(1) + if (key.last() == '0') '1' else '0'
        assertThrows<InvalidLicenseSignatureException> { reader.read(NAME, altered) }
        // The signature holds, but the key carries the MD5 of NAME, not of this name.
        assertThrows<InvalidLicenseNameException> { reader.read("Other Corp", key) }
        // Product 7 and type 9 fit their fields but are unknown, and each exception carries the
        // code it read.
        assertEquals(7, assertThrows<UnknownProductException> { reader.read(NAME, keys.sign(product = 7)) }.productCode)
        assertEquals(9, assertThrows<UnknownLicenseTypeException> { reader.read(NAME, keys.sign(type = 9)) }.licenseTypeCode)
        // A reader built with no arguments does not accept the test pair's key.
        assertThrows<InvalidLicenseSignatureException> { LicenseReader().read(NAME, key) }
    }
}
