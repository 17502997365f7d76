/*
 * Shows a bottom-sheet list of card modules on the workspace through the popup queue, and later
 * removes it, using one shared instance. showDialog gives a PopupConfigInfo to PopupManager. When
 * the manager calls back with true, the binding is inflated and the sheet is added to the
 * workspace. The LiveData and network observers are then registered, and initView sets up the
 * list, notice view and sheet. Module lists are filtered for support before they reach the
 * adapter, while resetView undoes the setup, reports exposure time and tells the popup callback of
 * the dismissal.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.dialog

import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.hiboard.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.contract.minepage.IDialogManager
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleModel
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetPageBase
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger.Companion.d
import com.hihonor.servicecore.utils.Logger.Companion.i
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

import unnamed.AccountFacade
import unnamed.AppContext
import unnamed.BlurBackgroundController
import unnamed.DeviceConfig
import unnamed.FoldableState
import unnamed.HiBoardState
import unnamed.HnBlurHelper
import unnamed.ItemClickListener
import unnamed.MainThreadHelper
import unnamed.MineCardManager
import unnamed.MineDependencies
import unnamed.MineDialogBinding
import unnamed.MineEditAdapter
import unnamed.MineTrackManager
import unnamed.MineUtils
import unnamed.NetworkDialogManager
import unnamed.PageSlideAnimUtil
import unnamed.PopupCallback
import unnamed.PopupDialogState
import unnamed.PopupManager
import unnamed.RecyclerViewExposureHelper
import unnamed.SchedulePolicy
import unnamed.ServiceToggle
import unnamed.getScreenWidthOrLogical
import kotlinx.coroutines.Dispatchers

/**
 * All per-dialog state (binding, adapter, popup callback, exposure timer) sits in single fields
 * that are filled on show and cleared in resetView.
 */
class BottomDialogManager : IDialogManager {
    /**
     * The blur singleton is fetched lazily, so it is only resolved once a blur path actually runs.
     */
    private val blurBgManager: BlurBackgroundController by lazy { BlurBgManager.getInstance() }
    private var mAdapter: MineEditAdapter? = null
    private val mineCardManager: MineCardManager = MineCardManager.getInstance()
    private val contentCardClient: ContentCardClient = ContentCardClient.getInstance()
    private var layoutMineDialogBinding: MineDialogBinding? = null
    /**
     * This callback is saved when the popup manager invokes optionDialog; resetView reports the
     * dismissal to it and then sets it to null.
     */
    private var mPopupLister: PopupCallback? = null
    private var recyclerViewExposureHelper: RecyclerViewExposureHelper<Any>? = null
    /**
     * This holds the wall-clock start of exposure timing, set in initExposure. A value of 0 means
     * nothing is being timed, so resetView sends no duration event.
     */
    private var currentTime: Long = 0L
    private var exposureDuration: Long = 0L
    /**
     * It is written only through setShowDialog, so it stays in step with ServiceToggle.enabled;
     * collapse, hide and the network observer use it as their gate.
     */
    private var isShowDialog: Boolean = false
    /**
     * The config is built once per show and reused by later show requests until resetView clears
     * it after a dismissal with a sheet present.
     */
    private var mPopupInfo: PopupDialogState? = null
    /**
     * This guards loadMoreData so only one background load runs at a time; getAndSet makes the
     * check and the set a single atomic step.
     */
    private val isLoadingMore = AtomicBoolean(false)

    /**
     * 过滤不支持的card
     *
     * @param moduleBeans List<ModuleModel>
     * @return List<ModuleModel>
     */
    private fun filterData(moduleBeans: List<ModuleModel>?): List<ModuleModel> {
        // The codes of rejected modules are collected only for the one debug log below.
        val filterList = ArrayList<String>()
        val newDataList = moduleBeans?.filter { moduleBean ->
            val isSupported = isCardSupport(moduleBean)
            if (!isSupported) {
                filterList.add(moduleBean.moduleCode)
            }
            return@filter isSupported
        }
        if (filterList.isNotEmpty()) {
            d(TAG, "$filterList is filtered when setResource in editPage")
        }
        // A null input gives an empty list. For example, [A supported, B unsupported] returns [A]
        // and logs B's code.
        return newDataList ?: emptyList()
    }

