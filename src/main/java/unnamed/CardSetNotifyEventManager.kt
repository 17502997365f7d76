/*
 * Posts card-set push notifications and cancels them later, keeping in-memory records of what was
 * shown. notifyServiceIdEvent fills a NotifyInfo through the caller's builder lambda and reports a
 * funnel event through the optional callback. It then builds a launch Intent and PendingIntent
 * that carry the push fields, and createNotification picks a text or right-picture style and posts
 * the notification. After posting, the same method replaces any cardSetPushIds entry for the card
 * set, sets hasFirstPush and passes the NotifyInfo to CardSetPushEventManager. The cancel methods
 * look up notification ids through NotifyIdUtils, cancel them, drop the stored ids and clear or
 * trim anchorCardIdInfos.
 */
package unnamed

import android.annotation.SuppressLint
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
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.GroupStrategy
import com.hihonor.intelligent.feature.card.domain.model.push.PushMessage
import com.hihonor.intelligent.feature.card.presentation.manager.event.CardSetPushEventManager
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.util.concurrent.CopyOnWriteArrayList

object CardSetNotifyEventManager {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: CardSetNotifyEventManager
        get() = this

    private const val TAG = "CardSetNotifyEventManager"
    /**
     * Message source under which cancelResourceId looks up and removes notification ids.
     */
    private const val MESSAGE_SOURCE_CARD_SET_PUSH = "CardSetPush"

    /**
     * One record for each posted card-set notification. notifyServiceIdEvent removes any earlier
     * entry with the same cardSetId before it adds, so its own adds keep at most one entry per
     * cardSetId.
     */
    val cardSetPushIds = CopyOnWriteArrayList<CardSetPushId>()

    data class CardSetPushId(
        var serviceId: String? = null,
        var cardId: String? = null,
        var cardSetId: String? = null,
        var weight: String? = null,
        var batchId: String? = null,
        var reportInfo: String? = null
    )

    data class ToCancelInfo(var cardSetId: String? = null, var weight: String? = null)

    val toCancelInfos = CopyOnWriteArrayList<ToCancelInfo>()

    /**
     * weight is an Int here, while callers pass weights as strings; removeAnchorCardIdInfo
     * converts them before it compares.
     */
    data class PushAnchorCardIdInfo(
        var anchorCardId: String? = null,
        var cardSetId: String? = null,
        var weight: Int? = null
    )

    /**
     * Emptied by cancelMessageSource and cancelAllLocalMessageSource, and trimmed for one card set
     * and weight by cancelResourceId.
     */
    val anchorCardIdInfos = CopyOnWriteArrayList<PushAnchorCardIdInfo>()

    /** Whether a card-set push has been posted and recorded since the process started. */
    var hasFirstPush = false

    /**
     * Built by the caller's builder lambda, which starts from a default instance. Unless the
     * builder overrides them, pushId is "push" and pushChannel is "other", and pushChannel chooses
     * the notification channel.
     */
    data class NotifyInfo(
        var messageInstanceId: String? = null,
        var title: String? = null,
        var content: String? = null,
        var action: String? = null,
        var messageSource: String? = null,
        var fromSource: String? = null,
        var pushId: String = "push",
        var pushChannel: String = "other",
        var bitmap: Bitmap? = null,
        var notifyStyles: MutableList<String>? = null,
        var groupStrategy: GroupStrategy? = null,
        var cardId: String? = null,
        var serviceId: String? = null,
        var weight: String? = null,
        var cardSetId: String? = null,
        var position: Int? = null,
        var anchorCardId: String? = null,
        var anchorLessSwitch: Boolean? = false,
        var cardSetInfo: List<IPermanent>? = null,
        var batchId: String? = null,
        var reportInfo: String? = null
    )

    private fun createNotification(
        notifyInfo: NotifyInfo,
        pushMessage: PushMessage?,
        context: Context,
        pendingIntent: PendingIntent,
        notifyId: Int
    ) {
        /**
         * The safe cast yields null if the service is not a NotificationManager, and the notify
         * call below is then skipped without an error.
         */
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        /**
         * channelId starts empty and is filled in the next step, because getChannelId takes these
         * params as input.
         */
        val notifyBuildParams = NotificationStyleUtil.NotifyBuildParams(
            title = notifyInfo.title ?: "",
            content = notifyInfo.content ?: "",
            channelId = "",
            smallIconResId = R.drawable.ic_launcher,
            notifyStyles = notifyInfo.notifyStyles,
            groupTitle = notifyInfo.groupStrategy?.groupTitle,
            groupStrategy = notifyInfo.groupStrategy?.groupStrategy,
            groupId = notifyInfo.groupStrategy?.groupId
        )
        Logger.d(TAG, "createNotification-> notifyBuildParams:%s", notifyBuildParams)
        notifyBuildParams.channelId =
            NotificationStyleUtil.getChannelId(context, notifyInfo.pushChannel, notifyBuildParams)

        /**
         * A null or unknown templateType, as well as "text", gives a plain text notification.
         * "rightPic" uses the bitmap only when one is set; with no bitmap it also falls back to
         * text.
         */
        val templateType = pushMessage?.cardSetPushMessage?.templateContent?.templateType
        val notification = when (templateType) {
            "text" -> {
                NotificationStyleUtil.buildTextNotification(context, notifyBuildParams, pendingIntent)
            }

            "rightPic" -> {
                notifyInfo.bitmap?.let {
                    NotificationStyleUtil.buildRightPicNotification(
                        context,
                        notifyBuildParams,
                        it,
                        pendingIntent
                    )
                } ?: NotificationStyleUtil.buildTextNotification(context, notifyBuildParams, pendingIntent)
            }

            else -> {
                NotificationStyleUtil.buildTextNotification(context, notifyBuildParams, pendingIntent)
            }
        }

        /**
         * Posting again with the same notifyId replaces the notification that is already shown
         * under that id.
         */
        notificationManager?.notify(notifyId, notification)
    }

