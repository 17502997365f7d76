/*
 * Fetches monitor-link configuration and, when a tracked service action fires, sends each matching
 * link with an oaid and timestamp added, storing failed sends for a later resend. Slide, agreement
 * and network observers set isSlideIn and start a fetch after 3000 ms, and a slide-in also starts
 * the resend. The fetch is skipped while a success flag saved under 24 hours ago is in
 * preferences; in that case the local copy fills monitorLinkInfoList if it is empty.
 * trackMonitorLinkEvent waits on getMonitorJob when the list is empty, then walks a locked
 * snapshot of the list, and each send runs on its own Dispatchers.Default coroutine.
 */
package com.hihonor.intelligent.feature.monitorlink

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.monitorlink.IMonitorLinkManager
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkCountResult.MonitorLinkCountError
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkCountResult.MonitorLinkCountSuccess
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkEventResult.MonitorLinkEventError
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkEventResult.MonitorLinkEventSuccess
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkInfoResult.MonitorLinkInfoError
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkInfoResult.MonitorLinkInfoSuccess
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.HnInterceptorUtil
import unnamed.MainThreadUtils
import unnamed.MonitorLinkEventInfo
import unnamed.MonitorLinkInfo
import unnamed.MonitorLinkRepositoryImp
import unnamed.ServiceLocator
import unnamed.SlideState

class MonitorLinkManager : IMonitorLinkManager {
    private val monitorLinkUseCase = MonitorLinkUseCase(
        repository = MonitorLinkRepositoryImp()
    )

    /**
     * Set and cleared only by the slide observer; it stops repeated STATE_SLIDE_IN events from
     * refetching and gates the fetches started by the agreement and network observers.
     */
    private var isSlideIn = false

    /**
     * Latest configuration fetch; a new getMonitorLinkInfo call cancels it, and
     * trackMonitorLinkEvent joins it.
     */
    private var getMonitorJob: Job? = null
    private var tryAgainJob: Job? = null
    /**
     * Refilled as a whole under its own lock; the size checks elsewhere read it without the lock.
     */
    val monitorLinkInfoList: ArrayList<MonitorLinkInfo> = arrayListOf()

    companion object {
        private const val TAG = "MonitorLinkManager"
        private const val GET_MONITOR_DELAY_TIME = 3000L
    }

