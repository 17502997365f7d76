/*
 * Keeps the floor list and the client registered for each floor, and drives account-aware
 * refreshes of those clients. Floors come from local config at startup and from remote config on
 * refresh, both written to innerFloorData. Two sources in init filter that data into
 * mediatorFloorData, and floorData wraps it; the floorData observer turns floors into floorClients
 * and, once an account has been seen, calls firstLoadData. The public refresh decides between
 * reloading remote config first or going straight to the account check, and both routes end in
 * notifyFloorRefresh, which fans out to the clients and counts their callbacks. Refresh times are
 * cached in fields, with -1 meaning not yet read, and persisted through SPUtils.
 */
package com.hihonor.intelligent.feature.floor.presentation

import android.content.res.Configuration
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.floor.CancelableJob
import com.hihonor.intelligent.contract.floor.IFloor
import com.hihonor.intelligent.contract.floor.IFloorClient
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.contract.person.ISwitchesManager
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import com.hihonor.servicecore.account.domain.model.AccountInfo
import unnamed.AccountInfoManager
import unnamed.AccountLocalDataHelper
import unnamed.AccountStateManager
import unnamed.AccountTypeObserver
import unnamed.AppContextProvider
import unnamed.ClearReason
import unnamed.FloorUseCase
import unnamed.MainThreadRunner
import unnamed.ClosePolicy
import unnamed.SlideState
import unnamed.SwitchesManager
import unnamed.addSource
import unnamed.observeWithSource

