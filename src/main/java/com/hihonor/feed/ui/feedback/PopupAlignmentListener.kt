/*
 * Repositions a feedback PopupWindow after a layout size change by dismissing it and showing it
 * again at offsets computed from the stored location. Those offsets come from the anchor's
 * measured size, half the content's measured size, the layout direction and the manager's popup
 * offsets. The popup is dismissed before the Activity check, so a finishing or destroyed Activity
 * leaves it closed.
 */
package com.hihonor.feed.ui.feedback

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL

class PopupAlignmentListener(
    private val anchorView: View?,
    private val popupWindow: PopupWindow,
    private val context: Context,
    private val contentView: View,
    private val location: IntArray,
    private val direction: Int
) : (Boolean, Int, Int) -> Unit {

    /**
     * Lets an instance be passed wherever a (Boolean, Int, Int) callback is expected.
     */
    override fun invoke(p1: Boolean, p2: Int, p3: Int) {
        onSizeChanged(p1, p2, p3)
    }

    /**
     * The w and h arguments are ignored. Both the size and the position come from the measured
     * views and the stored location.
     */
    fun onSizeChanged(sizeChanged: Boolean, w: Int, h: Int) {
        Logger.i("FeedBackHwPopupWindowManager", "DebugLayout sizeChanged is $sizeChanged")
        if (!sizeChanged || anchorView == null) {
            return
        }
        popupWindow.dismiss()
        if (context is Activity
            && (context.isFinishing || context.isDestroyed)
        ) {
            return
        }
        // Half of the content size is used as a centring term.
        val popHeight = contentView.measuredHeight / 2
        val popWidth = contentView.measuredWidth / 2
        val height = anchorView.measuredHeight
        val width = anchorView.measuredWidth
        // In an LTR layout with location[0]=500, a content width of 200 (popWidth 100) and an
        // anchor width of 300, offX is 300 plus the horizontal offset. RTL subtracts instead,
        // mirroring the placement.
        val offX = if (isRTL()) {
            location[0] - popWidth - FeedBackHwPopupWindowManager.PopupOffsets.horizontalOffset(FeedBackHwPopupWindowManager.popupOffsetDp)
        } else {
            location[0] + popWidth - width + FeedBackHwPopupWindowManager.PopupOffsets.horizontalOffset(FeedBackHwPopupWindowManager.popupOffsetDp)
        }
        // A direction of 0 places the popup above the anchor. Any other value places it below.
        val offY = if (direction == 0) {
            location[1] - height - popHeight + FeedBackHwPopupWindowManager.PopupOffsets.verticalOffset(FeedBackHwPopupWindowManager.popupOffsetDp)
        } else {
            location[1] + popHeight - FeedBackHwPopupWindowManager.PopupOffsets.verticalOffset(FeedBackHwPopupWindowManager.popupOffsetDp)
        }

        Logger.d(
            "FeedBackHwPopupWindowManager",
            "DebugLayout popupWindowDecorView offX:$offX, offY:$offY" +
                    "with:$width height:$height"
        )
        // The popup takes the anchor's measured size, not the content's.
        popupWindow.height = height
        popupWindow.width = width
        try {
            // Showing is skipped while the content view is detached. Exceptions are only logged,
            // so the popup may stay dismissed.
            if (contentView.isAttachedToWindow) {
                popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, offX, offY)
            }
        } catch (e: Exception) {
            Logger.d("FeedBackHwPopupWindowManager", "showAtLocation exception %s", e)
        }
    }
}
