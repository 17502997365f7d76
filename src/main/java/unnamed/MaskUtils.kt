/*
 * Masks plain text by keeping roughly the first 60% of characters and turning the rest into
 * asterisks. The first underscore splits the input into two parts that are masked separately and
 * joined without the underscore.
 */
package unnamed

import android.text.TextUtils

/**
 * 明文信息脱敏
 */
object MaskUtils {

    private val HEX_CHARS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
    )


    private val TAG: String = MaskUtils::class.java.simpleName

    /**
     * 明文信息加*
     */
    fun maskSegments(data: String): String {
        if (TextUtils.isEmpty(data)) {
            return data
        }

        val length = data.length

        // A single character becomes "*", and empty input is returned unchanged.
        if (length <= 1) {
            return "*"
        }
        // Only the first underscore splits, and an empty part stays empty. For example, "ab_1234"
        // becomes "a*" plus "12**", giving "a*12**", while "_x" becomes "*".
        val split = data.indexOf('_')
        if (split >= 0) {
            val tempFlag = data.substring(0, split)
            val tempId = data.substring(split + 1, length)
            return maskData(tempFlag) + maskData(tempId)
        } else {
            return maskData(data)
        }
    }

    fun maskData(data: String): String {
        if (TextUtils.isEmpty(data)) {
            return data
        }

        val length = data.length

        if (length <= 1) {
            return "*"
        }
        // The kept prefix is floor(0.6 × length), so "0123456789" keeps 6 characters and yields
        // "012345****".
        val maskLength = (length.toDouble() * 0.6).toInt()
        val postfixCount = 0
        return maskMiddle(data, maskLength, postfixCount)
    }


    private fun maskMiddle(data: String, maskLength: Int, postfixCount: Int): String {
        val length = data.length
        val rawIdBuilder = StringBuilder(data)
        var maskIdStr = "******"
        // Called from maskData, this first branch always runs, since floor(0.6 × length) is below
        // length for any length of 2 or more. The branch writes one asterisk per masked character.
        if (length > maskLength + postfixCount) {
            val maskCount = length - maskLength - postfixCount
            val mask = StringBuilder()
            for (index in 0..<maskCount) {
                mask.append("*")
            }
            rawIdBuilder.replace(maskLength, length - postfixCount, mask.toString())
            maskIdStr = rawIdBuilder.toString()
        } else if (length > maskLength) {
            val mask = data.substring(0, maskLength)
            maskIdStr = "$mask******"
        }
        return maskIdStr
    }
}
