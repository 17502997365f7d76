/*
 * Receives push payloads and routes them to handlers registered per message source, and keeps the
 * Honor push token uploaded to the server. In dispatcher, an incoming JSON message is parsed to
 * PushMessage and handed to the handler keyed by its messageSource, or logged as an analytics
 * event when no handler matches. In refreshToken, a background coroutine decides whether to
 * upload, and updatePushToken records the user id, upload time and businesses list. Those records
 * are what the next refreshToken call compares against. The token itself is cached in MMKV through
 * getPushToken and savePushToken, and is fetched from the SDK through getToken and
 * PushTokenCallback.
 */
package com.hihonor.intelligent.feature.push.presentation.manager

import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.feature.push.data.network.model.Businesses
import com.hihonor.intelligent.feature.push.data.network.model.SupportBusiness
import com.hihonor.intelligent.feature.push.domain.model.PushMessage
import com.hihonor.intelligent.feature.push.presentation.factory.DispatcherExpressMessage
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.SPUtils
import com.tencent.mmkv.MMKV
import kotlin.random.Random
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.AccountUtil
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.DeviceInfoProvider
import unnamed.PushRepositoryImpl2
import unnamed.PushUseCase3
import unnamed.ClosePolicy
import unnamed.UserHandleWrapper
import unnamed.resumeSafely

/**
 * 消息推送管理
 */
class NotifyMessageManager : IPushMessageManager {

    companion object {

        private const val TAG = "NotifyMessageManager"

        /**
         * Shared-preferences file holding the time and businesses list of the last successful
         * upload, written only by updatePushToken.
         */
        private const val SP_NAME = "report_push_token"

        private const val SP_REPORT_TIME = "report_time"

        private const val SP_SUPPORT_BUSINESSES_LIST = "sp_support_businesses_list"

        /**
         * START_NUM and END_NUM bound the random analytics delay: Random.nextInt is exclusive at
         * the top, so it yields 0 to 14, which S_TO_MS turns into 0 to 14,000 ms.
         */
        private const val END_NUM = 15

        private const val START_NUM = 0

        private const val S_TO_MS = 1000L
    }

    private val pushUseCase: PushUseCase3 by lazy {
        PushUseCase3(PushRepositoryImpl2())
    }

    /**
     * Starts with one built-in handler; registerHandler can add entries or overwrite this one
     * under the same key.
     */
    private val pushMessageMap = hashMapOf<String, INotifyMessageHandle>(
        "expressPush" to DispatcherExpressMessage()
    )

    /**
     * Lazy, so the support check and SDK init run at most once per manager instance, on the first
     * refreshToken call; init is skipped on unsupported devices.
     */
    private val supportHonorPush: Boolean by lazy {
        val checkSupportPush = HonorPushClient.getInstance().checkSupportHonorPush(AppContext.getContext())
        if (checkSupportPush) {
            HonorPushClient.getInstance().init(AppContext.getContext(), false)
        }
        checkSupportPush
    }

