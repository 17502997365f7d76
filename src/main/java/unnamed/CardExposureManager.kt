/*
 * Works out which scene cards are on screen and turns changes in that set into visible and gone
 * events. checkCardExpose picks the current card list from the panel state: the first adapter card
 * when closed, each sufficiently visible stack child when open, and nothing otherwise. It compares
 * that list by card id against one shared cache, then applies ends before starts. Only
 * onExposeStart and onExposeEnd change the cache, so it holds the cards last reported visible and
 * not yet reported gone. Both lazies use LazyThreadSafetyMode.NONE, which gives no
 * synchronisation, so every call must stay on one thread.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import com.hihonor.intelligent.feature.scene2.presentation.view.CardContainer

object CardExposureManager : CardExposeChecker2 {

    /**
     * One shared immutable empty list, returned for every case where nothing counts as exposed.
     */
    private val emptyCards = lazy(LazyThreadSafetyMode.NONE) { emptyList<CardExposeItem>() }

    /**
     * Cache of cards started and not yet ended; getCachedCards hands out this mutable list itself.
     */
    private val cards =
        lazy(LazyThreadSafetyMode.NONE) { mutableListOf<CardExposeItem>() }

    /**
     * The cardId argument is only logged and has no effect on the result.
     */
    override fun checkCardExpose(checkExposed: Boolean, cardId: String) {
        LogUtil.debug(
            "%s checkCardExpose\uff1a%s", "HIBOARD_SCENE_EXPOSURE", cardId
        )
        val currentExposeCards = getCurrentExposeCards()
        // Both diffs are computed against the cache before onExposeEnd changes it. Ends are then
        // applied before starts. With checkExposed true, every cached card ends and none start,
        // which empties the cache.
        val startExposeCards = getStartExposeCards(currentExposeCards, checkExposed)
        onExposeEnd(getEndExposeCards(currentExposeCards, checkExposed))
        onExposeStart(startExposeCards)
    }

    /**
     * The parent of the stack view is the visibility gate. No stack view, a parent that is not a
     * View, or a parent failing shouldExpose all give the empty list. Otherwise the result holds
     * at most one item: the first adapter entry's card view, and only when it has a card entity.
     */
    fun getCloseExposeCards(): List<CardExposeItem> {
        val stateView = (CardListAdapter.getStackView()?.parent as? View) ?: return getEmptyCards()
        if (!shouldExpose(stateView)) {
            LogUtil.debug(
                "%s getCloseExposeCards SceneContainer not expose",
                "HIBOARD_SCENE_EXPOSURE"
            )
            return getEmptyCards()
        }
        val list = ArrayList<CardExposeItem>()
        val cardView = SceneManager.currentSceneState.getAdapterList()
            .firstOrNull()
            ?.obtainCardItemView()
        if (cardView != null) {
            cardView.cardEntity?.let {
                val exposeItem = CardExposeItem(it.getCardId(), cardView)
                list.add(exposeItem)
                LogUtil.debug(
                    "%s getCloseExposeCards master cardId=%s", "HIBOARD_SCENE_EXPOSURE",
                    exposeItem.cardId
                )
            }
        }
        return list
    }

    /**
     * The result depends only on SceneManager.stateCode; states other than CLOSE and OPEN give an
     * empty list.
     */
    fun getCurrentExposeCards(): List<CardExposeItem> {
        val panelAction = SceneManager.stateCode
        LogUtil.debug(
            "%s getCurrentExposeCards stateCode=%s", "HIBOARD_SCENE_EXPOSURE",
            panelAction
        )
        return when (panelAction) {
            PanelAction.CLOSE -> getCloseExposeCards()
            PanelAction.OPEN -> getOpenExposeCards()
            else -> getDefaultExposeCards()
        }
    }

    fun getDefaultExposeCards(): List<CardExposeItem> = getEmptyCards()

    /**
     * Only direct children of the stack view are checked. A child counts when it passes
     * shouldExpose, is a CardContainer, has a CardItemView as its first child, and that view has a
     * card entity; any other child is skipped.
     */
    fun getOpenExposeCards(): List<CardExposeItem> {
        val stateView = CardListAdapter.getStackView() ?: return getEmptyCards()
        val list = ArrayList<CardExposeItem>()
        for (child in stateView.children) {
            if (shouldExpose(child)) {
                val cardView = (child as? CardContainer)
                    ?.getChildAt(0) as? CardItemView
                cardView?.cardEntity?.let {
                    val exposeItem = CardExposeItem(it.getCardId(), cardView)
                    list.add(exposeItem)
                    LogUtil.debug(
                        "%s getOpenExposeCards cardId=%s", "HIBOARD_SCENE_EXPOSURE",
                        exposeItem.cardId
                    )
                }
            }
        }
        return list
    }

    fun getEmptyCards(): List<CardExposeItem> = emptyCards.value

    fun getCachedCards(): MutableList<CardExposeItem> = cards.value

    /**
     * Returns current cards whose ids are not cached. Example: cache {A, B} and current {B, C}
     * give starts [C], and getEndExposeCards gives ends [A].
     */
    fun getStartExposeCards(
        currentCards: List<CardExposeItem>,
        endAll: Boolean
    ): List<CardExposeItem> {
        val prevCards = getCachedCards().toList()
        if (endAll) {
            return emptyList()
        }
        val changedCards = ArrayList<CardExposeItem>()
        for (exposeItem in currentCards) {
            val match = prevCards.find {
                it.cardId == exposeItem.cardId
            }
            if (match == null) {
                changedCards.add(exposeItem)
                LogUtil.debug(
                    "%s getStartExposeCards cardId=%s", "HIBOARD_SCENE_EXPOSURE",
                    exposeItem.cardId
                )
            }
        }
        return changedCards
    }

    /**
     * Returns cached cards whose ids are missing from the current list; with endAll it returns the
     * whole cache.
     */
    fun getEndExposeCards(
        currentCards: List<CardExposeItem>,
        endAll: Boolean
    ): List<CardExposeItem> {
        // The copy keeps the returned list intact after onExposeEnd removes the same items from
        // the cache, so its loop still visits every ended card.
        val cachedCards = getCachedCards().toList()
        if (endAll) {
            return cachedCards
        }
        val changedCards = ArrayList<CardExposeItem>()
        for (exposeItem in cachedCards) {
            val match = currentCards.find {
                it.cardId == exposeItem.cardId
            }
            if (match == null) {
                changedCards.add(exposeItem)
                LogUtil.debug(
                    "%s getEndExposeCards cardId=%s", "HIBOARD_SCENE_EXPOSURE",
                    exposeItem.cardId
                )
            }
        }
        return changedCards
    }

    fun onExposeEnd(list: List<CardExposeItem>) {
        val cachedCards = getCachedCards()
        // CardExposeItem has identity equality, so removeAll only works because ends always come
        // from the cache itself.
        cachedCards.removeAll(list)
        for (exposeItem in list) {
            exposeItem.cardView?.let { SceneExposureTracker.handleToGone(it) }
        }
        // Runs after every end batch, including an empty one.
        CardExposureTracker.getInstance().reportAllExposures()
    }

    fun onExposeStart(list: List<CardExposeItem>) {
        val cachedCards = getCachedCards()
        cachedCards.addAll(list)
        for (exposeItem in list) {
            exposeItem.cardView?.let { SceneExposureTracker.handleToVisible(it) }
        }
    }

    /**
     * A view fails when it is not VISIBLE, not attached to a window, or getLocalVisibleRect
     * reports no visible part.
     */
    fun shouldExpose(view: View): Boolean {
        val isVisible = view.visibility == View.VISIBLE
        val isAttachToWindow = ViewCompat.isAttachedToWindow(view)
        val rect = Rect()
        val localVisibleResult = view.getLocalVisibleRect(rect)
        LogUtil.debug(
            "%s shouldExpose isVisible=%s isAttachToWindow=%s getLocalVisibleResult=%s", "HIBOARD_SCENE_EXPOSURE",
            isVisible, isAttachToWindow, localVisibleResult
        )
        if (!(isVisible && isAttachToWindow && localVisibleResult)) {
            return false
        }
        val top = rect.top
        val bottom = rect.bottom
        val delta = bottom - top
        // A view counts only when at least half of its own height, capped at half the screen
        // height, is visible. A fully visible card therefore always counts.
        val threshHold = minOf(ScreenUtil.getScreenHeight() * 0.5, view.height * 0.5)
        LogUtil.debug(
            "%s shouldExpose top=%s bottom=%s delta=%s threshHold=%s", "HIBOARD_SCENE_EXPOSURE",
            top, bottom, delta, threshHold
        )
        // Example: screen height 2000 and view height 400 give a threshold of min(1000, 200) =
        // 200. A visible rect from 250 to 400 gives 150, so the view fails.
        return delta >= threshHold
    }

    /**
     * A plain class, not a data class, so equality is by reference; the diffs match items by
     * cardId explicitly.
     */
    class CardExposeItem(val cardId: String, val cardView: CardItemView?)
}
