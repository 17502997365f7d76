/*
 * Adapts the stack view's close-state listener so that only swipe switches between cards reach the
 * given callback, while the other events are ignored.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewCloseStateListener

/**
 * Stack switch listener
 *
 */
class StackSwitchListener(private val switchCallback: (position: Int) -> Unit) :
    HnStackViewCloseStateListener {
    override fun verticalRollingUp(dy: Int) {

    }

    override fun onOpenManualStack(openState: Boolean, isPress: Boolean) {

    }

    override fun onUserSwipeOpenStack(openState: Boolean) {

    }

    override fun swipeDeleteCard(item: HnStackItem?): Boolean {
        return false
    }

    override fun swipeSwitchCard(pos: Int) {
        // Forwards the position it was given, unchanged, to the callback passed in the
        // constructor.
        switchCallback(pos)
    }

    /**
     * Answers false for every item, including null.
     */
    override fun isShowNotify(item: HnStackItem?): Boolean {
        return false
    }

    override fun onOpenStackEndShowCards(viewHolders: MutableList<RecyclerView.ViewHolder?>?) {

    }

    override fun onOpenManualStackAnimEnd(openState: Boolean, isPress: Boolean) {

    }

}
