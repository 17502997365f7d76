/*
 * Combines floor lists from a remote or local floor service and a config feed with switch state to
 * produce the visible floors, then drives cache refreshes on the IconCacheController clients
 * registered for those floors. Raw floors are posted into innerFloorData; two mediator sources
 * filter them by state and by the Permanent floor into mediatorFloorData; floorData observes that
 * and onFloorDataChanged publishes matching clients and the floor list; observing
 * logicFloorClients calls loadFirstData, which leads to refreshFloors and notifyFloorRefresh.
 * Refresh state (isLoadingFloorClients, lastDataOnlyRefreshTime, accountId, the job list) is
 * guarded by locking on cancelableJobList. A stored refresh timestamp plus forceRefresh decides
 * between a full refresh and a data-only refresh, and clients must be registered through
 * updateCard before their floor arrives or they are skipped.
 */
package unnamed

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.AccountDispatcher
import com.hihonor.intelligent.feature.floor.domain.model.Floor
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap
import com.hihonor.intelligent.contract.floor.IFloor

/**
 * Acts as the CardRepository2 for the floor cards; every LiveData observer and listener is
 * registered in init against the given lifecycleOwner.
 */
class FloorManager(lifecycleOwner: LifecycleOwner) : CardRepository2 {

    /**
     * Maps each floor id to its client, filled only by updateCard; floors without an entry here
     * are dropped from both the published clients and refresh requests.
     */
    private val floorClients = HashMap<String, IconCacheController>()
    /**
     * Holds the filtered, visible floor list that both addSource callbacks in init write to.
     */
    private val mediatorFloorData = MediatorFloorLiveData()

    /**
     * Holds the unfiltered floor list posted by loadLocalFloorConfig and dataFromConfig.
     */
    private val innerFloorData = InnerFloorLiveData()

    /**
     * Derived from mediatorFloorData through observeWithSource; the lambda returns the lifecycle
     * level for observation, CREATED when the workspace needs preloading and RESUMED otherwise.
     */
    private val floorData: LiveData<List<IFloor>> = observeWithSource(mediatorFloorData, lifecycleOwner) {
        val floorObserverPolicy =
            if (FloorDiModule.workSpaceManager.isNeedPreload()) {
                Lifecycle.State.CREATED
            } else {
                Lifecycle.State.RESUMED
            }
        Logger.d("FloorManager", "floorData observerActiveLevel $floorObserverPolicy")
        floorObserverPolicy
    }
    private val floorClientsLiveData = FloorClientLiveData()
    private val logicFloorClients = LogicFloorLiveData()
    /**
     * -1 means the timestamp has not yet been read from storage; getRefreshRecordTime loads it on
     * first use.
     */
    private var refreshRecordTime = -1L
    /**
     * Holds the in-flight requestCache jobs, and is also the lock object for all refresh and
     * account state in this class.
     */
    private val cancelableJobList = mutableListOf<Cancelable>()

    /**
     * On login, logout or user change, the privacy checked and synced flags are reset so the
     * privacy state is checked again.
     */
    private val accountEventObserver: Observer<String> by lazy {
        Observer<String> { event ->
            Logger.d("FloorManager", "accountEventObserver : $event")
            when (event) {
                "ACCOUNT_LOGIN_OUT", "ACCOUNT_USER_CHANGE", "ACCOUNT_LOGIN_IN" -> {
                    ClosePolicy.setPrivacyChecked(false)
                    ClosePolicy.setPrivacySynced(false)
                }
            }
            // Only logout re-syncs switches: for the first two switches a null status falls back
            // to onSwitchChanged, while for the last three a null status is only logged and
            // skipped.
            if (event == "ACCOUNT_LOGIN_OUT") {
                // 退出登录后重新同步各开关状态
                MainScope().launch {
                    var switches = SwitchFacade.fetchSwitchStatus("nosBetterSwitch")
                    if (switches == null) {
                        SwitchSettingsHelper.onSwitchChanged(globalContext, "nosBetterSwitch")
                    } else {
                        SwitchFacade.syncSwitches(globalContext, "nosBetterSwitch", switches, false, false)
                    }
                    switches = SwitchFacade.fetchSwitchStatus("hiboard_recommendationSwitch")
                    if (switches == null) {
                        SwitchSettingsHelper.onSwitchChanged(globalContext, "hiboard_recommendationSwitch")
                    } else {
                        SwitchFacade.syncSwitches(
                            globalContext, "hiboard_recommendationSwitch", switches, false, false
                        )
                    }
                    switches = SwitchFacade.fetchSwitchStatus("switch_status_location")
                    Logger.d("FloorManager", "locationSwitch %s", switches)
                    if (switches != null) {
                        SwitchFacade.syncSwitches(globalContext, "switch_status_location", switches, false, false)
                    }
                    switches = SwitchFacade.fetchSwitchStatus("switch_status_advertisement")
                    Logger.d("FloorManager", "adsSwitch %s", switches)
                    if (switches != null) {
                        SwitchFacade.syncSwitches(
                            globalContext, "switch_status_advertisement", switches, false, false
                        )
                    }
                    switches = SwitchFacade.fetchSwitchStatus("switch_status_notice")
                    Logger.d("FloorManager", "mesSwitch %s", switches)
                    if (switches != null) {
                        SwitchFacade.syncSwitches(globalContext, "switch_status_notice", switches, false, false)
                    }
                }
            }
        }
    }

