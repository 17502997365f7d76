package unnamed

import android.view.View
import android.view.ViewGroup

/** Puts a stack view into the card container that shows it, in place of what it held. */
object StackViewAttacher {

    fun attach(stackView: View, container: ViewGroup) {
        (stackView.parent as? ViewGroup)?.removeView(stackView)
        container.removeAllViews()
        container.addView(
            stackView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }
}
