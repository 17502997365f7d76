/*
 * Declares a suspending contract for a card display: registering an IDisplayCardChangeListener,
 * adding one or many CardInfo cards, removing, updating, dismissing, counting cards and checking
 * whether one is displayed.
 */
package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener

interface CardDisplayService {
    suspend fun registerCardChangeListener(listener: IDisplayCardChangeListener)

    suspend fun addCard(card: CardInfo): Boolean

    suspend fun addCards(cards: List<CardInfo>): Int

    suspend fun removeCard(card: CardInfo): Boolean

    suspend fun updateCard(card: CardInfo): Boolean

    suspend fun dismissCard(card: CardInfo): Boolean?

    suspend fun getCardCount(): Int?

    suspend fun isCardDisplayed(card: CardInfo): Boolean
}
