/*
 * Turns incoming mine-page push messages into system notifications and clears them when the mine
 * page switch turns off. In receiveMinePush, generateNotificationId reserves an id and at once
 * posts the notification through executeShowNotification. The message is then recorded in
 * notificationMap and moduleNotificationIds, and the switch observer is attached once per
 * lifecycle owner. Picture notifications choose an image host by weighted round-robin over the CDN
 * list, with cursor and weight persisted in MMKV so the rotation survives restarts; saveCdnConfig
 * resets that state when a newer CDN version arrives. Images load through Glide, falling back to
 * the base picture.
 */
package unnamed

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.minepage.push.model.MineNotificationInfo
import com.hihonor.intelligent.feature.minepage.push.model.PicCdn
import com.hihonor.intelligent.feature.minepage.push.model.PicUrl
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.tencent.mmkv.MMKV

/**
 * 我的页消息推送引擎配置入口
 */
class MinePushMessageManager {
    companion object {
        @JvmStatic
        fun getInstance(): MinePushMessageManager = instance

        private const val TAG = "MinePushMessageManager"
        /**
         * MMKV store id that holds the CDN cursor, the current weight and the cached CDN version,
         * so all three persist across process restarts.
         */
        private const val CND_CACHE_FILE_NAME = "APP_CONFIG_FILE"

        /**
         * The jump target class is chosen once, when the companion is initialized, from
         * DeviceUtils.isLowMagicVersion(). executeShowNotification pairs it with the launcher
         * package.
         */
        private var JUMP_ACTIVITY = if (DeviceUtils.isLowMagicVersion()){
            "com." + DeviceUtils.EM_VENDOR + ".android.launcher.hiboard.push.JumpHiBoardActivity";
        }else{
            "com.hihonor.android.launcher.push.JumpActivity"
        }

        /**
         * Keys inside the CND_CACHE_FILE_NAME store. The index and weight are stored as Int and
         * the version as Long.
         */
        private const val CDN_CURRENT_INDEX = "cdnCurrentIndex"
        private const val CDN_CURRENT_WEIGHT = "cdnCurrentWeight"
        private const val CDN_VERSION = "cdnVersion"

        /**
         * JvmName renames the Java getter so this property does not clash with getInstance() on
         * the JVM. Both return the same eagerly created object.
         */
        @get:JvmName("instanceValue")
        val instance = MinePushMessageManager()
    }

    /**
     * key:notificationId
     */
    val notificationMap: MutableMap<String, MineNotificationInfo> = mutableMapOf()

    /**
     * key:moduleCode
     */
    val moduleNotificationIds: MutableMap<String, MutableList<Int>> = mutableMapOf()

    /**
     * 缓存图片地址索引
     */
    private var cdnCurrentIndex: Int = -1
        get(){
            // -1 doubles as "not loaded yet", so the getter rereads MMKV on every access while the
            // stored value is also -1. A fresh install therefore starts from -1, and the first
            // rotation step lands on index 0.
            if (field == -1) {
                field = MMKV.mmkvWithID(CND_CACHE_FILE_NAME).getInt(CDN_CURRENT_INDEX, -1)
            }
            return field
        }
        set(newValue){
            // MMKV is written only when the value actually changes, so setting the same index
            // again costs no disk write.
            if (field != newValue) {
                //cdn当前索引落盘
                MMKV.mmkvWithID(CND_CACHE_FILE_NAME).putInt(CDN_CURRENT_INDEX, newValue)
            }
            field = newValue
        }

    /**
     * 缓存图片权重
     */
    private var cdnCurrentWeight: Int = 0
        get(){
            // 0 means "not loaded", so the getter rereads MMKV while the value is 0. 0 is also the
            // reset value, which makes the next wrap to index 0 drop the weight to zero or below
            // and restart it at maxWeight.
            if (field == 0) {
                field = MMKV.mmkvWithID(CND_CACHE_FILE_NAME).getInt(CDN_CURRENT_WEIGHT, 0)
            }
            return field
        }
        set(newValue){
            if (field != newValue) {
                //cdn当前权重落盘
                MMKV.mmkvWithID(CND_CACHE_FILE_NAME).putInt(CDN_CURRENT_WEIGHT, newValue)
            }
            field = newValue
        }

    /**
     * 缓存图片最大权重
     */
    private var maxWeight = -1

    /**
     * 缓存图片最大公约数
     */
    private var gcdWeight = -1

    /**
     * 已注册开关观察者的生命周期
     */
    private var observedSwitchOwner: Any? = null

