/*
 * Locates a card's position, checks that the list and the animator's stored position are usable,
 * then scrolls the card into view on the main thread and runs the focus animation. executeAnim
 * starts the chain, checkResourceValid gates it, and performFocusWithScroll does the scroll and
 * the animation. The callback can fire twice: first a preliminary call with its third flag false,
 * just before scrolling, then a final call with that flag true. Each failure path calls it once,
 * with the third flag true.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

/** 处理卡片聚焦动画和滚动定位的控制器 */
class CardFocusController : CardControllerBase<CardFocusAnimator2>(CardFocusAnimator2()) {
    /**
     * 校验聚焦资源是否有效
     *
     * @param position 聚焦位置
     * @param recyclerView RecyclerView实例
     * @param callback 聚焦结果回调
     */
    private fun checkResourceValid(
        position: Int,
        cardId: String?,
        cardType: String?,
        offset: Int,
        recyclerView: RecyclerView?,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        when {
            recyclerView != null -> {
                // The animator's own position state is checked here, separately from the position
                // argument. Both failure branches reset that state so a stale value does not carry
                // into the next request.
                when (focusAnimator.isPositionUnset) {
                    true -> {
                        Logger.i(tag, "checkResourceValid position is -1")
                        callback?.invoke(false, false, true, false, null)
                        focusAnimator.resetPositionMessage()
                    }

                    else -> {
                        callback?.invoke(true, false, false, false, null)
                        performFocusWithScroll(position, cardId, cardType, offset, recyclerView, callback)
                    }
                }
            }
            else -> {
                Logger.i(tag, "checkResourceValid recyclerView is null")
                callback?.invoke(false, false, true, false, null)
                focusAnimator.resetPositionMessage()
            }
        }
    }


    /**
     * 聚焦指定卡片
     *
     * @param cardId 卡片ID
     * @param recyclerView RecyclerView实例
     * @param callback 聚焦结果回调
     */
    override fun executeAnim(
        cardId: String?,
        cardType: String?,
        recyclerView: RecyclerView?,
        offset: Int,
        permanentManager: IPermanentManager,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        focusAnimator.locateFocusPosition(cardId, permanentManager) { position ->
            when (position) {
                -1 -> {
                    Logger.i(tag, "getFocusPositionByCardId position fail $position")
                    callback?.invoke(false, false, true, false, null)
                }

                else -> {
                    checkResourceValid(position, cardId, cardType, offset, recyclerView, callback)
                }
            }
        }
    }

    /**
     * 执行聚焦与滚动操作，确保卡片可见后再触发动画
     *
     * @param position 卡片位置
     * @param cardId 卡片ID
     * @param recyclerView RecyclerView实例
     * @param callback 聚焦结果回调
     */
    private fun performFocusWithScroll(
        position: Int,
        cardId: String?,
        cardType: String?,
        offset: Int,
        recyclerView: RecyclerView,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        runOnMain {
            // 计算当前中心位置
            val centerPosition = focusAnimator.getPermanentOffset(recyclerView)
            // 检查卡片是否在视窗内
            val isVisible = focusAnimator.checkOffsetPositionInWindow(centerPosition, recyclerView)
            // isVisible is measured before this post, so it describes the list before
            // cardScrollInWindow moves it.
            recyclerView.post {
                focusAnimator.cardScrollInWindow(centerPosition, recyclerView) {
                    // The target index is the card's position shifted by the center offset; for
                    // example, position 2 with centerPosition 3 gives 5.
                    focusAnimator.checkCardPositionAndFocusAnim(
                        centerPosition, position + centerPosition,
                        cardId, cardType,
                        recyclerView, offset, isVisible
                    ) { focusEnterResult, focusExitResult, focusAnimResult, focusView ->
                        callback?.invoke(focusEnterResult, focusExitResult, true, focusAnimResult, focusView)
                        // 聚焦后数据标记重置
                        focusAnimator.resetPositionMessage()
                    }
                }
            }
        }
    }
}
