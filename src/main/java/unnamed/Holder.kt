package unnamed

import android.view.View

/**
 * The main page's card item views: a card container tags itself with its permanent card
 * (view_tag_permanent), and its card view is the content whose children the card draws.
 */
object Holder {
    fun hasHolder(view: View): Boolean = view.isCard()

    /** The permanent card that the item view holds, or null. */
    fun findHolder(view: View): Any? = view.viewTag()

    fun isCardContent(view: View): Boolean = view is CardView3
}
