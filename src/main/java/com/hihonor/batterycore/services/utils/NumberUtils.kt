/*
 * Parses optional strings to Int in base 2, 10 or 16, returning a default instead of throwing; the
 * three fixed-base helpers all delegate to str2IntRadix.
 */
package com.hihonor.batterycore.services.utils

/**
 * description: 字符转数字辅助类
 */
object NumberUtils {
    private const val LOG_TAG = "NumberUtils"

    object Const {
        const val RADIX_BINARY: Int = 2 //2进制
        const val RADIX_DECIMAL: Int = 10 //10进制
        const val RADIX_HEXADECIMAL: Int = 16 //16进制
        const val PREFIX_HEXADECIMAL: String = "0x" //16进制前缀
    }

    /**
     * 字符转Int
     *
     * @param txt          字符串
     * @param radix        进制
     * @param defaultValue 默认值
     */
    fun str2IntRadix(
        txt: String?, radix: Int = Const.RADIX_DECIMAL, defaultValue: Int = 0
    ): Int {
        if (txt.isNullOrEmpty()) {
            return defaultValue
        }
        //去除前缀
        val result: Int? =
            (txt.removePrefix(Const.PREFIX_HEXADECIMAL).toIntOrNull(radix))

        // A null from toIntOrNull covers invalid digits, a sign placed before the prefix such as
        // "-0x10", and values beyond the Int range; each of these returns defaultValue.
        return if (result != null) {
            result
        } else {
            L.i("NumberUtils->str2IntRadix->has Exception return defaultValue")
            defaultValue
        }
    }

    /**
     * binary 2进制字符转Int
     */
    fun str2IntBinary(txt: String?, defaultValue: Int = 0): Int {
        return str2IntRadix(txt, Const.RADIX_BINARY, defaultValue)
    }

    /**
     * 字符转Int
     */
    fun str2IntDecimal(txt: String?, defaultValue: Int = 0): Int {
        return str2IntRadix(txt, Const.RADIX_DECIMAL, defaultValue)
    }

    /**
     * hexadecimal 16进制字符转Int
     */
    fun str2IntHexadecimal(txt: String?, defaultValue: Int = 0): Int {
        return str2IntRadix(txt, Const.RADIX_HEXADECIMAL, defaultValue)
    }
}
