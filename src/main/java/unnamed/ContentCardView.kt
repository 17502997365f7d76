package unnamed

/**
 * A content card's view as its page drives it: its type, its data, whether it draws its own style,
 * whether it shows, and the width it is given.
 */
interface ContentCardView {
    fun getCardType(): String

    fun setData(data: Any?) {
    }

    fun isCustomStyle(): Boolean

    fun isCardVisible(): Boolean = true

    fun setCardWidth(width: Int?) {
    }
}
