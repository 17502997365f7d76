/*
 * Acts on a dismiss decision. When the decision is true and the popup is showing, it closes the
 * popup, clears the manager's dismiss listener and unregisters the manager's status-bar observer
 * from the STATUS_BAR_CLICK_EVENT bus.
 */
package com.hihonor.feed.ui.feedback

import android.widget.PopupWindow
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger

class PopupDismissListener(
    private val popupWindow: PopupWindow,
    private val manager: FeedBackHwPopupWindowManager,
    private val layout: CustomConstraintLayout
) : (Boolean) -> Unit {

    override fun invoke(isDismissNeeded: Boolean) {
        if (isDismissNeeded) {
            if (popupWindow.isShowing) {
                Logger.d("FeedBackHwPopupWindowManager", "popupWindow isDismissNeeded")
                popupWindow.dismiss()
                manager.setDismissListener(null)
                LiveEventBus
                    .get("STATUS_BAR_CLICK_EVENT", String::class.java)
                    .removeObserver(manager.getStatusBarObserver())
            }
        } else {
            Logger.d("FeedBackHwPopupWindowManager", "isDismissNeeded is $isDismissNeeded")
        }
        // Runs on both branches, so the layout's change listener is cleared even when no dismissal
        // happens.
        layout.setChangeListener(null)
    }
}
