/*
 * Builds hex text from bytes with Integer.toHexString per byte.
 */
package com.hihonor.servicecore.utils.encrypt

/**
 * Bytes as lower-case hex, two digits a byte.
 */
object HexUtils {
    fun bytesToHexString(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking turns a negative byte such as -1 into 255, "ff", not the sign-extended
            // "ffffffff".
            val value = b.toInt() and 0xff
            if (value < 0x10) {
                builder.append('0')
            }
            builder.append(Integer.toHexString(value))
        }
        return builder.toString()
    }
}
