/*
 * Lays out cards in a staggered grid through its parent layout manager, with item prefetch
 * switched off at construction. It adds two side effects: a layout pass that fails with an
 * out-of-bounds index first logs the parent's anchor and span state, read by reflection, and then
 * rethrows. After each completed layout, it stores the first child's height in the scene view
 * parameters if no positive height is stored yet.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.layoutmanager

import android.util.Log
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.HonorStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.getObjectFiled
import unnamed.MainDiModule

class CardStaggeredLayoutManager(spanCount: Int, orientation: Int) :
    CustomStaggeredLayoutManager(spanCount, orientation) {

    companion object {
        private const val TAG = "CardStaggeredLayoutManager"
    }

    init {
        setGapStrategy(2)
        setItemPrefetchEnabled(false)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Logging happens before the rethrow, so the crash still surfaces with the span
            // details already in the log.
            logSpanIndexInfo()
            throw e
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        val sceneViewParamsModule =
            MainDiModule.instance.sceneFloorManager?.sceneViewParamsModule()
        // Record the height of the first child once, if no height is known yet
        if (childCount > 0 && (sceneViewParamsModule?.personFloorHeight ?: 0) <= 0) {
            // Example: a first child 320 px tall with no stored height sets personFloorHeight to
            // 320, and later passes leave it alone while it stays positive. When the module is
            // null, the condition still holds but the safe-call assignment stores nothing.
            sceneViewParamsModule?.personFloorHeight = getChildAt(0)?.height ?: 0
        }
    }

    // Reads the parent's internal span state via reflection to diagnose index errors
    private fun logSpanIndexInfo() {
        // Any failure of the reflective reads is logged and swallowed, so it cannot replace the
        // index exception that onLayoutChildren rethrows.
        try {
            val mAnchorInfo = getObjectFiled(
                this,
                HonorStaggeredLayoutManager::class.java,
                "mAnchorInfo"
            )
            val mSpans = getObjectFiled(
                this,
                HonorStaggeredLayoutManager::class.java,
                "mSpans"
            )
            val mSpansArray = mSpans as? Array<*>
            val mSpanCount = spanCount
            val mSpanArrayLength = mSpansArray?.size

            Log.e(
                TAG,
                "printSpanIndexInfo anchorInfo:$mAnchorInfo, mSpanCount:$mSpanCount, mSpan count: $mSpanArrayLength"
            )
        } catch (e: Throwable) {
            Log.e(TAG, "printSpanIndexInfo", e)
        }
    }

    /**
     * Writes the parent's mFocusSpeed field directly.
     */
    fun setFocusSpeed(value: Boolean) = run { mFocusSpeed = value }
}
