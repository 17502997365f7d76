/*
 * Turns a pushed NotificationBarInfo into a system notification whose tap opens a launcher
 * activity, with the message's identifiers passed as extras. notifyServiceIdEvent hands off to
 * showNotification, which resolves the NotificationManager, a channel id and one PendingIntent,
 * then dispatches on messageSource to the text, right-picture or big-picture builder. The picture
 * builders post only once loadBitmap returns a non-null bitmap. The numeric notifyId serves as the
 * PendingIntent request code and the notification id, and it keys notifyDataCache so that
 * cancelNotificationById can later find the message source whose stored notify ids to clear. Each
 * shown message is also reported to the push funnel and written to CacheStore under its notifyId.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.CacheStore
import unnamed.DispatcherHolder
import unnamed.FastAppTrackHelper
import unnamed.FastAppTrackerUtils
import unnamed.NotificationStyleUtil
import unnamed.NotifyIdUtils
import unnamed.SafelyUtil2

/**
 * 服务号消息处理
 */
class NotificationController {

    /**
     * Maps the integer form of notifyId to the info last shown under it. showNotification fills it
     * and cancelNotificationById reads it. Entries stay until the same id is shown again, which
     * overwrites the earlier info.
     */
    val notifyDataCache = HashMap<Int, NotificationBarInfo>()

    companion object {
        private const val PKG_LAUNCHER = "com.hihonor.android.launcher"
        private const val PUSH_NAME = "other"
        // Target activity for notification taps, evaluated once on first use. It picks the
        // vendor-prefixed hiboard class when DeviceUtils.isLowMagicVersion() is true and the
        // launcher push class otherwise.
        private val CLASS_LAUNCHER: String by lazy {
            if (DeviceUtils.isLowMagicVersion())
                "com.${DeviceUtils.EM_VENDOR}.android.launcher.hiboard.push.JumpHiBoardActivity"
            else
                "com.hihonor.android.launcher.push.JumpActivity"
        }

        // Every caller gets the same controller, so the cache filled when showing is the one read
        // when cancelling.
        val instance: NotificationController
            get() = Helper.instance
    }

    /**
     * Holds the single controller; as a Kotlin object it is created on first access, which the
     * instance getter triggers.
     */
    object Helper {
        val instance = NotificationController()
    }

    /**
     * Builds the tap action: an explicit VIEW intent to the launcher component, carrying the
     * message ids, report info and the fixed fromSource and action markers. CLEAR_TASK plus
     * NEW_TASK are set so the activity can start from a non-activity context in a fresh task.
     */
    private fun getPendingIntent(
        it: NotificationBarInfo,
        notifyId: String,
        context: Context
    ): PendingIntent {
        val intent = Intent().apply {
            component = ComponentName(PKG_LAUNCHER, CLASS_LAUNCHER)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            action = Intent.ACTION_VIEW
            addCategory(Intent.CATEGORY_DEFAULT)
            val bundle = Bundle()
            bundle.putString("fromSource", "jump_fast_app")
            bundle.putString("serviceId", it.serviceId)
            bundle.putString("action", "-777")
            bundle.putString("messageInstanceId", it.messageInstanceId)
            bundle.putString("batchId", it.batchId)
            notifyId.let { s -> bundle.putString("notifyId", s) }
            bundle.putString("batchId", it.batchId)
            bundle.putString("reportInfo", it.reportInfo)
            bundle.putString("biTag", it.biTag)
            // pushTime records when this intent is built, not when the push arrived.
            bundle.putString("pushTime", System.currentTimeMillis().toString())
            bundle.putBoolean("isFromPush", true)
            putExtras(bundle)
        }

        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there. FLAG_UPDATE_CURRENT makes a later intent with the same request code replace
        // the extras of the earlier one.
        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        // The request code is the numeric notifyId, so each numeric id gets its own PendingIntent.
        // A non-numeric id falls back to -1, which all such ids share, so each one replaces the
        // previous one's extras.
        return PendingIntent.getActivity(
            context,
            NumberUtils.toIntSafely(notifyId) ?: -1,
            intent,
            flag
        )
    }