class FloorManager(
    lifecycleOwner: LifecycleOwner,
) : IFloorManager, DIAware {

    /**
     * The `by instance` delegates below resolve through this container, so nothing is looked up
     * until a property is first used.
     */
    override val di: DI by lazy(DiProvider)

    val workSpaceManager by instance<IWorkSpaceManager>()

    private val floorUseCase by instance<FloorUseCase>()

    val privacyProtocol by instance<IPrivacyProtocol>()

    private val switchesManager by instance<ISwitchesManager>()

    /**
     * dispatchSlideStateChangedEvent forwards only changes, so this starts at INIT and tracks the
     * last forwarded state.
     */
    private var lastSlideState: SlideState = SlideState.STATE_SLIDE_INIT

    // key:floorId, value:IFloorClient
    private val floorClientCache = HashMap<String, IFloorClient>()

    /**
     * Holds the visible floors after filtering by floor state; it is written only by the two
     * sources added in init.
     */
    private val mediatorFloorData: ExternalLiveData<List<IFloor>> =
        object : ExternalLiveData<List<IFloor>>() {
            // Reports CREATED on the lock screen and RESUMED otherwise, the same rule used by
            // every LiveData in this class.
            override fun observerActiveLevel(): Lifecycle.State {
                val state = if (workSpaceManager.isLockScreen()) {
                    Lifecycle.State.CREATED
                } else {
                    Lifecycle.State.RESUMED
                }
                LogUtils.d("mediatorFloorData observerActiveLevel $state")
                return state
            }
        }

    /**
     * Holds the unfiltered floors from local or remote config; every write reruns the first
     * filtering source in init.
     */
    internal val innerFloorData =
        InnerFloorDataLiveData(this)

    /**
     * This is the list the rest of the class reads (floorData.value), so it reflects filtering,
     * not the raw config.
     */
    internal val floorData: LiveData<List<IFloor>> =
        observeWithSource(mediatorFloorData, lifecycleOwner) {
            val state = if (workSpaceManager.isLockScreen()) {
                Lifecycle.State.CREATED
            } else {
                Lifecycle.State.RESUMED
            }
            LogUtils.d("floorData observerActiveLevel $state")
            state
        }

    /**
     * Clients in floor order, rebuilt only by the floorData observer and exposed through
     * floorClients().
     */
    private val floorClients: ExternalLiveData<List<IFloorClient>> =
        object : ExternalLiveData<List<IFloorClient>>() {
            override fun observerActiveLevel(): Lifecycle.State {
                val state = if (workSpaceManager.isLockScreen()) {
                    Lifecycle.State.CREATED
                } else {
                    Lifecycle.State.RESUMED
                }
                LogUtils.d("floorClients observerActiveLevel $state")
                return state
            }
        }

    // 是否是首次刷新AppConfig、SpaceInfoList
    private var isFirstAppConfigRefresh = true
    /**
     * Both flags are cleared as soon as their refresh starts, so app config and the space list are
     * refreshed at most once per manager instance through refresh().
     */
    private var isFirstRefreshSpaceInfo = true

    // 本地配置的FloorClients是否是首次初始化
    private var isFloorClientFirsInit = false
        set(value) {
            // Only a change to true clears the stored data refresh record; while the flag stays
            // true, isFloorClientFirsInit() reports true whatever the record says.
            if (field != value && value) {
                LogUtils.i("REFRESH_RECORD DATA_REFRESH_RECORD clear sp cache")
                SPUtils.delete(
                    AppContextProvider.context,
                    REFRESH_RECORD_FILENAME,
                    DATA_REFRESH_RECORD_KEY
                )
            }
            field = value
        }
    /**
     * While true, isFloorManagerFirsInit() reports true; updateRemoteConfig clears it after a
     * result that did not come from cache.
     */
    var isFloorManagerFirsInit = false

    // 初始化缓存时间 （首先读本地缓存）
    private var timeRecord: Long = -1
    /**
     * -1 means the record has not been read from storage yet; the getters load it on first use,
     * and 0 means nothing is stored or a future time was discarded.
     */
    private var spaceInfoTimeRecord: Long = -1
    private var floorManagerTimeRecord: Long = -1

    /**
     * Last non-null account from the account LiveData; refresh hands it to the account checks, and
     * the floorData observer uses it to start firstLoadData.
     */
    private var floorInnerAccountInfo: AccountInfo? = null
    /**
     * Passed as isPrivacyAgree to the private refresh; set from the public refresh and forced true
     * by firstLoadData.
     */
    var isLoadFirst = false

    // 是否正在加载Floors
    var isLoadingFloorList = false

    // 是否正在加载Floor
    var isLoadingFloorClient = false
    /**
     * Client refresh jobs: each completion callback removes its own job, and resetRefreshJob
     * cancels whatever is left.
     */
    val cancelableJobList: CopyOnWriteArrayList<CancelableJob> = CopyOnWriteArrayList()
    /**
     * One-shot: invoked and cleared when every client in a notifyFloorRefresh round has called
     * back.
     */
    var refreshCallBack: ((Boolean) -> Unit)? = null

    /**
     * Account the in-flight remote config load belongs to; observeAccount restarts that load only
     * when a different account arrives.
     */
    private var currentRefreshAccountId: String? = null

    private var updateRemoteConfigJob: Job? = null

    /**
     * Runs after a remote config reload. If logged in with empty account info, it asks for account
     * info and returns without refreshing. Otherwise it refreshes clients only when the floor list
     * did not change, because a change already reaches firstLoadData through the floorData
     * observer.
     */
    private fun checkAccount(
        isFloorListChnage: Boolean,
        info: AccountInfo?,
    ) {
        AccountStateManager.requestLoginState { isLogin ->
            if (isLogin && (info == null || info == AccountInfo())) {
                LogUtils.i("refresh network available, is login, load account info")
                AccountInfoManager.loadAccountInfo()
                return@requestLoginState
            }
            if (AccountStateManager.getLoginStateCode() != 3 && AccountInfoManager.getCurrentAccountInfo() == null) {
                AccountInfoManager.requestAccountInfo {}
            }
            if (!isFloorListChnage) {
                refresh(floorData.value, !isFloorClientFirsInit(), isLoadFirst, info)
            }
            if (!workSpaceManager.isResume()) {
                LogUtils.i("loadAgreement not resume")
            } else {
                privacyProtocol.loadAgreement()
            }
        }
    }

    /**
     * Same account checks as checkAccount, but it always refreshes clients; used when the floor
     * config is still fresh and no reload happened.
     */
    private fun checkAccountAndNotify(
        info: AccountInfo?,
    ) {
        AccountStateManager.requestLoginState { isLogin ->
            if (isLogin && (info == null || info == AccountInfo())) {
                LogUtils.i("refresh, account is login, load account info")
                AccountInfoManager.loadAccountInfo()
                return@requestLoginState
            }
            if (AccountStateManager.getLoginStateCode() != 3 && AccountInfoManager.getCurrentAccountInfo() == null) {
                AccountInfoManager.requestAccountInfo {}
            }
            if (workSpaceManager.isResume()) {
                LogUtils.i("loadAgreement resume")
                privacyProtocol.loadAgreement()
            }
            LogUtils.i("refresh, account is ready or not login, direct refresh client")
            // dataOnly is the inverse of isFloorClientFirsInit(), so stale or first-time data gets
            // a full refresh.
            refresh(floorData.value, !isFloorClientFirsInit(), isLoadFirst, info)
        }
    }

    /**
     * Compares the incoming account with the stored user id before refreshing. On a mismatch it
     * drops the cached phone number, marks clients for a full refresh and clears account data with
     * a reason. The refresh itself runs only after the privacy policy is agreed.
     */
    internal fun firstLoadData(floors: List<IFloor>, info: AccountInfo) {
        isLoadFirst = true
        AccountInfoManager.getUserIdWithCallback {
            LogUtils.d("lastAccountId is null ?  " + it.isNullOrBlank())
            if (info.accountId != it) {
                LogUtils.d(
                    "firstLoadData account changed, " +
                            "clearAccountData and reset isFloorClientFirsInit"
                )
                SPUtils.delete(AppContextProvider.application, "account_info", "phoneNumber")
                // Setting this makes the refresh below full (dataOnly false), which cancels
                // pending client jobs first.
                isFloorClientFirsInit = true
                val accountState = AccountStateManager.getLoginStateCode()
                // Code 3 gives ACCOUNT_ERROR and code 4 gives LOGIN_OUT; otherwise a stored id
                // that is present and not blank gives ACCOUNT_CHANGED, and a null or blank one
                // gives FIRST_LOGIN.
                val reason = when {
                    accountState == 3 -> ClearReason.CLEAR_REASON_ACCOUNT_ERROR
                    accountState == 4 -> ClearReason.CLEAR_REASON_ACCOUNT_LOGIN_OUT
                    !(it?.isBlank() ?: true) -> ClearReason.CLEAR_REASON_ACCOUNT_CHANGED
                    else -> ClearReason.CLEAR_REASON_ACCOUNT_FIRST_LOGIN
                }
                clearAccountData(reason)
            }
            if (ClosePolicy.isAgreed()) {
                refresh(floors, !isFloorClientFirsInit(), isLoadFirst, info)
                val isUpdated = SPUtils.getBoolean(
                    AppContextProvider.application,
                    "update_switch_result",
                    "result",
                    false
                )
                // Switches are pushed only if the stored update result is not yet true.
                if (!isUpdated) {
                    SwitchesManager.updateAllSwitches(AppContextProvider.application)
                }
            } else {
                LogUtils.i("firstLoadData delayed by privacy protocol")
            }
        }
    }

    /**
     * Ignores null accounts and empty floor lists. When no remote load is running, it loads at
     * once; when one is running for another account, it cancels that load and all client jobs and
     * starts over.
     */
    private fun observeAccount(lifecycleOwner: LifecycleOwner) {
        AccountInfoManager.getAccountInfoLiveData().observe(lifecycleOwner, Observer {
            LogUtils.i("accountManager observe")
            it ?: return@Observer
            floorInnerAccountInfo = it
            floorData.value?.also { floors ->
                if (floors.isEmpty()) {
                    return@Observer
                }
                if (!isLoadingFloorList) {
                    firstLoadData(floors, it)
                } else {
                    if (currentRefreshAccountId != it.accountId) {
                        updateRemoteConfigJob?.cancel()
                        resetRefreshJob()
                        // Needed because updateRemoteConfig does nothing while this flag is true,
                        // and the cancelled job will never clear it.
                        isLoadingFloorList = false
                        updateRemoteConfig { isFloorDataChange ->
                            LogUtils.d("updateRemoteConfig isFloorDataChange $isFloorDataChange")
                            // When the floors did change, the floorData observer already calls
                            // firstLoadData, so this avoids a second refresh.
                            if (!isFloorDataChange) {
                                firstLoadData(floors, it)
                            }
                        }
                        currentRefreshAccountId = it.accountId
                    }
                }
            }
        })
        // Account type changes arrive as string events and are handled by AccountTypeObserver.
        LiveEventBus.get("account_type_event", String::class.java)
            .observe(lifecycleOwner, accountTypeObserver)
    }

    private val accountTypeObserver: Observer<String> by lazy {
        AccountTypeObserver(this)
    }

    /**
     * Order matters: sources are attached before localFloorConfig can write innerFloorData, and
     * floorData is observed last on the main thread.
     */
    init {
        // Filtering runs only once switchesLiveData has a value; until then the second source does
        // the work when switches arrive. Example: [Permanent(off), MorePermanent(on), A(on)] gives
        // [A].
        mediatorFloorData.addSource(innerFloorData, lifecycleOwner) { floors ->
            LogUtils.i("innerFloorData dataChanged:$floors")
            if (SwitchesManager.switchesLiveData.value != null) {
                var isPermanentOn = false
                // isPermanentOn is set during the fold and read in the filter after it, so
                // MorePermanent is handled correctly wherever it sits in the list.
                mediatorFloorData.value = floors.fold(mutableListOf<IFloor>()) { acc, floor ->
                    val isEnable = when (floor.floorId()) {
                        "upstairs" -> {
                            (floor.state() != "off").also { enable ->
                                switchesManager.isShowUpstairs().postValue(enable)
                            }
                        }
                        "FastApp" -> {
                            true
                        }
                        "Permanent" -> {
                            isPermanentOn = floor.state() != "off"
                            isPermanentOn
                        }
                        else -> {
                            floor.state() != "off"
                        }
                    }
                    if (isEnable) {
                        acc.add(floor)
                    }
                    acc
                }.filter {
                    if (it.floorId() == "MorePermanent") {
                        isPermanentOn
                    } else {
                        true
                    }
                }
            }
        }
        // Reruns the same filter over the current innerFloorData whenever switches change; it does
        // nothing while innerFloorData is still empty.
        mediatorFloorData.addSource(SwitchesManager.switchesLiveData, lifecycleOwner) {
            LogUtils.i("switchesManager dataChanged:$it")
            innerFloorData.value?.also { floors ->
                var isPermanentOn = false
                mediatorFloorData.value = floors.fold(mutableListOf<IFloor>()) { acc, floor ->
                    val isEnable = when (floor.floorId()) {
                        "FastApp" -> {
                            true
                        }
                        "Permanent" -> {
                            isPermanentOn = floor.state() != "off"
                            isPermanentOn
                        }
                        else -> {
                            floor.state() != "off"
                        }
                    }
                    if (isEnable) {
                        acc.add(floor)
                    }
                    acc
                }.filter {
                    if (it.floorId() == "MorePermanent") {
                        isPermanentOn
                    } else {
                        true
                    }
                }
            }
        }
        // Seeds innerFloorData from local config so the UI has floors before any remote load.
        localFloorConfig()

        // Without preload, account observation waits until the owner is resumed.
        if (workSpaceManager.isNeedPreload(true)) {
            observeAccount(lifecycleOwner)
        } else {
            lifecycleOwner.lifecycleScope.launchWhenResumed {
                observeAccount(lifecycleOwner)
            }
        }

        MainThreadRunner.runOnMainThread {
            // Floors with no registered client are dropped, so a client registered after this
            // point appears only on the next floor change.
            floorData.observe(lifecycleOwner) { floors ->
                LogUtils.i("floorData dataChanged:$floors")
                // 刷新最新对象
                floorClients.value = floors.mapNotNull { floor ->
                    floorClientCache[floor.floorId()]
                }
                floorInnerAccountInfo?.also {
                    firstLoadData(floors, it)
                }
            }
        }
    }

    /**
     * Unlike floorData, this gives observers the unfiltered floor list.
     */
    override fun observeInnFloorDataChange(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<in List<IFloor>>
    ) {
        innerFloorData.observe(lifecycleOwner, observer)
    }

    //[START] 记录刷新时间
    internal fun isFloorClientFirsInit(): Boolean {
        val cur = System.currentTimeMillis()
        val boo = (cur - getTimeRecord()).let {
            it >= REFRESH_DATA_TIME || it < 0 // 超过刷新时间或者得到的时间是错误的（当前时间比存储记录时间早的时候是错误的）
        }
        LogUtils.d(
            "REFRESH_RECORD timeRecord : " + getTimeRecord() +
                    "\r\n currentTime : " + cur +
                    "\r\n Refresh interval bool: " + boo
        )
        return isFloorClientFirsInit || getTimeRecord() <= 0L || boo
    }

    /**
     * Loads lazily from storage; a record later than now is deleted and treated as 0.
     */
    private fun getFloorManagerTimeRecord(): Long {
        if (floorManagerTimeRecord == -1L) {
            floorManagerTimeRecord = SPUtils.getLong(
                AppContextProvider.context,
                REFRESH_RECORD_FILENAME,
                FLOOR_REFRESH_RECORD_KEY,
                0L
            )
            LogUtils.i("REFRESH_RECORD FLOOR_REFRESH_RECORD obtain sp cache:$floorManagerTimeRecord")
            if (floorManagerTimeRecord > System.currentTimeMillis()) {
                SPUtils.delete(
                    AppContextProvider.context,
                    REFRESH_RECORD_FILENAME,
                    FLOOR_REFRESH_RECORD_KEY
                )
                floorManagerTimeRecord = 0L
                LogUtils.e("REFRESH_RECORD floorManagerTimeRecord record illegal, reset")
            }
        }
        return floorManagerTimeRecord
    }

    /**
     * Writes to storage only when the value changes.
     */
    internal fun setFloorManagerTimeRecord(l: Long) {
        if (floorManagerTimeRecord != l) {
            floorManagerTimeRecord = l
            LogUtils.i("REFRESH_RECORD FLOOR_REFRESH_RECORD update sp cache:$l")
            SPUtils.save(
                AppContextProvider.context,
                REFRESH_RECORD_FILENAME,
                FLOOR_REFRESH_RECORD_KEY,
                floorManagerTimeRecord
            )
        }
    }

    /**
     * Same lazy load and future-time reset as getFloorManagerTimeRecord, for the space list
     * record.
     */
    private fun getSpaceInfoTimeRecord(): Long {
        if (spaceInfoTimeRecord == -1L) {
            spaceInfoTimeRecord = SPUtils.getLong(
                AppContextProvider.context,
                REFRESH_RECORD_FILENAME,
                SPACE_INFO_REFRESH_RECORD_KEY,
                0L
            )
            if (spaceInfoTimeRecord > System.currentTimeMillis()) {
                SPUtils.delete(
                    AppContextProvider.context,
                    REFRESH_RECORD_FILENAME,
                    SPACE_INFO_REFRESH_RECORD_KEY
                )
                spaceInfoTimeRecord = 0L
                LogUtils.e("REFRESH_RECORD spaceInfoTimeRecord record illegal, reset")
            }
        }
        return spaceInfoTimeRecord
    }

    private fun setSpaceInfoTimeRecord(l: Long) {
        if (spaceInfoTimeRecord != l) {
            spaceInfoTimeRecord = l
            SPUtils.save(
                AppContextProvider.context,
                REFRESH_RECORD_FILENAME,
                SPACE_INFO_REFRESH_RECORD_KEY,
                spaceInfoTimeRecord
            )
        }
    }

    /**
     * Same staleness rule as isFloorClientFirsInit, applied to the floor config record; the public
     * refresh uses it to decide whether to reload remote config first.
     */
    internal fun isFloorManagerFirsInit(): Boolean {
        val cur = System.currentTimeMillis()
        val boo = (cur - getFloorManagerTimeRecord()).let {
            it >= REFRESH_DATA_TIME || it < 0 // 超过刷新时间或者得到的时间是错误的（当前时间比存储记录时间早的时候是错误的）
        }
        LogUtils.d(
            "REFRESH_RECORD floorManagerTimeRecord : " + getFloorManagerTimeRecord() +
                    "\r\n currentTime : " + cur +
                    "\r\n Refresh interval bool: " + boo
        )
        return isFloorManagerFirsInit || getFloorManagerTimeRecord() <= 0L || boo
    }

    /**
     * Lazy load with the same future-time reset; 0 makes isFloorClientFirsInit() report true.
     */
    internal fun getTimeRecord(): Long {
        if (timeRecord == -1L) {
            timeRecord = SPUtils.getLong(
                AppContextProvider.context,
                REFRESH_RECORD_FILENAME,
                DATA_REFRESH_RECORD_KEY,
                0L
            )
            LogUtils.i("REFRESH_RECORD DATA_REFRESH_RECORD obtain sp cache:$timeRecord")
            if (timeRecord > System.currentTimeMillis()) {
                SPUtils.delete(
                    AppContextProvider.context,
                    REFRESH_RECORD_FILENAME,
                    DATA_REFRESH_RECORD_KEY
                )
                timeRecord = 0L
                LogUtils.e("REFRESH_RECORD timeRecord record illegal, reset")
            }
        }
        return timeRecord
    }

    private fun setTimeRecord(l: Long) {
        if (timeRecord != l) {
            timeRecord = l
            LogUtils.i("REFRESH_RECORD DATA_REFRESH_RECORD update sp cache:$l")
            SPUtils.save(
                AppContextProvider.context,
                REFRESH_RECORD_FILENAME,
                DATA_REFRESH_RECORD_KEY,
                timeRecord
            )
        }
    }
    //[END] 记录刷新时间

    private fun localFloorConfig() {
        // Reads on IO and posts to the main thread, since LiveData.value must be set there; an
        // error or any other result yields an empty list.
        LogUtils.d("localFloorConfig")
        GlobalScope.launch(Dispatchers.IO) {
            val result = floorUseCase.localFloors()
            MainThreadRunner.runOnMainThread {
                if (result is FloorUseCase.FloorResult.Success) {
                    LogUtils.d("floorUseCase localFloors success:" + result.data)
                    innerFloorData.value = result.data
                } else if (result is FloorUseCase.FloorResult.Error) {
                    LogUtils.d("floorUseCase localFloors error, use empty data")
                    innerFloorData.value = arrayListOf()
                } else {
                    innerFloorData.value = arrayListOf()
                }
            }
        }
    }

    /**
     * Starts a remote load only when none is running. complete receives whether the visible floor
     * list changed, and false on error.
     */
    private fun updateRemoteConfig(complete: ((Boolean) -> Unit)? = null) {
        LogUtils.i("updateRemoteConfig isLoadingFloorList: $isLoadingFloorList")
        // 当前正在拉取远程配置的时候，不再触发新的拉取
        if (!isLoadingFloorList) {
            isLoadingFloorList = true
            updateRemoteConfigJob = GlobalScope.launch(Dispatchers.IO) {
                val result = floorUseCase.remoteFloors()
                MainThreadRunner.runOnMainThread {
                    isLoadingFloorList = false
                    if (result is FloorUseCase.FloorResult.Success) {
                        LogUtils.d(
                            "floorUseCase remoteFloors success:" + result.data +
                                    " result.isCache:" + result.isCache
                        )
                        // Only a fresh network result ends the first-init state; a cached one
                        // leaves it as it is.
                        if (!result.isCache) {
                            isFloorManagerFirsInit = false
                        }
                        val isUpdated = SPUtils.getBoolean(
                            AppContextProvider.application,
                            "update_switch_result",
                            "result",
                            false
                        )
                        // A cached result while still stale, with switches not yet updated, keeps
                        // the record invalid so the next refresh retries the remote load.
                        if (isFloorManagerFirsInit() && !isUpdated && result.isCache) {
                            // Storing -1 leaves the field marked unread and -1 in storage, so the
                            // getter rereads -1 and isFloorManagerFirsInit() stays true until a
                            // real time is stored.
                            setFloorManagerTimeRecord(-1)
                            SwitchesManager.updateAllSwitches(AppContextProvider.application)
                        } else {
                            setFloorManagerTimeRecord(System.currentTimeMillis())
                        }
                        val oldFloors = floorData.value
                        innerFloorData.value = result.data
                        // Compares the visible list before and after the new data is set.
                        val isFloorDataChange = oldFloors != floorData.value
                        LogUtils.d("floorUseCase floor data changed:$isFloorDataChange")
                        complete?.invoke(isFloorDataChange)
                    } else if (result is FloorUseCase.FloorResult.Error) {
                        LogUtils.d("floorUseCase remoteFloors error, use localFloors data")
                        complete?.invoke(false)
                    } else {
                        complete?.invoke(false)
                    }
                }
            }
        }
    }

    /**
     * Clears the flag before launching, so refresh calls during the 30 s delay do not start a
     * second load.
     */
    private fun refreshAppConfig() {
        isFirstAppConfigRefresh = false
        GlobalScope.launch(Dispatchers.IO) {
            delay(APPCFG_REFRESH_DELAY)
            AppConfigManager.instance.startLoad(false, false)
            workSpaceManager.updateAppConfig()
        }
    }

    /**
     * The flag is cleared at once, but the record is saved only after startLoad returns.
     */
    private fun refreshSpaceInfoList() {
        isFirstRefreshSpaceInfo = false
        GlobalScope.launch(Dispatchers.IO) {
            // The space list loads with the app config's HOS part: a forced load refreshes it.
            AppConfigManager.instance.startLoad(true, false)
            setSpaceInfoTimeRecord(System.currentTimeMillis())
        }
    }

    /**
     * Iterates a snapshot and logs a NullPointerException from one cancel so the rest are still
     * cancelled; the list is then emptied.
     */
    private fun resetRefreshJob() {
        LogUtils.d("resetRefreshJobAndState")
        cancelableJobList.toList().forEach {
            try {
                it.cancel()
            } catch (e: NullPointerException) {
                LogUtils.e("resetRefreshJobAndState :%s", e)
            }
            LogUtils.d("resetRefreshJobAndState :%s", it)
        }
        cancelableJobList.clear()
    }

    /**
     * accountInfo wins over the current account. Example: floors [A, B, C] with clients registered
     * only for A and C give clients [A, C]. Nothing happens without policy agreement, an account,
     * at least one client, or while a client refresh is running.
     */
    private fun refresh(
        floors: List<IFloor>?,
        dataOnly: Boolean = true,
        isPrivacyAgree: Boolean = false,
        accountInfo: AccountInfo? = null
    ) {
        val isProtocol = ClosePolicy.isAgreed()
        LogUtils.i(
            "refresh protocol:" + isProtocol + ", floors:" + floors +
                    ", isLoadingFloorClient:" + isLoadingFloorClient + ", dataOnly:" + dataOnly
        )

        val accountId = accountInfo ?: AccountInfoManager.getCurrentAccountInfo() // invoke parameter accountInfo first.

        val clients = if (floors != null) {
            floors.mapNotNull { floorClientCache[it.floorId()] } as ArrayList<IFloorClient>
        } else {
            null
        }

        // A full refresh first cancels running jobs and clears the loading flag, so it is never
        // blocked by an earlier refresh.
        if (!dataOnly) { // 主动刷新
            resetRefreshJob()
            isLoadingFloorClient = false
        }

        if (isProtocol && accountId != null &&
            !clients.isNullOrEmpty() && !isLoadingFloorClient
        ) {
            if (dataOnly) {
                resetRefreshJob()
            }
            isLoadingFloorClient = true
            // A null account id is saved as an empty string.
            AccountLocalDataHelper.saveLastAccountId(accountId.accountId.orEmpty())
            notifyFloorRefresh(clients, accountId.accountId, dataOnly, isPrivacyAgree)
        }
    }

    /**
     * The data refresh time is recorded before any client starts. successCount starts at the
     * client count and drops on each callback reporting true, so it ends as the number that
     * reported false. Example: three callbacks true, false, true leave 1, which marks clients for
     * a full refresh next time.
     */
    private fun notifyFloorRefresh(
        clients: List<IFloorClient>,
        accountId: String?,
        dataOnly: Boolean,
        isPrivacyAgree: Boolean,
    ) {
        LogUtils.d("notifyFloorRefresh dataOnly:%s", dataOnly)
        var waiting = clients.size
        var successCount = waiting
        setTimeRecord(System.currentTimeMillis()) // 记录刷新时间
        clients.forEach { client ->
            var job: CancelableJob? = null
            job = client.refresh(accountId, dataOnly, isPrivacyAgree) {
                job?.also {
                    LogUtils.d("after refresh, cancelableJobList remove:%s", job)
                    cancelableJobList.remove(it)
                }
                if (it) {
                    successCount--
                }
                waiting--
                if (waiting <= 0) {
                    LogUtils.i("after refresh $client, onFinish invoke, successCount:$successCount")
                    isFloorClientFirsInit = successCount > 0
                    isLoadingFloorClient = false
                    refreshCallBack?.also {
                        // The callback receives false when any client reported false or the data
                        // is otherwise stale.
                        it.invoke(!isFloorClientFirsInit())
                    }
                    refreshCallBack = null
                    if (!dataOnly) {
                        LogUtils.d("dataOnly:false, update timeRecord: " + getTimeRecord())
                    }
                } else {
                    LogUtils.i("after refresh $client, $waiting is waiting $it")
                }
            }
            job?.also { cancelableJobList.add(it) }
        }
        if (!dataOnly) {
            // Only full refreshes also ask the switches service for remote values.
            switchesManager.remoteSwitchService()
        }
    }

    /**
     * With stale floor config and no network, floors are not refreshed and this callback is never
     * stored. The app config and space list checks below run in every case.
     */
    override fun refresh(isLoadFirst: Boolean, refreshCallBack: (Boolean) -> Unit) {
        this.isLoadFirst = isLoadFirst
        if (isFloorManagerFirsInit()) {
            if (NetworkStateManager.isNetworkAvailable()) {
                this.refreshCallBack = refreshCallBack
                currentRefreshAccountId = AccountInfoManager.userId
                updateRemoteConfig {
                    checkAccount(it, floorInnerAccountInfo)
                } // 保证无缝刷新在拉完配置后在调用
            }
        } else {
            this.refreshCallBack = refreshCallBack
            checkAccountAndNotify(floorInnerAccountInfo)
        }

        // 刷新AppConfig信息
        if (isFirstAppConfigRefresh) {
            refreshAppConfig()
        }

        //间隔一天刷新一次空间列表信息
        if (System.currentTimeMillis() - getSpaceInfoTimeRecord() > SPACE_INFO_REFRESH_INTERVAL_TIME && isFirstRefreshSpaceInfo) {
            // Runs when more than 86400000 ms have passed since the space list record; a record of
            // 0 always qualifies.
            refreshSpaceInfoList()
        }
    }

    override fun clearLocalCache() {
    }

    /**
     * Every registered client clears its data before the workspace is told.
     */
    override fun clearAccountData(clearReason: ClearReason) {
        LogUtils.i("clearAccountData start :$clearReason")
        floorClientCache.values.forEach { client ->
            LogUtils.d("%s clearAccountData", client)
            client.clearAccountData(clearReason)
        }
        workSpaceManager.dispatchAccountClearedEvent()
        LogUtils.i("clearAccountData end")
    }

    /**
     * A second registration for the same floorId replaces the first, and floorClients changes only
     * on the next floorData update.
     */
    override fun registerClient(floorId: String, floor: IFloorClient) {
        LogUtils.d("registerClient floorId:$floorId, client:$floor")
        floorClientCache[floorId] = floor
    }

    /**
     * Repeated states are dropped along with their offsets; clients are notified on the main
     * thread.
     */
    override fun dispatchSlideStateChangedEvent(state: SlideState, slideOffset: Float) {
        if (lastSlideState != state) {
            LogUtils.d("dispatchSlideStateChangedEvent lastSlideState:$lastSlideState, newState:$state")
            lastSlideState = state
            MainThreadRunner.runOnMainThread {
                floorClientCache.values.forEach {
                    it.dispatchSlideStateChangedEvent(state, slideOffset)
                }
            }
        }
    }

    override fun trimMemory(level: Int) {
        LogUtils.d("trimMemory level=$level")
        floorClientCache.values.forEach {
            it.trimMemory(level)
        }
    }

    override fun floorClients(): LiveData<List<IFloorClient>> {
        return floorClients
    }

    /**
     * Searches the visible list, so it returns null for hidden floors or before floors load.
     */
    override fun floor(floorId: String): IFloor? {
        return floorData.value?.find { it.floorId() == floorId }
    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, configChanges: Int) {
        floorClientCache.values.forEach {
            LogUtils.d("dispatchConfigurationChangedEvent %s", it)
            it.dispatchConfigurationChangedEvent(newConfig, configChanges)
        }
    }

    override fun dispatchJumpHiBoardMode(fromSource: String, cardId: String, jumpMode: Int) {
        floorClientCache.values.forEach {
            it.dispatchJumpHiBoardMode(fromSource, cardId, jumpMode)
        }
    }

    companion object {
        /**
         * One preferences file holds the three refresh records below.
         */
        const val REFRESH_RECORD_FILENAME = "REFRESH_RECORD"
        const val FLOOR_REFRESH_RECORD_KEY = "FLOOR_REFRESH_RECORD"
        const val SPACE_INFO_REFRESH_RECORD_KEY = "SPACE_INFO_REFRESH__RECORD"
        const val DATA_REFRESH_RECORD_KEY = "DATA_REFRESH_RECORD"
        /**
         * 30000 ms wait before the app config reload.
         */
        const val APPCFG_REFRESH_DELAY = 30 * 1000L
        /**
         * 86400000 ms, one day, between space list reloads.
         */
        const val SPACE_INFO_REFRESH_INTERVAL_TIME = 24 * 60 * 60 * 1000L

        // 刷新间隔时间
        private val REFRESH_DATA_TIME by lazy(RefreshTimeLoader)
    }
}
