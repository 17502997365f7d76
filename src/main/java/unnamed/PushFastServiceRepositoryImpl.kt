/*
 * Stores and reads fast-app entries that arrive by push, along with their guide settings. Guide
 * text and mode go to shared preferences in one config file, with defaults of an empty string and
 * "0". Pushed entries go to a database with a notification id and a receive time.
 * getAllPushFastApps sorts entries by receive time, deletes all but the newest twenty through
 * deletePushFastApp, and returns the rest mapped by notification id. Two network calls query
 * resources by bizCode and download an object message over an HTTP client the caller supplies.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.PushFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.network.model.BizIndexConditionStr
import com.hihonor.intelligent.feature.fastapp.data.network.model.PushQueryResourceByBizCodeRequest
import com.hihonor.intelligent.feature.fastapp.data.network.model.QueryResourceByBizCodeJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushMessage
import com.hihonor.intelligent.feature.fastapp.domain.model.push.toPushFastAppEntity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.toJson
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 推送鸿蒙直达Repository
 */
class PushFastServiceRepositoryImpl : PushRepository2 {
    override suspend fun savePushConfig(guideText: String?, guideConfig: String?) {
        // Text and config are written as a pair: if either is null, nothing is saved and the
        // earlier pair stays.
        if (guideText == null || guideConfig == null) {
            return
        }
        Logger.d(TAG, "savePushConfig, GuideText:$guideText, mode:$guideConfig")
        SPUtils.save(AppContext.application, FAST_APP_CONFIG, PUSH_FAST_APP_GUIDE_TEXT, guideText)
        SPUtils.save(
            AppContext.application,
            FAST_APP_CONFIG,
            PUSH_FAST_APP_GUIDE_CONFIG,
            guideConfig,
        )
    }

    override suspend fun clearAllPushFastServices() {
        Logger.i(TAG, "clearAllPushFastServices")
        FastAppDiModule.fastAppDatabase.deleteAllPushFastApps()
    }

    override suspend fun savePushFastApp(
        notificationId: String,
        pushFastApp: PushFastApp,
    ) {
        try {
            // The wall-clock time becomes the entity's receive time, which the comparator later
            // uses to order and prune entries.
            val receiveTime = System.currentTimeMillis()
            Logger.i(
                TAG,
                "savePushFastApp: notificationId :$notificationId receiveTime: $receiveTime",
            )
            val entity =
                pushFastApp.toPushFastAppEntity(
                    notificationId,
                    receiveTime,
                )
            FastAppDiModule.fastAppDatabase.insertPushFastApp(entity)
        } catch (e: Throwable) {
            Logger.e(TAG_ERROR, "savePushFastApp error: $e")
        }
    }

    override suspend fun getRecentGuideText(): String =
        try {
            val recentGuideText =
                SPUtils.getString(
                    AppContext.application,
                    FAST_APP_CONFIG,
                    PUSH_FAST_APP_GUIDE_TEXT,
                    "",
                )
            Logger.i(TAG, "getRecentGuideText : $recentGuideText")
            // Falls back to an empty string if preferences return null despite the default.
            recentGuideText ?: ""
        } catch (e: Throwable) {
            Logger.e(TAG_ERROR, "getRecentGuideText error: $e")
            ""
        }

    override suspend fun queryResourceByBizCode(pushMessage: PushMessage?): QueryResourceByBizCodeJson? {
        // A null message gives an empty bizCode and a condition built from a null instance id.
        // privacySwitch is always sent as 1.
        val requestJson =
            PushQueryResourceByBizCodeRequest(
                bizCode = pushMessage?.getBizCode().orEmpty(),
                privacySwitch = 1,
                bizIndexConditionStr = BizIndexConditionStr(pushMessage?.getMessageInstanceId()).toJson(),
            )
        return FastAppDiModule.fastAppRetrofitService.queryResourceByBizCode(requestJson).data
    }