    /**
     * On the teenage account type, the two recommendation switches are re-evaluated; on default or
     * teenage type, privacy is reloaded, but only while the workspace is resumed.
     */
    private val accountTypeEventObserver: Observer<String> by lazy {
        Observer<String> { accountType ->
            if (accountType == "account_type_teenage") {
                SwitchSettingsHelper.onSwitchChanged(AppContext.getApplication(), "hiboard_recommendationSwitch")
                SwitchSettingsHelper.onSwitchChanged(AppContext.getApplication(), "nosBetterSwitch")
            }
            if (accountType == "account_type_default" || accountType == "account_type_teenage") {
                if (!FloorDiModule.workSpaceManager.isResume()) {
                    Logger.i("FloorManager", "checkPrivacy not isResume ")
                    return@Observer
                }
                FloorDiModule.privacyProtocol.loadPrivacyByCheckObserver()
            }
        }
    }

    /**
     * Only one pending callback is kept, so a second refresh() call before completion replaces the
     * first one's callback.
     */
    private var refreshCallback: ((Boolean) -> Unit)? = null
    /**
     * True from the moment notifyFloorRefresh starts until the last client callback arrives; it
     * blocks new refreshes in refreshFloors.
     */
    private var isLoadingFloorClients = false
    /**
     * Start time of the last refresh request, used for the 100 ms throttle in refreshFloors.
     */
    private var lastDataOnlyRefreshTime = 0L
    private var accountId: String? = null
    /**
     * When true, shouldRefresh always reports a refresh as due.
     */
    private var forceRefresh = false

