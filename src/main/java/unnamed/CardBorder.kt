/*
 * Holds a card's fill value and its border width in dp.
 */
package unnamed

data class CardBorder(val cardFill:Int,val borderDp:Int)
