/*
 * Handles incoming push messages in three steps: it checks them through a chain of filters,
 * reports funnel events, and fetches remote message content before passing it on. Validation links
 * freshly created filter objects through their parent fields and asks the head filter for a
 * verdict string; any failure is reported as a stage "0" failure event. Each funnel method builds
 * an ordered key/value map and hands it to the optional IConditionsCallback as a lambda. Stage "0"
 * exposures are also serialized and sent to HosGlobal after a random delay. remoteObsMessage needs
 * pushUseCase assigned first, and it calls onFinish on the main thread only when every content
 * check passes.
 */
package unnamed

import javax.inject.Provider
import android.graphics.Bitmap
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.model.CommonReport
import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.GroupStrategy
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessageReceiveMap
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Subclasses inherit shared push validation, reporting and content fetching; the only state is the
 * injected pushUseCase provider.
 */
abstract class BaseNotifyMessageHandle {
    /**
     * Uses the runtime subclass's simple name, so each concrete handler logs under its own tag.
     */
    val tag = this.javaClass.simpleName

    companion object {
        /**
         * Every comparison against this value ignores case, so "nps" and "Nps" also count as NPS
         * pushes.
         */
        const val PUSH_NPS = "NPS"
    }

    /**
     * Must be assigned before remoteObsMessage runs, because reading an unassigned lateinit
     * property throws; get() is called once per fetch.
     */
    lateinit var pushUseCase: Provider<PushUseCase>
    /**
     * 一、推送检查
     * 检查当前模式是否开启、当前界面、以及push的校验可用性
     */
    fun isPushValid(isForeground: Boolean, serviceId: String?, msgId: String?, message: PushMessage?, type: String?, callback: IConditionsCallback?): Boolean {
        // New filter instances are created on every call, so no filter state carries over between
        // pushes.
        val pushFilter = HiboardPushFilter()
        val teenageModeFilter = TeenageModeFilter()
        val notificationPushFilter = NotificationPushFilter()
        val unsupportedJumpFilter = UnsupportedJumpFilter()
        val foregroundPushFilter = ForegroundPushFilter()

        pushFilter.parent = teenageModeFilter
        // NPS pushes are linked only to the teenage-mode filter after the head filter; all other
        // types also get the notification, unsupported-jump and foreground filters.
        if (!PUSH_NPS.equals(type, true)) {
            teenageModeFilter.parent = notificationPushFilter
            notificationPushFilter.parent = unsupportedJumpFilter
            unsupportedJumpFilter.parent = foregroundPushFilter
        }
        // The head filter returns a string; "filter_success" means the push passed, and any other
        // value is used as the error code.
        val checkResult = pushFilter.describe(isForeground, message,callback)
        Logger.i(tag, "checkPushValid $checkResult")
        if (checkResult != "filter_success") {
            exposurePushFailFunnel(
                    "0", serviceId = serviceId, pushMessage = message, msgId = msgId, errorCode = checkResult, callback = callback, type = type
            )
        }
        // Only an exact "filter_success" match returns true; every other result has already been
        // reported as a stage "0" failure.
        return checkResult == "filter_success"
    }







    /**
     * 推送曝光漏斗
     */
    fun exposurePushFunnel(stage: String, type: String? = null, npsUrl: String? = null, serviceId: String?, msgId: String?,  pushMessage:PushMessage,callback: IConditionsCallback?, extra: String? = null) {
        // A LinkedHashMap keeps keys in insertion order; batch_id is built with a string template,
        // so a null batchId becomes an empty string.
        val analyseMap: LinkedHashMap<String, String> = linkedMapOf<String, String>(
            "stage" to stage,
            "service_id" to (serviceId ?: ""),
            "card_id" to "",
            "msg_src" to (pushMessage.messageSource ?: ""),
            "msg_id" to (msgId ?: ""),
            "batch_id" to "${pushMessage.batchId ?: ""}",
        )
        if (!extra.isNullOrEmpty()) {
            analyseMap["extra"] = extra
        }
        // nps_url is present only for NPS pushes, and it is an empty string when npsUrl is null.
        if (PUSH_NPS.equals(type, true)) {
            analyseMap["nps_url"] = npsUrl ?: ""
        }
        // Type codes: null gives "0", "nps" in any case gives "1", and any other string, such as
        // "push", gives "-1".
        analyseMap["type"] = when {
            type == null -> "0"
            PUSH_NPS.equals(type, true) -> "1"
            else -> {
                //未知类型
                "-1"
            }
        }
         analyseMap["report_info"] = pushMessage.reportInfo ?: ""


        // track_id is added only at stage "0", which is also the only stage reportPushNotice
        // serializes.
        if (stage == "0") {
            analyseMap["track_id"] = HosGlobal.getRequestId()
        }
        // The lambda returns this same mutable map instance, which the delayed coroutine below
        // reads again.
        callback?.onPushFunnelCallback("880501129", {analyseMap})


        // Each call starts its own coroutine on the Default dispatcher and waits a whole number of
        // seconds from 0 to 14; for example, nextInt returning 7 gives 7000 ms.
        CoroutineScope(Dispatchers.Default).launch {
            val randomInt = Random.nextInt(from = 0, until = 15) * 1000L
            delay(randomInt)
            reportPushNotice(stage, analyseMap)
        }
    }

