/*
 * Callbacks for a swiped card stack: swipe start and end, a card shown or hidden, restore,
 * clearing, and scrolling with a direction.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

interface CardSwipeListener {
    fun onSwipeStart()

    fun onSwipeEnd()

    fun onCardShown()

    fun onCardHidden()

    fun doBeforeSwapUp()

    fun onSwipeRestore()

    fun onCardScrolled(direction: Int, recyclerView: RecyclerView)

    fun onSwipeClearStackView()
}
