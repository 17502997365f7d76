package unnamed

import android.view.View
import android.view.ViewParent
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout

/**
 * View tree checks of the list, exposure and ripple helpers.
 */
object ViewParentUtils {

    /** A touched list child (its parent is the list that drags it); null when the touch hit none. */
    @JvmStatic
    fun isInDragLayer(view: View?): Boolean = view?.parent is RecyclerView

    @JvmStatic
    fun isRecyclerView(parent: ViewParent?): Boolean = parent is RecyclerView

    @JvmStatic
    fun hasParent(view: View): Boolean = view.parent != null

    @JvmStatic
    fun isLinearLayout(view: View): Boolean = view is LinearLayout

    @JvmStatic
    fun isVisibleView(view: View): Boolean = view.visibility == View.VISIBLE

    @JvmStatic
    fun isValidView(view: View?): Boolean = view != null

    /** The view's visible percent, less the largest overlap by the views drawn after it, and its direction. */
    @JvmStatic
    fun calculateVisibility(view: View?): VisiblePercentDirectionData? =
        unnamed.calculateVisibility(view, getFollowingSiblings(view))

    /** A card of the card floor: the view that carries its IPermanent. */
    fun isPermanentCard(view: View?): Boolean = view is CardContainerLayout

    fun getCardData(view: View?): Any? = (view as? CardContainerLayout)?.permanent

    /** The big card (size "L"), which the ripple starts from. */
    fun isFocusedCard(view: View?): Boolean = (view as? CardContainerLayout)?.permanent?.size() == "L"
}
