/*
 * Turns a hexadecimal license key into a License by raising it to the power three modulo an RSA
 * modulus, then reading fixed-width fields from the low bits up. A private BitStream keeps the
 * remaining number and shifts it right after each field, so the reads in read() must stay in this
 * exact order and width. The first 128 bits must equal the MD5 of everything above them, and the
 * next 128 bits are compared with the MD5 of the name when checking is on. Unknown codes and
 * format or signature mismatches surface as LicenseReadException subclasses, and the decoded
 * values are returned through an anonymous License.
 */
package com.quavonia.license.reader

import com.quavonia.license.License
import com.quavonia.license.LicenseFlag
import com.quavonia.license.LicenseType
import com.quavonia.license.Product
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date

class LicenseReader(private val rsaMOD: BigInteger) {

    /**
     * Uses the modulus built into LicenseUtil.
     */
    constructor() : this(LicenseUtil.RSA_MOD)

    /**
     * Builds the modulus from two decimal factor strings; a non-decimal string throws
     * NumberFormatException here.
     */
    constructor(p: String, q: String) : this(BigInteger(p).multiply(BigInteger(q)))

    @Throws(LicenseReadException::class)
    fun read(licenseKey: String): License {
        // Skips the name check, so the returned license's name is empty.
        return read("", licenseKey, false)
    }

    @Throws(LicenseReadException::class)
    fun read(licenseName: String, licenseKey: String, verifyName: Boolean = true): License {
        // A name of only spaces counts as blank, and the name is checked before the key.
        if (verifyName && licenseName.isBlank()) {
            throw EmptyLicenseNameException()
        } else if (licenseKey.isEmpty()) {
            throw EmptyLicenseKeyException()
        }

        val licenseNumber: BigInteger
        try {
            // Radix 16, so any non-hex character ends in InvalidLicenseFormatException.
            licenseNumber = BigInteger(licenseKey, 16)
        } catch (e: NumberFormatException) {
            throw InvalidLicenseFormatException()
        }

        // Applies the public exponent 3 to recover the signed payload.
        val decoded = licenseNumber.modPow(LicenseUtil.THREE, rsaMOD)
        val license = BitStream(decoded)
        val licenseMD5 = license.readBigInteger(LicenseUtil.MD5_BITLEN)
        // The hash covers only the bits above the first 128, since the read has already shifted
        // them off.
        if (licenseMD5 != LicenseUtil.getLicenseMD5(license.stream)) {
            throw InvalidLicenseSignatureException()
        }

        val usernameMD5 = license.readBigInteger(LicenseUtil.MD5_BITLEN)

        // The name is hashed as UTF-8, so it must match byte for byte.
        if (verifyName && usernameMD5 != LicenseUtil.getUsernameMD5(licenseName)) {
            throw InvalidLicenseNameException()
        }
        val productCode = license.readInt(16)
        val product : Product = Product.valueOf(productCode) ?: throw UnknownProductException(productCode)
        // A 10-bit field of all ones (1023) becomes Int.MAX_VALUE, which decodeMajorVersion passes
        // through unchanged.
        val majorVersion = MajorVersionEncoder.decodeMajorVersion(license.readInt(10, Int.MAX_VALUE))
        val minorVersion = license.readInt(10, Int.MAX_VALUE)
        val buildNumber = license.readInt(20, Int.MAX_VALUE)
        val licenseTypeCode = license.readInt(4)
        val licenseType = LicenseType.valueOf(licenseTypeCode) ?: throw UnknownLicenseTypeException(licenseTypeCode)
        val generationTime = license.readLong(63)
        // 63 bits of ones mean Long.MAX_VALUE.
        val expirationTime = license.readLong(63, Long.MAX_VALUE)
        val userCount = license.readInt(31)
        // An all-ones field yields MAX_VALUE, which is then turned into 0 to mean not declared.
        val declaredAgentCount = license.readLong(63, Integer.MAX_VALUE).let { if ( it == Integer.MAX_VALUE) 0 else it }
        val declaredReporterCount = license.readInt(31, Integer.MAX_VALUE).let { if ( it == Integer.MAX_VALUE) 0 else it }
        val flags = license.readLong(63)
        val isCloud = LicenseFlag.HOSTED_SOLUTION.hasFlag(flags)
        // For example, 0 declared agents on a non-hosted license gives 3, while a hosted license
        // keeps 0.
        val agentCount = declaredAgentCount.takeIf { it != 0 || isCloud } ?: 3
        // A non-hosted license with 0 declared reporters gets Int.MAX_VALUE.
        val reporterCount = declaredReporterCount.takeIf { it != 0 || isCloud } ?: Int.MAX_VALUE
        val freeUpgradeDays = license.readInt(15)
        // For example, 30 free upgrade days add 30 × 86,400,000 = 2,592,000,000 ms to
        // generationTime, and the multiplication is done in Long.
        val upgradeExpirationTime = if (freeUpgradeDays == 0) { if (isCloud) Long.MAX_VALUE else generationTime + LicenseUtil.ONE_YEAR } else generationTime + freeUpgradeDays * LicenseUtil.ONE_DAY
        val diskSpaceMB = license.readInt(31)
        // A value of 0 means no disk limit and becomes Integer.MAX_VALUE.
        val diskSpace = if (diskSpaceMB > 0) diskSpaceMB else Integer.MAX_VALUE

        //ignore remaining part
        license.readInt(Int.SIZE_BITS - 20)

        // The getters return captured locals, while the two flag getters test flags again on each
        // call.
        return object : License {
            override val name: String
                get() = licenseName
            override val product: Product
                get() = product
            override val majorVersion: Int
                get() = majorVersion
            override val minorVersion: Int
                get() = minorVersion
            override val buildNumber: Int
                get() = buildNumber
            override val licenseType: LicenseType
                get() = licenseType
            override val generationTime: Long
                get() = generationTime
            override val expirationTime: Long
                get() = expirationTime
            override val upgradeExpirationTime: Long
                get() = upgradeExpirationTime
            override val userCount: Int
                get() = userCount
            override val diskSpace: Int
                get() = diskSpace
            override val isHosted: Boolean
                get() = isCloud
            override val isLogoChangeForbidden: Boolean
                get() = LicenseFlag.CHANGE_LOGO_FORBIDDEN.hasFlag(flags)
            override val isGuestBanForbidden: Boolean
                get() = LicenseFlag.BAN_GUEST_FORBIDDEN.hasFlag(flags)
            override val reporterCount: Int
                get() = reporterCount
            override val agentCount: Int
                get() = agentCount

            override fun toString(): String {
                // This returns either the transformed value or the number itself, so the result
                // type is loose and only suits string templates.
                fun <R> mapIf(number: Int, expression: Boolean, transform: (Int) -> R?) = if (expression) transform(number) else number
                val userCountPresentation = mapIf(userCount, userCount == License.UNLIMITED) { "unlimited" }
                val buildStatusPresentation: Any = when (buildNumber) {
                    License.ANY_BUILD -> "any"
                    License.EAP_BUILD_NUMBER -> "EAP"
                    License.BETA_BUILD_NUMBER -> "beta"
                    License.RC_BUILD_NUMBER -> "RC"
                    else -> buildNumber
                }
                val majorVersionPresentation = mapIf(majorVersion, majorVersion == License.ANY_VERSION) { "any" }
                // SimpleDateFormat uses the default locale and time zone, so the output varies by
                // machine.
                val expirationPresentation = if (expirationTime == License.NEVER) "never"
                    else SimpleDateFormat("yyyy-MMM-dd").format(Date(expirationTime))
                val upgradeExpirationPresentation = if (upgradeExpirationTime == License.NEVER) "never"
                    else SimpleDateFormat("yyyy-MMM-dd").format(Date(upgradeExpirationTime))

                return """License{
                    |name="$name", 
                    |users=$userCountPresentation, 
                    |product=${product.name}, 
                    |status=$buildStatusPresentation, 
                    |majorVersion=$majorVersionPresentation, 
                    |licenseType=${licenseType.name}, 
                    |expiration=$expirationPresentation, 
                    |upgradeExpiration=$upgradeExpirationPresentation}""".trimMargin()
            }
        }
    }