    /**
     * Posts a large-image notification. Nothing is posted when pictureUrl is null or empty, when
     * loadBitmap yields null, or when the title or content is missing.
     */
    private fun showBigPictureNotification(
        notifyId: String,
        notificationManager: NotificationManager,
        notificationBarInfo: NotificationBarInfo,
        channelId: String,
        pendingIntent: PendingIntent
    ) {
        if (notificationBarInfo.pictureUrl?.isNotEmpty() == true) {
            NotificationStyleUtil.loadBitmap(
                AppContext.getGlobalContext(),
                notificationBarInfo.pictureUrl
            ) { bitmap ->
                if (bitmap != null) {
                    // Title and content are both required. If either is null no params are built,
                    // and the let chain below posts nothing.
                    val notifyBuildParams =
                        if (notificationBarInfo.messageTitle != null && notificationBarInfo.messageContent != null) {
                            NotificationStyleUtil.NotifyBuildParams(
                                title = notificationBarInfo.messageTitle!!,
                                titleColor = notificationBarInfo.titleColor,
                                subTitle = notificationBarInfo.messageSubTitle,
                                content = notificationBarInfo.messageContent!!,
                                channelId = channelId,
                                smallIconResId = R.drawable.app_icon,
                                notifyStyles = notificationBarInfo.notifyStyles,
                                groupTitle = notificationBarInfo.groupStrategy?.groupTitle,
                                groupStrategy = notificationBarInfo.groupStrategy?.groupStrategy,
                                groupId = notificationBarInfo.groupStrategy?.groupId,
                            )
                        } else null

                    val notification = notifyBuildParams?.let {
                        NotificationStyleUtil.buildBigPictureNotification(
                            AppContext.getGlobalContext(),
                            it,
                            bitmap,
                            pendingIntent
                        )
                    }
                    // Posts under the integer notifyId. For example, "1024" posts as id 1024,
                    // while "abc" parses to null and the notification is dropped.
                    notification?.let { n -> NumberUtils.toIntSafely(notifyId)?.let { notificationManager.notify(it, n) } }
                }
            }
        }
    }

    /**
     * Follows the same flow as the big-picture path, but hands the bitmap to
     * buildRightPicNotification, which builds the right-picture style.
     */
    private fun showRightPictureNotification(
        notifyId: String,
        notificationManager: NotificationManager,
        notificationBarInfo: NotificationBarInfo,
        channelId: String,
        pendingIntent: PendingIntent
    ) {
        if (notificationBarInfo.pictureUrl?.isNotEmpty() == true) {
            NotificationStyleUtil.loadBitmap(
                AppContext.getGlobalContext(),
                notificationBarInfo.pictureUrl
            ) { bitmap ->
                if (bitmap != null) {
                    val notifyBuildParams =
                        if (notificationBarInfo.messageTitle != null && notificationBarInfo.messageContent != null) {
                            NotificationStyleUtil.NotifyBuildParams(
                                title = notificationBarInfo.messageTitle!!,
                                titleColor = notificationBarInfo.titleColor,
                                subTitle = notificationBarInfo.messageSubTitle,
                                content = notificationBarInfo.messageContent!!,
                                channelId = channelId,
                                smallIconResId = R.drawable.app_icon,
                                notifyStyles = notificationBarInfo.notifyStyles,
                                groupTitle = notificationBarInfo.groupStrategy?.groupTitle,
                                groupStrategy = notificationBarInfo.groupStrategy?.groupStrategy,
                                groupId = notificationBarInfo.groupStrategy?.groupId
                            )
                        } else null

                    val notification = notifyBuildParams?.let {
                        NotificationStyleUtil.buildRightPicNotification(
                            AppContext.getGlobalContext(),
                            it,
                            bitmap,
                            pendingIntent
                        )
                    }
                    notification?.let { n -> NumberUtils.toIntSafely(notifyId)?.let { notificationManager.notify(it, n) } }
                }
            }
        }
    }

    /**
     * Text-only variant: no image is loaded, so the notification is posted immediately once the
     * title and content are present.
     */
    private fun showTextNotification(
        notifyId: String,
        notificationManager: NotificationManager,
        notificationBarInfo: NotificationBarInfo,
        channelId: String,
        pendingIntent: PendingIntent
    ) {
        val notifyBuildParams =
            if (notificationBarInfo.messageTitle != null && notificationBarInfo.messageContent != null) {
                NotificationStyleUtil.NotifyBuildParams(
                    title = notificationBarInfo.messageTitle!!,
                    titleColor = notificationBarInfo.titleColor,
                    subTitle = notificationBarInfo.messageSubTitle,
                    content = notificationBarInfo.messageContent!!,
                    channelId = channelId,
                    smallIconResId = R.drawable.app_icon,
                    notifyStyles = notificationBarInfo.notifyStyles,
                    groupTitle = notificationBarInfo.groupStrategy?.groupTitle,
                    groupStrategy = notificationBarInfo.groupStrategy?.groupStrategy,
                    groupId = notificationBarInfo.groupStrategy?.groupId
                )
            } else null

        val notification = notifyBuildParams?.let {
            NotificationStyleUtil.buildTextNotification(
                AppContext.getGlobalContext(),
                it,
                pendingIntent
            )
        }
        notification?.let { n -> NumberUtils.toIntSafely(notifyId)?.let { notificationManager.notify(it, n) } }
    }