    fun isNotifyEnabled(): Boolean {
        return true
    }

    // Launcher activity that is opened when a card-set notification is tapped
    private var jumpActivityName =
        if (DeviceUtils.isLowMagicVersion) {
            "com.${DeviceUtils.EM_VENDOR}.android.launcher.hiboard.push.JumpHiBoardActivity"
        } else {
            "com.hihonor.android.launcher.push.JumpActivity"
        }

    /**
     * Posts one card-set notification whose content comes from the builder lambda. The notifyId is
     * used as the notification id and also as the PendingIntent request code.
     */
    fun notifyServiceIdEvent(
        context: Context,
        pushMessage: PushMessage?,
        notifyId: Int,
        btnText: String?,
        callback: IConditionsCallback?,
        builder: (NotifyInfo) -> NotifyInfo
    ) {
        val notifyInfo = builder.invoke(NotifyInfo())
        Logger.d(TAG, "notifyServiceIdEvent-> notifyInfo:%s", notifyInfo)
        if (!isNotifyEnabled()) return

        val notifyStyles = notifyInfo.notifyStyles
        val groupStrategy = notifyInfo.groupStrategy
        // Computed once and used for both the log line and the funnel "extra" field.
        val messageSetting = CardTrackUtils.buildMessageSetting(notifyStyles, groupStrategy).toString()
        Logger.d(
            TAG,
            "notifyServiceIdEvent-> track notifyStyles:%s, groupStrategy:%s, extra:%s",
            notifyStyles,
            groupStrategy,
            messageSetting
        )

        // The funnel event is reported before any of the notification work below begins.
        callback?.onPushFunnelCallback("880501129") {
            LinkedHashMap<String, String>().apply {
                this["stage"] = "2"
                this["msg_src"] = pushMessage?.messageSource ?: ""
                this["msg_id"] = notifyInfo.messageInstanceId ?: ""
                this["batch_id"] = pushMessage?.batchId ?: ""
                // Examples: a null btnText gives "0". "nps" gives "1" because the match ignores
                // case. Any other text, such as "OK", gives "-1".
                this["type"] = when {
                    btnText == null -> "0"
                    "NPS".equals(btnText, ignoreCase = true) -> "1"
                    else -> "-1"
                }
                this["report_info"] = pushMessage?.reportInfo ?: ""
                this["extra"] = messageSetting
            }
        }

        // Building, posting and the bookkeeping steps all run inside this block, under the given
        // tag.
        SafeExecutor.safelyDo("notifyCardSetEvent") {
            val intent = Intent()
            val comp = ComponentName("com.hihonor.android.launcher", jumpActivityName)
            intent.component = comp
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK,
            // which works only together with NEW_TASK, clears any existing task before the
            // activity opens.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)

            // notifyId is stored as a string, and pushTime is the posting time in milliseconds
            // since the epoch.
            val bundle = Bundle().apply {
                putString("fromSource", notifyInfo.fromSource)
                putString("messageSource", notifyInfo.messageSource)
                putString("messageInstanceId", notifyInfo.messageInstanceId)
                putString("action", notifyInfo.action)
                putString("notifyId", notifyId.toString())
                putString("notifySytle", pushMessage?.messageSource)
                putString("reportInfo", pushMessage?.reportInfo)
                putString("batchId", pushMessage?.batchId)
                putString("biTag", pushMessage?.biTag)
                putString("pushTime", System.currentTimeMillis().toString())
                putBoolean("isFromPush", true)
                putString("serviceId", notifyInfo.serviceId)
                putString("cardId", notifyInfo.cardId)
                putString("weight", notifyInfo.weight)
                putString("cardSetId", notifyInfo.cardSetId)
            }
            intent.putExtras(bundle)

            // From Android 12 (S) onward, a PendingIntent must declare whether it is mutable, so
            // FLAG_IMMUTABLE is added there.
            val flag = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                }

                else -> PendingIntent.FLAG_UPDATE_CURRENT
            }

