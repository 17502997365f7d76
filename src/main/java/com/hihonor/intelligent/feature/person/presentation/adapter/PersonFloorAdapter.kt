/*
 * Shows a personal header floor as the single full-span item of a staggered list, but the visible
 * content is a PersonDetailView. That view is built once and then moved into a separate fixed
 * container instead of living in the recycled item. Account, slide, configuration, app-update,
 * live-data and lifecycle events feed a main-thread Handler, which merges bursts of refresh
 * requests into one refreshView pass. refreshView re-attaches the floor view, lays out the add
 * icon and search bar for the mine-switch state, and replays a cached head URL. A bound view pager
 * keeps the mine/home radio tabs and the pages in step. Red-dot bubbles are shown from operation
 * info and pushed hot-point maps, and exposure and click events go to analytics.
 */
package com.hihonor.intelligent.feature.person.presentation.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.person.presentation.model.MyAiSummaryNotifyContent
import com.hihonor.intelligent.feature.person.presentation.model.MyAiSummaryNotifyFrequencyCtrl
import com.hihonor.intelligent.feature.person.presentation.model.PresetSpaceInfoListJson
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AccountUtil
import unnamed.AnalyticsDelegate
import unnamed.AnimConfig
import unnamed.AnimInterpolators
import unnamed.AppContext
import unnamed.BackgroundExecutor
import unnamed.AccountStateManager
import unnamed.DeviceConfig
import unnamed.FeatureFlags
import unnamed.FloorAdapter
import unnamed.HomeStateViewModel
import unnamed.LiveDataUtils
import unnamed.MainPageLiveData
import unnamed.MineRedDotManager
import unnamed.MineUtils
import unnamed.ModuleManager
import unnamed.PackageChangeEvent
import unnamed.PersonDetailView
import unnamed.AdapterPersonFloorLayoutBinding
import unnamed.RecallUtils
import unnamed.PersonalFloorInfo
import unnamed.RedDotManager2
import unnamed.RedDotManagerPerson
import unnamed.RotationProperty
import unnamed.SlideState

/**
 * Adapter for the person floor; it is also the Handler callback for its own refresh messages. Most
 * setup happens in init, so constructing it registers observers on account, slide, configuration
 * and lifecycle sources.
 */
