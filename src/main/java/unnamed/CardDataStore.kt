package unnamed

import com.hihonor.intelligent.iconservicecard.model.AppIconUrl

/**
 * Storage contract for ServiceCard and AppIconUrl lists. Every member suspends, so callers must
 * run in a coroutine or another suspend function.
 */
interface CardDataStore {

    suspend fun getAllCards(): List<ServiceCard>

    suspend fun getActiveCards(): List<ServiceCard>

    suspend fun getCachedCards(): List<ServiceCard>

    suspend fun getRecentCards(): List<ServiceCard>

    suspend fun getVisibleCards(): List<ServiceCard>

    suspend fun getPinnedCards(): List<ServiceCard>

    suspend fun getSortedCards(): List<ServiceCard>

    suspend fun getIconUrls(): List<AppIconUrl>

    suspend fun getLatestSessionId(): String?

    suspend fun saveCard(card: ServiceCard)

    suspend fun saveCards(cards: List<ServiceCard>)

    suspend fun saveIconUrls(urls: List<AppIconUrl>)

    suspend fun updateCard(card: ServiceCard)

    suspend fun updateCards(cards: List<ServiceCard>)

    suspend fun insertCards(cards: List<ServiceCard>)

    /**
     * Looks up by key string, while removeCard takes the whole card.
     */
    suspend fun hasCard(cardKey: String): Boolean

    suspend fun containsAllCards(cards: List<ServiceCard>): Boolean

    suspend fun removeCard(card: ServiceCard)

    suspend fun removeCardByKey(cardKey: String)

    suspend fun deleteCards(cards: List<ServiceCard>)

    suspend fun replaceCards(cards: List<ServiceCard>)

    suspend fun refreshCards()

    suspend fun clearCards()

    suspend fun clearIconUrls()

    suspend fun flushCards()

    suspend fun resetCards()

    suspend fun trimCards()

    suspend fun deleteExpiredCards()

    suspend fun markCardRead(card: ServiceCard)

    suspend fun markCardsRead(cards: List<ServiceCard>)

    suspend fun markAllRead()

    suspend fun loadCards(): List<ServiceCard>

}
