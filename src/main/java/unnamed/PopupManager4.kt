/*
 * Keeps a queue of pending popups and shows them one at a time. enqueue places each state by its
 * strategy, showNext opens the head through optionDialog, and its result callback removes it. The
 * head stays queued while shown, so showNext does nothing until that removal; the size is
 * published through LiveData after each change.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentLinkedQueue

object PopupManager4 {
    @JvmStatic
    val instance: PopupManager4
        get() = this


    val popupQueue = ConcurrentLinkedQueue<PopupDialogState>()

    private val queueSizeLiveData = MutableLiveData<Int>(0)

    val queueSizeDistinct by lazy {
        queueSizeLiveData.distinctUntilChanged()
    }

    fun getQueueCount(): Int = popupQueue.size

    fun enqueue(popupInfo: PopupDialogState) {
        // A state already queued, by equals, is ignored and no size update is sent.
        if (popupQueue.contains(popupInfo)) {
            return
        }

        // Preemptive popups go to the front, even ahead of one showing: [A, B] plus P becomes [P,
        // A, B].
        if (popupInfo.popupStrategy == SchedulePolicy.PREEMPTIVE) {
            val tempQueue = ConcurrentLinkedQueue<PopupDialogState>()
            tempQueue.add(popupInfo)
            for (existingPopup in popupQueue) {
                tempQueue.add(existingPopup)
            }
            popupQueue.clear()
            popupQueue.addAll(tempQueue)
        } else if (popupInfo.isContinuous) {
            val tempQueue = ConcurrentLinkedQueue<PopupDialogState>()
            var isInserted = true

            for (existingPopup in popupQueue) {
                if (!existingPopup.isShow && isInserted) {
                    tempQueue.add(popupInfo)
                    isInserted = false
                }
                tempQueue.add(existingPopup)
            }
            if (isInserted) {
                tempQueue.add(popupInfo)
            }
            popupQueue.clear()
            popupQueue.addAll(tempQueue)
        } else {
            popupQueue.add(popupInfo)
        }

        notifyQueueSize()
    }

    fun clearQueue() {
        popupQueue.clear()
        notifyQueueSize()
    }

    fun removeFromQueue(bl: PopupDialogState?) {
        try {
            if (getQueueCount() <= 0) {
                return
            }
            bl?.let { popupQueue.remove(it) }
            notifyQueueSize()
        } catch (e: Exception) {
            Logger.e("PopupManager", "PopupUtil removeFromQueue $e")
        }
    }

    fun showNext() {
        if (getQueueCount() > 0) {
            val bl: PopupDialogState? = peekPopup()
            if (bl != null && bl.isShow) {
                return
            }
            bl?.optionDialog?.invoke(
                true,
                object : PopupCallback {
                    override fun onResult(isInvokeByOuter: Boolean) {
                        // The popup is removed here, but showNext is not called again.
                        removeFromQueue(bl)
                        if (isInvokeByOuter) {
                            PopupManager3.getInstance().dismissPopup(null, true)
                        }
                    }

                    override fun onShow() {
                        bl.setDialogShow(true)
                    }
                }
            )
        }
    }

    fun peekPopup(): PopupDialogState? = popupQueue.peek()

    private fun notifyQueueSize() {
        // LiveData.setValue must run on the main thread; the size is read when the posted block
        // runs, not when it was posted.
        BackgroundExecutor.getInstance().runOnMain {
            queueSizeLiveData.value = popupQueue.size
        }
    }
}
