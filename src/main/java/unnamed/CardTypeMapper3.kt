/*
 * Maps integer codes to categories: 1 through 9 give 1, 102 gives 2, 101 gives 3, and anything
 * else gives -1.
 */
package unnamed

object CardTypeMapper3 {

    fun toCardCategory(cardType: Any): Int {
        // cardType is Any, so matching uses equals against Int literals; a Long 1L or a String "1"
        // falls through to -1.
        return when (cardType) {
            1 -> 1
            102 -> 2
            101 -> 3
            4, 3, 9, 2, 8, 7, 5, 6 -> 1
            else -> -1
        }
    }
}
