/*
 * Builds a history-list bottom sheet view and keeps its binding in one shared instance, so later
 * visibility events can reach it. createHistoryBottomSheet must run first: it inflates the layout,
 * attaches the memory list page to the host container, and listens for sheet state changes to run
 * the close callback or resume the page. onMainPageVisibleChange passes main-page visibility to
 * the host container only while the sheet is expanded and attached, and otherwise may drop the
 * binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet

class HistoryListBottomSheetManager {
    private var binding: DialogBindingBase? = null

    fun createHistoryBottomSheet(secondPageCloseCallback: () -> Unit): View? {
        Logger.i(TAG, "createHistoryBottomSheet")
        // This flag is local to each created sheet and captured by its listener, so onResume fires
        // once per move into EXPANDED, not on every repeated EXPANDED report.
        var isExpand = false
        binding = DialogBindingBase.inflate(LayoutInflater.from(AppContext.globalContext)).apply {
            // 在创建时就附加固定视图和页面
            hostContainer.attachPage(memoryListPage, historyBottomSheet)
            memoryListPage.hideCloseButton()
            memoryListPage.bindScrollableView(historyBottomSheet)
            historyBottomSheet.apply {
                setEnableSlideClose(false)
                setIsShrinkToBottom(false)
                addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
                    override fun onSheetStateChanged(
                        panel: View,
                        previousState: HwBottomSheet.SheetState,
                        newState: HwBottomSheet.SheetState,
                    ) {
                        Logger.d(
                            TAG,
                            "onSheetStateChanged previousState $previousState newState $newState isExpand $isExpand",
                        )
                        // HIDDEN and COLLAPSED both count as closing. Resetting the flag lets the
                        // next expansion resume the page again, so EXPANDED, COLLAPSED, EXPANDED
                        // calls onResume twice.
                        if (newState == HwBottomSheet.SheetState.HIDDEN || newState == HwBottomSheet.SheetState.COLLAPSED) {
                            secondPageCloseCallback()
                            isExpand = false
                        }
                        if (newState == HwBottomSheet.SheetState.EXPANDED && !isExpand) {
                            // This reads the field rather than the inflated receiver, so nothing
                            // happens once the binding has been cleared.
                            binding?.memoryListPage?.onResume()
                        }
                        if (newState == HwBottomSheet.SheetState.EXPANDED) {
                            isExpand = true
                        }
                    }

                    override fun onSheetSlide(
                        panel: View,
                        slideOffset: Float,
                    ) {
                        // no-op
                    }
                })
            }
        }
        return binding?.root
    }

    fun onMainPageVisibleChange(isMainPageVisible: Boolean) {
        val sheetState = binding?.historyBottomSheet?.sheetState
        Logger.d(TAG, "onMainPageVisibleChange $sheetState")
        // sheetState 为 EXPANDED 时，再处理自定义滚动容器的可见事件
        val bottomSheet = binding?.historyBottomSheet
        if (bottomSheet != null && sheetState == HwBottomSheet.SheetState.EXPANDED && bottomSheet.isAttachedToWindow) {
            if (isMainPageVisible) {
                binding?.hostContainer?.onMainPageVisible()
            } else {
                binding?.hostContainer?.onMainPageHidden()
            }
        } else {
            // This branch runs when the sheet is not expanded, or is expanded but detached from
            // its window. The binding is cleared only in the expanded-but-detached case.
            releaseIfExpanded(sheetState)
        }
    }

    fun releaseIfExpanded(state: HwBottomSheet.SheetState?) {
        if (state == HwBottomSheet.SheetState.EXPANDED) {
            // 释放binding引用
            binding = null
        }
    }

    companion object {
        private const val TAG = "HistoryListBottomSheetManager"
        private val lazyInstance = lazy { HistoryListBottomSheetManager() }
        val instance: HistoryListBottomSheetManager by lazyInstance
    }
}
