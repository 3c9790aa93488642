package com.quavonia.license

import com.quavonia.license.checker.ApplicationDescriptor
import com.quavonia.license.checker.LicenseCheckerImpl
import com.quavonia.license.reader.LicenseReader
import com.quavonia.license.reader.LicenseUtil
import java.math.BigInteger
import java.util.Random

/**
 * A key pair of the tests' own (never the library's modulus): primes p and q with p ≡ q ≡ 2 mod 3,
 * so that the exponent 3 has an inverse.
 */
class TestKeyPair(seed: Long) {
    /**
     * Seeded, so the same seed yields the same primes, and so the same keys, on every run.
     */
    private val random = Random(seed)
    val p = prime()
    val q = prime()
    /**
     * The inverse exists only because neither p − 1 nor q − 1 is divisible by 3, which prime()
     * ensures.
     */
    private val d = LicenseUtil.THREE.modInverse((p - BigInteger.ONE) * (q - BigInteger.ONE))

    fun reader() = LicenseReader(p.toString(), q.toString())

    private fun prime(): BigInteger {
        while (true) {
            val candidate = BigInteger.probablePrime(512, random)
            // A prime ≡ 1 mod 3 would make p − 1 divisible by 3 and modInverse would throw, so
            // such candidates are skipped.
            if (candidate.mod(LicenseUtil.THREE) == BigInteger.TWO) return candidate
        }
    }

    /**
     * Packs the fields as LicenseReader.read reads them, least significant first; each value is cut
     * to its width, so all ones (e.g. Int.MAX_VALUE in a narrower field) reads as the broadcast value.
     */
    fun sign(
        name: String = NAME, product: Int = 0, major: Int = 26, minor: Int = 1, build: Int = 123,
        type: Int = 0, generated: Long = GENERATED, expires: Long = Long.MAX_VALUE, users: Int = 10,
        agents: Long = 0, reporters: Int = 0, flags: Long = 0, upgradeDays: Int = 0, diskMB: Int = 0,
    ): String {
        // Listed from the top down: diskMB ends up highest and product lowest. The widths add to
        // 420 bits, or 432 with the spare bits.
        val fields = listOf<Pair<Long, Int>>(
            diskMB.toLong() to 31, upgradeDays.toLong() to 15, flags to 63, reporters.toLong() to 31,
            agents to 63, users.toLong() to 31, expires to 63, generated to 63, type.toLong() to 4,
            build.toLong() to 20, minor.toLong() to 10, major.toLong() to 10, product.toLong() to 16,
        )
        var rest = BigInteger.ZERO // the 12 spare bits on top
        for ((value, width) in fields) {
            val mask = BigInteger.ONE.shiftLeft(width) - BigInteger.ONE
            // The mask also cuts negative values. Int.MAX_VALUE in a 10-bit field keeps 1023, and
            // Long.MAX_VALUE in a 63-bit field keeps all ones.
            rest = rest.shiftLeft(width).or(BigInteger.valueOf(value).and(mask))
        }
        rest = rest.shiftLeft(LicenseUtil.MD5_BITLEN).or(LicenseUtil.getUsernameMD5(name))
        // The trailing hash covers every bit above it, the name hash included, so changing any
        // field breaks it.
        val packed = rest.shiftLeft(LicenseUtil.MD5_BITLEN).or(LicenseUtil.getLicenseMD5(rest))
        // Raising to 3 mod p*q undoes this, which needs packed below p*q; its few hundred bits sit
        // well under a modulus of about 1024 bits.
        return packed.modPow(d, p * q).toString(16)
    }

    companion object {
        const val NAME = "Acme Corp"
        const val GENERATED = 1_767_225_600_000L // 2026-01-01
        /**
         * Held in the companion, so the prime search runs once and both test classes share one key
         * pair.
         */
        val default = TestKeyPair(1)
    }
}

/** The running application, as a caller describes it. */
data class App(
    override val product: Product? = Product.valueOf(0),
    override val releaseDate: Long = TestKeyPair.GENERATED,
    override val majorVersion: Int = 2026,
    override val minorVersion: Int = 1,
    override val buildNumber: Int = 123,
    override val isHosted: Boolean = false,
    override val userCount: Int = 0,
    override val reporterCount: Int = 0,
    override val agentCount: Int = 0,
    override val diskUsage: Int = 0,
) : ApplicationDescriptor

/** A checker whose clock stands still at [at]. */
class CheckerAt(license: License, app: ApplicationDescriptor, private val at: Long = TestKeyPair.GENERATED) :
    LicenseCheckerImpl(license, app) {
    /**
     * A fixed clock makes the generation and expiry boundaries exact to the millisecond.
     */
    override fun now() = at
}
