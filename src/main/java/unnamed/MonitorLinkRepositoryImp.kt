/*
 * Wraps the DAOs, HTTP client and monitor-link API held by AppStartupHelper, so callers can count,
 * store, read and delete link events, read or refresh link info, and ping URLs. Events are written
 * from MonitorLinkEventInfo, read back into the same type and deleted by timestamp. Link info is
 * read from the local table or fetched remotely, and a non-null remote list replaces the whole
 * local table before it is returned. Each method logs a failure under TAG and falls back to 0,
 * null or no action instead of throwing.
 */
package unnamed

import com.hihonor.intelligent.feature.monitorlink.bean.MonitorRequest
import com.hihonor.servicecore.utils.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * 巡检链接请求实现
 */
class MonitorLinkRepositoryImp {
    /**
     * A failed count query gives 0, the same value as an empty table.
     */
    suspend fun getMonitorLinkEventDBSize(): Int? {
        return try {
            AppStartupHelper.eventDao.getDataSize()
        } catch (exception: Exception) {
            Logger.e(TAG, exception)
            0
        }
    }

    suspend fun getMonitorLinkInfoDBSize(): Int? {
        return try {
            AppStartupHelper.infoDao.getDataSize()
        } catch (exception: Exception) {
            Logger.e(TAG, exception)
            0
        }
    }

    /**
     * A null eventInfo is ignored. Only its timestamp and url are copied into the stored entity,
     * and a failed insert is logged and dropped.
     */
    suspend fun insertMonitorLinkEvent(eventInfo: MonitorLinkEventInfo?) {
        try {
            eventInfo?.let {
                val event = MonitorLinkEventEntity(it.timeStamp, it.url)
                event?.let { res ->
                    AppStartupHelper.eventDao.insert(res)
                }
            }
        } catch (exception: Exception) {
            Logger.e(TAG, exception)
        }
    }

    suspend fun localMonitorLinkEventInfo(): List<MonitorLinkEventInfo>? {
        return try {
            val list = AppStartupHelper.eventDao.getAll()
            // A null list from the DAO passes through as null, and any Throwable caught here also
            // gives null.
            list?.map { entity -> MonitorLinkEventInfo(entity.url, entity.timeStamp) }
        } catch (exception: Throwable) {
            Logger.e(TAG, exception)
            null
        }
    }

    /**
     * 请求成功返回 1，否则返回 0；只接受 https 地址
     */
    fun pingUrl(url: String?): Int {
        return try {
            if (url != null) {
                // toHttpUrl throws on a malformed url, which the catch turns into 0. Plain http is
                // refused before any request is built.
                if (!url.toHttpUrl().isHttps) {
                    Logger.e(TAG, "url error")
                    return 0
                }
                // 构建请求
                val request = Request.Builder()
                    .url(url)
                    .build()
                // execute blocks the calling thread, and use closes the response. isSuccessful
                // holds only for codes 200 to 299, so 204 gives 1 and 301 falls through to 0.
                if (AppStartupHelper.okHttpClient.newCall(request).execute().use { it.isSuccessful }) {
                    Logger.d(TAG, "LinkEvent success")
                    return 1
                }
            }
            // Reached for a null url or a response that is not a success.
            0
        } catch (exception: Exception) {
            Logger.e(TAG, exception)
            0
        }
    }

    suspend fun deleteMonitorLink(timeStamp: Long?) {
        try {
            // A null timeStamp deletes nothing.
            if (timeStamp != null) {
                AppStartupHelper.eventDao.deleteByTimeStamp(timeStamp)
            }
        } catch (exception: Exception) {
            Logger.e(TAG, exception)
        }
    }

    suspend fun localMonitorLinkInfo(): List<MonitorLinkInfo>? {
        return try {
            val list = AppStartupHelper.infoDao.getAll()
            list?.map { entity -> entity.toMonitorLinkInfo() }
        } catch (exception: Throwable) {
            Logger.e(TAG, exception)
            null
        }
    }

    suspend fun remoteMonitorLinkInfo(): List<MonitorLinkInfo>? {
        return try {
            // The request is sent with an empty list.
            val remote = AppStartupHelper.monitorLinkApi.getMonitorLink(MonitorRequest(ArrayList()))
            val monitorLinkList = remote.data?.monitorLinkList
            // 用远端数据替换本地缓存
            if (monitorLinkList != null) {
                // The entities are built before deleteAll, so a mapping error leaves the old cache
                // in place.
                val lastList = monitorLinkList.map { request -> MonitorLinkMapper.toRequestBody(request) }
                AppStartupHelper.infoDao.deleteAll()
                AppStartupHelper.infoDao.insert(lastList)
            }
            // An empty remote list clears the cache and returns an empty list. A null list keeps
            // the cache and returns null.
            monitorLinkList?.map { request -> MonitorLinkMapper.toModel(request) }
        } catch (exception: Throwable) {
            Logger.e(TAG, exception)
            null
        }
    }

    companion object {
        private const val TAG = "MonitorLinkRepositoryImp"
    }
}
