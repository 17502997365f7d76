package unnamed

import android.view.View
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.servicecore.utils.Logger

/**
 * The multi-scene card stack's measured positions, kept in FloorHeightConfig for the state
 * animations: the top card's top (cardTopY), the lowest laid-out card's top and height
 * (lastCardTopY, lastCardHeight) and that card's bottom, where the collapsed stack ends
 * (collapsedY). Zero means not measured: the states measure again when they read zero.
 */
object CardCacheHolder {
    private const val TAG = "CardCacheHolder"

    /** Measures what is not known yet. */
    fun prepare() {
        if (FloorHeightConfig.collapsedY == 0 || FloorHeightConfig.lastCardTopY == 0) {
            measure()
        }
    }

    /** Measures again from the stack as it is laid out now. */
    fun update() {
        measure()
    }

    /** Forgets the measured positions and measures again (the floor's height changed). */
    fun clearCache() {
        reset()
        measure()
    }

    /** Forgets the measured positions: the cards changed, so the next reader measures again. */
    fun clear() {
        reset()
    }

    /** After cards left an open stack: measures again once the stack has laid out. */
    fun refresh() {
        reset()
        CardListAdapter.getStackView()?.post { measure() }
    }

    private fun reset() {
        FloorHeightConfig.cardTopY = 0
        FloorHeightConfig.lastCardTopY = 0
        FloorHeightConfig.lastCardHeight = 0
        FloorHeightConfig.collapsedY = 0
    }

    private fun measure() {
        val stackView = CardListAdapter.getStackView() ?: return
        val cards = (0 until stackView.childCount).map { stackView.getChildAt(it) }
            .filter { it.visibility == View.VISIBLE && it.height > 0 }
        if (cards.isEmpty()) {
            return
        }
        val topCard = cards.minByOrNull { it.y } ?: return
        val lastCard = cards.maxByOrNull { it.y } ?: return
        FloorHeightConfig.cardTopY = topCard.y.toInt()
        FloorHeightConfig.lastCardTopY = lastCard.y.toInt()
        FloorHeightConfig.lastCardHeight = lastCard.height
        FloorHeightConfig.collapsedY = lastCard.y.toInt() + lastCard.height
        Logger.d(
            TAG, "measure cardTopY=%s lastCardTopY=%s lastCardHeight=%s collapsedY=%s",
            FloorHeightConfig.cardTopY, FloorHeightConfig.lastCardTopY,
            FloorHeightConfig.lastCardHeight, FloorHeightConfig.collapsedY
        )
    }
}
