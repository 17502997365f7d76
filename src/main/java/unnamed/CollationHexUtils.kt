/*
 * Turns strings into uppercase hex forms of their collation keys, using one shared
 * RuleBasedCollator built for the default locale, so strings that collate the same get the same
 * hex text. toCollationHex gets the key bytes and converts them through precomputed per-byte digit
 * tables. encode then strips the key's closing zero bytes with normalize.
 */
package unnamed

import java.text.Collator
import java.text.RuleBasedCollator
import java.util.Locale

/**
 * 集合字符串hex转换
 *
 */
object CollationHexUtils {
    private var collator: RuleBasedCollator? = (Collator.getInstance(Locale.getDefault()) as RuleBasedCollator)
        .apply {
            strength = RuleBasedCollator.PRIMARY // 不区分大小写
            decomposition = RuleBasedCollator.CANONICAL_DECOMPOSITION // 开启规范化，统一编码形式
        }

    private val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    /**
     * Indexed by an unsigned byte value: for 0xAB, highNibble gives 'A' and lowNibble gives 'B'.
     */
    private val highNibble = CharArray(256)
    private val lowNibble = CharArray(256)

    init {
        for (i in 0..255) {
            highNibble[i] = hexDigits[(i shr 4) and 0x0F]
            lowNibble[i] = hexDigits[i and 0x0F]
        }
    }

    @Suppress("kotlin:S3776")
    fun toHexString(bytes: ByteArray?, trimTrailingZero: Boolean): String {
        if (bytes == null) {
            return ""
        }
        val hexBuilder = CharArray(bytes.size * 2)
        var i = 0
        for (index in bytes.indices) {
            val v = bytes[index].toInt() and 0xFF
            // Only the last byte is dropped, and only when it is zero. With trimming, [0x1F, 0x00]
            // gives "1F"; without trimming it gives "1F00".
            if (trimTrailingZero && v == 0 && index == bytes.size - 1) break
            hexBuilder[i++] = highNibble[v]
            hexBuilder[i++] = lowNibble[v]
        }
        return String(hexBuilder, 0, i)
    }
    
    /**
     * 将字符串转换为集合编码的hex字符串
     * @param input 输入字符串
     * @return 集合编码的hex字符串
     */
    fun toCollationHex(input: String?): String {
        val collationKey = collator?.getCollationKey(input)
        return if (collationKey != null) {
            val collationKeyByte = collationKey.toByteArray()
            toHexString(collationKeyByte, true)
        } else ""
    }

    /** The collation hex of a string, without the key's closing zero bytes, for substring search. */
    fun encode(input: String?): String = normalize(toCollationHex(input))

    /** A collation hex without its closing zero bytes (the end of the key's primary level). */
    fun normalize(hex: String): String {
        var end = hex.length
        // Strips whole "00" pairs from the end, so "1A0000" becomes "1A". Odd-length input is
        // returned unchanged.
        while (end >= 2 && end % 2 == 0 && hex[end - 1] == '0' && hex[end - 2] == '0') {
            end -= 2
        }
        return hex.substring(0, end)
    }
}