    /**
     * 拼装图片url
     * @param mineNotificationInfo [MineNotificationInfo]
     * @return [String]
     */
    private fun buildImageUrl(mineNotificationInfo: MineNotificationInfo): String? {
        // Returns null when the message has no CDN hosts or the chosen host URL is empty.
        // showImageNotification then loads basePicture directly.
        val cdnUrls = mineNotificationInfo.pcdn?.urls
        if (cdnUrls.isNullOrEmpty()) {
            return null
        }
        // maxWeight and gcdWeight are filled only while they are still -1. After the first message
        // they keep the values from that list until saveCdnConfig sees a newer version and
        // recomputes them.
        if (maxWeight == -1) {
            maxWeight = cdnUrls.maxOf { picUrl ->
                picUrl.weight
            }
        }
        if (gcdWeight == -1) {
            // Folding from 0 works because gcd(0, w) returns w. For weights 4 and 6: gcd(0, 4) =
            // 4, then gcd(4, 6) = 2.
            var cgd = 0
            cdnUrls.forEach { it ->
                cgd = gcd(cgd, it.weight)
            }
            gcdWeight = cgd
        }
        return selectPicUrl(cdnUrls = cdnUrls)?.let {
            val url = it.url
            if (url.isNullOrEmpty()) {
                null
            } else {
                // The host URL is a prefix and basePictureUri is appended as is. For example,
                // prefix "h1/" and uri "p.png" give "h1/p.png".
                url + mineNotificationInfo.basePictureUri
            }
        }
    }

    /**
     * 选择图片下载地址
     * @param cdnUrls List<[PicUrl]>
     * @return [PicUrl]
     */
    private fun selectPicUrl(cdnUrls: List<PicUrl>): PicUrl? {
        val cdnUrlsSize = cdnUrls.size
        Logger.d(TAG, "getCdnUrl cdnURls size:$cdnUrlsSize")
        if (cdnUrls.isNotEmpty()) {
            // Weighted round-robin. Each step advances the persisted cursor, and every time it
            // wraps to 0 the threshold drops by gcdWeight, restarting at maxWeight once it reaches
            // 0 or below. The first host whose weight meets the threshold wins. With weights [4,
            // 2] (max 4, gcd 2) and a fresh cursor, successive calls return hosts 0, 0, 1, 0, 0,
            // 1, so host 0 is picked twice as often.
            cdnUrls.forEach { picUrl ->
                cdnCurrentIndex = (cdnCurrentIndex + 1) % cdnUrlsSize
                if (cdnCurrentIndex == 0) {
                    cdnCurrentWeight -= gcdWeight
                    if (cdnCurrentWeight <= 0) {
                        cdnCurrentWeight = maxWeight
                    }
                }
                // The candidate comes from cdnCurrentIndex, not from the loop variable. The loop
                // only caps the search at cdnUrls.size steps; if no host qualifies within that
                // many steps, the method returns null.
                cdnUrls.getOrNull(cdnCurrentIndex)?.let {
                    if (it.weight >= cdnCurrentWeight) {
                        Logger.d(TAG, "getCdnUrl weight:${it.weight}")
                        return it
                    }
                }
            }
        }
        return null
    }

    /**
     * 保存cdn数据
     * @param picCdn [PicCdn]
     */
    fun saveCdnConfig(picCdn: PicCdn?) {
        // Acts only when the incoming version is strictly greater than the stored one, which is 0
        // if none is stored. Repeated pushes carrying the same CDN config therefore continue the
        // rotation instead of restarting it.
        picCdn?.version?.let{
            val newVersion = it
            //cdn缓存版本读取
            val oldVersion = MMKV.mmkvWithID(CND_CACHE_FILE_NAME).getLong(CDN_VERSION, 0)
            //版本号是否大于当前缓存版本
            if (newVersion > oldVersion) {
                Logger.d(TAG, "saveCndMMKV version:$newVersion oldVersion:$oldVersion")
                // Resetting the weight to 0 and the index to -1 makes the next selection start at
                // host 0 with the threshold at maxWeight, as on a fresh install.
                cdnCurrentWeight = 0
                cdnCurrentIndex = -1
                //cdn缓存版本落盘
                MMKV.mmkvWithID(CND_CACHE_FILE_NAME).putLong(CDN_VERSION, newVersion)
                // Both derived values fall back to -1 when the new list is null or empty, so
                // buildImageUrl recomputes them from the next message's list.
                maxWeight = picCdn?.urls?.maxOfOrNull {
                    it.weight
                } ?: -1
                gcdWeight = picCdn?.urls?.takeIf { it.isNotEmpty() }?.let { cdnUrls ->
                    var cgd = 0
                    cdnUrls.forEach { url ->
                        cgd = gcd(cgd, url.weight)
                    }
                    cgd
                } ?: -1
            }
        }
    }

