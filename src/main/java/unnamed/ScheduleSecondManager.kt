/*
 * Builds and runs the bottom-sheet "second floor" page of the schedule module, and keeps one
 * shared instance through Holder. createView inflates a new binding, sets up the sheet, list and
 * share button, then starts a data load. refreshMyScheduleSecondData fetches from ScheduleManager
 * on an IO coroutine, filters and limits the rows, and submits them to the list adapter. The
 * binding, adapter, exposure helper, pause flag and expand time are shared by all paths. An attach
 * listener clears the first three on detach and restores them on re-attach, so refreshLayout and
 * updateExposure reach only a page that is in a window. Exposure starts when the sheet expands or
 * resumes, and ends with a detailPageExpose report on collapse, hide, pause or detach.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.hihonor.contentcard.cardbase.exposure.IExposureStateChangeListener
import com.hihonor.contentcard.cardbase.exposure.ViewExposureHelper
import com.hihonor.contentcard.cardbase.ui.EmptyActivity
import com.hihonor.contentcard.cardbase.uitls.ShareUtils
import com.hihonor.contentcard.myschedule.R
import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 日程模块的二楼管理类
 */
class ScheduleSecondManager {
    /**
     * Binding of the current page. It is null before createView and while the page is detached,
     * and each createView call replaces it.
     */
    private var secondPageBinding: ScheduleLayoutMyScheduleCardBinding? = null
    /**
     * Set when the sheet expands or exposure resumes. Every detailPageExpose call is given this
     * value.
     */
    private var lastExpandTime: Long = 0L
    private val repository = ScheduleManager.Companion.getInstance()
    /**
     * Made anew by setupExposure on each expansion. While the page is detached, the attach
     * listener holds it instead.
     */
    private var exposureHelper: ViewExposureHelper<Any>? = null
    /**
     * Written only by updateExposure. While true, the attach and detach handlers skip their
     * exposure reporting, because the pause has already reported it.
     */
    private var isPaused = false
    var adapter: ScheduleCardAdapter? = null// 缓存适配器实例

    /**
     * 分享
     */
    private fun shareSchedule(context: Context, view: View) {
        // 双击限制
        if (DoubleClickUtils.isDoubleClick()) return

        // The share icon's grandparent is searched for the tagged scroll view. If the layout
        // nesting changes, the lookup finds nothing and no share starts.
        val container = view.parent.parent as? ViewGroup
        container?.findViewWithTag<NestedScrollView>("TAG_SCHEDULE_NESTED_SCROLL_VIEW")?.let { scrollView ->
            ContextCompat.getDrawable(context, R.drawable.schedule_share_bg)?.let { bg ->
                val shareUri = ShareUtils.getShareUriFromView(
                    context, scrollView, context.getString(R.string.my_schedule_title),
                    bg, context.getColor(R.color.schedule_share_text)
                )
                EmptyActivity.startShare(
                    context, shareUri, context.getString(R.string.my_schedule_title)
                )
            }
        }
        // The click is tracked even when the scroll view or the background drawable was not found
        // and nothing was shared.
        ScheduleTrackHelper.detailPageShareClick()
    }



    /**
     * Returns the new page root, or null if inflation gave no binding. secondPageCloseCallback
     * runs every time the sheet settles collapsed or hidden.
     */
    fun createView(context: Context, secondPageCloseCallback: () -> Unit): View? {
        secondPageBinding = ScheduleLayoutMyScheduleCardBinding.inflate(LayoutInflater.from(context))
        val binding = secondPageBinding
        // The listener captures this call's binding. Detach acts only while that binding is still
        // current, and attach acts only while none is current, so a binding from a later
        // createView is never overwritten.
        binding?.root?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Keeps the exposure helper across a detach, so re-attaching brings it back.
            private var savedHelper: ViewExposureHelper<Any>? = null
            override fun onViewAttachedToWindow(v: View) {
                if (secondPageBinding == null) {
                    secondPageBinding = binding
                    adapter = binding?.scheduleRecyclerView?.adapter as? ScheduleCardAdapter
                    exposureHelper = savedHelper
                    savedHelper = null
                    // Exposure ended at the detach starts again, as on resume.
                    if (!isPaused) updateExposure(true)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (secondPageBinding === binding) {
                    // Exposure ends here, unless a pause has ended it, since refreshLayout and
                    // updateExposure no longer reach this binding once it is dropped.
                    if (!isPaused && binding?.bottomSheet?.sheetState == HwBottomSheet.SheetState.EXPANDED) {
                        // Reported only if the sheet is expanded and not paused, so a span already
                        // reported by updateExposure(false) is not reported twice.
                        ScheduleTrackHelper.detailPageExpose(lastExpandTime)
                    }
                    exposureHelper?.onInvisible()
                    savedHelper = exposureHelper
                    secondPageBinding = null
                    adapter = null
                    exposureHelper = null
                }
            }
        })

