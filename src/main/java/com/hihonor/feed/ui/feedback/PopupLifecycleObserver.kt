/*
 * Tears the popup down when the observed lifecycle owner is destroyed. It clears the layout
 * listener, dismisses the popup without checking whether it is showing, clears the manager's
 * dismiss listener and unregisters the status-bar observer.
 */
package com.hihonor.feed.ui.feedback

import android.content.Context
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger

class PopupLifecycleObserver(
    private val context: Context,
    private val popupWindow: PopupWindow,
    private val layout: CustomConstraintLayout,
    private val manager: FeedBackHwPopupWindowManager
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Logger.i(
            "FeedBackHwPopupWindowManager",
            "showFeedBackPopUpWindow $context onDestroy, $popupWindow dismiss"
        )
        layout.setLayoutListener(null)
        popupWindow.dismiss()
        manager.setDismissListener(null)
        // Removal only matches if getStatusBarObserver returns the same instance that was
        // registered.
        LiveEventBus
            .get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .removeObserver(manager.getStatusBarObserver())
    }
}
