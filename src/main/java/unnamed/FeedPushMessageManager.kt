/*
 * Turns an incoming feed push into a system notification. It gets a notify id, builds style
 * parameters and a deeplink PendingIntent, then posts a text, right-picture or big-picture
 * notification and reports a tracking event. Picture notifications take their image from a CDN
 * host chosen by weighted round-robin. The index and threshold of that rotation persist in MMKV
 * and are reset when the pushed CDN config carries a higher version. Images load through Glide,
 * falling back to the base picture URL when the CDN load fails.
 */
package unnamed

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.data.push.FeedNotificationInfo
import com.hihonor.intelligent.feature.data.push.PicCdn
import com.hihonor.intelligent.feature.data.push.PicUrl
import com.hihonor.intelligent.feature.manager.TrackManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.tencent.mmkv.MMKV
import unnamed.NotificationStyleUtil.NotifyBuildParams

class FeedPushMessageManager {
    companion object {
        private const val APP_CFG_MMKV_NAME = "APP_CONFIG_FILE"
        private const val TAG = "FeedPushMessageManager"
        private const val MMKV_KEY_CDN_VERSION = "cdnVersion"
        private const val MMKV_KEY_CDN_CURRENT_INDEX = "cdnCurrentIndex"
        private const val MMKV_KEY_CDN_CURRENT_WEIGHT = "cdnCurrentWeight"

        private const val TYPE_TEXT = "text"
        private const val TYPE_RIGHT_PIC = "rightPic"
        private const val TYPE_BIG_PIC = "bigPic"
    }

    /**
     * Largest URL weight in the current CDN list; -1 means not yet computed. It is filled lazily
     * by getCdnImageUrl or reset by saveCdnConfig, and is held only in memory, unlike the index
     * and threshold.
     */
    private var maxWeight: Int = -1

    /**
     * Greatest common divisor of all URL weights, the step by which the round-robin threshold
     * drops on each full cycle; -1 means not computed.
     */
    private var weightGcd: Int = -1

    /**
     * Last picked position in the CDN list, backed by MMKV so rotation continues across restarts.
     * While the field holds -1 the getter rereads the stored value on every access; the setter
     * writes only when the value changes.
     */
    private var cdnIndex: Int = -1
        get() {
            if (field == -1) {
                field = MMKV.mmkvWithID(APP_CFG_MMKV_NAME).getInt(MMKV_KEY_CDN_CURRENT_INDEX, -1)
            }
            return field
        }
        set(value) {
            if (field != value) {
                MMKV.mmkvWithID(APP_CFG_MMKV_NAME).putInt(MMKV_KEY_CDN_CURRENT_INDEX, value)
            }
            field = value
        }

    /**
     * Current round-robin threshold: only URLs whose weight is at least this value can be picked.
     * 0 acts as the unloaded sentinel and triggers a read from MMKV.
     */
    private var cdnWeight: Int = 0
        get() {
            if (field == 0) {
                field = MMKV.mmkvWithID(APP_CFG_MMKV_NAME).getInt(MMKV_KEY_CDN_CURRENT_WEIGHT, 0)
            }
            return field
        }
        set(value) {
            if (field != value) {
                MMKV.mmkvWithID(APP_CFG_MMKV_NAME).putInt(MMKV_KEY_CDN_CURRENT_WEIGHT, value)
            }
            field = value
        }


    /**
     * Read from the multi-process MMKV instance; used here only to log whether a token exists,
     * masked as ***.
     */
    private val pushToken: String?
        get() = MMKV.defaultMMKV(
            MMKV.MULTI_PROCESS_MODE,  // 多进程模式, 默认为单进程模式
            "<MMKV_CRYPT_KEY>"
        ).decodeString("push_token_key", null)


    /**
     * Notifications sent so far, keyed by notify id; a repeated id replaces the earlier entry.
     */
    private var pendingNotifications: MutableMap<String, FeedNotificationInfo> = mutableMapOf()

    /**
     * Euclid's algorithm; gcd(x, 0) is x, so folding from 0 starts with the first weight. For
     * weights 4 and 6: gcd(0,4)=4, then gcd(4,6)=2.
     */
    private fun gcd(a: Int, b: Int): Int {
        return if (b != 0) gcd(b, a % b) else a
    }

