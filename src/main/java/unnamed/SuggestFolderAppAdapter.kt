/*
 * Feeds a folder's app cards to a RecyclerView through ListAdapter diffing and reuses item views
 * through the folder view pool. updateItem and refresh suspend: they post the change to the view's
 * queue and resume the caller only after it is applied. updateItem resumes with true, and refresh
 * resumes with the committed list. Views come from the pool when one exists for the view type and
 * return to it when recycled. clear empties both the pool and the list.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 推荐文件夹的应用适配器
 *
 * @param view 列表本身
 * @param folderName 应用属于哪个推荐文件夹
 */
class SuggestFolderAppAdapter(
    private val view: View,
    private val folderViewPool: FolderViewPool,
    val folderName: String,
    private val layoutType: Int,
) : ListAdapter<BaseCard<*>, SuggestFolderItemViewHolder>(AppDiffCallback()), ItemListSource {

    override fun getItems(): List<BaseCard<*>> = currentList

    /**
     * 处理应用数据变化
     *
     * @param card 监听到的具体应用数据
     * @param from 监听来源，仅用于打印
     * @param position 监听到的应用数据在集合的位置
     */
    override suspend fun updateItem(
        card: BaseCard<*>,
        position: Int,
        from: String,
    ): Boolean = suspendCancellableCoroutine { consumer ->
        val payload = arrayListOf<Any>().apply {
            // notifyItemChanged delivers this card-then-source list as one payload entry, so the
            // partial onBindViewHolder path receives it instead of running a full bind.
            add(card)
            add(from)
        }
        Logger.d(
            HOME_TAG, "HomeViewLog_SuggestFolderAppAdapter notify" +
                    "FolderAppChange->folderName=$folderName from=$from with index=$position" +
                    ",payloads size=${payload.size}"
        )
        // Posting defers the notify to the view's message queue. The coroutine stays suspended
        // until it runs and is resumed only if it is still active.
        view.post {
            notifyItemChanged(position, payload)
            if (consumer.isActive) {
                consumer.resume(true)
            }
        }
    }

    override suspend fun refresh(
        list: List<BaseCard<*>>,
        updateInfo: List<NotifyUpdateAppCacheInfo>
    ) = suspendCancellableCoroutine { consumer: CancellableContinuation<List<BaseCard<*>>> ->
        Logger.d(
            HOME_TAG, "HomeViewLog_SuggestFolderAppAdapter refresh" +
                    " folder=$folderName App list size=${list.size}" +
                    ", content=%s", list.map { it.getTitle() })
        // An empty list is submitted as null, which ListAdapter treats as clearing the list. A
        // non-empty list is copied, so later changes to the caller's list do not alter the data
        // being diffed.
        val data = list.takeIf { it.isNotEmpty() }
            ?.toList()
        view.post {
            // RefreshCompletionRunnable resumes the caller with currentList once diffing has
            // finished and the new list is in place.
            submitList(data, RefreshCompletionRunnable(this, consumer))
        }
    }

    /**
     * Unlike refresh, clear submits right away without posting and does not suspend. Its commit
     * callback only logs.
     */
    override fun clear() {
        Logger.d(TAG, "HomeViewLog_SuggestFolderAdapter clear folder=$folderName")
        folderViewPool.clearPool()
        submitList(null, Runnable {
            Logger.d(TAG, "HomeViewLog_subList clear completed folder=" + folderName)
        })
    }

    override fun onBindViewHolder(holder: SuggestFolderItemViewHolder, position: Int) {
        val item = getItem(position)
        Logger.d(TAG, "onBindViewHolder item: $position, itemData: %s", item)
        holder.bindAppData(position, item)
    }

    override fun onBindViewHolder(holder: SuggestFolderItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, and the super call routes it to the
        // two-argument onBindViewHolder. Otherwise only the payloads are applied through
        // updateAppItemHolder.
        if(payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        holder.updateAppItemHolder(position, payloads.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestFolderItemViewHolder {
        val startTime = System.currentTimeMillis()
        // ViewHolderFactory wraps a pooled view for this layout type and folder. A new layout is
        // inflated only when the pool has no view for the type or wrapping yields null.
        var holder = folderViewPool.getPooledView(viewType)?.let {
            ViewHolderFactory.bindFolderHolder(layoutType, folderName, it)
        }
        if (holder != null) {
            Logger.d(
                HOME_TAG,
                "SuggestFolderAppAdapter onCreateViewHolder1:${holder.hashCode()} type=$viewType" +
                        " duration=${System.currentTimeMillis() - startTime}, holder=%s", holder
            )
        } else {
            val view = DataBindingUtil.inflate<ItemSuggestBinding>(
                LayoutInflater.from(parent.context), R.layout.magic_library_layout_item_suggest,
                parent, false
            )
            holder = SuggestFolderItemViewHolder(layoutType, folderName, view)
            Logger.d(
                HOME_TAG,
                "SuggestFolderAppAdapter onCreateViewHolder2:${holder.hashCode()} folderAppCount=${getItems().size}, type=$viewType" +
                        " duration=${System.currentTimeMillis() - startTime}, holder=%s", holder
            )
        }

        return holder
    }

    /**
     * Every position reports the same layout id as its view type, so the pool is always looked up
     * and refilled under that single key.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.magic_library_layout_item_suggest
    }

    override fun onViewRecycled(holder: SuggestFolderItemViewHolder) {
        super.onViewRecycled(holder)
        Logger.d(
            TAG, "onViewRecycled holder folder=$folderName, ${holder.bindingAdapterPosition} ${holder.binding.root}"
        )
        // Hands the item view back to the pool under its view type, so a later onCreateViewHolder
        // can reuse it instead of inflating.
        folderViewPool.recycleView(
            holder.itemViewType,
            holder.itemView
        )
        (holder.binding.root as? CardJumpView)?.setTitle("onViewRecycled_folder")
    }

    companion object {
        private const val TAG = "SuggestFolderAppAdapter"
        private const val HOME_TAG = "MODULE_HOME_TAG"
    }
}
