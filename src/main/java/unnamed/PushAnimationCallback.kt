/*
 * Handles the push animation event. showDialog wraps the caller's listener in a NORMAL,
 * non-continuous PopupConfigInfo given to PopupManager3.dismissPopup. When the popup invokes the
 * adapter, the caller receives a callback that dismisses the popup on true and marks it shown on
 * false. dismiss records the recent-use time and updates keep-alive.
 */
package unnamed

import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.Logger

class PushAnimationCallback : DialogHandler {
    override fun showDialog(listener: (Boolean, (Boolean) -> Unit) -> Unit) {
        Logger.d("EventCallback", "onPushAnimationEvent -> ")
        // The popup is handed to its policy's dispatcher, which shows it in turn.
        PopupManager3.dismissPopup(
                PopupConfigInfo(SchedulePolicy.NORMAL,
                        isContinuous = false,
                        optionDialog = ListenerAdapter(listener)
                )
        )
    }

    private class ListenerAdapter(private val listener: (Boolean, (Boolean) -> Unit) -> Unit) : (Boolean, PopupCallback) -> Unit {
        override fun invoke(p1: Boolean, p2: PopupCallback) {
            listener.invoke(p1, DismissCallback(p2))
        }
    }

    private class DismissCallback(private val callback: PopupCallback?): (Boolean) -> Unit {
        override fun invoke(isDismiss: Boolean) {
            Logger.d("EventCallback", "onPushAnimationEvent -> dismiss: %s", isDismiss)
            if (isDismiss) {
                // With a null PopupCallback, both outcomes only log.
                callback?.dismiss()
            } else {
                callback?.onShow()
            }
        }
    }

    override fun dismiss() {
        HiBoardLocalSp.setRecentUseTime(System.currentTimeMillis())
        LiteOsUtil.updateKeepAlive(2)
    }

    companion object {
    }
}
