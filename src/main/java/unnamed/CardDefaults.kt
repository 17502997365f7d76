/*
 * Always returns null; no default card is ever built.
 */
package unnamed

object CardDefaults {
    fun getDefaultCard(): CardModel? {
        val card: CardModel? = null
        return card
    }
}
