package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * Moves a dragged card of the permanent floor onto the target's place: the cards between the two
 * places shift by one, as the drag passes them, and the list is scrolled when the target reaches
 * the floor's top or bottom edge.
 */
object CardMoveHelper {

    /** The floor's side of a move; positions are the main list's (header rows included). */
    interface Callback {
        fun swap(fromPos: Int, toPos: Int)

        fun nestedScrollBy(delta: Int): Int

        fun scrollEdge(): Int

        fun headerCount(): Int

        fun notifyMoved(newPosition: Int, oldPosition: Int)

        fun items(): List<IPermanent>

        fun cardMargin(): Int

        fun itemCount(): Int

        fun screenWidth(): Int

        fun itemAt(position: Int): IPermanent
    }

    fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
        type: String,
        callback: Callback
    ) {
        val header = callback.headerCount()
        val from = source.absoluteAdapterPosition
        val to = target.absoluteAdapterPosition
        val range = header until header + callback.itemCount()
        if (from == to || from !in range || to !in range) {
            return
        }
        if (from < to) {
            for (position in from until to) {
                callback.swap(position, position + 1)
            }
        } else {
            for (position in from downTo to + 1) {
                callback.swap(position, position - 1)
            }
        }
        callback.notifyMoved(from, to)
        val edge = callback.scrollEdge()
        val top = target.itemView.top
        val bottom = target.itemView.bottom
        when {
            top < edge -> callback.nestedScrollBy(top - edge)
            bottom > recyclerView.height - edge -> callback.nestedScrollBy(bottom - recyclerView.height + edge)
        }
    }
}