    /**
     * Only stage "0" sends anything; other stages fall through the when and return without
     * reporting.
     */
    fun reportPushNotice(stage: String, analyseMap: LinkedHashMap<String, String>) {

        // If serialization fails, this stays empty and the report is still sent with an empty
        // payload.
        var strJson = ""
        when (stage) {
            "0" -> {

                // batch_id and extra from the map are not carried into this object, so they never
                // reach the serialized report.
                val pushMessageReceiveMap = PushMessageReceiveMap(
                    stage = analyseMap["stage"],
                    serviceId = analyseMap["service_id"],
                    cardId = analyseMap["card_id"],
                    msgSrc = analyseMap["msg_src"],
                    msgId = analyseMap["msg_id"],
                    npsUrl = analyseMap["nps_url"],
                    type = analyseMap["type"],
                    reportInfo = analyseMap["report_info"],
                    trackId = analyseMap["track_id"]
                )

                // Serialization errors are caught and logged, so a failure here never stops the
                // report below.
                try {
                    //转成Json
                    val adapter =
                            MoshiUtils.getAdapter(PushMessageReceiveMap::class.java)
                    strJson = adapter.toJson(pushMessageReceiveMap) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson,error Exception!$e")
                }

                val commonReport = CommonReport("hiboardPushNotice", "7", strJson)
                HosGlobal.commonEvent(commonReport)
            }
        }


    }


    /**
     * 推送异常报错
     * @param msgId 消息ID
     * @param errorCode 错误码
     * @param type 推送类型
     */
    fun exposurePushFailFunnel(
        stage: String,
        serviceId: String?,
        pushMessage:PushMessage?,
        msgId: String?,
        errorCode: String?,
        type: String? = null,
        callback: IConditionsCallback?,
        extra: String? = null
    ) {
        // The error-code log and the map are built inside the lambda, so with a null callback
        // nothing is logged or built.
        callback?.onPushFunnelCallback("880501133", {
            Logger.d(tag, "errCode: $errorCode")
            linkedMapOf<String, String>(
                "stage" to stage,
                "service_id" to (serviceId ?: ""),
                "msg_src" to (pushMessage?.messageSource ?: ""),
                "msg_id" to (msgId ?: ""),
                "batch_id" to "${pushMessage?.batchId ?: ""}",
                "error_code" to (errorCode ?: ""),
                "card_id" to "",
                "type" to when {
                    // Same type mapping as the exposure funnel: null gives "0", NPS in any case
                    // gives "1", and anything else gives "-1".
                    type == null -> "0"
                    PUSH_NPS.equals(type, true) -> "1"       //NPS消息
                    else -> {
                        //未知类型
                        "-1"
                    }
                },
                "report_info" to "${pushMessage?.reportInfo ?: ""}",
            )
                .apply { if(!extra.isNullOrEmpty()) put("extra", extra)  }

        })



    }

    /**
     * push拦截项
     */
    fun exposureReasonFunnel(reason: String, serviceId: String?, msgSrc: String?, msgId: String?, type: String?, callback: IConditionsCallback?) {
        // Reports why a push was intercepted, using its own event id; unlike the other funnels, it
        // has no stage, batch or report_info keys.
        callback?.onPushFunnelCallback("880501154") {
            return@onPushFunnelCallback linkedMapOf<String, String>(
                    "reason" to reason,
                    "service_id" to (serviceId ?: ""),
                    "msg_src" to (msgSrc ?: ""),
                    "msg_id" to (msgId ?: ""),
                    "type" to when {
                        type == null -> "0"
                        PUSH_NPS.equals(type, true) -> {
                            Logger.d(
                                    "PUSH_NPS.equals(it, true)"
                            )
                            "1"
                        }
                        "NULL".equals(type, true) -> {
                            Logger.d(
                                    "PUSH_NPS unEquals"
                            )
                            "0"
                        }
                        else -> {
                            Logger.d(
                                    "PUSH_NPS unEquals"
                            )
                            //类型未知
                            "-1"
                        }
                    }
            )

        }

    }

