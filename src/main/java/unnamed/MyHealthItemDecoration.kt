package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The gap between the cards of the health detail sheet's list: each card but the first sits 12 dp below
 * the one before it.
 */
class MyHealthItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val gap = (GAP_DP * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = if (parent.getChildAdapterPosition(view) > 0) gap else 0
    }

    private companion object {
        const val GAP_DP = 12
    }
}