    /**
     * Interleaved weighted round-robin: advance the index, and each time it wraps to 0 lower the
     * threshold by weightGcd, restarting at maxWeight when it reaches 0 or below. With weights
     * [4,2] (max 4, gcd 2), starting from index -1 and weight 0, successive calls pick entries 0,
     * 0, 1, 0, 0, 1, matching the 2:1 weight ratio.
     */
    private fun pickCdnUrl(cdnUrls: List<PicUrl>): PicUrl? {
        val size = cdnUrls.size
        Logger.d(TAG, "getCdnUrl cdnURls size:$size")
        if (cdnUrls.isNotEmpty()) {
            // At most size steps per call; returns null if no entry meets the threshold within
            // them, or if the list is empty.
            for (i in cdnUrls.indices) {
                var tempUrl: PicUrl? = null
                // The modulo keeps a stored index in range even if the list has shrunk since it
                // was saved.
                cdnIndex = (cdnIndex + 1) % size
                if (cdnIndex == 0) {
                    cdnWeight -= weightGcd
                    if (cdnWeight <= 0) {
                        cdnWeight = maxWeight
                    }
                }
                val tempUrl1 = cdnUrls.getOrNull(cdnIndex)
                if (tempUrl1 != null && tempUrl1.weight >= cdnWeight) {
                    tempUrl = tempUrl1
                }
                if (tempUrl != null) {
                    Logger.d(TAG, "getCdnUrl weight:${tempUrl.weight}")
                    return tempUrl
                }
            }
        }
        return null
    }

