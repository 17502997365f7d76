/*
 * Runs the pull-down "second floor" panel: it inflates the panel layout off the main thread, wires
 * the slide layout's scroll-status and progress callbacks, and turns settled open/closed
 * transitions into show and hide work. On show it registers data observers, starts exposure timing
 * and launches local and remote service-list loads on IO coroutines; results land in
 * mHonorServiceList and mRecentServiceList and reach the view through refreshServices on the main
 * thread. remoteLoadCount lets a successful remote fetch win over a local read that finishes
 * later. updateSecondFloorAdd(true) must be called before the async inflate finishes, or the
 * inflated view is dropped, and removeSecondFloor tears views and observers down.
 */
package com.hihonor.intelligent.feature.secondfloor.presentation

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_second_floor.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.contract.fastapp.IFastAppManager
import com.hihonor.intelligent.contract.secondfloor.ISecondFloor
import com.hihonor.intelligent.feature.secondfloor.data.network.model.ServiceListRequest
import com.hihonor.intelligent.feature.secondfloor.domain.model.ServiceInfoBean
import com.hihonor.intelligent.feature.secondfloor.presentation.view.RoundCornerView
import com.hihonor.intelligent.feature.secondfloor.presentation.view.SecondFloorParentView
import com.hihonor.intelligent.feature.secondfloor.presentation.view.SecondFloorView
import com.hihonor.intelligent.feature.secondfloor.presentation.view.SlideTopLayout
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import unnamed.AppContextProvider
import unnamed.MainThreadHelper
import unnamed.PackageChangeEvent
import com.hihonor.intelligent.feature.secondfloor.presentation.view.ScrollStatus
import hiboard.SecondFloorRepository
import com.hihonor.intelligent.feature.secondfloor.presentation.nested.SecondFloorStateDispatcher
import com.hihonor.intelligent.feature.secondfloor.domain.model.SecondFloorTrackParams
import hiboard.SecondFloorUseCase
import hiboard.SecondFloorVisibilityHelper
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * Serves as the panel controller and as the click listener of SecondFloorView; injected
 * dependencies are resolved from the Kodein container reached through the application context.
 */
class SecondFloor : ISecondFloor, SecondFloorView.SecondFloorClickListener, DIAware {

    companion object {
        private const val TAG = "SecondFloor"

        const val STATE_3 = 3
        const val MAX_RADIUS = 48.0f
    }

    private var mRootView: ViewGroup? = null
    var secondFloorView: SecondFloorView? = null
    private var slideTopLayout: SlideTopLayout? = null
    private var mBottomTab: RelativeLayout? = null
    private var roundCornerView: RoundCornerView? = null

    /**
     * Resolved lazily on first use of an injected property; the application context must implement
     * DIAware, or that first access throws a ClassCastException.
     */
    override val di by lazy { (AppContextProvider.getAppContext() as DIAware).di }

    private val fastAppManager by instance<IFastAppManager>()
    /**
     * Optional binding, so when no tracker is registered this is null and onPagePause sends no
     * exposure event.
     */
    private val iTrackerManager by instanceOrNull<ITrackerManager>()

    private var secondFloorTrackParams: SecondFloorTrackParams = SecondFloorTrackParams()
    /**
     * -1 means no exposure period is running; onPageResume stamps the current time, and
     * onPagePause reports the elapsed time and resets the value to -1.
     */
    private var mOpenOverlayTime = -1L

    /**
     * Written only by updateSecondFloorAdd; the inflate callback checks it and discards the
     * inflated view while it is false.
     */
    private var mSecondFloorAdded = false
    /**
     * Stays true until refreshServices sees at least one non-empty list; while it is true,
     * onPageResume does not push recent services to the view again.
     */
    private var isFirstLoadData = true

    override var scrollProgressListener: ((Int, Int) -> Unit)? = null

    /**
     * Overwritten by initNoticeViewState with whether local storage holds any service; when it is
     * false and the device is offline, secondFloorShowed asks the view to refresh its notice.
     */
    var isLocalDataExist: Boolean = true

    private val secondFloorUseCase: SecondFloorUseCase by lazy { SecondFloorUseCase(SecondFloorRepository()) }

    /**
     * Last settled state; setSecondFloorState only ever writes CLOSED or OPENED here, so show and
     * hide work runs once per full transition.
     */
    private var secondFloorState: ScrollStatus = ScrollStatus.CLOSED
    /**
     * Converted from dp to px once, when the instance is built.
     */
    private val maxRadius = DensityUtils.dp2px(MAX_RADIUS)

