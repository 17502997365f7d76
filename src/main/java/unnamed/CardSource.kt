/*
 * Card lookup contract: ready and pending lists, plus a unique set.
 */
package unnamed

interface CardSource {
    fun getReadyCards(): List<CardItem>
    fun getPendingCards(): List<CardItem>
    fun getUniqueCards(): Set<CardItem>
}
