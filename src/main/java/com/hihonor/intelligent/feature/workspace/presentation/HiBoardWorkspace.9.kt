package com.hihonor.intelligent.feature.workspace.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.hianalytics.util.HiAnalyticTools
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.contract.card.permanent.IPermanentPreloadListener
import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.contract.protocol.IProtocolPage
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.contract.welcome.IWelcomePage
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.workspace.boardcast.WallPagerChangedReceiver
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import hiboard.AccountObserver
import hiboard.AppContextProvider
import hiboard.DeviceTypeHelper
import hiboard.FoldableDeviceHelper
import hiboard.HiBoardJumpTrackParams
import hiboard.HiBoardLocationManager
import hiboard.HiBoardWorkspaceContract
import hiboard.NavBarState
import hiboard.OverlayController
import hiboard.OverlayScroller
import hiboard.ProtocolStateHelper
import hiboard.ProtocolSyncHelper
import hiboard.SceneOrientationHelper
import hiboard.SlideState
import hiboard.SmartCardContext
import hiboard.SpaceprotectUtil
import hiboard.TaskRunner
import hiboard.WorkSpaceManagerHolder
import hiboard.observeAlways
import java.util.concurrent.atomic.AtomicInteger
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * The JvmOverloads constructor puts tracker second, so there is no (Context, AttributeSet)
 * constructor and this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor", "NumberDetector")