    init {
        // Recomputes visible floors whenever the raw floor list changes.
        mediatorFloorData.addSource(innerFloorData, lifecycleOwner) { floors ->
            Logger.i("FloorManager", "innerFloorData dataChanged:$floors")
            // findLast is used only as an existence check for a CollapsePermanent floor; without
            // one, collapsing is dispatched as off.
            val findLast = floors.findLast { value ->
                value.floorId == "CollapsePermanent"
            } != null //是否包含支持合并到自定义permanent中的卡片
            if (!findLast) {
                Logger.d("FloorManager", "collapseCards: innerFloorData dataChanged hiboardColud no CollapsePermanent")
                CardCollapseDispatcher.dispatchCollapseFloorState(false)
            }
            // Filtering waits until switch state exists; the switches source below runs the
            // filtering again once it arrives.
            if (SwitchFacade.switchesLiveData.value == null) {
                return@addSource
            }
            var permanentIsOpen = false
            // The first filter runs over the whole list before the second starts, so
            // permanentIsOpen is set regardless of where Permanent sits. Example:
            // [CollapsePermanent on, Permanent off] keeps CollapsePermanent in pass one with
            // permanentIsOpen false, then pass two drops it, leaving an empty list.
            val newData = floors
                .filter { floor ->
                    when (floor.floorId) {
                        "Permanent" -> {
                            permanentIsOpen = floor.state != "off"
                            permanentIsOpen
                        }
                        "CollapsePermanent" -> if (floor.state == "on") {
                            CardCollapseDispatcher.dispatchCollapseFloorState(true)
                            true
                        } else {
                            CardCollapseDispatcher.dispatchCollapseFloorState(false)
                            false
                        }
                        "FastApp" -> true
                        "upstairs" -> floor.state != "off"
                        else -> floor.state != "off"
                    }
                }
                .filter { floor ->
                    // 常驻相关卡片跟随Permanent开关
                    when (floor.floorId) {
                        "CollapsePermanent", "RecommendPermanent", "MorePermanent" -> permanentIsOpen
                        else -> true
                    }
                }
            mediatorFloorData.value = newData
        }
        // Recomputes visible floors when switches change, using the last raw list; unlike the
        // source above, CollapsePermanent is kept for any state other than "off" and no
        // collapse-on state is dispatched.
        mediatorFloorData.addSource(SwitchFacade.switchesLiveData, lifecycleOwner) { switches: Switches? ->
            Logger.i("FloorManager", "switchesManager dataChanged:$switches")
            val floorDataList = innerFloorData.value
            if (floorDataList == null) {
                return@addSource
            }
            val findLast = floorDataList.findLast { value ->
                value.floorId() == "CollapsePermanent"
            } != null //是否包含支持合并到自定义permanent中的卡片
            if (!findLast) {
                Logger.d("FloorManager", "collapseCards: switchesManager dataChanged hiboardColud no CollapsePermanent")
                CardCollapseDispatcher.dispatchCollapseFloorState(false)
            }
            var permanentIsOpen = false
            // 按顺序遍历
            val floorData1 = floorDataList
                .filter { floor ->
                    when (floor.floorId()) {
                        "FastApp" -> true
                        "Permanent" -> {
                            permanentIsOpen = floor.state() != "off"
                            permanentIsOpen
                        }
                        else -> floor.state() != "off"
                    }
                }
                .filter { floor ->
                    when (floor.floorId()) {
                        "CollapsePermanent", "RecommendPermanent", "MorePermanent" -> permanentIsOpen
                        else -> true
                    }
                }
            mediatorFloorData.value = floorData1
        }

        // Starts the asynchronous remote/local floor load that feeds innerFloorData.
        loadLocalFloorConfig()
        observeAccountAndEvents(lifecycleOwner)
        val floorDataObserver = Observer<List<IFloor>> {
            Logger.i("FloorManager", "floorData dataChanged:$it")
            onFloorDataChanged(it)
        }
        // LiveData.observe must run on the main thread, hence the posting through MainThreadUtils.
        MainThreadUtils.runOnMainThread { floorData.observe(lifecycleOwner, floorDataObserver) }

        val logicFloorObserver = Observer<List<IFloor>> { floorList ->
            loadFirstData(floorList)
        }
        // Each new logic floor list goes to loadFirstData, which is where refreshes for new floor
        // data start.
        MainThreadUtils.runOnMainThread { logicFloorClients.observe(lifecycleOwner, logicFloorObserver) }
        AppConfigManager.instance.observe<List<Floor>>("floorDataVoList", Observer {
            dataFromConfig(it)
        })
    }

    // 配置中心下发的楼层数据，为空时忽略
    private fun dataFromConfig(data: List<Floor>?) {
        // A null or empty config is ignored, so it never clears floors that are already loaded.
        if (data == null || data.isEmpty()) {
            Logger.e("FloorManager", "AppConfigManager.observe is null or empty")
            return
        }
        // postValue can be called from any thread; the value reaches observers on the main thread.
        innerFloorData.postValue(data)
    }

    /**
     * 检查protocol,并检查账号状态
     */
    fun checkAccountAndNotify() {
        // Runs a refresh that is data-only unless shouldRefresh reports one is due, then registers
        // a login-state check for the current account.
        Logger.d("FloorManager", "checkAccountAndNotify")
        val data = floorData.value
        refreshFloors(data, !shouldRefresh())
        refreshAfterAccountLogin(AccountUtil.accountInfoLiveData.value)
    }

