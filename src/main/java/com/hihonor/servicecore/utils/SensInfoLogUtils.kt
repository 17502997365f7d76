/*
 * Writes sensitive-operation audit lines through HiLog.authPrintf and mirrors each one to Logger.d
 * with a month-day-time stamp. One overload takes the domain, tag and labels directly; the other
 * takes them from a SensInfo and parses its domain text as hex. Both return early on low Magic
 * versions, and both catch the errors raised when the HiLog class or method is absent on the
 * device.
 */
package com.hihonor.servicecore.utils

import android.annotation.SuppressLint
import com.hihonor.android.app.HiLog
import com.hihonor.android.app.HiLogLabel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Utils的HiLog日志工具
 */
object SensInfoLogUtils {
    private const val TAG = "SensInfoLogUtils"
    private const val HEXADECIMAL = 16
    private const val HEXADECIMAL_SUBSTRING_SIZE = 2
    const val OPEN_CAMERA = "打开相机"
    const val OPEN_GALLERY = "打开相册"
    const val SEND_PHONE_NUMBER = "发送手机号码"
    const val GET_PHONE_NUMBER = "获取本机手机号码"
    const val READ_APP_LIST = "读取应用软件列表"
    const val MISSING_KEYWORDS = "缺少关键字"
    const val NETWROK_STATE_CHANGE = "开启移动数据和WLAN开关"

    @SuppressLint("SimpleDateFormat")
    fun printSensLog(
        domain: Int,
        tag: String,
        moduleName: String,
        keyWord: String,
        procName: String,
        funName: String,
        format: String,
        arg: String = ""
    ) {

        // The check runs before any formatting, so on low versions nothing is logged at all, not
        // even the Logger.d mirror.
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "printSensLog low magic version.")
            return
        }
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class between
        // callers.
        val dateFormat =
            SimpleDateFormat("MM月dd日 HH:mm:ss")
        val date = dateFormat.format(Date())

        Logger.d(
            TAG, "%s <%s>[%s][%s]:[%s] %s...%s", date, moduleName, keyWord, procName, funName,
            format, arg
        )

        try {
            // The format gets " %{public}s" appended, so arg fills that one placeholder and is
            // marked public in the HiLog output.
            HiLog.authPrintf(
                HiLogLabel(0, domain, tag), moduleName,
                keyWord, procName, funName, "$format %{public}s", arg
            )
        } catch (e: NoSuchMethodError) {
            Logger.e(TAG, e.message)
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, e.message)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun printSensLog(
        sensInfo: SensInfo, funName: String,
        format: String,
        arg: String = ""
    ) {
        if (DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "printSensLog low magic version.")
            return
        }

        val dateFormat: SimpleDateFormat =
            SimpleDateFormat("MM月dd日 HH:mm:ss")
        val date = dateFormat.format(Date())
        Logger.d(
            TAG, "%s <%s>[%s][%s]:[%s] %s...%s", date, sensInfo.modulename,
            sensInfo.keyword, sensInfo.procname, funName, format, arg
        )

        try {
            // Drops the first two characters and parses the rest as hex, e.g. a domain of "0x1A"
            // gives "1A" and then 26; text shorter than two characters or with non-hex digits ends
            // in the catches below.
            val domainStr = sensInfo.domain.substring(HEXADECIMAL_SUBSTRING_SIZE)
            val domain = domainStr.toInt(HEXADECIMAL)
            val tag = sensInfo.tag
            HiLog.authPrintf(
                HiLogLabel(0, domain, tag),
                sensInfo.modulename, sensInfo.keyword, sensInfo.procname,
                funName, "$format %{public}s", arg
            )
        } catch (e: NoSuchMethodError) {
            Logger.e(TAG, e.message)
        } catch (e: ClassNotFoundException) {
            Logger.e(TAG, e.message)
        } catch (e: NumberFormatException) {
            Logger.e(TAG, "sensInfo number transform failed " + e.message)
        } catch (e: Exception) {
            Logger.e(TAG, "sensInfo HiLog print failed " + e.message)
        }
    }
}
