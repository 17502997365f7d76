/*
 * Forwards item-touch events to an optional CardSwipeListener, and every call does nothing while
 * no listener is set. The mapping is not by name. onMove passes the direction to onCardScrolled,
 * and reset calls doBeforeSwapUp. Drag start and end hide and show the card. onSwipeStart calls
 * onSwipeRestore, and onSwiped calls the listener's onSwipeStart.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.servicecore.utils.Logger

internal class StackSwipeCallback : ItemTouchCallback(3) {

    private var adapter: HiBoardStackViewAdapter? = null

    private var listener: CardSwipeListener? = null

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, direction: Int) {
        Logger.d("StackViewVerticalCallback", "HIBOARD_SCENE_DATA onSwiped direction=$direction")
        listener?.onCardScrolled(direction, recyclerView)
    }

    override fun reset() {
        listener?.doBeforeSwapUp()
    }

    override fun onDragStart() {
        listener?.onCardHidden()
    }

    override fun onDragEnd() {
        listener?.onCardShown()
    }

    override fun onSwipeStart() {
        listener?.onSwipeRestore()
    }

    override fun onSwiped() {
        listener?.onSwipeStart()
    }

    fun setStackAdapter(adapter: HiBoardStackViewAdapter?) {
        // Only stores the adapter; no callback here reads it.
        this.adapter = adapter
    }

    fun setSwipeListener(listener: CardSwipeListener?) {
        this.listener = listener
    }

    companion object
}