    /**
     * 清理当前账户所有卡片
     */
    fun clearAccountData(clearReason: ClearReason) {
        Logger.i("FloorManager", "clearAccountData start :$clearReason")
        Logger.log(2, "clearReason: $clearReason")
        // Each registered client clears its own data with the given reason.
        for (value in floorClients.values) {
            Logger.d("FloorManager", "%s clearAccountData", value)
            value.clearWithReason(clearReason)
        }
        // The cleared event is dispatched only while the overlay is closed.
        if (FloorDiModule.workSpaceManager.isOverlayClosed()) {
            AccountDispatcher.dispatchAccountClearedEvent()
        }
        Logger.i("FloorManager", "clearAccountData end")
    }

    /**
     * 首次加载数据,如果隐私协议未弹出，则延迟请求
     */
    private fun loadFirstData(data: List<IFloor>) {
        // Nothing is requested before privacy is agreed; the account observer and refresh paths
        // call in again later.
        if (ClosePolicy.isPrivacyAgreed()) {
            //隐私协议已确认，判断是否需要刷新数据
            refreshFloors(data, !shouldRefresh())
            // SwitchFacade is initialized only while the stored "update_switch_result" flag is
            // still false.
            if (!SPUtils.getBoolean(AppContext.getApplication(), "update_switch_result", "result", false)) {
                SwitchFacade.initialize(AppContext.getApplication())
            }
        } else {
            Logger.i("FloorManager", "firstLoadData delayed by privacy protocol")
        }
    }

    /**
     * 上次拉取数据的时间 获取后会缓存到全局变量
     */
    private fun getRefreshRecordTime(): Long {
        // A stored timestamp later than now is treated as invalid, deleted and reset to 0, which
        // makes shouldRefresh report true.
        if (refreshRecordTime == -1L) {
            refreshRecordTime = SPUtils.getLong(globalContext, "REFRESH_RECORD", "DATA_REFRESH_RECORD", 0L)
            Logger.i("FloorManager", "REFRESH_RECORD DATA_REFRESH_RECORD obtain sp cache:$refreshRecordTime")
            val currentTimeMillis = System.currentTimeMillis()
            if (refreshRecordTime > currentTimeMillis) {
                SPUtils.delete(globalContext, "REFRESH_RECORD", "DATA_REFRESH_RECORD")
                refreshRecordTime = 0
                Logger.e("FloorManager", "REFRESH_RECORD timeRecord record illegal, reset")
            }
        }
        return refreshRecordTime
    }

    /**
     * 判断是否需要刷新数据
     * @return true 需要刷新
     */
    private fun shouldRefresh(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Elapsed time since the last recorded refresh; it is negative if the clock has moved
        // back.
        val val2 = currentTimeMillis - getRefreshRecordTime()
        // res is true when elapsed time is negative or at least the interval. Example with the
        // default interval 3,600,000: record 1,000,000 and now 2,000,000 gives 1,000,000, so res
        // is false.
        val res = !(val2 < refreshInterval && val2 >= 0)
        Logger.d("FloorManager", "REFRESH_RECORD timeRecord : " + getRefreshRecordTime()
                + "\r\n currentTime : " + currentTimeMillis + "\r\n Refresh interval bool: " + res)
        // A refresh is also due when forced or when no refresh has been recorded (0 or less).
        return forceRefresh || getRefreshRecordTime() <= 0 || res
    }

    /**
     * 获取本地卡片配置
     * 第一步：获取远端卡片配置
     * 第二步：如果远端卡片配置获取失败，则获取本地卡片配置
     */
    private fun loadLocalFloorConfig() {
        Logger.d("FloorManager", "localFloorConfig")
        // Runs on Dispatchers.Default, so results are posted with postValue. Remote floors win; on
        // a remote Error local floors are used; on a local Error an empty list is posted; any
        // other result type posts nothing.
        CoroutineScope(Dispatchers.Default).launch {
            val remoteFloors = FloorDiModule.floorService.remoteFloors()
            if (remoteFloors is FloorUseCase.FloorResult.Success) {
                Logger.d("FloorManager", "floorUseCase remoteFloors success:" + remoteFloors.data)
                innerFloorData.postValue(remoteFloors.data)
            } else {
                if (remoteFloors is FloorUseCase.FloorResult.Error) {
                    val local = FloorDiModule.floorService.localFloors()
                    if (local is FloorUseCase.FloorResult.Success) {
                        Logger.d("FloorManager", "floorUseCase localFloors success:" + local.data)
                        innerFloorData.postValue(local.data)
                    } else {
                        if (local is FloorUseCase.FloorResult.Error) {
                            Logger.d("FloorManager", "floorUseCase localFloors error, use empty data")
                            innerFloorData.postValue(mutableListOf())
                        }
                    }
                }
            }
        }
    }

