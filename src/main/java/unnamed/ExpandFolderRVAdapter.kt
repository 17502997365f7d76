/*
 * Shows a folder's apps in a RecyclerView. Every view holder carries the folder id, name and mode
 * given at construction. Data enters in three ways. refreshList diffs the current list against a
 * new one, dispatches the minimal notifications and then replaces the list. refreshItem swaps one
 * position. release empties everything. The list-changing calls are marked for the main thread.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.MainThread
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.util.concurrent.CopyOnWriteArrayList

@NBSInstrumented
class ExpandFolderRVAdapter constructor(
    private val folderId: Int,
    private val folderName: String,
    private val mode: Int):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Each write copies the backing array, so a reader never sees a partly changed list.
     */
    private val items:CopyOnWriteArrayList<AppResource2> = CopyOnWriteArrayList()
    /**
     * The view is inflated with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpandFolderViewHolder {
        val v = DataBindingUtil.inflate<FolderExpandItemBinding>(LayoutInflater.from(AppContext.getAppContext()) ,
            R.layout.magic_library_folder_expand_item_layout,parent,false)
        Logger.d("ExpandFolderRVAdapter onCreateViewHolder folderName=$folderName")
        return ExpandFolderViewHolder(folderId ,folderName ,mode ,v)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Tags the row for the instrumentation agent before binding. The cast holds because
     * onCreateViewHolder only creates ExpandFolderViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder,position)
        bindHolder(holder as ExpandFolderViewHolder, position)
    }

    fun bindHolder(holder:ExpandFolderViewHolder,position: Int) {
        Logger.d("ExpandFolderRVAdapter onBindViewHolder bind" +
                " position: $position | thread: ${Thread.currentThread().name}")
        bindItem(holder, position)
    }

    /**
     * Casts and forwards to the typed overload below, which logs the positions and then runs the
     * base recycling.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        onViewRecycled(holder as ExpandFolderViewHolder)
    }

    fun onViewRecycled(holder: ExpandFolderViewHolder) {
        Logger.d("ExpandFolderRVAdapter onViewRecycled recycled holder " +
                "position: ${holder.bindingAdapterPosition} oldPosition:${holder.oldPosition}")
        super.onViewRecycled(holder)
    }

    /**
     * getOrNull skips binding when the position is past the end of items.
     */
    fun bindItem(holder:ExpandFolderViewHolder,position: Int) {
        items.getOrNull(position)?.also {
            holder.bindAppResource(it, position)
        }
    }

    //通过局部刷新来优化处理文件夹后台的数据变化
    @MainThread
    fun refreshItem(newItem: AppResource2, position: Int) {
        Logger.i("MODULE_HOME_TAG", "ExpandFolderRVAdapter refreshItemView position：$position newItem：$newItem")
        // Position must be inside the current list, or set throws IndexOutOfBoundsException. Only
        // this row is redrawn.
        items[position] = newItem
        notifyItemChanged(position)
    }

    @MainThread
    fun refreshList(newDataList: List<AppResource2>?) {
        if (newDataList == null) {
            return
        }
        // The callback reads items as it is now, so the diff runs from the old list to the new
        // one.
        val diffResult = DiffUtil.calculateDiff(
            ExpandFolderAppDiffCallback(items, newDataList))
        // Notifications are sent while items still holds the old list. The list is replaced right
        // after, within the same call.
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                Logger.d("ExpandFolderRVAdapter", "onInserted() position = $position count = $count")
                notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                Logger.d("ExpandFolderRVAdapter", "onRemoved() position = $position count = $count")
                notifyItemRangeRemoved(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                Logger.d("ExpandFolderRVAdapter", "onMoved() fromPosition = $fromPosition toPosition = $toPosition")
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                Logger.d("ExpandFolderRVAdapter", "onChanged() position = $position count = $count")
                notifyItemRangeChanged(position, count, payload)
            }
        })

        // 用newDataList整体替换当前列表的item数据
        items.clear()
        items.addAll(newDataList)
        Logger.d("MODULE_HOME_TAG", "ExpandFolderRVAdapter refreshView finish")
    }

    fun release() {
        Logger.d("MODULE_HOME_TAG", "ExpandFolderRVAdapter release")
        items.clear()
        // After clearing there is nothing to diff, so every row is invalidated at once.
        notifyDataSetChanged()
    }

    companion object
}
