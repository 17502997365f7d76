/*
 * Decides whether the mine tab shows a red dot and a system notification for day, week or month
 * memory summaries, and draws the dot badge on the bottom bar. refreshMineHot runs a coroutine
 * that checks, in order, the mine switch, the time window, the memory flag and login, privacy
 * agreement, manage-page switches, subscription and the not-interested rule. handleRedDotContent
 * then applies the daily cap, and checkNotifyStyle answers through the callback and may post a
 * notification. notificationIds and lastDates hold, per memory type, the last posted id and the
 * last accepted dt that later time checks compare against. The day exposure time and the daily
 * count are cached from MMKV, with -1 meaning not yet loaded.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hweventbadge.widget.HwEventBadge
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.hihonor.intelligent.feature.person.presentation.model.MyAiSummaryNotifyContent
import com.hihonor.intelligent.feature.person.presentation.model.Notify
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.tencent.mmkv.MMKV
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MineRedDotManager {
    /**
     * Read on first access, which happens when addRedDotBadge builds the badge.
     */
    val badgeColor: Int by lazy {
        AppContext.getGlobalContext().getColor(com.hihonor.hiboard.R.color.magic_badge_red)
    }

    /**
     * 添加小红点和气泡
     */
    fun addBadgeLater(exposureBottombar: ExposureConstraintLayout?) {
        Logger.d(TAG, "addView 0")
        // Posting defers the badge insertion to the view's message queue. With a null bar nothing
        // is scheduled.
        exposureBottombar?.post {
            addRedDotBadge(exposureBottombar, this)
        }
    }

    fun setLayout(exposureBottombar: ExposureConstraintLayout?) {
        Logger.d(TAG, "setLayout")
        addBadgeLater(exposureBottombar)
    }

    /**
     * Key is the memory type passed to showRedDotNotification; value is its notification id as
     * text, which cancelNotification parses back to an Int.
     */
    private val notificationIds: MutableMap<String, String> = HashMap()

    /**
     * Per memory type, the dt stored by checkNotifyStyle. A missing or empty value means there is
     * no baseline, and isTimeFenceUnchanged then returns false.
     */
    private val lastDates: MutableMap<String, String> = HashMap()
    /**
     * The last time a dot was counted, in epoch milliseconds. -1 means not yet read from MMKV.
     */
    private var dayExposureTime = -1L
    /**
     * How many dots have been counted today. -1 means not yet read from MMKV.
     */
    private var monitorRedFrequencyNum = -1
    /**
     * Holds only the latest refreshMineHot coroutine. A new call overwrites it, so cancelRefresh
     * reaches only the most recent one.
     */
    private var refreshJob: Job? = null

    /**
     * While true, handleRedDotContent cancels all notifications and reports false without counting
     * an exposure.
     */
    var isShowMinePage = false

    // 判断管家卡片开关是否有一个打开
    private suspend fun isMineManagePagesSwitchOn(): Boolean {
        // The five fetches are awaited one after another. Only the exact string "on" counts, so
        // null or any other value means off.
        val healthSwitchStatus =
            SwitchFacade.fetchSwitchStatus("switch_status_health") == "on"
        val sportSwitchStatus =
            SwitchFacade.fetchSwitchStatus("switch_status_sport") == "on"
        val phoneSwitchStatus =
            SwitchFacade.fetchSwitchStatus("switch_status_phone") == "on"
        val scheduleSwitchStatus =
            SwitchFacade.fetchSwitchStatus("switch_status_schedule") == "on"
        val gallerySwitchStatus =
            SwitchFacade.fetchSwitchStatus("switch_status_gallery") == "on"
        Logger.i(
            TAG,
            "healthOn = %s, sportOn = %s, phoneOn = %s, scheduleOn = %s, galleryOn = %s",
            healthSwitchStatus, sportSwitchStatus, phoneSwitchStatus, scheduleSwitchStatus,
            gallerySwitchStatus
        )
        return healthSwitchStatus || sportSwitchStatus ||
                phoneSwitchStatus || scheduleSwitchStatus || gallerySwitchStatus
    }

    /**
     * Used when refreshMineHot gets no memoryType map. All three windows are always evaluated, so
     * every type whose window changed loses its notification and baseline. The result is true if
     * any window is unchanged. On a fresh instance no baselines exist yet, so this returns false.
     */
    private fun hasUnchangedTimeFence(): Boolean {
        val nightState = CardTimeChecker.getNightState()
        val dayStatus = isTimeFenceUnchanged(currentDate = "day", timeFenceState = nightState)
        resetIfChanged(status = dayStatus, type = "day")
        // 周时间和月时间的判断
        val weeklyStatus = isTimeFenceUnchanged(
            currentDate = "week",
            timeFenceState = CardTimeChecker.getWeekWindowState()
        )
        resetIfChanged(status = weeklyStatus, type = "week")
        val monthlyStatus = isTimeFenceUnchanged(
            currentDate = "month",
            timeFenceState = CardTimeChecker.getMonthWindowState()
        )
        resetIfChanged(status = monthlyStatus, type = "month")
        return dayStatus || weeklyStatus || monthlyStatus
    }

    /**
     * Clearing to an empty string rather than removing the entry is enough: isTimeFenceUnchanged
     * and hasOldMemoryDt both treat "" as no baseline.
     */
    private fun resetIfChanged(status: Boolean, type: String) {
        if (!status) {
            cancelNotification(type)
            lastDates[type] = ""
        }
    }

    // 替换日记时间
    private fun replaceJournalDate(messageContent: String, dt: String?): String {
        Logger.d(TAG, "replaceJournal dt:%s", dt)
        // An empty message, or an API level below O, or a null dt all return the text unchanged.
        if (messageContent.isEmpty()) {
            return messageContent
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || dt == null) {
            return messageContent
        }
        return runCatching {
            // Only the first matching placeholder group is filled. A text holding both the daily
            // and monthly placeholders gets just the daily one replaced. A null formatter result
            // becomes empty text.
            when {
                messageContent.contains("{daily_journal_date}") ->
                    messageContent.replace(
                        "{daily_journal_date}",
                        CardTimeChecker.formatMonthDay(dt).orEmpty()
                    )

                // Either week placeholder triggers replacement of both.
                messageContent.contains("{weekly_journal_date_start}") ||
                        messageContent.contains("{weekly_journal_date_end}") ->
                    messageContent.replace(
                        "{weekly_journal_date_start}",
                        CardTimeChecker.formatMondayOfWeek(dt)
                    ).replace(
                        "{weekly_journal_date_end}",
                        CardTimeChecker.formatSundayOfWeek(dt)
                    )

                messageContent.contains("{monthly_journal_month}") ->
                    messageContent.replace(
                        "{monthly_journal_month}",
                        CardTimeChecker.formatMonth(dt).orEmpty()
                    )

                else -> messageContent
            }
        }.onFailure {
            // Any exception from formatting leaves the original text in place.
            Logger.d(
                TAG,
                "replaceJournal crash messageContent:%s, dt:%s",
                messageContent,
                dt
            )
        }.getOrDefault(messageContent)
    }

    private suspend fun isCardSubscribed(): Boolean {
        // A missing subscription service counts as not subscribed.
        val isPubCardSubscribed =
            ModeReporter.subscriptionService?.isSubscribed("memory_module") == true
        if (!isPubCardSubscribed) {
            Logger.d(TAG, "cancel subscription")
            return false
        }
        return true
    }

    private fun isMemoryCardUninterested(): Boolean {
        // 当前时间
        val currentTime = System.currentTimeMillis()
        // 上次用户不感兴趣点击时间
        val lastUninterestedClickTime =
            MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE).decodeLong("memory_card_uninterested_time", 0L)
                ?.takeIf { it != 0L } ?: currentTime
        // A stored time of 0 means never clicked. It is replaced by now, so the elapsed time is 0.
        val durationSinceUninterestedClick = currentTime - lastUninterestedClickTime
        val uninterestedClickCount =
            MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE).decodeInt("memory_card_uninterested_click_count", 0)
        // One click hides the card for up to 259200000 ms (72 hours) after it. Two clicks hide it
        // for up to 604800000 ms (7 days). More than two hide it for good, and zero clicks never
        // hide it. Example: one click 80 hours ago gives false. A stored time later than now gives
        // a negative duration, which counts as within the window.
        return when {
            uninterestedClickCount == 1 && durationSinceUninterestedClick <= 259200000L -> true
            uninterestedClickCount == 2 && durationSinceUninterestedClick <= 604800000L -> true
            uninterestedClickCount != null && uninterestedClickCount > 2 -> true
            else -> false
        }
    }

    /**
     * True only if a baseline exists, the window timestamp formats to the same string, and the
     * window flag is true. Example: baseline "X", a formatted date "X" and flag false give false.
     */
    private fun isTimeFenceUnchanged(
        currentDate: String, timeFenceState: Pair<Boolean, Long>
    ): Boolean {
        val oldDt = lastDates[currentDate]
        if (oldDt.isNullOrEmpty()) {
            Logger.d(TAG, "oldDate dt is null, currentDate: $currentDate")
            return false
        }
        val newDt = CardTimeChecker.formatDateString(currentDate, timeFenceState.second)
        val currentDateStatus = timeFenceState.first
        Logger.d(
            TAG,
            "queryCurrentTimeFence $currentDate newDt: %s, oldDt: %s, check: %s",
            newDt, oldDt, currentDateStatus
        )
        return newDt == oldDt && currentDateStatus
    }

    /**
     * MMKV is written only when the value changes and is not -1.
     */
    private fun saveDayExposureTime(dayExposureTimeData: Long) {
        if (dayExposureTime != dayExposureTimeData) {
            dayExposureTime = dayExposureTimeData
            Logger.i(TAG, "hiboard_memory day_exposure_time update sp cache:$dayExposureTime")
            if (dayExposureTime != -1L) {
                MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE)
                    .encode("day_exposure_time", dayExposureTime)
            }
        }
    }

    private fun loadDayExposureTime(): Long {
        // Loaded from MMKV once. A stored time later than now is removed and replaced by 0, so
        // handleRedDotContent treats it as before today and resets the count.
        if (dayExposureTime == -1L) {
            dayExposureTime =
                MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE)
                    .decodeLong("day_exposure_time", 0L)
            Logger.i(TAG, "hiboard_memory day_exposure_time obtain sp cache:$dayExposureTime")
            val currentTimeMillis = System.currentTimeMillis()
            if (dayExposureTime > currentTimeMillis) {
                MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE)
                    .remove("day_exposure_time")
                dayExposureTime = 0L
                Logger.e(
                    TAG,
                    "hiboard_memory lastTimeFrequencyOnDay record illegal, reset"
                )
            }
        }
        return dayExposureTime
    }

    private fun saveMonitorRedFrequency(monitorRedFrequencyNum: Int) {
        if (this.monitorRedFrequencyNum != monitorRedFrequencyNum) {
            this.monitorRedFrequencyNum = monitorRedFrequencyNum
            Logger.i(
                TAG,
                "hiboard_memory monitor_red_frequency_key update sp cache:${this.monitorRedFrequencyNum}"
            )
            if (this.monitorRedFrequencyNum != -1) {
                MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE)
                    .encode("monitor_red_frequency_key", this.monitorRedFrequencyNum)
            }
        }
    }

    private fun loadMonitorRedFrequency(): Int {
        // A missing key loads as 0. Saves never store -1, so after the first load the cached value
        // is used for the instance's lifetime.
        if (this.monitorRedFrequencyNum == -1) {
            this.monitorRedFrequencyNum =
                MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE)
                    .decodeInt("monitor_red_frequency_key", 0)
        }
        return this.monitorRedFrequencyNum
    }

    // 是否已同意隐私协议弹窗
    private fun isPrivacyWindowAgreed(): Boolean {
        // The flag defaults to false until something writes it.
        val isPrivacyAgreed = MMKV.mmkvWithID(
            "hiboard_memory", MMKV.MULTI_PROCESS_MODE
        ).decodeBool("myAiPrivacyWindwoKey", false)
        Logger.i(TAG, "isAgreeAgreement privacyWindow = $isPrivacyAgreed")
        return isPrivacyAgreed
    }

    private fun hasOldMemoryDt(): Boolean {
        // Returns true as soon as any memory type has a non-empty baseline.
        for ((_, value) in lastDates) {
            if (value.isNotEmpty()) {
                Logger.d(TAG, "getOldMemortyDt $value")
                return true
            }
        }
        Logger.d(TAG, "getOldMemortyDt false")
        return false
    }

    private fun handleRedDotContent(
        pair: Map<String, String>?,
        redDotData: MyAiSummaryNotifyContent?,
        frequencyOnDay: Int,
        callback: (Boolean) -> Unit
    ) {
        val myAiSummaryNotifyContent = redDotData
        // None of the early returns up to the cap check invokes the callback, so the caller gets
        // no answer in those cases.
        if (myAiSummaryNotifyContent == null) {
            Logger.i(TAG, "red Hot Data is null")
            return
        }
        if (pair == null || pair.isEmpty()) {
            Logger.i(TAG, "Entering the service page triggers the disappearance of the red dot")
            return
        }
        //天 周 月 时间点
        val todayMidnightTimeStamp: Long = CardTimeChecker.todayStartMillis() // 当天的开始时间戳

        // 重置频控
        // 如果上次显示时间在之前(即不是今天)，重置计数
        if (loadDayExposureTime() < todayMidnightTimeStamp) {
            // Example: if the last exposure was yesterday, it is before today's start, so the
            // count drops to 0 before the cap check.
            saveMonitorRedFrequency(0)
        }
        // The next check stops when frequencyOnDay ≤ today's count. With a cap of 3 and a count of
        // 3, nothing is shown and the callback is not called. With a count of 2 the flow continues
        // and the count becomes 3. A cap of 0 or less always stops here.
        Logger.i(
            TAG, "frequency maxShowTimesDaily = %s, monitorRedFrequencyNum = %s",
            frequencyOnDay, loadMonitorRedFrequency()
        )
        // 已经达到线上得到频控阈值，不再展示红点
        if (frequencyOnDay <= loadMonitorRedFrequency()) {
            Logger.i(TAG, "frequency control online has been reached")
            return
        }
        Logger.i(TAG, "isShowMinePage = %s", isShowMinePage)
        if (isShowMinePage) {
            Logger.i(TAG, "expose my page")
            cancelAllNotifications()
            callback(false)
            return
        }
        // 更新频控=本地原计数+1
        saveMonitorRedFrequency(loadMonitorRedFrequency() + 1)
        loadMonitorRedFrequency()
        // The count and exposure time are updated before memoryType is examined, so an unknown
        // type or missing data still uses up one of the day's showings.
        saveDayExposureTime(System.currentTimeMillis())
        // This dt becomes the type's baseline in checkNotifyStyle and fills the date placeholders
        // in the notification text.
        val dt = pair["dt"]
        // When the type's data block is null, nothing is shown and the callback is not called. An
        // unrecognised type cancels everything and reports false.
        when (pair["memoryType"]) {
            "day" -> {
                val todayData = myAiSummaryNotifyContent.day
                //开关和通知
                todayData?.let { data ->
                    checkNotifyStyle("day", data.switch, data.notify, dt, callback)
                }
                return
            }

            "week" -> {
                val todayData = myAiSummaryNotifyContent.week
                //开关和通知
                todayData?.let { data ->
                    checkNotifyStyle("week", data.switch, data.notify, dt, callback)
                }
                return
            }

            "month" -> {
                val todayData = myAiSummaryNotifyContent.month
                //开关和通知
                todayData?.let { data ->
                    checkNotifyStyle("month", data.switch, data.notify, dt, callback)
                }
                return
            }

            else -> {
                Logger.d(TAG, "Date input error")
                cancelAllNotifications()
                callback(false)
                return
            }
        }
    }

    private fun checkNotifyStyle(
        memoryType: String,
        switchState: String?,
        notify: Notify?,
        dt: String?,
        callback: (Boolean) -> Unit
    ) {
        // The type's earlier notification is cancelled first, so a switch turned off live also
        // removes the posted notification.
        cancelNotification(memoryType) // 根据实时开关关闭通道
        if (switchState != "1") {
            Logger.i(TAG, "checkNotifyStyle switch is off")
            callback(false)
            return
        }
        // The baseline is recorded only when the switch is "1" and dt is non-null.
        dt?.let { lastDates[memoryType] = it }
        // Style "0" shows the dot only. Style "1" shows the dot and a notification. Any other
        // style posts the notification and reports false. A null notify or style never invokes the
        // callback.
        notify?.style?.let { style ->
            when (style) {
                "0" -> {
                    callback(true)
                }

                "1" -> {
                    callback(true)
                    showRedDotNotification(
                        memoryType,
                        notify.messageContent,
                        notify.messageTitle,
                        dt
                    )
                }

                else -> {
                    callback(false)
                    showRedDotNotification(
                        memoryType,
                        notify.messageContent,
                        notify.messageTitle,
                        dt
                    )
                }
            }
        }
    }

    private fun showRedDotNotification(
        key: String?,
        messageContent: String?,
        messageTitle: String?,
        dt: String?
    ) {
        // Posts nothing unless both title and content are non-null.
        if (messageContent != null && messageTitle != null) {
            val notificationId =
                NotifyIdUtils.saveNotifyId("push_red_dot_message_source$key", "push_red_dot_source_id")
            // Only a non-null key records the new id, overwriting the previous one. With a null
            // key the posted notification is untracked, and cancelAllNotifications cannot reach
            // it.
            if (key != null) {
                notificationIds[key]?.let(::cancelNotification)
                notificationIds[key] = notificationId.toString()
            }
            showNotification(
                AppContext.getGlobalContext(),
                messageContent,
                messageTitle,
                notificationId,
                dt
            )
        } else {
            Logger.i(TAG, "messageContent or messageTitle is null")
        }
    }

    fun showNotification(
        context: Context,
        messageContent: String?,
        messageTitle: String?,
        notificationId: Int,
        dt: String?
    ) {
        // Null or empty title or content only logs. Placeholders are filled in both texts, and any
        // failure while building or posting is logged rather than thrown.
        if (!messageContent.isNullOrEmpty() && !messageTitle.isNullOrEmpty()) {
            val title = replaceJournalDate(messageTitle, dt)
            val content = replaceJournalDate(messageContent, dt)
            runCatching {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                val notifyBuildParams = NotificationStyleUtil.NotifyBuildParams(
                    title = title,
                    subTitle = "",
                    content = content,
                    channelId = "",
                    smallIconResId = R.drawable.app_icon
                )
                // getChannelId needs the built params, so the channel is resolved after they are
                // created.
                notifyBuildParams.channelId =
                    NotificationStyleUtil.getChannelId(context, "other", notifyBuildParams)
                Logger.d(TAG, "showNotification-> notifyBuildParams:%s", notifyBuildParams)
                // Without a notification manager nothing is posted.
                if (notificationManager == null) {
                    return@runCatching
                }
                val intent = Intent()
                intent.component = ComponentName("com.hihonor.android.launcher", jumpActivityClassName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                val bundle = Bundle()
                bundle.putString("fromSource", "jump_mine_page")
                bundle.putString("action", "-777")
                bundle.putBoolean("isFromPush", false)
                Logger.d(TAG, "MineRedDotManager showNotification bundle : $bundle")
                intent.putExtras(bundle)
                // From Android 12 (S) a PendingIntent must declare its mutability, hence
                // FLAG_IMMUTABLE there. FLAG_UPDATE_CURRENT replaces the extras of an existing
                // matching intent.
                val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                // The notification id doubles as the request code, so each notification keeps its
                // own PendingIntent.
                val pit = PendingIntent.getActivity(context, notificationId, intent, flags)
                showTextNotification(notificationId, notificationManager, notifyBuildParams, pit)
            }.onFailure { Logger.e(TAG, it) }
            return
        }
        Logger.d(TAG, "showNotification messageContent or messageTitle is null")
    }

    private fun showTextNotification(
        notificationId: Int,
        notificationManager: NotificationManager,
        notifyBuildParams: NotificationStyleUtil.NotifyBuildParams,
        pendingIntent: PendingIntent
    ) {
        val notification =
            NotificationStyleUtil.buildTextNotification(AppContext.getGlobalContext(), notifyBuildParams, pendingIntent)
        Logger.d(TAG, "showTextNotification")
        // Posting runs on TaskExecutor, so the notification may appear after this method returns.
        TaskExecutor.execute {
            notificationManager.notify(notificationId, notification)
        }
    }

    /** A red dot's notification is posted and not yet cancelled. */
    fun hasRedDot(): Boolean = notificationIds.isNotEmpty()

    fun cancelRefresh() {
        // Only the latest job is cancelled, and only while active. Notifications are cleared in
        // every case.
        if (refreshJob?.isActive == true) {
            refreshJob?.cancel()
        }
        cancelAllNotifications()
    }

    fun refreshMineHot(
        memoryType: Map<String, String>?,
        redDotData: MyAiSummaryNotifyContent?,
        frequencyOnDay: Int,
        callback: (Boolean) -> Unit
    ) {
        // Each call launches a new coroutine on the default dispatcher, so the callback runs on
        // that dispatcher's thread. Every rejecting branch cancels notifications and reports
        // false.
        refreshJob = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val mineUtils = MineUtils
            var status = mineUtils.getMineSwitchOn()
            if (!status) {
                //私有云服务卡关闭隐藏卡片
                cancelAllNotifications()
                callback(false)
                return@launch
            }
            // With a map, only that type's window flag decides, and a map without "memoryType"
            // gives false. Without a map, the stored baselines are compared instead.
            val queryTimeStatus = memoryType?.let {
                checkTimeFence(it["memoryType"])
            } ?: hasUnchangedTimeFence()

            if (!queryTimeStatus) {
                Logger.d(TAG, "isCanShowMemoryCard not time")
                // Only the named type is cancelled. With a null map this does nothing, since
                // hasUnchangedTimeFence has already cancelled the changed types.
                cancelNotification(memoryType?.get("memoryType"))
                callback(false)
                return@launch
            }
            // status now holds the memory flag from MMKV, no longer the mine switch.
            status = hasMemoryCharacteristic()
            Logger.i(
                TAG,
                "existMemory = %s, mineSwitchOn = %s, isLogin = %s",
                status,
                mineUtils.getMineSwitchOn(),
                AccountFacade.isLoggedIn()
            )
            // The mine switch is read again here, so turning it off during the earlier checks
            // still rejects.
            if (status && AccountFacade.isLoggedIn() && mineUtils.getMineSwitchOn()) {
                if (!isPrivacyWindowAgreed()) {
                    cancelAllNotifications()
                    callback(false)
                    return@launch
                }
                if (!isMineManagePagesSwitchOn()) {
                    cancelAllNotifications()
                    callback(false)
                    return@launch
                }
                if (isCardSubscribed()) {
                    if (isMemoryCardUninterested()) {
                        Logger.d(TAG, "ruleCheck not interest")
                        cancelAllNotifications()
                        callback(false)
                        return@launch
                    }

                    //内容判定检查
                    handleRedDotContent(
                        pair = memoryType,
                        redDotData = redDotData,
                        frequencyOnDay = frequencyOnDay,
                        callback = callback
                    )
                } else {
                    cancelAllNotifications()
                    callback(false)
                    return@launch
                }
            } else {
                cancelAllNotifications()
                callback(false)
                return@launch
            }
        }
    }

    /**
     * 清除所有通知
     */
    fun cancelAllNotifications() {
        // Cancels the system notification for every tracked key but leaves the entries in
        // notificationIds.
        for (key in notificationIds.keys) {
            cancelNotification(key)
        }
    }

    /**
     * 清除指定通知
     * @param notificationKey 通知 id的key
     */
    private fun cancelNotification(notificationKey: String?) {
        // A null key, or an id that does not parse as an Int, cancels nothing. Exceptions are
        // logged.
        if (notificationKey != null) {
            runCatching {   //捕获异常
                val notificationManager =
                    AppContext.getGlobalContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                val notificationId = NumberUtils.toIntSafely(notificationIds[notificationKey])
                if (notificationId != null) {
                    notificationManager?.cancel(notificationId)
                }
            }.onFailure { Logger.e(TAG, it) }
        }
    }

    private fun checkTimeFence(memoryType: String?): Boolean {
        Logger.d(TAG, "checkTimeFence date:%s", memoryType)
        // Only the window flag is used, not its timestamp. Unknown or null types give false.
        return when (memoryType) {
            "day" -> CardTimeChecker.getNightState().first
            "week" -> CardTimeChecker.getWeekWindowState().first
            "month" -> CardTimeChecker.getMonthWindowState().first
            else -> false
        }
    }

    private fun hasMemoryCharacteristic(): Boolean {
        // Defaults to false when the flag was never stored.
        return MMKV.mmkvWithID("hiboard_memory").getBoolean(
            "MEMORY_CHARACTERISTIC", false
        )
    }

    companion object {
        /**
         * Shared instance whose maps and caches every caller of the same process sees.
         */
        val instance: MineRedDotManager = MineRedDotManager()

        /**
         * Chosen once when the companion initializes, by a DeviceUtils version check. Being a var,
         * it can be reassigned before notifications are built.
         */
        var jumpActivityClassName =
            if (DeviceUtils.isLowMagicVersion()) "com.${DeviceUtils.EM_VENDOR}.android.launcher.hiboard.push.JumpHiBoardActivity" else "com.hihonor.android.launcher.push.JumpActivity"

        private const val TAG = "RedDotManagerMine RED_DOT plus"
        private const val RED_DOT_BUBBLE_TAG_MINE = "red_dot_bubble_mine"

        private fun addRedDotBadge(bottombar: ExposureConstraintLayout?, redDotManager: MineRedDotManager) {
            val red = bottombar?.findViewWithTag<View>(RED_DOT_BUBBLE_TAG_MINE)
            // A view with the badge tag already in the bar makes repeated calls no-ops.
            if (red != null) {
                Logger.d(TAG, "the reddot or bubble has existed, do not need to add view again")
                return
            }
            val eventBadge = HwEventBadge(AppContext.getGlobalContext()).apply {
                id = View.generateViewId()
                // dot style badge
                mode = 1
                setBackgroundColor(redDotManager.badgeColor)
                tag = RED_DOT_BUBBLE_TAG_MINE
                count = 2
            }
            // The badge is added before cloning so the cloned set knows its id. It is then pinned
            // to the top of radio_mine, and to its end in LTR or to the left of
            // radio_mine_container in RTL.
            bottombar?.addView(eventBadge)
            Logger.d(TAG, "addView DOT eventBadge: %s", eventBadge)
            val set = ConstraintSet()
            set.clone(bottombar)
            set.connect(eventBadge.id, ConstraintSet.TOP, R.id.radio_mine, ConstraintSet.TOP)
            if (!isRTL()) {
                set.connect(eventBadge.id, ConstraintSet.END, R.id.radio_mine, ConstraintSet.END)
            } else {
                set.connect(eventBadge.id, ConstraintSet.LEFT, R.id.radio_mine_container, ConstraintSet.LEFT)
            }
            set.applyTo(bottombar)
        }
    }
}
