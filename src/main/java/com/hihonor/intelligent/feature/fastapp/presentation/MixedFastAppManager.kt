/*
 * Keeps the list of fast apps shown on the mixed card and publishes it through
 * actualFastAppLiveData. A switch value and a floor state feed HiBoardState. When both allow it,
 * onFastAppSwitchChanged starts one-time loading, a refresh and package-change handling; when the
 * switch is "off" it drops the app-update observer and clears push messages. Loaded or requested
 * data passes through dealWithFilterData, which fills the shared all, commercial, normal and diy
 * lists, then checkAndAddDefaultData fills gaps with preset apps, and updateUi posts the result to
 * the main thread. Removal paths (removeAndFill, unloadApp, unpinDiyFastApp, fixDiyFastApp) edit
 * those shared lists, mostly under synchronized blocks, and then rebuild or patch the shown list.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.UiThread
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.model.FrequencyCtrlInfoModel
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverCallback
import com.hihonor.intelligent.contract.fastapp.AnimationSyncCallback
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.ResSpaceInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.intelligent.feature.fastapp.domain.model.RecommendFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.RequestTrackInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AppContext
import unnamed.BackgroundExecutor
import unnamed.Cancelable
import com.hihonor.intelligent.feature.fastapp.presentation.adapter.FastAppAdapter
import unnamed.FastAppDataDispatcher
import unnamed.FastAppEntityMapper
import unnamed.FastAppRequestManager
import unnamed.FastAppState
import unnamed.FastAppTrackHelper
import unnamed.FastAppTrackerUtils
import unnamed.FastAppUtils
import unnamed.FrequencyCtrlReporter
import unnamed.HiBoardState
import unnamed.SceneServiceLocator
import unnamed.addSource
import unnamed.FastAppDiModule
import unnamed.MixBaseFilterUseCase
import unnamed.MixFastAppUseCase
import unnamed.MixedPushFastServiceManager
import unnamed.PackageChangeEvent
import unnamed.PresetFastAppManager
import unnamed.RapidFastAppUseCase
import unnamed.SwitchManager
import unnamed.ThreadUtils
import unnamed.TrackConfigHolder

/**
 * @Description: 混合模式的快应用数据管理类，负责快应用数据的拉取、更新、推送等操作
 */
class MixedFastAppManager : IInnerFastAppManager {
    /**
     * Built lazily by its factory. Here it is used only by unloadApp, to test whether an item
     * still has an accessible link after a package goes away.
     */
    private val mixBaseFilterUseCase by lazy(MixBaseFilterUseCaseFactory)

    /**
     * Singleton that is also handed to fastAppRequestManager. Here it decides which candidates may
     * replace a removed item and whether a user-removed app is still within its feedback limit.
     */
    internal val removedFastServiceManager: RemovedFastServiceManager =
        RemovedFastServiceManager.getInstance()

    /**
     * Backs recent-app reads and writes, cache clearing, saving of diy entities and YOYO exposure
     * reports.
     */
    internal val rapidFastAppUseCase by lazy(RapidFastAppUseCaseFactory)

    /**
     * Read in loadLocalMixedFastAppList to get the locally stored mixed fast app data.
     */
    private val mixFastAppUseCase by lazy(MixFastAppUseCaseFactory)

    /**
     * Loads recent data during initFastApp and prepares the network request in requestFastAppList.
     */
    internal val fastAppRequestManager by lazy {
        FastAppRequestManager(removedFastServiceManager)
    }

    /**
     * Receives push-delivered fast apps; its messages are cleared when the switch turns off.
     */
    internal val pushFastAppManager by lazy(MixedPushFastServiceManagerFactory)

    //预置数据
    private val presetFastAppManager by lazy(PresetFastAppManagerFactory)

    /**
     * Used only to record why a push fast app was rejected.
     */
    private val fastAppTrackHelper by lazy {
        FastAppTrackHelper()
    }

    //存储diy发布的快应用数据
    private var diyFastAppList: List<IFastApp> = emptyList()

    /**
     * The list the card shows. Within this class it is written only in updateUi, from a block
     * posted to the main thread.
     */
    internal val actualFastAppLiveData = MediatorLiveData<List<FastAppWithRecommend>>()
    /*
      allFilterDataList 获取混合快应用卡片展示的所有数据，包括大数据发布的和diy发布的数据，
      并用来在删除数据后寻找接替的数据
     */
    internal val allFilterDataList : MutableList<FastAppWithRecommend> by lazy {
        // Holds every valid item from the last filter pass, in input order, and is the candidate
        // pool for refills; most accesses lock on this list object.
        mutableListOf()
    }

    //这个list缓存了商业数据
    private var commercialFilterList: MutableList<FastAppWithRecommend> = ArrayList()

    //这个list缓存了非商业数据
    private val normalFilterDataList: MutableList<FastAppWithRecommend> by lazy {
        // Holds the valid non-commercial items in input order; under strategy 1 they fill empty
        // slots and supply replacements after a removal.
        mutableListOf()
    }

    /**
     * Guards initFastApp so that loading and service registration run once; nothing here resets
     * it.
     */
    private var hasInitFastAppManger = false

    /**
     * Slot count of the card, read from FastAppUtils and re-read by refreshAppList; it bounds view
     * holder creation, preset loading, normal fill and push position checks.
     */
    private var showCount = FastAppUtils.getFastAppDiyMaxCount()
    /**
     * Pool of prebuilt view holders. It is null until the first holder is offered on the main
     * thread, and resetViewHolder sets it back to null.
     */
    internal var viewHolderList: Queue<FastAppAdapter.ViewHolder>? = null

    /**
     * Set by setPushClickCallBack and invoked on the main thread when a push item is clicked.
     */
    private var pushClickCallBack: (() -> Unit)? = null

    /**
     * Holds the latest removeAndFill job; each new removal replaces the reference without
     * cancelling the earlier job.
     */
    private var removeAndFillJob: Job? = null

    /**
     * Cancelled and replaced in observePackageChange, so only one collector reads appRemoveChannel
     * at a time.
     */
    private var packageChangeJob: Job? = null

    /**
     * Wall-clock time in milliseconds of the last removeAndFill whose item was found in the shown
     * list.
     */
    override var removeOrCancelTime: Long = 0

    /**
     * true between exposureStart and exposureEnd; handed to the exposure reporter with each
     * commercial batch.
     */
    override val isVisible = MutableLiveData<Boolean>()

    /**
     * Raw card state. Every update builds a new FastAppState from the current value and assigns it
     * back with setValue.
     */
    private val innerFastAppStateLiveData: ExternalLiveData<FastAppState> =
        ExternalLiveData()

    /**
     * Manager-wide scope on Dispatchers.Default with no parent job; nothing here cancels it as a
     * whole.
     */
    private val scope by lazy {
        CoroutineScope(Dispatchers.Default)
    }

    /**
     * What fastAppState observers see: consecutive states that are equal by equals are dropped.
     */
    private val fastAppStateLiveData: LiveData<FastAppState> =
        innerFastAppStateLiveData.distinctUntilChanged()

    /**
     * Set by setAnimationCallBack and returned unchanged by animationCallback.
     */
    private var scrollHelper: AnimationSyncCallback? = null
    // 用于处理应用更新事件的通道
    val appRemoveChannel: Channel<PackageChangeEvent> = Channel(Channel.BUFFERED)
    // 存储包名的数组
    val packageArray: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()
    // 应用更新监听器
    private val appObserver: AppUpdateObserver = object : AppUpdateObserver() {
        // Called by AppUpdateDispatcher while this observer is registered. send is a suspending
        // call, so it runs in the block given to ThreadUtils.launchWithOneThread; with a BUFFERED
        // channel it suspends only when the buffer is full.
        override fun appUpdateEvent(event: PackageChangeEvent) {
            ThreadUtils.launchWithOneThread { appRemoveChannel.send(event) }
        }
    }

