/*
 * Decides whether and when a bottom sheet of recommended cards is shown over the workspace, fills
 * it, and adds the cards the user picks to the main page with an animation.
 * showRecommendDialogPermanent runs a short filter chain, reads two switch states and asks the
 * view model for dialog info. Non-null info on the view model's LiveData, or a later change in one
 * of three HiBoardState flows while info is pending, runs a longer filter chain and then asks
 * PopupManager for a slot. The popup callback inflates the binding, sets up the grid and the
 * sheet, and attaches the sheet to the workspace. Collapsing or hiding the sheet removes it again,
 * and HiBoardState.isShowRecommendDialog tells other code whether the sheet is up.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.DetectCacheViewListener
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogInfo
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogManager
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Provider
import unnamed.AppContext
import unnamed.BackgroundExecutor
import unnamed.BottomSpaceDecoration
import unnamed.CardHelperUtils
import unnamed.CardTypeChecker
import unnamed.CardRefreshUtils
import unnamed.DependencyRegistry2
import unnamed.DeviceConfig
import unnamed.ExpandStateManager
import unnamed.FeatureConfig
import unnamed.HiBoardState
import unnamed.BlurBackgroundController
import unnamed.FrameworkWrapper
import unnamed.OtherPageExpandFilterFactor
import unnamed.PopupCallback
import unnamed.PopupManager
import unnamed.Provider5
import unnamed.RecommendDialogAdapter
import unnamed.RecommendDialogAddCardManager
import unnamed.RecommendDialogBinding
import unnamed.RecommendDialogChildModeFilter
import unnamed.RecommendDialogCountryFilter
import unnamed.RecommendDialogFilter
import unnamed.RecommendDialogForegroundFilter
import unnamed.RecommendDialogGuideViewFilter
import unnamed.RecommendDialogMinePageFilterFactory
import unnamed.RecommendDialogParentControlFilter
import unnamed.RecommendDialogPrivacyChangeFilter
import unnamed.RecommendDialogViewModel
import unnamed.RecommendDialogUseCase
import unnamed.RecommendDialogRepositoryImpl
import unnamed.RecommendDialogResultDatabaseProvider
import unnamed.RepositoryProvider
import unnamed.SchedulePolicy
import unnamed.SwitchManager
import unnamed.ViewParentUtils
import unnamed.containsSameElements
import unnamed.observeForeverOnMain
import unnamed.removeAllItemDecorations

class RecommendDialogManager : IRecommendDialogManager {

    /**
     * Built on first use with the service lifecycle owner. Its use case is a dagger.Lazy, so the
     * use case and the repository behind it are only created when the view model first asks for
     * them.
     */
    private val recommendDialogViewModel: RecommendDialogViewModel by lazy {
        RecommendDialogViewModel(DependencyRegistry2.serviceLifecycleOwner).also {
            it.recommendDialogUseCase = dagger.Lazy {
                RecommendDialogUseCase().apply { recommendDialogRepository = Provider5 { dialogRepository } }
            }
        }
    }
    /** The pop query and result report over the network, unsent results kept in their database. */
    private val dialogRepository by lazy {
        RecommendDialogRepositoryImpl().apply {
            // Each get() on these Provider lambdas runs the lambda again, creating a new
            // RepositoryProvider or database provider and asking it for its object.
            recommendDialogRetrofitService = Provider { RepositoryProvider().getRepository() }
            recommendDialogResultDatabase = Provider { RecommendDialogResultDatabaseProvider().getDatabase() }
        }
    }
    /**
     * Null until the first granted popup, then replaced by a fresh inflation on each later show.
     * It is never set back to null here, so showRecommendDialog checks whether its root is still
     * attached rather than checking it for null.
     */
    internal var layoutRecommendDialogBinding: RecommendDialogBinding? = null
        private set
    private val blurBgManager: BlurBackgroundController by lazy { BlurBgManager.getInstance() }
    /**
     * Kept from the popup callback so closeRecommendDialog can release the popup slot with
     * dismiss.
     */
    private var mPopupLister: PopupCallback? = null
    /**
     * True from the moment dialog info arrives until PopupManager grants the show. It lets the
     * three state flows in init retry a show that the filters blocked earlier.
     */
    private var isExistRecommendDialogData = false

    /**
     * Subscribes once, for the life of this manager. Dialog info arriving triggers a show attempt.
     * The flows then retry while info is still pending.
     */
    init {
        val recommendDialogInfoLiveData = recommendDialogViewModel.recommendDialogInfoData
        val serviceLifecycleOwner = DependencyRegistry2.serviceLifecycleOwner
        // Null values are ignored, so clearing the LiveData never hides a sheet already on screen.
        val recommendDialogInfoObserver = Observer<IRecommendDialogInfo?> {
            if (it != null) {
                isExistRecommendDialogData = true
                showRecommendDialog()
            }
        }
        // LiveData.observe must be called on the main thread, so the subscription is posted there.
        BackgroundExecutor.runOnMain {
            recommendDialogInfoLiveData.observe(serviceLifecycleOwner, recommendDialogInfoObserver)
        }
        // A change in guide status, privacy view or privacy tips can lift a filter that blocked
        // the last attempt. Each change therefore runs the full show path again, but only when
        // info is still waiting.
        HiBoardState.yoGuideStatusFlow.observeForeverOnMain {
            if (isExistRecommendDialogData) {
                showRecommendDialog()
            }
        }
        HiBoardState.privacyViewFlow.observeForeverOnMain {
            if (isExistRecommendDialogData) {
                showRecommendDialog()
            }
        }
        HiBoardState.privacyTipsShownFlow.observeForeverOnMain {
            if (isExistRecommendDialogData) {
                showRecommendDialog()
            }
        }
    }

    /**
     * Reads the shared flag. It is set true when the popup is granted and false when the sheet
     * collapses or collapseRecommendDialog runs.
     */
    override val isExpandedRecommendDialog: Boolean get() {
        return HiBoardState.isShowRecommendDialog.value == true
    }

    /**
     * The argument becomes the parent-control flag of the pre-request filter chain. When the chain
     * fails, nothing is requested.
     */
    override fun showRecommendDialogPermanent(byRequestPermanentFilter: Boolean) {
        if (!getFilterResultForPreRequest(byRequestPermanentFilter)) {
            return
        }
        // The switch reads are suspend calls, so they run in a coroutine on the Default
        // dispatcher, scoped to the service lifecycle owner.
        DependencyRegistry2.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val recommendSwitchState = getRecommendSwitchStats()
            val nosBetterSwitchState = getNosBetterSwitchStats()
            Logger.d(
                TAG,
                "recommendSwitchState = $recommendSwitchState, " +
                    "nosBetterSwitchState = $nosBetterSwitchState"
            )
            requestRecommendDialogPermanent(recommendSwitchState, nosBetterSwitchState)
        }
    }

    private fun requestRecommendDialogPermanent(recommendSwitchState: Int, nosBetterSwitchState: Int) {
        Logger.i(
            TAG,
            "$TAG requestRecommendDialogPermanent recommendSwitchState $recommendSwitchState" +
                " nosBetterSwitchState $nosBetterSwitchState" +
                " isShowRecommendDialog ${HiBoardState.isShowRecommendDialog.value}"
        )
        // Requests are throttled by CardRefreshUtils.shouldRefresh. When it returns false, no
        // network request is made.
        if (!CardRefreshUtils.shouldRefresh()) {
            Logger.i(TAG, "$TAG requestRecommendDialogPermanent refreshRecommendDataTime false")
            return
        }
        BackgroundExecutor.execute {
            // Checked again on the background thread just before requesting, so no new dialog info
            // is fetched while a sheet is already showing.
            if (HiBoardState.isShowRecommendDialog.value == true) {
                return@execute
            }
            recommendDialogViewModel.requestRecommendDialogInfo(
                recommendSwitchState,
                nosBetterSwitchState
            )
        }
    }

    /**
     * showRecommendDialog 展示推荐弹窗
     *
     */
    private fun showRecommendDialog() {
        // Passes null as the parent-control flag, unlike the pre-request path. A filtered attempt
        // still reports its error code and may report a failed result.
        if (!getFilterResult(null)) {
            Logger.d(TAG, "RecommendDialog showRecommendDialog is filtered")
            return
        }
        // A root that still has a parent means the sheet is on screen. In that case no second
        // popup is requested.
        if (layoutRecommendDialogBinding?.root?.parent != null) return
        requestShowFromPopupMag()
    }

    private fun requestShowFromPopupMag() {
        Logger.d(TAG, "RecommendDialog requestShowFromPopupMag")
        // Uses the NORMAL schedule policy. The lambda receives callbackShow true when the sheet
        // may appear and false when it may not. Both cases keep the callback for a later dismiss.
        PopupManager.showPopup(
            PopupConfigInfo(SchedulePolicy.NORMAL) { callbackShow, callback ->
                Logger.i(TAG, "RecommendDialog requestShowFromPopupMag callbackShow $callbackShow")
                mPopupLister = callback
                if (callbackShow) {
                    // Clearing the pending flag first stops the state-flow observers from
                    // requesting the same dialog again.
                    isExistRecommendDialogData = false
                    HiBoardState.isShowRecommendDialog.value = true
                    HiBoardState.libraryResumeLive.value = false
                    // Stores the show time in the REFRESH_RECORD preferences under the
                    // update.recommend.refreshTime key.
                    SPUtils.save(
                        AppContext.globalContext,
                        "REFRESH_RECORD",
                        "update.recommend.refreshTime",
                        System.currentTimeMillis()
                    )
                    // The binding is inflated from the application context, not an activity. Its
                    // viewData is the shared view model.
                    layoutRecommendDialogBinding = RecommendDialogBinding.inflate(
                        LayoutInflater.from(AppContext.globalContext)
                    )
                    layoutRecommendDialogBinding?.viewData = recommendDialogViewModel
                    val recyclerView = layoutRecommendDialogBinding?.recyclerView
                    recyclerView?.let {
                        if (it.layoutManager == null) {
                            // Uses 3 columns on large screens and 2 otherwise. Vertical scrolling
                            // is turned off, so the sheet's list never scrolls by itself.
                            val staggeredGridLayoutManager = object : StaggeredGridLayoutManager(
                                if (DeviceConfig.isLargeScreen()) OPEN_TAHITI_OR_PAD_GRID else ORIGINAL_GRID,
                                StaggeredGridLayoutManager.VERTICAL
                            ) {
                                override fun canScrollVertically(): Boolean {
                                    return false
                                }
                            }
                            it.layoutManager = staggeredGridLayoutManager
                            // Existing decorations are removed before one BottomSpaceDecoration is
                            // added, so the bottom spacing is never applied twice.
                            it.removeAllItemDecorations()
                            it.addItemDecoration(BottomSpaceDecoration())
                        }
                        if (it.adapter == null) {
                            // The adapter is only created when the inflated list has none. The
                            // cast below relies on the adapter being a RecommendDialogAdapter.
                            it.adapter = RecommendDialogAdapter(
                                AppContext.globalContext,
                                recommendDialogViewModel
                            )
                        }
                        // Fills the adapter from the current dialog info. If that info is null, or
                        // has no card list, the adapter keeps whatever it had.
                        recommendDialogViewModel.recommendDialogInfoData.value?.cards()?.let { permanents ->
                            (it.adapter as RecommendDialogAdapter).setData(permanents)
                        }
                    }
                    initView()
                    val workSpaceManager = DependencyRegistry2.workSpaceManager
                    // Without real-time blur, a separate blur background is drawn over the
                    // workspace. Its strength is later driven by the sheet's slide offset.
                    if (!FeatureConfig.isSupportRealTimeBlur()) {
                        (workSpaceManager.workSpace() as? ViewGroup)?.let { viewGroup ->
                            blurBgManager.showBlurBg(
                                viewGroup,
                                DependencyRegistry2.serviceLifecycleOwner
                            )
                        }
                    }
                    // The sheet root is added to the workspace at index -1. If the binding has no
                    // root, the popup slot is released at once.
                    layoutRecommendDialogBinding?.root?.let {
                        workSpaceManager.workSpaceAddView(it, -1)
                        callback?.onShow()
                    } ?: run {
                        Logger.d(TAG, "RecommendDialog dialog is not show")
                        callback?.dismiss()
                    }
                    // Event code "2" is sent when the sheet shows, "0" when cancel is pressed and
                    // "3" when confirm is pressed. The result report here uses result 1 with fail
                    // code "0".
                    recommendDialogViewModel.reportDialogEvent("2")
                    // Horizontal movement is enabled while the sheet is up. closeRecommendDialog
                    // turns it off again.
                    workSpaceManager.workSpace()?.canHorizontally(true)
                    reportRecommendDialogResult(1, "0")
                } else {
                    closeRecommendDialog(false)
                }
            }
        )
    }

    private fun initView() {
        // On large screens the sheet's side padding lines up with the main list. For example, a
        // start padding of 120 px minus dp2px(24), which is 72 px at density 3, gives 48 px. A
        // missing list counts as padding 0.
        var xSheetPadding = 0
        if (DeviceConfig.isLargeScreen()) {
            xSheetPadding = (DependencyRegistry2
                .mainPageInflater.mainRv?.paddingStart ?: 0) - DensityUtils.dp2px(SAFE_PADDING)
        }
        Logger.d(TAG, "rvPaddingStart = ${DependencyRegistry2.mainPageInflater.mainRv?.paddingStart}")
        layoutRecommendDialogBinding?.bottomSheet?.apply {
            setPadding(
                xSheetPadding,
                paddingTop,
                xSheetPadding,
                paddingBottom
            )
        }
        // Closing by sliding is turned off, so the sheet closes through the buttons, the add-card
        // outcomes or collapseRecommendDialog.
        layoutRecommendDialogBinding?.bottomSheet?.setEnableSlideClose(false)
        layoutRecommendDialogBinding?.bottomSheet?.setIsShrinkToBottom(true)

        if (!FeatureConfig.isSupportRealTimeBlur()) {
            // Any value of this system property other than 3, including the default 0, picks the
            // extra-thick blur card color. The value 3 picks the dialog background color.
            val blurCardColor = if (FrameworkWrapper.getSystemPropertyInt("com.hihonor.hiboard.open.mode", 0) != 3) {
                com.hihonor.hiboard.R.color.magic_color_blur_card_extrathick
            } else {
                com.hihonor.hiboard.R.color.magic_dialog_bg
            }
            layoutRecommendDialogBinding?.bottomSheet?.setDragViewBackgroundColor(
                ContextCompat.getColor(AppContext.globalContext, blurCardColor)
            )
        }
        // With real-time blur, the default backgrounds are cleared and a blur style is applied to
        // the clipped button container instead.
        if (FeatureConfig.isSupportRealTimeBlur()) {
            layoutRecommendDialogBinding?.buttonContainer?.background = null
            layoutRecommendDialogBinding?.bottomSheet?.dragOuterLayoutView?.background = null
            layoutRecommendDialogBinding?.buttonContainer?.clipToOutline = true
            layoutRecommendDialogBinding?.buttonContainer?.let {
                FeatureConfig.setHnBlurStyleParameters(it, "BLUR_LEVEL_1")
            }
        }
        layoutRecommendDialogBinding?.bottomSheet?.addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
            // The slide offset is passed straight to the blur background as its ratio. Only the
            // non-real-time blur path draws that background.
            override fun onSheetSlide(panel: View, offset: Float) {
                if (!FeatureConfig.isSupportRealTimeBlur()) {
                    Logger.d(TAG, "RecommendDialog onSheetSlide, offset $offset")
                    blurBgManager.setBlurRatio(offset)
                }
            }

            override fun onSheetStateChanged(
                panel: View,
                previousState: HwBottomSheet.SheetState,
                newState: HwBottomSheet.SheetState
            ) {
                Logger.i(TAG, "RecommendDialog previousState $previousState newState $newState")
                // COLLAPSED and HIDDEN both count as closed. The exposure report, the flag reset
                // and the removal match collapseRecommendDialog. Every collapse() call in this
                // class ends up here.
                if (newState == HwBottomSheet.SheetState.COLLAPSED || newState == HwBottomSheet.SheetState.HIDDEN) {
                    recommendDialogViewModel.reportDialogExposure()
                    HiBoardState.isShowRecommendDialog.value = false
                    HiBoardState.libraryResumeLive.value = true
                    closeRecommendDialog()
                }
            }
        })

        layoutRecommendDialogBinding?.cancelButton?.setOnClickListener {
            // Taps that DoubleClickUtils reports as a double click are ignored.
            if (DoubleClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            layoutRecommendDialogBinding?.bottomSheet?.collapse()
            recommendDialogViewModel.reportDialogEvent("0")
        }
        layoutRecommendDialogBinding?.confirmButton?.setOnClickListener {
            if (DoubleClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            // switchEnabled acts as a busy flag for one add operation. While it is true, confirm
            // taps do nothing. It is cleared by a completed animation or by
            // resetCardIdsPermanentStatus.
            if (!CardHelperUtils.switchEnabled) {
                CardHelperUtils.switchEnabled = true

                // Any open scene container and any expanded state are closed before the selected
                // cards are added.
                DependencyRegistry2.sceneFloorManager?.sceneAnimationModule()?.closeSceneContainer()

                if (ExpandStateManager.getInstance().isExpanded()) {
                    ExpandStateManager.getInstance().setExpanded(false)
                }
                // The view model adds the chosen cards. It then reports whether focus on them
                // completed and which card ids were added, which starts the animation flow.
                recommendDialogViewModel.addSelectedRecommendCards { isCompleteFocus, cardIds ->
                    executeFocusAndAddCardsAnim(isCompleteFocus, cardIds)
                }
                recommendDialogViewModel.reportDialogEvent("3")
            }
        }
    }

    /**
     * swipeClose defaults to true. Only a refused popup passes false. This method does not touch
     * the shared flags, so callers that end a visible sheet reset them first.
     */
    private fun closeRecommendDialog(swipeClose: Boolean = true) {
        val workSpaceManager = DependencyRegistry2.workSpaceManager
        if (!FeatureConfig.isSupportRealTimeBlur()) {
            blurBgManager.removeBlurBg()
        }
        // The view is removed from the workspace, and the popup slot dismissed, only if a binding
        // was ever inflated.
        layoutRecommendDialogBinding?.root?.let {
            workSpaceManager.removeSpaceAddView(it)
            mPopupLister?.dismiss(swipeClose)
        }
        workSpaceManager.workSpace()?.canHorizontally(false)
    }

    /**
     * Animates only when the main-page target views and the dialog source views cover exactly the
     * same card ids. For example, targets {a, b} with sources {a} fail the check, so the sheet
     * collapses and the cards are reset.
     */
    internal fun executeAddCardAnim(
        cardViews: Map<String, View>,
        addViews: Map<String, View>,
        cardIds: List<String>
    ) {
        if (cardViews.keys.containsSameElements(addViews.keys)) {
            // The run block yields the let result. A workspace that is missing or is not a
            // ViewGroup gives null and falls to the reset branch below.
            DependencyRegistry2.run {
                (workSpaceManager.workSpace() as? ViewGroup)?.let { workSpace ->
                    RecommendDialogAddCardManager.getAddCardView(AppContext.globalContext)
                    // When the animation ends, the add flag is cleared. Success only clears the
                    // busy flag before collapsing. Failure collapses and also restores the cards.
                    RecommendDialogAddCardManager.showAddCardLayout(
                        serviceLifecycleOwner,
                        workSpace,
                        cardViews,
                        addViews
                    ) { isCompleteAnimate ->
                        CardTypeChecker.setExecuteDialogAddCard(false)
                        Logger.i(
                            TAG,
                            "RecommendDialog $TAG executeAddCardAnim showAddCardLayout isCompleteAnimate $isCompleteAnimate"
                        )
                        if (isCompleteAnimate) {
                            CardHelperUtils.switchEnabled = false
                            layoutRecommendDialogBinding?.bottomSheet?.collapse()
                        } else {
                            layoutRecommendDialogBinding?.bottomSheet?.collapse()
                            resetCardIdsPermanentStatus(cardIds)
                        }
                    }
                }
            } ?: let {
                layoutRecommendDialogBinding?.bottomSheet?.collapse()
                resetCardIdsPermanentStatus(cardIds)
                Logger.i(TAG, "RecommendDialog $TAG executeAddCardAnim workSpace is null")
            }
        } else {
            layoutRecommendDialogBinding?.bottomSheet?.collapse()
            resetCardIdsPermanentStatus(cardIds)
            Logger.i(
                TAG,
                "RecommendDialog $TAG executeAddCardAnim addView cardId and positionView cardId exist difference"
            )
        }
    }

    /**
     * Two asynchronous results must meet: the main page's focus result with its target views, and
     * getAllCardViews with the dialog's source views. Whichever comes second starts
     * executeAddCardAnim. The first one stores its map in the local state below.
     */
    internal fun executeFocusAndAddCardsAnim(isCompleteFocus: Boolean, cardIds: List<String>) {
        if (isCompleteFocus) {
            CardTypeChecker.setExecuteDialogAddCard(true)
            // These locals are shared by the two callbacks and are the only thing that tells each
            // callback whether the other has already arrived.
            var isRecommendDialogCardFocus = false
            val addViewsMap = HashMap<String, View>()
            val cardViewsMap = HashMap<String, View>()
            DependencyRegistry2.mainPageInflater.recommendDialogAddCard(cardIds) { isCompleteFocus, cardViews ->
                Logger.i(
                    TAG,
                    "RecommendDialog $TAG executeFocusAndAddCardsAnim recommendDialogAddCard " +
                        "isCompleteFocus $isCompleteFocus cardViews $cardViews"
                )
                if (isCompleteFocus == true) {
                    // A non-empty addViewsMap means the dialog views came first, so the animation
                    // can start right away with the fresh target views.
                    if (addViewsMap.size > 0) {
                        executeAddCardAnim(cardViews, addViewsMap, cardIds)
                    } else {
                        // Focus came first, so the target views are kept and the flag tells the
                        // getAllCardViews callback to start the animation.
                        isRecommendDialogCardFocus = true
                        cardViewsMap.putAll(cardViews)
                    }
                } else {
                    // Focus did not complete, so the cards are restored and the sheet collapses
                    // without an animation.
                    resetCardIdsPermanentStatus(cardIds)
                    layoutRecommendDialogBinding?.bottomSheet?.collapse()
                }
            }
            getAllCardViews(cardIds) { addCardViews ->
                Logger.i(
                    TAG,
                    "RecommendDialog $TAG executeFocusAndAddCardsAnim getAllCardViews addCardViews $addCardViews"
                )
                // An empty map means no selected card was found among the laid-out dialog views.
                // The add is then abandoned and the cards are restored.
                if (addCardViews.size > 0) {
                    if (isRecommendDialogCardFocus) {
                        executeAddCardAnim(cardViewsMap, addCardViews, cardIds)
                    } else {
                        addViewsMap.putAll(addCardViews)
                    }
                } else {
                    resetCardIdsPermanentStatus(cardIds)
                    layoutRecommendDialogBinding?.bottomSheet?.collapse()
                }
            }
        } else {
            resetCardIdsPermanentStatus(cardIds)
            layoutRecommendDialogBinding?.bottomSheet?.collapse()
        }
    }

    /**
     * resetCardIdsPermanentStatus 添加到首页家或者动画失败，重置cardIds的状态
     *
     * @param cardIds List<String>
     */
    internal fun resetCardIdsPermanentStatus(cardIds: List<String>) {
        // The add flag is cleared on the calling thread. The busy flag and all view changes are
        // posted to the main thread.
        CardTypeChecker.setExecuteDialogAddCard(false)
        BackgroundExecutor.runOnMain {
            CardHelperUtils.switchEnabled = false
            Logger.i(TAG, "RecommendDialog $TAG resetCardIdsPermanentStatus cardIds $cardIds")
            // For each main-list child that is a permanent card with an id in cardIds, the
            // isRecommendDialogAdd mark is cleared and alpha is set back to 1. A failed child
            // lookup is logged and skipped.
            DependencyRegistry2.mainPageInflater.mainRv?.let { recyclerView ->
                val staggeredGridLayoutManager = recyclerView.layoutManager
                staggeredGridLayoutManager?.let { layoutManager ->
                    for (i in 0..layoutManager.childCount) {
                        runCatching {
                            layoutManager.getChildAt(i)
                        }.getOrElse { e ->
                            Logger.e(TAG, e)
                            null
                        }?.takeIf {
                            ViewParentUtils.isPermanentCard(it) &&
                                cardIds.contains((ViewParentUtils.getCardData(it) as? IPermanent)?.cardId())
                        }?.let {
                            (ViewParentUtils.getCardData(it) as? IPermanent)?.isRecommendDialogAdd = false
                            it.alpha = 1.0f
                        }
                    }
                }
                (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.resetCacheViewStatus(
                    recyclerView,
                    object : DetectCacheViewListener {
                        // Views held in the layout manager's cache are not children, so they get
                        // the same reset through this listener.
                        override fun onDetectCacheView(view: View?) {
                            Logger.i(TAG, "RecommendDialog $TAG resetCardIdsPermanentStatus cache view $view")
                            view?.takeIf {
                                ViewParentUtils.isPermanentCard(it) &&
                                    cardIds.contains((ViewParentUtils.getCardData(it) as? IPermanent)?.cardId())
                            }?.let {
                                (ViewParentUtils.getCardData(it) as? IPermanent)?.isRecommendDialogAdd = false
                                it.alpha = 1.0f
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Four filters are linked through their parent fields, and the chain is entered at the
     * parent-control filter. Code "0" means pass. Any other code is reported as a dialog error,
     * and the method returns false.
     */
    private fun getFilterResultForPreRequest(isFilterParentControl: Boolean?): Boolean {
        val parentControlFilter = RecommendDialogParentControlFilter()
        val countryFilter = RecommendDialogCountryFilter()
        val childModeFilter = RecommendDialogChildModeFilter()
        val minePageFilter = RecommendDialogMinePageFilterFactory()

        parentControlFilter.parent = countryFilter
        countryFilter.parent = childModeFilter
        childModeFilter.parent = minePageFilter
        val filterResult = parentControlFilter.formatText(
            null,
            isFilterParentControl,
            null,
            null
        )
        Logger.i(TAG, "RecommendDialog getFilterResultForPreRequest result = $filterResult")
        if (filterResult != "0") {
            recommendDialogViewModel.reportDialogError(filterResult)
        }
        return filterResult == "0"
    }

    /**
     * The longer chain used right before showing. It receives the current dialog info, whether the
     * app is in the foreground, and whether any expanded state is active.
     */
    private fun getFilterResult(isFilterParentControl: Boolean?): Boolean {
        val recommendDialogFilter = RecommendDialogFilter()
        val privacyChangeFilter = RecommendDialogPrivacyChangeFilter()
        val countryFilter = RecommendDialogCountryFilter()
        val childModeFilter = RecommendDialogChildModeFilter()
        val foregroundFilter = RecommendDialogForegroundFilter()
        val otherPageExpandFilterFactor = OtherPageExpandFilterFactor()
        val guideViewFilter = RecommendDialogGuideViewFilter()
        val minePageFilter = RecommendDialogMinePageFilterFactory()

        recommendDialogFilter.parent = privacyChangeFilter
        privacyChangeFilter.parent = countryFilter
        countryFilter.parent = childModeFilter
        childModeFilter.parent = foregroundFilter
        foregroundFilter.parent = otherPageExpandFilterFactor
        otherPageExpandFilterFactor.parent = guideViewFilter
        guideViewFilter.parent = minePageFilter
        val sceneStateModule = DependencyRegistry2.sceneFloorManager?.sceneStateModule()
        val isSceneExpand = sceneStateModule?.isSceneExpand()
        val isExpanded = ExpandStateManager.getInstance().isExpanded()
        // Either the scene or ExpandStateManager being expanded counts as an expanded state. A
        // missing scene module counts as not expanded.
        val isExpandRefresh = isSceneExpand == true || isExpanded
        Logger.i(
            TAG,
            "RecommendDialog $TAG showRecommendDialog isSceneExpand = $isSceneExpand"
        )
        val filterResult = recommendDialogFilter.formatText(
            recommendDialogViewModel.recommendDialogInfoData.value,
            isFilterParentControl,
            isForegroundApplication,
            isExpandRefresh
        )
        if (filterResult != "0") {
            recommendDialogViewModel.reportDialogError(filterResult)
        }
        // Filter codes "1" to "4" report fail code "3", and "5", "6" and "11" report "4". For
        // example, code "2" uploads result 2 with "3", while any other non-zero code only sends
        // the dialog error.
        val reportFailCode = when (filterResult) {
            "1", "2", "3", "4" -> {
                "3"
            }

            "11" -> {
                "4"
            }

            "5", "6" -> {
                "4"
            }

            else -> null
        }
        if (!reportFailCode.isNullOrEmpty()) {
            reportRecommendDialogResult(2, reportFailCode)
        }
        Logger.i(
            TAG,
            "RecommendDialog getFilterResult result = $filterResult, reportFailCode = $reportFailCode"
        )
        return filterResult == "0"
    }

    /**
     * Nothing is uploaded when there is no current dialog info. A null fail code is sent as an
     * empty string.
     */
    private fun reportRecommendDialogResult(resultCode: Int, failCode: String?) {
        val recommendDialogInfo = recommendDialogViewModel.recommendDialogInfoData.value
        if (recommendDialogInfo != null) {
            recommendDialogViewModel.uploadRecommendDialogResult(
                recommendDialogInfo.reportId(),
                recommendDialogInfo.popId(),
                resultCode,
                failCode.orEmpty()
            )
        }
    }

    /**
     * Posted to the main thread because it sets LiveData values. It runs the same closing steps as
     * a collapsed sheet.
     */
    override fun collapseRecommendDialog() {
        BackgroundExecutor.runOnMain {
            Logger.d(TAG, "RecommendDialog $TAG collapseRecommendDialog")
            recommendDialogViewModel.reportDialogExposure()
            HiBoardState.isShowRecommendDialog.value = false
            HiBoardState.libraryResumeLive.value = true
            closeRecommendDialog()
        }
    }

    override fun uploadPreviousRecommendDialogResult() {
        recommendDialogViewModel.uploadPreviousRecommendDialogResult()
    }

    /**
     * Returns 1 only when the switch status is "on", ignoring case. A null or any other status
     * gives 0.
     */
    private suspend fun getNosBetterSwitchStats(): Int {
        return SwitchManager.fetchSwitchStatus("nosBetterSwitch").let {
            if (it != null && it.equals("on", ignoreCase = true)) 1 else 0
        }
    }

    private suspend fun getRecommendSwitchStats(): Int {
        return SwitchManager.fetchSwitchStatus("hiboard_recommendationSwitch").let {
            if (it != null && it.equals("on", ignoreCase = true)) 1 else 0
        }
    }

    /**
     * Each selected id is looked up by its index in the dialog info's card list, which is used as
     * its adapter position. For cards [x, y, z] and ids [z, q], z is looked up at position 2 and q
     * is skipped. Only positions currently laid out return a view.
     */
    private fun getAllCardViews(cardIds: List<String>, callback: (Map<String, View>) -> Unit) {
        DependencyRegistry2.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val recommendCardIds = mutableListOf<String>()
            recommendDialogViewModel.recommendDialogInfoData.value?.cards()?.forEach {
                recommendCardIds.add(it.cardId())
            }
            val map = HashMap<String, View>()
            cardIds.forEach {
                if (recommendCardIds.contains(it)) {
                    layoutRecommendDialogBinding?.recyclerView?.layoutManager
                        ?.findViewByPosition(recommendCardIds.indexOf(it))?.let { card ->
                            map[it] = card.findViewById<View>(R.id.riv_recommend_dialog_card)
                        }
                }
            }
            // The result is handed over through BackgroundExecutor.runOnMain, even though the
            // coroutine already runs on the Main dispatcher.
            BackgroundExecutor.runOnMain {
                callback.invoke(map)
            }
        }
    }

    /**
     * The app counts as in the foreground only when the service lifecycle is RESUMED and the
     * workspace reports that it has slid in.
     */
    private val isForegroundApplication: Boolean
        get() = DependencyRegistry2.run {
            serviceLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED &&
                workSpaceManager.isSlideIn()
        }

    companion object {
        private const val TAG = "RecommendDialogManager"

        /**
         * 安全间距
         */
        private const val SAFE_PADDING = 24f

        /**
         * 推荐区数量栅格列数
         */
        private const val OPEN_TAHITI_OR_PAD_GRID = 3

        /**
         * 原有布局数量栅格列数
         */
        private const val ORIGINAL_GRID = 2
    }
}