class HiBoardWorkspace @JvmOverloads constructor(
    context: Context,
    private val tracker: VelocityTracker = VelocityTracker.obtain(),
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes), HiBoardWorkspaceContract, IWorkSpace, DIAware,
    FoldableDeviceHelper.Listener, Handler.Callback {
    private var curOffsetProgress = 0f
    private var isParentControl = false
    private var pageSnapFlingVelocity = 0f

    /**
     * Throws ClassCastException on first use if the application context is not DIAware.
     */
    override val di: DI                                 by lazy { (context.applicationContext as DIAware).di }
    private val pushMessageManager                     by instanceOrNull<IPushMessageManager>()
    private val trackerManager                         by instance<HiBoardTrackerStrategy>()
    private val sceneManager                           by instance<ISceneManager>()
    private val permanentManager                       by instance<IPermanentManager>()
    private val recommendPermanentManager              by instanceOrNull<IRecommendPermanentManager>()
    private val sceneFloorManager                      by instance<ISceneFloorManager>()
    private val recommendDialogManager                 by instanceOrNull<IRecommendDialogManager>()
    private val privacyDelete                          by instanceOrNull<IPrivacyWithoutLogin>()
    private val hiBoardEventDispatcher                 by instance<HiBoardEventDispatcher>()
    private val slideStateDispatcher                   by instance<SlideStateDispatcher>()
    private val configurationDispatcher                by instance<ConfigurationDispatcher>()
    private val accountDispatcher                      by instance<AccountDispatcher>()
    private val secondFloorStateDispatcher             by instance<SecondFloorStateDispatcher>()
    private val infoFlowCardHelper                     by instanceOrNull<IInfoFlowCardHelper>()

    private val guardDemon = FrameGuard()
    private var guardDemonEnable = true
    private val mainThreadTracker = VelocityTracker.obtain()
    private var startState = START_FROM_INVALID
    private var isFirstOpenOptimize = true

    var slideState: SlideState = SlideState.STATE_SLIDE_INIT
    var fluencyTag = "HIBOARD_SLIDE_INVALID"

    companion object {
        /**
         * Optimisation applies only to the noDowngrade flavor.
         */
        val optimizationEnable: Boolean = BuildConfig.FLAVOR_downgrade == "noDowngrade"
        const val START_FROM_INVALID: String = "-1"
        const val FIRST_LEVEL: String = "1"

        internal const val HBW_TAG = "HiBoardWorkSpace"
    }

    /**
     * Synchronized so concurrent first accesses create a single location manager.
     */
    private val locationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationManagerFactory.get() }

    /**
     * The cast throws on first access if workSpaceManager is null or not an OverlayController.
     */
    private val workManagerCallback by lazy { workSpaceManager as OverlayController }
    private val mainPageInflater by instanceOrNull<IMainPage>()
    private val protocolPageInflater by instanceOrNull<IProtocolPage>()
    private val welcomePageInflater by instanceOrNull<IWelcomePage>()
    private val floorManager by instanceOrNull<FloorManager>()
    private val privacyProtocol by instanceOrNull<PrivacyProtocol>()
    private val welcomeManager by instanceOrNull<WelcomeManager>()
    private val lifecycleOwner by instanceOrNull<LifecycleOwner>()

    /**
     * init the main menu manager
     */
    private val mainMenuManager by lazy { inject<IMainPage>().value.menuManager }
    private val blurBgManager:BlurBgManager by lazy { BlurBgManager.getInstance(lifecycleOwner) }

    /**
     * 用于记录滚动过程的中间值
     */
    private var scroller = OverlayScroller(context)
    private var viewConfig = ViewConfiguration.get(context)
    /**
     * Computed once, so a later locale change is not reflected here.
     */
    private val isRtlLanguage by lazy { isRtlLanguage() }

    private val workSpaceManager by instanceOrNull<IWorkSpaceManager>()

    /**
     * handler use.
     */
    private val progressHandler: Handler = Handler(Looper.getMainLooper(), this)
    /**
     * What 1 and 3 both set STATE_SLIDE_STOP, but 3 returns false, so Handler.handleMessage also
     * runs for it; other codes are left unhandled.
     */
    private val slideStateHandler = Handler(Looper.getMainLooper()) {
        when (it.what) {

            1 -> {
                slideState = SlideState.STATE_SLIDE_STOP
                true
            }

            2 ->{
                slideState = SlideState.STATE_SLIDING
                true
            }

            3 -> {
                slideState = SlideState.STATE_SLIDE_STOP
                false
            }

            else -> false
        }
    }

    private var isFirstAgree = true


    private val wallPagerChangedReceiver: WallPagerChangedReceiver by lazy {
        WallPagerChangedReceiver(lifecycleOwner)
    }

    /**
     * Protocol confirmation monitoring
     */
    private val protocolObserver: Observer<String> by lazy {
        Observer<String> { protoState ->
            Logger.d(HBW_TAG, "protocol change:$protoState")
            if (protoState == "AGREEMENT_CONFIRM") {
                HiBoardLocationManager.enableGrandLocation(true, "protocol change", false)
                // This observer removes itself only on confirmation, so it keeps receiving events
                // after a refusal. Removal happens before the page work below, so a repeat confirm
                // is not processed twice.
                LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).removeObserver(protocolObserver)
                ProtocolSyncHelper.onAgreed()
                ProtocolStateHelper.setAgreed(true)
                protocolPageInflater?.destroy()
                ProtocolStateHelper.saveAgreed(context, true)
                HiAnalyticTools.enableReport(true)
                pushMessageManager?.refreshToken("")
                ProtocolSyncHelper.sync()

                // The welcome page takes precedence; the main page, menu and data are set up only
                // when no welcome page is selected.
                if (selectWelcomePage()) {
                    Logger.d(HBW_TAG, "protocolObserver start initWelcomePage")
                    initWelcomePage()
                } else {
                    // Slide-in is reported with full progress before the main page is built,
                    // because the user is already on the overlay when confirming.
                    onSlideIn(slideState, 1f, "AGREEMENT_ACTIVITY_EVENT")
                    Logger.d(HBW_TAG, "protocolObserver start initMainPage")
                    initMainPage(true)
                    mainMenuManager.init()
                    refreshData(true)
                    // The parent-control dialog is shown only if the overlay is currently slid in.
                    if (isParentControl && isSlideIn()) {
                        showParentControlDialog()
                    }
                }
            } else {
                HiAnalyticTools.enableReport(false)
                Logger.d(HBW_TAG, "onCloseOverlay")
                // Closing is deferred to the next orientation callback instead of running
                // immediately.
                SceneOrientationHelper.runInNextOrientation({
                    onCloseOverlay()
                }, false)
            }
        }
    }

    private var isScrollerOver = true //scroller is not scrolling
    private var isSetTranslation = true //  no setTranslate method invoked now.
    private var isFirstSlideIn = true
    private var canSetConfigChanged = true
    @VisibleForTesting
    internal var hiboardJumpTrackParams = HiBoardJumpTrackParams()
    private var touchStart = true

    //是否是重启后第一次滑入安全屏
    private var isFirstColdSlideIn = true

    private val welcomeObserver: Observer<String> by lazy {
        Observer<String> { eventStr ->
            Logger.d(HBW_TAG, "welcome change:$eventStr")
            // Unlike the protocol observer, this one detaches on any event, including a refusal.
            LiveEventBus.get("WELCOME_VIEW_EVENT", String::class.java).removeObserver(welcomeObserver)
            if (eventStr == "WELCOME_VIEW_CONFIRM") {
                welcomePageInflater?.destroy()
                onSlideIn(slideState, 1f, "WELCOME_VIEW_EVENT")
                Logger.d(HBW_TAG, "welcomeObserver start initMainPage")
                initMainPage(true)
                mainMenuManager.init()
                refreshData(true)
                if (isParentControl && isSlideIn()) {
                    showParentControlDialog()
                }
            } else {
                Logger.d(HBW_TAG, "onCloseOverlay")
                SceneOrientationHelper.runInNextOrientation({
                    onCloseOverlay()
                }, false)
            }
        }
    }

    private val unBindBCObserver: Observer<String> by lazy {
        Observer<String> { event ->
            Logger.d(HBW_TAG, "unBindBCObserver change:$event")
            // Detaches on any event; the receiver is unregistered only on AppProcessTerminate.
            LiveEventBus.get("AppProcessEvent", String::class.java).removeObserver(unBindBCObserver)
            if (event == "AppProcessTerminate") {
                unRegisterReceiver()
            }
        }
    }

    private val oobeObserver: Observer<Boolean> by lazy {
        Observer<Boolean> { isOobe ->
            Logger.d(HBW_TAG, "oobeObserver change:$isOobe")
            mainPageInflater?.let {
                it.setIndicatorCurStatus(slideState, curOffsetProgress)
            }
            if (isOobe) {
                ProtocolSyncHelper.onAgreed()
                protocolPageInflater?.hide()
                if (selectWelcomePage()) {
                    Logger.d(HBW_TAG, "oobeObserver start initWelcomePage")
                    initWelcomePage()
                } else {
                    // The main page is built only when show() yields null, which includes the case
                    // where no IMainPage is bound.
                    if (mainPageInflater?.show() == null) {
                        initMainPage(true)
                        mainMenuManager.init()
                        refreshData(true)
                    }
                }
            } else {
                ProtocolSyncHelper.onRevoked()
                // The protocol page is created only when show() yields null, including when no
                // IProtocolPage is bound.
                if (protocolPageInflater?.show() == null) {
                    Logger.d(HBW_TAG, "wait for protocol confirm")
                    initProtocolPage()
                }
                mainPageInflater?.hide()
            }
        }
    }

    private val clearDataObserver: Observer<String> by lazy {
        Observer<String> { eventStr ->
            Logger.i(HBW_TAG, "clearDataObserver ")
            // Detaches on the first event whatever its value.
            LiveEventBus.get("AppProcessClearData", String::class.java).removeObserver(clearDataObserver)
            if (eventStr == "AppProcessClearData") {
                privacyDelete?.deleteAllAgreement()
                workSpaceManager?.cancelSafeTimeOutDev(0)
            }
        }
    }

    private val accountObserver = object : AccountObserver {
        override fun onLogin() {
            // Login work is handed to TaskRunner instead of running inside the observer callback.
            TaskRunner.execute {
                onAccountLogin()
            }
        }
    }

    init {
        accountDispatcher.addObserver(accountObserver)
        SmartCardContext.bind()

        TaskRunner.runOnMain {
            Logger.i(HBW_TAG, "init HiBoardWorkspace")
            if (optimizationEnable) {
                val ppi = resources.displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT
                Logger.i(
                    HBW_TAG,
                    "init density  ${resources.displayMetrics.density}"
                )
                // ViewConfiguration-free fling threshold: ppi is density times DENSITY_DEFAULT
                // (160), so density 3.0 gives 480 ppi and a velocity of 720. A non-positive ppi
                // falls back to 160. When optimizationEnable is false this is never set and stays
                // 0.
                pageSnapFlingVelocity = if (ppi <= 0f) {
                    160f
                } else {
                    ppi * 1.5f
                }
            }
            // The overlay wallpaper is set up only while the safe time has not run out.
            if (!SpaceprotectUtil.isSafeTimeOut(AppContextProvider.appContext)) {
                initOverlayWallPaper()
            }

            val hiBoardInitProtocol = ProtocolStateHelper.isAgreed()
            Logger.d(HBW_TAG, "protocol:$hiBoardInitProtocol")
            NavBarState.hasNavBar = BarUtils.hasNavigationBar(context)
            Logger.d(HBW_TAG, "init hasNavBar:${NavBarState.hasNavBar}")
            if (hiBoardInitProtocol) {
                if (selectWelcomePage()) {
                    Logger.d(HBW_TAG, "init start initWelcomePage")
                    // A missing workSpaceManager counts as false, so no page is built.
                    if (workSpaceManager?.canInitPage() == true) {
                        initWelcomePage()
                        Logger.d(HBW_TAG, "protocol 欢迎页")
                    }
                } else {
                    Logger.d(HBW_TAG, "init start initMainPage")
                    if (workSpaceManager?.canInitPage() == true) {
                        val isDone = initMainPage(false)
                        // Exposure is reported as FIRST_LEVEL when the main page finished
                        // initialising, otherwise as "0".
                        if (isDone) {
                            exposureInit(FIRST_LEVEL)
                        } else {
                            exposureInit("0")
                        }
                    } else if (ProtocolStateHelper.isAgreed()) {
                        if (ProtocolSyncHelper.shouldSync(false)) {
                            ProtocolSyncHelper.sync()
                        }
                    }
                }
            } else {
                Logger.d(HBW_TAG, "wait for protocol confirm")
                initProtocolPage()
            }
            // Lifecycle events are observed only when a LifecycleOwner is bound.
            lifecycleOwner?.lifecycle?.addObserver(HiBoardWorkspaceLifecycle(this@HiBoardWorkspace))

            //init the liveEventBus for other observer
            initLiveEventBus()
            // The holder is bound only when an IWorkSpaceManager is available.
            workSpaceManager?.let {
                WorkSpaceManagerHolder.bind(
                    it
                )
            }
        }

        // 监听清除应用及软件信息
        lifecycleOwner?.let {
            // Clear-data events are observed only when a LifecycleOwner is bound.
            LiveEventBus.get("AppProcessClearData", String::class.java).observe(it, clearDataObserver)
        }

        permanentManager.addPermanentPreloadListener(object : IPermanentPreloadListener {
            override fun isFirstStartSafeTime(): Boolean {
                // A missing workSpaceManager makes both queries return false and setPreloadDone a
                // no-op.
                return workSpaceManager?.isFirstStartSafeTime() ?: false
            }

            override fun isNeedPreload(isDone: Boolean): Boolean {
                return workSpaceManager?.isNeedPreload(isDone) ?: false
            }

            override fun setPreloadDone(isDone: Boolean) {
                workSpaceManager?.setPreloadDone(isDone)
            }
        })
        if (DeviceTypeHelper.isInsetChangeSupported()) {
            DeviceTypeHelper.getInsetChangeData().observeAlways {
                // Inset changes are ignored until the slide state has left STATE_SLIDE_INIT.
                if (slideState != SlideState.STATE_SLIDE_INIT) {
                    updatePaddingInset()
                }
            }
        }
    }

    /**
     * Always returns false, leaving every message to Handler.handleMessage.
     */
    private val timeTaskHandler = Handler(Looper.getMainLooper()) {
        false
    }

    private val cannotPerformDrawLimit by lazy { AtomicInteger() }
}
