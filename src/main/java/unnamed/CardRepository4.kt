/*
 * Declares suspending operations to store, query and count card records, one at a time or in bulk,
 * and to register a listener for changes to displayed cards. Callers must run in a coroutine.
 */
package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener

interface CardRepository4 {
    suspend fun queryCards(
        cards: List<CardInfo?>,
        queryType: String,
        cardIds: ArrayList<String>
    ): CardsResponse?

    suspend fun saveCard(cardInfo: CardInfo): Boolean
    suspend fun updateCard(cardInfo: CardInfo): Boolean
    suspend fun deleteCard(cardInfo: CardInfo): Boolean
    suspend fun countCards(cardType: List<CardInfo?>): Int
    suspend fun saveCards(cardList: ArrayList<CardInfo>): Boolean
    /**
     * Unlike the other writes, this returns nothing, so callers get no success flag.
     */
    suspend fun removeCards(params: List<CardInfo?>)
    suspend fun updateCards(params: ArrayList<CardInfo>): Boolean
    suspend fun registerDisplayListener(listener: IDisplayCardChangeListener)
}
