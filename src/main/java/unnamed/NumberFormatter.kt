/*
 * Formats count strings for display, switching to units of 万 from 10000 up.
 */
package unnamed

import java.text.DecimalFormat

/**
 * @desc 数字格式化类，用来格式化数字
 */
object NumberFormatter {
    private val decimalFormat = DecimalFormat("#.#")

    /**
     * 格式化数字，如果不小于10000，则以万为单位表示；为空或为0时返回默认文本
     *
     * @param number 数字字符串
     * @param default 默认文本
     * @return 格式化后的文本
     */
    fun formatCount(number: String?, default: String): String {
        number?.takeUnless { it.isEmpty() }?.toDouble()?.takeUnless {
            it == 0.0
        }?.let {
            if (it < 10000) {
                return it.toInt().toString()
            }
            // For example, 12345 becomes 1.2345 and shows as "1.2万", while 10000 shows as "1万"
            // because #.# drops a zero decimal.
            return decimalFormat.format(it / 10000) + "万"
        }
        return default
    }
}