    /**
     * 观察账户信息和账户事件
     * @param lifecycleOwner lifecycleOwner
     */
    private fun observeAccountAndEvents(lifecycleOwner: LifecycleOwner) {
        // Reacts to account info changes, but does work only when the account id differs from the
        // last stored one.
        AccountUtil.accountInfoLiveData.observe(lifecycleOwner) { accountInfo: AccountInfo? ->
            Logger.d("FloorManager", "observeAccount:$accountInfo")
            Logger.log(2, "isLogin:" + AccountFacade.isLoggedIn())
            AccountUtil.getAccountInfoSuspendCallback { lastAccountId: String? ->
                Logger.d("FloorManager", "observeAccount lastAccountId:$lastAccountId")
                if (accountInfo?.accountId == lastAccountId) {
                    Logger.d("FloorManager", "observeAccount account not changed, ignore")
                } else {
                    //账号信息更新
                    synchronized(
                        cancelableJobList
                    ) {
                        accountId = accountInfo?.accountId
                        Logger.i(
                            "FloorManager",
                            "accountId:$accountId, isLoadingFloorClient:$isLoadingFloorClients, isFloorClientFirsInit:${shouldRefresh()}"
                        )
                        // When a load is in progress and a refresh is already due, the account
                        // change is left to that load.
                        if (isLoadingFloorClients && shouldRefresh()) {
                            //正在刷新且需要刷新时，不处理
                            return@getAccountInfoSuspendCallback
                        }
                        // Resetting the record to 0 makes shouldRefresh report true, so the next
                        // refresh for the new account is a full one.
                        updateRefreshRecord(0)
                        setForceRefresh(false)
                        lastDataOnlyRefreshTime = 0
                        // Clients are cleared only when a previous account id existed, so a first
                        // login keeps local data.
                        if (!lastAccountId.isNullOrEmpty()) {
                            //改变前有账户id,而且和改变后账户id不同
                            clearAccountData(ClearReason.CLEAR_REASON_ACCOUNT_CHANGED)
                        }
                        // Restarts loading with the current visible floors; an empty or missing
                        // list waits for the next floor data.
                        val data = floorData.value
                        if (!data.isNullOrEmpty()) {
                            loadFirstData(data)
                        }
                    }
                }
            }
        }
        // Both event observers are bound to lifecycleOwner and stop with it.
        LiveEventBus.get("account_type_event", String::class.java).observe(lifecycleOwner, accountTypeEventObserver)
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observe(lifecycleOwner, accountEventObserver)
    }

    /**
     * 按当前状态刷新楼层卡片
     */
    private fun refreshFloors(newData: List<IFloor>?, dataOnly: Boolean = true, isForcedReregistration: Boolean = false) {
        // All refresh state is read and written under the same lock as notifyFloorRefresh and its
        // callbacks.
        synchronized(cancelableJobList) {
            val isReadSpStatus = ClosePolicy.isPrivacyAgreed()
            Logger.i(
                "FloorManager",
                "refresh protocol:$isReadSpStatus, floors:$newData, isLoadingFloorClient:$isLoadingFloorClients, dataOnly:$dataOnly, lastDataOnlyRefreshTime:$lastDataOnlyRefreshTime"
            )
            var dataList: MutableList<IconCacheController>? = null
            // Floors without a registered client are dropped; a null newData leaves dataList null,
            // which leads to the else branch.
            newData?.let { newList ->
                dataList = newList.mapNotNull { floorClients[it.floorId()] }.toMutableList()
            }
            // 不是加载数据，则重置状态
            if (!dataOnly) {
                // A full refresh cancels running jobs and clears the loading flag and throttle, so
                // it can start even while a data-only load is running.
                resetRefreshJobAndState()
                lastDataOnlyRefreshTime = 0
                isLoadingFloorClients = false
            }

            // Example: a data-only call 50 ms after the previous start is skipped by the 100 ms
            // throttle; after a full-refresh reset the throttle value is 0, so the check always
            // passes.
            if (isReadSpStatus && !isLoadingFloorClients && System.currentTimeMillis() - lastDataOnlyRefreshTime >= 100
                && !dataList.isNullOrEmpty()
            ) {
                // 用户同意隐私政策、目前没有正在加载数据、距离上次加载数据有100ms以上、数据列表不为空
                if (dataOnly) {
                    // 加载数据-需要重置
                    resetRefreshJobAndState()
                }
                isLoadingFloorClients = true
                lastDataOnlyRefreshTime = System.currentTimeMillis()
                notifyFloorRefresh(dataList ?: mutableListOf(), dataOnly, isForcedReregistration)
            } else {
                // When nothing is loading, the callback gets true even though no request was made,
                // and is cleared.
                if (!isLoadingFloorClients) {
                    // 不管原因，刷新结束
                    refreshCallback?.invoke(true)
                    refreshCallback = null
                }
            }
        }
    }

