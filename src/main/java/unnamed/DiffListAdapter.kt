/*
 * RecyclerView adapter base that keeps its items in an AsyncListDiffer. submitList hands a list to
 * the differ, which diffs it against the current one off the main thread and reports the changes
 * through this adapter's ListUpdateCallback methods, which subclasses supply. Every committed list
 * triggers the list listener, which only logs both sizes.
 */
package unnamed

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

abstract class DiffListAdapter<T, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>(), ListUpdateCallback {
    private val listListener = AsyncListDiffer.ListListener<T> { previousList, currentList ->
        dispatchCurrentListChanged(previousList, currentList)
    }
    private val differ = AsyncListDiffer(
        this, AsyncDifferConfig.Builder(diffCallback).build()
    )

    init {
        differ.addListListener(listListener)
    }

    fun submitList(list: List<T>?) {
        // The differ ignores a resubmission of the same list instance, and null clears the list.
        differ.submitList(list)
    }

    fun submitList(list: List<T>?, runnable: Runnable?) {
        differ.submitList(list, runnable)
    }

    private fun dispatchCurrentListChanged(p: List<T>, l: List<T>) {
        onCurrentListChanged(p, l)
    }

    private fun onCurrentListChanged(p: List<T>, l: List<T>) {
        Logger.d("DiffAdapter", "onCurrentListChanged previousList.size:${p.size} currentList.size:${l.size}")
    }

    /**
     * The currentList property's getter carries a JvmName because it would otherwise clash with
     * this method's JVM signature.
     */
    fun getCurrentList(): List<T> {
        return differ.currentList
    }

    /** The same list in the property form that the adapters read. */
    @get:JvmName("currentListValue")
    val currentList: List<T>
        get() = differ.currentList

    fun getItem(position: Int): T {
        return differ.currentList[position]
    }
}
