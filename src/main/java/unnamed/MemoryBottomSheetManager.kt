/*
 * Builds and controls the bottom sheet that hosts the person-memory page, reached through a lazily
 * created shared instance. createView inflates the layout, keeps its binding and listens for sheet
 * state changes. It calls the close callback when the sheet hides or collapses, and it notifies
 * the memory view when the sheet first expands. onMainPageVisibleChange reuses that binding to
 * re-expand or collapse an already expanded sheet, so it has an effect only after createView has
 * stored a binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet.SheetState

class MemoryBottomSheetManager {
    private var binding: MemoryBottomSheetBinding? = null

    fun createView(secondPageCloseCallback: Provider<Unit>, me: MemoryRecordInfo?): View? {
        Logger.i(TAG, "createMemoryBottomSheet $me")
        // Each call replaces the stored binding, so afterwards only the most recently created
        // sheet is controlled.
        binding = MemoryBottomSheetBinding.inflate(LayoutInflater.from(appContext)).apply {
            personMemory?.setParams(false, me)
            bottomSheetHostContainer?.showPage(personMemory, memoryBottomSheet)
            memoryBottomSheet?.run {
                setEnableSlideClose(false)
                setIsShrinkToBottom(false)
                addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
                    // Tracks whether the sheet is currently expanded, so that onShow fires only on
                    // the transition into EXPANDED and not on repeated EXPANDED events.
                    private var isExpand = false
                    override fun onSheetStateChanged(
                        panel: View,
                        previousState: SheetState,
                        newState: SheetState
                    ) {
                        Logger.d(
                            TAG,
                            "onSheetStateChanged previousState $previousState newState $newState isExpand $isExpand"
                        )
                        when (newState) {
                            SheetState.HIDDEN, SheetState.COLLAPSED -> {
                                isExpand = false
                                secondPageCloseCallback.invoke()
                            }
                            else -> {

                            }
                        }
                        if (newState == SheetState.EXPANDED && !isExpand) {
                            binding?.personMemory?.onShow()
                        }
                        if (newState == SheetState.EXPANDED) {
                            isExpand = true
                        }
                    }

                    override fun onSheetSlide(panel: View, slideOffset: Float) {

                    }
                })
            }
        }
        return binding?.root
    }

    fun onMainPageVisibleChange(visible: Boolean) {
        val expanded = binding?.memoryBottomSheet?.sheetState
        Logger.d(
            TAG,
            "onMainPageVisibleChange $expanded"
        )
        // When the sheet is not expanded or is detached from the window, nothing is toggled, and a
        // detached sheet that is still expanded also drops the binding.
        if (expanded != SheetState.EXPANDED || binding?.memoryBottomSheet?.isAttachedToWindow != true) {
            clearBindingIfExpanded(expanded)
            return
        }
        if (visible) {
            binding?.memoryBottomSheet?.expand()
        } else {
            binding?.memoryBottomSheet?.collapse()
        }
    }

    fun clearBindingIfExpanded(expanded: SheetState?) {
        if (expanded == SheetState.EXPANDED) {
            binding = null
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): MemoryBottomSheetManager = instance

        private const val TAG: String = "MemoryBottomSheetManager"

        /**
         * Renaming the getter for JVM callers keeps it from clashing with the getInstance()
         * function.
         */
        @get:JvmName("instanceValue")
        val instance: MemoryBottomSheetManager by lazy { MemoryBottomSheetManager() }
    }
}