    /**
     * All registration is posted to the main thread, because LiveData observation and setValue
     * require it. The switches LiveData is fetched now, but its value is read inside the posted
     * block.
     */
    init {
        val switchesLiveData = SwitchManager.getSwitchesLiveData()
        BackgroundExecutor.postToMain {
            //1.注册桌面状态
            registerPermanentChange()
            //2.订阅快应用楼层状态
            val floorListObserver = FloorListObserver(this)
            // floorManager may be null. In that case floor changes are never observed, and
            // HiBoardState.isPageReady keeps whatever value it already has.
            SceneServiceLocator.floorManager?.observeCards(FastAppDiModule.lifecycleOwner) {
                floorListObserver(it)
            }
            //3. 主功能开关
            fastAppStateObserve(switchesLiveData.value)
            Logger.i(TAG, "has init fastAppSwitchStatus=${HiBoardState.cardName}")
            //4.订阅开关变化
            innerFastAppStateLiveData.addSource(switchesLiveData, FastAppDiModule.lifecycleOwner) { switches ->
                fastAppStateObserve(switches)
            }
        }
    }

    /**
     * Forwards frequency-control events for reportFreqCtrlEvent.
     */
    private val mFreqCtrlEventReportUseCase by lazy {
        FrequencyCtrlReporter()
    }

    /**
     * Runs at most once, and only while the switch is not "off". The flag is set before the async
     * work starts, so a second call during loading returns early.
     */
    private fun initFastApp() {
        if (hasInitFastAppManger) {
            Logger.i(TAG, "has init FastAppManager")
            return
        }
        if (isSwitchOffFastApp()) {
            Logger.i(TAG, "has switch off FastAppManager")
            return
        }
        hasInitFastAppManger = true
        Logger.d(TAG, "start init FastAppManager")
        // The steps run in order on a scope with no parent: recent data and the removed list are
        // loaded before the local mixed data is filtered and shown.
        CoroutineScope(Dispatchers.Default).launch {
            //加载本地缓存数据
            fastAppRequestManager.initRecentlyData()
            //加载移除数据
            removedFastServiceManager.refreshRemovedFastServiceList()
            //加载本地混合快应用数据
            loadLocalMixedFastAppList(this@launch)
        }

        // Service registration is posted to the main thread and runs independently of the data
        // load above.
        BackgroundExecutor.postToMain {
            FastAppUtils.registerFastAppService()
        }
    }

    /**
     * A null local result becomes an empty list. dealWithFilterData turns that into null, and
     * checkAndAddDefaultData then replaces it with preset apps.
     */
    private suspend fun loadLocalMixedFastAppList(scope: CoroutineScope) {
        Logger.d(TAG, "loadLocalMixedFastAppList start")
        val localResult = mixFastAppUseCase.getLocalMixFastAppData() ?: emptyList()
        Logger.d(TAG, "loadLocalMixedFastAppList localResult size: " + localResult.size)
        // updateUi is a suspend function, so it is launched on the manager scope from inside the
        // posted block. No scope is passed, so no view holders are built off the main thread.
        FastAppDataDispatcher.getInstance().post {
            val listForPresent = dealWithFilterData(localResult)
            val resultList = checkAndAddDefaultData(listForPresent)
            this@MixedFastAppManager.scope.launch {
                updateUi(resultList)
            }
        }
    }

    /**
     * Maps permanent-card callbacks to the high flag of the card state. Adding a first card sets
     * the flag, removing the last card clears it, and the initial count sets it only when
     * non-zero; for example, num 0 gives false and num 3 gives true.
     */
    private fun registerPermanentChange() {
        FastAppDiModule.permanentObserverManager.registerPermanentChange(
            "FROM_FAST_APP",
            "",
            object : IPermanentObserverCallback {
                override fun addNoneToOther() {
                    updateFastAppState(true)
                }

                override fun initCardNum(num: Int) {
                    updateFastAppState(num != 0)
                }

                override fun removeOtherToNone() {
                    updateFastAppState(false)
                }
            })
    }

    /**
     * Entry point for switch values. A null Switches resets the state to FastAppState(null), and
     * any exception is logged instead of reaching the LiveData source.
     */
    internal fun fastAppStateObserve(switches: Switches?) {
        kotlin.runCatching {
            if (switches != null) {
                updateFastAppState(switches)
            } else {
                Logger.w(TAG, "switchesManager getSwitches is null")
                innerFastAppStateLiveData.value = FastAppState(null)
            }
        }.onFailure {
            Logger.e(TAG, it)
        }
    }

    /**
     * Reacts to the fastServiceSwitch value. The card counts as on only when that value is not
     * "off" and the floor page is ready, and the side effects run only when the value differs from
     * HiBoardState.cardName.
     */
    private fun updateFastAppState(
        switchesManager: Switches
    ) {
        val value = FastAppState(innerFastAppStateLiveData.value)
        Logger.d(TAG, "switchesManager dataChanged:$switchesManager")
        val fastServiceSwitch = switchesManager.switchState("fastServiceSwitch")
        // Example: switch "on" with isPageReady false gives isSwitchOn false, so the low flag is
        // cleared even though the switch value changed.
        val isSwitchOn = fastServiceSwitch != "off" && HiBoardState.isPageReady

        // cardName is stored before onFastAppSwitchChanged, so that initFastApp, which checks
        // isSwitchOffFastApp, sees the new value.
        if (fastServiceSwitch != HiBoardState.cardName) {
            HiBoardState.cardName = fastServiceSwitch
            onFastAppSwitchChanged(value, isSwitchOn)
        }
        Logger.d(
            TAG,
            "innerFastAppStateLiveData dataChanged switchesManager:${value.getBits()} ${value.getLowNibble()}"
        )
        // The state is reassigned even when no flag changed; distinctUntilChanged keeps equal
        // values from reaching fastAppState observers.
        innerFastAppStateLiveData.value = value
    }

    /**
     * Reacts to the floor state string. Only "off" marks the page as not ready, so null and any
     * other value count as ready.
     */
    internal fun updateFastAppState(
        fastAppFloorState: String?
    ) {
        Logger.d(TAG, "fastAppFloorState dataChanged:$fastAppFloorState")
        val isPageReady = !(fastAppFloorState == "off")
        val value = FastAppState(innerFastAppStateLiveData.value)
        // Enabled needs a switch value other than "off" and a ready page; for example, cardName
        // "off" keeps the card disabled even when the floor turns ready.
        val isEnable = !(HiBoardState.cardName == "off") && isPageReady
        if (isPageReady != HiBoardState.isPageReady) {
            // isPageReady is stored before onFastAppSwitchChanged, so later switch updates compute
            // with the same readiness.
            HiBoardState.isPageReady = isPageReady
            onFastAppSwitchChanged(value, isEnable)
        }
        Logger.d(
            TAG,
            "innerFastAppStateLiveData dataChanged fastAppFloorState:${value.getBits()} ${value.getLowNibble()}"
        )
        innerFastAppStateLiveData.value = value
    }

    /**
     * Sets only the high flag, from permanent-card callbacks; it neither touches HiBoardState nor
     * starts loading.
     */
    private fun updateFastAppState(
        flag: Boolean
    ) {
        Logger.d(TAG, "updateFastAppState flag $flag")
        val value = FastAppState(innerFastAppStateLiveData.value)
        value.setHighFlag(flag)
        innerFastAppStateLiveData.value = value
    }

    /**
     * Checks only the switch value; floor readiness is not considered here.
     */
    private fun isSwitchOffFastApp() = HiBoardState.cardName == "off"

    /**
     * The low flag mirrors isSwitchOn. Turning on initialises once, refreshes when the card is
     * expanded and restarts package-change handling; turning off stops app-update events and
     * clears push messages.
     */
    private fun onFastAppSwitchChanged(fastAppState: FastAppState, isSwitchOn: Boolean) {
        Logger.d(TAG, "onFastAppSwitchChanged isSwitchOn=$isSwitchOn")
        fastAppState.setLowFlag(isSwitchOn)
        if (isSwitchOn) {
            if (!hasInitFastAppManger) {
                initFastApp()
            }
            if (FastAppUtils.isExpanded()) {
                refresh(null, false)
                refreshAppList()
            }
            // Registration happens on every switch-on. observePackageChange cancels the previous
            // collector first, so a single consumer reads the channel.
            AppUpdateDispatcher.registerObserver(appObserver)
            observePackageChange()
        } else {
            AppUpdateDispatcher.removeObserver(appObserver)
            pushFastAppManager.clearPushMessage()
        }
    }

