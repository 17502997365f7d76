/*
 * Builds and drives the bottom-sheet page of health cards, kept as one lazily created instance.
 * getMyHealthSecondLayout inflates a new binding, sets up the recycler view, pads it for the
 * navigation bar and wires the sheet. If the sheet is already expanded, it also starts a remote
 * fetch, draws the cached cards and observes the card LiveData. Sheet state changes then drive the
 * rest: expanding starts the exposure timer and binds exposure tracking on the adapter's cached
 * views, while hiding or collapsing calls the close callback, reports events and stops observing.
 * binding, adapter, exposureHelper and exposureStartTime are shared across these calls.
 */
package unnamed

import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.cardbase.exposure.IExposureStateChangeListener
import com.hihonor.contentcard.cardbase.exposure.ViewExposureHelper
import com.hihonor.contentcard.cardbase.ui.EmptyActivity
import com.hihonor.contentcard.cardbase.uitls.ShareUtils
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

/**
 * 我的健康二级页面管理
 */
@NBSInstrumented
class MyHealthSecondManager {

    private val viewModel: MyHealthManager by lazy { MyHealthManager.getInstance() }
    /**
     * Replaced on every getMyHealthSecondLayout call; handleVisibilityChange sets it to null once
     * the sheet is no longer attached to a window.
     */
    private var binding: MyHealthBottomSheetBinding? = null
    /**
     * Assigned only in refreshHealthLayout, by reading it back from the recycler view, so it stays
     * null until a non-null list has been drawn.
     */
    private var adapter: HealthCardBaseAdapter? = null
    /**
     * Rebuilt on each expand in handleSheetState, replacing the previous helper.
     */
    private var exposureHelper: ViewExposureHelper<Any>? = null
    /**
     * Wall-clock millis taken on expand or on becoming visible; the exposure-time event measures
     * from it.
     */
    private var exposureStartTime = 0L
    /**
     * Draws each emitted list into the current binding's recycler view; a null list is ignored by
     * refreshHealthLayout.
     */
    private val healthListObserver = Observer<List<HealthCardModel>?> { list ->
        Logger.d(TAG, "MY_HEALTH healthListObserver size:${list?.size}")
        refreshHealthLayout(binding?.myHealthCardRecycleView, list)
    }