    private val lifecycleOwner by instance<LifecycleOwner>()
    private val secondFloorStateDispatcher by instance<SecondFloorStateDispatcher>()

    /**
     * Caps the list at 12 entries, e.g. 15 apps become the first 12 through subList, which is a
     * view of the incoming list; the view is refreshed only when the capped list differs by
     * element equality from the one already shown.
     */
    private val recentServiceListObserver by lazy {
        Observer<List<IFastApp>> {
            Logger.d(TAG, "secondFloor recentServiceListObserver size: ${it.size}")
            val realFastAppList = if (it.size > 12) {
                it.subList(0, 12)
            } else {
                it
            }
            if (mRecentServiceList != realFastAppList) {
                mRecentServiceList = realFastAppList
                secondFloorView?.refreshRecentServices(mRecentServiceList)
            }
        }
    }

    /**
     * Registered at START_OPENING against the lifecycle owner; when connectivity returns it marks
     * the view online, shows loading notice state 1 if both lists are still empty, and refetches
     * remote data only when the panel is fully open.
     */
    private val networkObserver by lazy {
        Observer<Boolean> { isNetworkAvailable ->
            if (isNetworkAvailable) {
                Logger.d(TAG, "secondFloor networkObserver true")
                secondFloorView?.setNetworkAvailable(true)
                if (mHonorServiceList.isEmpty() && mRecentServiceList.isEmpty()) {
                    Logger.d(TAG, "is first loading")
                    secondFloorView?.setNoticeViewState(1)
                }
                if (secondFloorIsOpen()) {
                    getRemoteServiceList()
                }
            } else {
                Logger.d(TAG, "secondFloor networkObserver false")
            }
        }
    }

    var mHonorServiceList = listOf<ServiceInfoBean>()
    private var mRecentServiceList = listOf<IFastApp>()
    /**
     * Counts successful remote fetches; getLocalServiceList snapshots it before reading and drops
     * its own result if the count moved meanwhile.
     */
    private val remoteLoadCount = AtomicInteger(0)

    /**
     * Only PACKAGE_REMOVED reloads the local list; other actions and null events are ignored. The
     * observer is attached with observeForever, so it stays attached until secondFloorHidden or
     * removeSecondFloor removes it.
     */
    private val appObserver by lazy {
        Observer<PackageChangeEvent?> { event ->
            event?.run {
                Logger.d(TAG, "AppUpdateBroadcastReceiver onReceive %s", this)
                when (this.action) {
                    "android.intent.action.PACKAGE_REMOVED" -> {
                        getLocalServiceList()
                    }
                }
            }
        }
    }