    /**
     * Minimum gap between periodic uploads, in milliseconds, derived from a config value scaled by
     * 86,400,000: a config of "3" gives 259,200,000 ms (72 hours). A missing config or a null
     * parse result falls back to 86,400,000 ms, as do the two caught exceptions.
     */
    private val refreshInterval: Long by lazy {
        try {
            var interval = AppConfigManager.getConfig<String>("push_token_upload_interval")?.let {
                NumberUtils.toIntSafely(it)
            }?.let {
                it * 86400000L
            }
            if (interval == null) {
                interval = 86400000L
            }
            interval
        } catch (error: NumberFormatException) {
            Logger.e(TAG, "refreshInterval error NumberFormatException")
            86400000L
        } catch (error: IllegalArgumentException) {
            Logger.e(TAG, "refreshInterval error IllegalArgumentException")
            86400000L
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun dispatcher(msgId: Long, content: String) {
        // Without the signing check nothing is parsed, and no analytics event is sent.
        if (!ClosePolicy.isSigned()) {
            Logger.i(TAG, "PushMessageManager dispatcher not sign")
            return
        }
        try {
            val pushMessage = MoshiUtils.fromJson(content, PushMessage::class.java)
            Logger.d(TAG, "dispatcher-> content:%s", content)
            Logger.d(TAG, "dispatcher-> pushMessage:%s", pushMessage)
            val messageSource = pushMessage?.messageSource
            // A null messageSource finds no handler, because registerHandler only accepts non-null
            // String keys; such messages go to the analytics branch.
            val handler = pushMessageMap[messageSource]
            if (handler != null) {
                handler.handlePushMessage(msgId, content)
            } else {
                // Unhandled but parsed messages are reported with isSuccess true, so msg_src and
                // report_info come from the payload.
                trackEventReport(true, pushMessage, pushMessage?.reportInfo)
            }
            Logger.i(TAG, "PushMessageManager dispatcher msgId " + msgId + ", messageSource " + pushMessage?.messageSource)
        } catch (tr: Throwable) {
            Logger.e(TAG, tr.toString())
            // Parse or handler failures are reported with empty message fields.
            trackEventReport(false, null, null)
        }
    }

    override fun registerHandler(pushMsgKey: String, handle: INotifyMessageHandle?) {
        // The "HWInfoFlow" key is refused and a null handle is ignored; any other key replaces an
        // existing handler.
        if ("HWInfoFlow" != pushMsgKey &&
            handle != null
        ) {
            pushMessageMap[pushMsgKey] = handle
        }
    }

    override fun unregisterHandler(pushMsgKey: String) {
        // Removing a key that is not present is a no-op either way.
        if (pushMessageMap.containsKey(pushMsgKey)) {
            pushMessageMap.remove(pushMsgKey)
        }
    }

    override fun refreshToken(pushToken: String) {
        // Runs on a new Default-dispatcher scope, so the caller returns at once and the checks
        // below happen off the calling thread.
        CoroutineScope(Dispatchers.Default).launch {
            if (!supportHonorPush) {
                Logger.d(TAG, "refreshToken not support Honor push")
                return@launch
            }
            if (!ClosePolicy.isSigned()) {
                Logger.e(TAG, "refreshToken not sign")
                return@launch
            }
            if (!ProcessUtils.isMainProcess(AppContext.getContext())) {
                Logger.d(TAG, "child process not need refreshToken")
                return@launch
            }
            val supportBusinesses = getSupportPushMessageSource()
            var userId = AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
            // Falls back to the suspending account lookup when the cached field is empty, and uses
            // "" if that also yields nothing.
            if (userId.isEmpty()) {
                val accountInfo = AccountUtil.getAccountInfoSuspend()
                userId = accountInfo?.accountId ?: ""
            }
            // An empty pushToken means a periodic check that may be skipped; a non-empty token
            // from the SDK always goes straight to updatePushToken.
            if (pushToken.isEmpty()) {
                val nowTime = System.currentTimeMillis()
                // With no saved time the default -1 makes intervalTime nowTime + 1, which is never
                // below refreshInterval, so the first check always uploads.
                val lastTime = SPUtils.getLong(AppContext.getContext(), SP_NAME, SP_REPORT_TIME, -1)
                val intervalTime = nowTime - lastTime
                val businessesStr = SPUtils.getString(AppContext.getContext(), SP_NAME, SP_SUPPORT_BUSINESSES_LIST, null)
                val lastBusinesses = if (businessesStr == null) {
                    SupportBusiness()
                } else MoshiUtils.fromJson(businessesStr, SupportBusiness::class.java) ?: SupportBusiness()
                val userChange = checkUserChanged(userId)
                val meetRefreshInterval = intervalTime < refreshInterval
                Logger.d(TAG, "meetRefreshInterval:$meetRefreshInterval; userChange $userChange")
                // The upload is skipped only when all three hold: the interval has not elapsed,
                // the user is unchanged and the businesses list is unchanged.
                if (meetRefreshInterval && !userChange && !compareBusinessesListChange(supportBusinesses, lastBusinesses)) {
                    val pushToken = getPushToken()
                    // When no token is cached yet, it is fetched from the SDK and cached, but not
                    // uploaded in this branch.
                    if (pushToken.isNullOrEmpty()) {
                        val token = getToken()
                        if (!token.isNullOrEmpty()) {
                            savePushToken(token)
                        }
                        Logger.d(TAG, "not need refreshToken")
                        return@launch
                    }
                    Logger.d(TAG, "not need refreshToken")
                    return@launch
                }
            }
            // deviceId is the numeric identifier of the current process's user handle, converted
            // to text.
            val deviceId = UserHandleWrapper(Process.myUserHandle()).getIdentifier().toString()
            updatePushToken(pushToken, supportBusinesses, userId, deviceId)
        }
    }

    private fun checkUserChanged(userId: String): Boolean {
        val mmkv = MMKV.defaultMMKV(2, "mmkv_crypt_key")
        // The default "-1" means a never-stored user id counts as changed for any userId other
        // than "-1", including an empty one.
        return !TextUtils.equals(mmkv.decodeString("mmkv_user_id", "-1") ?: "-1", userId)
    }

    private fun compareBusinessesListChange(supportBusinesses: SupportBusiness, lastsupportBusinesses: SupportBusiness?): Boolean {
        // A null list on either side counts as size 0, so [expressPush] against an empty saved
        // list is a change at the size check.
        val lastBusinessesSize = if (lastsupportBusinesses != null && lastsupportBusinesses.businesses != null) {
            lastsupportBusinesses.businesses?.size
        } else {
            0
        }
        if (lastBusinessesSize != (supportBusinesses.businesses?.size ?: 0)) {
            Logger.i(TAG, "compareBusinessesListChange size not same")
            return true
        }
        // With equal sizes, any current entry missing from the saved list is a change; the
        // membership test uses the element type's equals.
        supportBusinesses.businesses?.forEach {
            if (lastsupportBusinesses?.businesses?.contains(it) == false) {
                Logger.i(TAG, "compareBusinessesListChange not contains ")
                return true
            }
        }
        return false
    }

    private fun getSupportPushMessageSource(): SupportBusiness {
        val businessList = mutableListOf<Businesses>()
        val isSupport = MMKV.defaultMMKV(2, "mmkv_crypt_key")
            .decodeBool(
                "is_support_express_push",
                false
            )
        Logger.d(TAG, "getSupportPushMessageSource isSupport:$isSupport")
        // The list holds at most one entry: "expressPush" is added when the device provider
        // reports no support or the stored flag is true.
        if (!DeviceInfoProvider.isSupported() || isSupport) {
            Businesses("expressPush").run {
                businessList.add(this)
            }
        }
        return SupportBusiness(businesses = businessList)
    }

    private suspend fun updatePushToken(pushToken: String, supportBusinesses: SupportBusiness, userId: String, deviceId: String) {
        // An empty incoming token is replaced by one fetched from the SDK; if that is also null or
        // empty, nothing is uploaded or recorded.
        var newToken = pushToken.ifEmpty { getToken() }
        if (newToken == null || newToken.isEmpty()) {
            Logger.i(TAG, "refreshToken newToken is null")
            return
        }
        val oldToken = getPushToken()
        if (!oldToken.equals(newToken)) {
            savePushToken(newToken)
        }
        // The user id, time and businesses list are saved only on success, so after a failed
        // upload the next periodic check still sees a change or an elapsed interval and retries.
        val isSuccess = pushUseCase.updatePushToken(newToken, supportBusinesses, deviceId)
        if (isSuccess) {
            MMKV.defaultMMKV(2, "mmkv_crypt_key").encode("mmkv_user_id", userId)
            SPUtils.save(AppContext.getContext(), SP_NAME, SP_REPORT_TIME, System.currentTimeMillis())
            SPUtils.save(
                AppContext.getContext(),
                SP_NAME,
                SP_SUPPORT_BUSINESSES_LIST,
                MoshiUtils.toJson(supportBusinesses, SupportBusiness::class.java) ?: ""
            )
        }
        Logger.i(TAG, "updatePushToken res: " + isSuccess)
    }

    private suspend fun getToken(): String? {
        Logger.d(TAG, "get token start")
        // Suspends until PushTokenCallback resumes the continuation with the token, or with null
        // on failure.
        return suspendCancellableCoroutine<String?> { cont ->
            HonorPushClient.getInstance().getPushToken(
                PushTokenCallback(cont)
            )
        }
    }

    private fun getPushToken(): String? {
        val oldToken =
            MMKV.defaultMMKV(2, "mmkv_crypt_key").decodeString("push_token_key", null)
        // Returns null when no token has been cached.
        Logger.i(TAG, "get push token is null ot empty: " + oldToken.isNullOrEmpty())
        return oldToken
    }

    private fun savePushToken(pushToken: String) {
        val oldToken =
            MMKV.defaultMMKV(2, "mmkv_crypt_key").decodeString("push_token_key", "")
        Logger.i(TAG, "push token is empty: " + pushToken.isEmpty() + ", saved push token is empty: ${oldToken.isNullOrEmpty()}")
        // Writes only when the value differs, so repeated saves of the same token leave the store
        // untouched.
        if (pushToken != oldToken) {
            MMKV.defaultMMKV(2, "mmkv_crypt_key").encode("push_token_key", pushToken)
        }
    }

    private fun trackEventReport(isSuccess: Boolean, pushMessage: PushMessage?, reportInfo: String?) {
        // linkedMapOf keeps insertion order, so the fields are passed to trackEvent in the order
        // written below; code is always "1" whatever isSuccess is.
        val hashMap = linkedMapOf<String, String>()
        hashMap["code"] = "1"

        // 事件功能ID
        hashMap["service_id"] = ""

        // 事件业务ID：推送唯一ID
        hashMap["msg_id"] = ""

        // 事件业务ID：推送批次ID
        hashMap["batch_id"] = ""

        // msg_src and type are included only for successfully parsed messages; failure events omit
        // both keys.
        if (isSuccess) {
            // 推送消息来源
            hashMap["msg_src"] = pushMessage?.messageSource ?: ""
            // 具体消息子类型
            hashMap["type"] = ""
        }

        // 推送传递过来的上报信息
        hashMap["report_info"] = reportInfo ?: ""
        AnalyticsDelegate.trackEvent(
            0, "880501153",
            hashMap
        )
        // setTypeFilter runs after a random 0 to 14 second delay on its own coroutine, after
        // trackEvent has already been called.
        CoroutineScope(Dispatchers.Default).launch {
            delay(Random.nextInt(START_NUM, END_NUM) * S_TO_MS)
            AnalyticsDelegate.setTypeFilter(listOf(0), true)
        }
    }

    /**
     * 获取推送 token 的回调
     */
    class PushTokenCallback(private val cont: CancellableContinuation<String?>) :
        HonorPushCallback<String> {

        /**
         * The token may be null here; it is passed on unchanged, and updatePushToken treats null
         * like an empty token.
         */
        override fun onSuccess(token: String?) {
            Logger.i(TAG, "get token success ")
            cont.resumeSafely(token)
        }

        /**
         * Failure resumes with null instead of an exception, so getToken callers only need a null
         * check.
         */
        override fun onFailure(errorCode: Int, errorString: String?) {
            Logger.e(TAG, "get token failed.")
            cont.resumeSafely(null)
        }
    }
}
