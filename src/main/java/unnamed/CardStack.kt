package unnamed

import com.hihonor.assistant.cardstack.ICardStackChangeListener

interface CardStack {
    /** Requests the cards: at once when [expanded], else at most once a second. */
    fun setExpanded(expanded: Boolean)
    suspend fun refresh()
    fun getCardInfo(): ItemRepository
    fun addListener(dataListener: ICardStackChangeListener)
}