    /**
     * One-shot: it unregisters itself on the first event of any value, so a later
     * AGREEMENT_CONFIRM, or one that arrives while not slid in, never starts a fetch.
     */
    private val mProtocolObserver: Observer<String> by lazy {
        Observer<String> {
            Logger.d(TAG, "protocol change:$it")
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).removeObserver(mProtocolObserver)
            if (it == "AGREEMENT_CONFIRM") {
                if (isSlideIn) {
                    Logger.d(TAG, "MonitorLinkManager protocol true")
                    getMonitorLinkInfo(GET_MONITOR_DELAY_TIME)
                }
            }
        }
    }

    /**
     * One-shot like the agreement observer, so only the first network change can start a fetch,
     * and only if the panel is slid in at that moment.
     */
    private val mNetworkObserver: Observer<Boolean> by lazy {
        Observer<Boolean> { available ->
            Logger.i(TAG, "MonitorLinkManager network state change:$available")
            NetworkStateManager.removeObserver(mNetworkObserver)
            //有网络情况下，去监测
            if (available && isSlideIn) {
                getMonitorLinkInfo(GET_MONITOR_DELAY_TIME)
            }
        }
    }

    private val mSlideStateObserver: SlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(
            state: SlideState,
            offscreenProgress: Float,
            transId: String?
        ) {
            Logger.d(TAG, "MonitorLinkManager dispatchSlideStateChangedEvent state:$state")
            // While ClosePolicy is disabled, isSlideIn stays false, so neither the agreement nor
            // the network observer will fetch.
            if (!ClosePolicy.get().isEnabled()) {
                return
            }
            if (state == SlideState.STATE_SLIDE_IN) {
                // Acts only on the out-to-in transition, so a repeated slide-in event neither
                // refetches nor resends.
                if (!isSlideIn) {
                    isSlideIn = true
                    getMonitorLinkInfo(GET_MONITOR_DELAY_TIME)
                    tryAgainMonitorLinkEvent()
                }
            } else if (state == SlideState.STATE_SLIDE_OUT) {
                if (isSlideIn) {
                    isSlideIn = false
                    Logger.d(TAG, "MonitorLinkManager isSlideIn false")
                }
            }
        }
    }

    /**
     * Both LiveData-style observers are bound to the shared lifecycle owner, while the slide
     * observer registration is posted to the main thread.
     */
    init {
        val lifecycleOwner = ServiceLocator.lifecycleOwner
        LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
            .observe(lifecycleOwner, mProtocolObserver)
        NetworkStateManager.observeNetworkStateChanges(mNetworkObserver, ServiceLocator.lifecycleOwner)

        MainThreadUtils.get().launchOnMain {
            ServiceLocator.slideStateDispatcher.registerObserver(mSlideStateObserver)
        }
    }

    /**
     * 监测事件数量达到40条时，以列表第一条事件的时间戳调用 saveTimestamp
     */
    private suspend fun deleteMonitorLinkEventMax() {
        // Acts only at exactly 40 stored events; at 39 or 41 it returns, so the check must run
        // before each save to stop at that count.
        if (getMonitorLinkEventDBSize() != 40) {
            return
        }
        val monitorLinkEventList = ArrayList<MonitorLinkEventInfo>()
        when (val resultMonitorLinkEvent = monitorLinkUseCase.localMonitorLinkEventInfo()) {
            is MonitorLinkEventError -> {
                Logger.e(TAG, "deleteMonitorLinkEventMore.Error")
            }

            is MonitorLinkEventSuccess -> {
                resultMonitorLinkEvent.data?.let {
                    monitorLinkEventList.clear()
                    monitorLinkEventList.addAll(
                        it
                    )
                }
            }
        }
        // When the read fails or returns no data, the list is empty and saveTimestamp receives
        // null.
        val oldestTimestamp = monitorLinkEventList.getOrNull(0)?.timeStamp
        monitorLinkUseCase.saveTimestamp(oldestTimestamp)
    }

    /**
     * Reads all stored events and passes saveTimestamp the timestamp of every event that is too
     * old; on a read error nothing is passed.
     */
    private suspend fun deleteMonitorLinkEventOld() {
        val monitorLinkEventList = ArrayList<MonitorLinkEventInfo>()
        when (val resultMonitorLinkEvent = monitorLinkUseCase.localMonitorLinkEventInfo()) {
            is MonitorLinkEventError -> {
                Logger.e(TAG, "deleteMonitorLinkEventMore.Error")
                return
            }

            is MonitorLinkEventSuccess -> {
                resultMonitorLinkEvent.data?.let {
                    monitorLinkEventList.clear()
                    monitorLinkEventList.addAll(
                        it
                    )
                }
            }
        }
        //MonitorLinkEvent 最多保存三天：72小时，
        for (data in monitorLinkEventList) {
            // 259,200,000 ms is 3 × 24 × 3600 × 1000; an event saved 80 hours ago gives
            // 288,000,000, which passes, while one from 71 hours ago does not.
            if (System.currentTimeMillis() - data.timeStamp >= 259200000L) {
                monitorLinkUseCase.saveTimestamp(data.timeStamp)
            }
        }
    }

    @SuppressLint("NewApi")
    private suspend fun subUrl(url: String?): MonitorLinkEventInfo? {
        if (url == null || url.isEmpty()) {
            return null
        }
        val eventTime = System.currentTimeMillis()
        // toHttpUrlOrNull gives null for a string that is not a valid http or https URL, and null
        // is returned.
        val urlBuilder = (url.toHttpUrlOrNull() ?: return null).newBuilder()
            .setQueryParameter("oaid", HnInterceptorUtil.instance.getHonorOaId())
            .setQueryParameter("timestamp", eventTime.toString())
        return MonitorLinkEventInfo(urlBuilder.toString(), eventTime)
    }

    /**
     * 获取对应的监测点
     * 1. 每次执行先取消未完成的任务，从服务端获取前延时 delayMS
     * 2. 有效期设置为1天
     * 3. 超过1天或者没有，那就去获取
     */
    override fun getMonitorLinkInfo(delayMS: Long) {
        getMonitorJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // Runs on a fresh scope that is not tied to any lifecycle, so only the cancel above or the
        // end of the work stops it.
        getMonitorJob = CoroutineScope(Dispatchers.Default).launch {
            // With no saved time the default is now, giving an interval near zero, but the missing
            // success flag still forces a remote fetch.
            val getMonitorTime = SPUtils.getLong(
                AppContext.getApplication(), "get_monitor_time", "get_monitor_time",
                System.currentTimeMillis()
            )
            val isSuccess = SPUtils.getBoolean(
                AppContext.getApplication(), "get_monitor_state", "get_monitor_state", false
            )
            //时间差,小于24小时认为有效

            val timeInterval = System.currentTimeMillis() - getMonitorTime
            Logger.i(
                TAG, "MonitorLinkManager getMonitorLinkInfo " +
                        "isSuccess: $isSuccess, timeInterval: $timeInterval"
            )
            // Example: success saved 25 hours ago gives 90,000,000 ≥ 86,400,000, so it refetches;
            // cancelling during the delay aborts before any request.
            if (!isSuccess || timeInterval >= 86400000L) {
                delay(delayMS)
                when (val resultMonitorLinkInfo = monitorLinkUseCase.remoteMonitorLinkInfo()) {
                    is MonitorLinkInfoError -> {
                        // On error the list and both preference values stay as they were, so the
                        // next call tries the remote fetch again.
                        Logger.e(TAG, "ResultMonitorLinkInfo.Error${resultMonitorLinkInfo.error}")
                    }

                    is MonitorLinkInfoSuccess -> {
                        synchronized(monitorLinkInfoList) {
                            monitorLinkInfoList.clear()
                            monitorLinkInfoList.addAll(resultMonitorLinkInfo.data)
                        }
                        Logger.d(TAG, "ResultMonitorLinkInfo.Success")
                        // The flag and time are written only after a successful remote fetch,
                        // which restarts the 24-hour window.
                        SPUtils.save(
                            AppContext.getApplication(),
                            "get_monitor_state",
                            "get_monitor_state",
                            true
                        )
                        SPUtils.save(
                            AppContext.getApplication(),
                            "get_monitor_time",
                            "get_monitor_time",
                            System.currentTimeMillis()
                        )
                    }
                }
            } else {
                //小于24小时有效期
                //内存中没有数据时从本地获取
                if (monitorLinkInfoList.size == 0) {
                    // Within the window, the remote list is not requested again, and the local
                    // copy is loaded only when memory holds nothing.
                    when (val resultMonitorLinkInfo = monitorLinkUseCase.localMonitorLinkInfo()) {
                        is MonitorLinkInfoError -> {
                            Logger.e(TAG, "ResultMonitorLinkInfo.Error${resultMonitorLinkInfo.error}")
                        }

                        is MonitorLinkInfoSuccess -> {
                            synchronized(monitorLinkInfoList) {
                                monitorLinkInfoList.clear()
                                monitorLinkInfoList.addAll(
                                    resultMonitorLinkInfo.data
                                )
                            }
                            Logger.d(TAG, "ResultMonitorLinkInfo.Success")
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止发送
     */
    override fun stopTryAgainMonitorLinkEvent() {
        tryAgainJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    /**
     * 重新发送
     * 1. 本地没有监测事件时不执行
     * 2. 删除三天前的数据
     * 3. 遍历本地的监测事件，重新发送监测
     */
    override fun tryAgainMonitorLinkEvent() {
        // Cancels any running resend first, so at most one resend job runs per manager.
        stopTryAgainMonitorLinkEvent()

        tryAgainJob = CoroutineScope(Dispatchers.Default).launch {
            if (getMonitorLinkEventDBSize() == 0) {
                return@launch
            }
            //补发的时候，删除三天前的数据
            deleteMonitorLinkEventOld()
            when (val resultMonitorLinkEvent = monitorLinkUseCase.localMonitorLinkEventInfo()) {
                is MonitorLinkEventError -> {
                    Logger.e(TAG, "ResultGetMonitorLinkEventInfo.Error")
                    return@launch
                }

                is MonitorLinkEventSuccess -> {
                    resultMonitorLinkEvent.data?.let {
                        for (monitorLinkEvent in it) {
                            // Each stored URL is sent again; a failure is logged and the loop
                            // moves to the next event without saving anything.
                            when (val monitorLinkCount =
                                monitorLinkUseCase.countMonitorLinks(monitorLinkEvent.url)) {
                                is MonitorLinkCountError -> {
                                    Logger.e(TAG, "ResultMonitorLinkEvent again.error")
                                    continue
                                }

                                is MonitorLinkCountSuccess -> {
                                    Logger.d(TAG, "ResultMonitorLinkEvent again.Success")
                                    // On success, the event's own timestamp is passed to
                                    // saveTimestamp.
                                    monitorLinkUseCase.saveTimestamp(monitorLinkEvent.timeStamp)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun getMonitorLinkEventDBSize(): Int {
        return monitorLinkUseCase.getLocalMonitorLinkCount()
    }

    private suspend fun getMonitorLinkInfoDBSize(): Int {
        return monitorLinkUseCase.getRemoteMonitorLinkCount()
    }

    /**
     * 触发点击链接监测
     * 1. 内存中没有监测配置时，先获取并等待完成
     * 2. 匹配serviceId和action，对每个链接拼接oaid和时间戳后发送监测
     * 3. 发送失败时保存事件，等待补发
     * 4. 上报埋点
     */
    override fun trackMonitorLinkEvent(serviceId: String, action: String) {
        // Result code for analytics: 1 means configs were present but none matched the serviceId,
        // 0 means none were loaded, 3 means the serviceId matched, and 2 means the action matched;
        // later matches overwrite earlier ones.
        var code = 1
        var linkSize = 0
        CoroutineScope(Dispatchers.Default).launch {

            // Starts a fetch with no delay and waits for it; within the 24-hour window this loads
            // the local copy instead.
            if (monitorLinkInfoList.size == 0) {
                getMonitorLinkInfo(0L)
                getMonitorJob?.join()
            }

            if (monitorLinkInfoList.size == 0) {
                code = 0
            }

            // Iterates a copy taken under the lock, so a concurrent refill in getMonitorLinkInfo
            // cannot change the list mid-loop.
            for (linkInfo in synchronized(monitorLinkInfoList) { ArrayList(monitorLinkInfoList) }) {
                if (serviceId != linkInfo.serviceId) {
                    continue
                }
                // Set before the null check on monitorConfigs, so a serviceId match with no
                // configs still reports 3.
                code = 3
                val monitorConfigs = linkInfo.monitorConfigs ?: continue
                for (monitorConfig in monitorConfigs) {
                    Logger.d(TAG, "it1.action${monitorConfig.action}")
                    if (monitorConfig.action != action) {
                        continue
                    }
                    code = 2
                    // The size of the last matching config's links, not a total; two matches with
                    // 2 and 3 links report 3.
                    linkSize = monitorConfig.links?.size ?: 0
                    val links = monitorConfig.links ?: continue
                    for (link in links) {
                        // linkEventInfo is null for a null or empty link url, and countMonitorLinks then
                        // receives null.
                        val linkEventInfo = subUrl(link.url)

                        // subUrl and this send run one link at a time, so a slow link delays the
                        // links after it and the analytics event.
                        when (val monitorLinkEventInfo =
                            monitorLinkUseCase.countMonitorLinks(linkEventInfo?.url)) {
                            is MonitorLinkCountError -> {
                                // The cap check runs before saving, so the store is trimmed at
                                // exactly 40 events before the failed one is added.
                                deleteMonitorLinkEventMax()
                                monitorLinkUseCase.saveMonitorLinks(linkEventInfo)
                            }

                            is MonitorLinkCountSuccess -> {
                                Logger.d(
                                    TAG, "ResultMonitorLinkEvent.Success${linkEventInfo?.url}"
                                )
                            }
                        }
                    }
                }
            }
            // Sent once after all links are tried, whatever the send results, with the serviceId,
            // action, final code and linkSize.
            val params = LinkedHashMap<String, String>()
            params["service_id"] = serviceId
            params["action"] = action
            params["code"] = code.toString()
            params["link_size"] = linkSize.toString()
            AnalyticsDelegate.trackEvent(
                0, "880501130", params
            )
        }
    }

}
