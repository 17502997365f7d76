/*
 * Scrolls to the permanent card and then loads it with a focus animation, reporting the outcome
 * through a five-flag callback. executeAnim first asks the card helper to scroll to the start
 * screen. Only after that does it run checkResourceValid. That check either gives up at once when
 * there is no container, or hands off to loadCardOnView. loadCardOnView works on the main thread:
 * it reads the card's offset, posts a scroll into the window, then runs the helper's position
 * check and focus animation. Every path ends by resetting the helper's position message.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

/**
 * Shares its card helper with the base class, which is built around a CardFocusAnimator3.
 */
class CheckedCardLoader : CardControllerBase<CardFocusAnimator3>(CardFocusAnimator3()) {

    fun checkResourceValid(
        resourceUri: String?,
        cardName: String?,
        totalPriority: Int,
        rvContainer: RecyclerView?,
        callBack: ((isLoadSuccess: Boolean, isHighWeightCard: Boolean, isNeedUpdateDatabase: Boolean, isCheckResultValid: Boolean, res: View?) -> Unit)?
    ) {
        // also returns the container itself, so the elvis branch below runs only when rvContainer
        // is null, whatever the block does.
        rvContainer?.also {
            // Sends an all-false report with no view before loading starts; loadCardOnView later
            // reports again, so a caller with a container receives two callbacks.
            callBack?.invoke(
                false,
                false,
                false,
                false,
                null
            )
            loadCardOnView(
                resourceUri,
                cardName,
                totalPriority, it, callBack
            )
        } ?: let {
            Logger.i(tag, "checkResourceValid recyclerView is null")
            // With no container, only isNeedUpdateDatabase is reported as true.
            callBack?.invoke(false, false, true, false, null)
            // Clears the helper's position message, as the loading path also does after its final
            // callback.
            super.getCardHelper().resetPositionMessage()
        }
    }

    override fun executeAnim(
        resourceUri: String?,
        cardName: String?,
        rvContainer: RecyclerView?,
        totalPriority: Int,
        permanentManager: IPermanentManager,
        callBack: ((isLoadSuccess: Boolean, isHighWeightCard: Boolean, isNeedUpdateDatabase: Boolean, isCheckResultValid: Boolean, res: View?) -> Unit)?
    ) {
        // The check runs in the completion block, so it sees the list after the scroll to the
        // start screen.
        super.getCardHelper().scrollToStartScreen(permanentManager) {
            checkResourceValid(resourceUri, cardName, totalPriority, rvContainer, callBack)
        }
    }

    /**
     * 加载卡片并且更新UI界面展示
     * @param resourceUri 永久卡URI
     * @param cardName 卡名称
     * @param totalPriority 总体优先级
     * @param rvContainer 卡片容器
     * @param callBack 回调结果
     */
    fun loadCardOnView(
        resourceUri: String?,
        cardName: String?,
        totalPriority: Int,
        rvContainer: RecyclerView,
        callBack: ((isLoadSuccess: Boolean, isHighWeightCard: Boolean, isNeedUpdateDatabase: Boolean, isCheckResultValid: Boolean, res: View?) -> Unit)?
    ) {
        // Reads RecyclerView layout state, so it is moved onto the main thread.
        MainThreadUtils3.instance.runOnMain {
            // Position and isInWindow are taken before the posted scroll, so isInWindow reflects
            // where the card was before it moved.
            val position = super.getCardHelper().getPermanentOffset(rvContainer, false, true)
            val isInWindow =
                super.getCardHelper().checkOffsetPositionInWindow(position, rvContainer)
            // Defers the scroll to the container's message queue rather than running it inline.
            rvContainer.post {
                super.getCardHelper().cardScrollInWindow(
                    position,
                    rvContainer,
                ) {
                    // Receives both the raw offset and that offset plus the helper's position; the
                    // four-value result is widened to five by fixing isNeedUpdateDatabase to true.
                    super.getCardHelper().checkCardPositionAndFocusAnim(
                        position,
                        position + super.getCardHelper().position,
                        resourceUri,
                        cardName,
                        rvContainer,
                        totalPriority,
                        isInWindow
                    ) { isLoadSuccess, isHighWeightCard, isCheckResultValid, res ->
                        callBack?.invoke(
                            isLoadSuccess,
                            isHighWeightCard,
                            true,
                            isCheckResultValid,
                            res
                        )
                        // Runs after the caller's callback has returned.
                        super.getCardHelper().resetPositionMessage()
                    }
                }
            }
        }
    }
}
