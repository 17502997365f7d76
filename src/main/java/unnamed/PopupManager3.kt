/*
 * Singleton front for popup scheduling. Each popup is routed by its strategy to a dispatcher
 * registered at init. Queue access, queue-size LiveData, showing the next popup and clearing the
 * queue are delegated to PopupManager4.instance.
 */
package unnamed

import androidx.lifecycle.LiveData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 弹框调度器，请求弹框时，任意弹框都可以统一交给PopupDispatcher，由调度器调度弹窗的呈现。触发弹窗时无需另行关注策略和级别，由调度器控制
 */
internal object PopupManager3 {
    @get:JvmName("instanceValue")
    val instance: PopupManager3
        get() = this

    @JvmStatic
    fun getInstance(): PopupManager3 = this


    // 弹窗策略映射调度器
    private val strategyPopups = ConcurrentHashMap<SchedulePolicy, EventListener2>()

    /**
     * Only NORMAL and PREEMPTIVE are mapped, so any other policy finds no dispatcher.
     */
    init {
        strategyPopups[SchedulePolicy.NORMAL] = PopupDispatcher()
        strategyPopups[SchedulePolicy.PREEMPTIVE] = PopupManager()
    }

    fun getPopupQueue(): ConcurrentLinkedQueue<PopupDialogState> {
        return PopupManager4.instance.popupQueue
    }

    fun getPopupSizeLiveData(): LiveData<Int> {
        return PopupManager4.instance.queueSizeDistinct
    }

    /**
     * A popup that is already showing is ignored. Without dismiss, the popup is dropped when it,
     * its strategy or its dispatcher is null. With dismiss, the next queued popup is shown.
     */
    @Synchronized
    fun dismissPopup(info: PopupDialogState? = null, dismiss: Boolean = false) {
        if (info?.isShow == true) return
        if (!dismiss) {
            info ?: return
            val strategy: SchedulePolicy = info.popupStrategy ?: return
            val dispatcher = strategyPopups[strategy]
            dispatcher?.onEvent(info)
        } else {
            PopupManager4.instance.showNext()
        }
    }

    fun clearPopups() {
        PopupManager4.instance.clearQueue()
    }
}
