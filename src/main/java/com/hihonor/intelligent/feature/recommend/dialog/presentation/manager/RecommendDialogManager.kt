/*
 * Shows the recommend dialog as a bottom sheet inside the home workspace and drives its add-card
 * flow. Requests start in showRecommendDialogPermanent or requestRecommendDialogPermanent, which
 * pass pre-filters and a refresh interval kept through SPUtils before asking the view model for
 * data. A non-null LiveData value then runs the full filter chain and inflates, decorates and
 * attaches the sheet. Collapsing, from the sheet listener or collapseRecommendDialog, clears the
 * global show flags, hides the blur and detaches the view. Adding cards pairs two async results,
 * main-page focus and dialog views, through the callback classes before the add animation runs.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hihonor.hiboard.feature_recommend_dialog.R
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.monitorlink.IMonitorLinkManager
import com.hihonor.intelligent.contract.permanent.IPermanentManager
import com.hihonor.intelligent.contract.recommenddialog.IRecommendDialogManager
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.secondfloor.ISecondFloor
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import recall.AddCardAnimManager
import unnamed.AppContext
import com.hihonor.servicecore.utils.DeviceUtils
import recall.DismissFilterHandler
import recall.EasyFilterHandler
import recall.EnvironmentFilterHandler
import recall.ExcludeCardFilterHandler
import recall.GlobalLiveData
import com.hihonor.intelligent.contract.card.IBlurBgManager
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import unnamed.LayoutRecommendDialogBinding
import recall.NegativeFeedbackFilterHandler
import com.hihonor.intelligent.feature.recommend.dialog.presentation.ui.RecommendDialogAdapter
import recall.RecommendDialogItemDecoration
import unnamed.RecommendDialogViewModel
import recall.RecyclerViewUtils
import recall.SceneExpandFilterHandler
import recall.SwitchSettings
import recall.TaskExecutor
import recall.TimeIntervalFilterHandler
import recall.TopFilterHandler
import recall.VibrancyUtils
import recall.hasSameElements
import recall.np0
import recall.observeForeverSafe

class RecommendDialogManager : IRecommendDialogManager, DIAware {

    /**
     * Taken from the application context, which must implement DIAware or the cast throws; lazy,
     * so nothing is resolved until a dependency is first read.
     */
    override val di: DI by lazy { (AppContext.getContext() as DIAware).di }

    /**
     * Each instance() delegate resolves from di on first access rather than at construction.
     */
    private val permanentManager: IPermanentManager by instance()

    private val lifecycleOwner: LifecycleOwner by instance()

    private val workSpaceManager: IWorkSpaceManager by instance()

    private val sceneFloorManager: ISceneFloorManager by instance()

    /**
     * Internal so ResetCardStatusTask can reach the main list through getMainRv.
     */
    internal val mainPageInflater by instance<IMainPage>()

    private val secondFloorInflater by instance<ISecondFloor>()

    private val trackerManager: ITrackerManager by instance()

    private val monitorManager: IMonitorLinkManager by instance()

    /**
     * Built on first use with the lifecycleOwner; every use below is skipped when vibrancy is
     * enabled.
     */
    private val blurBgManager: IBlurBgManager by lazy {
        BlurBgManager.getInstance(owner = lifecycleOwner)
    }

    /**
     * The init block reads this immediately, so the view model is in practice created during
     * construction.
     */
    private val recommendDialogViewModel: RecommendDialogViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RecommendDialogViewModel(
            permanentManager = permanentManager,
            owner = lifecycleOwner,
            trackerManager = trackerManager,
            monitorManager = monitorManager
        )
    }

    private var refreshRecommendDataTime: Boolean = true //是否刷新请求推荐弹窗数据

    /**
     * Set when non-null dialog data arrives and cleared only once showRecommendDialog passes its
     * filters; while it is true, the retry and refresh triggers try to show again.
     */
    private var isExistRecommendDialogData = false

    /**
     * Inflated anew on each show and kept after collapse; it is null until the first show, so
     * collapse calls made through it before then do nothing.
     */
    internal var layoutRecommendDialogBinding: LayoutRecommendDialogBinding? = null

    init {
        //推荐弹窗数据变更时显示弹窗
        // 在主线程订阅
        TaskExecutor.runOnMainThread(ObserveLiveDataAction(recommendDialogViewModel.getRecommendDialogInfo(), lifecycleOwner) { iRecommendDialogInfo ->
            if (null != iRecommendDialogInfo) {
                // If the filters reject the dialog the flag stays set, so a later retry or refresh
                // trigger re-runs the filters on the same data.
                isExistRecommendDialogData = true
                showRecommendDialog()
            }
        })
        // Neither trigger requests new data; each only retries showing data that is still pending.
        GlobalLiveData.showRetryTrigger().observeForeverSafe {
            if (isExistRecommendDialogData) {
                showRecommendDialog()
            }
        }
        GlobalLiveData.showRefreshTrigger().observeForeverSafe {
            if (isExistRecommendDialogData) {
                showRecommendDialog()
            }
        }
    }

    /** 加卡回调：成功时聚焦卡片并执行加卡动画，否则复位卡片状态并收起弹窗
     * @param cardIds 卡片ID
     */
    internal fun executeFocusAndAddCardsAnim(z: Boolean, cardIds: List<String>) {
        // z is the add result. On success two requests run side by side: the main page focuses the
        // new cards and getAllCardViews collects their dialog views. Their order is not fixed, so
        // the shared flag and maps let the second callback to arrive start executeAddCardAnim.
        if (z) {
            // Becomes true only when FocusCardsCallback finishes first; AllCardViewsCallback reads
            // it to know the main-page views are waiting.
            val resultHolder = Ref.BooleanRef()
            val addCardViewsMap = HashMap<String, View>()
            val cardViewsMap = HashMap<String, View>()
            mainPageInflater.recommendDialogAddCard(
                cardIds,
                FocusCardsCallback(
                    cardViewsMap,
                    this,
                    cardIds,
                    resultHolder,
                    addCardViewsMap
                )
            )
            // Started after the focus request, yet its callback may still arrive first;
            // AllCardViewsCallback then parks the dialog views in cardViewsMap.
            getAllCardViews(
                cardIds,
                AllCardViewsCallback(
                    resultHolder,
                    this,
                    addCardViewsMap,
                    cardIds,
                    cardViewsMap
                )
            )
        } else {
            // A failed add restores the cards' normal state on the main page and closes the sheet.
            resetCardIdsPermanentStatus(cardIds)
            layoutRecommendDialogBinding?.bottomSheet?.collapse()
        }
    }

    internal fun executeAddCardAnim(
        addCardViewsMap: Map<String, View>,
        cardViewsMap: Map<String, View>,
        cardIds: List<String>
    ) {
        // Both maps must cover the same card ids; if a card has a view on one side only, every
        // card in the list is reset and no animation plays.
        val isCorrect = hasSameElements(addCardViewsMap.keys, cardViewsMap.keys)
        if (isCorrect) {
            (workSpaceManager.workSpace() as? ViewGroup)?.let { workSpace ->
                AddCardAnimManager.init(AppContext.getContext())
                AddCardAnimManager.showAddCardLayout(
                    owner = lifecycleOwner,
                    workSpace = workSpace,
                    map = addCardViewsMap,
                    cardViewsMap = cardViewsMap
                ) { isCompleteAnimate ->
                    LogUtils.i("RecommendDialog RecommendDialogManager executeAddCardAnim showAddCardLayout isCompleteAnimate $isCompleteAnimate")
                    // The sheet collapses only after a completed animation; an interrupted one
                    // leaves it open.
                    if (isCompleteAnimate) {
                        layoutRecommendDialogBinding?.bottomSheet?.collapse()
                    }
                }
            } ?: run {
                // Reached when the workspace is missing or not a ViewGroup, since the animation
                // layout needs a parent to add into.
                resetCardIdsPermanentStatus(cardIds)
                LogUtils.i("RecommendDialog RecommendDialogManager executeAddCardAnim workSpace is null")
            }
        } else {
            resetCardIdsPermanentStatus(cardIds)
            LogUtils.i("RecommendDialog RecommendDialogManager executeAddCardAnim addView cardId and positionViewcardId exist difference")
        }
    }

    /**
     * 卡片状态复位
     */
    internal fun resetCardIdsPermanentStatus(cardIds: List<String>) {
        // Posted to the main thread because ResetCardStatusTask changes views in the main list and
        // its cache.
        TaskExecutor.runOnMainThread(ResetCardStatusTask(cardIds, this))
    }

    /**
     * Runs the display-time filter chain in the order easy, negative feedback, dismiss, exclude
     * card, environment, scene expand, top; the chain is rebuilt on every call.
     */
    private fun getFilterResult(isParentControl: Boolean?): Boolean {
        val easyFilterHandler = EasyFilterHandler()
        val negativeFeedbackFilterHandler = NegativeFeedbackFilterHandler()
        val dismissFilterHandler = DismissFilterHandler()
        val excludeCardFilterHandler = ExcludeCardFilterHandler()
        val environmentFilterHandler = EnvironmentFilterHandler()
        val sceneExpandFilterHandler = SceneExpandFilterHandler()
        val topFilterHandler = TopFilterHandler()
        easyFilterHandler.setNextHandler(negativeFeedbackFilterHandler)
        negativeFeedbackFilterHandler.setNextHandler(dismissFilterHandler)
        dismissFilterHandler.setNextHandler(excludeCardFilterHandler)
        excludeCardFilterHandler.setNextHandler(environmentFilterHandler)
        environmentFilterHandler.setNextHandler(sceneExpandFilterHandler)
        sceneExpandFilterHandler.setNextHandler(topFilterHandler)
        val isSceneExpand = sceneFloorManager.sceneStateModule()?.isSceneExpand
        val isSecondFloorExpand = secondFloorInflater.isSecondFloorExpand()
        // A null scene state counts as not expanded; the scene floor or the second floor being
        // open is passed on as one flag.
        val isSceneOrSecondFloorExpand = isSceneExpand == true || isSecondFloorExpand
        LogUtils.i(
            "RecommendDialog RecommendDialogManager showRecommendDialog " +
                "isSceneExpand = $isSceneExpand" +
                "isSecondFloorExpand = $isSecondFloorExpand"
        )
        // doFilter returns a string code in which "0" means every handler passed; other codes are
        // saved and may be reported.
        val result = easyFilterHandler.doFilter(
            info = recommendDialogViewModel.getRecommendDialogInfo().value,
            isParentControl = isParentControl,
            isForegroundApplication = isForegroundApplication(),
            isSceneOrSecondFloorExpand = isSceneOrSecondFloorExpand
        )
        if (result != "0") {
            recommendDialogViewModel.saveFilterResult(result = result)
        }
        // Codes "1" to "4" are reported as fail code "3", "5" and "6" as "4"; any other non-zero
        // code is saved but not reported. For example result "5" reports stage 2 with "4".
        val reportFailCode = when (result) {
            "1", "2", "3", "4" -> "3"

            "5", "6" -> "4"

            else -> null
        }
        if (!reportFailCode.isNullOrEmpty()) {
            reportRecommendDialogResult(stage = 2, failCode = reportFailCode)
        }
        LogUtils.i("RecommendDialog getFilterResult result = $result, reportFailCode = $reportFailCode")
        return result == "0"
    }

    /**
     * Shorter check before a data request: only the time-interval, dismiss and exclude-card
     * handlers run, with no dialog info, foreground or expand state.
     */
    private fun getFilterResultForPreRequest(isParentControl: Boolean): Boolean {
        val timeIntervalFilterHandler = TimeIntervalFilterHandler()
        val dismissFilterHandler = DismissFilterHandler()
        val excludeCardFilterHandler = ExcludeCardFilterHandler()
        timeIntervalFilterHandler.setNextHandler(dismissFilterHandler)
        dismissFilterHandler.setNextHandler(excludeCardFilterHandler)
        val result = timeIntervalFilterHandler.doFilter(
            info = null,
            isParentControl = isParentControl,
            isForegroundApplication = null,
            isSceneOrSecondFloorExpand = null
        )
        LogUtils.i("RecommendDialog getFilterResultForPreRequest result = $result")
        if (result != "0") {
            recommendDialogViewModel.saveFilterResult(result = result)
        }
        return result == "0"
    }

    /**
     * Counts as foreground only when the owner is RESUMED and the workspace reports it is slid in.
     */
    private fun isForegroundApplication(): Boolean {
        return lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED &&
            workSpaceManager.isSlideIn()
    }

    /**
     * Decides whether enough time has passed since the dialog was last shown. With a 12 h interval
     * and last show at T: now T+5 h gives elapsed 5 h, so false; T+13 h gives true; a clock set
     * back before T makes elapsed negative and also gives true.
     */
    private fun getRefreshRecommendDataTime(): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastAddRecommendDialogCardTime =
            SPUtils.getLong(
                AppContext.getContext(),
                "REFRESH_RECORD",
                "update.recommend.refreshTime",
                0L
            )
        var realLastAddRecommendDialogCardTime = lastAddRecommendDialogCardTime
        // With no show recorded under REFRESH_RECORD, the same key under MOCK_DATA is tried; both
        // missing yields 0, which allows a refresh.
        if (lastAddRecommendDialogCardTime == 0L) {
            realLastAddRecommendDialogCardTime =
                SPUtils.getLong(
                    AppContext.getContext(),
                    "MOCK_DATA",
                    "update.recommend.refreshTime",
                    0L
                )
        }
        val isRefresh = if (realLastAddRecommendDialogCardTime <= 0) {
            true
        } else {
            if (currentTime
                    .minus(realLastAddRecommendDialogCardTime) >= SHOW_INTERVAL_RECOMMEND_DIALOG_REFRESH_TIME
            ) {
                true
            } else {
                currentTime.minus(realLastAddRecommendDialogCardTime) < 0
            }
        }
        LogUtils.i(
            "elapsedRealtime : ${currentTime}\r\n" +
                " lastAddRecommendDialogCardTime : ${realLastAddRecommendDialogCardTime}\r\n " +
                "Refresh interval bool: ${
                    ((currentTime.minus(realLastAddRecommendDialogCardTime)) >= SHOW_INTERVAL_RECOMMEND_DIALOG_REFRESH_TIME)
                }"
        )
        LogUtils.d("SHOW_INTERVAL_RECOMMEND_DIALOG_REFRESH_TIME = ${SHOW_INTERVAL_RECOMMEND_DIALOG_REFRESH_TIME} ")
        // An interval of 0 blocks all refresh requests, whatever isRefresh says.
        return 0L != SHOW_INTERVAL_RECOMMEND_DIALOG_REFRESH_TIME && isRefresh
    }

    /**
     * Order matters: filters first, then the show flags and show time, then a fresh binding is
     * inflated, configured, attached to the workspace and reported.
     */
    private fun showRecommendDialog() {
        // isParentControl is null here, unlike the pre-request path, which passes a Boolean.
        if (!getFilterResult(isParentControl = null)) return
        isExistRecommendDialogData = false
        GlobalLiveData.isShowRecommendDialog().value = true
        GlobalLiveData.isRecommendDialogCollapsed().value = false
        // This timestamp is what getRefreshRecommendDataTime measures the interval from.
        SPUtils.save(
            AppContext.getContext(),
            "REFRESH_RECORD",
            "update.recommend.refreshTime",
            System.currentTimeMillis()
        )
        layoutRecommendDialogBinding =
            LayoutRecommendDialogBinding.inflate(LayoutInflater.from(AppContext.getContext()))
        layoutRecommendDialogBinding?.setViewModel(recommendDialogViewModel)
        layoutRecommendDialogBinding?.recyclerView?.apply {
            if (layoutManager == null) {
                // Three columns on Tahiti pull-down or pad split screen, otherwise two.
                layoutManager = RecommendStaggeredLayoutManager(if (DeviceUtils.isTahitiOrPadSplit()) OPEN_TAHITI_OR_PAD_GRID else ORIGINAL_GRID)
                RecyclerViewUtils.applyDefaultConfig(this)
                addItemDecoration(RecommendDialogItemDecoration())
            }
            //加载recycleView适配器
            if (adapter == null) {
                adapter = RecommendDialogAdapter(
                    context = AppContext.getContext(),
                    recommendViewModel = recommendDialogViewModel
                )
            }
            // Cards are set in info order, so an adapter position equals the card's index in
            // cards(), which getAllCardViews relies on.
            recommendDialogViewModel.getRecommendDialogInfo().value?.cards()?.let {
                (this.adapter as RecommendDialogAdapter).setCards(it)
            }
        }
        initView()
        // With vibrancy enabled, initView applies vibrancy to the content instead and no workspace
        // blur background is shown.
        val workSpace = if (!VibrancyUtils.isVibrancyEnabled()) {
            workSpaceManager.workSpace()
        } else {
            null
        }
        if (workSpace is ViewGroup) {
            blurBgManager.showBlurBg(workSpace)
        }
        layoutRecommendDialogBinding?.root?.let {
            workSpaceManager.workSpaceAddView(
                it, -1
            )
        }
        recommendDialogViewModel.reportDialogStatus(status = "2")
        // Enabled while the dialog is up and disabled again in both collapse paths.
        workSpaceManager.workSpace()?.canHorizontally(true)
        // Stage 1 uses the default fail code "0".
        reportRecommendDialogResult(stage = 1)
    }

    private fun initView() {
        // On Tahiti or pad split, the sheet's side padding is the main list's start padding minus
        // SAFE_PADDING dp. For example, 120 px minus 24 dp at density 3 (72 px) gives 48 px on
        // both sides. Elsewhere it is 0.
        var rvPaddingStart =
            if (DeviceUtils.isTahitiOrPadSplit()) (mainPageInflater.getMainRv()?.paddingStart ?: 0) - DensityUtils.dp2px(
                SAFE_PADDING
            ) else 0
        LogUtils.d("rvPaddingStart = ${mainPageInflater.getMainRv()?.paddingStart}")
        layoutRecommendDialogBinding?.bottomSheet?.setPadding(
            rvPaddingStart, layoutRecommendDialogBinding?.bottomSheet?.paddingTop ?: 0,
            rvPaddingStart, layoutRecommendDialogBinding?.bottomSheet?.paddingBottom ?: 0
        )
        layoutRecommendDialogBinding?.bottomSheet?.setEnableSlideClose(false)
        layoutRecommendDialogBinding?.bottomSheet?.setIsShrinkToBottom(true)
        //设置弹窗背景
        if (!VibrancyUtils.isVibrancyEnabled()) {
            layoutRecommendDialogBinding?.bottomSheet?.setDragViewBackgroundColor(
                ContextCompat.getColor(
                    AppContext.getContext(),
                    com.hihonor.hiboard.R.color.magic_color_blur_card_extrathick
                )
            )
        }
        // Vibrancy mode removes the solid backgrounds and clips the content to its outline before
        // applying vibrancy.
        if (VibrancyUtils.isVibrancyEnabled()) {
            layoutRecommendDialogBinding?.contentLayout?.background = null
            layoutRecommendDialogBinding?.bottomSheet?.dragOuterLayoutView?.background = null
            layoutRecommendDialogBinding?.contentLayout?.clipToOutline = true
            layoutRecommendDialogBinding?.contentLayout?.let {
                VibrancyUtils.applyVibrancy(
                    vibrancyWrapper = it, blurLevel = "BLUR_LEVEL_1"
                )
            }
        }
        //弹窗滑动与状态变化监听，收起时移除弹窗
        layoutRecommendDialogBinding?.bottomSheet?.addSheetSlideListener(object :
            HwBottomSheet.SheetSlideListener {
            // f is handed to the blur manager so the background follows the sheet's slide, only
            // without vibrancy.
            override fun onSheetSlide(panel: View, f: Float) {
                if (!VibrancyUtils.isVibrancyEnabled()) {
                    LogUtils.d("RecommendDialog onSheetSlide, offset $f")
                    blurBgManager.onSlide(f)
                }
            }

            override fun onSheetStateChanged(
                panel: View,
                previousState: HwBottomSheet.SheetState,
                newState: HwBottomSheet.SheetState
            ) {
                LogUtils.i("RecommendDialog previousState $previousState newState $newState")
                when (newState) {
                    // Mirrors collapseRecommendDialog: both states reset the view model and global
                    // flags, hide the blur, detach the root and call canHorizontally(false); the
                    // binding stays until the next show replaces it.
                    HwBottomSheet.SheetState.COLLAPSED, HwBottomSheet.SheetState.HIDDEN -> {
                        recommendDialogViewModel.onDialogCollapsed()
                        GlobalLiveData.isShowRecommendDialog().value = false
                        GlobalLiveData.isRecommendDialogCollapsed().value = true
                        if (!VibrancyUtils.isVibrancyEnabled()) {
                            blurBgManager.hideBlurBg()
                        }
                        layoutRecommendDialogBinding?.root?.let {
                            workSpaceManager.removeSpaceAddView(it)
                        }
                        workSpaceManager.workSpace()?.canHorizontally(false)
                    }
                }
            }
        })

        layoutRecommendDialogBinding?.closeButton?.setOnClickListener {
            // Ignores rapid repeat taps so one tap does not collapse or report twice.
            if (DoubleClickUtils.isDoubleClick()) return@setOnClickListener
            layoutRecommendDialogBinding?.bottomSheet?.collapse()
            recommendDialogViewModel.reportDialogStatus(status = "0")
        }

        layoutRecommendDialogBinding?.addButton?.setOnClickListener {
            if (DoubleClickUtils.isDoubleClick()) return@setOnClickListener
            // The add result comes back through FocusAddCardsCallback, which starts
            // executeFocusAndAddCardsAnim.
            recommendDialogViewModel.addRecommendCards(
                FocusAddCardsCallback(
                    this
                )
            )
            recommendDialogViewModel.reportDialogStatus(status = "3")
        }
    }

    /**
     * Sends nothing when no dialog info is loaded; reportId and popId come from the current info.
     */
    private fun reportRecommendDialogResult(stage: Int, failCode: String? = "0") {
        recommendDialogViewModel.getRecommendDialogInfo().value?.let {
            recommendDialogViewModel
                .reportDialogResult(
                    reportId = it.reportId(),
                    popId = it.popId(),
                    stage = stage,
                    failCode = failCode
                )
        }
    }

    /**
     * Read from the global flag, which is true from a successful show until either collapse path
     * runs.
     */
    override fun isExpandedRecommendDialog(): Boolean {
        return GlobalLiveData.isShowRecommendDialog().value == true
    }

    /**
     * Re-lays out the sheet for newConfig and lets ResizeLayoutListener force-collapse it if the
     * measured height changes; nothing happens without a binding.
     */
    override fun removeRecommendDialog(newConfig: Configuration) {
        layoutRecommendDialogBinding?.bottomSheet?.let {
            val sheetSizePrevState = Ref.IntRef()
            // The height before the change, compared against on each later layout pass.
            sheetSizePrevState.element = it.measuredHeight
            it.notifyConfigurationChanged(newConfig)
            it.requestLayout()
            it.viewTreeObserver?.addOnGlobalLayoutListener(ResizeLayoutListener(it, sheetSizePrevState))
        }
    }

    override fun uploadPreviousRecommendDialogResult() {
        recommendDialogViewModel.uploadPreviousResult()
    }

    /**
     * Posted to the main thread because it sets LiveData values directly and removes views.
     */
    override fun collapseRecommendDialog() {
        TaskExecutor.runOnMainThread {
            LogUtils.d("RecommendDialog RecommendDialogManager collapseRecommendDialog")
            recommendDialogViewModel.onDialogCollapsed()
            GlobalLiveData.isShowRecommendDialog().value = false
            GlobalLiveData.isRecommendDialogCollapsed().value = true
            if (!VibrancyUtils.isVibrancyEnabled()) {
                blurBgManager.hideBlurBg()
            }
            layoutRecommendDialogBinding?.root?.let {
                workSpaceManager.removeSpaceAddView(it)
            }
            workSpaceManager.workSpace()?.canHorizontally(false)
        }
    }

    /**
     * releasedChild is passed to the pre-request filters as isParentControl; if they fail, no
     * switch is read and nothing is requested.
     */
    override fun showRecommendDialogPermanent(releasedChild: Boolean) {
        if (!getFilterResultForPreRequest(releasedChild)) {
            return
        }
        // The two switch reads are suspend functions, so they run in a coroutine on np0.b() within
        // the owner's lifecycle.
        lifecycleOwner.lifecycleScope.launch(np0.b()) {
            val recommendSwitchState = getRecommendSwitchStats()
            val nosBetterSwitchState = getNosBetterSwitchStats()
            LogUtils.d("recommendSwitchState = $recommendSwitchState, nosBetterSwitchState = $nosBetterSwitchState")
            requestRecommendDialogPermanent(recommendSwitchState, nosBetterSwitchState)
        }
    }

    /**
     * Requests new data only when the refresh interval has passed and no dialog is showing; the
     * data then arrives through the LiveData observed in init.
     */
    override fun requestRecommendDialogPermanent(recommendSwitchState: Int, nosBetterSwitchState: Int) {
        LogUtils.i(
            "RecommendDialogManager requestRecommendDialogPermanent recommendSwitchState $recommendSwitchState nosBetterSwitchState $nosBetterSwitchState isShowRecommendDialog ${GlobalLiveData.isShowRecommendDialog().value}"
        )
        //判断是否满足刷新时间间隔
        if (!getRefreshRecommendDataTime()) {
            LogUtils.i("RecommendDialogManager requestRecommendDialogPermanent refreshRecommendDataTime false")
            return
        }
        // The showing check runs inside the task, so it reflects the state when the task executes.
        TaskExecutor.runTask {
            if (GlobalLiveData.isShowRecommendDialog().value == true) {
                return@runTask
            }
            recommendDialogViewModel.requestRecommendDialogData(
                recommendSwitchState = recommendSwitchState,
                nosBetterSwitchState = nosBetterSwitchState
            )
        }
    }

    /**
     * 1 when the switch value equals "on" ignoring case, otherwise 0, including for any other
     * value.
     */
    private suspend fun getRecommendSwitchStats(): Int {
        return if (SwitchSettings.getValue(key = "hiboard_recommendationSwitch").equals("on", ignoreCase = true)) {
            1
        } else {
            0
        }
    }

    private suspend fun getNosBetterSwitchStats(): Int {
        return if (SwitchSettings.getValue(key = "nosBetterSwitch").equals("on", ignoreCase = true)) {
            1
        } else {
            0
        }
    }

    /**
     * 获取弹窗中所有待添加卡片的View
     */
    private fun getAllCardViews(
        cardIds: List<String>,
        callback: (Map<String, View>) -> Unit
    ) {
        // For each requested id present in the dialog data, collects the image view of its
        // laid-out item. Ids missing from the data or not laid out are left out, and the callback
        // always runs on the main thread.
        lifecycleOwner.lifecycleScope.launch {
            val allCardIds = ArrayList<String>()
            recommendDialogViewModel.getRecommendDialogInfo().value?.cards()?.forEach { cardId ->
                allCardIds.add(cardId.cardId())
            }
            val cardViewsMap = HashMap<String, View>()
            cardIds.forEach { cardId ->
                if (allCardIds.contains(cardId)) {
                    // The position is the id's first index in the card list; findViewByPosition
                    // returns null for a position without a laid-out view.
                    val itemView = layoutRecommendDialogBinding?.recyclerView?.layoutManager?.findViewByPosition(
                        allCardIds.indexOf(cardId)
                    )
                    itemView?.let {
                        cardViewsMap[cardId] = it.findViewById(R.id.riv_recommend_dialog_card)
                    }
                }
            }
            TaskExecutor.runOnMainThread {
                callback.invoke(cardViewsMap)
            }
        }
    }

    /**
     * SHOW_INTERVAL_RECOMMEND_DIALOG_REFRESH_TIME is computed once, on first read, by
     * RefreshIntervalProvider; later config or property changes do not update it within the
     * process.
     */
    companion object {

        /**
         * In dp; converted to px in initView.
         */
        const val SAFE_PADDING = 24F
        const val OPEN_TAHITI_OR_PAD_GRID = 3 //Tahiti下拉窗/pad分屏
        const val ORIGINAL_GRID = 2 //原跨度

        /** 刷新请求时间间隔  **/
        private val SHOW_INTERVAL_RECOMMEND_DIALOG_REFRESH_TIME:
                Long by lazy(RefreshIntervalProvider())
    }
}
