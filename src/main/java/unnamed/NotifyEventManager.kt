/*
 * Posts and cancels push notifications that open a launcher activity when tapped.
 * notifyByServiceId fills a NotifyInfo through the caller's lambda and reports a funnel event
 * through the optional callback. Inside SafelyUtil.doActionSafely it then builds a PendingIntent
 * and passes it to buildAndShowNotification, which picks a NotificationStyleUtil style. The three
 * cancel methods read notification ids from NotifyIdUtils, cancel each one, remove its record and
 * report it to onFinish. Notification ids tie the steps together: the same id is the PendingIntent
 * request code, the id posted to NotificationManager and the key that the cancel methods later
 * remove.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import com.hihonor.intelligent.feature.card.domain.model.push.GroupStrategy
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.safely.SafelyUtil

object NotifyEventManager {
    /**
     * Returns the object itself, so Java callers can use NotifyEventManager.getInstance() as well
     * as the Kotlin object.
     */
    @JvmStatic
    val instance: NotifyEventManager
        get() = this

    private const val TAG = "NotifyEventManager"
    /**
     * Evaluated once, when the object is first initialised, so a DeviceUtils.isLowMagicVersion()
     * result that changes later does not switch the target activity.
     */
    private val jumpActivityName: String = if (DeviceUtils.isLowMagicVersion()) {
        "com.${DeviceUtils.EM_VENDOR}.android.launcher.hiboard.push.JumpHiBoardActivity"
    } else {
        "com.hihonor.android.launcher.push.JumpActivity"
    }
    
    /**
     * A mutable holder that the caller's infoAction lambda fills. Only pushId and pushChannel have
     * non-null defaults, and pushChannel is what getChannelId receives when the channel is chosen.
     */
    data class NotifyInfo(
        var cardId: String? = null,
        var serviceId: String? = null,
        var messageInstanceId: String? = null,
        var title: String? = null,
        var content: String? = null,
        var action: String? = null,
        var messageSource: String? = null,
        var fromSource: String? = null,
        var pushId: String = "push",
        var pushChannel: String = "other",
        var subTitle: String? = null,
        var bitmap: Bitmap? = null,
        var titleColor: String? = null,
        var notifyStyles: List<String>? = null,
        var groupStrategy: GroupStrategy? = null
    )

    // 辅助函数：构建PendingIntent
    private fun buildPendingIntent(
        context: Context,
        notifyId: Int,
        serviceId: String?,
        cardId: String?,
        messageInstanceId: String?,
        action: String?,
        fromSource: String?,
        messageSource: String?,
        pushMessage: PushMessage?
    ): PendingIntent {
        val intent = Intent().apply {
            component = ComponentName("com.hihonor.android.launcher", jumpActivityName)
            // NEW_TASK is needed because a notification starts the activity from outside any task;
            // CLEAR_TASK clears the target task before the activity starts.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            setAction("android.intent.action.VIEW")
            addCategory("android.intent.category.DEFAULT")
            val bundle = Bundle()
            bundle.putString("fromSource", fromSource)
            bundle.putString("messageSource", messageSource)
            bundle.putString("serviceId", serviceId)
            bundle.putString("cardId", cardId)
            bundle.putString("messageInstanceId", messageInstanceId)
            bundle.putString("action", action)
            bundle.putString("notifyId", notifyId.toString())
            bundle.putString("notifySytle", pushMessage?.messageSource)
            bundle.putString("reportInfo", pushMessage?.reportInfo)
            bundle.putString("batchId", pushMessage?.batchId)
            bundle.putString("biTag", pushMessage?.biTag)
            // The timestamp is taken when the notification is built, not when the user taps it.
            bundle.putString("pushTime", System.currentTimeMillis().toString())
            bundle.putBoolean("isFromPush", true)
            putExtras(bundle)
        }
        
        /**
         * From Android 12 (S), a PendingIntent must declare its mutability, so IMMUTABLE is added
         * there. UPDATE_CURRENT makes a later intent with the same request code replace the
         * extras.
         */
        val pendingFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        /**
         * notifyId is also the request code, so posting the same id again reuses this
         * PendingIntent with the new extras, while different ids keep separate intents.
         */
        return PendingIntent.getActivity(context, notifyId, intent, pendingFlags)
    }

    // 辅助函数：构建并显示通知
    private fun buildAndShowNotification(
        notifyInfo: NotifyInfo,
        pushMessage: PushMessage?,
        context: Context,
        pendingIntent: PendingIntent,
        notifyId: Int
    ) {
        // If the service is not a NotificationManager, the cast gives null and the notify call
        // below does nothing.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        var builder: Notification? = null
        
        // A null title or content becomes an empty string. channelId starts empty because it can
        // only be chosen once these params exist.
        val notifyBuildParams = NotificationStyleUtil.NotifyBuildParams(
            title = notifyInfo.title ?: "",
            titleColor = notifyInfo.titleColor,
            subTitle = notifyInfo.subTitle,
            content = notifyInfo.content ?: "",
            channelId = "",
            smallIconResId = R.drawable.ic_launcher,
            notifyStyles = notifyInfo.notifyStyles,
            groupTitle = notifyInfo.groupStrategy?.groupTitle,
            groupStrategy = notifyInfo.groupStrategy?.groupStrategy,
            groupId = notifyInfo.groupStrategy?.groupId
        )
        Logger.d(TAG, "createNotification-> notifyBuildParams:%s", notifyBuildParams)
        // getChannelId takes the finished params, so any field it reads must be set before this
        // call.
        notifyBuildParams.channelId = NotificationStyleUtil.getChannelId(context, notifyInfo.pushChannel, notifyBuildParams)

        // The style comes from pushMessage.messageSource, not notifyInfo.messageSource. For
        // example, "honorboardCardServiceBigPic" with a bitmap gives a big-picture notification,
        // while a null pushMessage falls to the text style.
        when (pushMessage?.messageSource) {
            "honorboardBottomOperaBigPic", "honorboardCardServiceBigPic" -> {
                notifyInfo.bitmap?.let {
                    builder = NotificationStyleUtil.buildBigPictureNotification(
                        context, notifyBuildParams, it, pendingIntent
                    )
                }
            }

            "honorboardBottomOperaRightSmallPic", "honorboardCardServiceRightSmallPic" -> {
                notifyInfo.bitmap?.let {
                    builder = NotificationStyleUtil.buildRightPicNotification(
                        context, notifyBuildParams, it, pendingIntent
                    )
                }
            }
            "cardTouch" -> {
                builder = NotificationStyleUtil.buildTextNotification(
                    context, notifyBuildParams, pendingIntent
                )
            }
            "bottomBoothPush" -> {
                builder = NotificationStyleUtil.buildTextNotification(
                    context, notifyBuildParams, pendingIntent
                )
            }
            else -> {
                builder = NotificationStyleUtil.buildTextNotification(
                    context, notifyBuildParams, pendingIntent
                )
            }
        }
        // A picture style whose bitmap is missing falls back to the plain text style.
        notificationManager?.notify(
            notifyId, builder ?: NotificationStyleUtil.buildTextNotification(context, notifyBuildParams, pendingIntent)
        )
    }

    internal fun isNotifyEnabled(): Boolean {
        return true
    }

    fun notifyByServiceId(
        context: Context,
        pushMessage: PushMessage?,
        notifyId: Int,
        type: String?,
        callback: IConditionsCallback?,
        infoAction: NotifyInfo.() -> NotifyInfo
    ) {
        // The notification uses the value the lambda returns, so the lambda must return the filled
        // receiver or another NotifyInfo.
        val notifyInfo: NotifyInfo = NotifyInfo().infoAction()
        Logger.d(TAG, "notifyServiceIdEvent-> notifyInfo:%s", notifyInfo)
        
        if (!isNotifyEnabled()) {
            return
        }
        
        val notifyStyles = notifyInfo.notifyStyles
        val groupStrategy = notifyInfo.groupStrategy
        // The message-setting string is built once and used in both the log line and the funnel
        // extra.
        val messageSettingsCompat = CardTrackUtils.buildMessageSetting(notifyStyles, groupStrategy).toString()
        Logger.d(TAG, "notifyServiceIdEvent-> track notifyStyles:%s, groupStrategy:%s, extra:%s", notifyStyles, groupStrategy,messageSettingsCompat)
        // The callback runs before the notification is built, so the stage "2" event is sent even
        // when no notification is shown. type maps as: null gives "0", "nps" in any letter case
        // gives "1", anything else gives "-1". linkedMapOf keeps the keys in the order written.
        callback?.onPushFunnelCallback("880501129") {
            val floatAlphaExtra = linkedMapOf(
                "stage" to "2",
                "service_id" to (notifyInfo.serviceId ?: ""),
                "card_id" to (notifyInfo.cardId ?: ""),
                "msg_src" to (pushMessage?.messageSource ?: ""),
                "msg_id" to (notifyInfo.messageInstanceId ?: ""),
                "batch_id" to (pushMessage?.batchId ?: ""),
                "type" to if (type == null) {
                    "0"
                } else if (type.equals("NPS", true)) {
                    "1"
                } else {
                    "-1"
                },
                "report_info" to (pushMessage?.reportInfo ?: ""),
                "extra" to messageSettingsCompat)
            floatAlphaExtra
        }
        
        // Building the intent and posting the notification both run inside doActionSafely under
        // the tag "notifyServiceIdEvent".
        SafelyUtil.doActionSafely("notifyServiceIdEvent") {
            val pendingIntent = buildPendingIntent(
                context,
                notifyId,
                notifyInfo.serviceId,
                notifyInfo.cardId,
                notifyInfo.messageInstanceId,
                notifyInfo.action,
                notifyInfo.fromSource,
                notifyInfo.messageSource,
                pushMessage
            )
            
            buildAndShowNotification(
                notifyInfo,
                pushMessage,
                context,
                pendingIntent,
                notifyId
            )
        }
    }

    /**
     * 取消所有mssageSource 本地推送通知
     *
     * @param messageSource 消息源
     * @param onFinish 回调函数：当通知被取消时调用，参数为通知ID、数据ID
     */
    fun cancelLocalMessageSourceEvents(
        context: Context,
        messageSource: String,
        onFinish: (Int, String) -> Unit
    ) {
        SafelyUtil.doActionSafely("cancelAllLocalMessageSourceEvent") {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // The map is keyed by notification id, and each value is the combined data-and-trace
            // string stored for this messageSource.
            val notifyIds = NotifyIdUtils.getNotifyIdMap(messageSource)
            notifyIds.forEach { (notifyId, dataAndTraceId) ->
                notificationManager?.cancel(notifyId)

                // Each record is removed with the same messageSource, data-and-trace string and id
                // it was stored under.
                NotifyIdUtils.removeNotifyId(messageSource, dataAndTraceId, notifyId)
                // Only the text before the first underscore is passed on: "123_abc" gives "123",
                // and a value with no underscore is passed whole.
                val dataId = dataAndTraceId.split("_")[0]
                onFinish.invoke(notifyId,dataId)
            }
        }
    }
    /**
     * 取消所有mssageSource通知
     *
     * @param messageSource 消息源
     * @param removeCache 是否清除缓存
     * @param onFinish 回调函数：当通知被取消时调用，参数为通知ID、值
     */
    fun cancelMessageSourceEvents(
        context: Context,
        messageSource: String,
        removeCache: Boolean,
        onFinish: (Int, String) -> Unit
    ) {
        SafelyUtil.doActionSafely("cancelAllMessageSourceEvent") {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            
            // Unlike the local variant, onFinish here gets the whole data-and-trace string, and
            // removeCache is passed on to the removal.
            val notifiesMap = NotifyIdUtils.getNotifyIdMapByValue(messageSource)

            notifiesMap.forEach { (notifyId, dataAndTraceId) ->
                notificationManager?.cancel(notifyId)

                NotifyIdUtils.removeNotifyId(messageSource, dataAndTraceId, notifyId, removeCache)
                onFinish.invoke(notifyId, dataAndTraceId)
            }
        }
    }
    /**
     * 取消数据Id对应的所有通知
     *
     * @param dataId 数据Id
     * @param onFinish 回调函数：当通知被取消时调用，参数为通知ID、消息源、值
     */
    fun cancelResourceIdEvents(
        context: Context,
        dataId: String?,
        onFinish: (Int, String, String) -> Unit
    ) {
        SafelyUtil.doActionSafely("cancelResourceIdEvent") {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // Each entry key is "msgSrc,dataAndTraceId" and its value is the notification id,
            // matched by the dataId prefix.
            val notifyIds = NotifyIdUtils.getNotifyEntriesByPrefix(dataId)
            notifyIds.forEach { (key, value) ->
                // key 形如 "msgSrc,dataAndTraceId"
                val parts = key.split(",")
                // A key with no comma gives empty strings for both parts. "src,42_t" splits into
                // "src" and "42_t". A key with more commas keeps only its second segment.
                val msgSrc = if (parts.size > 1) parts[0] else ""
                val dataAndTraceId = if (parts.size > 1) parts[1] else ""
                val notifyId = value
                notificationManager?.cancel(notifyId)
                NotifyIdUtils.removeNotifyId(msgSrc, dataAndTraceId, notifyId)
                // onFinish runs after both the cancel and the record removal, once per matched
                // entry.
                onFinish.invoke(notifyId, msgSrc, dataAndTraceId)
            }
        }
    }
}
