/*
 * Routes each popup event through PopupManager4's queue. The optionDialog is invoked with true or
 * false, or the popup is queued for later, depending on queue emptiness, whether the event is
 * continuous or already queued, and the top popup's strategy. DialogCallback keeps the queue in
 * step by re-adding the popup when it shows and removing it once a result arrives.
 */
package unnamed

/**
 * 弹窗事件分发处理器
 *
 * 根据弹窗状态PopupDialogState进行调度：
 * - 当队列为空时直接显示
 * - 当前弹窗为抢占策略时排队或拒绝显示
 * - 支持弹窗排队等待和通知显示结果
 */
class PopupDispatcher : EventListener2 {
    override fun onEvent(popupInfo: PopupDialogState) {
        val dialogInfo = popupInfo.optionDialog
        val callback = DialogCallback(popupInfo)
        val popupManager = PopupManager4
        // 队列为空直接显示
        if (popupManager.getQueueCount() <= 0) {
            popupManager.enqueue(popupInfo)
            dialogInfo.invoke(true, callback)
            return
        }

        // A continuous or already-queued popup is refused or queued only when the current head is
        // PREEMPTIVE; otherwise it is shown.
        if (popupInfo.isContinuous || popupManager.popupQueue.contains(popupInfo)) {
            val topPopup = popupManager.peekPopup()
            // 当前弹窗为抢占策略时不直接显示
            if (topPopup?.popupStrategy == SchedulePolicy.PREEMPTIVE) {
                if (popupInfo.isAddQueue) {
                    popupManager.enqueue(popupInfo)
                } else {
                    dialogInfo.invoke(false, callback)
                }
            } else {
                dialogInfo.invoke(true, callback)
            }
        } else {
            // A new, non-continuous popup arriving while others are queued is never shown
            // immediately.
            if (popupInfo.isAddQueue) {
                popupManager.enqueue(popupInfo)
            } else {
                dialogInfo.invoke(false, callback)
            }
        }
    }

    private class DialogCallback(private val popupInfo: PopupDialogState) : PopupCallback {
        override fun onResult(result: Boolean) {
            PopupManager4.removeFromQueue(popupInfo)
            // The queue entry is removed for any result, but the dismissal only runs when the
            // result is true.
            if (result) PopupManager3.dismissPopup(dismiss = true)
        }

        override fun onShow() {
            popupInfo.setDialogShow(true)
            PopupManager4.enqueue(popupInfo)
        }
    }
}
