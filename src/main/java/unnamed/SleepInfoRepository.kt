/*
 * Stores and reads the average sleep and wake-time text in shared preferences under one fixed key.
 * A save is followed by a remote time-record update. The database and DAO are created lazily, and
 * the DAO's lazy reads the database's lazy.
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.myhealth.data.database.ContentCardHealthDatabase
import com.hihonor.servicecore.utils.SPUtils

/**
 * 睡眠卡片的平均入睡和醒来时间
 */
class SleepInfoRepository {
    private val daoLazy = lazy { getDatabase().getDao() }
    private val databaseLazy = lazy { ContentCardHealthDatabase.getDatabase() }


    /** 保存平均入睡和醒来的时间 */
    fun saveAverageSleepInfo(averageSleepInfo: String?) {
        // Null or empty input returns early, so a stored value is never overwritten with empty,
        // and the remote update is skipped too.
        if (averageSleepInfo.isNullOrEmpty()) {
            return
        }
        SPUtils.save(
            getContext(), "CONTENT_CARD_CONFIG",
            "average_sleep_info", averageSleepInfo
        )
        HealthUtil.updateRemoteTimeRecord()
    }

    /** 获取平均入睡和醒来的时间 */
    fun getAverageSleepInfo(): String {
        // Returns an empty string when nothing is stored or the preference read gives null.
        return SPUtils.getString(
            getContext(), "CONTENT_CARD_CONFIG",
            "average_sleep_info", ""
        )?: ""
    }

    private fun getContext(): Context = ContentCardClient.instance.context
    private fun getDatabase() = databaseLazy.value
}
