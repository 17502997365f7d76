/*
 * Shows one memory record as a bottom sheet page. It inflates its own layout into itself and fills
 * a RecyclerView with a ConcatAdapter whose child adapters ("floors") follow the function list
 * from MemoryRecordManager. It acts as its own LifecycleOwner: STARTED on attach and DESTROYED on
 * detach. That lifecycle controls when the observers of UI state, function list and network state
 * receive values. The host calls attachHelper, which builds the views and registers the observers,
 * and onInitialize, which starts loading. The fromHistory flag, set by setParams, picks between
 * the loading animation flow and the history flow, and also decides which toolbar buttons are
 * shown.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.TextDelegate
import com.airbnb.lottie.model.KeyPath
import com.hihonor.contentcard.cardbase.ui.EmptyActivity
import com.hihonor.hiboard.R as HiboardR
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.memory.model.Function
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetPageBase
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import unnamed.AppContext
import unnamed.BottomSheetHost
import unnamed.CardData
import unnamed.ItemClickListener
import unnamed.Labeled
import unnamed.MemoryRecordInfo
import unnamed.NetworkDialogManager
import unnamed.RiskCodeChecker
import unnamed.ShareUtils2
import unnamed.MemoryTrackHelper

class MemoryRecordLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BottomSheetPageBase(context, attrs, defStyleAttr), LifecycleOwner {
    private var binding: MemoryRecordViewBinding? = null
    private var bottomSheetHelper: BottomSheetHost? = null
    /**
     * Read by the lazy memoryRecordManager when it is first created, so it must already hold its
     * final value at that moment; setParams assigns it before touching the manager.
     */
    private var fromHistory: Boolean = false
    private val memoryRecordManager by lazy {
        MemoryRecordManager(fromHistory)
    }
    /**
     * Resolved once, on first access, and cached. It only holds the list's adapter if it is first
     * read after initView has installed the ConcatAdapter.
     */
    private val concatAdapter: ConcatAdapter? by lazy {
        binding?.recyclerView?.adapter as? ConcatAdapter
    }
    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }
    /**
     * Set by any non-idle scroll and cleared in onPause, so one pause reports at most one swipe
     * event however many scrolls happened.
     */
    private var reportPending: Boolean = false
    /**
     * Zero means no showing is being timed; onShow sets it and onPause resets it after reporting.
     */
    private var lastResumeTime: Long = 0

    private val mRVScrollListener by lazy(LazyThreadSafetyMode.NONE) {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    reportPending = true
                }
            }
        }
    }

    /**
     * Sends each state to the history handler or to the normal handler, depending on fromHistory
     * at delivery time.
     */
    private val uiStateObserve by lazy {
        Observer<MemoryRecordManager.UiState> {
            if (fromHistory) {
                showHistoryUiState(it)
            } else {
                handleUiState(it)
            }
        }
    }
    private val mFunctionObserver by lazy {
        Observer<List<Function>> { configFloors(context, it) }
    }

    private val mNetworkObserver by lazy {
        Observer<Boolean> { isNetworkAvailable ->
            Logger.i(TAG, "---networkChanged isNetworkAvailable = $isNetworkAvailable")
            // Reloads only when the network comes back while the last state was a query failure;
            // it does not interrupt a load that is running or one that has finished.
            if (isNetworkAvailable && memoryRecordManager.recordStateLive.value is MemoryRecordManager.UiState.QueryFailure) {
                loadData()
            }
        }
    }

    /**
     * Passed to every MemoryHeadAdapter; it reveals the content layout that updateLayoutVisibility
     * leaves INVISIBLE in the normal flow.
     */
    private val retryCallback: () -> Unit = {
        showContentLayout()
    }
    private val mNoticeViewClickListener = object : ItemClickListener {
        override fun onClick(view: View, status: Int, detailStatus: Int) {
            // Two combinations of the notice's status and detailStatus trigger actions: one opens
            // the network settings dialog and the other retries the load. All other combinations
            // are ignored.
            if (detailStatus == 2 && status >= 0) {
                NetworkDialogManager.startNetworkDialogClearTop(AppContext.getGlobalContext())
            } else if (detailStatus == 4 && status < 0) {
                loadData()
            }
        }
    }

    override fun onDetachedFromWindow() {
        Logger.d(TAG, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Moving to DESTROYED first means LiveData stops delivering to observers owned by this
        // view before the rest of the teardown runs.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        NetworkStateManager.removeObserver(mNetworkObserver)
        binding?.loadingBgLottie?.cancelAnimation()
        binding?.loadingLottie?.cancelAnimation()
        memoryRecordManager.functionsLive.removeObserver(mFunctionObserver)
        memoryRecordManager.recordStateLive.removeObserver(uiStateObserve)
        memoryRecordManager.cancelJob()
        // Only direct children of the ConcatAdapter get onDestroy here; configFloors also descends
        // into nested ConcatAdapters when it removes floors.
        concatAdapter?.adapters?.forEach {
            if (it is DetailPageLifecycle) {
                it.onDestroy()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "onAttachedToWindow")
        // LiveData delivers to the observers registered in initView only once this owner is at
        // least STARTED, so no values arrive before the view is attached.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onInitialize() {
        loadData()
    }

    override fun attachHelper(bottomSheetHelper: BottomSheetHost) {
        Logger.d(TAG, "onCreateView")
        this.bottomSheetHelper = bottomSheetHelper
        initView()
    }

    override fun bindBottomSheet(rootBottomSheet: HwBottomSheet) {
        // Does nothing if initView has not run yet, because binding is still null.
        binding?.recyclerView?.let { rootBottomSheet.setScrollableView(it) }
    }

    override fun onPause() {
        Logger.d(TAG, "onPause")
        super.onPause()
        // Swipe reporting is limited to the normal flow; history pages never report it.
        if (reportPending && !fromHistory) {
            reportPending = false
            MemoryTrackHelper.getInstance().trackSwipeEvent()
        }
        // Example: shown at 10000 ms and paused at 13500 ms gives 3500 ms reported. The reset
        // stops a second onPause without a new onShow from reporting again.
        if (lastResumeTime != 0L) {
            val timeCost = System.currentTimeMillis() - lastResumeTime
            memoryRecordManager.reportDisplayTime(timeCost)
            lastResumeTime = 0L
        }
    }

    override fun onShow() {
        super.onShow()
        lastResumeTime = System.currentTimeMillis()
    }

    private fun initView() {
        Logger.d(TAG, "initView")
        // Inflated with no parent and then added with MATCH_PARENT in both directions, so the
        // parent's layout params come from the addView call, not from the XML root.
        binding =
            MemoryRecordViewBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.memory_record_view, null, false)
            )
        binding?.root?.let {
            this.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The loading animations, error notice options and focus setting apply only to the normal
        // flow; history pages use plain notice states instead.
        if (!fromHistory) {
            binding?.recyclerView?.setDisableRequestChildFocus(true)
            initLoadingAnimations()
            showErrorNotices()
            if (!memoryRecordManager.memoryData?.summary.isNullOrEmpty()) {
                setLogoImage()
            }
        }
        binding?.memoryNotice?.hideButtonContainer()
        binding?.root?.setBackgroundResource(R.drawable.memory_detail_bg)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ConcatAdapter()
            // No item animator, so floors added or removed by configFloors change without
            // animation.
            itemAnimator = null
            bottomSheetHelper?.setScrollableView(this)
            addOnScrollListener(mRVScrollListener)
        }
        binding?.shareButton?.setOnClickListener(::onShareClick)
        binding?.historyButton?.setOnClickListener(::onHistoryClick)
        binding?.settingButton?.setOnClickListener(::onSettingClick)
        binding?.backLayout?.setOnClickListener(::onBackClick)
        // All three observers use this view as owner, so they are tied to the attach/detach
        // lifecycle above.
        NetworkStateManager.observeNetworkStateChanges(mNetworkObserver, this)
        memoryRecordManager.functionsLive.observe(this, mFunctionObserver)
        memoryRecordManager.recordStateLive.observe(this, uiStateObserve)
        applyInsets()
        updateLayoutVisibility()
    }

    private fun applyInsets() {
        // Adds the navigation bar height to the list's existing bottom padding. Example: 24 px
        // plus a 48 px bar gives 72 px. Each call adds it again.
        if (BarUtils.hasNavigationBar(context)) {
            binding?.recyclerView?.apply {
                BarUtils.getNavigationBarHeight(this@MemoryRecordLayout.context).let {
                    setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom + it)
                }
            }
        }
        // The bottom layout takes its padding as a whole from the host's rectangle, when the host
        // supplies one.
        bottomSheetHelper?.getBottomSheetPadding()?.let { rect ->
            binding?.bottomLayout?.setPadding(rect.left, rect.top, rect.right, rect.bottom)
        }
        binding?.memoryNotice?.apply {
            this.clickListener = mNoticeViewClickListener
            // The notice's bottom padding is replaced, not increased, by the bar height, which is
            // measured with the global context.
            val navigationBarHeight = BarUtils.getNavigationBarHeight(AppContext.getGlobalContext())
            this.setPadding(paddingLeft, paddingTop, paddingRight, navigationBarHeight)
        }
    }

    private fun updateLayoutVisibility() {
        if (fromHistory) {
            binding?.historyButton?.visibility = View.GONE
            binding?.settingButton?.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the share button's space in the layout;
            // showHistoryUiState makes it visible once data is done.
            binding?.shareButton?.visibility = View.INVISIBLE
            binding?.backLayout?.visibility = View.VISIBLE
        } else {
            binding?.contentLayout?.visibility = View.INVISIBLE
        }
    }

    /**
     * Matches floors by label. Old adapters whose label is not among the new codes are removed,
     * and new codes without an existing adapter get a new adapter at their index in the new list.
     * Example: old [head] and new [head, declaration] removes nothing and inserts a
     * MemoryFeedbackAdapter at index 1.
     */
    private fun configFloors(context: Context, funcList: List<Function>) {
        Logger.d(TAG, "config floor new($funcList) old(${concatAdapter?.adapters})")
        val removed = mutableListOf<RecyclerView.Adapter<out RecyclerView.ViewHolder>>()
        val insert = mutableListOf<Pair<RecyclerView.Adapter<out RecyclerView.ViewHolder>, Int>>()
        concatAdapter?.run {
            val newFloorCodes = funcList.map { it.code }
            // Adapters that are not Labeled count as "", so they are removed unless the new list
            // contains an empty code.
            val oldFloorCodes = adapters.mapIndexed { _, adapter ->
                (adapter as? Labeled)?.getLabel() ?: ""
            }
            oldFloorCodes.forEachIndexed { index, s ->
                adapters.getOrNull(index)?.let {
                    if (!(newFloorCodes.contains(s))) {
                        removed.add(it)
                    }
                }
            }

            try {
                // A code that appears twice in the new list and is missing from the old one
                // creates two adapters.
                newFloorCodes.forEachIndexed { index, s ->
                    if (!oldFloorCodes.contains(s)) {
                        val adapter = when (s) {
                            "head" -> MemoryHeadAdapter(context, this@MemoryRecordLayout, memoryRecordManager, retryCallback)
                            "declaration" -> MemoryFeedbackAdapter(context, memoryRecordManager)
                            else -> {
                                // Codes other than head and declaration also get a
                                // MemoryHeadAdapter.
                                MemoryHeadAdapter(context, this@MemoryRecordLayout, memoryRecordManager, retryCallback)
                            }
                        }
                        insert.add(Pair(adapter, index))
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "configFloorsBaseFuncList : ${e.stackTraceToString()}")
            }
        }

        // Removals run before insertions, so insert indices apply to the list after the stale
        // floors are gone. Each removed floor, or each child of a removed ConcatAdapter, gets
        // onDestroy before it is detached.
        removed.forEach { adapter ->
            concatAdapter?.run {
                if (adapter is DetailPageLifecycle) {
                    adapter.onDestroy()
                } else if (adapter is ConcatAdapter) {
                    adapter.adapters.forEach {
                        if (it is DetailPageLifecycle) {
                            it.onDestroy()
                        }
                    }
                }
                removeAdapter(adapter)
            }
        }
        insert.forEach {
            concatAdapter?.run { addAdapter(it.second, it.first) }
        }
        Logger.i(TAG, "config floor removed($removed),insert($insert),adapter${concatAdapter?.adapters} ")
    }

    /**
     * Assigns the flag before the first use of memoryRecordManager below, so a manager created by
     * this call uses the new value.
     */
    fun setParams(isFromHistory: Boolean, memoryData: MemoryRecordInfo?) {
        Logger.d(TAG, "setParams isFromHistory $isFromHistory memoryData $memoryData")
        fromHistory = isFromHistory

        if (!isFromHistory && !memoryData?.summary.isNullOrEmpty()) {
            setLogoImage()
        }
        memoryRecordManager.updateMemoryData(memoryData)
    }

    private fun initLoadingAnimations() {
        val memoryData = memoryRecordManager.memoryData
        // The animations are set up only when there is no summary yet; otherwise the page goes
        // straight to its content.
        if (memoryData?.summary.isNullOrEmpty()) {
            binding?.loadingLottie?.setAnimation(R.raw.memory_loadding)
            binding?.loadingLottie?.loop(true)
            // Plays even when the system has animations turned off.
            binding?.loadingLottie?.setIgnoreDisabledSystemAnimations(true)
            binding?.loadingLottie?.renderMode = RenderMode.HARDWARE
            binding?.loadingLottie?.visibility = View.VISIBLE
            // The background composition loads asynchronously and is applied by
            // setLottieComposition when ready. The foreground animation is set directly from its
            // raw resource.
            LottieCompositionFactory.fromRawRes(
                context,
                R.raw.loadding_bg
            ).addListener(::setLottieComposition)
            binding?.loadingBgLottie?.loop(true)
            binding?.loadingBgLottie?.setIgnoreDisabledSystemAnimations(true)
            binding?.loadingBgLottie?.renderMode = RenderMode.HARDWARE
            binding?.loadingBgLottie?.visibility = View.VISIBLE
            configureLottieDelegates()
        }
    }

    private fun setLottieComposition(composition: LottieComposition) {
        binding?.loadingBgLottie?.setComposition(composition)
    }

    private fun configureLottieDelegates() {
        // The "**" key path matches every layer, so all colors in the foreground animation are
        // replaced by a single color resource.
        binding?.loadingLottie?.addValueCallback(KeyPath("**"), LottieProperty.COLOR) {
            ContextCompat.getColor(AppContext.getGlobalContext(), R.color.memory_loadding_text_color)
        }

        binding?.loadingLottie?.setFontAssetDelegate(object : FontAssetDelegate() {
            // Ignores the requested family and always returns the bold typeface of the family
            // named by a string resource.
            override fun fetchFont(fontFamily: String): Typeface {
                return Typeface.create(
                    context.resources.getString(HiboardR.string.magic_text_font_family_regular),
                    Typeface.BOLD
                )
            }
        })

        binding?.loadingLottie?.setTextDelegate(object : TextDelegate(binding?.loadingLottie) {
            override fun getText(layerName: String, input: String): String {
                var updatedText = input
                // timeType is read each time a text layer is resolved. For week or month, two
                // specific inputs are swapped for fixed alternatives; any other input or time type
                // passes through unchanged.
                when (memoryRecordManager.memoryData?.timeType) {
                    "week" -> {
                        updatedText = when (input) {
                            "今日精彩时刻" -> "本周精彩时刻"
                            "今日数据" -> "本周数据"
                            else -> input
                        }
                    }

                    "month" -> {
                        updatedText = when (input) {
                            "今日精彩时刻" -> "本月精彩时刻"
                            "今日数据" -> "本月数据"
                            else -> input
                        }
                    }
                }
                return updatedText
            }
        })
    }

    private fun loadData() {
        Logger.d(TAG, "loadData")
        memoryRecordManager.loadData()
    }

    private fun setLogoImage() {
        val drawable = ContextCompat.getDrawable(context, R.drawable.memory_logo)
        // Auto-mirroring flips the logo in right-to-left layouts.
        drawable?.isAutoMirrored = true
        binding?.logoImage?.setImageDrawable(drawable)
    }

    // Icon and text shown by the notice view for each error state
    private fun showErrorNotices() {
        val dataError = CardData()
        // The priority field holds a drawable resource id here. Options are keyed 6, 7 and 4,
        // which are the numbers showNoticeForState passes to setState.
        dataError.priority = R.drawable.memory_tips
        dataError.textRes = R.string.memory_service_data_error
        binding?.memoryNotice?.putOption(6, dataError)
        val riskError = CardData()
        riskError.priority = R.drawable.memory_tips
        riskError.textRes = R.string.memory_generation_failed
        binding?.memoryNotice?.putOption(7, riskError)
        val networkError = CardData()
        networkError.priority = HiboardR.drawable.ic_no_wifi
        networkError.textRes = HiboardR.string.notice_view_screen_server_error_desc
        binding?.memoryNotice?.putOption(4, networkError)
    }

    private fun onShareClick(view: View) {
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        shareCurrentPage()
    }

    private fun shareCurrentPage() {
        // Sharing needs API 26 or higher; below that the click only writes a log line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The page is captured from the RecyclerView as a bitmap, titled with a string
            // resource, and handed to EmptyActivity to share.
            val shareBitmap = ShareUtils2.captureCard(
                context,
                binding?.recyclerView,
                context.getString(R.string.memory_privacy_sign_dialog_title)
            )
            EmptyActivity.startShare(
                context,
                shareBitmap,
                context.getString(R.string.memory_privacy_sign_dialog_title)
            )
            // A missing session id is tracked as an empty string, and history pages mark the event
            // as alternate.
            MemoryTrackHelper.getInstance().trackButtonClick(
                memoryRecordManager.memoryData?.sessionId ?: "",
                "share",
                isAltEvent = fromHistory
            )
        } else {
            Logger.d("MemoryRecordLayout", " shareCurPage is double click or SDK_INT=${Build.VERSION.SDK_INT}")
        }
    }

    private fun onHistoryClick(view: View) {
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        MemoryTrackHelper.getInstance().trackButtonClick(memoryRecordManager.memoryData?.sessionId ?: "", "historyRecord")
        // Replaces this page in the same host with the history list, which is built with the
        // global application context.
        bottomSheetHelper?.setBottomSheetPage(MemoryListPage(AppContext.getGlobalContext()))
    }

    private fun onSettingClick(view: View) {
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        MemoryTrackHelper.getInstance().trackButtonClick(memoryRecordManager.memoryData?.sessionId ?: "", "setting")
        openSummarySwitch()
    }

    private fun onBackClick(view: View) {
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        bottomSheetHelper?.onBackPressed()
    }

    private fun openSummarySwitch() {
        val intent = Intent().apply {
            // The implicit action is limited to this app's package. NEW_TASK is needed because the
            // context may not be an Activity, and CLEAR_TASK starts the target in a fresh task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            action = "com.hihonor.intelligent.mine.summary.switch"
            setPackage(context.packageName)
        }
        context.startActivitySafely(intent)
    }

    private fun showContentLayout() {
        binding?.contentLayout?.visibility = View.VISIBLE
    }

    private fun handleUiState(it: MemoryRecordManager.UiState) {
        when (it) {
            is MemoryRecordManager.UiState.Done -> {
                hideLoadingAnimations()
                setLogoImage()
                // Resetting functions after Done is what refreshes the function list that
                // configFloors observes.
                memoryRecordManager.resetFunctions()
            }

            is MemoryRecordManager.UiState.Loading -> {
                binding?.memoryNotice?.setState(8)
                showLoadingLottieAnimation()
            }

            is MemoryRecordManager.UiState.Idle -> {
            }

            is MemoryRecordManager.UiState.QueryFailure -> {
                // If no answer text exists yet, the page shows a full notice for the failure code.
                // If an answer is already shown, only a toast appears and the head adapter stops
                // streaming, so the answer stays on screen.
                val orgAnswer = memoryRecordManager.answerStateLive.value
                if (orgAnswer?.answer.isNullOrEmpty()) {
                    showNoticeForState(it.resultCode)
                } else {
                    showErrorAndRefresh()
                }
                hideLoadingAnimations()
            }
        }
    }

    private fun showErrorAndRefresh() {
        if (!NetworkStateManager.isNetworkAvailable3()) {
            ToastUtils.showMessage(
                context,
                context.getString(HiboardR.string.common_network_disconnected)
            )
        } else {
            ToastUtils.showMessage(
                context,
                context.getString(R.string.memory_service_error)
            )
        }
        // Only the first MemoryHeadAdapter among the floors is told to finish streaming.
        concatAdapter?.adapters?.apply {
            (firstOrNull { it is MemoryHeadAdapter } as? MemoryHeadAdapter)?.finishStreaming()
        }
    }

    private fun showNoticeForState(state: String) {
        // Order matters: being offline overrides any result code, and a code that is both a
        // warning and a blocking code gets the warning state 6.
        if (!NetworkStateManager.isNetworkAvailable3()) {
            binding?.memoryNotice?.setState(2)
        } else if (RiskCodeChecker.isRiskWarningCode(state)) {
            binding?.memoryNotice?.setState(6)
        } else if (RiskCodeChecker.isBlockingRiskCode(state)) {
            binding?.memoryNotice?.setState(7)
        } else {
            binding?.memoryNotice?.setState(4)
        }
    }

    private fun showHistoryUiState(it: MemoryRecordManager.UiState) {
        val memoryNoticeState = binding?.memoryNotice?.visibility
        Logger.d("showHistoryUiState it $it binding?.memoryNotice state $memoryNoticeState")
        // History pages have no loading animation and no risk code checks; failures only
        // distinguish offline from other errors.
        when (it) {
            is MemoryRecordManager.UiState.Done -> {
                binding?.shareButton?.visibility = View.VISIBLE
                binding?.memoryNotice?.setState(8)
                setLogoImage()
                memoryRecordManager.resetFunctions()
            }

            is MemoryRecordManager.UiState.Loading -> {
                binding?.memoryNotice?.setState(1)
            }

            is MemoryRecordManager.UiState.Idle -> {
            }

            is MemoryRecordManager.UiState.QueryFailure -> {
                if (!NetworkStateManager.isNetworkAvailable3()) {
                    binding?.memoryNotice?.setState(2)
                } else {
                    binding?.memoryNotice?.setState(4)
                }
            }
        }
    }

    private fun showLoadingLottieAnimation() {
        Logger.d(TAG, "showLoadingLottieAnimation")
        binding?.loadingLottie?.visibility = View.VISIBLE
        binding?.loadingBgLottie?.visibility = View.VISIBLE
        // Only the foreground animation is started here; the background view is just made visible.
        binding?.loadingLottie?.playAnimation()
    }

    private fun hideLoadingAnimations() {
        binding?.loadingLottie?.cancelAnimation()
        binding?.loadingBgLottie?.cancelAnimation()
        // The root background is set again after loading ends, giving the same background the page
        // uses once content is shown.
        binding?.root?.setBackgroundResource(R.drawable.memory_detail_bg)
        binding?.loadingBgLottie?.visibility = View.GONE
        binding?.loadingLottie?.visibility = View.GONE
    }

    companion object {
        private const val TAG = "MemoryRecordLayout"
    }
}