class PersonFloorAdapter(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: HomeStateViewModel,
) : FloorAdapter<PersonalFloorInfo, AdapterPersonFloorLayoutBinding>(context), Handler.Callback {

    /**
     * Lazily supplies the pager; it is read only by bindViewPager, and only while viewPager is
     * still null.
     */
    private var viewPagerProvider: (() -> HwViewPager?)? = null

    private var animator: Animator? = null

    /**
     * Multi-line type applied by the last refreshView: 1 when DeviceConfig.isShowMultiLine() is
     * true, otherwise 2. It stays 0 until the first refresh runs.
     */
    private var multiLineType = 0

    /**
     * Set on every slide-in. The service page's onPause reports the time elapsed since then as
     * exposure duration with recall id "0".
     */
    private var slideInTime = 0L

    /**
     * Set when the mine page resumes. Its onPause reports the elapsed time with recall id "2".
     */
    private var lastShowTime = 0L

    /**
     * Parsed from app config and passed to refreshMineHot. It is null when the entry is absent or
     * fails to parse.
     */
    private var notifyContent: MyAiSummaryNotifyContent? = null

    /**
     * Binding of the recycled item, captured in onCreateViewHolder. It is null before then, so
     * every use is null-safe; its relativeTitle hosts the search bar or tips.
     */
    private var binding: AdapterPersonFloorLayoutBinding? = null

    /**
     * True between a slide-in and the next slide-out. checkAndShowBubble does nothing while this
     * is false.
     */
    private var isSlideIn = false

    /**
     * Created by getOrCreatePersonFloor and reused afterwards. Its binding root is moved into
     * personFixedContainer.
     */
    private var floorView: PersonDetailView? = null

    /**
     * Head URL held when refreshHead ran before floorView existed. refreshView applies it once the
     * view is there.
     */
    private var cachedHeadUrl: String? = null

    /**
     * Parent that receives the floor root. When it is null, showBigPersonFloor asks
     * bigPersonFloorProvider for one.
     */
    private var personFixedContainer: FrameLayout? = null

    private var bigPersonFloorProvider: (() -> FrameLayout)? = null

    private var viewPager: HwViewPager? = null

    /**
     * Returned as the floor name.
     */
    private var logTag: String = "Person"

    /**
     * Holds the red-dot operation info. It is used for bubble visibility, the operation_info
     * tracking parameter and the activity id in plus exposure.
     */
    val operationInfoHelper: RedDotManagerPerson by lazy { RedDotManagerPerson() }

    private val redDotHelper: MineRedDotManager by lazy { MineRedDotManager() }

    private val personViewHelper: RecallUtils by lazy { RecallUtils() }

    /**
     * These four dimensions are read from AppContext on first use and then kept.
     */
    private val marginStartValue: Int by lazy { AppContext.marginStart() }
    private val marginValue: Int by lazy { AppContext.margin() }
    private val paddingValue: Int by lazy { AppContext.padding() }
    private val searchPadding: Int by lazy { AppContext.searchPadding() }

    private val rotationProperty = RotationProperty("rotation")
    /**
     * Page id from the last tracked radio click. Click tracking is skipped while MineUtils reports
     * the same id; init overwrites this with SERVICE_PAGE_ID.
     */
    private var currentPageId = MineUtils.getCurrentPageId()
    /**
     * Daily show limit passed to refreshMineHot. It is 1 until frequency config supplies a value.
     */
    private var maxShowTimesDaily = 1

    /**
     * Bound to the main looper with this adapter as callback, so handleMessage and refreshView
     * always run on the main thread.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper(), this)
    }

    /**
     * Maps account event strings to head refreshes. Init success, user change and head-URL change
     * reload the URL from AccountUtil; logout clears it with an empty string. Any other string is
     * ignored.
     */
    private val accountObserver: Observer<String> by lazy {
        Observer<String> {
            Logger.i(TAG_LOG, "PersonFloorAdapter accountObserver it : $it")
            when (it) {
                ACCOUNT_INIT_SUCCESS,
                ACCOUNT_USER_CHANGE,
                -> {
                    refreshHead(
                        AccountUtil.getAccountField(AccountUtil.AccountInfoField.HeadPictureURL),
                    )
                }

                ACCOUNT_LOGIN_OUT -> {
                    // Runs once immediately and once more on a posted main-thread turn; both calls
                    // clear the head with "".
                    refreshHead("")
                    BackgroundExecutor.postToMain {
                        refreshHead("")
                    }
                }

                ACCOUNT_HEAD_URL_CHANGE_EVENT -> refreshHead(
                    AccountUtil.getAccountField(
                        AccountUtil.AccountInfoField.HeadPictureURL,
                    ),
                )
            }
        }
    }

    /**
     * Handles slide events from the dispatcher and from dispatchSlideStateChangedEvent. Every
     * event is dropped while FeatureFlags is disabled.
     */
    private val mSlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, progress: Float, deepLink: String?) {
            if (!FeatureFlags.isEnabled()) {
                return
            }
            Logger.d(TAG_LOG, "dispatchSlideStateChangedEvent: state= ${state.name}")
            when (state) {
                SlideState.STATE_SLIDE_IN -> {
                    // The head image is reloaded only on the false-to-true transition, so repeated
                    // slide-in events do not reload it again.
                    if (!isSlideIn) {
                        isSlideIn = true
                        floorView?.reloadHeadImage()
                    }
                    // Updated on every slide-in, including repeated ones, so the reported duration
                    // counts from the latest slide-in.
                    slideInTime = System.currentTimeMillis()
                    // When DeviceConfig.isApiBelow33() is true, red-dot tracking is left
                    // untouched.
                    if (DeviceConfig.isApiBelow33()) return
                    // Tracking is switched on only while the network is connected. Otherwise a log
                    // line is the only effect.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        Logger.d(TAG_LOG, "RED_DOT slide in, network available, SDK reportHandler")
                        RedDotManager2.setTrackingEnabled(true)
                    } else {
                        Logger.d(TAG_LOG, "RED_DOT slide in, network is not available, create networkObserver")
                    }
                }

                SlideState.STATE_SLIDE_OUT -> {
                    if (isSlideIn) {
                        isSlideIn = false
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * A StateFlow seeded with an empty event. Because a StateFlow hands its current value to each
     * new collector, the collector in observePackageChanged fires on every entry to RESUMED.
     */
    private val packageChangeFlow = MutableStateFlow(PackageChangeEvent("", "", false))

    /**
     * On any package change, requeries the operation list and queues a refresh. It is registered
     * only when DeviceConfig.isApiBelow33() is false.
     */
    private val appStateObserver: AppUpdateObserver by lazy {
        object : AppUpdateObserver() {
            override fun appUpdateEvent(event: PackageChangeEvent) {
                Logger.i(TAG_LOG, "app update,packageName=${event.packageName}")
                operationInfoHelper.queryOperationListInf()
                sendRefreshMessage()
            }
        }
    }

    /**
     * Cancels animations on the item's relativeTitle when its height changes. For example, top
     * 0/bottom 120 against oldTop 0/oldBottom 96 gives 120 ≠ 96 and cancels; a pure move with
     * equal height does not.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener {
            view, _, top, _, bottom, _, oldTop, _, oldBottom,
        ->
        if (bottom - top != oldBottom - oldTop) {
            AnimConfig.cancel(view)
        }
    }

    /**
     * Responds to dark-mode changes by re-deciding whether to show the tips bubble, and returns
     * true.
     */
    private val configurationObserver = object : ConfigurationObserver() {
        override fun onDarkModeChanged(
            newConfig: Configuration,
            uiMode: Int,
            callBack: DispatchFinishedCallback,
        ): Boolean {
            this@PersonFloorAdapter.handleDarkModeChange()
            return true
        }
    }

    /**
     * Lazy, so the same instance is added and removed by the mine-page visibility observer.
     */
    private val minePageLifecycle: DefaultLifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                lastShowTime = System.currentTimeMillis()
            }

            override fun onPause(owner: LifecycleOwner) {
                // Uses recall id "2", so the exposure event has no operation_info and no plus
                // exposure is sent.
                trackRecallEvent((System.currentTimeMillis() - lastShowTime).toString(), "2")
            }
        }
    }

    /**
     * initEventBus and initView run first so the floor view exists, and a refresh is queued,
     * before any state or live-data observer is attached.
     */
    init {
        initEventBus()
        initView()
        // Observed without a lifecycle owner. A true value marks that a protocol must be signed
        // and tries to show the tips bubble.
        LiveDataUtils.observeForeverSafely(
            MainPageLiveData.getNeedSignProtocolLiveData(),
            Observer<Boolean> {
                if (it) {
                    ModuleManager.getCurrentModeReporter().setIsNeedSignProtocol(true)
                    checkAndShowBubble()
                }
            },
        )
        // Seeds the item synchronously from the current state, so the list has its single item
        // before the posted observers run.
        viewModel.getState().value?.let {
            setItems(mutableListOf(it))
        }
        // The state observer and the configuration registration are deferred to a later
        // main-thread turn. From then on, each state change replaces the item list.
        BackgroundExecutor.postToMain {
            viewModel.getState().observe(lifecycleOwner) { info ->
                info?.let { setItems(mutableListOf(it)) }
            }
            ConfigurationDispatcher.registerObserver(configurationObserver)
        }
        initLifecycleObserver()
        initAppConfigObserver()
        // Replaces the page id read at construction, so the first click on a different page is
        // tracked.
        currentPageId = SERVICE_PAGE_ID
        BackgroundExecutor.postToMain {
            ModuleManager.getSlideStateDispatcher().registerObserver(mSlideStateObserver)
        }
        // Changes to the multi-line flag and to mine-page visibility (below) only queue a merged
        // refresh.
        DeviceConfig.getShowMultiLineData().observe(lifecycleOwner) {
            Logger.i(TAG_LOG, "showMultiLineLivaData change to $it")
            sendRefreshMessage()
        }
        // Both register long-lived sources. The app-update observer depends on API level, and the
        // package flow depends on the owner being resumed.
        registerAppUpdate()
        observePackageChanged()
        MineUtils.getShowMinePageLiveData().observe(lifecycleOwner) {
            Logger.i(TAG_LOG, "showMinePageLivaData change to $it")
            sendRefreshMessage()
        }
    }

    // Assigned after the init block, so it is still unset while the view is first created there.
    private val viewPagerListener = object : HwViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            Logger.d(TAG_LOG, "onPageSelected:$position")
            onPageSelectedChange(floorView, position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    override fun getFloorName(): String {
        return logTag
    }

    /** A floor client's slide event, handled as the mine slide dispatcher's. */
    fun dispatchSlideStateChangedEvent(state: SlideState, progress: Float) {
        // Passes null as the deep link.
        mSlideStateObserver.onSlideStateEvent(state, progress, null)
    }

    override fun getItemViewType(position: Int): Int {
        // Every position uses the same layout, matching the single item.
        return R.layout.adapter_person_floor_layout
    }

    fun setViewPagerProvider(provider: () -> HwViewPager?) {
        this.viewPagerProvider = provider
    }

    /**
     * The provider is used only when showBigPersonFloor finds personFixedContainer null.
     */
    fun setBigPersonFloorProvider(provider: () -> FrameLayout) {
        this.bigPersonFloorProvider = provider
    }

    fun setPersonFixedContainer(container: FrameLayout?) {
        this.personFixedContainer = container
        // A new container receives the floor root on the next refreshView.
        sendRefreshMessage()
    }

    /**
     * Moves the page listener from the old pager to the new one, but only once the floor view
     * exists. Removing before adding keeps it from being registered twice.
     */
    fun setViewPager(viewPager: HwViewPager?) {
        val oldViewPager = this.viewPager
        this.viewPager = viewPager
        if (floorView != null) {
            oldViewPager?.removeOnPageChangeListener(viewPagerListener)
            this.viewPager?.removeOnPageChangeListener(viewPagerListener)
            this.viewPager?.addOnPageChangeListener(viewPagerListener)
        }
    }

    /**
     * Sums the fixed container height and the item title height, returning 0 when a needed part is
     * unmeasured. For example, fixed 300 and item 120 give 300 when onlyFixedHeight is true and
     * 420 when false. Fixed 0 gives 0, and item 0 with false gives 0 even though fixed is 300.
     */
    fun getPersonViewHeight(onlyFixedHeight: Boolean): Int {
        val personFixedHeight = personFixedContainer?.measuredHeight ?: 0
        val personItemHeight = binding?.relativeTitle?.measuredHeight ?: 0
        if (personFixedHeight == 0) {
            Logger.i(TAG_LOG, "getPersonViewHeight personFixedHeight is 0")
            return 0
        }
        if (!onlyFixedHeight && personItemHeight == 0) {
            Logger.i(TAG_LOG, "getPersonViewHeight personItemHeight is 0")
            return 0
        }
        return personFixedHeight + if (!onlyFixedHeight) personItemHeight else 0
    }

    /**
     * Consumes every message; only REFRESH_MESSAGE triggers work.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == REFRESH_MESSAGE) {
            refreshView()
        }
        return true
    }

    /**
     * Clearing pending refreshes first merges bursts. Three calls before the looper runs produce
     * one refreshView.
     */
    private fun sendRefreshMessage() {
        handler.removeMessages(REFRESH_MESSAGE)
        val message = Message.obtain()
        message.what = REFRESH_MESSAGE
        handler.sendMessage(message)
    }

    /**
     * The floor is ensured before the type is recorded and the view is placed. The cached URL is
     * applied last, so loadHeadImage finds a non-null floorView.
     */
    private fun refreshView() {
        getOrCreatePersonFloor()
        multiLineType = getShowMultiLineType()
        showBigPersonFloor()
        cachedHeadUrl?.let {
            Logger.i(TAG_LOG, "refresh head by cache url")
            refreshHead(it)
        }
    }

    /**
     * Empties the fixed container and moves the floor root into it. It then applies the
     * mine-switch icon and search layout, and finally shows or closes tips depending on whether
     * the mine page is visible.
     */
    private fun showBigPersonFloor() {
        Logger.d(TAG_LOG, "showBigPersonFloor")
        if ((personFixedContainer?.childCount ?: 0) > 0) {
            personFixedContainer?.removeAllViews()
        }
        val floorView = floorView ?: getOrCreatePersonFloor()
        val root = floorView.getPersonDetailBinding().root
        if (personFixedContainer == null) {
            Logger.i(TAG_LOG, "bigPersonFloorContainer is null")
            personFixedContainer = bigPersonFloorProvider?.invoke()
        }
        (root.parent as? ViewGroup)?.removeAllViews()
        personFixedContainer?.apply {
            addView(root)
            visibility = View.VISIBLE
        } ?: Logger.e(TAG_LOG, "bigPersonFloorContainer error")
        changeIconSize(floorView)
        changeSearchLayout(floorView)
        if (MainPageLiveData.getMineVisibleLive().value == true) {
            checkAndShowBubble()
        } else {
            ModuleManager.getCurrentModeReporter().closeTips()
        }
    }

    /**
     * Returns the existing floor when there is one. Otherwise it builds it (requireNotNull throws
     * if context is null) and binds the pager before storing it.
     */
    private fun getOrCreatePersonFloor(): PersonDetailView {
        floorView?.let { return it }
        val newFloorView = PersonDetailView(
            requireNotNull(context),
            lifecycleOwner,
            personViewHelper,
            operationInfoHelper,
            ModuleManager.getPersonViewConfig(),
        )
        bindViewPager(newFloorView)
        floorView = newFloorView
        return newFloorView
    }

    /**
     * 1 for multi-line, 2 otherwise; refreshView stores the result in multiLineType.
     */
    fun getShowMultiLineType() = if (DeviceConfig.isShowMultiLine()) {
        1
    } else {
        2
    }

    /**
     * Obtains the pager lazily, then installs tab click listeners for analytics and checked-change
     * listeners for navigation. The page listener is removed and re-added so it is registered
     * once.
     */
    private fun bindViewPager(floorView: PersonDetailView) {
        if (viewPager == null) {
            viewPager = viewPagerProvider?.invoke()
        }
        bindRadioClickListeners(floorView)
        bindRadioListeners(floorView)
        viewPager?.removeOnPageChangeListener(viewPagerListener)
        viewPager?.addOnPageChangeListener(viewPagerListener)
    }

    /**
     * Starts with home checked. Checking mine exits edit mode, shows page 0 and unchecks home;
     * checking home shows page 1 and unchecks mine, so the two tabs exclude each other.
     */
    private fun bindRadioListeners(im: PersonDetailView?) {
        val radioBinding = im?.getPersonSelectGroupBinding() ?: return
        radioBinding.groupContainer.check(R.id.radio_home)
        radioBinding.mineTab.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                Logger.d(TAG_LOG, "radioMine checked state:${radioBinding.mineTab.isChecked} mViewPager?.currentItem = 0")
                val editController = ModuleManager.getCurrentEditMode()
                editController?.exitEditMode()
                viewPager?.setCurrentItem(0)
                radioBinding.mainTab.isChecked = false
            }
        }
        radioBinding.mainTab.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                Logger.d(TAG_LOG, "radioHome checked state:${radioBinding.mainTab.isChecked} mViewPager?.currentItem = 1")
                viewPager?.setCurrentItem(1)
                radioBinding.mineTab.isChecked = false
            }
        }
    }

    /**
     * Clicks only send analytics, and only when MineUtils reports a page id different from the
     * last tracked one. A home-tab click sends A04/mine when the mine page is first, otherwise
     * A03/service; a mine-tab click sends the opposite pair.
     */
    private fun bindRadioClickListeners(im: PersonDetailView?) {
        val radioBinding = im?.getPersonSelectGroupBinding() ?: return
        Logger.d(TAG_LOG, ":radioButtonClick lastpage  $currentPageId")
        radioBinding.mainTab.setOnClickListener {
            Logger.d(TAG_LOG, ":radioButtonClick radioHome  $currentPageId")
            if (currentPageId == MineUtils.getCurrentPageId()) {
                return@setOnClickListener
            }
            if (MineUtils.isMinePageFirst()) {
                trackButtonClick("A04", "mine")
            } else {
                trackButtonClick("A03", "service")
            }
            currentPageId = MineUtils.getCurrentPageId()
        }
        radioBinding.mineTab.setOnClickListener {
            Logger.d(TAG_LOG, ":radioButtonClick radioMine  $currentPageId")
            if (currentPageId == MineUtils.getCurrentPageId()) {
                return@setOnClickListener
            }
            if (MineUtils.isMinePageFirst()) {
                trackButtonClick("A03", "service")
            } else {
                trackButtonClick("A04", "mine")
            }
            currentPageId = MineUtils.getCurrentPageId()
        }
    }

    private fun trackButtonClick(buttonId: String, buttonName: String) {
        // Event type 0 with tp_id and btn_name parameters, kept in insertion order.
        AnalyticsDelegate.trackEvent(
            0,
            "880501115",
            linkedMapOf(
                KEY_TPID to buttonId,
                KEY_BUTTON_NAME to buttonName,
            ),
        )
    }

    /**
     * Builds button_id and exposure_duration, using "" when the time is null. operation_info is
     * added only when a red dot exists and the id is not "2". For example, id "0" with a red dot
     * sends three keys, and id "2" sends two.
     */
    private fun trackRedDotExposure(time: String?, buttonId: String) {
        val params = linkedMapOf<String, String>(
            KEY_BUTTON_ID to buttonId,
            KEY_EXPOSURE_DURATION to (time ?: ""),
        )
        if (operationInfoHelper.hasRedDot() && buttonId != "2") {
            params[KEY_RED_DOT_OPERATION_INFO] =
                operationInfoHelper.getTrackInfo(false)
        }
        AnalyticsDelegate.trackEvent(
            0,
            "880503010021",
            params,
        )
    }

    /**
     * Recall id "2" reports exposure only. Other ids also send the plus exposure.
     */
    private fun trackRecallEvent(time: String, recallId: String) {
        Logger.d(TAG_LOG, "RED_DOT plus exposure event")
        trackRedDotExposure(time, recallId)
        if (recallId != "2") {
            trackRedDotPlus()
        }
    }

    /**
     * Sent only when a red dot exists and DeviceConfig.isApiBelow33() is false.
     */
    private fun trackRedDotPlus() {
        if (operationInfoHelper.hasRedDot() && !DeviceConfig.isApiBelow33()) {
            Logger.d(TAG_LOG, "RED_DOT plus exposure-5")
            RedDotManager2.exposeOperation(
                HIBOARD_PLUS,
                operationInfoHelper.getActivityId(),
                null,
            )
        }
    }

    /**
     * Clears the cache at once. The state write and image load are posted to the main thread,
     * where the URL is cached again when the call chain yields null, as it does while floorView is
     * null.
     */
    private fun refreshHead(headUrl: String) {
        Logger.d(TAG_LOG, "refreshHead cacheUrl=$cachedHeadUrl")
        cachedHeadUrl = null
        BackgroundExecutor.postToMain {
            // Writing the state reaches the observer registered in init, which replaces the item
            // list.
            viewModel.getState().value = PersonalFloorInfo(headUrl)
            floorView?.loadHeadImage(headUrl) ?: run { cachedHeadUrl = headUrl }
        }
    }

    /**
     * Switch on: the icon foreground is cleared and the person icon's bottom margin is halved by
     * integer division (24 → 12, 25 → 12). Switch off: the rotation and pivot set by
     * playRedDotRotation are reset, the add-shape foreground is applied and the full margin is
     * used.
     */
    private fun changeIconSize(floorView: PersonDetailView) {
        if (MineUtils.isMineSwitchOn()) {
            Logger.d(TAG_LOG, "changeIconSize mineSwitchOn")
            floorView.getPersonDetailBinding().icAdd.apply {
                setPaddingRelative(
                    0,
                    paddingValue,
                    searchPadding,
                    paddingValue,
                )
                foreground = null
            }
            floorView.getPersonDetailBinding().icAdd.setPaddingRelative(
                marginStartValue,
                marginStartValue,
                marginStartValue,
                marginStartValue,
            )
            (floorView.getPersonDetailBinding().personIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = marginValue / 2
            }
        } else {
            Logger.d(TAG_LOG, "changeIconSize mineSwitchOff")
            floorView.getPersonDetailBinding().icAdd.apply {
                rotation = 0f
                pivotX = 0f
                pivotY = 0f
            }
            floorView.getPersonDetailBinding().icAdd.apply {
                setPaddingRelative(0, 0, 0, 0)
                foreground = ContextCompat.getDrawable(AppContext.getGlobalContext(), R.drawable.select_shape_add_bg)
            }
            floorView.getPersonDetailBinding().icAdd.setPaddingRelative(
                marginStartValue,
                marginStartValue,
                marginStartValue,
                marginStartValue,
            )
            (floorView.getPersonDetailBinding().personIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = marginValue
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun changeSearchLayout(floorView: PersonDetailView) {
        val searchParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        val headParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
        )
        if (MineUtils.isMineSwitchOn()) {
            Logger.d(TAG_LOG, "changeSearchLayout mine")
            binding?.relativeTitle?.removeAllViews()
            binding?.relativeTitle?.visibility = View.VISIBLE
            val linearSearch = floorView.getPersonSearchBinding().linearSearch
            (linearSearch.parent as? ViewGroup)?.removeAllViews()
            floorView.getPersonDetailBinding().selectOrSearch.removeAllViews()
            // The radio group fills selectOrSearch in both dimensions.
            floorView.getPersonSelectGroupBinding().root.layoutParams = headParams
            binding?.relativeTitle?.addView(linearSearch)
            (linearSearch.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = marginStartValue
                it.marginEnd = marginStartValue
                it.bottomMargin = marginValue
                linearSearch.layoutParams = it
            }
            floorView.getPersonDetailBinding().selectOrSearch.addView(floorView.getPersonSelectGroupBinding().root)
            floorView.getPersonDetailBinding().icAdd.background = null
            // Each branch ends by setting up the stored floor with the relocated search bar and
            // refreshing the person red dot.
            this.floorView?.setupView(linearSearch)

            refreshPersonRedDot(floorView)
        } else {
            Logger.d(
                TAG_LOG,
                "changeSearchLayout normal; bindding = $binding ; binding.relativetitle = ${binding?.relativeTitle}",
            )
            binding?.relativeTitle?.visibility = View.GONE
            binding?.relativeTitle?.removeAllViews()
            floorView.getPersonDetailBinding().selectOrSearch.removeAllViews()
            // The search root is full width and wraps its content height.
            floorView.getPersonSearchBinding().searchRoot.layoutParams = searchParams
            floorView.getPersonDetailBinding().selectOrSearch.addView(floorView.getPersonSearchBinding().searchRoot)
            val linearSearch = floorView.getPersonSearchBinding().linearSearch
            (linearSearch.parent as? ViewGroup)?.removeAllViews()
            floorView.getPersonSearchBinding().searchRoot.addView(linearSearch)
            (linearSearch.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = 0
                it.marginEnd = 0
                linearSearch.layoutParams = it
            }
            floorView.getPersonDetailBinding().icAdd.background =
                AppContext.getGlobalContext().getDrawable(R.drawable.shape_add_bg)
            this.floorView?.setupView(linearSearch)

            refreshPersonRedDot(floorView)
        }
    }

    /**
     * Finds the bubble by tag inside constraintPersonal. Switch off: the bubble is visible exactly
     * when a red dot exists; switch on: visibility depends on the current page.
     */
    private fun refreshPersonRedDot(floorView: PersonDetailView?) {
        val redDotBubbleMineTag =
            floorView?.getPersonDetailBinding()?.constraintPersonal?.findViewWithTag<View>(RED_DOT_BUBBLE_PERSON_TAG)
        if (!MineUtils.isMineSwitchOn()) {
            redDotBubbleMineTag?.visibility =
                (if (operationInfoHelper.hasRedDot()) View.VISIBLE else View.GONE)
        } else {
            setVisibilityMineSwitchOn(redDotBubbleMineTag)
        }
    }

    /**
     * With a red dot, the bubble is VISIBLE on the service page and INVISIBLE elsewhere, so it
     * keeps its space. Without a red dot it is GONE.
     */
    fun setVisibilityMineSwitchOn(redDotBubbleMineTag: View?) {
        if (MineUtils.getCurrentPageId() == SERVICE_PAGE_ID) {
            Logger.d(TAG_LOG, "RED_DOT plus SERVICE_PAGE_ID setVisibilityMineSwitchOn")
            redDotBubbleMineTag?.visibility =
                (if (operationInfoHelper.hasRedDot()) View.VISIBLE else View.GONE)
        } else {
            Logger.d(TAG_LOG, "RED_DOT plus MINE_PAGE_ID setVisibilityMineSwitchOn")
            redDotBubbleMineTag?.visibility =
                (if (operationInfoHelper.hasRedDot()) View.INVISIBLE else View.GONE)
        }
    }

    /**
     * Drives the bubble in the mine tab container. When no bubble exists yet, one is created
     * through redDotHelper only if it should show and the switch is on. When it exists, it is
     * hidden whenever the switch is off.
     */
    private fun setMineRedDotVisibility(floorView: PersonDetailView?, isShow: Boolean) {
        val redDotBubbleMineTag =
            floorView?.getPersonSelectGroupBinding()?.radioMineContainer?.findViewWithTag<View>(RED_DOT_BUBBLE_MINE_TAG)
        Logger.d(
            TAG_LOG,
            "setMineRedDotVisibility RED_DOT_BUBBLE_MINE_TAG redDotBubbleMineTag = $redDotBubbleMineTag, isShow = $isShow, mineSwitchOn = ${MineUtils.isMineSwitchOn()}",
        )
        if (redDotBubbleMineTag == null) {
            if (isShow && MineUtils.isMineSwitchOn()) {
                floorView?.getPersonSelectGroupBinding()?.radioMineContainer?.let {
                    Logger.d(TAG_LOG, "setMineRedDotVisibility setLayout")
                    redDotHelper.setLayout(it)
                }
            }
        } else {
            if (!MineUtils.isMineSwitchOn()) {
                redDotBubbleMineTag.visibility = View.GONE
            } else {
                Logger.d(TAG_LOG, "setMineRedDotVisibility isShow = $isShow")
                redDotBubbleMineTag.visibility =
                    if (isShow) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }
    }

    /**
     * Makes the given view visible; null is ignored.
     */
    fun setMineRedDotVisibilityInit(redDotBubbleMineTag: View?) {
        Logger.i(TAG_LOG, "setMineRedDotVisibility init visibility")
        redDotBubbleMineTag?.visibility = View.VISIBLE
    }

    /**
     * Shows tips in relativeTitle only after a slide-in and when isSelectedMine holds. If the mine
     * page is visible, existing tips are closed and the new layout is built with isClose false;
     * otherwise isClose stays true.
     */
    private fun checkAndShowBubble() {
        if (!isSlideIn) {
            return
        }
        if (!isSelectedMine()) {
            Logger.d(TAG_LOG, "checkAndShowBubble isNotDefaultPageOnMine")
            return
        }
        var isClose = true
        if (MainPageLiveData.getMineVisibleLive().value == true) {
            ModuleManager.getCurrentModeReporter().closeTips()
            isClose = false
        }
        // relativeTitle is forced visible to host the tips. With no binding yet, nothing is shown.
        binding?.relativeTitle?.let {
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
            }
            ModuleManager.getCurrentModeReporter().buildAndShowTipsLayout(it, isClose)
        }
    }

    private fun onConfigChange() {
        val type = getShowMultiLineType()
        Logger.i(TAG_LOG, "onConfigChange current showMultiLineType=$type, old multiLineType=$multiLineType")
        if (type == multiLineType) {
            return
        }
        multiLineType = type
        sendRefreshMessage()
    }

    /**
     * Scans preset space config for code SC_HIBOARD_MY_MODULE and reads two config types from it.
     * A content entry that fails to parse sets notifyContent to null. A frequency value of "3"
     * gives 3, while "abc", a missing value or a parse failure gives 1. Later entries overwrite
     * earlier ones.
     */
    private fun initAppConfigObserver() {
        val callback = Observer<List<PresetSpaceInfoListJson>> {
            it ?: return@Observer
            for (item in it) {
                if (item.presetSpaceCode == "SC_HIBOARD_MY_MODULE") {
                    val configs = item.configs ?: continue
                    for (config in configs) {
                        if (config.configType == MY_AI_SUMMARY_NOTIFY_CONTENT) {
                            val meta = config.configMeta ?: continue
                            Logger.i(TAG_LOG, "initAppConfigObserver my_ai_summary_notify_content：%s", meta)
                            notifyContent = runCatching {
                                MoshiUtils.fromJson(meta, MyAiSummaryNotifyContent::class.java)
                            }.onFailure { error ->
                                Logger.e(TAG_LOG, "$MY_AI_SUMMARY_NOTIFY_CONTENT error=$error")
                            }.getOrNull()
                        } else if (config.configType == MY_AI_SUMMARY_NOTIFY_FREQUENCY_CTRL) {
                            val meta = config.configMeta ?: continue
                            Logger.i(TAG_LOG, "initAppConfigObserver my_ai_summary_notify_content：%s", meta)
                            var showTimes = 1
                            runCatching {
                                val maxShowTimesDailyStr = MoshiUtils.fromJson(meta, MyAiSummaryNotifyFrequencyCtrl::class.java)?.maxShowTimesDaily
                                if (maxShowTimesDailyStr != null) {
                                    showTimes = maxShowTimesDailyStr.toIntOrNull() ?: 1
                                }
                            }.onFailure {
                                Logger.d(TAG_LOG, "maxShowTimesDaily fromJson error")
                            }
                            maxShowTimesDaily = showTimes
                            Logger.d(TAG_LOG, "maxShowTimesDaily = $maxShowTimesDaily")
                        }
                    }
                }
            }
        }
        // Tied to the service page's lifecycle owner, not to the adapter's owner.
        AppConfigManager.observe<List<PresetSpaceInfoListJson>>(
            PRESET_SPACE_INFOS,
            ModuleManager.getServiceLifecycleOwner(),
            callback,
        )
    }

    /**
     * Both paths feed refreshMineHot. The result callback is posted to the main thread before the
     * view is touched, and it uses the floor passed in at call time.
     */
    private fun refreshRedDotWithMap(buttonOperationInfo: MutableMap<String, String>?) {
        showRedDotWithOperation(buttonOperationInfo, floorView)
    }

    private fun showRedDotWithOperation(buttonOperationInfo: Map<String, String>?, personView: PersonDetailView?) {
        MineRedDotManager.instance.refreshMineHot(
            buttonOperationInfo,
            notifyContent,
            maxShowTimesDaily,
        ) { isShow ->
            BackgroundExecutor.postToMain {
                setMineRedDotVisibility(personView, isShow)
            }
        }
    }

    /**
     * Each time the owner reaches RESUMED, the StateFlow's current value is collected and the
     * person red dot is refreshed. Collection stops when the owner drops below RESUMED.
     */
    private fun observePackageChanged() {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                packageChangeFlow.collect {
                    refreshPersonRedDot(floorView)
                }
            }
        }
    }

    private fun registerAppUpdate() {
        if (!DeviceConfig.isApiBelow33()) {
            AppUpdateDispatcher.registerObserver(appStateObserver)
        }
    }

    /**
     * Both bus observers are registered without an owner, so they stay active regardless of any
     * lifecycle. A null hot-point payload passes through as null.
     */
    private fun initEventBus() {
        LiveEventBus.get(ACCOUNT_EVENT, String::class.java)
            .observeForever(accountObserver)
        LiveEventBus.get("pushHotPoint", Map::class.java).observeForever {
            @Suppress("UNCHECKED_CAST")
            refreshRedDotWithMap(it as MutableMap<String, String>?)
        }
    }

    /**
     * Builds the floor and sets constraintPersonal as the operation layout root. Because
     * multiLineType is still 0 during init, the early return is not taken there, so a refresh is
     * queued and the head is loaded.
     */
    private fun initView() {
        getOrCreatePersonFloor()
        floorView?.getPersonDetailBinding()?.constraintPersonal?.let {
            operationInfoHelper.setLayoutRoot(it)
        }
        val type = getShowMultiLineType()
        Logger.i(TAG_LOG, "initView showMultiLineType=$type")
        if (type == 1 && type == multiLineType) {
            return
        }
        sendRefreshMessage()
        // For a logged-in account, the info is fetched on IO and the head is refreshed only while
        // the network is available. Otherwise the stored field is read directly.
        if (!AccountUtil.isNotLoggedIn(true)) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val accountInfo = AccountUtil.getAccountInfoSuspend()
                val headUrl = accountInfo?.headPictureURL ?: ""
                if (NetworkStateManager.isNetworkAvailable()) {
                    refreshHead(headUrl)
                }
            }
        } else {
            refreshHead(AccountUtil.getAccountField(AccountUtil.AccountInfoField.HeadPictureURL))
        }
    }

    /**
     * The adapter owner's pause closes tips with animation. The service page's pause refreshes the
     * red dot and reports exposure since slideInTime. Its resume requeries operations, re-runs the
     * hot refresh when the mine bubble is visible or a red dot exists, and refreshes the person
     * dot.
     */
    private fun initLifecycleObserver() {
        lifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    Logger.d(TAG_LOG, "dispatchLifeCycleEvent -> onPause")
                    ModuleManager.getCurrentModeReporter().closeWithAnim()
                }

                override fun toString(): String {
                    return "PersonFloorAdapter:${this@PersonFloorAdapter}-DefaultLifecycleObserver:${hashCode()}"
                }
            },
        )

        ModuleManager.getServiceLifecycleOwner().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    Logger.d(TAG_LOG, "servicePageLifecycleOwner onPause")
                    refreshPersonRedDot(floorView)
                    trackRecallEvent((System.currentTimeMillis() - slideInTime).toString(), "0")
                }

                override fun onResume(owner: LifecycleOwner) {
                    Logger.d(TAG_LOG, "servicePageLifecycleOwner onResume")
                    if (!DeviceConfig.isApiBelow33()) {
                        // The query runs on IO and is skipped when DeviceConfig.isApiBelow33() is
                        // true.
                        owner.lifecycleScope.launch(Dispatchers.IO) {
                            operationInfoHelper.queryOperationListInf()
                        }
                    }
                    val redDotBubbleMineTag =
                        floorView?.getPersonSelectGroupBinding()?.radioMineContainer?.findViewWithTag<View>(RED_DOT_BUBBLE_MINE_TAG)
                    val isRedDotBubbleMineTag =
                        redDotBubbleMineTag != null && redDotBubbleMineTag.visibility == View.VISIBLE
                    if (isRedDotBubbleMineTag || MineRedDotManager.instance.hasRedDot()) {
                        showRedDotWithOperation(null, floorView)
                    }
                    refreshPersonRedDot(floorView)
                }
            },
        )
        // Added at once and again whenever the mine page becomes visible; a Lifecycle ignores an
        // observer that is already added.
        ModuleManager.getMinePageLifecycleOwner().lifecycle.addObserver(minePageLifecycle)

        MineUtils.getMinePageVisibleLiveData()
            .observe(
                ModuleManager.getCurrentLifecycleOwner(),
                {
                    if (it) {
                        Logger.i(TAG_LOG, "mine switch  minePageLifecycle open")
                        ModuleManager.getMinePageLifecycleOwner().lifecycle.addObserver(minePageLifecycle)
                    } else {
                        Logger.i(TAG_LOG, "mine switch minePageLifecycle closed")
                        ModuleManager.getMinePageLifecycleOwner().lifecycle.removeObserver(minePageLifecycle)
                        // When the page is hidden, pending hot refreshes are cancelled and the
                        // mine bubble is hidden.
                        MineRedDotManager.instance.cancelRefresh()
                        setMineRedDotVisibility(floorView, false)
                    }
                },
            )
    }

    @SuppressLint("Recycle")
    private fun onPageSelectedChange(floorView: PersonDetailView?, position: Int) {
        when (position) {
            0 -> {
                val radioMine = floorView?.getPersonSelectGroupBinding()?.mineTab
                if (floorView != null && radioMine != null && !radioMine.isChecked) {
                    floorView.getPersonSelectGroupBinding().groupContainer.check(R.id.radio_mine)
                }
                this.floorView?.selectMineTab()
            }

            1 -> {
                val radioHome = floorView?.getPersonSelectGroupBinding()?.mainTab
                if (floorView != null && radioHome != null && !radioHome.isChecked) {
                    floorView.getPersonSelectGroupBinding().groupContainer.check(R.id.radio_home)
                }
                this.floorView?.selectMainTab()
            }
        }
        if (MineUtils.isMineSwitchOn() && floorView != null) {
            // Posted to the icon so its width and height are measured before the pivot is
            // computed.
            floorView.getPersonDetailBinding().icAdd.post {
                this.playRedDotRotation(floorView)
            }
        }

        // Tips are closed on every page change.
        ModuleManager.getCurrentModeReporter().closeTips()
    }

    /**
     * Skips an unmeasured icon. Otherwise it pivots at the center (48×48 gives 24, 24), rotates 0°
     * to 90° over DURATION milliseconds, and snaps back to 0° when the animation ends.
     */
    private fun playRedDotRotation(floorView: PersonDetailView?) {
        val homeRadioIcon = floorView?.getPersonDetailBinding()?.icAdd
        if (homeRadioIcon == null || homeRadioIcon.width == 0 || homeRadioIcon.height == 0) {
            return
        }
        homeRadioIcon.pivotX = homeRadioIcon.width.toFloat() / 2
        homeRadioIcon.pivotY = homeRadioIcon.height.toFloat() / 2

        animator = ObjectAnimator.ofFloat(homeRadioIcon, rotationProperty, 0f, 90f)
            .setDuration(DURATION)
        animator?.interpolator = AnimInterpolators.getDefault()
        animator?.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    homeRadioIcon.rotation = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            },
        )
        animator?.start()
    }

    /**
     * Shows tips when the mine page is visible and closes them otherwise, the same choice
     * showBigPersonFloor makes.
     */
    private fun handleDarkModeChange() {
        if (MainPageLiveData.getMineVisibleLive().value == true) {
            checkAndShowBubble()
        } else {
            ModuleManager.getCurrentModeReporter().closeTips()
        }
    }

    /**
     * The item carries no bound data. Binding only re-registers the layout listener, removing it
     * first so rebinds do not stack copies.
     */
    override fun bindItem(
        binding: AdapterPersonFloorLayoutBinding,
        item: PersonalFloorInfo,
        holder: RecyclerView.ViewHolder,
    ) {
        Logger.d(TAG_LOG, "onBindItem")
        binding.relativeTitle.removeOnLayoutChangeListener(layoutChangeListener)
        binding.relativeTitle.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Captures the item binding and applies the mine-switch state to relativeTitle and
     * personContent margins. The item is made full span, and the floor is set up with the item's
     * tagged search layout when both exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.d(TAG_LOG, "onCreateViewHolder  changeSearchLayout")
        val holder = super.onCreateViewHolder(parent, viewType)
        binding = DataBindingUtil.getBinding<AdapterPersonFloorLayoutBinding>(holder.itemView)
        if (!MineUtils.isMineSwitchOn()) {
            Logger.d(TAG_LOG, "onCreateViewHolder  MineUtils.mineSwitchOn = false")
            binding?.relativeTitle?.visibility = View.GONE
            binding?.relativeTitle?.removeAllViews()
        } else {
            binding?.relativeTitle?.visibility = View.VISIBLE
            (binding?.personContent?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = marginStartValue
                it.marginEnd = marginStartValue
                binding?.personContent?.layoutParams = it
            }
        }
        holder.itemView.layoutParams?.let {
            if (it is CustomStaggeredLayoutManager.LayoutParams) {
                // Full span makes the single item cover every column of the staggered layout.
                it.isFullSpan = true
            }
        }
        val linearSearch = holder.itemView.findViewWithTag<LinearLayout>(TAG_SEARCH_LAYOUT)
        if (linearSearch != null) {
            floorView?.setupView(linearSearch)
        }
        return holder
    }

    private fun observeHeadPicture() {
        // Loads the account head on login success and clears it otherwise.
        AccountStateManager.requestLoginState { isSuccess ->
            if (isSuccess) {
                val headUrl = AccountUtil.getAccountField(AccountUtil.AccountInfoField.HeadPictureURL)
                refreshHead(headUrl)
            } else {
                refreshHead("")
            }
        }
    }

    private fun isSelectedMine(): Boolean {
        // True only when the main tab's text equals the main_tab_name string.
        return floorView?.getPersonSelectGroupBinding()?.mainTab?.text ==
            AppContext.getGlobalContext().resources.getString(R.string.main_tab_name)
    }

    companion object {
        private const val TAG_LOG = "PersonFloorAdapter"
        /**
         * The only message code handleMessage acts on.
         */
        private const val REFRESH_MESSAGE = 1
        private const val SERVICE_PAGE_ID = "service_page"
        private const val ACCOUNT_EVENT = "ACCOUNT_EVENT"
        private const val ACCOUNT_INIT_SUCCESS = "ACCOUNT_INIT_SUCCESS"
        private const val ACCOUNT_LOGIN_OUT = "ACCOUNT_LOGIN_OUT"
        private const val ACCOUNT_USER_CHANGE = "ACCOUNT_USER_CHANGE"
        private const val ACCOUNT_HEAD_URL_CHANGE_EVENT = "ACCOUNT_HEAD_URL_CHANGE_EVENT"
        private const val PRESET_SPACE_INFOS = "presetSpaceInfos"
        private const val KEY_TPID = "tp_id"
        private const val KEY_BUTTON_NAME = "btn_name"
        private const val KEY_BUTTON_ID = "button_id"
        private const val KEY_EXPOSURE_DURATION = "exposure_duration"
        private const val KEY_RED_DOT_OPERATION_INFO = "operation_info"
        private const val HIBOARD_PLUS = "hiboard_plus"
        /**
         * Length in milliseconds of the icon rotation.
         */
        private const val DURATION = 200L
        private const val RED_DOT_BUBBLE_PERSON_TAG = "red_dot_bubble_person"
        private const val RED_DOT_BUBBLE_MINE_TAG = "red_dot_bubble_mine"
        private const val TAG_SEARCH_LAYOUT = "TAG_SEARCH_LAYOUT"
        private const val MY_AI_SUMMARY_NOTIFY_CONTENT = "my_ai_summary_notify_content"
        private const val MY_AI_SUMMARY_NOTIFY_FREQUENCY_CTRL = "my_ai_summary_notify_frequency_ctrl"
    }
}