    /**
     * 判断当前卡片是否支持
     *
     * @param moduleModel ModuleModel
     * @return Boolean
     */
    private fun isCardSupport(moduleModel: ModuleModel): Boolean {
        // The memory module depends on login state instead of the card client, so it is listed
        // only while an account is logged in.
        return if (moduleModel.moduleCode == "memory_module") {
            AccountFacade.instance.isLoggedIn()
        } else {
            // Every other module is kept only if the content card client reports that a card with
            // this module code is supported.
            contentCardClient.isCardSupport(
                AppContext.globalContext,
                ContentCardInfo(moduleModel.moduleCode, "com.hihonor.hiboard", -1)
            )
        }
    }
    /**
     * 初始化配置
     */
    private fun initExposure(recyclerView: RecyclerView) {
        // The start time is reset on every call, even when the helper already exists, so timing
        // starts from the latest initView.
        currentTime = System.currentTimeMillis()
        // The helper is reused while it exists. resetView destroys it and sets it to null, so the
        // next show builds a new one bound to the newly inflated RecyclerView.
        if (recyclerViewExposureHelper == null) {
            recyclerViewExposureHelper =
                RecyclerViewExposureHelper(
                    recyclerView,
                    exposureStateChangeListener = ExposureStateListener()
                )
        }
    }
    /**
     * 初始化页面
     */
    private fun initView() {
        // Nothing is configured when no binding has been inflated yet.
        layoutMineDialogBinding?.apply {
            rvDialog?.apply {
                // The layout manager and adapter are set only when missing, so running this again
                // on the same list does not replace them or reload the items.
                if (layoutManager == null) {
                    layoutManager = LinearLayoutManager(AppContext.globalContext)
                }
                if (adapter == null) {
                    mAdapter = MineEditAdapter(AppContext.globalContext).apply {
                        // Every item click opens the memory module's detail page inside the sheet
                        // container, whatever item was tapped; quick repeated taps are dropped.
                        setOnClickListener { view ->
                            if (DoubleClickUtils.isDoubleClick(view)) {
                                return@setOnClickListener
                            }
                            val contentCard = contentCardClient.createCard(
                                ContentCardInfo("memory_module",
                                    "com.hihonor.hiboard", -1)
                            )
                            val cardExtendInfo = mutableMapOf<String, String>()
                            cardExtendInfo["page_type"] = "1"
                            val detailPage =
                                contentCard?.getDetailPage("", NoOpAction, cardExtendInfo)
                            if (detailPage is BottomSheetPageBase) {
                                layoutMineDialogBinding?.vc?.setBottomSheetPage(detailPage)
                            }
                        }
                    }
                    adapter = mAdapter
                    // Items come from the LiveData value first and fall back to the manager's
                    // stored list. When both are empty, the adapter stays empty and the notice
                    // view is left unchanged until dataObserver or loadMoreData sets it.
                    val cardDataList: List<ModuleModel>? =
                        mineCardManager.moduleLiveData.value
                    if (!cardDataList.isNullOrEmpty()) {
                        val newDataList = filterData(cardDataList)
                        mAdapter?.setItems(newDataList)
                        layoutMineDialogBinding?.noticeView?.setState(0)
                        layoutMineDialogBinding?.rvDialog?.visibility = View.VISIBLE
                    } else {
                        val list = mineCardManager.getModuleModelList()
                        if (list.isNotEmpty()) {
                            val newDataList = filterData(list)
                            mAdapter?.setItems(newDataList)
                            layoutMineDialogBinding?.noticeView?.setState(0)
                            layoutMineDialogBinding?.rvDialog?.visibility = View.VISIBLE
                        }
                    }
                }
                // A bottom padding equal to the navigation bar height keeps the last row clear of
                // the bar.
                val paddingBottom = BarUtils.getNavigationBarHeight(
                    AppContext.globalContext
                )
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                // Exposure tracking is prepared after the adapter is attached, but it only starts
                // once the sheet reaches EXPANDED.
                initExposure(this)
            }
        }
        layoutMineDialogBinding?.noticeView?.apply {
            clickListener = mNoticeViewClickListener
            val paddingBottom = BarUtils.getNavigationBarHeight(
                AppContext.globalContext
            )
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        // The side padding comes from getSheetPadding, which is 0 on screens that are not large.
        val padding = getSheetPadding()
        layoutMineDialogBinding?.mineBottomSheet?.apply {
            setEnableSlideClose(false)
            setIsShrinkToBottom(true)
            setPadding(padding, paddingTop, padding, paddingBottom)
            // With real-time blur, the container and drag layout backgrounds are cleared and a
            // blur style is applied to the container; without it, a solid card colour is used for
            // the drag view.
            if (HnBlurHelper.isSupportRealTimeBlur()) {
                layoutMineDialogBinding?.vc?.background = null
                this.dragOuterLayoutView?.background = null
                layoutMineDialogBinding?.vc?.clipToOutline = true
                layoutMineDialogBinding?.vc?.let {
                    HnBlurHelper.setHnBlurStyleParameters(
                        it,
                        "BLUR_LEVEL_1"
                    )
                }
            } else {
                setDragViewBackgroundColor(
                    ContextCompat.getColor(
                        AppContext.globalContext,
                        R.color.magic_color_bg_cardview
                    )
                )
            }
            addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
                override fun onSheetSlide(bottomSheet: View, slideOffset: Float) {
                    // The slide offset drives the workspace blur ratio only under the same
                    // condition that made requestShowFromPopupMag show that blur.
                    if (showAddBlurBg()) {
                        blurBgManager.setBlurRatio(slideOffset)
                    }
                }

                override fun onSheetStateChanged(
                    bottomSheet: View?,
                    previousState: HwBottomSheet.SheetState,
                    newState: HwBottomSheet.SheetState
                ) {
                    // The onboarding flag is true only while the sheet is dragging, and any other
                    // state clears it.
                    HiBoardState.isOnboarding =
                        newState == HwBottomSheet.SheetState.DRAGGING
                    i(TAG,
                        "onSheetStateChanged previousState:$previousState newState:$newState")
                    // Reaching COLLAPSED or HIDDEN ends the dialog through resetView with animated
                    // blur removal; this is where a collapse() call finally tears things down.
                    if (newState == HwBottomSheet.SheetState.COLLAPSED || newState == HwBottomSheet.SheetState.HIDDEN) {
                        resetView(true)
                    }
                    if (newState == HwBottomSheet.SheetState.EXPANDED) {
                        // post delays the start until the list has been laid out. If the list view
                        // is null, post is never called, and the elvis branch starts tracking at
                        // once.
                        layoutMineDialogBinding?.rvDialog?.post {
                            recyclerViewExposureHelper?.start()
                        } ?: recyclerViewExposureHelper?.start()
                    }
                }
            })
            setScrollableView(layoutMineDialogBinding?.rvDialog)
        }
    }
    /**
     * Non-empty filtered data replaces the items and shows the list. Empty data hides the list and
     * sets notice state 4 only when the adapter is null or has no items, so rows already shown are
     * kept.
     */
    private val dataObserver = Observer<List<ModuleModel>?> { data ->
        d(TAG, "dataObserver get data size: ${data?.size}")
        val newDataList = filterData(data)
        if (newDataList.isNotEmpty()) {
            mAdapter?.setItems(newDataList)
            layoutMineDialogBinding?.noticeView?.setState(0)
            layoutMineDialogBinding?.rvDialog?.visibility = View.VISIBLE
        } else if (mAdapter?.getImmutableItems()?.isNotEmpty() != true) {
            layoutMineDialogBinding?.rvDialog?.visibility = View.GONE
            layoutMineDialogBinding?.noticeView?.setState(4)
        }
    }
    private val listObserver = Observer<List<IMineCard>?> { data ->
        d(TAG, "listObserver get data size: ${data?.size}")
        // Button refreshes are skipped while the adapter holds no items; with a null adapter the
        // comparison is false, and refreshCardButtons is then skipped by the safe call.
        if (mAdapter?.getImmutableItems()?.size == 0) {
            d(TAG, "listObserver data is null")
            return@Observer
        }
        data?.let { mAdapter?.refreshCardButtons(it) }
    }

    /**
     * 网络状态监听器
     *
     * 当网络连接状态发生变化时执行相应操作
     */
    private val networkObserver = Observer<Boolean> { isConnected ->
        d(TAG, "network state: $isConnected ")
        // Network changes are ignored while no dialog is shown.
        if (!isExistDialog()) {
            return@Observer
        }
        // When connected with no module data, a load starts.
        if (isConnected && mineCardManager.moduleLiveData.value.isNullOrEmpty()) {
            loadMoreData()
            return@Observer
        }
        // When disconnected with no module data, notice state 2 is shown, unless the manager
        // already has a stored list, which initView falls back to.
        if (!isConnected && mineCardManager.moduleLiveData.value.isNullOrEmpty()) {
            if (mineCardManager.getModuleModelList().isNotEmpty()) {
                return@Observer
            }
            layoutMineDialogBinding?.noticeView?.setState(2)
            return@Observer
        }
        // When disconnected while module data exists, only a toast is shown and the list stays.
        if (!isConnected &&
            !mineCardManager.moduleLiveData.value.isNullOrEmpty()
        ) {
            showNetworkDisconnectedMessage()
        }
    }

    private fun loadMoreData() {
        // Only the caller that flips the flag from false to true starts a load. The flag is
        // cleared after the IO coroutine's load returns, and calls made during the load are
        // dropped.
        if (!isLoadingMore.getAndSet(true)) {
            d(TAG, "loadMoreData")
            MineDependencies.mineLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                mineCardManager.loadMoreData()
                isLoadingMore.set(false)
            }
            // This runs on the calling thread right after launch, not after the load, and shows
            // notice state 1 while the adapter is null or empty.
            if (mAdapter?.getImmutableItems()?.isEmpty() != false) {
                layoutMineDialogBinding?.noticeView?.setState(1)
            }
        }
    }

    /**
     * For example, with real-time blur supported and an animation level of 2 this returns false;
     * without real-time blur it returns true at any level.
     */
    private fun showAddBlurBg(): Boolean {
        return !HnBlurHelper.isSupportRealTimeBlur() || PageSlideAnimUtil.animLevel == 1
    }

    /**
     * The config is built only when none is stored; until resetView clears it, later calls
     * resubmit the same config to the popup manager.
     */
    private fun requestShowFromPopupMag(view: IMineCard?) {
        if (mPopupInfo == null) {
            // isContinuous is true whenever a card view was passed to showDialog.
            mPopupInfo = PopupConfigInfo(SchedulePolicy.NORMAL,
                isContinuous = view != null,
                optionDialog = { data: Boolean, call: PopupCallback? ->
                    this.mPopupLister = call
                    if (data) {
                        // When the default page is not the mine page, the popup is dismissed at
                        // once and nothing is inflated or registered.
                        if (MineUtils.defaultPageName != "mine_page") {
                            d(TAG, "requestShowFromPopupMag is not MINE_PAGE_ID")
                            call?.onDismiss()
                            return@PopupConfigInfo
                        }
                        // The show flag is set before the network observer is registered, so
                        // isExistDialog already returns true for its first callback.
                        setShowDialog(true)
                        HiBoardState.privacyTipsLive.value = true
                        HiBoardState.hiBoardMainLive.value = false
                        // A new binding is inflated on every accepted show; the observers
                        // registered next update this binding's views.
                        layoutMineDialogBinding = MineDialogBinding.inflate(
                            LayoutInflater.from(AppContext.globalContext)
                        )
                        layoutMineDialogBinding?.apply {
                            vc?.showPage(subscriptionPage, mineBottomSheet)
                        }
                        mineCardManager.moduleLiveData
                            .observe(MineDependencies.mineLifecycleOwner, dataObserver)
                        mineCardManager.cardLiveData
                            .observe(MineDependencies.mineLifecycleOwner, listObserver)
                        // initView creates the adapter after the LiveData observers are attached
                        // and before network observation begins.
                        initView()
                        NetworkStateManager.observeNetworkStateChanges(networkObserver,
                            MineDependencies.mineLifecycleOwner)
                        val workSpace = MineDependencies.workSpaceManager
                        // The workspace blur is attached under the same showAddBlurBg condition
                        // that resetView checks when removing it.
                        if (showAddBlurBg()) {
                            (workSpace.workSpace() as? ViewGroup)?.apply {
                                blurBgManager.showBlurBg(this,
                                    MineDependencies.mineLifecycleOwner)
                            }
                        }
                        // The sheet is appended to the workspace and horizontal movement is
                        // enabled. loadMoreData runs on both branches, whether or not a sheet
                        // exists.
                        layoutMineDialogBinding?.mineBottomSheet?.let {
                            workSpace.workSpaceAddView(it, -1)
                            workSpace.workSpace()?.canHorizontally(true)
                            call?.onShow() ?: run {
                                d(TAG, "dialog is not show")
                                call?.onDismiss()
                            }
                            loadMoreData()
                        } ?: run {
                            d(TAG, "dialog is not show")
                            call?.onDismiss()
                            loadMoreData()
                        }
                    } else {
                        // A false answer from the popup manager tears down with animated blur
                        // removal and reports a false result to the callback.
                        resetView(true, false)
                    }
                })
        }
        // The popup manager decides when, and whether, optionDialog is invoked for this config.
        PopupManager.showPopup(mPopupInfo)
    }
    /**
     * 重置视图
     */
    private fun resetView(isAnim: Boolean, isResult: Boolean = true) {
        i(TAG, "resetView")
        // The show flag and the shared state LiveData are flipped back before any views are
        // removed.
        setShowDialog(false)
        HiBoardState.privacyTipsLive.value = false
        HiBoardState.hiBoardMainLive.value = true
        // The helper is destroyed and set to null so the next initExposure binds a fresh one.
        recyclerViewExposureHelper?.destroy()
        recyclerViewExposureHelper = null
        mAdapter?.setItems(emptyList())
        // For example, shown at 10000 ms and reset at 13500 ms gives 3500, which is sent as
        // exposure_duration; with currentTime at 0 the duration is 0 and no event is sent.
        exposureDuration = if (currentTime > 0) System.currentTimeMillis() - currentTime else 0L
        if (exposureDuration > 0) {
            val trackParams = LinkedHashMap<String, String>()
            trackParams["tp_id"] = "A10"
            trackParams["exposure_duration"] = exposureDuration.toString()
            MineTrackManager.getInstance()
                .trackEvent(0, "880501101", trackParams)
        }
        // Both values are cleared so a second resetView without a new show reports no duration.
        currentTime = 0L
        exposureDuration = 0L

        // The pull-button event is sent on every resetView call, including repeated ones.
        val trackParams = LinkedHashMap<String, String>()
        trackParams["tp_id"] = "A10"
        trackParams["btn_name"] = "pullBtn"
        MineTrackManager.getInstance().trackEvent(0, "880501115", trackParams)
        mineCardManager.moduleLiveData.removeObserver(dataObserver)
        mineCardManager.cardLiveData.removeObserver(listObserver)
        NetworkStateManager.removeObserver(networkObserver)
        val workSpace = MineDependencies.workSpaceManager
        // isAnim picks between animated and immediate removal of the workspace blur.
        if (showAddBlurBg()) {
            if (isAnim) {
                blurBgManager.removeBlurBgAnimation()
            } else {
                blurBgManager.removeBlurBg()
            }
        }
        // The callback is notified, and the popup state is cleared, only when a binding with a
        // sheet exists; otherwise mPopupLister and mPopupInfo keep their values.
        layoutMineDialogBinding?.let { binding ->
            binding.mineBottomSheet?.let {
                workSpace.removeSpaceAddView(it)
                binding.rvDialog?.adapter = null
                layoutMineDialogBinding = null
                mPopupLister?.onDismiss(isResult)
                mPopupLister = null
                mPopupInfo = null
            }
        }
        // Horizontal movement is disabled and onboarding cleared on every call, even when no sheet
        // was attached.
        workSpace.workSpace()?.canHorizontally(false)
        HiBoardState.isOnboarding = false
    }


    /**
     * 记录弹窗显示状态并同步到开关
     *
     * @param isShowDialog Boolean
     */
    private fun setShowDialog(isShowDialog: Boolean) {
        this.isShowDialog = isShowDialog
        ServiceToggle.enabled = isShowDialog
    }

    private fun showNetworkDisconnectedMessage() {
        d(TAG, "showNetworkDisconnectedMessage")
        ToastUtils.showMessage(AppContext.globalContext,
            AppContext.globalContext.resources.getString(
                R.string.notice_view_network_disconnected
            ), Toast.LENGTH_SHORT)
    }

    /**
     * 点击事件监听器
     */
    private val mNoticeViewClickListener = object : ItemClickListener {
        override fun onClick(view: View, position: Int, viewId: Int) {
            if (viewId == 2 && position >= 0) {
                NetworkDialogManager.startNetworkDialog(AppContext.globalContext)
            } else if (viewId == 4 && position < 0) {
                loadMoreData()
            }
        }
    }

    /**
     * 收起弹窗
     *
     * @param isShowBlur Boolean
     */
    override fun collapseDialog(isShowBlur: Boolean) {
        d(TAG, "collapseDialog $isShowDialog")
        // This does nothing when no dialog is shown; a shown flag without a binding is fixed by
        // calling resetView directly.
        if (!isShowDialog) {
            return
        }
        if (layoutMineDialogBinding == null) {
            d(TAG, "layoutMineDialogBinding is null")
            resetView(true)
            return
        }
        // The collapse runs on the main thread; the teardown itself happens in the sheet listener
        // from initView.
        MainThreadHelper.runOnMainThread {
            layoutMineDialogBinding?.mineBottomSheet?.apply {
                d(TAG, "sheet.sheetState:${sheetState}")
                // When isShowBlur is true and the container is showing a page, the collapse is
                // skipped so that page keeps the back event.
                if (interceptBackEvent(isShowBlur)) {
                    return@runOnMainThread
                }
                collapse()
            }
        }
    }

    private fun interceptBackEvent(isShowBlur: Boolean): Boolean {
        return (isShowBlur && layoutMineDialogBinding?.vc?.isShowing() == true)
    }

    override fun isExistDialog(): Boolean {
        return isShowDialog
    }

    /**
     * 暗黑模式切换收起弹窗
     *
     * @param dark Boolean
     * @param newConfig Configuration
     */
    override fun onDarkModeChanged(dark: Boolean, newConfig: Configuration) {
        // Any theme change collapses an open dialog; the new configuration is not used.
        collapseDialog()
    }
    /**
     * 获取底部面板的内边距
     */
    override fun getSheetPadding(): Int {
        // Screens that are not large get no side padding.
        if (!DeviceConfig.isLargeScreen()) {
            return 0
        }
        val screenWidth = getScreenWidthOrLogical(
            AppContext.globalContext,
            FoldableState.isNotchSwitchEnabled()
        )
        val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels
        // The column system is given the screen width, height and density and supplies
        // suggestWidth for the content.
        val controller = HwColumnSystem(
            AppContext.globalContext,
            "c4m24g24-c6m16g16-c8m16g16",
            screenWidth,
            screenHeight,
            Resources.getSystem().displayMetrics.density
        )
        // For example, a screen of 1600 px, suggestWidth of 1000 px and 12 dp equal to 36 px give
        // (1600-1000)/2-36 = 264; a negative result is raised to 0.
        val padding = (screenWidth - controller.suggestWidth) / 2 - DensityUtils.dp2px(12F)
        return padding.coerceAtLeast(0)
    }

    companion object {
        private const val TAG = "BottomDialogManager"

        /**
         * One instance is created eagerly and shared through getInstance, so every caller sees the
         * same dialog state.
         */
        private var instance = BottomDialogManager()
        fun getInstance(): BottomDialogManager {
            return instance
        }
    }

    fun hideBottomDialog() {
        d(TAG, "hideBottomDialog $isShowDialog")
        // Unlike collapseDialog, this tears down immediately on the main thread and removes the
        // blur without animation.
        if (!isShowDialog) {
            return
        }
        MainThreadHelper.runOnMainThread {
            resetView(false)
        }
    }

    override fun notifyRemoveDialog(newConfig: Configuration) {
        // A configuration change removes an open dialog at once through hideBottomDialog.
        if (!isExistDialog()) {
            return
        }
        hideBottomDialog()
    }

    override fun showDialog(view: IMineCard?, params: Map<String, String>?, isCheckPriVase: Boolean) {
        d(TAG,"showDialog")
        // Showing always goes through the popup manager, so the sheet appears only when the popup
        // queue invokes the callback.
        requestShowFromPopupMag(view)
    }
}