    /**
     * Consumes appRemoveChannel only while the lifecycle owner is RESUMED. Events sent meanwhile
     * wait in the channel buffer and are handled after the next resume.
     */
    private fun observePackageChange() {
        packageChangeJob?.cancel()
        packageChangeJob = FastAppDiModule.lifecycleOwner.lifecycleScope.launch {
            FastAppDiModule.lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The loop suspends on an empty channel, and repeatOnLifecycle cancels it when the
                // owner leaves RESUMED.
                for (event in appRemoveChannel) {
                    unloadApp(event.packageName)
                }
            }
        }
    }

    /**
     * 卸载应用后移除引用该包名且已无可用链接的快应用
     */
    internal fun unloadApp(packageName: String?) {
        // An item is dropped only when one of its actions names the package and its link list is
        // no longer accessible; items that merely reference the package stay. The casts require
        // every diy and filtered entry to be a FastAppMix.
        Logger.d(TAG, "unloadApp packageName = %s", packageName)
        diyFastAppList.forEach {
            Logger.d(TAG, "diyFastAppList 111 forEach name = %s pkgName = %s", it.name(), it.pkgName())
        }
        val matchedDiyList = diyFastAppList.filter { app ->
            (app as FastAppMix).actionList().any { it.pkgName == packageName }
        }
        val removeDiyList = matchedDiyList.filter {
            !mixBaseFilterUseCase.isLinkListAccessible((it as FastAppMix).linkList)
        }
        // Removal uses contains, which compares by equals, so any entry equal to a removed one is
        // dropped as well.
        val newDiyList = diyFastAppList.toMutableList().filter { !removeDiyList.contains(it) }
        diyFastAppList = newDiyList
        newDiyList.forEach {
            Logger.d(TAG, "diyFastAppList 222 forEach name = %s pkgName = %s", it.name(), it.pkgName())
        }
        Logger.d(TAG, "data list start")
        // The shared list is emptied and refilled in place under its lock, so every holder of the
        // reference sees the trimmed content.
        synchronized(allFilterDataList) {
            val matchedList = allFilterDataList.filter { item ->
                (item.fastApp as FastAppMix).actionList().any { it.pkgName == packageName }
            }
            val removeList = matchedList.filter {
                !mixBaseFilterUseCase.isLinkListAccessible((it.fastApp as FastAppMix).linkList)
            }
            val remainList = allFilterDataList.filter { !removeList.contains(it) }
            allFilterDataList.clear()
            allFilterDataList.addAll(remainList)
        }
        Logger.d(TAG, "data list end")
        // Recomputes the shown list from the trimmed diy and filtered lists.
        refreshAppList()
    }

    /**
     * 创建ViewHolder队列
     */
    private suspend fun createViewHolderList(scope: CoroutineScope) {
        // Only tops the pool up to showCount. Example: showCount 8 with 3 pooled holders builds 5,
        // and a pool larger than showCount gives a negative range that is clamped to 0.
        val range = showCount - (viewHolderList?.size ?: 0)
        val holderCount = range.coerceAtLeast(0) //这里容错处理，防止range < 0
        if (holderCount <= 0) {
            //ViewHolder队列已经足够，不需要创建
            return
        }
        // Holders are built on the given scope, but each one is queued on the main thread, where
        // the queue is also created on first use.
        scope.launch {
            repeat(holderCount) {
                val holder = FastAppAdapter.createViewHolder()
                BackgroundExecutor.postToMain {
                    val queue = viewHolderList
                        ?: LinkedList<FastAppAdapter.ViewHolder>().also { viewHolderList = it }
                    queue.offer(holder)
                }
            }
        }
    }

    /**
     * 过滤数据并生成展示列表
     *
     * @param dataList
     * @return List<FastAppWithRecommend>?
     */
    internal fun dealWithFilterData(
        dataList: List<FastAppMix>,
        handlePendingTrackEvents: Boolean = false
    ): List<FastAppWithRecommend>? {
        // An empty input returns null before anything is cleared, so the previous shared lists
        // survive. Otherwise all three lists are cleared and rebuilt according to
        // TrackConfigHolder.getMixStrategy().
        Logger.d(TAG, "dataList size before actual filter: %s", dataList.size)
        //提前结束，减少计算量
        if (dataList.isEmpty()) {
            return null
        }
        synchronized(allFilterDataList) { allFilterDataList.clear() }
        synchronized(commercialFilterList) { commercialFilterList.clear() }
        synchronized(normalFilterDataList) { normalFilterDataList.clear() }
        // Collects items whose multiChannel is "1"; it replaces diyFastAppList under strategies 1
        // and 2 only.
        val diyData = ArrayList<FastAppMix>()
        //<editor-fold desc="一级过滤">
        var resultList: List<FastAppWithRecommend>? = null
        val comData = ArrayList<FastAppWithRecommend>()
        // Strategies 1 and 2 split the input the same way into all, diy, commercial and normal
        // lists; they differ in how commercial items are stored and in the mixType given to
        // setCommercialData. Any other value shows the input as is and leaves the shared lists
        // empty.
        when (TrackConfigHolder.getMixStrategy()) {
            1 -> {
                dataList.forEach {
                    //不合法则丢弃
                    if (!it.isValidData()) {
                        it.printValidFlag()
                        // Invalid items are skipped entirely, so they never become refill
                        // candidates.
                        return@forEach
                    }
                    Logger.d(
                        TAG,
                        "MIX_RULE_NO_HOS data begin filter1, resourceType: %s, multiChannel: %s, uniqueId: %s, presentName: %s",
                        it.resourceType(), it.multiChannel(), it.uniqueIdentifier(), it.name()
                    )
                    synchronized(allFilterDataList) {
                        allFilterDataList.add(FastAppWithRecommend(it, null))
                    }
                    //找出diy发布的数据
                    if (it.multiChannel() == "1") {
                        diyData.add(it)
                    }
                    if (it.isCommercialData()) {
                        Logger.d(
                            TAG,
                            "it is a commercialData: channelType: %s, preName: %s, spaceInfos: %s,fastAppInfo: %s",
                            it.fastAppInfo?.baseInfo?.sourceType,
                            it.name(),
                            it.resSpaceInfo,
                            it.fastAppInfo
                        )
                        // Under strategy 1, commercial items go to a fresh local list, which then
                        // replaces commercialFilterList instead of being added to the existing
                        // one.
                        comData.add(FastAppWithRecommend(it, null))
                    } else {
                        synchronized(normalFilterDataList) {
                            normalFilterDataList.add(FastAppWithRecommend(it, null))
                        }
                    }
                }
                diyFastAppList = diyData.toList()
                // The field now refers to comData, so synchronized(comData) below locks the same
                // object that other code locks as commercialFilterList.
                commercialFilterList = comData
                val commercialList = synchronized(comData) {
                    Logger.d(
                        TAG,
                        "commercialFilterList: %s, size: %s", commercialFilterList, commercialFilterList.size
                    )
                    commercialFilterList.toList()
                }
                // Exposure is built from a snapshot taken before setCommercialData, because
                // placing a commercial item removes it from commercialFilterList.
                prepareReportExposedEvent(commercialList)
                synchronized(allFilterDataList) {
                    // allFilterDataList is passed as the comData argument; with mixType 1 it is
                    // only checked for emptiness.
                    resultList = setCommercialData(allFilterDataList, 1)
                }
            }

            2 -> {
                dataList.forEach {
                    //不合法则丢弃
                    if (!it.isValidData()) {
                        it.printValidFlag()
                        return@forEach
                    }
                    Logger.d(
                        TAG,
                        "MIX_RULE_HAS_HOS data begin filter1, resourceType: %s, uniqueId: %s, presentName: %s",
                        it.resourceType(), it.uniqueIdentifier(), it.name()
                    )
                    synchronized(allFilterDataList) {
                        allFilterDataList.add(FastAppWithRecommend(it, null))
                    }
                    //找出diy发布的数据
                    if (it.multiChannel() == "1") {
                        diyData.add(it)
                    }
                    if (it.isCommercialData()) {
                        Logger.d(
                            TAG,
                            "it is a commercialData: sourceType: %s, preName: %s fastAppInfo: %s",
                            it.fastAppInfo?.baseInfo?.sourceType,
                            it.name(),
                            it.fastAppInfo
                        )
                        // Under strategy 2, items are added to the existing commercialFilterList
                        // under its lock.
                        synchronized(commercialFilterList) {
                            commercialFilterList.add(FastAppWithRecommend(it, null))
                        }
                    } else {
                        synchronized(normalFilterDataList) {
                            normalFilterDataList.add(FastAppWithRecommend(it, null))
                        }
                    }
                }
                diyFastAppList = diyData.toList()
                val commercialList = synchronized(commercialFilterList) {
                    Logger.d(
                        TAG,
                        "commercialFilterList: %s, size: %s", commercialFilterList, commercialFilterList.size
                    )
                    commercialFilterList.toList()
                }
                prepareReportExposedEvent(commercialList)
                synchronized(allFilterDataList) {
                    // With mixType 2, the shown list is allFilterDataList in order, cut or padded
                    // to the slot count.
                    resultList = setCommercialData(allFilterDataList, 2)
                }
            }

            else -> {
                Logger.d(TAG, "it is unknown strategy")
                // No validity filtering happens on this path.
                resultList = dataList.map { FastAppWithRecommend(it, null) }
            }
        }
        //</editor-fold>
        if (handlePendingTrackEvents) {
            // Read after setCommercialData. Under strategy 1, items already placed by setPosition
            // are gone from this list; under strategy 2 it still holds every commercial item.
            val pendingFastApps = synchronized(commercialFilterList) {
                commercialFilterList.mapNotNull { it.fastApp }.toMutableList()
            }
            FastAppTrackerUtils.setPendingFastApps(pendingFastApps)
        }

        Logger.d(TAG, "allData after filter, size: %s", allFilterDataList.size)
        synchronized(normalFilterDataList) {
            Logger.d(
                TAG,
                "normalFilterDataList.size: %s, normalList: %s", normalFilterDataList.size, normalFilterDataList
            )
        }
        // May contain empty placeholders with a null fastApp, which checkAndAddDefaultData fills
        // afterwards.
        return resultList
    }

    /**
     * For each recommend entry, collects the commercial items whose resSpaceInfo holds a spaceCode
     * equal to the entry's extra, and reports that group with isVisible even when it is empty. A
     * null extra is used as an empty-string code.
     */
    private fun prepareReportExposedEvent(commercialFilterList: List<FastAppWithRecommend>) {
        val databaseIds: MutableList<String> = ArrayList()
        for (fastAppSpace in TrackConfigHolder.getHosRecommendFastApps()) {
            databaseIds.add(fastAppSpace.extra ?: "")
        }
        for (databaseId in databaseIds) {
            val commData: MutableList<FastAppWithRecommend> = ArrayList()
            for (fastApp in commercialFilterList) {
                // Only FastAppMix items carry resSpaceInfo; other items never match a code.
                val spaceInfos =
                    if (fastApp.fastApp is FastAppMix) fastApp.fastApp.resSpaceInfo else null
                val spaceInfo =
                    spaceInfos?.find { it.spaceCode == databaseId }
                if (spaceInfo != null) {
                    commData.add(fastApp)
                }
            }
            FastAppTrackerUtils.reportVisibleExposure(
                commData,
                databaseId,
                isVisible,
            )
        }
    }

    /**
     * There are three cases. A list with no empty slot is returned as is. A list with some real
     * items has its empty slots filled from the preset apps. A null, empty or all-empty list is
     * replaced by at most showCount preset apps.
     */
    @SuppressLint("NewApi")
    internal fun checkAndAddDefaultData(list: List<FastAppWithRecommend>?): List<FastAppWithRecommend> {
        val result: MutableList<FastAppWithRecommend> = ArrayList()
        val presentList = showCount
        if (list != null && list.isNotEmpty() && list.any { it.fastApp != null }) {
            if (list.none { it.fastApp == null }) {
                Logger.d(TAG, "checkAndAddDefaultData end, not need load defaultData")
                return list
            }
            Logger.d(TAG, "checkAndAddDefaultData end, load defaultData")
            var index = 0
            // Presets are used in order, one per empty slot. Example: [A, empty, B, empty] with
            // presets [P1] becomes [A, P1, B, empty], because a missing preset keeps the
            // placeholder.
            val defaultData: List<FastAppWithRecommend> =
                presetFastAppManager.getFastApps().map { fastAppMix ->
                    FastAppWithRecommend(fastAppMix, null)
                }
            list.forEach {
                if (it.fastApp == null) {
                    val fastAppWithRecommend = defaultData.getOrNull(index) ?: it
                    result.add(fastAppWithRecommend)
                    index++
                } else {
                    result.add(it)
                }
            }
            return result
        }
        // 应用内数据为null、empty或全为空位，直接返回预置数据
        Logger.d(TAG, "checkAndAddDefaultData : load presetData")
        val presetResultList: List<FastAppWithRecommend> =
            presetFastAppManager.loadPresetFastApps(presentList).map { fastAppMix ->
                FastAppWithRecommend(fastAppMix, null)
            }
        // Example: showCount 5 with 7 preset apps returned gives the first 5.
        return if (presetResultList.size > presentList) {
            presetResultList.subList(0, presentList)
        } else {
            presetResultList
        }
    }

    /**
     * 删除数据后为该位置补位
     */
    private fun checkAndRepData(
        isCommercial: Boolean,
        removedFastApp: IFastApp?,
        index: Int,
        list: MutableList<FastAppWithRecommend>
    ) {
        // index comes from methodSplit in removeAndFill, so it is at least 0 when this runs.
        if (index > list.size) {
            return
        }
        // Strategy 1: a removed commercial item first tries the commercial item tied to that
        // position, and a normal candidate replaces it only if the slot still holds the removed
        // item; a removed normal item is always replaced from normalFilterDataList. Other
        // strategies replace from allFilterDataList.
        if (TrackConfigHolder.getMixStrategy() == 1) {
            Logger.d(TAG, "checkAndRepData MIX_RULE_NO_HOS")
            if (isCommercial) {
                Logger.d(TAG, "checkAndRepData AllSpaceCodeList = %s", TrackConfigHolder.getHosRecommendFastApps())
                // Finds the recommend entry whose position equals the removed index.
                // matchCommercialData then writes the first matching unplaced commercial item
                // there, unless diy items occupy that position.
                val spaceCode = TrackConfigHolder.getHosRecommendFastApps().firstOrNull { it.position == index }
                if (spaceCode != null) {
                    Logger.d(
                        TAG,
                        "spaceCode.position = %s, spaceCode.extra(spacecode) = %s",
                        spaceCode.position, spaceCode.extra
                    )
                    matchCommercialData(spaceCode, list)
                }
                // Compares by uniqueIdentifier; when both identifiers are null they count as
                // equal, and the slot is refilled.
                if (removedFastApp?.uniqueIdentifier() == list.getOrNull(index)?.fastApp?.uniqueIdentifier()) {
                    Logger.d(TAG, "checkAndRepData steps7 -> commercialFilterList == null")
                    list[index] = getNextItem(list, normalFilterDataList)
                }
                return
            }
            Logger.d(TAG, "checkAndRepData removed data is normal data")
            list[index] = getNextItem(list, normalFilterDataList)
        } else {
            Logger.d(TAG, "checkAndRepData MIX_RULE_HAS_HOS or OTHER_SCENE")
            list[index] = getNextItem(list, allFilterDataList)
        }
    }

    /**
     * 从候选数据中取下一条可用数据，没有则从预置数据中取
     */
    private fun getNextItem(
        currentList: List<FastAppWithRecommend>,
        candidateList: List<FastAppWithRecommend>
    ): FastAppWithRecommend {
        // Returns the first candidate that canRemoveAndFill accepts against the current list.
        // Failing that, it takes the first preset not already shown (by equals) and wraps it; when
        // no preset is left, the result is an empty slot.
        val nextItem = candidateList.firstOrNull {
            Logger.d(
                TAG,
                "removeAndFill getNextItem name =%s, uniqueId = %s",
                it.fastApp?.name(), it.fastApp?.uniqueIdentifier()
            )
            removedFastServiceManager.canRemoveAndFill(it, currentList)
        }
        if (nextItem == null) {
            Logger.d(TAG, "removeAndFill get next item from defaultData")
            val defaultApp = presetFastAppManager.getFastApps().firstOrNull { preset ->
                currentList.none { it.fastApp == preset }
            }
            return FastAppWithRecommend(defaultApp, null)
        }
        return nextItem
    }

    private fun methodSplit(
        fastAppWithRecommend: FastAppWithRecommend,
        list: List<FastAppWithRecommend>?
    ): Int {
        // Returns the index of the first shown item with the same uniqueIdentifier. A null list,
        // no match or an exception gives INDEX_DEFAULT (-1), and two items that both lack an
        // identifier match each other.
        val uniqueId = fastAppWithRecommend.fastApp?.uniqueIdentifier()
        try {
            Logger.d(TAG, "removeAndFill steps2 -> removeAndFill")
            if (list != null) {
                return list.indexOfFirst { uniqueId == it.fastApp?.uniqueIdentifier() }
            }
        } catch (e: Exception) {
            Logger.d(TAG, "removeAndFill steps3 -> fastAppWithRecommend == null")
        }
        return INDEX_DEFAULT
    }

    /**
     * Sends a removal feedback event to HosGlobal for the item's uniqueId; nothing is sent when
     * the id is null. The reason travels as a JSON string nested inside the action JSON.
     */
    internal fun feedbackHosFastAppRemoved(uniqueId: String?, reasonId: String?) {
        Logger.d(TAG, "feedbackHosFastAppRemoved uniqueId = %s; reasonID = %s", uniqueId, reasonId)
        if (uniqueId != null) {
            val extraInfo = JSONObject().apply {
                put("reason", reasonId)
                put("desc", "")
            }.toString()
            val actionData = JSONObject().apply {
                put("action", "6")
                put("extraInfo", extraInfo)
            }.toString()
            val bundle = Bundle()
            bundle.putString("actionName", "DO_COMMON_EVENT")
            bundle.putString("actionData", actionData)
            HosGlobal.recordSpecialEvent(uniqueId, false, bundle)
        }
    }

    /**
     * 刷新界面数据
     * @param list List<FastAppWithRecommend>
     * @param scope CoroutineScope?
     */
    @SuppressLint("NewApi")
    suspend fun updateUi(
        list: List<FastAppWithRecommend>,
        scope: CoroutineScope? = null
    ) {
        // With a scope, the view holder pool is topped up first. The list itself is always posted
        // to the main thread, so callers on any thread can use this, and the value changes only
        // once the post runs.
        if (scope != null) {
            createViewHolderList(scope)
        }
        BackgroundExecutor.postToMain {
            actualFastAppLiveData.value = list
        }
    }

    /**
     * 刷新快应用列表
     *
     * @param track
     */
    override fun refreshAppList(track: TimeRecordForFastTrack?) {
        // The slot count is re-read even when the switch is off. When on, the shown list is
        // rebuilt from the current diy list followed by the filtered non-diy items.
        val fastAppState = isSwitchOffFastApp()
        if (showCount != FastAppUtils.getFastAppDiyMaxCount()) {
            showCount = FastAppUtils.getFastAppDiyMaxCount()
        }

        if (fastAppState) {
            return
        }
        scope.launch {
            val allDataList = synchronized(allFilterDataList) {
                allFilterDataList.toList()
            }.filter {
                // Diy items come from diyFastAppList rather than the filtered list, so unpinned or
                // newly fixed diy apps take effect; they are placed first in the input.
                it.fastApp != null && it.fastApp?.multiChannel() != "1"
            }.mapNotNull { it.fastApp }
            val taskList = mutableListOf<IFastApp>().also {
                it.addAll(diyFastAppList)
                it.addAll(allDataList)
            }.map { it as FastAppMix }
            //处理筛选后的本地数据
            val listForPresent = dealWithFilterData(taskList)
            Logger.d(TAG, "refreshAppList listForPresent size: ${listForPresent?.size}")
            val resultList = checkAndAddDefaultData(listForPresent)
            Logger.d(TAG, "refreshAppList resultList size: ${resultList.size}")
            // No scope is passed, so the view holder pool is left untouched.
            updateUi(resultList)
        }
    }

    /**
     * These three wrappers only fix the reason string passed to recordPushFailure.
     */
    private fun recordServiceIllegal(pushFastApp: PushFastApp) {
        this.recordPushFailure(pushFastApp, "ServiceIllegal")
    }

    private fun recordNoInvalidPosition(pushFastApp: PushFastApp) {
        this.recordPushFailure(pushFastApp, "NoInvalidPosition")
    }

    private fun recordRemovedByUser(pushFastApp: PushFastApp) {
        this.recordPushFailure(pushFastApp, "RemovedByUser")
    }

    /**
     * Records a failed push dispatch with the given reason. Nothing is recorded when the push has
     * no notificationBarInfo, and a null serviceId is sent as an empty string.
     */
    private fun recordPushFailure(pushFastApp: PushFastApp, reason: String) {
        val list = pushFastApp.pushMessage?.notifyStyles
        val groupStrategy = pushFastApp.pushMessage?.groupStrategy
        val eventExt = FastAppTrackerUtils.buildMessageSetting(list, groupStrategy).toString()
        val notificationBarInfo = pushFastApp.notificationBarInfo
        if (notificationBarInfo != null) {
            val pushDispatchInfo: FastAppTrackHelper.PushDispatchInfo =
                FastAppTrackHelper.PushDispatchInfo(
                    "1",
                    reason,
                    notificationBarInfo.serviceId ?: "",
                    notificationBarInfo.messageSource,
                    notificationBarInfo.messageInstanceId,
                    notificationBarInfo.reportInfo,
                    notificationBarInfo.batchId
                )
            fastAppTrackHelper.recordPushDispatch(pushDispatchInfo, eventExt)
        }
    }

    /**
     * 接收push透出快应用
     * @param pushFastApp PushFastApp
     */
    override fun receivePushFastApp(pushFastApp: PushFastApp) {
        Logger.d(TAG, "receivePushFastApp pushFastApp:$pushFastApp")
        // The click callback is installed again on every push. It reads pushClickCallBack at click
        // time, so a later setPushClickCallBack still applies.
        pushFastAppManager.setCallBack {
            scope.launch {
                // The push-click callback always runs on the main thread.
                withContext(Dispatchers.Main) {
                    pushClickCallBack?.invoke()
                }
            }
        }
        // The lambda returns checkPushFastApp's verdict for this push.
        pushFastAppManager.receivePushFastApp(pushFastApp) {
            checkPushFastApp(pushFastApp)
        }
    }

    /**
     * 校验push快应用：动作合法、位置可用且未被用户移除，失败时上报原因
     * @param pushFastApp PushFastApp
     */
    private fun checkPushFastApp(pushFastApp: PushFastApp): Boolean {
        // Checks run in order and stop at the first failure, each recording its own reason: no
        // available action, no open position, then a user removal within the feedback limit. A
        // null fastApp skips the first two checks, and any throwable returns false without
        // recording anything.
        try {
            pushFastApp.fastApp?.let {
                val actionValid = FastAppUtils.hasAvailableAction(it)
                if (!actionValid) {
                    Logger.i(TAG, "actionFilterCheck error")
                    recordServiceIllegal(pushFastApp)
                    return false
                }
            }
            pushFastApp.fastApp?.let { fastApp ->
                val positionCheck =
                    pushPositionCheck(fastApp.serviceId, this.diyFastAppList)
                if (!positionCheck) {
                    Logger.i(TAG, "positionCheck error")
                    recordNoInvalidPosition(pushFastApp)
                    return false
                }
            }
            val removeCheck = removedFastServiceManager.isFeedbackInLimit(
                FastAppWithRecommend(pushFastApp.fastApp)
            )
            if (removeCheck) {
                Logger.i(TAG, "removeCheck error")
                recordRemovedByUser(pushFastApp)
                return false
            }
        } catch (e: Throwable) {
            Logger.d(TAG, e)
            return false
        }

        return true
    }

    /**
     * 判断此快应用位置是否开放
     * 1.首先看当前diyServiceList是否有此服务，若有则满足
     * 2.若没有则看当前服务数是否小于显示的数量，小于则满足
     * @param serviceId 推送服务Id
     * @return true 满足
     */
    internal fun pushPositionCheck(serviceId: String?, appList: List<IFastApp>): Boolean {
        // Example: with showCount 5, a serviceId already in the list passes. A new serviceId
        // passes when the list holds 4 apps and fails when it holds 5.
        val contain = appList.find { it.serviceId() == serviceId } != null
        if (contain) {
            return true
        }
        return appList.size < showCount
    }

    override fun getViewHolder(): FastAppAdapter.ViewHolder? {
        // Takes the head of the pool, or null when the pool is null or empty; remove(null) then
        // leaves the queue unchanged.
        val first = viewHolderList?.firstOrNull()
        viewHolderList?.remove(first)
        return first
    }

    /**
     * Drops the pool on the main thread, then rebuilds it up to showCount holders in a new
     * background scope.
     */
    @UiThread
    override fun resetViewHolder() {
        viewHolderList = null
        CoroutineScope(Dispatchers.Default).launch {
            createViewHolderList(this)
        }
    }

    /**
     * 更新diy数据
     *
     * @param fastAppList
     */
    private fun uploadDiyFastApp(fastAppList: List<IFastApp>) {
        // Runs on the manager scope, so the caller does not wait for the diy list to be reported.
        scope.launch {
            reportDiyFastAppCoroutine(fastAppList, this@MixedFastAppManager)
        }
    }

    @SuppressLint("NewApi")
    private fun setCommercialData(
        comData: List<FastAppWithRecommend>,
        mixType: Int, // 1: MIX_RULE_NO_HOS，2: MIX_RULE_HAS_HOS
    ): List<FastAppWithRecommend> {
        // Returns empty when nothing passed the filter. Otherwise the result starts as showCount
        // empty placeholders built with 0, 0.
        if (allFilterDataList.isEmpty()) {
            return emptyList()
        }
        //获取快应用数量
        val showCount = FastAppUtils.getFastAppDiyMaxCount()
        Logger.d(TAG, "mixType is %s, the show count is %s", mixType, showCount)
        //生成结果集合
        val resultList: MutableList<FastAppWithRecommend> = ArrayList(showCount)
        repeat(showCount) {
            resultList.add(FastAppWithRecommend(null, null, 0, 0))
        }
        // Commercial items are first written to the positions of the recommend entries, then each
        // remaining empty slot takes the next normal item in order. Example: 5 slots, commercial
        // C1 and C2 matched at positions 1 and 3, and normals N1 to N4 give [N1, C1, N2, C2, N3].
        if (mixType == 1) {
            val normalDataList: MutableList<FastAppWithRecommend> = ArrayList()
            synchronized(normalFilterDataList) {
                normalDataList.addAll(normalFilterDataList)
            }
            //在所有的快应用中标记出商业数据位置
            val hosFastApps = TrackConfigHolder.getHosRecommendFastApps()
            for (fastAppSpace in hosFastApps) {
                matchCommercialData(fastAppSpace, resultList)
            }
            var index = 0
            //空位按顺序填入非商业数据
            for (itemData in resultList) {
                val fastApp = itemData.fastApp
                // index follows the slot being scanned; slots at or beyond the field showCount
                // stay empty.
                if (fastApp == null && index < this.showCount && index >= 0) {
                    Logger.d(TAG, "setCommercialData normalDataList first index: $index item: ${normalDataList.getOrNull(0)}")
                    val item: FastAppWithRecommend? = normalDataList.getOrNull(0)
                    if (item != null) {
                        Logger.d(TAG, "setCommercialData normalDataList index: $index item: $item")
                        // Assigning by index is not a structural change, so the for loop over
                        // resultList keeps iterating normally.
                        resultList[index] = item
                        // Each normal item is used once; when normals run out, the remaining slots
                        // stay empty for checkAndAddDefaultData.
                        normalDataList.remove(item)
                    }
                }
                Logger.d(TAG, "setCommercialData resultList add index: $index resultList: $resultList")
                index++
            }
            return resultList
        }
        //其他模式直接按顺序分发
        if (this.showCount > 0 && comData.size > this.showCount) {
            // mixType 2 example: with showCount 5, seven items give the first five, and three
            // items give those three plus two empty placeholders.
            return comData.take(this.showCount).toMutableList()
        }
        for (i in comData.indices) {
            resultList[i] = comData[i]
        }
        return resultList
    }

    @SuppressLint("ListDetector")
    private fun matchCommercialData(
        fastAppSpace: RecommendFastApp,
        resultList: MutableList<FastAppWithRecommend>
    ) {
        // Keeps the unplaced commercial items whose resSpaceInfo has a spaceCode equal to the
        // entry's extra. All kept pairs share that code, so the stable sortedBy keeps list order
        // and the first matching commercial item wins.
        val handleResultList: List<FastAppWithRecommend> =
            synchronized(commercialFilterList) { commercialFilterList.toList() }
        // The diy count marks the leading positions that are reserved for diy items.
        val diyCount = diyFastAppList.size
        val spaceInfoPairList: MutableList<Pair<ResSpaceInfo?, FastAppWithRecommend>> =
            mutableListOf()
        handleResultList.forEach { fastApp ->
            val fastAppMix = (fastApp.fastApp as? FastAppMix)
            val spaceInfo =
                fastAppMix?.resSpaceInfo?.find { fastAppSpace.extra == it.spaceCode }
            Logger.d(TAG, "Pair(spaceInfo, comData): %s", Pair(spaceInfo, fastApp))
            spaceInfoPairList.add(Pair<ResSpaceInfo?, FastAppWithRecommend>(spaceInfo, fastApp))
        }
        spaceInfoPairList.filter { it.first != null }
            .sortedBy { it.first?.spaceCode }
            .getOrNull(0)?.let { targetPair ->
                setPosition(fastAppSpace, resultList, diyCount, targetPair)
            }
    }

    /**
     * Positions outside the result list are ignored. A position below diyCount is reserved: a "7"
     * item found there becomes an empty placeholder, and nothing is placed. Otherwise the
     * commercial item is written and removed from commercialFilterList, so it cannot fill a second
     * position. Example: diyCount 2 skips positions 0 and 1, while position 3 takes the item.
     */
    private fun setPosition(
        fastAppSpace: RecommendFastApp,
        resultList: MutableList<FastAppWithRecommend>,
        diyCount: Int,
        targetPair: Pair<ResSpaceInfo?, FastAppWithRecommend>
    ) {
        //规避hosData位置超出本地列表的情况
        if (fastAppSpace.position >= 0 && fastAppSpace.position < resultList.size) {
            //该位置被diy数据占用，不展示商业数据
            if (fastAppSpace.position < diyCount) {
                Logger.d(
                    TAG,
                    "matchCommercialData-diyData override this spaceCode, this position(index = %s) does not present commercial Data",
                    fastAppSpace.position
                )
                // The loop runs at most twice: after a "7" item is replaced, the next read sees a
                // null fastApp and returns.
                while (true) {
                    val item = resultList.getOrNull(fastAppSpace.position)
                    if (item?.fastApp?.multiChannel() != "7") {
                        return
                    }
                    resultList[fastAppSpace.position] = FastAppWithRecommend(null, null, 0, 0)
                }
            }
            resultList[fastAppSpace.position] = targetPair.second
            Logger.d(
                TAG,
                "setPosition data uniqueId =%s, preName = %s, adId = %s, matched singleSpaceInfo: %s",
                targetPair.second.fastApp?.uniqueIdentifier(),
                targetPair.second.fastApp?.name(),
                targetPair.second.fastApp?.adId(),
                fastAppSpace,
                fastAppSpace,
            )
            synchronized(commercialFilterList) { commercialFilterList.remove(targetPair.second) }
        }
    }

    //<editor-fold desc="IInnerFastAppManager">
    /**
     * 获取滑动穿透
     */
    override val animationCallback: AnimationSyncCallback?
        get() = scrollHelper

    /**
     * @param callback
     */
    override fun setAnimationCallBack(callback: AnimationSyncCallback) {
        scrollHelper = callback
    }

    override fun setPushClickCallBack(callBack: () -> Unit) {
        pushClickCallBack = callBack
    }

    override val fastAppState: LiveData<FastAppState>
        get() = fastAppStateLiveData

    /**
     * 获取数据源
     * @return MutableLiveData<List<FastAppWithRecommend>>
     */
    override val actualFastAppLiveDataAll: MutableLiveData<List<FastAppWithRecommend>>
        get() = actualFastAppLiveData

    /**
     * Only launches ek with false on the manager scope. The returned Cancelable cancels that job,
     * and isCanceled is true once every tracked job is cancelled.
     */
    @SuppressLint("NewApi")
    override fun refresh(ek: ((Boolean) -> Unit)?, forceRefresh: Boolean): Cancelable {
        Logger.d(TAG, "refresh start")
        val needRefresh = mutableListOf<Job>()
        needRefresh.add(scope.launch { ek?.invoke(false) })
        return object : Cancelable {
            override val isCanceled: Boolean
                get() = needRefresh.all { it.isCancelled }

            override fun cancel() {
                needRefresh.forEach { it.cancel() }
            }
        }
    }

    /**
     * The jump source is passed only when FastAppUtils reports fast apps as enabled; otherwise the
     * service center opens without it.
     */
    override fun jumpToMoreFastAppPage(jumpSource: String) {
        if (FastAppUtils.isFastAppEnabled()) {
            FastAppUtils.startServiceCenterWithSource(AppContext.getApplication(), jumpSource)
        } else {
            FastAppUtils.startServiceCenter(AppContext.getApplication())
        }
    }

    /**
     * 删除数据并补位
     * @param fastAppWithRecommend 快应用
     */
    override fun removeAndFill(
        fastAppWithRecommend: FastAppWithRecommend,
        position: Int,
        reasonId: String
    ) {
        // The synchronous part validates and marks the item. The launched part sends feedback,
        // drops the item from allFilterDataList, refills its slot in a copy of the shown list and
        // posts that copy.
        val fastApp = fastAppWithRecommend.fastApp
        Logger.d(
            TAG,
            "removeAndFill steps1 -> removed data info: position = %s ; uIdentifier = %s; preName = %s; reasonId = %s",
            position,
            fastApp?.uniqueIdentifier(),
            fastApp?.name(),
            reasonId
        )
        val value = actualFastAppLiveData.value
        // Works on a copy, so the published list is never mutated. The lock is on the list object
        // read just above, not on the LiveData.
        val currentList: MutableList<FastAppWithRecommend>? = if (value != null) {
            synchronized(value) {
                actualFastAppLiveData.value?.toMutableList()
            }
        } else {
            null
        }
        val beforeDelIndex = methodSplit(fastAppWithRecommend, currentList)
        // An item that is not in the shown list is ignored: no invalid flag, notification,
        // timestamp or feedback.
        if (beforeDelIndex <= -1) {
            Logger.d(TAG, "removeAndFill steps4 -> removed data does not exist in current list")
            return
        }
        (fastApp as? FastAppMix)?.setInvalidFlag(2)
        FastAppDataDispatcher.getInstance().notifyRemoved()
        // Set before the async work starts, so it holds the request time even if the job is later
        // cancelled.
        removeOrCancelTime = System.currentTimeMillis()
        removeAndFillJob = scope.launch {
            feedbackHosFastAppRemoved(fastApp?.uniqueIdentifier(), reasonId)
            // The removed item leaves the candidate pool (by equals) before checkAndRepData runs,
            // so the allFilterDataList refill path cannot pick it again.
            synchronized(allFilterDataList) {
                allFilterDataList.remove(fastAppWithRecommend)
            }
            if (currentList != null) {
                // The commercial flag selects the strategy 1 refill path; an item that is not a
                // FastAppMix counts as normal.
                checkAndRepData(
                    (fastApp as? FastAppMix)?.isCommercialData() == true,
                    fastApp,
                    beforeDelIndex,
                    currentList
                )
                // When the shown list was null, both the refill and the UI update are skipped.
                updateUi(currentList)
            }
        }
    }

    override suspend fun getLocalRecentApp(): RapidFastAppUseCase.RapidResult? {
        return rapidFastAppUseCase
            .localRapidRecent()
    }

    override fun recordClickTime() {
        // Click time is recorded off the caller's thread.
        ThreadUtils.launchWithOneThread {
            FastAppTrackerUtils.recordClickTime()
        }
    }

    override fun exposureStart() {
        Logger.d(TAG, "exposure start")
        // postValue allows calls from any thread; if several values are posted before the main
        // thread runs, only the last one is delivered.
        isVisible.postValue(true)
    }

    override fun exposureEnd() {
        Logger.d(TAG, "exposure end")
        isVisible.postValue(false)
    }

    override fun reportYOYOEvent(eventType: String, data: FastApp, extraInfo: String?) {
        scope.launch {
            rapidFastAppUseCase.exposeServiceToYOYOSdk(eventType, extraInfo, data)
        }
    }

    override fun reportFreqCtrlEvent(
        eventType: String,
        freqCtrlList: List<FrequencyCtrlInfoModel>?,
        extra: String?
    ) {
        mFreqCtrlEventReportUseCase.reportFrequencyCtrl(eventType, freqCtrlList, extra)
    }

    /**
     * Only items with resourceType "icon_service" and a non-empty serviceId are saved,
     * asynchronously; anything else is only logged.
     */
    override fun saveRecentFastApp(app: IFastApp, clickSource: String) {
        if (app.resourceType() == "icon_service") {
            val serviceId = app.serviceId()
            if (!serviceId.isNullOrEmpty()) {
                scope.launch {
                    rapidFastAppUseCase.saveRapidRecent(app, clickSource)
                }
                return
            }
        }
        Logger.d(TAG, "saveRecentFastApp type error or serviceId is null")
    }

    /**
     * 外部接入，保存最近使用数据
     * @param appJson
     */
    override suspend fun saveAndUpDataRecentFastApp(appJson: String, source: String): Boolean {
        Logger.d(TAG, "save RecentFastApp from outside start")
        // return inside the runCatching block leaves the whole function: a saved app answers true.
        kotlin.runCatching {
            Logger.d(TAG, "save RecentFastApp from outside,appJson:$appJson")
            // A null parse result makes the whole function return false at once.
            val entity = MoshiUtils.fromJson(
                appJson, FastAppEntity::class.java
            ) ?: run {
                Logger.i(TAG, "save RecentFastApp from outside moshi data is null")
                return false
            }
            // The copy gets multiChannel "5" and the given click source, with its algorithm and
            // request ids cleared.
            val app: FastApp = FastAppEntityMapper.toFastApp(entity).copy().apply {
                multiChannel = "5"
                algoTraceId = null
                reqId = null
                algoId = null
                clickSource = source
            }
            Logger.d(TAG, "save RecentFastApp from outside,apps:$app")
            // An app that is still within the user's removal feedback limit is not saved.
            val removeCheck = removedFastServiceManager.isFeedbackInLimit(
                FastAppWithRecommend(app)
            )
            if (removeCheck) {
                return false
            }
            // Answers true only when the use case returns Success carrying true; any other result
            // gives false.
            return (rapidFastAppUseCase.saveRapidRecent(app, source) as? RapidFastAppUseCase.RapidResult.Success)?.boolean == true
        }.onFailure {
            Logger.e(TAG, "save RecentFastApp from outside error :$it")
        }
        // Reached only after an exception, since every path inside the block returns.
        return false
    }

    /**
     * 外部接入，删除最近使用数据
     * @param appState appState
     */
    override suspend fun deleteAndUpDataRecentFastApp(appState: String): Boolean {
        // Same rule as saving: only a Success carrying true counts as deleted.
        return (rapidFastAppUseCase.deleteRapidRecentByServiceId(appState) as? RapidFastAppUseCase.RapidResult.Success)?.boolean == true
    }

    override fun clearLocalCache() {
        scope.launch {
            rapidFastAppUseCase.cleanRapidCache()
        }
    }

    /**
     * The request is timed from this launch. Passing this scope on makes requestFastAppList
     * publish its result.
     */
    override fun getHosResource(timeRecordForHos: TimeRecordForFastTrack) {
        scope.launch {
            //请求
            val requestTrackInfo = RequestTrackInfo()
            requestTrackInfo.timeRecordData.t01StartTime = System.currentTimeMillis()
            requestFastAppList(
                requestTrackInfo = requestTrackInfo,
                scope = this
            )
        }
    }

    internal suspend fun requestFastAppList(
        requestScene: String? = null,
        isForegroundRequest: Boolean = false,
        isNotRequestCG: Boolean = false,
        requestTrackInfo: RequestTrackInfo,
        scope: CoroutineScope? = null
    ) {
        // Without a network connection, it reports request error "9" and rebuilds the list from
        // local data instead.
        if (!requestCheck()) {
            Logger.d(TAG, "requestFastAppList requestCheck error")
            FastAppTrackerUtils.reportRequestError("9")
            refreshAppList()
            return
        }
        Logger.d(TAG, "the resAndTrackInfo is not null, normal Scenaior")
        val resAndFeedbackInfo = fastAppRequestManager.prepareRequestMixFastAppData(
            requestScene,
            isForegroundRequest,
            isNotRequestCG,
            requestTrackInfo
        )
        val mixList = resAndFeedbackInfo.mixList
        // An empty response leaves both the shown list and the shared lists untouched.
        if (mixList.isEmpty()) {
            Logger.e(TAG, "requestFastAppList error, request is null or empty")
            return
        }
        FastAppTrackerUtils.reportRequestSuccess()
        Logger.d(TAG, "requestFastAppList requestList: %s", mixList)
        Logger.i(TAG, "requestFastAppList requestListName: " + mixList.map { it.name() })
        FastAppDataDispatcher.getInstance().post {
            // true also hands the commercial items left in commercialFilterList to
            // FastAppTrackerUtils as pending.
            val listForPresent = dealWithFilterData(mixList, true)
            val resultList = checkAndAddDefaultData(listForPresent)
            // The UI is updated only when a scope was passed; even then, the update runs on the
            // manager scope.
            if (scope != null) {
                this@MixedFastAppManager.scope.launch {
                    updateUi(resultList)
                }
            }
        }
    }

    private fun requestCheck(): Boolean = NetworkStateManager.isNetworkConnected()

    override fun refreshHosNonStandardData() {
    }

    /**
     * Removes the app from the diy list by equals, rebuilds the shown list and uploads the new diy
     * list; the result is false in every case.
     */
    override fun unpinDiyFastApp(fastApp: IFastApp): Boolean {
        Logger.d(
            TAG,
            "unpinDiyFastApp start,serviceId:${fastApp.serviceId()} ,name:${fastApp.name()}"
        )
        val resultList = diyFastAppList.toMutableList()
        resultList.remove(fastApp)
        this.diyFastAppList = resultList
        refreshAppList()
        uploadDiyFastApp(resultList)
        return false
    }

    override fun fixDiyFastApp(fastApp: IFastApp): Boolean {
        Logger.d(
            TAG,
            "fixDiyFastApp start,serviceId:${fastApp.serviceId()} ,name:${fastApp.name()}"
        )
        val resultList = diyFastAppList.toMutableList()
        // Marking the app with multiChannel "1" makes later filter passes treat it as diy.
        fastApp.resetMultiChannel("1")
        resultList.add(fastApp)
        this.diyFastAppList = resultList.toList()
        // Any filtered item with the same serviceId is removed, so the fixed app does not appear
        // twice after refreshAppList merges the lists.
        synchronized(allFilterDataList) {
            val removed = allFilterDataList.find {
                it.fastApp?.serviceId() == fastApp.serviceId()
            }
            allFilterDataList.remove(removed)
        }
        refreshAppList()
        uploadDiyFastApp(resultList)
        return false
    }

    /**
     * After the preset apps are refreshed, each shown item with multiChannel "8" becomes an empty
     * slot that keeps its recommend data, type and state. The list is then refilled from the
     * presets and republished with a view holder top-up.
     */
    override fun updateNativeAppIcon(isAppUpgrade: Boolean) {
        // needReset is set inside the map lambda. It stays false when no "8" item is shown, and in
        // that case nothing is republished.
        var needReset = false
        CoroutineScope(Dispatchers.Default).launch {
            presetFastAppManager.requestRefreshDefaultFastApps()
            val targetList = actualFastAppLiveData.value?.toList()?.map {
                if (it.fastApp?.multiChannel() == "8") {
                    needReset = true
                    FastAppWithRecommend(null, it.recommendFastApp, it.type, it.state)
                } else {
                    it
                }
            }
            if (needReset) {
                val list = checkAndAddDefaultData(targetList)
                updateUi(list, this)
            }
        }
    }

    /**
     * Parses a JSON array of entities, marks each one as diy ("1") with request and algorithm ids
     * cleared, and saves them asynchronously. A parse failure is logged, and a null parse result
     * saves an empty list.
     */
    override fun saveAndUpDataDiyFastApp(appsJson: String) {
        Logger.d(TAG, "saveDiyFastAppByServiceId start -- $appsJson")
        runCatching {
            val entityList: List<FastAppEntity> =
                MoshiUtils.fromJson<List<FastAppEntity>>(
                    appsJson,
                    Types.newParameterizedType(
                        MutableList::class.java,
                        FastAppEntity::class.java
                    )
                ) ?: mutableListOf()
            // map changes the parsed entities in place and returns the same objects.
            val list = entityList.map {
                it.multiChannel = "1"
                it.reqId = null
                it.algoId = null
                it.algoTraceId = null
                it
            }
            scope.launch {
                rapidFastAppUseCase.saveFastApps(list)
            }
        }.onFailure {
            Logger.e(TAG, "saveAndUpDataDiyFastApp error :$it")
        }
    }

    override fun hosExposure(size: Int, page: Int) {
        // Reports only shown items whose multiChannel is "7"; with no shown list, null is passed
        // on.
        val exposureList = actualFastAppLiveData.value?.toList()?.filter {
            it.fastApp?.multiChannel() == "7"
        }?.mapNotNull { it.fastApp }?.toMutableList()
        FastAppTrackerUtils.reportHosExposure(exposureList)
    }

    //</editor-fold>

    companion object {
        private const val TAG = "MixedFastAppManager"
        /**
         * Returned by methodSplit when the item is not found in the shown list.
         */
        private const val INDEX_DEFAULT = -1

        // 定义超时时间为15秒
        const val GET_LOGIN_STATE_TIME_OUT: Long = 15000
    }
}
