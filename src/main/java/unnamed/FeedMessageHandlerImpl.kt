/*
 * Parses a JSON push payload into a PushMessage, sends funnel tracking events, and decides whether
 * the payload becomes a feed notification. Gates run in order and synchronously: a close policy, a
 * secure setting, notification permission and the config load state. The remaining checks run in a
 * coroutine on the default dispatcher: source, validity, deeplink and template content. Template
 * content comes either inline in the push or from a remote fetch by content URL. A passing message
 * becomes notification info for the lazily created FeedPushMessageManager, and most rejections
 * send a failure event with a stage code and a reason.
 */
package unnamed

import android.provider.Settings
import com.google.gson.JsonObject
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.data.push.PushMessage
import com.hihonor.intelligent.feature.manager.TrackManager
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FeedMessageHandlerImpl {

    /**
     * Built on first access, so a message that never reaches the notifier stage never creates the
     * manager.
     */
    private val notifier by lazy {
        FeedPushMessageManager()
    }

    companion object {
        private const val TAG: String = "FeedMessageHandlerImpl"

    }

    /**
     * True only when the payload has a feed deeplink that AppUtils.isUriHasResolve accepts. A
     * missing message, body or deeplink hits the elvis and returns false, so the caller treats it
     * as invalid. The inner let yields true for an unresolvable URI and the outer negation flips
     * it: a resolvable URI gives let false, result true.
     */
    private fun isUriResolvable(pushMessage: PushMessage?): Boolean {
        return !(pushMessage?.message?.feedDeeplink?.let {
            if (!AppUtils.isUriHasResolve(it)) {
                return@let true
            } else {
                return@let false
            }
        } ?: return false)
    }

    /**
     * Stops at the first failing gate, so at most one gate reason is reported per message. A
     * disabled ClosePolicy returns false without any report.
     */
    private fun shouldDispatch(pushMessage: PushMessage?): Boolean {
        if (!ClosePolicy.isEnabled()) {
            return false
        }

        // Only the exact string "false" blocks. A setting that was never written (null) or any
        // other value lets the message through.
        val state = Settings.Secure.getString(
            AppContext.globalContext.contentResolver,
            "piflow_news_state"
        )
        if (state == "false") {
            reportClosedHiboard(pushMessage)
            return false
        }
        if (!NotificationChecker.isNotificationEnabled()) {
            reportDisableNotification(pushMessage)
            return false
        }
        // If SwitchFacade finds the current load state not ready, the message is reported as
        // DisableInfoFlows.
        val loadState = AppConfigManager.loadState
        if (!SwitchFacade.isLoadStateReady(loadState)) {
            reportDisableInfoFlows(pushMessage)
            return false
        }
        return true
    }

    /** The dispatch below under the name that the push dispatcher calls. */
    fun dispatchFeedMessage(msgId: Long, content: String): Boolean = pushDispatcherFeedMessage(msgId, content)

    /**
     * Returns true once the gates pass and the background work is launched. Later checks and the
     * notification run asynchronously and don't affect the result, so true does not mean a
     * notification was shown.
     */
    fun pushDispatcherFeedMessage(msgId: Long, content: String): Boolean {
        Logger.d(TAG, "pushDispatcherFeedMessage-> content:%s", content)
        // The parse result may be null. A null message still gets the received event and goes
        // through the gates, but failure reports then send nothing because they need its
        // messageSource.
        val pushMessage = MoshiUtils.fromJson<PushMessage>(content, PushMessage::class.java)
        Logger.d(TAG, "pushDispatcherFeedMessage-> pushMessage:%s", pushMessage)
        Logger.d(TAG, "pushDispatcherFeedMessage-> messageSource:%s", pushMessage?.messageSource)

        // Sent before any gate, so every arrival is counted. The funnel event below is sent only
        // for messages that passed every gate.
        reportMessageReceived(pushMessage)

        if (!shouldDispatch(pushMessage)) {
            return false
        }

        reportFeedMessage(pushMessage)

        // The try covers only creating the scope and launching. An exception thrown inside the
        // launched block never reaches this catch or changes the returned value.
        return try {
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                Logger.d(TAG, "msgId:$msgId ,pushMsg:$pushMessage")

                // The source must equal this exact literal and isValid must hold. Otherwise
                // NotificationMsgInvalid is reported, which sends nothing when the message itself
                // is null.
                if (pushMessage != null && pushMessage.messageSource == "honorboardFeed" && pushMessage.isValid()) {

                    // The deeplink is checked before template content, so a message with both a
                    // bad deeplink and a bad template is reported only as DeeplinkInvalid.
                    if (!isUriResolvable(pushMessage)) {
                        reportDeeplinkInvalid(pushMessage);
                        return@launch
                    }

                    // An inline template takes precedence; the remote fetch runs only when the
                    // push carries no templateContent.
                    val templateContent = pushMessage.message?.templateContent
                    if (templateContent != null) {
                        reportTemplateContent(pushMessage, false)
                        if (!templateContent.hasTitleAndContent()) {
                            reportTemplateContentInvalid(pushMessage);
                            return@launch
                        }
                        // A null result from the factory ends the work without any failure report.
                        val info = NotificationInfoFactory.create(pushMessage)
                            ?: return@launch
                        Logger.d(TAG, "pushDispatcherFeedMessage-> notificationInfo:%s", info)
                        notifier.receiveFeedPush(info)
                    } else {
                        // Template is not in the push payload, fetch it from the content url
                        reportTemplateContent(pushMessage, true)
                        // contentUrl may be null and is passed as is to fetchRemoteTemplate
                        // together with the shared client.
                        val obsMsgApi = InfoContainerHost.okHttpClient
                        val obsMsg =
                            PushFeedRepositoryImpl().fetchRemoteTemplate(
                                obsMsgApi,
                                pushMessage.message?.contentUrl
                            )

                        Logger.d(TAG, "obsMsg:$obsMsg")
                        // A null fetch result is reported as OBSError with stage "5", whatever
                        // caused it inside the repository.
                        if (obsMsg == null) {
                            Logger.i(TAG, "OBSMessage is empty")
                            reportObsError(pushMessage);
                            return@launch
                        }
                        // 验证 OBS 消息内容
                        if (!obsMsg.hasTitleAndContent()) {
                            reportObsMsgInvalid(pushMessage);
                            return@launch
                        }
                        // Built from both the push and the fetched content. As on the inline path,
                        // a null result ends the work silently.
                        val newInfo = NotificationInfoFactory.createWithContent(
                            pushMessage,
                            obsMsg
                        ) ?: return@launch
                        Logger.d(
                            TAG,
                            "pushDispatcherFeedMessage-> notificationInfo:%s",
                            newInfo
                        )
                        notifier.receiveFeedPush(newInfo)
                    }
                } else {
                    reportNotificationMsgInvalid(pushMessage);
                }
            }

            true
        } catch (e: Exception) {
            Logger.e(TAG, "pushDispatcherFeedMessage error")
            false
        }
    }

    /**
     * Every failure helper follows this pattern. It derives extra tracking data from the
     * template's notifyStyles and groupStrategy, then sends a PushDispatchTrackInfo with a stage
     * code, a reason literal, the source, instanceId, reportInfo and batchId. The event is skipped
     * when messageSource is null, though the extra is still computed first. Gate failures use
     * stage "0", message failures "1" and template failures "5".
     */
    private fun reportDeeplinkInvalid(pushMessage: PushMessage?) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        pushMessage?.messageSource?.let {
            TrackManager.getInstance().trackFeedPushFailResult(
                TrackManager.PushDispatchTrackInfo(
                    "1",
                    "DeeplinkInvalid",
                    it,
                    pushMessage.instanceId,
                    pushMessage.reportInfo,
                    pushMessage.batchId
                ), trackExtraBuilder
            )
        }
    }

    /**
     * Funnel stage "1". Unlike the failure helpers, it is sent even when the message or its source
     * is null.
     */
    private fun reportFeedMessage(pushMessage: PushMessage?) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        TrackManager.getInstance().trackFeedPushFunnelEvent("1", trackExtraBuilder, message = pushMessage)
    }

    /**
     * isNullData true writes "0" under templateContent_empty and false writes "1", so the
     * remote-fetch path sends "0". Only the message_setting key of the built extra is copied into
     * this stage "5" funnel event.
     */
    private fun reportTemplateContent(pushMessage: PushMessage?, isNullData: Boolean) {
        val jsonObject = JsonObject()
        if (isNullData) {
            jsonObject.addProperty("templateContent_empty", "0")
        } else {
            jsonObject.addProperty("templateContent_empty", "1")
        }
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        jsonObject.addProperty(
            "message_setting",
            TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).getString("message_setting")
        )
        TrackManager.getInstance().trackFeedPushFunnelEvent("5", jsonObject.toString(), message = pushMessage)
    }

    private fun reportClosedHiboard(pushMessage: PushMessage?) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        pushMessage?.messageSource?.let {
            TrackManager.getInstance().trackFeedPushFailResult(
                TrackManager.PushDispatchTrackInfo(
                    "0",
                    "ClosedHiboard",
                    it,
                    pushMessage.instanceId,
                    pushMessage.reportInfo,
                    pushMessage.batchId
                ), trackExtraBuilder
            )
        }
    }

    private fun reportDisableInfoFlows(pushMessage: PushMessage?) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        pushMessage?.messageSource?.let {
            TrackManager.getInstance().trackFeedPushFailResult(
                TrackManager.PushDispatchTrackInfo(
                    "0",
                    "DisableInfoFlows",
                    it,
                    pushMessage.instanceId,
                    pushMessage.reportInfo,
                    pushMessage.batchId
                ), trackExtraBuilder
            )
        }
    }

    /**
     * Reached for a wrong source, a failed isValid or a null message; in the null case nothing is
     * sent.
     */
    private fun reportNotificationMsgInvalid(pushMessage: PushMessage?) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        pushMessage?.messageSource?.let {
            TrackManager.getInstance().trackFeedPushFailResult(
                TrackManager.PushDispatchTrackInfo(
                    "1",
                    "NotificationMsgInvalid",
                    it,
                    pushMessage.instanceId,
                    pushMessage.reportInfo,
                    pushMessage.batchId
                ), trackExtraBuilder
            )
        }
    }

    private fun reportDisableNotification(pushMessage: PushMessage?) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        pushMessage?.messageSource?.let {
            TrackManager.getInstance().trackFeedPushFailResult(
                TrackManager.PushDispatchTrackInfo(
                    "0",
                    "DisableNotification",
                    it,
                    pushMessage.instanceId,
                    pushMessage.reportInfo,
                    pushMessage.batchId
                ), trackExtraBuilder
            )
        }
    }

    private fun reportObsError(pushMessage: PushMessage?) {
        // On this path the push had no templateContent, so notifyStyles and groupStrategy reach
        // TrackExtraBuilder as null.
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        pushMessage?.messageSource?.let {
            TrackManager.getInstance().trackFeedPushFailResult(
                TrackManager.PushDispatchTrackInfo(
                    "5",
                    "OBSError",
                    it,
                    pushMessage.instanceId,
                    pushMessage.reportInfo,
                    pushMessage.batchId
                ), trackExtraBuilder
            )
        }
    }

    /**
     * Reached when the fetched template lacks a title or content, after a null fetch has already
     * been ruled out.
     */
    private fun reportObsMsgInvalid(pushMessage: PushMessage?) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        pushMessage?.messageSource?.let {
            TrackManager.getInstance().trackFeedPushFailResult(
                TrackManager.PushDispatchTrackInfo(
                    "5",
                    "ObsMsgInvalid",
                    it,
                    pushMessage.instanceId,
                    pushMessage.reportInfo,
                    pushMessage.batchId
                ), trackExtraBuilder
            )
        }
    }

    /**
     * The first event for every payload, sent even when parsing gave null.
     */
    private fun reportMessageReceived(pushMessage: PushMessage?) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        TrackManager.getInstance().trackFeedPushFunnelEvent("0", trackExtraBuilder, message = pushMessage)
    }

    /**
     * Used only for an inline template that fails hasTitleAndContent; fetched templates report
     * ObsMsgInvalid instead.
     */
    private fun reportTemplateContentInvalid(pushMessage: PushMessage?) {
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy).toString()
        pushMessage?.messageSource?.let {
            TrackManager.getInstance().trackFeedPushFailResult(
                TrackManager.PushDispatchTrackInfo(
                    "5",
                    "TemplateContentInvalid",
                    it,
                    pushMessage.instanceId,
                    pushMessage.reportInfo,
                    pushMessage.batchId
                ), trackExtraBuilder
            )
        }
    }

}

/** The feed push message handler, as the push dispatcher names it. */
typealias FeedMessageHandler = FeedMessageHandlerImpl
