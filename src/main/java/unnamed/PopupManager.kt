package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 弹窗管理器
 *
 */
class PopupManager : EventListener2 {

    companion object {
        private val manager = PopupManager()

        /** Shows the popup now, or not at all while a preemptive popup is showing (see onEvent). */
        @JvmStatic
        fun showPopup(popupInfo: PopupDialogState?) {
            popupInfo?.let { manager.onEvent(it) }
        }
    }

    /** Handed to a popup that is told to close: it was dequeued already, so nothing is left to do. */
    private val closedCallback = object : PopupCallback {
        override fun onShow() {}

        override fun onResult(result: Boolean) {}
    }

    override fun onEvent(popupInfo: PopupDialogState) {
        // Only the popup returned by peekPopup is checked; a PREEMPTIVE one blocks the new popup,
        // which is then never shown.
        if (PopupManager4.instance.getQueueCount() > 0) {
            val lastPopup = PopupManager4.instance.peekPopup()
            //弹窗被抢占逻辑
            if (lastPopup?.popupStrategy == SchedulePolicy.PREEMPTIVE) {
                return
            } else {
                //在此处直接通知旧弹窗consumer关闭弹窗动作
                lastPopup?.optionDialog?.invoke(false, closedCallback)
                PopupManager4.instance.removeFromQueue(lastPopup)
            }

        }

        popupInfo.optionDialog.invoke(true, object : PopupCallback {
            override fun onResult(result: Boolean) {
				PopupManager4.instance.removeFromQueue(popupInfo)
			}

            override fun onShow() {
				popupInfo.setDialogShow(true)
                // The new popup enters the queue only once shown, and leaves it on dismiss whether
                // confirmed or not.
                PopupManager4.instance.enqueue(popupInfo)
			}
        })

    }
}
