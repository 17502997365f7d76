/*
 * Handles card-stack swipe callbacks by toggling the shared StatusParams2.isSwappingCard flag. It
 * clears the SceneCardManager cache when a swipe starts or a card hides, and on a scroll it flips
 * and reports the remembered front card. That card is captured in onCardShown from the adapter
 * given to setAdapter, so both must happen before a scroll for the card to be flipped and tracked
 * with its info.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import com.hihonor.intelligent.feature.scene2.presentation.view.CardContainer
import com.hihonor.servicecore.utils.SPUtils

class StackSwipeListener : CardSwipeListener {

    private var currentCardItemView: CardItemView? = null
    private var adapter: HiBoardStackViewAdapter? = null

    /**
     * Both singletons are fetched lazily on first use through the private getters below.
     */
    private val trackerLazy = lazy { TrackHelper2.getInstance() }

    private val stackManagerLazy = lazy { SceneCardManager.getInstance() }

    override fun onSwipeStart() {
        HiBoardSceneLogger.infoAnimation("StackView swipeCancel")
        StatusParams2.isSwappingCard = false
        stackManager.clearCache()
    }

    override fun onSwipeClearStackView() {

    }

    override fun onCardShown() {
        HiBoardSceneLogger.debugAnimation("StackView swipeStartAnimating")
        // The stack view's first child must be a CardContainer whose first child is a
        // CardItemView; otherwise null is stored and the later flip is skipped.
        currentCardItemView = adapter?.stackView?.getChildAt(0)?.let { cardContainer ->
            (cardContainer as? CardContainer)?.getChildAt(0) as? CardItemView
        }
        StatusParams2.isSwappingCard = true
        SPUtils.save(AppContext.getGlobalContext(), "sp_scene",
            "is_yoyo_guide_show", true)
    }

    override fun doBeforeSwapUp() {

    }

    override fun onCardHidden() {
        HiBoardSceneLogger.debugAnimation("StackView onSwipeAnimateEnd")
        StatusParams2.isSwappingCard = false
        stackManager.clearCache()
    }

    override fun onSwipeRestore() {
        DebugLogUtils.logDebug("StackView swipeCard")
        if (!StatusParams2.isSwappingCard) {
            StatusParams2.isSwappingCard = true
        }
    }

    override fun onCardScrolled(direction: Int, recycleView: RecyclerView) {
        // 1: 向上滑动, 2: 向下滑动
        val gesture = when (direction) {
            1 -> "UP"
            2 -> "DOWN"
            else -> "NULL"
        }
        HiBoardSceneLogger.infoAnimation("StackView swipe card direction: $gesture")
        // Only directions 1 and 2 re-check exposure, but the flip and the tracking below run for
        // any direction.
        if (direction == 1 ||
            direction == 2) {
            CardExposureManager.checkCardExpose(false, "DOWN or UP swipeSwitchCard()")
        }
        dismissCurrentCard()
        // Tracking reads the card that was just flipped, since currentCardItemView is not cleared.
        tracker.trackCardEvent("3", "0",
            currentCardItemView?.cardEntity?.cardInfo)
    }

    fun dismissCurrentCard() {
        currentCardItemView?.cardEntity?.let {
            CardActionHelper.reportCardFlip(it)
            SceneCardManager.getInstance().flipCard(it)
        }
    }

    override fun onSwipeEnd() {

    }

    private val stackManager: SceneCardManager
        get() = stackManagerLazy.value

    private val tracker: TrackHelper2
        get() = trackerLazy.value

    fun setAdapter(adapter: HiBoardStackViewAdapter?) {
        this.adapter = adapter
    }
}
