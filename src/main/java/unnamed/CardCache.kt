package unnamed

import android.view.ViewGroup
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.CardObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The service cards' views and data by card key (service id and card id), so that a card that
 * shows again reuses its view. Releasing a card forgets it; with [detach] its view also leaves
 * the parent that holds it.
 */
object CardCache {
    private val cards = ConcurrentHashMap<String, CardObject>()

    fun get(cardKey: String?): CardObject? = cardKey?.let { cards[it] }

    fun getAll(): Map<String, CardObject> = HashMap(cards)

    fun contains(cardKey: String?): Boolean = cardKey != null && cards.containsKey(cardKey)

    fun put(cardKey: String, cardObject: CardObject) {
        cards[cardKey] = cardObject
    }

    fun release(cardKey: String?, detach: Boolean) {
        val removed = cardKey?.let { cards.remove(it) } ?: return
        if (detach) detachView(removed)
    }

    fun clear(detach: Boolean) {
        if (detach) cards.values.forEach(::detachView)
        cards.clear()
    }

    private fun detachView(cardObject: CardObject) {
        val view = cardObject.view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
