package unnamed

import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView

/**
 * Readies a stack item view built around a card's own layout before it joins a manual stack.
 */
object StackViewHelper {

    /** The item keeps the stack's rounded corners, which the item view draws only once enabled. */
    fun prepareItemView(itemView: HnStackViewItemView) {
        itemView.setRadiusEnabled(true)
    }
}
