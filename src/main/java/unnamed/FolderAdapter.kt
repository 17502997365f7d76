/*
 * Backs a RecyclerView list of cards for one named folder, built on ListAdapter so list swaps are
 * diffed by AppDiffCallback. refresh and updateItem suspend until the main-thread update they post
 * has been applied. refresh parks its continuation in pendingRefreshes, and either the submitList
 * commit callback or onCurrentListChanged resumes it with currentList. Views go back into the
 * shared folderViewPool when recycled, and onCreateViewHolder takes them out again before
 * inflating new ones. clickListener is handed to holders only during a full bind.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

@NBSInstrumented
class FolderAdapter(
    private val view: View,
    private val folderName: String,
    private val folderViewPool: FolderViewPool
) : ListAdapter<BaseCard<*>, BindingViewHolder2<*>>(AppDiffCallback()), ItemListSource {

    /**
     * Copied into each holder on a full bind, so a new listener reaches only holders bound after
     * it is set.
     */
    private var clickListener: HomeAdapterCallback? = null
    /**
     * Refresh callers still waiting. Every entry is resumed at the next list change.
     */
    private val pendingRefreshes = ArrayList<CancellableContinuation<List<BaseCard<*>>>>()

    private fun resumePendingRefreshes() {
        // Works on a snapshot and clears first, so any continuation added while these resume is
        // kept for the next list change.
        val pending = pendingRefreshes.toList()
        pendingRefreshes.clear()
        pending.forEach { if (it.isActive) it.resume(currentList) }
    }
    /**
     * The hash-code prefix tells adapter instances apart in shared logs.
     */
    private val logTag = this.hashCode().toString() + "_MagicLibAppFolderAdapter"

    /**
     * 通知单个应用卡片刷新，[from] 为刷新来源
     */
    override suspend fun updateItem(app: BaseCard<*>, position: Int, from: String): Boolean = suspendCancellableCoroutine { cont ->
        val payloads = ArrayList<Any>()
        // The payload is a two-element list of the card and its source. The payload bind passes it
        // on to bindWithPayloads.
        payloads.add(app)
        payloads.add(from)
        Logger.d(
            "MODULE_HOME_TAG",
            "HomeViewLog_$logTag notifyFolderAppChange->folderName=$folderName from=$from with index=$position,payloads size=${payloads.size}"
        )
        MainThreadUtils4.runOrLaunch {
            notifyItemChanged(position, payloads)
            // The isActive check skips resuming a caller that was cancelled while the change was
            // queued.
            if (cont.isActive) {
                cont.resume(true)
            }
        }
    }

    override suspend fun refresh(appListInView: List<BaseCard<*>>, appListCache: List<NotifyUpdateAppCacheInfo>): List<BaseCard<*>> = suspendCancellableCoroutine { cont ->
        Logger.d(
            "MODULE_HOME_TAG",
            "HomeViewLog_$logTag refresh folder=$folderName App list size=${appListInView.size}, content=%s",
            appListInView.map { it.getTitle() }
        )
        // Applies and empties the pending update cache before the new list is submitted.
        notifyAppListCache(appListCache as MutableList<NotifyUpdateAppCacheInfo>, appListInView)
        // An empty list is submitted as null, which clears the adapter. Copying keeps later
        // changes to the caller's list out of the diff.
        val r = if (appListInView.isEmpty()) null else appListInView.toList()
        MainThreadUtils4.runOrLaunch {
            // Registered so that onCurrentListChanged can also resume this call.
            pendingRefreshes.add(cont)
            submitList(r, Runnable {
                Logger.d(
                    "MODULE_HOME_TAG",
                    "HomeViewLog_$logTag refresh folder completed=$folderName size=${currentList.size}"
                )
                // Whichever path resumes first wins, because after a resume isActive is false and
                // the second resume is skipped.
                if (cont.isActive) {
                    cont.resume(currentList)
                }
            })
        }
    }

    /**
     * Empties the view pool before the list, so views recycled by the clear go into a fresh pool.
     */
    override fun clear() {
        Logger.d(logTag, "HomeViewLog_MagicLibAppFolderAdapter clear folder=$folderName")
        //清空view
        folderViewPool.clearPool()
        //清空list数据
        submitList(null, Runnable {
            Logger.d(logTag, "HomeViewLog_subList clear completed folder=$folderName")
        })
    }

    override fun onCurrentListChanged(previousList: MutableList<BaseCard<*>>, currentList: MutableList<BaseCard<*>>) {
        Logger.d(
            "MODULE_HOME_TAG",
            "onCurrentListChanged folder=$folderName, previousList=%s, currentList=%s",
            previousList.map { Pair(it.getTitle(), it.getSubtitle()) },
            currentList.map { Pair(it.getTitle(), it.getSubtitle()) })
        resumePendingRefreshes()
    }

    /**
     * 取出[appUpdateCacheList]中的全部缓存，逐个应用到[viewAppList]中的卡片上
     */
    fun notifyAppListCache(appUpdateCacheList: MutableList<NotifyUpdateAppCacheInfo>, viewAppList: List<BaseCard<*>>) {
        val updateCacheList = appUpdateCacheList.toList()
        // Consumes the caller's cache list: every entry taken here is removed from it.
        appUpdateCacheList.removeAll(updateCacheList)
        Logger.d("$logTag syncAwaitNotifyAppUpdate notifyAppListCache size=${updateCacheList.size}")
        updateCacheList.forEach { updateApp ->
            Logger.d("$logTag syncAwaitNotifyAppUpdate forEach notifyAppListCache")
            // any stops at the first card that accepts the update. Example: for cards A, B, C
            // where A returns false and B returns true, C is never checked.
            viewAppList.any { appInView ->
                updateAppInView(appInView, updateApp)
            }
        }
    }

    private fun updateAppInView(appInView: BaseCard<*>, updateApp: NotifyUpdateAppCacheInfo): Boolean {
        try {
            // The card's isActionAllowed result decides whether this update was taken.
            return appInView.isActionAllowed(updateApp.appResource).also {
                Logger.d("$logTag syncAwaitNotifyAppUpdate forEach latestViewList updateApp=$updateApp result=$it")
            }
        } catch (e: Exception) {
            Logger.d("$logTag syncAwaitNotifyAppUpdate forEach latestViewList updateApp=$updateApp error=$e")
            // A throwing card counts as not accepting, so the search moves on to the next card.
            return false
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder2<*>, position: Int) {
        // getOrNull leaves the holder unbound when the position is past the current list.
        val item = currentList.getOrNull(position)
        Logger.d("MODULE_HOME_TAG", "HomeViewLog_$logTag AppFolder onBindViewHolder:folder=$folderName, position=$position, data=%s", item?.getTitle())
        item?.let {
            holder.appClickListener = clickListener
            holder.bindData(position, it)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder2<*>, position: Int, payloads: MutableList<Any>) {
        Logger.d("$logTag onBindViewHolder with payloads=${payloads.size}, folder=$folderName")
        // With no payload this falls through to a full bind through the two-argument overload.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Payload binds do not refresh appClickListener.
        holder.bindWithPayloads(position, payloads.toList())
    }

    override fun getItemViewType(position: Int): Int {
        val item = currentList.getOrNull(position)
        // Positions outside the list get INVALID_TYPE.
        return item?.viewType ?: RecyclerView.INVALID_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder2<*> {
        val stime = System.currentTimeMillis()
        val pooledView = folderViewPool.getPooledView(viewType)
        // A pooled view is used first. If the factory gives no holder for it, a new holder is
        // built against parent.
        val bindingViewHolder = if (pooledView != null) {
            ViewHolderFactory.createHolder(viewType, pooledView)
        } else {
            null
        }
        if (bindingViewHolder != null) {
            Logger.d(
                "MODULE_HOME_TAG",
                "$logTag onCreateViewHolder1:${bindingViewHolder.hashCode()} type=$viewType duration=${System.currentTimeMillis() - stime}, holder=%s",
                bindingViewHolder
            )
            return bindingViewHolder
        } else {
            val bindingViewHolder1 = ViewHolderFactory.createAppHolder(viewType, parent)
            Logger.d(
                "MODULE_HOME_TAG",
                "$logTag onCreateViewHolder2:${bindingViewHolder1.hashCode()} type=$viewType duration=${System.currentTimeMillis() - stime}, holder=%s",
                bindingViewHolder1
            )
            return bindingViewHolder1
        }
    }

    override fun onViewRecycled(holder: BindingViewHolder2<*>) {
        super.onViewRecycled(holder)
        Logger.d(logTag, "HomeViewLog_onViewRecycled holder folder=$folderName, ${holder.bindingAdapterPosition}")
        val type = holder.itemViewType
        val view = holder.itemView
        // Returns the item view to the pool under its view type, so onCreateViewHolder can reuse
        // it for the same type.
        folderViewPool.recycleView(type, view)
        val root = holder.binding.root
        val cardJumpView = root as? CardJumpView
        cardJumpView?.setTitle("onViewRecycled_folder")
    }

    override fun getItems(): List<BaseCard<*>> {
        return currentList
    }

    override fun setClickListener(clickListener: HomeAdapterCallback?) {
        this.clickListener = clickListener
    }

}
