/*
 * Contract for formatting one timestamp, or a start-to-end range with a Formatter and time zone
 * id, into a display string.
 */
package com.hihonor.contentcard.cardbase.contract

import android.content.Context
import java.util.Formatter

interface IDateFormatHandle {
    fun formatChinaDataTime(
        context: Context,
        timeMillis: Long,
        flags: Int
    ): String

    fun formatChineDateRange(
        context: Context,
        formatter: Formatter,
        startMillis: Long,
        endMillis: Long,
        flags: Int,
        timezoneId: String
    ): String
}