    /**
     * 获取我的健康二级页面View
     */
    fun getMyHealthSecondLayout(
        isFromChange: String?,
        secondPageCloseCallback: () -> Unit
    ): View? {
        Logger.i(TAG, "MY_HEALTH getMyHealthSecondLayout ${isFromChange != null}")
        binding = MyHealthBottomSheetBinding.inflate(LayoutInflater.from(AppContextHolder.getContext()))
        binding?.myHealthCardRecycleView?.run {
            // Clears existing decorations first, so one MyHealthItemDecoration remains however
            // often this runs.
            removeItemDecorations(this)
            addItemDecoration(MyHealthItemDecoration(AppContextHolder.getContext()))
            if (adapter == null) {
                this.adapter = HealthCardBaseAdapter(AppContextHolder.getContext(), this)
            }
        }
        // Adds the navigation bar height to the bottom padding, so the last card can scroll clear
        // of the bar; for example, padding 24 plus a bar of 48 gives 72.
        if (BarUtils.hasNavigationBar(AppContextHolder.getContext())) {
            binding?.myHealthCardRecycleView?.run {
                val navigationHeight: Int = BarUtils.getNavigationBarHeight(AppContextHolder.getContext())
                setPadding(
                    paddingStart,
                    paddingTop,
                    paddingEnd,
                    paddingBottom + navigationHeight
                )
            }
        }

        // 处理底部弹窗
        binding?.sheet?.run {
            setEnableSlideClose(false)
            setIsShrinkToBottom(false)
            setDragViewBackgroundColor(
                ContextCompat.getColor(
                    AppContextHolder.getContext(),
                    R.color.magic_color_blur_card_extrathick
                )
            )
            addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
                override fun onSheetSlide(v: View, slideOffset: Float) {
                }

                override fun onSheetStateChanged(
                    panel: View,
                    previousState: HwBottomSheet.SheetState,
                    newState: HwBottomSheet.SheetState
                ) {
                    Logger.d(TAG, "MY_HEALTH onSheetStateChanged previousState $previousState newState $newState")
                    // Inner scrolling is allowed only while the sheet is fully expanded.
                    binding?.myHealthCardNestedScrollView?.setAllowScroll(newState == HwBottomSheet.SheetState.EXPANDED)
                    // Called on every state change, so exposure and close handling follow the
                    // sheet's state.
                    handleSheetState(newState, secondPageCloseCallback)
                }
            })
            // Fetching and observing start here only when the sheet is already expanded at build
            // time; observeHealthList has no other caller.
            if (this.sheetState == HwBottomSheet.SheetState.EXPANDED) {
                // The remote fetch runs on the default dispatcher, and its result is passed into
                // the view model's handlers rather than drawn here.
                CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
                    viewModel.remoteAllMyHealthData(newHealthData = { healthList, isAllSuccess, _ ->
                        viewModel.handleSuccessData(healthList, null)
                        viewModel.refreshHealthRecordCard(isAllSuccess)
                    })
                }
                // Draws the cards already held by the view model at once, while the remote fetch
                // is still running.
                refreshHealthLayout(binding?.myHealthCardRecycleView, viewModel.cardDataList)
                observeHealthList()
            }
        }
        // 分享
        binding?.myHealthCardShare?.setOnClickListener {
            try {
                // Takes the share button's grandparent as the root to search; the safe cast yields
                // null if it is not a ViewGroup, and any exception is logged.
                val rootParent = (it.parent.parent) as? ViewGroup
                shareCurPage(rootParent)
            } catch (e: Exception) {
                Log.e(TAG, "MY_HEALTH toShare is error=${e.message}")
            }
        }
        return binding?.root
    }

    fun handleSheetState(newState: HwBottomSheet.SheetState, secondPageCloseCallback: () -> Unit) {
        if (newState == HwBottomSheet.SheetState.EXPANDED) {
            exposureStartTime = System.currentTimeMillis()
            // If the adapter field is still null, no new helper is bound and only a helper from an
            // earlier expand, if any, is made visible.
            val exposureViews = adapter?.cachedViews
            if (exposureViews != null && binding?.myHealthCardNestedScrollView != null) {
                bindExposureHelper(exposureViews, binding!!.myHealthCardNestedScrollView)
            }
            exposureHelper?.onVisible()
        }
        // Hidden and collapsed are both treated as closing the page.
        if (newState == HwBottomSheet.SheetState.HIDDEN || newState == HwBottomSheet.SheetState.COLLAPSED) {
            secondPageCloseCallback()
            HealthTrackHelper.secondPullDownEvent()
            // Reports the exposure time measured from the last expand or visibility start.
            HealthTrackHelper.secondExposureTimeEvent(exposureStartTime)
            // Must pair with observeHealthList, since the observer is registered with
            // observeForever and is not tied to any lifecycle.
            unobserveHealthList()
            exposureHelper?.onInvisible()
        }
    }

    /**
     * 我的健康二级页面显隐回调
     */
    fun handleVisibilityChange(isVisible: Boolean) {
        val sheetState = binding?.sheet?.sheetState
        // Visibility is acted on only while the sheet is expanded; in any other state nothing is
        // reported.
        if (binding?.sheet != null && sheetState == HwBottomSheet.SheetState.EXPANDED) {
            // Drops the binding when the sheet is detached, but the exposure events below still
            // run.
            if (binding?.sheet == null || !binding!!.sheet!!.isAttachedToWindow) binding = null
            if (isVisible) {
                exposureStartTime = System.currentTimeMillis()
                exposureHelper?.onVisible()
            } else {
                HealthTrackHelper.secondExposureTimeEvent(exposureStartTime)
                exposureHelper?.onInvisible()
            }
        }
    }

    private fun refreshHealthLayout(recyclerView: HwRecyclerView?, healthList: List<HealthCardModel>?) {
        Log.d(TAG,"MY_HEALTH refreshHealthLayout healthList.size= ${healthList?.size}")
        healthList?.let {
            // Reads the adapter back from the given recycler view, so the field follows the view
            // that was last inflated.
            adapter = recyclerView?.adapter as? HealthCardBaseAdapter
            adapter?.updateList(it)
        }
    }

    private fun shareCurPage(rootParent: ViewGroup?) {
        // Returns on a double click or below Android O (API 26), before sharing and before the
        // click event is reported.
        if (DoubleClickUtils.isDoubleClick() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.d(TAG, "MY_HEALTH shareCurPage is double click or SDK_INT=${Build.VERSION.SDK_INT}")
            return
        }
        rootParent?.let {
            // Finds the scroll view by its tag inside the root, so only a layout that sets this
            // tag can be shared.
            val nsv = it.findViewWithTag<NestedScrollView>(TAG_HEALTH_NESTED_SCROLL_VIEW)
            nsv?.let {
                val background = ContextCompat.getDrawable(nsv.context, R.drawable.sport_health_share_bg)
                background?.let { nonNullBackground ->
                    val uri = ShareUtils.getShareUriFromView(nsv.context, nsv,
                        nsv.context.getString(R.string.health_mine), nonNullBackground,
                        nsv.context.getColor(R.color.sport_health_share_text))
                    EmptyActivity.startShare(nsv.context, uri, nsv.context.getString(R.string.health_mine))
                }
            }
        }
        // Reported after the attempt even when the tagged view or the background was not found.
        HealthTrackHelper.secondShareClickEvent()
    }

    private fun bindExposureHelper(
        exposureViews: List<View>,
        nestedScrollView: NestedScrollView
    ) {
        Logger.i(TAG, "MY_HEALTH bindExposureHelper list.size: ${exposureViews.size}")
        // Passes a copy of the cached views, so later changes to the adapter's list do not reach
        // the helper.
        exposureHelper = ViewExposureHelper(
            exposureViews.toMutableList(), 50, null, null,
            object : IExposureStateChangeListener<Any> {
                override fun onExposureStateChange(
                    bindExposureData: Any,
                    position: Int,
                    inExposure: Boolean,
                    exposureDuration: Long
                ) {
                    Logger.d(
                        TAG,
                        "MY_HEALTH bindExposureHelper position=%s, inExposure=%s, exposureDuration=%s, bindExposureData=%s",
                        position,
                        inExposure,
                        exposureDuration,
                        bindExposureData
                    )
                    // 退出曝光
                    if (!inExposure) {
                        // Converts the zero-based position to a one-based index; position 0 is
                        // reported as "1".
                        val showIndex = position + 1
                        val dataType = (bindExposureData as? HealthCardModel)?.dataType
                        val params: MutableMap<String, String> = LinkedHashMap()
                        // An unmapped or missing dataType is reported with an empty card name.
                        params["card_name"] = CardNameMapper.getCardNameByKey(dataType) ?: ""
                        params["exposure_duration"] = exposureDuration.toString()
                        params["index"] = showIndex.toString()
                        HealthTrackHelper.reportEndExpose(params)
                    }
                }
            })
        // Each scroll is forwarded to the helper, which rechecks visibility; this replaces any
        // earlier scroll listener on the view.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> exposureHelper?.onScroll() })
    }

    private fun removeItemDecorations(recyclerView: RecyclerView) {
        // Walks from last to first so that removing index i never shifts an index still to be
        // removed; with 3 decorations it removes 2, 1, then 0.
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            recyclerView.removeItemDecorationAt(i)
        }
    }

    /**
     * 观察卡片数据变化
     */
    private fun observeHealthList() {
        // Hops to the main thread, because LiveData only allows observeForever there.
        MainThreadExecutor.runOnMainThread {
            viewModel.healthCardData.observeForever(healthListObserver)
        }
    }

    /**
     * 取消观察卡片数据变化
     */
    private fun unobserveHealthList() {
        MainThreadExecutor.runOnMainThread {
            viewModel.healthCardData.removeObserver(healthListObserver)
        }
    }

    companion object {
        private const val TAG = "MyHealthSecondManager"
        private const val TAG_HEALTH_NESTED_SCROLL_VIEW = "TAG_HEALTH_NESTED_SCROLL_VIEW"

        /**
         * The JvmName keeps the property's generated getter from clashing with the getInstance()
         * function on the JVM.
         */
        @get:JvmName("instanceValue")
        private val instance by lazy { MyHealthSecondManager() }
        fun getInstance() = instance
    }
}
