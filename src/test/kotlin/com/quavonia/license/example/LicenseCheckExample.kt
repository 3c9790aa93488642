package com.quavonia.license.example

import com.quavonia.license.Product
import com.quavonia.license.checker.ApplicationDescriptor
import com.quavonia.license.checker.InvalidLicenseException
import com.quavonia.license.checker.LicenseCheckerImpl
import com.quavonia.license.reader.LicenseReader

/**
 * The application's side of the library: reads a key for a licensee and checks it against this
 * running, standalone application.
 *
 * Arguments: licensee name, license key (hex), and optionally the current user count.
 */
fun main(args: Array<String>) {
    require(args.size >= 2) { "Arguments: <licensee name> <license key> [user count]" }
    val application = object : ApplicationDescriptor {
        override val product: Product? = Product.valueOf(0)
        // Today's release date puts this build after the generation time, so it is checked against
        // the upgrade period.
        override val releaseDate: Long = System.currentTimeMillis()
        override val majorVersion: Int = 2026
        override val minorVersion: Int = 1
        override val buildNumber: Int = 1
        override val isHosted: Boolean = false
        // A non-numeric count throws NumberFormatException, which the catch below does not handle.
        override val userCount: Int = args.getOrNull(2)?.toInt() ?: 0
        override val reporterCount: Int = 0
        override val agentCount: Int = 0
        override val diskUsage: Int = 0
    }
    try {
        // The no-argument reader uses the library's own modulus, so keys signed with test key
        // pairs are refused.
        val license = LicenseReader().read(args[0], args[1])
        val checker = LicenseCheckerImpl(license, application)
        checker.checkBasicValidity()
        checker.checkAllowsMoreUsers()
        println(license)
        println("License is valid")
    } catch (e: InvalidLicenseException) {
        println("License refused: ${e.message}")
    }
}