            // Different notifyIds give different PendingIntents. Reusing an id with
            // FLAG_UPDATE_CURRENT replaces the extras of the earlier intent.
            val pendingIntent = PendingIntent.getActivity(context, notifyId, intent, flag)
            createNotification(notifyInfo, pushMessage, context, pendingIntent, notifyId)

            // A CopyOnWriteArrayList loop reads a snapshot of the list, so removing entries here
            // does not disturb the iteration.
            cardSetPushIds.forEach {
                if (it.cardSetId == notifyInfo.cardSetId) cardSetPushIds.remove(it)
            }
            cardSetPushIds.add(
                CardSetPushId(
                    serviceId = notifyInfo.serviceId,
                    cardId = notifyInfo.cardId,
                    cardSetId = notifyInfo.cardSetId,
                    weight = notifyInfo.weight,
                    batchId = notifyInfo.batchId,
                    reportInfo = notifyInfo.reportInfo
                )
            )
            // Set only after createNotification has returned within this block.
            hasFirstPush = true
            CardSetPushEventManager.getInstance().onPushNotify(notifyInfo)
        }
    }

    /**
     * Cancels every notification recorded for messageSource and reports each notify id and card
     * set id to onFinish.
     */
    fun cancelMessageSource(
        context: Context,
        messageSource: String,
        needAsyncTask: Boolean,
        onFinish: ((notifyId: Int, cardSetId: String) -> Unit)
    ) {
        // Cleared right away, before the block below runs and whether or not it finishes.
        anchorCardIdInfos.clear()
        SafeExecutor.safelyDo("cancelAllMessageSourceEvent") {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // Keys are notification ids and values are card set ids, as the onFinish call shows.
            val uniqueMap =
                NotifyIdUtils.getNotifyIdMapByValue(messageSource)
            for ((key, value) in uniqueMap.entries) {
                notificationManager?.cancel(key)
                // needAsyncTask is passed through to NotifyIdUtils unchanged.
                NotifyIdUtils.removeNotifyId(messageSource, value, key, needAsyncTask)
                onFinish.invoke(key, value)
            }
        }
    }

    /**
     * Example: a weightStr of "3" matches entries whose weight is 3. An entry is removed only when
     * both its cardSetId and its weight match.
     */
    private fun removeAnchorCardIdInfo(cardSetId: String?, weightStr: String?) {
        anchorCardIdInfos.forEach {
            if (it.cardSetId == cardSetId && it.weight == NumberUtils.toIntSafely(weightStr)) {
                anchorCardIdInfos.remove(it)
            }
        }
    }

    @SuppressLint("ListDetector")
    fun cancelAllLocalMessageSource(
        context: Context,
        messageSource: String,
        onFinish: ((notifyId: Int, cardSetId: String) -> Unit)
    ) {
        // Like cancelMessageSource, but it gets its ids from getNotifyIdMap and clears the anchor
        // list only after the loop, inside the block.
        SafeExecutor.safelyDo("cancelAllLocalMessageSourceEvent") {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val uniqueMap =
                NotifyIdUtils.getNotifyIdMap(messageSource)
            for ((key, value) in uniqueMap.entries) {
                notificationManager?.cancel(key)
                NotifyIdUtils.removeNotifyId(messageSource, value, key)
                // The stored value may carry a suffix after "_", and only the part before it is
                // reported. For example, "abc_2" gives "abc".
                onFinish.invoke(key, value.split("_")[0])
            }
            anchorCardIdInfos.clear()
        }
    }

    /**
     * Cancels the card-set push notifications that NotifyIdUtils finds for the given weight and
     * card set id.
     */
    fun cancelResourceId(context: Context, weightStr: String?, specifiedCardSetId: String?) {
        SafeExecutor.safelyDo("cancelResourceIdEvent") {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val uniqueMap = NotifyIdUtils
                .getNotifyIdAndResourceIdAndUniqueIdByCardSetId(
                    weightStr,
                    specifiedCardSetId,
                    MESSAGE_SOURCE_CARD_SET_PUSH
                )
            for (entry in uniqueMap) {
                Logger.d("UiUtils", "cancelEvent getNotifyIdAndResourceIdAndUniqueIdByCardSetId uniqueMap = $entry")
                // The resource id is the second comma-separated part of the key. For example,
                // "a,b" gives "b", and a key with no comma gives "".
                val resourceId = entry.key.split(",").run { if (size > 1) get(1) else "" }
                val uniqueIds = entry.value
                Logger.d("UiUtils", "cancelEvent getNotifyIdAndResourceIdAndUniqueIdByCardSetId uniqueId = $uniqueIds")
                notificationManager?.cancel(uniqueIds)
                NotifyIdUtils.removeNotifyId(
                    messageSource = MESSAGE_SOURCE_CARD_SET_PUSH,
                    resourceId = resourceId,
                    notifyId = uniqueIds
                )
                // Runs once per entry with the same arguments each time, so only the first call
                // can remove matching anchor entries.
                removeAnchorCardIdInfo(specifiedCardSetId, weightStr)
            }
        }
    }
}
