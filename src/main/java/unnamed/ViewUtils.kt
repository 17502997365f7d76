package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.extension.getScreenHeight

/**
 * Small view helpers of the card views and pages.
 */
object ViewUtils {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    @JvmStatic
    fun setUnVisibleView(view: View) {
        view.visibility = View.GONE
    }

    /** The same padding at the start and the end; top and bottom stay. */
    @JvmStatic
    fun applyPadding(view: View, padding: Int) {
        view.setPaddingRelative(padding, view.paddingTop, padding, view.paddingBottom)
    }

    @JvmStatic
    fun setTopMargin(view: View, margin: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = margin
        view.layoutParams = params
    }

    @JvmStatic
    fun setMarginTop(view: View, margin: Int) = setTopMargin(view, margin)

    @JvmStatic
    fun adapterHeight(view: View, height: Int) {
        val params = view.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }

    /** True when the list cannot scroll further up. */
    @JvmStatic
    fun isAtTop(recyclerView: RecyclerView): Boolean = !recyclerView.canScrollVertically(-1)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.getScreenHeight()

    /** A vertical list, unless a layout manager is set already. */
    @JvmStatic
    fun initRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }
}
