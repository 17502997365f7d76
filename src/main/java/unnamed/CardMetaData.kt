/*
 * Pairs a card's background value with its border and compares the two by value.
 */
package unnamed

data class CardMetaData(val cardBackground: Int, val cardBorder: CardBorder)
