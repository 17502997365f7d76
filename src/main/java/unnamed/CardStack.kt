package unnamed

import com.hihonor.assistant.cardstack.ICardStackChangeListener

interface CardStack {
    fun getCardInfo(expanded: Boolean = false)
    suspend fun refresh()
    fun getItemRepository(): ItemRepository
    fun addListener(dataListener: ICardStackChangeListener)
}
