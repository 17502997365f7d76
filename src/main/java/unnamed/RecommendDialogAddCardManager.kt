/*
 * Process-wide holder of one AddCardLayout: getAddCardView creates it on the first call and reuses
 * it after that, and showAddCardLayout delegates to it. getAddCardView must run first; otherwise a
 * show request is logged and reported as failed.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.feature.card.presentation.ui.addcard.AddCardLayout
import com.hihonor.servicecore.utils.Logger

object RecommendDialogAddCardManager {

    private var addCardLayout: AddCardLayout? = null

    fun getAddCardView(context: Context): View? {
        // Later calls ignore their context argument and return the first layout.
        return addCardLayout ?: AddCardLayout(context).also { addCardLayout = it }
    }

    fun showAddCardLayout(
        lifecycleOwner: LifecycleOwner,
        parentView: ViewGroup,
        targetCardViews: Map<String, View>,
        cardViews: Map<String, View>,
        onFinish: ((Boolean) -> Unit)?
    ): View? {
        val dialogAddCardLayout = addCardLayout
        if (dialogAddCardLayout != null) {
            dialogAddCardLayout.showAddCardLayout(
                lifecycleOwner,
                parentView,
                targetCardViews,
                cardViews,
                onFinish
            )
        } else {
            Logger.i(
                "RecommendDialogAddCardManager",
                "RecommendDialog " +
                        "RecommendDialogAddCardManager showAddCardLayout addCardLayout is null"
            )
            // Failure is reported through the callback, and the method then returns null.
            onFinish?.invoke(false)
        }
        return addCardLayout
    }
}
