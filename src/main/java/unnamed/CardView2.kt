/*
 * Card contract: data and width setters default to no-ops, and visibility is required.
 */
package unnamed

interface CardView2 {

    fun setData(data: Any?) {}

    fun setCardWidth(cardWidth: Int?) {}

    val isCardVisible: Boolean
}