    /**
     * Lifecycle observers must be added on the main thread, hence runOnMainThread; resume and
     * pause reach the page only while the panel is fully open, so exposure timing covers visible
     * time only.
     */
    init {
        MainThreadHelper.runOnMainThread {
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    Logger.d(TAG, "dispatchLifeCycleEvent -> onResume")
                    if (secondFloorIsOpen()) {
                        onPageResume()
                    }
                }

                override fun onPause(owner: LifecycleOwner) {
                    Logger.d(TAG, "dispatchLifeCycleEvent -> onPause")
                    if (secondFloorIsOpen()) {
                        onPagePause()
                    }
                }

                override fun toString(): String {
                    return "SecondFloor:${this@SecondFloor}-" +
                        "DefaultLifecycleObserver:${this.hashCode()}"
                }
            })
        }
    }

    override fun firstLoadData() {
        // getLocalServiceList 在 二楼需要展示时才执行
    }

    override fun secondFloorIsOpen(): Boolean {
        // Returns false before inflation and after removeSecondFloor, when slideTopLayout is null.
        return slideTopLayout?.isOpened ?: false
    }

    /**
     * Clears both cached lists and detaches the recent-services observer; secondFloorShowed
     * observes again the next time the panel opens.
     */
    override fun trimMemory(level: Int) {
        Logger.d(TAG, "onTrimMemory by SecondFloor level = %s", level.toString())
        mRecentServiceList = emptyList()
        mHonorServiceList = emptyList()
        fastAppManager.getRecentServicesLiveData().removeObserver(recentServiceListObserver)
        secondFloorView?.releaseData()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun inflateSecondFloorView(
        parent: ViewGroup?,
        attachToRoot: Boolean,
        callback: AsyncLayoutInflater.OnInflateFinishedListener
    ) {
        // On low-version devices it returns without inflating, and the callback is never invoked.
        if (DeviceUtils.isLowMagicVersion()) return
        AsyncLayoutInflater(AppContextProvider.getAppContext()).inflate(
            R.layout.layout_second_floor,
            parent
        ) { view, resid, viewParent ->
            Logger.d(TAG, "inflateSecondFloorView is add $mSecondFloorAdded")
            // Checked when inflation completes rather than when it starts, so a detach that
            // happened in between drops the view and skips the callback.
            if (mSecondFloorAdded) {
                Logger.d(TAG, "inflateSecondFloorView: $view")
                if (attachToRoot) {
                    Logger.d(TAG, "inflateSecondFloorView addView")
                    parent?.addView(view)
                }
                mRootView = view as? ViewGroup
                // The safe casts leave the fields null when an id is missing or its view has
                // another type; the later calls through these fields use null-safe access.
                secondFloorView = view.findViewById<View>(R.id.layout_second_floor) as? SecondFloorView
                slideTopLayout = view.findViewById<View>(R.id.layout_slide_top) as? SecondFloorParentView
                mBottomTab = view.findViewById(R.id.relative_for_click)
                roundCornerView = view.findViewById(R.id.round_corner_view)
                // second_floor 页面点击事件
                secondFloorView?.setSecondFloorClickListener(this)
                // 二楼滑动进度监听
                initScrollProgressListener()
                slideTopLayout?.run {
                    // For every status change the dispatcher learns whether the panel is fully
                    // open, the panel is hidden only when CLOSED, and setSecondFloorState decides
                    // whether a show or hide transition has finished.
                    setScrollStatusChangeListener {
                        Logger.i("secondFloor slideTopLayout ScrollStateCode: $it, secondFloorState = $secondFloorState, isFirstLoadData: $isFirstLoadData")
                        secondFloorStateDispatcher.dispatchOpenState(it == ScrollStatus.OPENED)
                        if (it == ScrollStatus.CLOSED) {
                            secondFloorView?.visibility = View.GONE
                        } else {
                            secondFloorView?.visibility = View.VISIBLE
                        }
                        setSecondFloorState()
                        // START_OPENING is the moment to measure the navigation bar for the bottom
                        // tab and to start watching connectivity.
                        if (it == ScrollStatus.START_OPENING) {
                            refreshBottomTabHeight()
                            NetworkStateManager.observe(networkObserver, lifecycleOwner)
                        }
                    }
                    setTouchUpListener {
                        // Touch-up is reported with scene 4, outside the 0–3 range the progress
                        // listener uses.
                        scrollProgressListener?.invoke(it, 4)
                    }
                }
                (slideTopLayout as SecondFloorParentView?)?.initLayout()
                secondFloorView?.onInflated()
                initNoticeViewState()
                callback.onInflateFinished(view, resid, viewParent)
            }
        }
    }

    /**
     * 二楼显示时
     *
     */
    private fun secondFloorShowed() {
        Logger.i(TAG, "secondFloor showed")

        // Marks the view online or offline from the current network state before any data load
        // starts.
        val isNetworkAvailable = NetworkStateManager.isNetworkAvailable()
        secondFloorView?.setNetworkAvailable(isNetworkAvailable)
        if (isNetworkAvailable.not() && !isLocalDataExist) {
            secondFloorView?.refreshNoticeState()
        }

        // Bound to the lifecycle owner; hiding the panel leaves this observer attached, and only
        // trimMemory and removeSecondFloor detach it.
        fastAppManager.getRecentServicesLiveData().observe(
            lifecycleOwner,
            recentServiceListObserver
        )

        LiveEventBus.get("event_package_changed", PackageChangeEvent::class.java)
            .observeForever(appObserver)

        SecondFloorVisibilityHelper.onShow()

        // Starts the exposure timer that onPagePause reports when the panel hides.
        this.onPageResume()

        // 兜底：最近服务为空时重新加载
        if (fastAppManager.getRecentServicesLiveData().getValue().isNullOrEmpty()) {
            Logger.d(TAG, "secondFloor RecentServicesLiveData empty, start loading")
            fastAppManager.loadRecentServices()
        }
        // Local and remote loads run concurrently; remoteLoadCount keeps a late local result from
        // replacing remote data.
        getLocalServiceList()
        getRemoteServiceList()
    }

    /**
     * Reports exposure through onPagePause and stops package-change updates while the panel is
     * hidden.
     */
    private fun secondFloorHidden() {
        Logger.i(TAG, "secondFloor hidden")
        SecondFloorVisibilityHelper.onHide()
        secondFloorView?.onSecondFloorHidden()
        onPagePause()
        LiveEventBus.get("event_package_changed", PackageChangeEvent::class.java)
            .removeObserver(appObserver)
    }

    /**
     * Example: when the layout reports isOpened while the state is CLOSED, secondFloorShowed runs
     * once and the state becomes OPENED; later OPENED callbacks change nothing. Intermediate
     * statuses, where neither isOpened nor isClosed is true, leave the state as it is.
     */
    private fun setSecondFloorState() {
        val isShow = slideTopLayout?.isOpened ?: false
        val isClosed = slideTopLayout?.isClosed ?: false
        Logger.i("setSecondFloorState: isShow = $isShow, isClosed = $isClosed")
        if (slideTopLayout?.isOpened == true) {
            if (secondFloorState == ScrollStatus.CLOSED) {
                secondFloorShowed()
            }
            secondFloorState = ScrollStatus.OPENED
        }
        if (slideTopLayout?.isClosed == true) {
            if (secondFloorState == ScrollStatus.OPENED) {
                secondFloorHidden()
            }
            secondFloorState = ScrollStatus.CLOSED
        }
    }

    private fun initScrollProgressListener() {
        slideTopLayout?.setScrollProgressListener {
            // Maps scroll status to a scene code for listeners: 0 while closed or starting to
            // open, 1 while open or starting to close, 2 while closing, 3 otherwise.
            val scene = when (slideTopLayout?.scrollStatus) {
                ScrollStatus.CLOSED, ScrollStatus.START_OPENING -> 0
                ScrollStatus.OPENED, ScrollStatus.START_CLOSING -> 1
                ScrollStatus.CLOSING -> 2
                else -> 3
            }
            Logger.d(TAG, "initScrollProgressListener progress=$it")
            scrollProgressListener?.invoke(it, scene)
            slideTopLayout?.apply {
                // Bottom tab alpha rises over the last pullUpThresholdHeight of progress, e.g.
                // threshold 200, height 1000, progress 900 gives (200 - 1000 + 900) / 200 = 0.5;
                // any progress up to 800 gives 0.
                val alpha =
                    (pullUpThresholdHeight - measuredHeight + it) * 1.0f / pullUpThresholdHeight
                if (alpha > 0) {
                    mBottomTab?.alpha = alpha
                } else {
                    mBottomTab?.alpha = 0.0f
                }
                // Corner radius grows linearly near the top, e.g. pullDownThresholdHeight 300 and
                // scrollY 150 give maxRadius * 0.5; it is 0 within pullMedianHeight of the bottom,
                // tapers in the band before that, and is full in between.
                if (currentScrollY < pullDownThresholdHeight) {
                    val radio =
                        currentScrollY.toFloat() / pullDownThresholdHeight.toFloat()
                    roundCornerView?.setScrollAndRadius(
                        currentScrollY,
                        maxRadius * radio
                    )
                } else if (currentScrollY > measuredHeight - pullMedianHeight) {
                    roundCornerView?.setScrollAndRadius(currentScrollY, 0.0f)
                } else if (currentScrollY > measuredHeight - pullUpThresholdHeight) {
                    val radio =
                        (measuredHeight - currentScrollY.toFloat() - pullMedianHeight) / pullDownThresholdHeight.toFloat()
                    roundCornerView?.setScrollAndRadius(
                        currentScrollY,
                        maxRadius * radio
                    )
                } else {
                    roundCornerView?.setScrollAndRadius(
                        currentScrollY,
                        maxRadius.toFloat()
                    )
                }
            }
        }
    }

    /**
     * True for every opening, open and closing status; CLOSED and any other status return false.
     */
    override fun isSecondFloorExpand(): Boolean {
        Logger.d(TAG, "scrollStatus = ${slideTopLayout?.scrollStatus.toString()}")
        return slideTopLayout?.scrollStatus == ScrollStatus.START_OPENING ||
            slideTopLayout?.scrollStatus == ScrollStatus.OPENING ||
            slideTopLayout?.scrollStatus == ScrollStatus.OPENED ||
            slideTopLayout?.scrollStatus == ScrollStatus.START_CLOSING ||
            slideTopLayout?.scrollStatus == ScrollStatus.CLOSING
    }

    /**
     * Restarts exposure timing; recent services are pushed again only after a first non-empty load
     * has been seen.
     */
    internal fun onPageResume() {
        mOpenOverlayTime = System.currentTimeMillis()
        secondFloorView?.run {
            setSecondFloorViewState(Lifecycle.Event.ON_RESUME)
            setPageVisible(true)
            if (isFirstLoadData.not()) {
                refreshRecentServices(mRecentServiceList)
            }
        }
    }

    /**
     * Sends the exposure event only when a resume timestamp exists, e.g. a pause 5000 ms after
     * resume sends exposure_duration "5000", then resets the timestamp so repeated pauses send
     * nothing.
     */
    internal fun onPagePause() {
        val map = LinkedHashMap<String, String>()

        if (mOpenOverlayTime > 0) {
            val exposureDuration = System.currentTimeMillis() - mOpenOverlayTime
            map.clear()
            map["sp_id"] = "H00"
            map["sp_name"] = "main_page"
            map["tp_id"] = secondFloorTrackParams.tpId
            map["tp_name"] = secondFloorTrackParams.tpName
            map["exposure_duration"] = exposureDuration.toString()
            iTrackerManager?.trackEvent(
                0,
                "880501101",
                map
            )
            mOpenOverlayTime = -1L
        }
        secondFloorView?.setSecondFloorViewState(Lifecycle.Event.ON_PAUSE)
        secondFloorView?.setPageVisible(false)
    }

    override fun hideSecondFloor() {
        slideTopLayout?.close()
    }

    fun onPageHideClick() {
        hideSecondFloor()
    }

    /**
     * On API 30 and above the height comes from the root window insets and is 0 while the layout
     * has no insets; older versions ask BarUtils, and 0 without a navigation bar.
     */
    private fun refreshBottomTabHeight() {
        val naviBarHeight: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insets = slideTopLayout?.rootWindowInsets?.getInsets(WindowInsets.Type.navigationBars())
            Logger.d(TAG, "secondFloor changeTabHeight_navigationBarsInset")
            insets?.bottom ?: 0
        } else {
            if (BarUtils.hasNavigationBar(AppContextProvider.getContext())) {
                BarUtils.getNavigationBarHeight(AppContextProvider.getContext())
            } else {
                0
            }
        }
        Logger.d(TAG, "secondFloor changeTabHeight_naviBarHeight $naviBarHeight")
        (slideTopLayout as SecondFloorParentView).updateBottomTabHeight(
            BarUtils.hasNavigationBar(AppContextProvider.getContext()),
            naviBarHeight
        )
    }

    /**
     * 将配置变化分发给二楼视图
     */
    @SuppressLint("NewApi")
    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, width: Int) {
        slideTopLayout?.updateConfiguration(newConfig)
        secondFloorView?.updateConfiguration(newConfig)
    }

    /**
     * Resets the state to CLOSED so a later inflate starts from a closed panel, then releases the
     * view and drops every view reference.
     */
    override fun removeSecondFloor() {
        Logger.d(TAG, "removeSecondFloor mRootView==null? = ${mRootView == null}")
        secondFloorState = ScrollStatus.CLOSED
        scrollProgressListener = null
        secondFloorView?.release()
        secondFloorView = null
        slideTopLayout = null
        mBottomTab = null
        roundCornerView = null
        mRootView?.removeAllViews()
        mRootView = null
        // Detaches the observers held outside the view tree before everything is dropped.
        fastAppManager.getRecentServicesLiveData().removeObserver(recentServiceListObserver)
        NetworkStateManager.removeObserver(networkObserver)
        LiveEventBus.get("event_package_changed", PackageChangeEvent::class.java)
            .removeObserver(appObserver)
    }

    /**
     * Scrolls the layout up or down; nothing happens while no layout is attached.
     */
    override fun downOrUp(up: Boolean) {
        if (up) {
            slideTopLayout?.scrollUp()
        } else {
            slideTopLayout?.scrollDown()
        }
    }

    override fun onFeaturedServiceItemClick(item: ServiceInfoBean, position: Int) {
        // Stores the tapped featured item as JSON serialized with the ServiceInfoBean type.
        fastAppManager.saveRecentServiceJson(item.toJson(ServiceInfoBean::class.java), "11")
    }
    override fun onRecentlyUsedItemClick(item: IFastApp, position: Int) {
        fastAppManager.saveRecentServiceApp(item, "11")
    }
    override fun onPageRefreshClick() {
        // The refresh callback runs on the main thread after the fetch ends, whether it succeeded
        // or failed.
        getRemoteServiceList {
            secondFloorView?.refreshNoticeState()
        }
    }
    override fun onAllServicesClick() {
        fastAppManager.jumpToMoreFastAppPage("SecondFloor")
    }

    /**
     * Returns 0 when no layout is attached.
     */
    override fun touchScroll(dy: Int) = slideTopLayout?.scrollByTouch(dy) ?: 0

    override fun updateSecondFloorAdd(attached: Boolean) {
        mSecondFloorAdded = attached
    }

    override fun isSecondFloorAdd() = mSecondFloorAdded

    private fun getLocalServiceList() {
        // Snapshot for the staleness check, e.g. the count is 0 here, a remote fetch succeeds and
        // raises it to 1, and this local result is then dropped.
        val remoteCountAtStart = remoteLoadCount.get()
        CoroutineScope(Dispatchers.IO).launch {
            val result = secondFloorUseCase.getLocalServiceList()
            if (result is SecondFloorUseCase.Result.Success) {
                val localServiceList = result.data
                Logger.d(
                    TAG,
                    "secondFloor getLocalServiceList : ${localServiceList.size}"
                )
                if (remoteLoadCount.get() != remoteCountAtStart) return@launch
                if (mHonorServiceList != localServiceList) {
                    // Stores a copy so later writes never alias the list returned by the use case.
                    mHonorServiceList = localServiceList.toMutableList()
                }
                // true marks the data as local when it reaches the view.
                refreshServices(true)
            } else {
                Logger.e(
                    TAG,
                    "secondFloor getLocalServiceList error"
                )
            }
        }
    }

    private fun getRemoteServiceList(finish: () -> Unit = {}) {
        CoroutineScope(Dispatchers.IO).launch {
            val request = ServiceListRequest(listOf("UPSTAIRS_SELECTED"))
            val result = secondFloorUseCase.getRemoteServiceList(request)
            if (result is SecondFloorUseCase.Result.Success) {
                val cloudServiceList = result.data
                // Incremented only on success, so failed remote fetches never cancel a pending
                // local read.
                remoteLoadCount.incrementAndGet()
                Logger.d(
                    TAG,
                    "secondFloor getHonorServiceList-size : %s, HonorServiceList %s",
                    cloudServiceList.size,
                    cloudServiceList
                )
                if (mHonorServiceList != cloudServiceList) {
                    Logger.d(
                        TAG,
                        "secondFloor mHonorServiceList change"
                    )
                    mHonorServiceList = cloudServiceList.toMutableList()
                }
            } else {
                Logger.e(
                    TAG,
                    "secondFloor getHonorServiceList error"
                )
            }
            // Runs on failure too, so the view is refreshed with whatever list is current.
            refreshServices()
            // Posted once the fetch completes, after the refresh above.
            MainThreadHelper.post {
                finish.invoke()
            }
        }
    }

    private fun initNoticeViewState() {
        // Reads the local size on IO, then updates the notice on the main thread: state 2 when no
        // local data exists and the device is offline, state 1 otherwise, and no change once a
        // service list is already loaded.
        CoroutineScope(Dispatchers.IO).launch {
            val localServiceSize = secondFloorUseCase.getLocalServiceSize()
            isLocalDataExist = localServiceSize > 0
            val isNetworkAvailable = NetworkStateManager.isNetworkAvailable()
            Logger.d(
                TAG,
                "secondFloor initNoticeViewState localServiceSize:$localServiceSize"
            )
            withContext(Dispatchers.Main) {
                if (mHonorServiceList.isEmpty()) {
                    if (!isLocalDataExist && !isNetworkAvailable) {
                        secondFloorView?.setNoticeViewState(2)
                    } else {
                        secondFloorView?.setNoticeViewState(1)
                    }
                }
            }
        }
    }


    private fun refreshServices(
        fromAuth: Boolean = false
    ) {
        // Posted to the main thread because loaders call this from IO; isFirstLoadData turns false
        // as soon as either list is non-empty and never becomes true again.
        MainThreadHelper.post {
            if (isFirstLoadData) {
                isFirstLoadData = mHonorServiceList.isEmpty() && mRecentServiceList.isEmpty()
            }
            secondFloorView?.refreshRecentServices(mRecentServiceList)
            // 刷新
            secondFloorView?.refreshHonorServices(mHonorServiceList, isLocalData = fromAuth)
        }
    }
}
