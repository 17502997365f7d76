package com.hihonor.servicecore.utils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 安全地解析日期字符串。
 *
 * 在解析过程中如果发生异常，异常信息会被记录下来，并返回 `null`。
 *
 * @receiver
 * [SimpleDateFormat] 解析日期的格式化器。
 *
 * @param dateText
 * 需要解析的日期字符串。
 *
 * @return
 * 解析成功返回 [Date] 对象，解析失败（发生异常）返回 `null`。
 */
fun SimpleDateFormat.parseSafely(dateText: String): Date? {
    // A shared SimpleDateFormat is not thread-safe. Unparseable input also yields null, because
    // the ParseException is caught.
    return try {
        this.parse(dateText)
    } catch (e: Exception) {
        Logger.e("DateUtils parseSafely error!$e")
        null
    }
}
