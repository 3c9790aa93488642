/*
 * Checks a License against an ApplicationDescriptor and throws a specific LicenseLimitException
 * subclass for the first violated term. Each check reads both objects again on every call, and
 * nothing is cached between calls. checkBasicValidity chains the product, hosting and expiry
 * checks. It then runs either the upgrade-period check or exact version matching. The count and
 * disk checks stand apart and treat usage equal to the limit as exceeded. now() is the only clock
 * read and is open to override.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

import java.util.concurrent.TimeUnit

open class LicenseCheckerImpl(override val license: License, protected val applicationDescriptor: ApplicationDescriptor) : LicenseChecker {

    @Throws(LicenseLimitException::class)
    override fun checkProduct() {
        // A descriptor with a null product never equals the license's non-null product, so it
        // always fails here.
        if (license.product != applicationDescriptor.product) {
            throw InvalidProductException(license)
        }
    }

    @Throws(LicenseLimitException::class)
    override fun checkHosted() {
        val isRunningInCloud = applicationDescriptor.isHosted
        // Hosting must match both ways: a hosted license fails in a non-hosted installation, and a
        // non-hosted license fails in a hosted one.
        if (license.isHosted && !isRunningInCloud) {
            throw NotStandaloneLicenseException(license)
        }
        if (!license.isHosted && isRunningInCloud) {
            throw NotHostedLicenseException(license)
        }
    }

    @Throws(CantBanGuestException::class)
    override fun checkCanBan(guest: Boolean) {
        // Banning a non-guest is never restricted; only a guest ban consults the license.
        if (guest && license.isGuestBanForbidden) {
            throw CantBanGuestException(license)
        }
    }

    @Throws(LicenseUserNumberExceededException::class)
    override fun checkAllowsMoreUsers() {
        // The current count must stay below the limit, so with a limit of 10 and 10 users the next
        // user is refused.
        if (license.userCount != License.UNLIMITED && applicationDescriptor.userCount >= license.userCount) {
            throw LicenseUserNumberExceededException(license)
        }
    }

    @Throws(LicenseLimitException::class)
    override fun checkExpiration() {
        // A generation time up to one day in the future is tolerated
        if (license.generationTime >= now() + TimeUnit.DAYS.toMillis(1)) {
            // The bound is exclusive: a generation time exactly one day ahead already throws.
            throw NotGeneratedLicenseException(license)
        }
        // An expiration of NEVER (Long.MAX_VALUE) can never be below now(), so such a license
        // never expires.
        if (license.expirationTime < now()) {
            throw LicenseExpiredException(license)
        }
    }

    @Throws(UpgradeExpiredException::class)
    override fun checkUpgradeExpiration() {
        // Passes when the upgrade window reaches the release date: a window ending at 1000 passes
        // a release at 1000 and fails one at 1001.
        if (license.upgradeExpirationTime < applicationDescriptor.releaseDate) {
            throw UpgradeExpiredException(license)
        }
    }

    @Throws(LicenseLimitException::class)
    override fun checkMajorVersion() {
        // Without ANY_VERSION the match must be exact, so a license for major 3 rejects
        // application major 4 as well as 2.
        if (license.majorVersion != License.ANY_VERSION && license.majorVersion != applicationDescriptor.majorVersion) {
            throw InvalidMajorVersionException(license)
        }
    }

    @Throws(LicenseLimitException::class)
    override fun checkMinorVersion() {
        // Same rule as checkMajorVersion, applied to the minor version.
        if (license.minorVersion != License.ANY_VERSION && license.minorVersion != applicationDescriptor.minorVersion) {
            throw InvalidMinorVersionException(license)
        }
    }

    @Throws(LicenseLimitException::class)
    override fun checkBasicValidity() {
        // The first failure aborts the rest, so a wrong product is reported before any hosting or
        // expiry problem.
        checkProduct()
        checkHosted()
        checkExpiration()
        // Without a separate upgrade period the license is bound to the product version
        if (license.upgradeExpirationTime != license.generationTime) {
            // With a separate upgrade window only the release date is checked, and the version
            // fields are ignored.
            checkUpgradeExpiration()
        } else {
            checkMajorVersion()
            checkMinorVersion()
        }
    }

    override fun checkAllowsMoreReporters() {
        // Same rule as checkAllowsMoreUsers, applied to reporters.
        if (license.reporterCount != License.UNLIMITED && applicationDescriptor.reporterCount >= license.reporterCount) {
            throw LicenseUserNumberExceededException(license)
        }
    }

    override fun checkAllowsMoreAgents() {
        // Same rule as checkAllowsMoreUsers, applied to agents.
        if (license.agentCount != License.UNLIMITED && applicationDescriptor.agentCount >= license.agentCount) {
            throw LicenseUserNumberExceededException(license)
        }
    }

    @Throws(LicenseLimitException::class)
    override fun checkDiskUsage() {
        // Usage equal to the limit already fails, e.g. 500 used of 500 allowed.
        if (license.diskSpace != License.UNLIMITED && applicationDescriptor.diskUsage >= license.diskSpace) {
            throw LicenseDiskSpaceExceededException(license)
        }
    }

    @Throws(LicenseLimitException::class)
    override fun checkCanChangeLogo() {
        // Only the license flag decides; the application state is not consulted.
        if (license.isLogoChangeForbidden) {
            throw CantChangeLogoException(license)
        }
    }

    /**
     * Sole clock source for checkExpiration; a subclass can override it to return a fixed time.
     */
    protected open fun now(): Long {
        return System.currentTimeMillis()
    }
}
