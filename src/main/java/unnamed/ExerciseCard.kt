package unnamed

import android.graphics.Rect
import android.view.View

/**
 * A card of the sport floor: it takes the data of its card type, and the empty cards give the
 * gradient that their background is drawn with.
 */
interface ExerciseCard {
    fun setData(data: Any?) {}

    fun getCardType(): String = ""

    fun isAvailable(): Boolean = false

    fun isShowingMessage(): Boolean = false

    /** Share of the card's height that the background gradient covers. */
    fun getGradientHeight(): Float = 0f

    /** Start and end colour of the background gradient, null for none. */
    fun getGradientColor(): Pair2<Int, Int>? = null

    /** Whether the card is on screen now: a shown view with some part inside the window. */
    fun isExposed(): Boolean {
        val view = this as? View ?: return false
        return view.isShown && view.getGlobalVisibleRect(Rect())
    }
}
