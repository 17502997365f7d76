/*
 * Helpers around the ContentCardClient singleton: its context and card util, epoch-millisecond
 * time formatting, and logging what changed between two Data snapshots. getFormatTime goes through
 * formatChineseTime. Both return an empty string for zero input or on failure instead of throwing.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.IContentCardUtil
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.servicecore.utils.Logger

fun getContext(): Context {
    return ContentCardClient.instance.context
}

fun getCardUtil(): IContentCardUtil? {
    return ContentCardClient.instance.getCardUtil()
}


// 格式化时间
fun getFormatTime(ms: Long?): String {
    if (ms == null || ms == 0L) return ""
    return try {
        // The formatted text is used as a String.format template with ms as its argument. An
        // exception from either step is logged and yields an empty string.
        val textTemplate = formatChineseTime(getContext(), ms, 1)
        String.format(textTemplate, ms)
    } catch (e: Exception) {
        Logger.e("phoneUtil", "MY_PHONE getFormatTime e=$e")
        ""
    }
}

fun logDataChanges(oldData: Data, newData: Data) {
    // Only ids present in both the old and new lists for card type 1 or 2 can enter updateMap.
    // Added or removed ids show only in the logged lists.
    val oldCertList = oldData.getCardTypes(1)
    val oldTextList = oldData.getCardTypes(2)
    val newCertList = newData.getCardTypes(1)
    val newTextList = newData.getCardTypes(2)
    val updateMap = HashMap<String, String>()
    oldCertList.forEach {
        if (newCertList.contains(it) && oldData.isCardDataChanged(it, newData)) {
            val oldData = oldData.getCardData(it)
            val newData = newData.getCardData(it)
            updateMap[it] = "(oldData=$oldData, newData=$newData)"
        }
    }
    oldTextList.forEach {
        if (newTextList.contains(it) && oldData.isCardDataChanged(it, newData)) {
            val oldData = oldData.getCardData(it)
            val newData = newData.getCardData(it)
            updateMap[it] = "(oldData=$oldData, newData=$newData)"
        }
    }
    Logger.i(
        "MY_PHONE",
        "comparison of honorData, oldList=($oldCertList, $oldTextList), newList=" +
                "($newCertList, $newTextList), updateList=${updateMap.keys}, updateMap=$updateMap"
    )
}

/**
 * 格式化为中文时间文本
 */
fun formatChineseTime(context: Context, time: Long, flags: Int): String {
    if (time == 0L) return ""
    return runCatching {
        val formatTime =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContentCardClient.instance.getDateFormatHandle()?.formatChinaDataTime(context, time, flags)
                    ?: DateUtils.formatDateTime(context, time, flags)
            } else {
                ""
            }
        Logger.d("phoneUtil", "toFormattedChineseTime time = %s, formattedTime = %s", time, formatTime)
        formatTime
    }.getOrElse { e ->
        Logger.e("phoneUtil", "toFormattedChineseTime $e")
        ""
    }
}