    // Consumes fixed-width fields from the least significant bits of the number;
    // a field with all bits set is read as the given broadcast value.
    private class BitStream(var stream: BigInteger) {
        /**
         * The mask has bitLength ones, so the read works for widths beyond 64 bits, such as
         * 128-bit hashes.
         */
        fun readBigInteger(bitLength: Int): BigInteger {
            val mask = BigInteger.ONE.shiftLeft(bitLength).subtract(BigInteger.ONE)
            val value = stream.and(mask)
            stream = stream.shiftRight(bitLength)
            return value
        }

        /**
         * toLong takes the low 64 bits, and the mask then trims them to the field width.
         */
        fun readLong(bitLength: Int): Long {
            val result = stream.toLong()
            stream = stream.shiftRight(bitLength)
            // Widths of 63 or more are masked to 63 bits, so the result is never negative.
            return if (bitLength >= java.lang.Long.SIZE - 1) result and Long.MAX_VALUE else result and (1L shl bitLength) - 1
        }

        fun readLong(bitLength: Int, broadcastValue: Long): Long {
            val result = readLong(bitLength)
            // With a width of 10, the limit is 1023; a field equal to 1023 returns broadcastValue.
            return if (result < (1L shl bitLength) - 1) result else broadcastValue
        }

        fun readLong(bitLength: Int, broadcastValue: Int): Int {
            val result = readLong(bitLength)
            return if (result < (1L shl bitLength) - 1) result.toInt() else broadcastValue
        }

        fun readInt(bitLength: Int): Int {
            val result = stream.toInt()
            stream = stream.shiftRight(bitLength)
            // Widths of 31 or more are masked with Integer.MAX_VALUE, which keeps the result
            // non-negative.
            return if (bitLength >= Integer.SIZE - 1) result and Integer.MAX_VALUE else result and (1 shl bitLength) - 1
        }

        fun readInt(bitLength: Int, broadcastValue: Int): Int {
            val result = readInt(bitLength)
            // With a width of 4, a field value of 15 returns broadcastValue.
            return if (result < (1 shl bitLength) - 1) result else broadcastValue
        }
    }
}
