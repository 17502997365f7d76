/*
 * Callback that receives the updated card list; its entries may be null.
 */
package unnamed

interface CardsUpdateListener {
    fun onCardsUpdated(cards: MutableList<SearchDefaultWord?>)
}
