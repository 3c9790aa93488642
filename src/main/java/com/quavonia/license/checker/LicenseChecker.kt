/*
 * Checks of one license against the running application: each call returns normally when the term
 * allows it and throws a LicenseLimitException subclass otherwise. checkBasicValidity groups the
 * checks on the license as a whole. The count and disk checks compare current usage with a limit,
 * so they are run before adding one more.
 */
package com.quavonia.license.checker

import com.quavonia.license.License

interface LicenseChecker {

    val license: License
    @Throws(LicenseLimitException::class)
    fun checkProduct()

    @Throws(LicenseLimitException::class)
    fun checkHosted()

    /**
     * Passing false never throws; only banning a guest is restricted.
     */
    @Throws(CantBanGuestException::class)
    fun checkCanBan(guest: Boolean)

    @Throws(LicenseUserNumberExceededException::class)
    fun checkAllowsMoreUsers()

    @Throws(LicenseUserNumberExceededException::class)
    fun checkAllowsMoreReporters()

    @Throws(LicenseUserNumberExceededException::class)
    fun checkAllowsMoreAgents()

    @Throws(LicenseLimitException::class)
    fun checkExpiration()

    @Throws(UpgradeExpiredException::class)
    fun checkUpgradeExpiration()

    @Throws(LicenseLimitException::class)
    fun checkMajorVersion()

    @Throws(LicenseLimitException::class)
    fun checkMinorVersion()

    @Throws(LicenseLimitException::class)
    fun checkBasicValidity()

    @Throws(LicenseLimitException::class)
    fun checkCanChangeLogo()

    @Throws(LicenseLimitException::class)
    fun checkDiskUsage()
}
