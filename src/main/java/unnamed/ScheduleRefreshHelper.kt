/*
 * Decides whether schedule data should be requested again. The cloud request time is cached in
 * memory and stored in MMKV; a cache value of -1 means it has not been loaded yet. The personal
 * schedule check uses only an in-memory time, plus a one-shot forceRefresh flag.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV

object ScheduleRefreshHelper {
    private const val TAG = "ScheduleModule"

    var remoteMyScheduleTimeRecord = 0L
    var forceRefresh = false

    /**
     * 是否需要重新请求
     */
    fun shouldRefreshCloud(): Boolean {
        // Refresh when the interval has passed, the clock went back (negative delta) or the record
        // is negative; e.g. record 1000, now 61000 and interval 60000 give delta 60000, so true.
        val now = System.currentTimeMillis()
        val delta = now - getRemoteCloudTimeRecord() // 差值
        val shouldUpate =
            (delta >= ScheduleConfig.requestCloudInterval) || (delta < 0) || (getRemoteCloudTimeRecord() < 0)
        Logger.i(
            TAG,
            "ScheduleRefreshHelper remoteCloudTimeRecord = ${getRemoteCloudTimeRecord()} delta =$delta interval = ${ScheduleConfig.requestCloudInterval}"
        )
        return shouldUpate
    }

    fun shouldRefreshMySchedule(): Boolean {
        val now = System.currentTimeMillis()
        val delta = now - remoteMyScheduleTimeRecord // 差值
        // Refresh when forced, when 5000 ms or more have passed, when delta is negative, when
        // there is no record yet (≤ 0), or when the permission code is not 200.
        val permissionReqCode = ScheduleManager.getInstance().permissionReqCode
        // 允许强制请求
        val shouldUpate =
            (forceRefresh || delta >= 5000L) || (delta < 0) || (remoteMyScheduleTimeRecord <= 0) || (permissionReqCode != 200)
        // The force flag is used up on every call, whether or not it was set.
        forceRefresh = false

        Logger.i(
            TAG,
            "ScheduleRefreshHelper remoteMySchedule delta = $delta, remoteMyScheduleTimeRecord = $remoteMyScheduleTimeRecord, requestCode = $permissionReqCode"
        )
        return shouldUpate
    }

    // 云侧接口
    private var cachedRemoteCloudTimeRecord: Long = -1L

    private const val REMOTE_CLOUD_TIME_RECORD_KEY = "remote_cloud_time_record"

    fun getRemoteCloudTimeRecord(): Long {
        // Loaded from storage once. A stored time later than now is deleted and read as 0, which
        // makes the delta equal to now and triggers a refresh.
        if (cachedRemoteCloudTimeRecord == -1L) {
            cachedRemoteCloudTimeRecord =
                MMKV.mmkvWithID("my_schedule_value", 2).decodeLong(REMOTE_CLOUD_TIME_RECORD_KEY, 0)
            // 记录时间晚于当前时间时视为无效
            if (cachedRemoteCloudTimeRecord > System.currentTimeMillis()) {
                MMKV.mmkvWithID("my_schedule_value", 2).remove(REMOTE_CLOUD_TIME_RECORD_KEY)
                cachedRemoteCloudTimeRecord = 0
            }
        }
        return cachedRemoteCloudTimeRecord
    }

    fun updateRemoteCloudTimeRecord(record: Long) {
        // Storage is written only when the value differs from the cached one.
        if (cachedRemoteCloudTimeRecord != record) {
            cachedRemoteCloudTimeRecord = record
            Logger.d(
                TAG,
                "ScheduleRefreshHelper remoteCloudTimeRecord update mmkv record %s",
                cachedRemoteCloudTimeRecord
            )
            MMKV.mmkvWithID("my_schedule_value", 2).encode(REMOTE_CLOUD_TIME_RECORD_KEY, record)
        }
    }

    fun refreshCloudTimeRecord(record: Long) {
        updateRemoteCloudTimeRecord(record)
    }
}
