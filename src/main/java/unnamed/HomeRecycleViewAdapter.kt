/*
 * Drives the home folder list. submitItems posts a new folder list through the view, lets
 * FolderDiffCallback diff it, and resumes the caller once the list is committed. fetchItems finds
 * one app inside a named folder and posts a partial rebind that carries that app. Item views come
 * from a shared FolderViewPool when a holder is created and go back to it on recycle. The string
 * payloads sent by setSelectable decide how the payload bind overload treats each holder.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.hihonor.magiclibrary.home.presentation.ui.HomeRecycleView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class HomeRecycleViewAdapter(
    private val view: HomeRecycleView,
    private val folderViewPool: FolderViewPool,
    private val exposeHelper: RecycleViewExposeHelper,
    private val configAreaCodeList: List<String>
) :
    ListAdapter<SuggestFolderItem, BaseBindingViewHolder<*>>(
        FolderDiffCallback()
    ),
    ResultSource {
    /**
     * Last list handed to submitItems. It is set before the posted submit runs, so items can run
     * ahead of currentList until the diff commits.
     */
    private var folders: List<SuggestFolderItem> = emptyList()
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Falls back to the default folder layout when the item or its layoutId is null.
        return item?.layoutId ?: R.layout.magic_library_folder_item_layout
    }

    // 返回第二个文件夹的名称及其首屏末尾应用的位置
    fun getPageEndPosition(): Pair<String, Int>? {
        var position = -1
        val endFolder = currentList.getOrNull(1)?.run {
            // 1. 获取应用列表
            val currentApp = appList
            val appCount = currentApp?.size ?: -1
            // 2. 获取 SpanConfig 实例 (单例)
            val spanConfig = SpanConfig
            // 单页容量 = 列数 * 跨度
            val pageCapacity = spanConfig.columnCount * spanConfig.spanSize

            // 3. 计算结果：根据 app 列表大小决定返回实际大小还是固定容量大小
            if (appCount <= pageCapacity - 1) {
                position = appCount - 1
            } else {
                position = pageCapacity - 1 - 1
            }
            this
        }
        // Null when currentList holds fewer than two folders.
        return endFolder?.run { Pair(folderName, position) }
    }

    /**
     * Rebinds every item with a config payload. true sends the max-size change, which the payload
     * overload turns into a full bind. false sends the window change, which calls onRecycled on
     * each holder instead.
     */
    override fun setSelectable(selectable: Boolean) {
        if (selectable) {
            notifyItemRangeChanged(
                0,
                itemCount,
                HOME_CONFIG_MAX_SIZE_CHANGE
            )
        } else {
            notifyItemRangeChanged(
                0,
                itemCount,
                HOME_WINDOW_CONFIG_CHANGE
            )
        }
    }

    /**
     * Suspends until the caller gets an index. It is -1 when no folder has this name. It is the
     * folder index, with no rebind, when the app is not in that folder's appList. Otherwise it is
     * the index, returned after a posted partial rebind.
     */
    override suspend fun fetchItems(
        folderName: String,
        appInfo: AppResource2,
        type: String,
    ): Int = suspendCancellableCoroutine { continuation ->
        val app = appInfo.appName() + "_" + appInfo.packageName() + "_" + appInfo.getIntentAction()
        Logger.d(
            HOME_TAG,
            "HomeDataLog_HomeViewLog_HomeRecycleViewAdapter notifyFolderAppChange type=$type folderName=$folderName,update App=%s",
            app
        )
        var index = -1
        // 查找目标文件夹和索引
        val folder = currentList.firstOrNull { it.folderName == folderName }
        if (folder != null) {
            index = currentList.indexOf(folder)
            if (folder.appList.indexOf(appInfo) < 0) {
                Logger.i(
                    HOME_TAG,
                    "HomeDataLog_HomeViewLog_HomeRecycleViewAdapter notifyFolderAppChange not found $app in folderName=$folderName"
                )
                if (continuation.isActive) continuation.resume(index)
                return@suspendCancellableCoroutine
            }
            // 发送应用变更事件
            val payload = ArrayList<Any>()
            payload.add(appInfo)
            payload.add(type)
            Logger.d(
                HOME_TAG,
                "HomeDataLog_HomeViewLog_HomeRecycleViewAdapter notifyFolderAppChange folderName=$folderName type=$type with index=$index"
            )
            // notifyItemChanged runs on the posted turn, and the caller resumes only after it. The
            // isActive guards skip the resume after cancellation, but the posted rebind still
            // runs.
            view.post {
                notifyItemChanged(index, payload)
                if (continuation.isActive) continuation.resume(index)
            }
        } else {
            Logger.d(
                HOME_TAG,
                "HomeDataLog_HomeViewLog_HomeRecycleViewAdapter notifyFolderAppChange not found folderName=$folderName with update app=%s",
                app
            )
            if (continuation.isActive) continuation.resume(index)
            return@suspendCancellableCoroutine
        }
    }

    override fun onViewRecycled(holder: BaseBindingViewHolder<*>) {
        super.onViewRecycled(holder)
        Logger.d(
            HOME_TAG,
            "HomeViewLog_HomeViewLog_HomeRecycleViewAdapter onViewRecycled position=${holder.bindingAdapterPosition}, hash=${holder.hashCode()}, isDefault=${holder is FolderPreviewViewHolder} holder=%s",
            holder
        )
        // Returns the item view to the pool under its view type so onCreateViewHolder can reuse
        // it, then releases the holder.
        folderViewPool.recycleView(holder.itemViewType, holder.itemView)
        holder.release()
    }

    override fun onCurrentListChanged(
        previousList: MutableList<SuggestFolderItem?>,
        currentList: MutableList<SuggestFolderItem?>
    ) {
        Logger.d(
            HOME_TAG,
            "HomeAdapterData refresh previousList=%s currentList=%s",
            previousList.map { it?.let { buildGroupKey(it) } },
            currentList.map { it?.let { buildGroupKey(it) } })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder<*> {
        val startTime = System.currentTimeMillis()
        // 尝试用池里的 view 初始化 ViewHolder
        val holder = folderViewPool.getPooledView(viewType)?.let { folderView ->
            ViewHolderFactory
                .createFolderHolder(viewType, folderView, parent, exposeHelper)
        }
        // The holder is null when the pool has no view for this type or the factory returns none,
        // and then a fresh holder is built. Both paths set the config area codes before returning.
        if (holder != null) {
            val duration = System.currentTimeMillis() - startTime
            Logger.d(
                HOME_TAG,
                "HomeViewLog_HomeRecycleViewAdapter onCreateViewHolder1:${holder.hashCode()} type=$viewType duration=$duration, holder=%s",
                holder
            )

            // 设置配置区域代码列表
            holder.updateConfigAreaCodes(configAreaCodeList)
            return holder
        } else {
            val holder = ViewHolderFactory
                .createViewHolder(viewType, parent, exposeHelper)
            // 设置配置区域代码列表
            holder.updateConfigAreaCodes(configAreaCodeList)
            val duration = System.currentTimeMillis() - startTime
            Logger.d(
                HOME_TAG,
                "HomeViewLog_HomeRecycleViewAdapter onCreateViewHolder2:${holder.hashCode()} type=$viewType duration=$duration, holder=%s",
                holder
            )
            return holder
        }
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<*>, position: Int) {
        val startTime = System.currentTimeMillis()
        Logger.d(
            HOME_TAG,
            "HomeViewLog_HomeViewLog_HomeRecycleViewAdapter onBindViewHolder position=$position holder=${holder.hashCode()}"
        )
        val item = currentList.getOrNull(position)
        item?.let {
            holder.bind(position, it)
            val duration = System.currentTimeMillis() - startTime
            Logger.d(
                HOME_TAG,
                "HomeViewLog_HomeViewLog_HomeRecycleViewAdapter onBindViewHolder holder=${holder.hashCode()} position=$position duration=$duration"
            )
        }
    }

    override fun onBindViewHolder(
        holder: BaseBindingViewHolder<*>,
        position: Int,
        payloads: List<Any>
    ) {
        // With no payloads, the base class does a full bind through the two-argument overload.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val payload = payloads[0].toString()
        Logger.d(
            "HomeViewLog_HomeViewLog_HomeRecycleViewAdapter onBindViewHolder position=$position with payloads=${payloads.size}, config=${payloads.map { it.toString() }}"
        )
        // Only the first payload is checked for the window change, which calls onRecycled instead
        // of binding.
        when (payload) {
            HOME_WINDOW_CONFIG_CHANGE -> {
                holder.onRecycled()
                return
            }
        }
        // The max-size change anywhere in the payloads forces a full bind. Any other payloads go
        // to bindPayloads as a copy.
        if (payloads.contains(HOME_CONFIG_MAX_SIZE_CHANGE)) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        holder.bindPayloads(position, ArrayList(payloads))
    }

    /**
     * Stores the list in folders at once, then posts the submit through the view. The caller
     * resumes with currentList only after the diff commits.
     */
    override suspend fun submitItems(
        list: List<SuggestFolderItem>,
        from: String
    ): List<SuggestFolderItem> = suspendCancellableCoroutine { continuation ->
        folders = list
        // Commit callback of submitList. It runs once the new list is current, so updateFocusState
        // and the resumed value both see the submitted data.
        class SubmitCompletionRunnable : Runnable {
            override fun run() {
                Logger.d("HomeDataLog_HomeViewLog_HomeRecycleViewAdapter subList completed")
                updateFocusState(list)
                if (continuation.isActive) continuation.resume(currentList)
            }
        }

        // 首页数据刷新：提交新列表，完成后恢复协程；from 为刷新发起处，用于日志区分
        class FolderRefreshRunnable : Runnable {
            override fun run() {
                Logger.d(
                    HOME_TAG,
                    "HomeDataLog_HomeViewLog_HomeRecycleViewAdapter refresh post from=$from size=${list.size}"
                )
                submitList(list, SubmitCompletionRunnable())
            }

        }
        view.post(FolderRefreshRunnable())
    }

    /**
     * An empty list, or one where every item is valid, sets reported to true. pendingCards is set
     * only when at least two folders are present.
     */
    private fun updateFocusState(list: List<SuggestFolderItem>) {
        // 刷新完成后检查是否存在无效卡片，存在则不上报
        val lastItem =
            list.firstOrNull { !it.isValidAppData() }
        if (lastItem == null) { // 无无效卡片则标记已上报，并记录首页末尾位置
            LaunchTimingStats.reported = true
            getPageEndPosition()?.let {
                LaunchTimingStats.pendingCards = it
            }

        }

    }

    /**
     * A fresh copy of folders, so callers never hold the adapter's own list.
     */
    override val items: List<SuggestFolderItem>
        get() = folders.toList()

    override fun getItemType(position: Int): Int = getItemViewType(position)

    /**
     * Compared against payloads[0].toString() and by payloads.contains in the payload bind
     * overload.
     */
    companion object {
        private const val HOME_TAG = "MODULE_HOME_TAG"
        private const val HOME_WINDOW_CONFIG_CHANGE = "payload_config_change"
        private const val HOME_CONFIG_MAX_SIZE_CHANGE = "folder_app_max_size_config_change"
    }
}
