/*
 * Tracks when two content areas were last refreshed and decides whether they need refreshing
 * again. The smart-space and my-honor times are cached in memory (-1 means not yet loaded), read
 * lazily from shared preferences, dropped when they lie in the future, and written back only when
 * they change. Smart space refreshes after an interval taken from a system property, or 180 s by
 * default. My-honor refreshes once per day, and the expo record compares a saved date string with
 * today. The my-honor time is also published through LiveData, and tryAcquireRefresh allows at
 * most one refresh per 5 s.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.time.LocalDate
import java.util.Calendar
import kotlin.math.abs

object MyPhoneRefreshHelper {
    private const val TAG = "MyPhoneRefreshHelper"
    private const val CONTENT_CARD_CONFIG = "CONTENT_CARD_CONFIG"
    private const val SMART_SPACE_REFRESH_KEY = "SMART_SPACE_REFRESH_KEY"
    private const val MY_HONOR_REFRESH_KEY = "MY_HONOR_REFRESH_KEY"
    private const val EXPO_RECORD_TIME_KEY = "EXPO_RECORD_TIME_KEY"

    private var smartSpaceRefreshTime: Long = -1
    private var myHonorRefreshTime: Long = -1
    /**
     * When true, isSmartSpaceNeedRefresh returns true whatever the recorded time; nothing in this
     * object sets it back to false.
     */
    var forceRefresh: Boolean = false

    /**
     * Carries the my-honor refresh time, or the current time from postCurrentTime; postValue is
     * used so any thread may publish.
     */
    private val refreshLiveData = MutableLiveData<Long>()
    /**
     * Starts at 0, so the first tryAcquireRefresh succeeds.
     */
    private var lastRefreshTime: Long = 0

    private val context: Context
        get() = ContentCardClient.instance.context

    /**
     * The property holds seconds and becomes milliseconds, for example "600" gives 600000; a
     * missing, non-numeric, zero or negative value, or a failed read, gives -1.
     */
    private val systemRefreshIntervalLazy = lazy {
        try {
            FrameworkUtils.getSystemProperty("com.hinonor.contentcard.myphone.refresh", "")
                ?.toLongOrNull()?.takeIf { it > 0 }?.let { it * 1000 } ?: -1L
        } catch (e: Throwable) {
            -1L
        }
    }

    private val smartSpaceIntervalLazy = lazy {
        // The system property is only consulted when isSSLSafe1 is false and the value is valid;
        // otherwise 180000 ms is used.
        if (!BuildConfigEx.isSSLSafe1()) {
            systemRefreshInterval.takeIf { it >= 0 }?.let {
                Logger.d(TAG, "MY_PHONE get smartSpaceRefreshInterval from system property, value=$it")
                return@lazy it
            }
        }
        Logger.d(TAG, "MY_PHONE get smartSpaceRefreshInterval from default:${180_000L}")
        180_000L
    }

    fun getRefreshLiveData(): LiveData<Long> = refreshLiveData
    fun tryAcquireRefresh(): Boolean {
        val currentTime = System.currentTimeMillis()
        // abs means a clock set back by more than 5 s also passes; with last 10000, now 14000
        // gives false and now 16000 gives true and moves the mark.
        return if (abs(currentTime - lastRefreshTime) > 5_000L) {
            lastRefreshTime = currentTime
            true
        } else {
            false
        }
    }

    /**
     * 系统配置定义的刷新时间
     * <0 无效
     * >0 有效值
     */
    private val systemRefreshInterval: Long
        get() {
            return systemRefreshIntervalLazy.value
        }

    private val smartSpaceRefreshInterval: Long
        get() {
            return smartSpaceIntervalLazy.value
        }

    fun getSmartSpaceRefreshTime(): Long {
        if (smartSpaceRefreshTime == -1L) {
            smartSpaceRefreshTime = SPUtils.getLong(
                context,
                CONTENT_CARD_CONFIG,
                SMART_SPACE_REFRESH_KEY,
                0L
            )
            Logger.i(TAG, "MY_PHONE SMART_SPACE_REFRESH_KEY obtain sp cache:$smartSpaceRefreshTime")
            val currentTime = System.currentTimeMillis()
            // A stored time in the future cannot be a past refresh, so it is deleted and treated
            // as 0, which forces the next refresh.
            if (smartSpaceRefreshTime > currentTime) {
                SPUtils.delete(context, CONTENT_CARD_CONFIG, SMART_SPACE_REFRESH_KEY)
                smartSpaceRefreshTime = 0L
                Logger.e(
                    TAG,
                    "MY_PHONE SMART_SPACE_REFRESH_KEY record invalid, reset"
                )
            }
        }
        return smartSpaceRefreshTime
    }

    fun getMyHonorRefreshTime(): Long {
        if (myHonorRefreshTime == -1L) {
            myHonorRefreshTime = SPUtils.getLong(
                context,
                CONTENT_CARD_CONFIG,
                MY_HONOR_REFRESH_KEY,
                0L
            )
            Logger.d(TAG, "MY_PHONE MY_HONOR_REFRESH_KEY obtain sp cache:$myHonorRefreshTime")
            val currentTime = System.currentTimeMillis()
            if (myHonorRefreshTime > currentTime) {
                SPUtils.delete(context, CONTENT_CARD_CONFIG, MY_HONOR_REFRESH_KEY)
                myHonorRefreshTime = 0L
                Logger.e(
                    TAG,
                    "MY_PHONE MY_HONOR_REFRESH_KEY record invalid, reset"
                )
            }
            // Only the first load publishes, so observers get the stored time once without waiting
            // for a set.
            refreshLiveData.postValue(myHonorRefreshTime)
        }
        return myHonorRefreshTime
    }

    fun isSmartSpaceNeedRefresh(): Boolean {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - getSmartSpaceRefreshTime()
        // A negative diff, meaning the clock moved back, counts as outside the interval; with
        // interval 180000, record 1000000 and now 1100000, diff is 100000, so no refresh is due.
        val inRefreshTime = diff < smartSpaceRefreshInterval && diff >= 0
        Logger.d(
            TAG,
            "MY_PHONE smartSpaceNeedRefresh" +
                    " smartSpaceTimeRecord : ${getSmartSpaceRefreshTime()}" +
                    "\r\n" + " currentTime : $currentTime" +
                    "\r\n" + " Refresh interval bool: ${!inRefreshTime}" +
                    ", field=$forceRefresh"
        )
        // A record of 0 or less covers both never refreshed and resetSmartSpaceRefresh, and either
        // causes a refresh.
        return forceRefresh || getSmartSpaceRefreshTime() <= 0 || !inRefreshTime
    }

    fun isExpoRecordOutdated(): Boolean {
        val calendar = Calendar.getInstance()
        // Calendar months start at 0, hence the +1; parts are not zero-padded, matching what
        // saveExpoRecordTime writes.
        val toDay = "${calendar.get(Calendar.YEAR)}-${1 + calendar.get(Calendar.MONTH)}-${
            calendar.get(
                Calendar.DAY_OF_MONTH
            )
        }"
        // Today is the default, so a missing record counts as not outdated.
        val lastTimeRecord = SPUtils.getString(context, CONTENT_CARD_CONFIG, EXPO_RECORD_TIME_KEY, toDay)
        return lastTimeRecord != toDay
    }

    fun isMyHonorNeedRefresh(): Boolean {
        // formatDate turns milliseconds into a UTC epoch day, so the day changes at UTC midnight;
        // a stored 0 maps to day 0, so a never-refreshed record always differs from today.
        val last = formatDate(getMyHonorRefreshTime())
        val current = formatDate()

        Logger.d(TAG, "MY_PHONE isMyHonorNeedRefresh, last=$last, current=$current")
        return last != current
    }

    fun shouldRefreshSmartSpace(): Boolean {
        return isSmartSpaceNeedRefresh()
    }

    fun saveExpoRecordTime() {
        val calendar = Calendar.getInstance()
        val toDay = "${calendar.get(Calendar.YEAR)}-${1 + calendar.get(Calendar.MONTH)}-${
            calendar.get(
                Calendar.DAY_OF_MONTH
            )
        }"
        SPUtils.save(context, CONTENT_CARD_CONFIG, EXPO_RECORD_TIME_KEY, toDay)
    }

    fun setSmartSpaceRefreshTime(refreshTime: Long) {
        // Skips the preference write when the value is unchanged.
        if (smartSpaceRefreshTime != refreshTime) {
            smartSpaceRefreshTime = refreshTime
            Logger.i(TAG, "MY_PHONE SMART_SPACE_REFRESH_KEY update sp cache:$smartSpaceRefreshTime")
            SPUtils.save(context, CONTENT_CARD_CONFIG, SMART_SPACE_REFRESH_KEY, smartSpaceRefreshTime)
        }
    }

    fun setMyHonorRefreshTime(refreshTime: Long) {
        if (myHonorRefreshTime != refreshTime) {
            myHonorRefreshTime = refreshTime
            Logger.d(TAG, "MY_PHONE MY_HONOR_REFRESH_KEY update sp cache:$myHonorRefreshTime")
            SPUtils.save(context, CONTENT_CARD_CONFIG, MY_HONOR_REFRESH_KEY, myHonorRefreshTime)
            // Publishes only when the time changes, so equal times are not re-sent.
            refreshLiveData.postValue(myHonorRefreshTime)
        }
    }

    fun setSmartSpaceRefreshed() {
        setSmartSpaceRefreshTime(System.currentTimeMillis())
    }

    fun setMyHonorRefreshed() {
        setMyHonorRefreshTime(System.currentTimeMillis())
        Logger.d(TAG, "MY_PHONE setMyHonorRefreshed")
    }

    fun resetSmartSpaceRefresh() {
        // Stores 0, which isSmartSpaceNeedRefresh treats as due.
        setSmartSpaceRefreshTime(0)
    }

    fun repostLiveData() {
        // Re-emits the current value; does nothing if no value was ever set.
        refreshLiveData.value?.let {
            refreshLiveData.postValue(it)
        }
    }

    fun clearMyHonorRecord() {
        // Removes only the stored entry; the in-memory myHonorRefreshTime stays, so getters return
        // the old time until it is set again.
        SPUtils.delete(context, CONTENT_CARD_CONFIG, MY_HONOR_REFRESH_KEY)
    }

    fun postCurrentTime() {
        refreshLiveData.postValue(System.currentTimeMillis())
    }

    /**
     * 获取 “年-月-日” 的字符串
     */
    fun formatDate(timeMillis: Long? = null): String {
        // Below Android Q this returns "", so isMyHonorNeedRefresh compares two empty strings and
        // stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val toDay = LocalDate.ofEpochDay(
                    ((timeMillis ?: System.currentTimeMillis()) / 1000 / 60 / 60 / 24)
                )
                return "${toDay.year}-${toDay.monthValue}-${toDay.dayOfMonth}"
            } catch (e: Exception) {
                Logger.e(TAG, "MY_PHONE getDateStr e=$e")
                return ""
            }
        }
        return ""
    }
}
