package unnamed

/**
 * A content card's view as its page drives it: its type, whether it draws its own style, and, as
 * the card view (CardView2) the health page binds, its data, whether it shows and its width.
 */
interface ContentCardView : CardView2 {
    fun getCardType(): String

    fun isCustomStyle(): Boolean

    override val isCardVisible: Boolean
        get() = true
}