    /**
     * 通知业务卡片通知采集卡片数据
     */
    private fun notifyFloorRefresh(dataList: MutableList<IconCacheController>, dataOnly: Boolean, isForcedReregistration: Boolean) {
        // Runs under the caller's lock and sends one cache request per client, counting callbacks
        // to detect completion.
        synchronized(cancelableJobList) {
            Logger.d("FloorManager", "notifyFloorRefresh dataOnly:%s", dataOnly)
            var total = dataList.size
            // success starts at total and drops on each successful callback, so at completion it
            // equals the number of failed clients.
            var success = total
            val startTime = System.currentTimeMillis()
            // 记录此次刷新时间
            updateRefreshRecord(startTime)
            for (clients in dataList) {
                var job: Cancelable? = null
                // job is assigned only after requestCache returns; if the callback runs before
                // that, job is still null, nothing is removed and the canceled check below is
                // skipped.
                job = clients.requestCache(
                    dataOnly, isForcedReregistration
                ) lastCallback@{ isSuccessful ->
                    synchronized(cancelableJobList) {
                        job?.apply {
                            Logger.d("FloorManager", "after refresh, cancelableJobList remove:%s", this)
                            cancelableJobList.remove(this)
                        }
                        if (isSuccessful) {
                            --success
                        }
                        --total
                        // The last callback ends the load; total counts down once per callback
                        // whether it succeeded or not.
                        if (total <= 0) {
                            Logger.i("FloorManager", "after refresh $clients, onFinish invoke, successCount:$success")
                            isLoadingFloorClients = false
                            // A canceled job ends the load without changing forceRefresh, storing
                            // the account or invoking the callback.
                            if (job?.isCanceled == true) {
                                //任务被取消了
                                return@lastCallback
                            }
                            // Any failed client forces the next refresh. Example: 3 clients with 1
                            // failure leaves success at 1, so forceRefresh becomes true.
                            setForceRefresh(success > 0)
                            accountId?.apply {
                                Logger.d("FloorManager", "after refresh onFinish invoke, setLastAccountId:$this")
                                // The current account id is stored as the token once a load
                                // completes.
                                AccountUtil.setToken(this)
                            }
                            // The callback receives true when no further refresh is due.
                            refreshCallback?.invoke(!shouldRefresh())
                            refreshCallback = null
                            if (!dataOnly) {
                                Logger.d("FloorManager", "dataOnly:false, update timeRecord: " + getRefreshRecordTime())
                            }
                        } else {
                            Logger.i("FloorManager", "after refresh $clients, $total is waiting $isSuccessful")
                        }
                    }
                }
                // Only non-null jobs are tracked for cancellation by resetRefreshJobAndState.
                if (job != null) {
                    cancelableJobList.add(job)
                }
            }
        }
    }

    /**
     * 取消所有刷新任务并清空任务列表
     */
    private fun resetRefreshJobAndState() {
        Logger.d("FloorManager", "resetRefreshJobAndState")
        // Cancels tracked jobs so their late callbacks return early through the isCanceled check.
        synchronized(cancelableJobList) {
            // An exception from cancel ends the loop and is logged, and the list is still cleared
            // afterwards.
            try {
                for (job in cancelableJobList) {
                    Logger.d("FloorManager", "resetRefreshJobAndState :%s", job)
                    job.cancel()
                }
            } catch (e: Throwable) {
                Logger.e("FloorManager", "resetRefreshJobAndState :%s", e)
            }
            cancelableJobList.clear()
        }
    }

