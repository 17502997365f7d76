/*
 * Holds back a feed data update while FeedAnimContainer is animating or the session manager is
 * active and not busy, and runs it at once otherwise. Only one held update is kept, and
 * runPendingTask runs it and then clears it.
 */
package unnamed

import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.servicecore.utils.Logger

/**
 * Feed页面刷新延迟工具
 */
object FeedPageRefresher {
    private var pendingTask: Runnable? = null

    fun runPendingTask() {
        if (pendingTask != null) {
            Logger.d("FeedMainPage", "FeedSelectPage setNewData refresh")
        }
        pendingTask?.run()
        pendingTask = null
    }

    /**
     * 动画进行中或会话处于对应状态时延迟刷新数据，否则立即执行
     * @param updateAction 数据更新执行
     */
    fun setNewData(updateAction: Runnable) {
        if (FeedAnimContainer.isAnimating || (SdkStateHolder.sessionManager?.isBusy() == false && SdkStateHolder.sessionManager?.isActive() == true)) {
            // A newer held update replaces any earlier one that has not run yet.
            pendingTask = updateAction
            Logger.d("FeedMainPage", "FeedSelectPage setNewData delay refresh")
        } else {
            updateAction.run()
            pendingTask = null
        }
    }
}