    /**
     * 最大公约数算法
     * @param a [Int]
     * @param b [Int]
     * @return Int
     */
    private fun gcd(a: Int, b: Int): Int {
        // Euclid's recursion: gcd(4, 6) goes to gcd(6, 4), then gcd(4, 2), then gcd(2, 0), which
        // returns 2.
        if (b == 0) {
            return a
        }
        return gcd(b, a % b)
    }

    /**
     * 获取推送token
     */
    private fun getPushToken(): String? {
        // Reads the stored push token from the multi-process MMKV instance. The token is only
        // checked for emptiness in a log line.
        return MMKV
            .defaultMMKV(MMKV.MULTI_PROCESS_MODE, "mmkv_crypt_key")
            .decodeString("push_token_key", null)
    }

    /**
     * 接收到推送数据，优先存储数据处理，然后显示通知
     * @param minePush [MineNotificationInfo]
     */
    fun receiveMinePush(minePush: MineNotificationInfo) {
        Logger.d(TAG, "receiveMinePush $minePush")
        // generateNotificationId both reserves the id and posts the notification. The notification
        // is therefore already being shown before the message is recorded below.
        val notificationId = generateNotificationId(minePush)
        Logger.d(
            TAG,
            "receiveMinePush-> moduleCode:${minePush.moduleCode} notificationId:$notificationId"
        )
        //保存通知Id
        minePush.moduleCode?.let {
            // Ids are grouped per moduleCode. A message without a moduleCode is kept only in
            // notificationMap.
            moduleNotificationIds.getOrPut(it) { mutableListOf() }.add(notificationId)
        }
        Logger.d(TAG, "receiveMinePush-> pushModuleMap:$moduleNotificationIds")
        // The map key is the id as a string. The switch observer parses it back to Int in order to
        // cancel the notification.
        notificationMap[notificationId.toString()] = minePush

        //监听开关
        observeMineSwitch()
    }

    /**
     * 生成并保存通知ID到全局通知ID管理器
     * @param mineNotificationInfo [MineNotificationInfo]
     * @return Int 生成的通知ID
     */
    fun generateNotificationId(mineNotificationInfo: MineNotificationInfo): Int {
        // 生成通知ID并保存到通知ID管理器
        val notificationId = NotifyIdUtils.instance.saveNotifyId(mineNotificationInfo.messageSource, mineNotificationInfo.messageInstanceId)
        //显示通知
        executeShowNotification(AppContext.getGlobalContext(), mineNotificationInfo, notificationId)
        // The id comes from NotifyIdUtils, keyed by messageSource and messageInstanceId. By the
        // time it is returned, the notification has already been handed to
        // executeShowNotification.
        return notificationId
    }

