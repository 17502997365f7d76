/*
 * Keeps the last activity query time in memory, and for the hiboard package also persists it in
 * the red_dot_mmkv_file MMKV store. initQueryTime loads the value at startup, recordQueryTime
 * stamps the current time, and releaseRecordQueryTime resets it to 0 and wipes the stores. For
 * servicecenter the value lives only in memory and starts at 0.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.tencent.mmkv.MMKV

object RefreshTimeUtils {
    // 记录活动的查询时间戳
    @JvmField
    var lastQueryTime: Long = 0

    /**
     * 初始化查询时间到内存
     */
    fun initQueryTime(context: Context) {
        val appPkgName = context.packageName
        // Any package other than these two leaves lastQueryTime unchanged.
        if (appPkgName == "com.hihonor.hiboard") {
            // The -1 default marks a key that is absent from MMKV, so it differs from a stored 0.
            var spQueryTime = MMKV.mmkvWithID("red_dot_mmkv_file").decodeLong(
                SERVER_REQUEST_TIME_FIELD,
                -1L)

            // When MMKV has no value, it is copied from the sp_red_dot_hiboard store, with 0 if
            // that store is empty too. That store is then deleted, so the copy happens only once.
            if (spQueryTime == -1L) {
                spQueryTime = SPUtils.getLong(
                    context, "sp_red_dot_hiboard",
                    SERVER_REQUEST_TIME_FIELD, 0)
                SPUtils.deleteAll(context, "sp_red_dot_hiboard")
                MMKV.mmkvWithID("red_dot_mmkv_file").encode(SERVER_REQUEST_TIME_FIELD, spQueryTime)
            }
            lastQueryTime = spQueryTime
        } else if (appPkgName == "com.hihonor.servicecenter") {
            lastQueryTime = 0
        }
        Logger.d(TAG,
            "initQueryTimeToMemory appPkgName = " + appPkgName
                    + " , activityQueryLastTime=" + lastQueryTime)
    }

    /**
     * 查询时获取系统时间，记录最后一次的系统时间
     */
    fun recordQueryTime(context: Context) {
        val appPkgName = context.packageName
        // The memory value changes for every package, but only hiboard persists it, so
        // servicecenter loses it on restart.
        lastQueryTime = System.currentTimeMillis()
        val packageName = context.packageName
        if (packageName == "com.hihonor.hiboard") {
            MMKV.mmkvWithID("red_dot_mmkv_file").encode(SERVER_REQUEST_TIME_FIELD, lastQueryTime)
        } else if (packageName == "com.hihonor.servicecenter") {
        }
        Logger.d(TAG,
            "recordQueryTime appPkgName = " + appPkgName
                    + " , activityQueryLastTime=" + lastQueryTime)
    }

    fun releaseRecordQueryTime(context: Context) {
        val appPkgName = context.packageName
        lastQueryTime = 0
        Logger.d(TAG, "releaseRecordQueryTime appPkgName = $appPkgName")
        if (appPkgName == "com.hihonor.hiboard") {
            SPUtils.deleteAll(context, "sp_red_dot_hiboard")
            // clearAll empties the whole MMKV file, not only this key.
            MMKV.mmkvWithID("red_dot_mmkv_file").clearAll()
        } else if (appPkgName == "com.hihonor.servicecenter") {
        }
    }

    fun getLastQueryTime(): Long {
        return lastQueryTime
    }

    private const val TAG = "RefreshTimeUtils"

    private const val SERVER_REQUEST_TIME_FIELD = "hiboardActivityRequestTime"
}
