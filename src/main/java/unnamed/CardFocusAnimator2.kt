/*
 * Plays a focus animation on the card item that matches a previous card id, finds a card's
 * position through IPermanentManager, and later restores that card's opacity. The focus result
 * goes to the caller through a callback with three flags and the item view. locateFocusPosition
 * writes the inherited position and offsetDown fields before calling onFinished.
 * scheduleResetCardItemStatus uses the inherited mainHandler to run the reset after a delay. The
 * reset searches the visible children first and then the layout manager's cached views through
 * CardCacheViewListener.
 */
package unnamed

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.servicecore.utils.Logger

class CardFocusAnimator2 : CardFocusScrollHelper() {

    /**
     * 复原卡片动效
     */
    private fun resetCardItemStatus(
        cardId: String?,
        recyclerView: RecyclerView
    ) {
        // apply returns the non-null view, so the run block after ?: executes only when no visible
        // child matched. The cached views are searched only if the layout manager is a
        // CustomStaggeredLayoutManager; with any other layout manager nothing is reset.
        Logger.i(
            tag,
            "cardFocusAnim resetCardIdItemStatus cardId $cardId"
        )
        // 优先获取可见item
        recyclerView.children
            .firstOrNull { view ->
                val holderView = view.isCard()
                // 没有holder不做复原
                return@firstOrNull holderView
                        && !cardId.isNullOrEmpty()
                        && ((view.viewTag() as? IPermanent)?.cardId() == cardId)
            }?.apply {
                alpha = 1F
            } ?: kotlin.run {
            // 再获取缓存item
            (recyclerView.layoutManager as? CustomStaggeredLayoutManager)
                ?.resetCacheViewStatus(
                    recyclerView,
                    CardCacheViewListener(this, cardId)
                )
        }
    }

    /**
     * Animates only a card view whose id equals prevCardId. On completion or cancel the callback
     * gets (false, true, true, itemView); in every other case it is called at once with (false,
     * false, true, itemView). A null block is skipped.
     */
    override fun performFocusAnim(
        itemView: View,
        prevCardId: String?,
        nextCardId: String?,
        block: (
            (
            isSwitchSameCard: Boolean,
            isSwitchByInnerScroll: Boolean,
            isSwitchByOutScroll: Boolean,
            itemView: View?
        ) -> Unit
        )?,
    ) {
        // A missing tag or card id is compared as "", which can never equal the non-empty
        // prevCardId this check requires.
        if (itemView.isCard()
            && !prevCardId.isNullOrEmpty()
            && (((itemView.viewTag() as? IPermanent)?.cardId() ?: "") == prevCardId)
        ) {
            FocusAnimationHelper.playAddItemFocus(itemView, object : AnimationCallback {
                override fun onAnimateComplete() {
                    Logger.i(
                        tag,
                        "cardFocusAnim onAnimateComplete"
                    )
                    block?.invoke(false, true, true, itemView)
                }

                override fun onAnimateCancel() {
                    Logger.i(
                        tag,
                        "cardFocusAnim onAnimateCancel"
                    )
                    block?.invoke(false, true, true, itemView)
                    // On cancel the view may have stopped mid-animation, so alpha and both scales
                    // are forced back to 1 to keep it from staying faded or shrunk.
                    if (itemView.alpha != 1F) {
                        itemView.alpha = 1F
                    }
                    if (itemView.scaleX != 1F) {
                        itemView.scaleX = 1F
                    }
                    if (itemView.scaleY != 1F) {
                        itemView.scaleY = 1F
                    }
                }

                override fun onAnimationStart() {
                    Logger.i(
                        tag,
                        "cardFocusAnim onAnimationStart"
                    )
                }
            })
            return
        }
        Logger.i(
            tag,
            "cardFocusAnim  cardId $prevCardId itemView ${(itemView.viewTag() as? IPermanent)?.cardId()}"
        )
        // This is reached when the view is not a card, prevCardId is null or empty, or the ids
        // differ.
        block?.invoke(false, false, true, itemView)
    }

    fun locateFocusPosition(
        prevCardId: String?,
        permanentManager: IPermanentManager,
        onFinished: (position: Int) -> Unit
    ) {
        // -1 tells the caller that there is no card position to scroll to.
        if (prevCardId.isNullOrEmpty()) {
            // 若卡片id为空，则正常取焦
            onFinished(-1)
        } else {
            // 若能取到卡片id，则滚动定位卡片
            permanentManager.getPositionByCardId(
                prevCardId
            ) { position: Int, upOffsetPosition: Int, downOffsetPosition: Int ->
                Logger.i(
                    tag,
                    "getFocusPositionByCard position $position, upOffsetPosition $upOffsetPosition"
                )
                // The position is kept in the inherited field so that later scroll logic can read
                // it, and that same value is passed to onFinished.
                this.position = position
                this.offsetDown = upOffsetPosition
                onFinished(this.position)
            }
        }
    }

    fun scheduleResetCardItemStatus(
        recyclerView: RecyclerView,
        prevCardId: String?
    ): Boolean {
        // Runs the reset 200 ms later on mainHandler. It returns Handler.postDelayed's result,
        // which is false when the message could not be queued, for example if the looper is
        // quitting.
        return mainHandler.postDelayed(
            {
                resetCardItemStatus(prevCardId, recyclerView)
            },
            200L
        )
    }
}
