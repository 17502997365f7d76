/*
 * Runs a card focus sequence in fixed steps. executeAnim first asks the presenter for the
 * end-screen position. Only when that request completes does it check the RecyclerView. If the
 * view is missing, it reports the end at once. Otherwise it reports the start, then on the main
 * thread computes an offset and posts a scroll. After the scroll it runs the focus animation and
 * reports the end. Both ending paths call resetPositionMessage after the final callback, so the
 * presenter's position state is cleared for the next run.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

/**
 * 卡片资源检查策略
 */
class CardResourceChecker : CardControllerBase<CardFocusPresenter>(CardFocusPresenter()) {

    /**
     * 执行检查流程
     * recyclerView 有效
     */
    private fun checkResourceValid(
        cardKey: String?,
        packageName: String?,
        offset: Int,
        dataManager: IPermanentManager,
        recyclerView: RecyclerView?,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        // The start is reported before any offset work, so the caller sees the first flag set
        // before any scroll happens.
        if (recyclerView != null) {
            //资源展示开始
            callback?.invoke(true, false, false, false, null)
            //获得offset,开始运行展示动画
            checkOffsetAndShow(
                cardKey,
                packageName,
                offset,
                dataManager,
                recyclerView,
                callback
            )
        } else {
            //recyclerView has been null
            Logger.i(tag, "checkResourceValid recyclerView is null")
            // The third flag is true here and in the final success callback, so the caller is told
            // the sequence ended even without a view.
            callback?.invoke(
                false,
                false,
                true,
                false,
                null
            )
            // Clears the presenter's position state on the failure path too, so a later run does
            // not see stale values.
            presenter.resetPositionMessage()
        }
    }

    /***
     * 检查offset,执行show流程
     */
    private fun checkOffsetAndShow(
        cardKey: String?,
        packageName: String?,
        offset: Int,
        dataManager: IPermanentManager,
        recyclerView: RecyclerView,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        // Both offset reads use the RecyclerView, so they run on the main thread.
        MainThreadUtils3.instance.runOnMain {
            //获取有效窗口内的offset
            val targetOffset = presenter.getPermanentOffset(recyclerView)
            // Computed from the offset before scrolling and passed to the focus animation, which
            // later passes a matching flag to the callback as startedIsLastItem.
            val startIsByLastItem = presenter.checkOffsetPositionInWindow(
                targetOffset,
                recyclerView
            )
            // Fixed copy of the offset, captured by the posted scroll and by the focus lambdas
            // below.
            val finalTargetOffset: Int = targetOffset

            //执行完自适应计算后，进行立即滚动展示卡片
            recyclerView.post {
                // Posting defers the scroll to a later main-thread pass. The focus step runs only
                // in the scroll's completion lambda and receives both finalTargetOffset and
                // finalTargetOffset plus presenter.position.
                presenter.cardScrollInWindow(
                    finalTargetOffset,
                    recyclerView,
                    true
                ) {
                    //运行获焦
                    presenter.checkCardPositionAndFocusAnim(
                        finalTargetOffset,
                        finalTargetOffset + presenter.position,
                        cardKey,
                        packageName,
                        recyclerView,
                        offset,
                        startIsByLastItem
                    ) { isByScroll, keyboard, startedIsLastItem, firstCard ->
                        //资源展示结束
                        callback?.invoke(
                            isByScroll,
                            keyboard,
                            true,
                            startedIsLastItem,
                            firstCard
                        )
                        // Called after the final callback, so the callback runs before
                        // resetPositionMessage clears the presenter's position.
                        presenter.resetPositionMessage()
                    }
                }
            }
        }
    }

    /**
     * The callback may run twice: once at the start and once at the end. The RecyclerView null
     * check waits until the position request has completed.
     */
    override fun executeAnim(
        cardKey: String?,
        packageName: String?,
        recyclerView: RecyclerView?,
        offset: Int,
        permanentManager: IPermanentManager,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        // The RecyclerView is checked only after this request completes, not when executeAnim is
        // called.
        presenter.requestEndScreenPosition(permanentManager) {
            //位置请求完成后检查资源
            checkResourceValid(
                cardKey,
                packageName,
                offset,
                permanentManager,
                recyclerView,
                callback
            )
        }
    }
}