    companion object {

        /**
         * 刷新间隔，默认1小时
         */
        private val refreshInterval: Long by lazy {
            var l: Long = -1
            if (!BuildConfigEx.isSSLSafe1()) {
                try {
                    val seconds = FrameworkWrapper.getSystemProperty("hiboard.refreshTime", "")?.toLongOrNull() ?: -1L
                    if (seconds > 0) {
                        l = 1000L * seconds
                    }
                } catch (e: Throwable) {
                    // 读取系统属性失败时沿用默认值
                }
                Logger.d("FloorManager", "REFRESH_RECORD hiboard.refreshTime systemPropertiesGet:$l")
                if (l < 0) {
                    l = SPUtils.getLong(globalContext, "MOCK_DATA", "hiboard.refreshTime", -1L)
                    Logger.d("FloorManager", "REFRESH_RECORD hiboard.refreshTime sp cache:$l")
                } else {
                    SPUtils.save(globalContext, "MOCK_DATA", "hiboard.refreshTime", l)
                }
            }
            if (l < 0) {
                Logger.d("FloorManager", "REFRESH_RECORD hiboard.refreshTime default:$l")
                l = (60 * 60 * 1000 //1小时
                        ).toLong()
            } else {
                Logger.d("FloorManager", "REFRESH_RECORD hiboard.refreshTime mock:$l")
            }
            l
        }
    }

    /**
     * 用于控制在需要强制刷新的判断
     *
     * @param forceRefresh true则需要刷新
     */
    private fun setForceRefresh(forceRefresh: Boolean) {
        // Only a false-to-true change deletes the stored refresh record; the cached
        // refreshRecordTime field keeps its value.
        if (this.forceRefresh != forceRefresh && forceRefresh) {
            Logger.i("FloorManager", "REFRESH_RECORD DATA_REFRESH_RECORD clear sp cache")
            SPUtils.delete(globalContext, "REFRESH_RECORD", "DATA_REFRESH_RECORD")
        }
        this.forceRefresh = forceRefresh
    }

    /**
     * 更新上次刷新的时间记录，用于控制刷新间隔
     *
     * @param time 记录时间 这个字段会修改为判定是否还处于刷新间隔
     */
    private fun updateRefreshRecord(time: Long) {
        // Storage is written only when the value changes.
        if (refreshRecordTime != time) {
            // 有变化的时候，才会更新
            refreshRecordTime = time
            Logger.i("FloorManager", "REFRESH_RECORD DATA_REFRESH_RECORD update sp cache:$time")
            SPUtils.save(globalContext, "REFRESH_RECORD", "DATA_REFRESH_RECORD", refreshRecordTime)
        }
    }

    /**
     * Publishes the clients for the visible floors, in floor order, plus the floor list that
     * triggers loadFirstData.
     */
    private fun onFloorDataChanged(list: List<IFloor>) {
        Logger.i("FloorManager", "floorData dataChanged:$list")
        val floors: MutableList<IFloor> = list.toMutableList()
        if (floors.none { it.floorId() == "InfoCard" }) {
            // An InfoCard floor with state "on" is always appended when missing, so its client is
            // published whenever one is registered.
            floors.add(Floor("InfoCard", "", "on"))
        }

        val clients = ArrayList<IconCacheController>()
        for (floor in floors) {
            //过滤floorData，返回保留在floorClient的数据
            val client = floorClients[floor.floorId()]
            if (client == null) {
                continue
            }

            clients.add(client)
        }

        // setValue requires the main thread; this is reached from the floorData observer or from
        // invalidate.
        floorClientsLiveData.value = clients
        logicFloorClients.value = floors

    }

    /**
     * Registration overwrites any client already stored for the same floor id.
     */
    override fun updateCard(floorId: String, floor: IconCacheController) {
        Logger.d("FloorManager", "registerClient floorId:$floorId, client:$floor")
        floorClients[floorId] = floor
    }

    /**
     * Clears every client's logic data first, then refreshes, as a full refresh when one is due.
     */
    override fun clearLocalCache(isForcedReregistration: Boolean) {
        setForceRefresh(false)
        // 1 逻辑数据清除
        for (client in floorClients.values) {
            client.clearLocalCache()
        }
        // 2 UI刷新
        refreshFloors(floorData.value, !shouldRefresh(), isForcedReregistration)
    }

