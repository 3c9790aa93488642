/*
 * Checks LicenseCheckerImpl against keys signed by the tests' own key pair and read by its
 * matching reader, each paired with an App and a CheckerAt whose clock stands still. Tests sign
 * only the fields they vary and probe each limit from both sides, one unit or one millisecond
 * apart.
 */
package com.quavonia.license.checker

import com.quavonia.license.App
import com.quavonia.license.CheckerAt
import com.quavonia.license.License
import com.quavonia.license.Product
import com.quavonia.license.TestKeyPair
import com.quavonia.license.TestKeyPair.Companion.GENERATED
import com.quavonia.license.TestKeyPair.Companion.NAME
import com.quavonia.license.reader.LicenseUtil.ONE_DAY
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class LicenseCheckerImplTest {
    private val keys = TestKeyPair.default

    private val reader = keys.reader()

    /**
     * NAME is the name sign hashes by default, and the default key (product 0, major 26 read as
     * 2026, minor 1, build 123) fits App's defaults.
     */
    private fun license(key: String = keys.sign()): License = reader.read(NAME, key)

    @Test
    fun `a license that fits the application passes basic validity`() {
        CheckerAt(license(), App()).checkBasicValidity()
    }

    @Test
    fun `limits pass below, refuse at the limit and skip unlimited ones`() {
        val limited = license(keys.sign(users = 10, agents = 5, reporters = 7, diskMB = 500))
        val below = CheckerAt(limited, App(userCount = 9, agentCount = 4, reporterCount = 6, diskUsage = 499))
        below.checkAllowsMoreUsers()
        below.checkAllowsMoreAgents()
        below.checkAllowsMoreReporters()
        below.checkDiskUsage()
        // Counts equal to the limits throw, so a check passes only while the count is below its
        // limit.
        val at = CheckerAt(limited, App(userCount = 10, agentCount = 5, reporterCount = 7, diskUsage = 500))
        assertThrows<LicenseUserNumberExceededException> { at.checkAllowsMoreUsers() }
        assertThrows<LicenseUserNumberExceededException> { at.checkAllowsMoreAgents() }
        assertThrows<LicenseUserNumberExceededException> { at.checkAllowsMoreReporters() }
        assertThrows<LicenseDiskSpaceExceededException> { at.checkDiskUsage() }
        val max = Int.MAX_VALUE
        // Int.MAX_VALUE cut to 31 bits reads as the broadcast value. Reporters and disk stay zero,
        // which reads as unlimited. Agents are skipped because zero agents reads as 3.
        val unlimited = CheckerAt(license(keys.sign(users = max)), App(userCount = max, reporterCount = max, diskUsage = max))
        unlimited.checkAllowsMoreUsers()
        unlimited.checkAllowsMoreReporters()
        unlimited.checkDiskUsage()
    }

    @Test
    fun `logo change and guest ban are refused only under their flags`() {
        // Flag 4 forbids only logo changes, and flag 8 forbids only guest bans.
        val noLogo = CheckerAt(license(keys.sign(flags = 4)), App())
        assertThrows<CantChangeLogoException> { noLogo.checkCanChangeLogo() }
        noLogo.checkCanBan(true)
        val noBan = CheckerAt(license(keys.sign(flags = 8)), App())
        noBan.checkCanChangeLogo()
        noBan.checkCanBan(false)
        assertThrows<CantBanGuestException> { noBan.checkCanBan(true) }
    }

    @Test
    fun `basic validity refuses another product and the wrong deployment`() {
        assertThrows<InvalidProductException> { CheckerAt(license(), App(product = Product.valueOf(1))).checkBasicValidity() }
        // A null product is refused like another product.
        assertThrows<InvalidProductException> { CheckerAt(license(), App(product = null)).checkBasicValidity() }
        // Flag 2 makes a hosted key, while the default key is standalone.
        assertThrows<NotStandaloneLicenseException> { CheckerAt(license(keys.sign(flags = 2)), App(isHosted = false)).checkBasicValidity() }
        assertThrows<NotHostedLicenseException> { CheckerAt(license(), App(isHosted = true)).checkBasicValidity() }
    }

    @Test
    fun `basic validity refuses a license not generated yet, expired, or past its upgrade period`() {
        val license = license(keys.sign(expires = GENERATED + 10 * ONE_DAY))
        // A clock one day before generation throws, but one millisecond later passes. Expiry is
        // inclusive: the check still passes at exactly expires.
        assertThrows<NotGeneratedLicenseException> { CheckerAt(license, App(), GENERATED - ONE_DAY).checkBasicValidity() }
        CheckerAt(license, App(), GENERATED - ONE_DAY + 1).checkBasicValidity()
        assertThrows<LicenseExpiredException> { CheckerAt(license, App(), GENERATED + 10 * ONE_DAY + 1).checkBasicValidity() }
        CheckerAt(license, App(), GENERATED + 10 * ONE_DAY).checkBasicValidity()

        val upgradeUntil = GENERATED + 30 * ONE_DAY
        val upgradable = license(keys.sign(upgradeDays = 30))
        // Thirty upgrade days end at upgradeUntil, and a release one millisecond later throws.
        assertThrows<UpgradeExpiredException> { CheckerAt(upgradable, App(releaseDate = upgradeUntil + 1)).checkBasicValidity() }
        CheckerAt(upgradable, App(releaseDate = upgradeUntil)).checkBasicValidity()
    }

    @Test
    fun `version checks refuse another version and skip any version`() {
        val other = App(majorVersion = 2025, minorVersion = 2)
        assertThrows<InvalidMajorVersionException> { CheckerAt(license(), other).checkMajorVersion() }
        assertThrows<InvalidMinorVersionException> { CheckerAt(license(), other).checkMinorVersion() }
        // Int.MAX_VALUE cut to the 10-bit fields reads as the broadcast value, so 2025.2 passes
        // both checks.
        val any = CheckerAt(license(keys.sign(major = Int.MAX_VALUE, minor = Int.MAX_VALUE)), other)
        any.checkMajorVersion()
        any.checkMinorVersion()
    }
}
