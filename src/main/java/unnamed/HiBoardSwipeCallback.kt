/*
 * Passes drag and swipe events from a left/right ItemTouchCallback to a CardSwipeListener. On a
 * left move it refreshes the stack adapter and asks its view model to load cards when cardCount is
 * 2 or less.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter

internal class HiBoardSwipeCallback : ItemTouchCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    var adapter: HiBoardStackViewAdapter? = null
    var listener: CardSwipeListener? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Nothing happens without an adapter, on a right move, or when the stack view cannot
        // scroll back.
        if (direction == ItemTouchHelper.LEFT) {
            adapter?.let { adapter ->
                adapter.stackView?.takeIf { it.canScrollBack() }?.let { view ->
                    if (adapter.cardCount <= 2) {
                        adapter.viewModel.loadCards()
                    }
                    adapter.notifyDataSetChanged()
                    listener?.onSwipeEnd()
                }
            }
        }
    }

    override fun onDragStart() {
        listener?.onCardHidden()
    }

    override fun onDragEnd() {
        listener?.onCardShown()
    }

    /**
     * The listener receives a swipe start as onSwipeRestore.
     */
    override fun onSwipeStart() {
        listener?.onSwipeRestore()
    }

    override fun onSwiped() {
        listener?.onSwipeStart()
    }
}
