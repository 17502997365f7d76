/*
 * An abstract FrameLayout page for a bottom sheet: it takes the no-op lifecycle hooks, makes
 * subclasses bind an HwBottomSheet, and runs one-time setup through a guarded initializer.
 */
package com.hihonor.intelligent.widget.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet

/**
 * BottomSheetPageBase
 */
abstract class BottomSheetPageBase @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BottomSheetLifecycle {

    /**
     * bindBottomSheet
     *
     * @param bottomSheet BottomSheet
     */
    abstract fun bindBottomSheet(bottomSheet: HwBottomSheet)
    /**
     * Only ensureInitialized clears this, so onInitialize runs at most once per instance.
     */
    private var pendingInit = true

    /**
     * Runs onInitialize only on the first call.
     */
    open fun ensureInitialized() {
        if (pendingInit) {
            onInitialize()
            // Cleared only after onInitialize returns, so if onInitialize throws, the next call
            // runs it again.
            pendingInit = false
        }
    }

    /**
     * Does nothing by default.
     */
    open fun onInitialize() {}
}
