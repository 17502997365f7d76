/*
 * Builds and posts push notifications in three layouts (large picture, picture on the right, plain
 * text) that open a launcher activity when tapped. sendNotification is the entry point. It
 * reserves a notification id through NotifyIdUtils and writes a channel id into the caller's
 * params object. It then builds the tap PendingIntent and either loads an image with Glide and
 * posts from the load callback, or posts plain text at once. Every layout goes through
 * buildNotification, which maps the style, priority, visibility and grouping fields of
 * NotificationParams onto a NotificationCompat builder.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.DeviceUtils

object NotificationUtil {
    /**
     * Computed once, on the first jump intent, and then reused for the life of the process; which
     * class name is chosen depends only on DeviceUtils.isLowMagicVersion at that moment, with
     * EM_VENDOR put into the package path.
     */
    private val launcherActivity by lazy {
        if (DeviceUtils.isLowMagicVersion()) {
            "com.${DeviceUtils.EM_VENDOR}.android.launcher.hiboard.push.JumpHiBoardActivity"
        } else {
            "com.hihonor.android.launcher.push.JumpActivity"
        }
    }

    /**
     * describe: 构建Notification，根据参数设置渲染样式、优先级、可见性与分组
     * @param context
     * @param params 通知渲染样式可定义的参数合集
     * @param pendingIntent 通知栏点击跳转intent
     * @param showRightImg 控制通知是否显示右侧图片
     * @param showLargeImg 控制通知是否显示大图
     * @param largeBitmap (bigPicture)大图图片所使用的图片bitmap
     * @return （通知）
     */
    private fun buildNotification(
        context: Context,
        params: NotificationParams,
        pendingIntent: PendingIntent,
        showRightImg: Boolean = false,
        showLargeImg: Boolean = false,
        largeBitmap: Bitmap? = null,
    ): Notification {
        // A null or blank subTitle falls back to groupTitle, so the sub text is still null or
        // blank when both are missing.
        val contentText = if (params.subTitle.isNullOrBlank()) {
            params.groupTitle
        } else {
            params.subTitle
        }

        val builder = NotificationCompat.Builder(context, params.channelId)
            // 设置小圆点上方辅助标题
            .setSubText(contentText)
            // 设置下方子内容
            .setContentText(params.content)
            // 设置小图标
            .setSmallIcon(params.smallIconResId)
            // 设置点击通知栏后跳转参数
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // A non-blank titleColor goes to Color.parseColor, which throws IllegalArgumentException
        // for a string it cannot parse; that exception is not caught here or by the callers in
        // this object.
        if (params.titleColor.isNullOrBlank()) {
            // 设置未格式化标题
            builder.setContentTitle(params.title)
        } else {
            // 对通知栏标题进行着色
            builder.setContentTitle(buildColoredTitle(params.titleColor ?: "", params.title))
        }
        // largeBitmap may be null here, which leaves the notification without a large icon.
        if (showRightImg) {
            builder.setLargeIcon(largeBitmap)
        }

        if (showLargeImg) {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(largeBitmap))
        }

        // notifyStyles含"1"：锁屏隐藏；含"2"或为空：高优先级且锁屏公开展示
        val isLock = params.notifyStyles?.contains("1") ?: false
        // Because VISIBILITY_PUBLIC is set after this when "2" is also present, a style string
        // such as "12" ends up public rather than secret.
        if (isLock) {
            builder.setVisibility(NotificationCompat.VISIBILITY_SECRET)
        }
        // Traces: null gives high priority and public; "1" gives default priority and secret; "2"
        // or "12" gives high priority and public; "3" gives low priority and leaves visibility at
        // the builder default.
        if (params.notifyStyles?.contains("2") ?: true) {
            // 重要：优先级升高，锁屏公开展示
            builder.priority = NotificationCompat.PRIORITY_HIGH
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        } else {
            if (isLock) {
                builder.priority = NotificationCompat.PRIORITY_DEFAULT
            } else {
                // 不重要：优先级降低
                builder.priority = NotificationCompat.PRIORITY_LOW
            }
        }

        // 根据分组策略groupStrategy决定是否分组
        // 若不为1或2，则不分组
        val groupStrategy = params.groupStrategy
        // 分组id
        var groupId = params.groupId
        // Strategy "1" replaces groupId with the current millisecond time, so each notification
        // normally gets its own group. Strategy "2" keeps params.groupId, so notifications that
        // share it stack together. Any other value, including null, leaves the notification
        // ungrouped.
        if (groupStrategy == "1") {
            // 若分组策略为1，组名groupId采用唯一id来进行区分
            groupId = System.currentTimeMillis().toString()
        }
        if (groupStrategy == "1" || groupStrategy == "2") {
            builder.setGroup(groupId)
        }
        return builder.build()
    }

    /**
     * describe: 通知栏点击跳转参数
     * @param context
     * @param notificationId
     * @param pushInfo 推送参数，用于点击跳转
     * @return （通知栏点击跳转意图）
     */
    private fun createJumpIntent(
        context: Context,
        notificationId: Int,
        pushInfo: PushInfo
    ): PendingIntent {
        val intent = Intent()
        // An explicit component means only this activity in the launcher package can receive the
        // tap.
        intent.component = ComponentName("com.hihonor.android.launcher", launcherActivity)
        // NEW_TASK is needed because the activity is started from a notification and not from an
        // activity; CLEAR_TASK replaces any task already open for it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val bundle = Bundle().apply {
            putString("fromSource", "jump_fast_app")
            putString("serviceId", pushInfo.serviceId)
            putString("action", "-777")
            putString("messageInstanceId", pushInfo.messageInstanceId)
            putString("batchId", pushInfo.batchId)
            putString("notifyId", notificationId.toString())
            putString("reportInfo", pushInfo.reportInfo)
            putString("biTag", pushInfo.biTag)
            // Records the time the intent was built, not the time of the tap.
            putString("pushTime", System.currentTimeMillis().toString())
            putBoolean("isFromPush", true)
        }
        intent.putExtras(bundle)
        // Android 12 and later reject a PendingIntent that sets neither FLAG_IMMUTABLE nor
        // FLAG_MUTABLE. FLAG_UPDATE_CURRENT overwrites the extras of an existing matching intent.
        val immutableFlag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        // Using notificationId as the request code keeps PendingIntents for different ids apart; a
        // reused id replaces the older intent's extras.
        return PendingIntent.getActivity(context, notificationId, intent, immutableFlag)
    }

    /**
     * describe: 通知栏标题着色
     * @param colorString 颜色代码
     * @param title 通知栏主标题
     * @return （着色后标题）
     */
    private fun buildColoredTitle(colorString: String, title: String): SpannableString {
        val colorSpan = ForegroundColorSpan(Color.parseColor(colorString))
        // The span covers only the title characters, so the appended space is left uncolored; for
        // example, "Hi" becomes "Hi " with the color on positions 0 to 2.
        val spannableString = SpannableString("$title ")
        spannableString.setSpan(colorSpan, 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    fun sendNotification(
        context: Context,
        notificationParams: NotificationParams,
        pushParams: PushInfo,
        trackCallback: () -> Unit
    ): String {
        // The id is saved before the manager and SDK checks, so it is reserved and returned even
        // when nothing is posted.
        val notificationID = NotifyIdUtils.saveNotifyId(
            pushParams.messageSource,
            pushParams.serviceId
        )
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        if (manager == null) {
            return notificationID.toString()
        }
        // Below Android O nothing is posted and trackCallback never runs, but the caller still
        // receives the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取通知通道
            val notifyBuildParams = NotificationStyleUtil.NotifyBuildParams(
                title = notificationParams.title,
                content = notificationParams.content,
                subTitle = "",
                channelId = "",
                smallIconResId = R.drawable.app_icon,
                notifyStyles = notificationParams.notifyStyles,
                groupStrategy = notificationParams.groupStrategy,
                groupTitle = notificationParams.groupTitle,
                groupId = notificationParams.groupId,
                messageSource = pushParams.messageSource
            )

            // Writes into the caller's params object, so the channel id found here is what
            // buildNotification later reads; the lookup params pass blank subTitle and channelId
            // with the "other" type.
            notificationParams.channelId =
                NotificationStyleUtil.getChannelId(context, "other", notifyBuildParams)

            val jumpIntent = createJumpIntent(context, notificationID, pushParams)
            // The two picture branches post later, from the Glide callback, so this method returns
            // before those notifications exist. An unknown messageSource is only logged, and
            // trackCallback is not called.
            when (pushParams.messageSource) {
                "honorboardFastServiceBigPic" -> {
                    // 构建大图样式通知
                    loadBitmap(context, notificationParams.imageUrl) {
                        val notification =
                            createBigPictureNotification(
                                context,
                                notificationParams,
                                jumpIntent,
                                it
                            )
                        Logger.d(
                            "NotificationUtil",
                            "sendNotification buildNotificationWithBigPicture: $notification"
                        )
                        // 显示Notification
                        manager.notify(notificationID, notification)
                        // trackCallback runs only after notify, so it never fires when no image or
                        // error drawable arrives.
                        trackCallback()
                    }
                }

                "honorboardFastServiceRightSmallPic" -> {
                    // 构建右侧伴图样式通知
                    loadBitmap(context, notificationParams.imageUrl) {
                        val notification =
                            createRightPictureNotification(
                                context,
                                notificationParams,
                                jumpIntent,
                                it
                            )
                        Logger.d(
                            "NotificationUtil",
                            "sendNotification buildNotificationWithRightPicture: $notification"
                        )
                        // 显示Notification
                        manager.notify(notificationID, notification)
                        trackCallback()
                    }
                }

                "honorboardFastServicePureText" -> {
                    // 构建纯文本样式通知
                    val notification =
                        createPureTextNotification(context, notificationParams, jumpIntent)
                    Logger.d(
                        "NotificationUtil",
                        "sendNotification buildNotificationWithText: $notification"
                    )
                    // 显示Notification
                    manager.notify(notificationID, notification)
                    trackCallback()
                }

                else -> {
                    // No notification is posted for this source, but the id saved above is still
                    // returned.
                    Logger.d(
                        "NotificationUtil",
                        "sendNotification error: unknow messageSource: ${pushParams.messageSource}"
                    )
                }
            }
        }
        return notificationID.toString()
    }

    /**
     * describe: 构建大图样式通知
     * @param context
     * @param params
     * @param pendingIntent 通知栏点击跳转intent
     * @param largeBitmap (BigPicture)大图所使用的bitmap
     * @return （大图样式的通知）
     */
    private fun createBigPictureNotification(
        context: Context,
        params: NotificationParams,
        pendingIntent: PendingIntent,
        largeBitmap: Bitmap?,
    ): Notification =
        buildNotification(context, params, pendingIntent, false, true, largeBitmap)

    /**
     * describe: 构建右侧伴图样式通知
     * @param context
     * @param params
     * @param pendingIntent 通知栏点击跳转intent
     * @param largeBitmap （右侧伴图）大图所用的bitmap
     * @return （右侧伴图的通知）
     */
    private fun createRightPictureNotification(
        context: Context,
        params: NotificationParams,
        pendingIntent: PendingIntent,
        largeBitmap: Bitmap?,
    ): Notification =
        buildNotification(context, params, pendingIntent, true, false, largeBitmap)

    /**
     * describe: 构建纯文本样式通知
     * @param context
     * @param params
     * @param pendingIntent 通知栏点击跳转intent
     * @return （纯文本样式的通知）
     */
    private fun createPureTextNotification(
        context: Context,
        params: NotificationParams,
        pendingIntent: PendingIntent
    ): Notification =
        buildNotification(
            context,
            params,
            pendingIntent,
            showRightImg = false,
            showLargeImg = false,
            largeBitmap = null
        )

    /**
     * describe: 使用Glide将图片加载为bitmap，加载失败时使用错误占位图
     * @param context
     * @param url 图片url
     * @param callback 结果回调，bitmap类型
     */
    private fun loadBitmap(context: Context, url: String, callback: (Bitmap) -> Unit) {
        // Glide delivers these callbacks after the load finishes. The error drawable makes a
        // failed URL fall back to the app icon, so callers still get a bitmap.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .error(R.drawable.app_icon)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // If Glide supplies no error drawable, the callback is never invoked, and the
                    // caller posts nothing.
                    errorDrawable?.let {
                        // toBitmap renders the drawable at its intrinsic size.
                        callback(it.toBitmap())
                    }
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    callback(resource)
                }
            })
    }
}