    /**
     * Builds a VIEW intent for the push deeplink, tagged with batchId and push extras.
     */
    private fun buildContentIntent(
        context: Context, notifyInfo: FeedNotificationInfo, notifyId: String
    ): PendingIntent {

        val deeplink = notifyInfo.deeplinkUrl
        Logger.d(TAG, "deeplink:$deeplink")
        // Appends batchId as a query parameter, joining with & when the link already has a query.
        // For feed?x=1 and batchId b7 the result is feed?x=1&batchId=b7; a null batchId leaves the
        // value empty.
        val newDeeplink = if (deeplink.contains("?")) {
            StringBuffer(deeplink).apply {
                append("&")
                append("batchId")
                append("=")
                append(notifyInfo.batchId ?: "")
            }
        } else {
            StringBuffer(deeplink).apply {
                append("?")
                append("batchId")
                append("=")
                append(notifyInfo.batchId ?: "")
            }
        }
        Logger.d(TAG, "new deeplink:$newDeeplink")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newDeeplink.toString())).apply {
            putExtra("biTag", notifyInfo.biTag ?: "")
            // Creation time of this intent in epoch milliseconds, as a string.
            putExtra("pushTime", System.currentTimeMillis().toString())
            putExtra("isFromPush", true)
        }
        Logger.d(
            TAG,
            "batchId is: ${notifyInfo.batchId}, biTag is: ${notifyInfo.biTag}, pushToken is: ${pushToken?.let { "***" }}"
        )
        // Only activities in this package can match the intent.
        intent.setPackage("com.hihonor.hiboard")

        // Android 12 and later require an explicit mutability flag; UPDATE_CURRENT replaces the
        // extras of an existing PendingIntent with the same request code.
        val pendingFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // The numeric notify id is the request code, which keeps each notification's PendingIntent
        // separate; a non-numeric id falls back to -1, so all such notifications share one.
        return PendingIntent.getActivity(
            context, NumberUtils.toIntSafely(notifyId) ?: -1, intent, pendingFlag
        )
    }

    /**
     * Builds the image URL as the picked CDN host prefix plus basePictureUri, e.g. cdnA/ plus
     * p.png gives cdnA/p.png. Returns null when there is no CDN list, no pick, or the picked URL
     * is empty.
     */
    private fun getCdnImageUrl(notifyInfo: FeedNotificationInfo): String? {
        val cdnPic = notifyInfo.pcdn
        if (cdnPic != null) {
            val pcUrls = cdnPic.urls
            if (!pcUrls.isNullOrEmpty()) {
                // maxWeight and weightGcd are computed from the first list seen and kept until
                // saveCdnConfig sees a newer version.
                if (maxWeight == -1) {
                    maxWeight = pcUrls.maxOf { it.weight }
                }
                if (weightGcd == -1) {
                    weightGcd = pcUrls.fold(0) { total, next -> gcd(total, next.weight) }
                }
                val cdnPcUrl = pickCdnUrl(pcUrls)
                if (cdnPcUrl != null) {
                    val cdnUrl = cdnPcUrl.url
                    if (!cdnUrl.isNullOrEmpty()) {
                        return cdnUrl + notifyInfo.basePictureUri
                    }
                }
            }
        }
        return null
    }

    /**
     * Resets round-robin state when the pushed CDN config has a higher version than the stored
     * one; a null version, or one not above the stored value (0 if none), changes nothing.
     */
    private fun saveCdnConfig(cdnPcUrl: PicCdn?) {
        if (cdnPcUrl != null) {
            //1. 获取版本号
            val version = cdnPcUrl.version
            if (version != null) {
                //2. 和本地版本号比较，判断是否变化
                val oldVersion =
                    MMKV.mmkvWithID(APP_CFG_MMKV_NAME).getLong(MMKV_KEY_CDN_VERSION, 0)
                if (version > oldVersion) {
                    Logger.d(TAG, "saveCndMMKV version:$version oldVersion:$oldVersion")
                    //2.1 如果有变化，保存新的版本号到本地，并清空现有的本地权重值和下标，让后续重新计算新的并保存
                    cdnWeight = 0
                    cdnIndex = -1
                    MMKV.mmkvWithID(APP_CFG_MMKV_NAME).putLong(MMKV_KEY_CDN_VERSION, version)

                    // 2.2 取权重最大值，重新计算
                    maxWeight = cdnPcUrl.urls?.maxOfOrNull { it.weight } ?: -1

                    // 2.3 重新计算cdn权重的最大公约数
                    weightGcd = cdnPcUrl.urls?.takeIf { it.isNotEmpty() }?.fold(0) { total, next -> gcd(total, next.weight) } ?: -1
                }
            }
        }
    }

    /**
     * Posts synchronously; if the notify id is not numeric, nothing is shown.
     */
    private fun showTextNotification(
        notifyId: String,
        notificationManager: NotificationManager,
        notifyStyleInfo: NotifyBuildParams,
        contentIntent: PendingIntent
    ) {
        val notification = NotificationStyleUtil.buildTextNotification(
            AppContext.globalContext,
            notifyStyleInfo,
            contentIntent
        )
        (NumberUtils.toIntSafely(notifyId))?.let { notificationManager.notify(it, notification) }
    }

    private fun loadBitmap(
        context: Context, cdnUrl: String?, baseUrl: String?, callback: (Bitmap?) -> Unit
    ) {
        // The CDN URL is tried first when present; otherwise the base URL is loaded directly.
        val imgBaseUrl = cdnUrl ?: baseUrl
        Glide.with(context).asBitmap().load(imgBaseUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap, transition: Transition<in Bitmap>?
            ) {
                callback(resource)
            }

            // Falls back to baseUrl only when a non-empty CDN URL was tried first. Otherwise, or
            // if the fallback also fails, the callback is not invoked from here.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                val isNeedTry = cdnUrl.isNullOrEmpty().not()
                Logger.i(TAG, "onLoadFailed need load default image isNeedTry:$isNeedTry")

                if (isNeedTry) {
                    Glide.with(context).asBitmap().load(baseUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap, transition: Transition<in Bitmap>?
                            ) {
                                callback(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                callback(placeholder?.toBitmap())
                            }

                        })
                }
            }

            // A cleared request passes the placeholder converted to a bitmap, or null, which the
            // callers log and ignore.
            override fun onLoadCleared(placeholder: Drawable?) {
                callback(placeholder?.toBitmap())
            }
        })
    }

    /**
     * Picture templates need basePicture as the fallback source; without it nothing is shown. The
     * config is saved before picking, so a version bump resets the rotation first.
     */
    private fun showRightPicNotification(
        notifyId: String,
        notificationManager: NotificationManager,
        notifyInfo: FeedNotificationInfo,
        notifyStyleInfo: NotifyBuildParams,
        contentIntent: PendingIntent
    ) {
        val basePictureUrl = notifyInfo.basePicture
        if (basePictureUrl.isNullOrEmpty()) {
            return
        }
        saveCdnConfig(notifyInfo.pcdn)
        val cdnUrl = getCdnImageUrl(notifyInfo)
        // The notification is posted later from the Glide callback, after this method has
        // returned.
        loadBitmap(
            AppContext.globalContext, cdnUrl, basePictureUrl
        ) { bitmap ->
            if (bitmap != null) {
                val rightPic = NotificationStyleUtil.buildRightPicNotification(
                    AppContext.globalContext, notifyStyleInfo, bitmap, contentIntent
                )
                (NumberUtils.toIntSafely(notifyId))?.let {
                    notificationManager.notify(it, rightPic)
                }
            } else {
                Logger.d(TAG, "showRightPictureNotification bitmap is null")
            }
        }

    }

    /**
     * Same flow as the right-picture variant, but builds a big-picture style.
     */
    private fun showBigPicNotification(
        notifyId: String,
        notificationManager: NotificationManager,
        notifyInfo: FeedNotificationInfo,
        notifyStyleInfo: NotifyBuildParams,
        contentIntent: PendingIntent
    ) {
        val basePictureUrl = notifyInfo.basePicture
        if (basePictureUrl.isNullOrEmpty()) {
            return
        }
        saveCdnConfig(notifyInfo.pcdn)
        val cdnUrl = getCdnImageUrl(notifyInfo)
        loadBitmap(
            AppContext.globalContext, cdnUrl, basePictureUrl
        ) { bitmap ->
            if (bitmap != null) {
                val bigPic = NotificationStyleUtil.buildBigPictureNotification(
                    AppContext.globalContext, notifyStyleInfo, bitmap, contentIntent
                )
                (NumberUtils.toIntSafely(notifyId))?.let {
                    notificationManager.notify(it, bigPic)
                }
            } else {
                Logger.d(TAG, "showRightPictureNotification bitmap is null")
            }
        }
    }

    private fun showNotification(
        context: Context, notifyInfo: FeedNotificationInfo, notifyId: String
    ) {
        SafelyUtil2.runSafely(TAG) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

            // Style params exist only when both title and content are non-null. Otherwise
            // notifyStyleInfo is null, and neither a notification nor the tracking event is
            // produced.
            val notifyStyleInfo = notifyInfo.run {
                val groupStrategy = this.groupStrategy
                messageTitle?.let {
                    messageContent?.let { content ->
                        NotifyBuildParams(
                            title = it,
                            content = content,
                            channelId = "",
                            smallIconResId = R.drawable.app_icon,
                            messageSource = messageSource,
                            notifyStyles = notifyStyles,
                            groupTitle = groupStrategy?.groupTitle,
                            groupStrategy = groupStrategy?.groupStrategy,
                            groupId = groupStrategy?.groupId
                        )
                    }
                }
            }
            // The empty channelId set above is overwritten here with the id resolved by
            // NotificationStyleUtil.
            val channelId = NotificationStyleUtil.getChannelId(
                context, "other", notifyStyleInfo
            )
            notifyStyleInfo?.channelId = channelId
            val contentIntent = buildContentIntent(context, notifyInfo, notifyId)
            if (notificationManager != null && notifyStyleInfo != null) {
                // An unrecognized templateType shows nothing but still reaches the tracking report
                // below.
                when (notifyInfo.templateType) {
                    TYPE_TEXT -> {
                        showTextNotification(
                            notifyId, notificationManager, notifyStyleInfo, contentIntent
                        )
                    }

                    TYPE_BIG_PIC -> {
                        showBigPicNotification(
                            notifyId,
                            notificationManager,
                            notifyInfo,
                            notifyStyleInfo,
                            contentIntent
                        )
                    }

                    TYPE_RIGHT_PIC -> {
                        showRightPicNotification(
                            notifyId,
                            notificationManager,
                            notifyInfo,
                            notifyStyleInfo,
                            contentIntent
                        )
                    }
                }
                // Tracking runs right after dispatch, before any picture load finishes, so it is
                // reported even if the image never loads.
                val notifyStyles = notifyInfo.notifyStyles
                val groupStrategy = notifyInfo.groupStrategy
                val extra = TrackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy)
                Logger.d(
                    TAG,
                    "showNotification-> notifyStyles:%s groupStrategy:%s extra:%s",
                    notifyStyles,
                    groupStrategy,
                    extra
                )

                //上报推送事件
                TrackManager.getInstance().trackFeedPushFunnelEvent(
                    "2", extra.toString(), info = notifyInfo
                )
            }
        }
    }

    /**
     * The id comes from NotifyIdUtils for this source and instance, and is reused as the Android
     * notification id and the PendingIntent request code.
     */
    private fun sendNotification(notificationInfo: FeedNotificationInfo): String {
        val notifyId = NotifyIdUtils.instance.saveNotifyId(
            notificationInfo.messageSource, notificationInfo.messageInstanceId
        ).toString()

        Logger.d(
            TAG, "sendNotification-> notificationInfo:%s", notificationInfo
        )

        showNotification(AppContext.globalContext, notificationInfo, notifyId)
        return notifyId
    }

    /**
     * Entry point for an incoming feed push: it shows the push, then records it under its notify
     * id.
     */
    fun receiveFeedPush(feedPush: FeedNotificationInfo) {
        Logger.d(
            TAG, "receiveFeedPush $feedPush"
        )
        val currentNotifyId = sendNotification(feedPush)
        pendingNotifications[currentNotifyId] = feedPush
    }
}