        secondPageBinding?.bottomSheet?.run {
            setEnableSlideClose(false)
            setIsShrinkToBottom(false)
            setDragViewBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.magic_color_blur_card_extrathick
                )
            )
            addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
                // Any drag disables scrolling of the inner view. onSheetStateChanged turns it back
                // on only when the sheet settles at EXPANDED.
                override fun onSheetSlide(view: View, slideOffset: Float) {
                    Logger.d("ScheduleSecondManager", "ScheduleModule onSheetSlide slideOffset $slideOffset")
                    secondPageBinding?.myScheduleCardNestedScrollView?.allowScroll = false
                }

                override fun onSheetStateChanged(
                    view: View,
                    previousState: HwBottomSheet.SheetState,
                    newState: HwBottomSheet.SheetState
                ) {
                    Logger.d("ScheduleSecondManager", "ScheduleModule onSheetStateChanged previousState $previousState newState $newState")
                    secondPageBinding?.myScheduleCardNestedScrollView?.allowScroll = newState == HwBottomSheet.SheetState.EXPANDED
                    if (newState == HwBottomSheet.SheetState.EXPANDED) {
                         lastExpandTime = System.currentTimeMillis()
                        // If the adapter or its visible-item list is null, no new helper is made,
                        // and the previous one, if any, is made visible again.
                        adapter?.getVisibleItemViews()?.let { list ->
                            secondPageBinding?.let { setupExposure(list, it.myScheduleCardNestedScrollView) }
                        }
                        exposureHelper?.onVisible()
                    } else if (newState == HwBottomSheet.SheetState.HIDDEN || newState == HwBottomSheet.SheetState.COLLAPSED) {
                        // Each collapse or hide closes the page and reports the time since
                        // lastExpandTime.
                        secondPageCloseCallback()
                        ScheduleTrackHelper.detailPageOperate()
                        ScheduleTrackHelper.detailPageExpose(lastExpandTime)
                        exposureHelper?.onInvisible()
                    }
                }
            })
        }
        // 初始化 RecyclerView
        secondPageBinding?.scheduleRecyclerView?.apply {
            ViewUtils.initRecyclerView(this)
            addItemDecoration(ItemSpaceDecoration(context))
            // 复用adapter
            if (adapter == null) {
                this@ScheduleSecondManager.adapter = ScheduleCardAdapter(context, this)
                setAdapter(this@ScheduleSecondManager.adapter)
            }

        }
        if(BarUtils.hasNavigationBar(context)){
            secondPageBinding?.scheduleRecyclerView?.let {
                val navigationBarHeight = BarUtils.getNavigationBarHeight(context)
                // The navigation bar height is added to the existing bottom padding. Each view
                // gets it once, because each createView inflates a new list.
                it.setPadding(it.paddingStart, it.paddingTop, it.paddingEnd, it.paddingBottom + navigationBarHeight)
            }
        }

        // 设置分享点击事件
        secondPageBinding?.shareImageView?.setOnClickListener { shareSchedule(context, it) }
        refreshMyScheduleSecondData(secondPageBinding?.scheduleRecyclerView)
        return secondPageBinding?.root
    }

    /**
     * 更新曝光状态
     *
     * @param isExposure 是否曝光
     */
    fun updateExposure(isExposure: Boolean) {
        // The pause flag is recorded even when there is no binding or the sheet is not expanded.
        isPaused = !isExposure
        if (secondPageBinding?.bottomSheet != null &&
            secondPageBinding?.bottomSheet?.sheetState == HwBottomSheet.SheetState.EXPANDED) {
            val isViewBinded = secondPageBinding?.bottomSheet?.isAttachedToWindow == true
            // An expanded sheet that is not in a window drops the binding. The exposure branch
            // below still runs on the current helper.
            if (!isViewBinded && secondPageBinding?.bottomSheet?.sheetState == HwBottomSheet.SheetState.EXPANDED) {
                secondPageBinding = null
            }
            // Resuming restarts the timer. Pausing reports the time since the last expand or
            // resume.
            if (isExposure) {
                lastExpandTime = System.currentTimeMillis()
                exposureHelper?.onVisible()
            } else {
                ScheduleTrackHelper.detailPageExpose(lastExpandTime)
                exposureHelper?.onInvisible()
            }
        }
    }

    /**
     * 刷新我的日程二楼数据
     */
    fun refreshMyScheduleSecondData(recyclerView: HwRecyclerView?) {
        // 这里使用协程来完成整个二楼的数据请求+组装
        Logger.d("ScheduleModule", "ScheduleSecondManager  MyScheduleSecondData is refresh")
        // Each call launches on a new scope that no lifecycle owns, and submitSchedules is called
        // from the IO dispatcher. Concurrent calls build their own lists but read the same
        // repository data.
        CoroutineScope(Dispatchers.IO).launch {

            val result = mutableListOf<SecondPageScheduleData>()
            val holidayAndSolarList = mutableListOf<SecondPageScheduleData>()
            // 其它类型条目的剩余可展示数量
            var otherItemNum = 3
            // The refresh call comes before secondPageData is read in the loop below.
            repository.refreshSchedule(false, secondPage = true)
            // 遍历去除已完成待办
            for (item in repository.secondPageData) {
                // Items of any other type are dropped.
                when (item.scheduleType) {
                    // 日程
                    1 -> {
                        result.add(item)
                    }
                    // 待办
                    2 -> {
                        val scheduleList = item.scheduleList
                        // Entries with complete "1" are dropped; the item's own list is
                        // replaced, not copied.
                        val newScheduleList = scheduleList.filter { it.complete != "1" }
                        item.scheduleList = newScheduleList
                        // A to-do item whose entries are all complete is dropped.
                        if (item.scheduleList.isNotEmpty()) {
                            result.add(item)
                        }
                    }
                    // 节假日、节气
                    3, 4 -> {
                        if (item.scheduleList.isNotEmpty()) {
                            // With the budget used up, the last entry of holidayAndSolarList is
                            // taken off it and removed from result. Only type 5 rows are
                            // ever put in that list. If nothing is returned, the item is still
                            // added.
                            if (otherItemNum <= 0) {
                                // Example: a type 5 item with four entries gives three rows, and
                                // the budget reaches 0. A type 3 item that follows removes the
                                // last of those rows and takes its place, and the budget stays 0.
                                // If four type 3 or 4 items come first, the budget goes 3, 2, 1,
                                // 0, and the fourth is still added, giving four rows.
                                holidayAndSolarList.removeLastOrNull()?.let {
                                    result.remove(it)
                                } ?: Logger.i("ScheduleModule", "ScheduleSecondManager holidayAndSolarList is empty otherItemNum $otherItemNum")
                            } else {
                                otherItemNum--
                            }
                            result.add(item)
                        }
                    }
                    // 拆分为单条展示
                    5 -> {
                        item.scheduleList.take(otherItemNum).forEach { scheduleItem ->
                            val secondPageItem = SecondPageScheduleData(
                                5,
                                item.earliestTime,
                                scheduleList = mutableListOf(scheduleItem)
                            )
                            otherItemNum--
                            holidayAndSolarList.add(secondPageItem)
                            result.add(secondPageItem)
                        }
                    }
                }
            }
            // The adapter is read from the given list when the load finishes. If the list has no
            // ScheduleCardAdapter, the result is discarded.
            val adapter = recyclerView?.adapter as? ScheduleCardAdapter
            adapter?.submitSchedules(result)
        }
    }
    /** 刷新我的日程二楼布局 */
    fun refreshLayout() {
        // Does anything only with a current binding. An attached list is reloaded and marked
        // visible, and a detached one is marked invisible.
        secondPageBinding?.scheduleRecyclerView?.let {
            if (it.isAttachedToWindow) {
                refreshMyScheduleSecondData(it)
                exposureHelper?.onVisible()
            } else {
                Logger.i("ScheduleModule", "ScheduleSecondManager refreshMyScheduleSecondLayout myScheduleSecondBinding is mIsDetached")
                exposureHelper?.onInvisible()
            }
        } ?: Logger.i("ScheduleModule", "ScheduleSecondManager refreshMyScheduleSecondLayout myScheduleSecondBinding is null")
    }

    private fun setupExposure(views: List<View>, rootView: NestedScrollView) {
        // Only views visible at expansion are tracked. The scroll listener set here replaces any
        // earlier one and feeds scroll events to whichever helper is current.
        exposureHelper = ViewExposureHelper(views.toMutableList(), 50, null, null, ExposureStateListener())
        rootView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> exposureHelper?.onScroll() })
    }
    class ExposureStateListener : IExposureStateChangeListener<Any> {
        /**
         * Start of exposure is only logged. At its end, the event is reported with a label from
         * the row type. Type 3, 4 and 5 rows, and data of any other class, fall to the else label.
         */
        override fun onExposureStateChange(exposeData: Any, index: Int, exposed: Boolean, expoTime: Long) {
            if (exposed) {
                Log.d("ScheduleSecondManager", "ExposureCheck startExposure: $exposeData")
            } else {
                Log.d("ScheduleSecondManager", "ExposureCheck endExposure:$exposeData")
                val data = exposeData as? SecondPageScheduleData
                ScheduleTrackHelper.secondExposureAndClickEvent(false, index, when (data?.scheduleType) {
                    1 -> "日程卡片"
                    2 -> "待办卡片"
                    else -> "提醒卡片"
                }, false, expoTime)
            }
        }
    }

    companion object {
        /**
         * The shared instance is created the first time this is read, and the same object is
         * returned after that.
         */
        val instance: ScheduleSecondManager
            get() = Holder.manager
    }

    private object Holder {
        val manager = ScheduleSecondManager()
    }
    fun refreshAdapter() {
        (secondPageBinding?.scheduleRecyclerView?.adapter as? ScheduleCardAdapter)?.releaseHolders()
    }
}
