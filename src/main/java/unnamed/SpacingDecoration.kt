/*
 * Gives every RecyclerView item the same spacing on all four sides, taken from a dimension
 * resource.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorbebex.servicecore.widgetex.R

class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Resolved once on first use and 0 if resources is null; adjacent items end up twice this
     * value apart.
     */
    private val padding: Int by lazy {
        context.resources?.getDimensionPixelSize(R.dimen.ui_6_dip) ?: 0
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(padding, padding, padding, padding)
    }
}