    override suspend fun getAllPushFastApps(): Map<String, FastApp> {
        Logger.d(TAG, "getAllPushFastApps")
        try {
            val resultList = mutableMapOf<String, FastApp>()
            var fastAppList = FastAppDiModule.fastAppDatabase.getPushFastApps().toMutableList()
            // The sort is ascending by receive time, so the oldest entries come first and are the
            // ones pruned below.
            if (fastAppList.size > 1) {
                fastAppList.sortWith(ReceiveTimeComparator())
            }
            Logger.d(TAG, "pushFastApp DB data: $fastAppList")
            // Rows before the last 20 are deleted from the database; with 23 rows, indices 0
            // to 2 go and 20 are returned.
            if (fastAppList.size > 20) {
                Logger.i(TAG, "fastAppList size > 20, size: ${fastAppList.size}")
                val clearList = fastAppList.subList(0, fastAppList.size - 20)
                fastAppList = fastAppList.subList(fastAppList.size - 20, fastAppList.size)
                clearList.forEach {
                    Logger.d(TAG, "clearOtherPushFastApp ${it.receiveTime}")
                    deletePushFastApp(it.notificationId)
                }
            }
            // If two rows share a notification id, the later, newer one overwrites the earlier one
            // in the map.
            fastAppList.forEach { pushFastApp ->
                resultList[pushFastApp.notificationId] = pushFastApp.toFastApp()
            }
            return resultList
        } catch (e: Throwable) {
            Logger.e(TAG_ERROR, e)
        }
        // Any failure in reading, sorting or deleting ends here with an empty map, even if some
        // old rows were already deleted.
        return mutableMapOf()
    }

    @Throws(IOException::class)
    override suspend fun fetchRemoteObsMessage(
        client: OkHttpClient,
        url: String?,
    ): ObsMessage? {
        if (url.isNullOrEmpty()) {
            Logger.i(TAG, "remoteObsMessage url error")
            return null
        }
        val request =
            Request
                .Builder()
                .url(url)
                .build()
        // execute blocks the calling thread, and its IOException is not caught here, so network
        // errors reach the caller.
        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            Logger.i(TAG, "remoteObsMessage Success")
            // A successful response whose body is missing, or for which fromJson returns null,
            // yields an ObsMessage with parseError set rather than null.
            return response.body?.string()?.let { MoshiUtils.fromJson(it, ObsMessage::class.java) }
                ?: ObsMessage(parseError = true)
        } else {
            Logger.i(TAG, "remoteObsMessage Failure")
            // Unsuccessful responses are closed and reported as null, so callers can tell a failed
            // fetch from an unparsable one.
            response.close()
            return null
        }
    }

    override suspend fun getRecentGuideMode(): String =
        try {
            val mode =
                SPUtils.getString(
                    AppContext.application,
                    FAST_APP_CONFIG,
                    PUSH_FAST_APP_GUIDE_CONFIG,
                    "0",
                )
            Logger.i(TAG, "getRecentGuideMode : $mode")
            // Returns "0" when nothing was saved or when the read fails.
            mode ?: "0"
        } catch (e: Throwable) {
            Logger.e(TAG_ERROR, "getRecentGuideMode error: $e")
            "0"
        }

    suspend fun deletePushFastApp(notificationId: String) {
        try {
            Logger.i(TAG, "deletePushFastApp, notificationId: $notificationId")
            // Errors are logged and swallowed, so one failed deletion does not stop the pruning
            // loop in getAllPushFastApps.
            FastAppDiModule.fastAppDatabase.deletePushFastAppByNotificationId(notificationId)
        } catch (e: Throwable) {
            Logger.e(TAG_ERROR, "deletePushFastApp error: $e")
        }
    }

    internal class ReceiveTimeComparator : Comparator<PushFastAppEntity> {
        override fun compare(
            o1: PushFastAppEntity,
            o2: PushFastAppEntity,
        ): Int {
            val t1 = NumberUtils.toLongSafely(o1.receiveTime)
            val t2 = NumberUtils.toLongSafely(o2.receiveTime)
            // receiveTime is stored as a string and parsed here. A value that toLongSafely turns
            // into null counts as 0, so it sorts before an entry with time "5" and is pruned
            // first.
            return (t1 ?: 0L).compareTo(t2 ?: 0L)
        }
    }

    companion object {
        private const val TAG = "PushRepositoryImpl"
        private const val TAG_ERROR = "PushRepositoryImpl_error"
        private const val FAST_APP_CONFIG = "fastAppConfig"
        private const val PUSH_FAST_APP_GUIDE_TEXT = "pushFastAppGuideText"
        private const val PUSH_FAST_APP_GUIDE_CONFIG = "pushFastAppGuideConfig"
    }
}
