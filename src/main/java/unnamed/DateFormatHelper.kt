/*
 * Formats the current date with the default-locale date style of DateFormat.
 */
package unnamed

import java.text.DateFormat
import java.util.Date

object DateFormatHelper {
    /**
     * 获取当前日期字符串
     */
    fun formatCurrentDate(): String {
        val date = DateFormat.getDateInstance().format(Date())
        return date
    }
}
