/*
 * Throttles cloud refreshes of health data using a last-fetch timestamp. The timestamp is cached
 * in remoteTimeRecord, loaded lazily from a multi-process MMKV store, and written back only when
 * it changes. isRemoteCloudStale applies a one-day window to that record, while canRemoteMyHealth
 * applies a two-second window to a time the caller supplies.
 */
package unnamed

import com.tencent.mmkv.MMKV
import com.hihonor.servicecore.utils.Logger

object HealthUtil {

  private const val TAG = "HealthUtil"
  private const val MY_HEALTH_VALUE = "my_health_value"
  private const val REMOTES_TIME_RECORD = "remote_time_record"
  private const val remoteCloudtInterval = 86400000L
  private const val remoteRefreshInterval = 2000L

  /**
   * A value of -1 means not yet loaded and makes getRemoteTimeRecord read MMKV.
   */
  private var remoteTimeRecord: Long = -1L

    /**
     * 判断距云端记录时间是否已超过刷新间隔
     */
  fun isRemoteCloudStale():Boolean {
    val delta = System.currentTimeMillis() - getRemoteTimeRecord()
    val result = delta >= remoteCloudtInterval || delta < 0 || getRemoteTimeRecord() < 0

    Logger.i(TAG, "remoteCloudTimeRecord = %s delta = %s interval = %s",
        getRemoteTimeRecord(), delta, remoteCloudtInterval)
    return result
  }

  //判断距上一次刷新是否已超过间隔，防止频繁刷新
   fun canRemoteMyHealth(timeRecord:Long):Boolean {
    val delta = System.currentTimeMillis() - timeRecord
    // Example: a record of 10,000 and a current time of 11,500 give a delta of 1,500, which is
    // under 2,000, so the result is false.
    val result = delta >= remoteRefreshInterval || delta < 0 || timeRecord < 0

    Logger.i(TAG, "MY_HEALTH canRemoteMyHealth delta = %s, remoteMyHealthTimeRecord = %s",delta, timeRecord)
    return result
  }
  fun getRemoteTimeRecord(): Long {
    if (remoteTimeRecord == -1L) {
      //mmkv 读取时间
      remoteTimeRecord = MMKV.mmkvWithID(MY_HEALTH_VALUE, MMKV.MULTI_PROCESS_MODE)
          .decodeLong(REMOTES_TIME_RECORD, 0L)
      // A stored time in the future is dropped and reset to 0, so the next staleness check reports
      // stale.
      if(remoteTimeRecord > System.currentTimeMillis()) {
        //记录值大于当前时间，删除记录
        MMKV.mmkvWithID(MY_HEALTH_VALUE, MMKV.MULTI_PROCESS_MODE).remove(REMOTES_TIME_RECORD)
        remoteTimeRecord = 0
      }
    }
    return remoteTimeRecord
  }

  fun setRemoteTimeRecord(time: Long) {
    // Unchanged values skip the MMKV write.
    if (remoteTimeRecord != time) {
      remoteTimeRecord = time
      Logger.d(TAG, "HealthUtil remoteCloudTimeRecord update mmkv record %s", remoteTimeRecord)
      //mmkv 存时间
      MMKV.mmkvWithID(MY_HEALTH_VALUE, MMKV.MULTI_PROCESS_MODE)
          .encode(REMOTES_TIME_RECORD, time)
    }
  }

  fun updateRemoteTimeRecord() {
    setRemoteTimeRecord(System.currentTimeMillis())
  }


}