    private fun showNotification(
        context: Context,
        notificationBarInfo: NotificationBarInfo,
        notifyId: String
    ) {
        SafelyUtil2.runSafely("fastAppServiceIdEvent") {
            Logger.d("NotificationController", "showNotification-> notificationBarInfo:%s", notificationBarInfo)
            // These params are used only to choose the channel. Each show method builds its own
            // params with the resolved channelId.
            val notifyBuildParams =
                if (notificationBarInfo.messageTitle != null && notificationBarInfo.messageContent != null) {
                    NotificationStyleUtil.NotifyBuildParams(
                        title = notificationBarInfo.messageTitle!!,
                        content = notificationBarInfo.messageContent!!,
                        channelId = "",
                        smallIconResId = R.drawable.app_icon,
                        messageSource = notificationBarInfo.messageSource,
                        notifyStyles = notificationBarInfo.notifyStyles,
                        groupTitle = notificationBarInfo.groupStrategy?.groupTitle,
                        groupStrategy = notificationBarInfo.groupStrategy?.groupStrategy,
                        groupId = notificationBarInfo.groupStrategy?.groupId
                    )
                } else null

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // The channel is derived from the PUSH_NAME group and the params above, which may be
            // null when the title or content is missing.
            val channelId =
                NotificationStyleUtil.getChannelId(context, PUSH_NAME, notifyBuildParams)
            // The same PendingIntent is used by whichever style is chosen below.
            val pendingIntent = getPendingIntent(notificationBarInfo, notifyId, context)

            // A messageSource that matches none of the three branches posts nothing, yet the info
            // is still cached, tracked and stored below.
            when (notificationBarInfo.messageSource) {
                "honorboardFastServicePureText" -> {
                    notificationManager?.let {
                        showTextNotification(
                            notifyId,
                            it,
                            notificationBarInfo,
                            channelId,
                            pendingIntent
                        )
                    }
                }

                "honorboardFastServiceRightSmallPic" -> {
                    notificationManager?.let {
                        showRightPictureNotification(
                            notifyId,
                            it,
                            notificationBarInfo,
                            channelId,
                            pendingIntent
                        )
                    }
                }

                "honorboardFastServiceBigPic" -> {
                    notificationManager?.let {
                        showBigPictureNotification(
                            notifyId,
                            it,
                            notificationBarInfo,
                            channelId,
                            pendingIntent
                        )
                    }
                }
            }
            // Cached even when the chosen builder posts nothing or posts later after the bitmap
            // loads, so a cancel can still resolve the message source.
            NumberUtils.toIntSafely(notifyId)?.let {
                notifyDataCache[it] = notificationBarInfo
            }
            val extra = FastAppTrackerUtils
                .buildMessageSetting(
                    notificationBarInfo.notifyStyles,
                    notificationBarInfo.groupStrategy
                ).toString()
            Logger.d("NotificationController", "showNotification-> notifyStyles:%s groupStrategy:%s extra:%s", notificationBarInfo.notifyStyles, notificationBarInfo.groupStrategy, extra)
            // Funnel event "2" is recorded with the style and grouping settings serialized as the
            // extra.
            FastAppTrackHelper.instance.recordPushFunnel(
                "2",
                notificationBarInfo,
                extra
            )
            // The JSON copy is written to CacheStore on a new coroutine on the default dispatcher,
            // so showNotification returns before the write completes. The scope is not retained,
            // so the job cannot be cancelled from here.
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                CacheStore.put(notifyId, notificationBarInfo.toJson(notificationBarInfo.javaClass))
            }
        }
    }

    /**
     * Cancels the posted notification for notifyId. If this instance showed that id, it then
     * removes every stored notify id of the same message source, passing deletePreference = true.
     * A non-numeric id cancels nothing and clears nothing.
     */
    fun cancelNotificationById(context: Context, notifyId: String) {
        SafelyUtil2.runSafely("cancelAllLocalMessageSourceEvent") {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            NumberUtils.toIntSafely(notifyId)?.let {
                notificationManager?.cancel(it)
            }
            val notificationBarInfo = NumberUtils.toIntSafely(notifyId)?.let {
                notifyDataCache[it]
            }
            // Clearing is done per message source, not per id: cancelling one notification drops
            // the stored ids of every message from that source.
            notificationBarInfo?.let {
                // 取消所有消息
                NotifyIdUtils.getNotifyIdMap(it.messageSource).forEach { (index, id) ->
                    NotifyIdUtils.removeNotifyId(
                        notificationBarInfo.messageSource,
                        id,
                        index,
                        deletePreference = true
                    )
                }
            }
        }
    }

    /**
     * Public entry point for a service push; it only forwards to showNotification with the
     * arguments reordered.
     */
    fun notifyServiceIdEvent(
        context: Context,
        notifyId: String,
        notificationBarInfo: NotificationBarInfo
    ) {
        showNotification(context, notificationBarInfo, notifyId)
    }
}
