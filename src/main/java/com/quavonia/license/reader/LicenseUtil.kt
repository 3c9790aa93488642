/*
 * Holds the constants LicenseReader needs, the built-in RSA modulus and the time units, along with
 * the MD5 helpers that produce the hashes the reader compares against the license fields.
 */
package com.quavonia.license.reader

import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object LicenseUtil {
    //RSA modulus for checking signature of the license
    val RSA_MOD = BigInteger("263209838529653741309366162078767955401650210060093940479440536241110980313794956537153327107041219371342779419863684554849202277263853757273750327567871802106538309185809561001712198328099404198770096988081455939118836298393133358550417396551205893870871649995935725104508543665608276612812277299875371100701")
    /**
     * An MD5 digest is 16 bytes, or 128 bits.
     */
    const val MD5_BITLEN = 16 * 8
    val THREE = BigInteger.valueOf(3L)
    const val ONE_DAY = 24 * 60 * 60 * 1000L
    const val ONE_YEAR = 365 * ONE_DAY

    fun getUsernameMD5(username: String): BigInteger {
        val md5 = getMD5()
        try {
            val charset = Charset.forName("UTF-8")
            val bytes = username.toByteArray(charset)
            md5.update(bytes)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }

        // Signum 1 makes the digest read as a non-negative number, so it can equal a field masked
        // out of the license.
        return BigInteger(1, md5.digest())
    }

    fun getLicenseMD5(license: BigInteger): BigInteger {
        val md5 = getMD5()
        // toByteArray gives big-endian two's complement, so a sign byte can appear and is hashed
        // too.
        md5.update(license.toByteArray())
        return BigInteger(1, md5.digest())
    }

    fun getMD5(): MessageDigest {
        try {
            return MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }
}
