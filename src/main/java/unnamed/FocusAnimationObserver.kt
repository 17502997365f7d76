package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells the main page whether its card list is moving to a focused card: animating while the list
 * scrolls, done when it comes to rest.
 */
class FocusAnimationObserver(
    private val owner: LifecycleOwner,
    private val recyclerView: RecyclerView?,
    private val onAnimating: (Boolean) -> Unit,
) {
    fun register() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onAnimating(newState != RecyclerView.SCROLL_STATE_IDLE)
            }
        })
    }
}
