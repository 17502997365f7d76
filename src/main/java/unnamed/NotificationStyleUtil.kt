/*
 * Builds notification channels and NotificationCompat notifications from a NotifyBuildParams. The
 * notifyStyles list drives both the channel and the builder priority: "1" turns on vibration and
 * "2" turns on sound. getChannelId creates or looks up the channel, and the caller then stores the
 * id in channelId. The build functions fill a builder and apply priority, then grouping, then the
 * title, which may be colored. loadBitmap fetches an image through Glide and returns it to a
 * callback, so the image can be passed to the picture builders.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.hihonor.intelligent.utils.R
import com.hihonor.servicecore.utils.NumberUtils
import com.bumptech.glide.request.target.CustomTarget

object NotificationStyleUtil {

    private const val TAG = "NotificationStyleUtil"

    /**
     * 创建通知渠道
     */
    private fun createNotificationChannel(
        context: Context,
        pushChannel: String, notifyBuildParams: NotifyBuildParams?
    ): NotificationChannel? {
        // With null styles, vibrate is false and sound is true, the same result as a list that
        // holds "2" only.
        val styles = notifyBuildParams?.notifyStyles ?: null
        val vibrate = styles?.contains("1") ?: false
        val sound =
            styles?.contains("2") ?: true
        var channel: NotificationChannel? = null
        // Below API 26 no channel is built and null is returned, so getChannelId gives "".
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            var importance = NotificationManager.IMPORTANCE_HIGH
            var visibility = -1

            // Example: with sound on, importance stays HIGH and visibility is public. With only
            // vibrate, importance is DEFAULT and visibility keeps -1. With neither, importance is
            // LOW.
            if (sound) {
                visibility = Notification.VISIBILITY_PUBLIC
            } else {
                importance = if (vibrate) {
                    NotificationManager.IMPORTANCE_DEFAULT
                } else {
                    NotificationManager.IMPORTANCE_LOW
                }
            }

            // Each of the four vibrate and sound combinations has its own id, so channels with
            // different settings never share an id. For example, null styles give "0002".
            val channelID = when {
                vibrate && sound -> "0004"
                !vibrate && sound -> "0002"
                vibrate && !sound -> "0003"
                else -> "0001"
            }
            val channelName = when {
                vibrate && sound -> context.getString(R.string.general_notification)
                !vibrate && sound -> context.getString(R.string.news_push_notification)
                vibrate && !sound -> context.getString(R.string.message_push_notification)
                else -> context.getString(R.string.marketing_notification)
            }
            // The pushChannel name given here is replaced on the next line by the localized
            // resource name for the combination.
            val notificationChannel =
                NotificationChannel(channelID, pushChannel, importance)
            notificationChannel.name = channelName
            notificationChannel.enableLights(sound)
            notificationChannel.lightColor = Color.RED

            notificationChannel.enableVibration(vibrate)
            notificationChannel.lockscreenVisibility = visibility
            notificationChannel.setShowBadge(true)
            notificationChannel.setBypassDnd(true)
            // Clearing the sound makes the channel silent. A sound channel keeps the platform
            // default sound.
            if (!sound) {
                notificationChannel.setSound(null, null)
            }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // The channel is registered only when no channel with this id exists. Either way the
            // locally built object is returned, and only its id is used by getChannelId.
            channel = notificationManager?.getNotificationChannel(channelID)
            if (null == channel) {
                com.hihonor.servicecore.utils.Logger.i(
                    "UiUtils",
                    "getNotificationChannel(channelID) == null"
                )
                notificationManager?.createNotificationChannel(notificationChannel)
            }
            channel = notificationChannel
        }
        return channel
    }

    /**
     * Returns the channel id on API 26 and above, and "" on older versions or when no channel
     * object is available.
     */
    fun getChannelId(context: Context, pushChannel: String, notifyBuildParams: NotifyBuildParams?): String {
        var channelId = ""
        val channel = createNotificationChannel(context, pushChannel, notifyBuildParams)
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            channelId = channel?.id ?: ""
        }
        return channelId
    }

    /**
     * The span covers only the original text, so the added trailing space stays uncolored. A color
     * string that Color.parseColor cannot read makes it throw.
     */
    private fun getSpannableString(color: String, text: String): SpannableString {
        com.hihonor.servicecore.utils.Logger.i(TAG, "getSpannableString::color=$color")
        val span: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor(color))
        val builder = SpannableString("$text ")
        builder.setSpan(span, 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * 设置分组策略参数
     * groupStrategy为1时以时间戳为分组id
     * groupStrategy为2且消息来源为honorboardFeed时，先发送分组摘要通知
     */
    private fun applyGroup(
        context: Context,
        notifyBuildParams: NotifyBuildParams,
        builder: NotificationCompat.Builder,
    ) {
        // Only groupStrategy "1" or "2" sets a group. Any other value, including null, leaves the
        // notification ungrouped.
        val groupStrategy = notifyBuildParams.groupStrategy
        var groupId = notifyBuildParams.groupId
        // For the feed source with strategy "2", a low-priority group summary is built and posted
        // here. So it is already showing before the caller gets the member notification.
        if (notifyBuildParams.messageSource == "honorboardFeed" && groupStrategy == "2") {
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            val summary = NotificationCompat.Builder(context, notifyBuildParams.channelId)
                .setGroup(notifyBuildParams.groupId)
                .setSmallIcon(notifyBuildParams.smallIconResId)
                .setAutoCancel(true)
                .setSubText(notifyBuildParams.groupTitle)
                .setGroupSummary(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build()
            // The summary is posted under the id that NumberUtils.toIntSafely returns for "1". It
            // is not posted if that call returns null.
            NumberUtils.toIntSafely("1")?.let { id ->
                notificationManager.notify(id, summary)
            }
        }
        if (groupStrategy == "1") {
            // A new timestamp for each call, so under strategy "1" every notification forms its
            // own group and any groupId passed in is ignored.
            groupId = System.currentTimeMillis().toString()
        }
        if (groupStrategy == "1" ||
            groupStrategy == "2"
        ) {
            builder.setGroup(groupId)
        }
    }

    /**
     * 根据推送样式设置通知的优先级和锁屏可见性
     */
    private fun applyPriority(
        notifyBuildParams: NotifyBuildParams,
        builder: NotificationCompat.Builder
    ) {
        // Priority follows the same rules as the channel. Example: null styles make contains("2")
        // null, which is not false, so priority is HIGH. Styles ["1"] give DEFAULT and a secret
        // lock-screen visibility. An empty list gives LOW.
        val vibrate = (notifyBuildParams.notifyStyles?.contains("1") == true)
        if (notifyBuildParams.notifyStyles?.contains("2") == false) {
            if (vibrate) {
                builder.setVisibility(NotificationCompat.VISIBILITY_SECRET)
                builder.priority = NotificationCompat.PRIORITY_DEFAULT
            } else {
                builder.priority = NotificationCompat.PRIORITY_LOW
            }
        } else {
            builder.priority = NotificationCompat.PRIORITY_HIGH
        }
    }

    /**
     * 构建右侧大图
     */
    fun buildRightPicNotification(
        context: Context,
        notifyBuildParams: NotifyBuildParams,
        rightBitmap: Bitmap,
        pendingIntent: PendingIntent
    ): Notification {
        // The image goes in as the large icon, which shows beside the text. A null subTitle falls
        // back to groupTitle through the elvis.
        val builder =
            NotificationCompat.Builder(context, notifyBuildParams.channelId)
                .setSubText(notifyBuildParams.subTitle ?: notifyBuildParams.groupTitle)
                .setContentText(notifyBuildParams.content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(notifyBuildParams.smallIconResId)
                .setAutoCancel(true)
                .setLargeIcon(rightBitmap)
                .setContentIntent(pendingIntent)

        // An empty subTitle would pass the elvis above, so it is swapped here for groupTitle as
        // well. Example: subTitle "" with groupTitle "News" shows "News".
        if (notifyBuildParams.subTitle == "") {
            builder.setSubText(notifyBuildParams.groupTitle)
        }
        // Priority and grouping are applied before build, so the feed summary from applyGroup is
        // posted even if the title step later throws.
        applyPriority(notifyBuildParams, builder)
        applyGroup(context, notifyBuildParams, builder)
        // A non-empty titleColor gives a colored SpannableString title. A null or empty one gives
        // the plain title.
        return if (!notifyBuildParams.titleColor.isNullOrEmpty()) {
            com.hihonor.servicecore.utils.Logger.i(
                TAG,
                "buildNotificationWithRightPic::color=${notifyBuildParams.titleColor}"
            )
            builder.setContentTitle(
                getSpannableString(
                    notifyBuildParams.titleColor, notifyBuildParams.title
                )
            ).build()
        } else {
            builder.setContentTitle(notifyBuildParams.title).build()
        }
    }

    /**
     * 构建底部大图
     */
    fun buildBigPictureNotification(
        context: Context,
        notifyBuildParams: NotifyBuildParams,
        bigBitmap: Bitmap,
        pendingIntent: PendingIntent
    ): Notification {
        // Same flow as buildRightPicNotification, but the image is shown expanded through
        // BigPictureStyle and no explicit timestamp is set.
        val builder =
            NotificationCompat.Builder(context, notifyBuildParams.channelId)
                .setContentText(notifyBuildParams.content)
                .setSubText(notifyBuildParams.subTitle ?: notifyBuildParams.groupTitle)
                .setSmallIcon(notifyBuildParams.smallIconResId)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigBitmap))
                .setContentIntent(pendingIntent)

        if (notifyBuildParams.subTitle == "") {
            builder.setSubText(notifyBuildParams.groupTitle)
        }
        applyPriority(notifyBuildParams, builder)
        applyGroup(context, notifyBuildParams, builder)
        return if (!notifyBuildParams.titleColor.isNullOrEmpty()) {
            com.hihonor.servicecore.utils.Logger.i(
                TAG,
                "buildNotificationWithBigPic::color=${notifyBuildParams.titleColor}"
            )
            builder.setContentTitle(
                getSpannableString(
                    notifyBuildParams.titleColor, notifyBuildParams.title
                )
            ).build()
        } else {
            builder.setContentTitle(notifyBuildParams.title).build()
        }
    }

    /**
     * 构建文字通知
     */
    fun buildTextNotification(
        context: Context,
        notifyBuildParams: NotifyBuildParams,
        pendingIntent: PendingIntent
    ): Notification {
        // Text-only version of the same flow: there is no image, and the subtitle, priority,
        // grouping and title color rules are the same.
        val builder =
            NotificationCompat.Builder(context, notifyBuildParams.channelId)
                .setSubText(notifyBuildParams.subTitle ?: notifyBuildParams.groupTitle)
                .setContentText(notifyBuildParams.content)
                .setSmallIcon(notifyBuildParams.smallIconResId)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

        if (notifyBuildParams.subTitle == "") {
            builder.setSubText(notifyBuildParams.groupTitle)
        }
        applyPriority(notifyBuildParams, builder)
        applyGroup(context, notifyBuildParams, builder)
        return if (!notifyBuildParams.titleColor.isNullOrEmpty()) {
            com.hihonor.servicecore.utils.Logger.i(
                TAG,
                "buildNotificationWithText::color=${notifyBuildParams.titleColor}"
            )
            builder.setContentTitle(
                getSpannableString(
                    notifyBuildParams.titleColor, notifyBuildParams.title
                )
            ).build()
        } else {
            builder.setContentTitle(notifyBuildParams.title).build()
        }
    }

    /**
     * 加载图片
     */
    internal fun loadBitmap(context: Context, imageUrl: String, callBack: (Bitmap?) -> Unit) {
        // callBack gets the loaded bitmap. When the load fails or is cleared it gets the error or
        // placeholder drawable converted to a bitmap, or null if there is none.
        Glide.with(context).asBitmap()
            .load(imageUrl).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callBack(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callBack(errorDrawable?.toBitmap())
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    callBack(placeholder?.toBitmap())
                }

            })
    }

    /**
     * 通知样式构建参数
     */
    data class NotifyBuildParams(
        val title: String,
        val titleColor: String? = null,
        val subTitle: String? = null,
        val content: String,
        var channelId: String,
        val smallIconResId: Int,
        val messageSource: String? = null,
        val notifyStyles: List<String>? = null,
        val groupTitle: String? = null,
        val groupStrategy: String? = null,
        /**
         * 分组id
         */
        val groupId: String? = null
    )
}