    /**
     * 显示通知
     * @param context [Context]
     * @param mineNotificationInfo [MineNotificationInfo]
     * @param notificationId [Int] 通知ID
     */
    @Suppress("LongMethod")
    fun executeShowNotification(
        context: Context,
        mineNotificationInfo: MineNotificationInfo,
        notificationId: Int
    ) {
        // The whole body runs inside SafelyUtil2.runSafely, so the early exit uses
        // return@runSafely and leaves only this lambda.
        SafelyUtil2.runSafely(TAG) {
        // 获取通知管理器
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        // 构建通知参数，标题或内容为空时为null
        val notifyBuildParams = mineNotificationInfo.messageTitle?.let { title ->
            mineNotificationInfo.messageContent?.let { content ->
                NotificationStyleUtil.NotifyBuildParams(
                    title = title,
                    content = content,
                    channelId = "",  // 渠道ID稍后设置
                    smallIconResId = R.drawable.app_icon,
                    messageSource = mineNotificationInfo.messageSource,
                    notifyStyles = mineNotificationInfo.notifyStyles,
                    groupTitle = mineNotificationInfo.groupStrategy?.groupTitle,
                    groupStrategy = mineNotificationInfo.groupStrategy?.groupStrategy,
                    groupId = mineNotificationInfo.groupStrategy?.groupId
                )
            }
        }

        // 获取并设置渠道ID
        val channelId = NotificationStyleUtil.getChannelId(
            context = context,
            pushChannel = "other",
            notifyBuildParams = notifyBuildParams
        )
        // The params are built with an empty channel id and patched here, because getChannelId
        // takes the params themselves. getChannelId is still called when the params are null, and
        // its result is then dropped.
        notifyBuildParams?.channelId = channelId

        Logger.d(TAG, "showNotification-> notifyBuildParams:%s", notifyBuildParams)

        // A missing title or content, or no NotificationManager, means nothing is posted and the
        // funnel event is skipped.
        if (notificationManager == null || notifyBuildParams == null) {
            return@runSafely
        }
        // 构建跳转Intent
        val intent = Intent().apply {
            // A tap opens the jump activity in the launcher package on a new task. CLEAR_TASK
            // together with NEW_TASK clears any existing task of that activity first.
            component = ComponentName("com.hihonor.android.launcher", JUMP_ACTIVITY)
            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            action = Intent.ACTION_VIEW
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        // The extras tell the jump activity where the tap came from and carry the message ids and
        // report fields. serviceKey and moduleCode are added only when present, and pushTime
        // records when the notification was built.
        val bundle = Bundle().apply {
            putString("fromSource", "jump_mine_page")
            putString("action", "-777")
            putString("messageSource", mineNotificationInfo.messageSource)
            putString("messageInstanceId", mineNotificationInfo.messageInstanceId)
            putString("notifyId", notificationId.toString())
            putString("notifySytle", mineNotificationInfo.messageSource)
            putString("reportInfo", mineNotificationInfo.reportInfo)
            putString("batchId", mineNotificationInfo.batchId)
            putString("biTag", mineNotificationInfo.biTag)
            putString("pushTime", System.currentTimeMillis().toString())
            mineNotificationInfo.serviceKey?.let {
                putString("serviceKey", it)
            }
            mineNotificationInfo.moduleCode?.let {
                putString("moduleCode", it)
            }
            putBoolean("isFromPush", true)
        }
        Logger.d(
            TAG,
            "batchId is: ${mineNotificationInfo.batchId}, biTag is: ${mineNotificationInfo.biTag}, pushToken is empty: ${getPushToken().isNullOrEmpty()}"
        )
        Logger.d(TAG, "MinePushMessageManager showNotification bundle : $bundle")
        intent.putExtras(bundle)
        // 构建PendingIntent
        val flag =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
                // From Android 12, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
                // is added there. FLAG_UPDATE_CURRENT refreshes the extras of an existing intent
                // that has the same request code.
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT

        // notificationId is used as the request code, so each notification gets its own
        // PendingIntent rather than sharing extras with another.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            flag
        )
        // Only the templateType values rightPic and text post anything. Any other type posts
        // nothing but still reaches the funnel event below.
        if (mineNotificationInfo.templateType == "rightPic") {
            showImageNotification(notificationId, notificationManager, mineNotificationInfo, notifyBuildParams, pendingIntent)
        } else if (mineNotificationInfo.templateType == "text"){
            showTextNotification(notificationId, notificationManager, notifyBuildParams, pendingIntent)
        }

        // Funnel event "2" is sent once posting has started. For rightPic the image may still be
        // loading, so the event does not confirm the notification is visible.
        val collectedStyle = PushMineUtil.getTrackExt(mineNotificationInfo.notifyStyles, mineNotificationInfo.groupStrategy).toString()
        MineTrackHelper.getInstance().trackMinePushFunnelEvent("2", collectedStyle, null, mineNotificationInfo)
        }
    }

    private fun showImageNotification(
        notificationId: Int,
        notificationManager: NotificationManager,
        mineNotificationInfo: MineNotificationInfo,
        notifyBuildParams: NotificationStyleUtil.NotifyBuildParams,
        pendingIntent: PendingIntent
    ) {
        // Without a base picture there is no fallback image, so no notification is posted at all.
        if (mineNotificationInfo.basePicture.isNullOrEmpty()) {
            return
        }

        // 下载图片
        saveCdnConfig(mineNotificationInfo.pcdn)
        // saveCdnConfig runs first, so a newer CDN version resets the rotation and weights before
        // a host is picked. A null imageUrl makes loadBitmap use basePicture.
        val imageUrl = buildImageUrl(mineNotificationInfo)
        loadBitmap(
            context = AppContext.getGlobalContext(),
            needTryLoad = imageUrl,
            defaultUrl = mineNotificationInfo.basePicture
        ) { bitmap ->
            if (bitmap != null) {
                // 构建并显示通知
                val builder = NotificationStyleUtil.buildRightPicNotification(
                    context = AppContext.getGlobalContext(),
                    notifyBuildParams = notifyBuildParams,
                    rightBitmap = bitmap,
                    pendingIntent = pendingIntent
                )
                // Posted from the Glide callback, so it happens asynchronously, after
                // executeShowNotification has returned.
                notificationManager.notify(notificationId, builder)
            } else {
                Logger.d(TAG, "showRightPictureNotification bitmap is null")
            }
        }
    }

