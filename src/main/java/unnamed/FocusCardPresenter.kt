/*
 * Locates a card by id, checks that the list and the helper's position are usable, then scrolls
 * the RecyclerView and runs the focus animation through the helper from focusHelper(). Control
 * flows executeAnim → locateFocusPosition → checkResourceValid → scrollToFocus. The callback gets
 * four booleans and a view. Failure paths report (false, false, true, false, null).
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

class FocusCardPresenter: CardControllerBase<CardFocusAnimator2>(CardFocusAnimator2()) {

    /**
     * 资源验证并滚动卡片
     */
    fun checkResourceValid(position: Int,
                           cardId: String?,
                           cardName: String?,
                           bottomSpace: Int,
                           recyclerView: RecyclerView?,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?) {
        // The null-list and unset-position failures also reset the helper's position message.
        if (recyclerView == null) {
            Logger.i(logTag(), "checkResourceValid recyclerView is null")
            callback?.invoke(false, false, true, false, null)
            focusHelper().resetPositionMessage()
        } else if (focusHelper().isPositionUnset) {
            Logger.i(logTag(), "checkResourceValid position is -1")
            callback?.invoke(false, false, true, false, null)
            focusHelper().resetPositionMessage()
        } else {
            // The callback fires once here with (true, false, false, false, null) before
            // scrolling, and again later with the animation's result.
            callback?.invoke(true, false, false, false, null)
            scrollToFocus(
                //该卡片的位置
                position,
                //卡片ID
                cardId,
                //卡片名称
                cardName,
                //底部的空间
                bottomSpace,
                //列表
                recyclerView,
                //回调
                callback
            )
        }
    }

    /**
     * 根据卡片ID定位并聚焦卡片
     */
    override fun executeAnim(
        cardId: String?,
        cardName: String?,
        recyclerView: RecyclerView?,
        offset: Int,
        permanentManager: IPermanentManager,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        //通过卡片ID找到其在列表中的位置
        focusHelper().locateFocusPosition(cardId, permanentManager) {
            //所在的位置
            if (it == -1) {
                // -1 means the card id was not found; the list is not touched and the position
                // message is not reset on this path.
                Logger.i(logTag(), "getFocusPositionByCardId position fail $it")
                //回调
                callback?.invoke(false, false, true, false, null)
            } else {
                //资源进行验证
                checkResourceValid(it,
                    //卡片ID
                    cardId,
                    cardName,
                    //底部的空间
                    offset,
                    //列表
                    recyclerView,
                    //回调
                    callback
                )
            }
        }
    }

    private fun scrollToFocus(
        position: Int,
        cardId: String?,
        cardName: String?,
        bottomSpace: Int,
        recyclerView: RecyclerView,
        callback: ((Boolean, Boolean, Boolean, Boolean, View?) -> Unit)?
    ) {
        // Offset and screen checks run on the main thread; post then queues the scroll behind work
        // already pending on the view.
        MainThreadUtils.runOnMain {
            val oldOffset = focusHelper().getPermanentOffset(recyclerView)
            val ifLowerScreen = focusHelper().checkOffsetPositionInWindow(oldOffset, recyclerView)
            val targetPosition = position
            recyclerView.post {
                focusHelper().cardScrollInWindow(oldOffset, recyclerView) {
                    // The target index is the permanent offset plus the card's position, e.g.
                    // offset 2 and position 5 give 7.
                    focusHelper().checkCardPositionAndFocusAnim(oldOffset, oldOffset + targetPosition, cardId, cardName, recyclerView,
                        bottomSpace, ifLowerScreen, callback = {
                            dismissKeyboardCard, animEnd, showBounds, cardItemBottom ->
                            callback?.invoke(dismissKeyboardCard, animEnd, true, showBounds, cardItemBottom)
                            if (!animEnd) {
                                // When the animation did not finish, a reset of the card item
                                // status is scheduled. The position message is reset in both
                                // cases.
                                focusHelper().scheduleResetCardItemStatus(recyclerView, cardId)
                            }
                            focusHelper().resetPositionMessage()
                        })
                }
            }
        }
    }
}
