package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The multi-scene card use cases' record of the cards that the last response held (restored from
 * after memory was trimmed) and of how many of them each scene service shows (a service counted
 * more than once is "repeated": removing one of its cards does not remove the service's operation
 * card).
 */
class MultiCardOriginManager {
    private val originCards = CopyOnWriteArrayList<CardInfo>()
    private val serviceCounts = ConcurrentHashMap<String, Int>()

    fun getOriginCardList(): List<CardInfo> = originCards.toList()

    fun replaceCardList(cards: List<CardInfo>) {
        originCards.clear()
        originCards.addAll(cards)
    }

    fun removeCard(card: CardInfo) {
        originCards.remove(card)
    }

    fun increment(serviceId: String) {
        serviceCounts.merge(serviceId, 1, Int::plus)
    }

    fun decrement(serviceId: String) {
        serviceCounts.computeIfPresent(serviceId) { _, count -> if (count > 1) count - 1 else null }
    }

    fun isRepeated(serviceId: String): Boolean = (serviceCounts[serviceId] ?: 0) > 1

    fun clearCounts() {
        serviceCounts.clear()
    }
}
