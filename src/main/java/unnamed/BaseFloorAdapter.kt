package unnamed

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.HonorItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A main-page floor adapter in the permanent floor's terms: the main page's [DelegateAdapter]
 * places it at [offset] in its list (its start position, the rows before it), binds its items
 * through [onBindItem], takes its drag helper from [getTouchHelper] and hands it the list's
 * scroll state.
 */
abstract class BaseFloorAdapter<M, B : ViewDataBinding>(context: Context) : FloorAdapter<M, B>(context) {

    abstract fun onBindItem(binding: B, item: M, holder: RecyclerView.ViewHolder)

    override fun bindItem(binding: B, item: M, holder: RecyclerView.ViewHolder) = onBindItem(binding, item, holder)

    open fun getTouchHelper(): HonorItemTouchHelper? = null

    override fun getItemTouchHelper(): HonorItemTouchHelper? = getTouchHelper()

    /** Replaces the items; callers notify the changes themselves. */
    open fun setResource(permanentList: List<M>?) = setItems(permanentList)

    override fun onScrollStateChanged(newState: Int) {
    }

    override fun onAnchorChanged(anchor: Int) = onScrollStateChanged(anchor)

    /** The rows of the main list before this floor's first item. */
    fun getHeaderCount(): Int = offset

    /** The main-list position of this floor's first item. */
    fun getStartPosition(): Int = offset

    fun getDataList(): List<M> = getImmutableItems()
}