    /**
     * Republishes clients for the current floors, for example after new registrations; a null or
     * empty list does nothing.
     */
    override fun invalidate() {
        val data = floorData.value
        if (data != null && data.isNotEmpty()) {
            onFloorDataChanged(data)
        }
    }

    /**
     * 用于触发刷新，
     *
     * @param callback 刷新后的结果回调，成功为true
     */
    override fun refresh(callback: ((Boolean) -> Unit)?) {
        // The callback is stored before the refresh so that refreshFloors or the last job callback
        // can invoke it.
        refreshCallback = callback
        checkAccountAndNotify()
    }

    /**
     * When logged in and info is null or equals accountInfo, account info is reloaded; otherwise
     * the account is logged out.
     */
    private fun refreshAfterAccountLogin(info: AccountInfo?) {
        AccountFacade.registerLoginStateCallback({ isLogin: Boolean ->
            if (isLogin && (info == null || info == accountInfo)) {
                Logger.i("FloorManager", "refresh, account is login, load account info")
                AccountUtil.refreshAccount()
            } else {
                AccountUtil.logout()
            }
        })
    }

    override fun getCardsLiveData(): LiveData<List<IconCacheController>> {
        return floorClientsLiveData
    }

    override fun getCard(floorId: String): AgCardTextSource? {
        // Returns null when the floor is not visible or is not an AgCardTextSource.
        return floorData.value?.firstOrNull { it.floorId() == floorId } as? AgCardTextSource
    }

    override fun observeCards(lifecycleOwner: LifecycleOwner, observer: Observer<in List<AgCardTextSource>>) {
        // Observers receive the raw, unfiltered floor list, not the switch-filtered one.
        innerFloorData.observe(lifecycleOwner, observer)
    }

    /**
     * Client observers become active at CREATED only when preloading is needed and the mine page
     * is not the default; otherwise they wait for RESUMED.
     */
    private class FloorClientLiveData : ExternalLiveData<List<IconCacheController>>() {
        override fun observerActiveLevel(): Lifecycle.State {
            val  floorObserverPolicy =
                if (FloorDiModule.workSpaceManager.isNeedPreload() && !MineUtils.instance.isMinePageDefault) {
                    Lifecycle.State.CREATED
                } else {
                    Lifecycle.State.RESUMED
                }
            Logger.d("FloorManager", "floorClients observerActiveLevel $floorObserverPolicy")
            return floorObserverPolicy
        }
    }

    /**
     * Raw floor observers become active at CREATED when preloading is needed, otherwise at
     * RESUMED.
     */
    private class InnerFloorLiveData : ExternalLiveData<List<Floor>>() {

        override fun observerActiveLevel(): Lifecycle.State {
            val  floorObserverPolicy =
                if (FloorDiModule.workSpaceManager.isNeedPreload()) {
                    Lifecycle.State.CREATED
                } else {
                    Lifecycle.State.RESUMED
                }
            Logger.d("FloorManager", "innerFloorData observerActiveLevel $floorObserverPolicy")
            return floorObserverPolicy
        }

    }

    /**
     * Filtered floor observers become active at CREATED when preloading is needed, otherwise at
     * RESUMED.
     */
    private class MediatorFloorLiveData : ExternalLiveData<List<IFloor>>() {
        override fun observerActiveLevel(): Lifecycle.State {
            val  floorObserverPolicy =
                if (FloorDiModule.workSpaceManager.isNeedPreload()) {
                    Lifecycle.State.CREATED
                } else {
                    Lifecycle.State.RESUMED
                }
            Logger.d("FloorManager", "mediatorFloorData observerActiveLevel $floorObserverPolicy")
            return floorObserverPolicy
        }
    }

    /**
     * Always waits for RESUMED, so loadFirstData runs only while the owner is resumed.
     */
    private class LogicFloorLiveData : ExternalLiveData<List<IFloor>>() {
        override fun observerActiveLevel(): Lifecycle.State {
            val  floorObserverPolicy = Lifecycle.State.RESUMED
            Logger.d("FloorManager", "logicFloorClients observerActiveLevel $floorObserverPolicy")
            return floorObserverPolicy
        }
    }
}