    private fun showTextNotification(
        notificationId: Int,
        notificationManager: NotificationManager,
        notifyBuildParams: NotificationStyleUtil.NotifyBuildParams,
        pendingIntent: PendingIntent
    ) {
        val builder = NotificationStyleUtil.buildTextNotification(
            context = AppContext.getGlobalContext(),
            notifyBuildParams = notifyBuildParams,
            pendingIntent = pendingIntent
        )
        Logger.d(TAG, "showTextNotification")
        // Posted synchronously. It replaces any notification already shown with this id.
        notificationManager.notify(notificationId, builder)
    }

    private fun loadBitmap(
        context: Context,
        needTryLoad: String?,
        defaultUrl: String?,
        callback: (Bitmap?) -> Unit
    ) {
        // Tries needTryLoad first and falls back to defaultUrl. When needTryLoad is null or empty,
        // the first request already uses defaultUrl.
        Glide.with(context)
            .asBitmap()
            .load(needTryLoad ?: defaultUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    callback.invoke(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // A cleared load hands back the placeholder as a bitmap, or null.
                    // showImageNotification only logs a null bitmap.
                    callback.invoke(placeholder?.toBitmap())
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A retry happens only when the first request used needTryLoad. The retry
                    // loads defaultUrl into a second target.
                    val isNeedTry = needTryLoad.isNullOrEmpty().not()
                    Logger.i(
                        TAG,
                        "onLoadFailed need load default image isNeedTry:$isNeedTry"
                    )
                    if (isNeedTry) {
                        Glide.with(context)
                            .asBitmap()
                            .load(defaultUrl)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    callback.invoke(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                    callback.invoke(placeholder?.toBitmap())
                                }
                            })
                    }
                }
            })
    }

    private fun observeMineSwitch() {
        val liveData = MineUtils.observeShowMinePage()
        val owner = MineDependencies.mainLifecycleOwner
        // observeShowMinePage hands out a new LiveData each call, so only the owner tells whether
        // this switch is already observed.
        if (observedSwitchOwner === owner) {
            return
        }
        // The owner is remembered before observing, so a later push with the same owner returns
        // early above. A different owner adds one more observer.
        observedSwitchOwner = owner

        liveData.observe(owner) {
            // Only a false value does anything; true is ignored.
            if (!it) {
                Logger.i(TAG, "mine switch closed , clear notification")
                SafelyUtil2.runSafely(TAG) {
                    //观察我的页推送开关，当开关为false，则删除所有通知栏信息

                    for (mutableEntry in notificationMap) {
                        var isFound: Boolean

                        val manager =
                            AppContext.getGlobalContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                        val activeNotifications = manager?.activeNotifications
                        // Checks whether this stored id is still active, so cancel event "11" is
                        // reported only for notifications that are still shown.
                        isFound = false
                        activeNotifications?.let {
                            for (statusBarNotification in it) {
                                if (mutableEntry.key.toIntOrNull() == statusBarNotification.id) {
                                    isFound = true
                                    break
                                }
                            }
                        }
                        //当关闭我的页推送开关时，上报取消
                        if (isFound) {
                            val collectedStyle = PushMineUtil.getTrackExt(mutableEntry.value.notifyStyles, mutableEntry.value.groupStrategy).toString()
                            MineTrackHelper.getInstance().trackMinePushFunnelEvent("11", collectedStyle, null, mutableEntry.value)
                        }

                        // Cancel runs for every stored id, whether or not it was found among the
                        // active notifications. Keys that are not numbers are skipped.
                        val num = NumberUtils.toIntSafely(mutableEntry.key)
                        num?.let {
                            manager?.cancel(num)
                        }
                    }
                    // Afterwards, every id that NotifyIdUtils holds for messageSource
                    // honorboardFeed is removed, and its stored preference is deleted.
                    val moduleId = "honorboardFeed"
                    for (notifyIdItem in NotifyIdUtils.instance.getNotifyIdMap(moduleId)) {
                        NotifyIdUtils.instance.removeNotifyId(
                            messageSource = moduleId,
                            resourceId = notifyIdItem.value,
                            notifyId = notifyIdItem.key,
                            deletePreference = true
                        )
                    }
                }
            }
        }
    }
}