    /**
     * Every rejected message is reported as a stage "2" failure with its own error code, and the
     * method returns without calling onFinish; onFinish runs at most once, on the main thread.
     */
    fun remoteObsMessage(
        obsKey: String?,
        serviceId: String?,
        pushMessage: PushMessage?,
        msgId: String?,
        type: String?,
         callback: IConditionsCallback?,
        onFinish: (
            title: String,
            content: String,
            subtitle: String,
            picture: Bitmap?,
            titileColor: String?,
            resourceList: Any?,
            notifyStyles: List<String>?,
            groupStrategy: GroupStrategy?
        ) -> Unit
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val obsMessage = pushUseCase.get().remoteObsMessage(obsKey)
            // extra is built before the null check from fields that may be null, so every failure
            // report below carries it.
            val extra: String = CardTrackUtils.buildMessageSetting(
            obsMessage?.notifyStyles,  obsMessage?.groupStrategy
            ).toString()
            Logger.d(tag,"remoteObsMessage-> obsMessage:%s extra:%s",obsMessage,extra)
            if (obsMessage == null) {
                exposurePushFailFunnel(
                    "2", pushMessage = pushMessage, msgId = msgId, serviceId = serviceId, errorCode = "OBSError", type = type, callback = callback, extra = extra
                )
                Logger.i(tag, "remoteObsMessage obsMessage is null")
                return@launch
            }

            // The sources are compared ignoring case; a null pushMessage passes this check only
            // when the fetched messageSource is also null.
            if (!pushMessage?.messageSource.equals(obsMessage.messageSource, true)) {
                exposurePushFailFunnel(
                    "2", pushMessage = pushMessage, msgId = msgId, serviceId = serviceId, errorCode = "MSGTypeError", type = type, callback = callback, extra = extra
                )
                Logger.i(tag, "remoteObsMessage other Message")
                return@launch
            }

            val title = obsMessage.messageTitle
            val content = obsMessage.messageContent

            // NPS messages may have an empty title or content; every other type needs both to be
            // non-empty.
            if ((title.isNullOrEmpty() || content.isNullOrEmpty()) && !PUSH_NPS.equals(type, true)) {
                exposurePushFailFunnel(
                    "2", pushMessage = pushMessage, msgId = msgId, serviceId = serviceId, errorCode = "MSGIsEmpty", type = type, callback = callback, extra = extra
                )
                Logger.i("$tag remoteObsMessage obsMessage title or content is empty")
                return@launch
            }

            // These two sources and NPS pushes skip picture loading, and onFinish receives a null
            // Bitmap with empty strings for missing text fields.
            if (pushMessage?.messageSource == "bottomBoothPush" ||
                    pushMessage?.messageSource == "cardTouch" ||
                    PUSH_NPS.equals(type, true)) {
                BackgroundExecutor.launchOnMain {
                    onFinish(obsMessage.messageTitle ?: "", obsMessage.messageContent ?: "", obsMessage.messageSubTitle ?: "",
                        null,obsMessage.titleColor ?: "",obsMessage.resourceList,obsMessage.notifyStyles,obsMessage.groupStrategy)
                }
                Logger.i(tag, "remoteObsMessage obsMessage is null")
                return@launch
            }

            // The two big-picture sources use largePicture and the two right-small-picture sources
            // use rightSmallPicture; any other source gets null and is rejected as
            // NotificationMsgInvalid.
            val picUrl = when (pushMessage?.messageSource) {
                "honorboardCardServiceRightSmallPic" -> obsMessage.rightSmallPicture   //服务卡右侧小图
                "honorboardCardServiceBigPic" -> obsMessage.largePicture  //服务卡大图
                "honorboardBottomOperaBigPic" -> obsMessage.largePicture  //底部货柜大图
                "honorboardBottomOperaRightSmallPic" -> obsMessage.rightSmallPicture  //底部货柜右侧小图
                else -> null
            }
            if (picUrl.isNullOrEmpty()) {
                exposurePushFailFunnel(
                        "2", pushMessage = pushMessage, msgId = msgId, serviceId = serviceId, errorCode = "NotificationMsgInvalid", type = type, callback = callback, extra = extra
                )
                return@launch
            }
            // The bitmap arrives in a callback; a null bitmap is reported as
            // NotificationPicInvalid, and otherwise onFinish runs on the main thread with the
            // loaded bitmap.
            NotificationStyleUtil.loadBitmap(
                AppContext2.globalContext,
                picUrl
            ) { bitmap ->
                Logger.d(tag, "remoteObsMessage obsMessage changeBitmap bitmap:$bitmap")
                if (bitmap == null) {
                    exposurePushFailFunnel(
                            "2", pushMessage = pushMessage, msgId = msgId, serviceId = serviceId, errorCode = "NotificationPicInvalid", type = type, callback = callback,extra = extra
                    )
                    Logger.i(tag, "remoteObsMessage obsMessage pic is invalid")
                } else {
                    BackgroundExecutor.runOnMain {
                        onFinish(obsMessage.messageTitle ?: "", obsMessage.messageContent ?: "", obsMessage.messageSubTitle ?: "",
                            bitmap,obsMessage.titleColor ?: "",obsMessage.resourceList,obsMessage.notifyStyles,obsMessage.groupStrategy)

                    }
                    Logger.d(tag, "remoteObsMessage obsMessage to next step")
                }
            }
        }
    }


}
