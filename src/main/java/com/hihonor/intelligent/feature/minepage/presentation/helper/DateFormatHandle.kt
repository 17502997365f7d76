/*
 * Formats date-times and date ranges for content cards by calling static methods of a date utility
 * class looked up by name through ReflectCommonUtils. Both methods log their arguments and result.
 * Each returns an empty string whenever the reflective call gives back anything other than a
 * String, including null.
 */
package com.hihonor.intelligent.feature.minepage.presentation.helper

import android.content.Context
import com.hihonor.contentcard.cardbase.contract.IDateFormatHandle
import com.hihonor.servicecore.utils.Logger
import java.util.Formatter
import unnamed.ReflectCommonUtils

class DateFormatHandle : IDateFormatHandle {
    companion object {
        private const val TAG = "DateFormatHandle"
        /**
         * This class is named only as a string and resolved at call time; both formatters call
         * static methods on it.
         */
        private const val HW_DATE_UTIL_CLASS_NAME = "com.hihonor.android.text.format.HwDateUtilsEx"
    }

    override fun formatChinaDataTime(context: Context, timeMills: Long, flags: Int): String {
        Logger.d(
            TAG,
            "formatChinaDataTime -> timeInMills = %s, flag = %s",
            timeMills,
            flags
        )
        val result = ReflectCommonUtils
            .invokeStaticMethod(
                HW_DATE_UTIL_CLASS_NAME,
                "formatChinaDateTime",
                arrayOf(Context::class.java, Long::class.java, Int::class.java),
                context,
                timeMills,
                flags
            )
        Logger.d(TAG, "formatChinaDataTime -> result: %s", result)
        return result as? String ?: return ""
    }

    override fun formatChineDateRange(
        context: Context,
        formater: Formatter,
        startTimeMills: Long,
        endTimeMills: Long,
        flags: Int,
        timeZone: String
    ): String {
        Logger.d(
            TAG,
            "formatChineDateRange -> formater = %s, startTimeMills = %s, endTimeMills = %s, flags = %s, timeZone = %s",
            formater,
            startTimeMills,
            endTimeMills,
            flags,
            timeZone
        )
        val result = ReflectCommonUtils
            .invokeStaticMethod(
                HW_DATE_UTIL_CLASS_NAME,
                "formatChinaDateRange",
                arrayOf(
                    Context::class.java,
                    Formatter::class.java,
                    Long::class.java,
                    Long::class.java,
                    Int::class.java,
                    String::class.java
                ),
                context,
                formater,
                startTimeMills,
                endTimeMills,
                flags,
                timeZone
            )
        Logger.d(TAG, "formatChineDateRange -> result: %s", result)
        return result as? String ?: return ""
    }
}
