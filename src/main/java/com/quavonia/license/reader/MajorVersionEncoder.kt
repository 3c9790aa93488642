/*
 * Maps major versions of 2017 and later to two digits and back, for example 2019 ↔ 19; smaller
 * values and Integer.MAX_VALUE pass through unchanged.
 */
package com.quavonia.license.reader

object MajorVersionEncoder {
    fun encodeMajorVersion(logicalMajorVersion: Int): Int {
        return if (logicalMajorVersion < 2017 || logicalMajorVersion == Integer.MAX_VALUE)
            logicalMajorVersion
        else
            logicalMajorVersion % 2000
    }

    fun decodeMajorVersion(encodedMajorVersion: Int): Int {
        return if (encodedMajorVersion < 17 || encodedMajorVersion == Integer.MAX_VALUE)
            encodedMajorVersion
        else
            2000 + encodedMajorVersion
    }
}
