/*
 * Shows search-result entries in a RecyclerView grid and picks a layout for each entry from its
 * itemType: app and deleted-app cards, a "more" entry, and a placeholder whose height comes from
 * footerCount. updateItems replaces the whole data list and diffs it against the old one with
 * AppDiffCallback. updateItem patches matching entries in place and notifies only their positions.
 * A full bind goes through bindItem, while notifyAppSizeChanged sends a CONFIG_CHANGE_APP_SIZE
 * payload so the payload overload only resizes. The tp id and the listeners are lateinit and are
 * set only by the secondary constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AlphabeticalAppsList.AlphabeticalItem as AdapterItem
import unnamed.AlphabeticalAppsList.Section as ExtraItem

/**
 * 搜索结果中应用网格的 Adapter
 */
@NBSInstrumented
class AppsGridAdapter() : RecyclerView.Adapter<AppsGridAdapter.AppViewHolder>() {
    /**
     * Backing list for positions and item types. updateItems replaces it, clear and updateItem
     * mutate it in place, and the private setter keeps outside code from reassigning it.
     */
    var dataList: MutableList<AdapterItem> = ArrayList()
        private set
    var extraList: List<ExtraItem> = ArrayList()

    /**
     * Read by AppViewHolder.onEvent when it tracks an event; any value other than "A01" selects
     * card id 303.
     */
    private lateinit var mTpID: String
    private lateinit var touchListener: View.OnTouchListener
    private lateinit var mIconClickListener: View.OnClickListener
    private lateinit var onLongClickListener: View.OnLongClickListener

    /**
     * Only this constructor sets the tp id and the listeners. With the no-arg constructor they
     * stay uninitialized, which is why onCreateViewHolder checks touchListener.isInitialized
     * before attaching listeners.
     */
    constructor(
        tpId: String,
        touchListener: View.OnTouchListener,
        iconClickListener: View.OnClickListener,
        iconLongClickListener: View.OnLongClickListener
    ) : this() {
        this.mTpID = tpId
        this.touchListener = touchListener
        this.mIconClickListener = iconClickListener
        this.onLongClickListener = iconLongClickListener
    }

    /**
     * App and deleted-app types share the search-result layout with the touch and long-click
     * listeners. ITEM_APP_MORE gets the more layout, with the icon click listener on its text.
     * PLACE_HOLDER gets the empty placeholder. Any other type falls back to the search-result
     * layout with no listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        Logger.d(TAG, "AppsGridAdapter, create view holder type is $viewType")
        val viewHolder = when (viewType) {
            ITEM_APP, ITEM_APP_DELETED -> {
                val binding = DataBindingUtil.inflate<SearchResultItemBinding>(
                    LayoutInflater.from(AppContext3.getContext()),
                    R.layout.magic_library_item_search_result,
                    parent, false)
                // The long-click listener sits under the same check, so it is attached only
                // together with the touch listener.
                if (::touchListener.isInitialized) {
                    binding.root.setOnTouchListener(touchListener)
                    binding.root.setOnLongClickListener(onLongClickListener)
                }
                AppViewHolder(binding)
            }

            ITEM_APP_MORE -> {
                val binding = DataBindingUtil.inflate<MoreSearchItemBinding>(
                    LayoutInflater.from(AppContext3.getContext()),
                    R.layout.magic_library_item_more_search,
                    parent, false,
                )
                binding.tvMore.setOnClickListener(mIconClickListener)
                AppViewHolder(binding)
            }

            PLACE_HOLDER -> AppViewHolder(
                dataBinding = DataBindingUtil.inflate<EmptyPlaceholderBinding>(LayoutInflater.from(AppContext3.getContext()),
                    R.layout.magic_library_item_empty_placeholder,
                    parent, false))

            else -> AppViewHolder(
                dataBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(AppContext3.getContext()),
                    R.layout.magic_library_item_search_result,
                    parent, false,
                ),
            )
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // An out-of-range position is logged and skipped rather than throwing
        // IndexOutOfBoundsException.
        if (position < dataList.size && position >= 0) {
            Logger.d(TAG, "AppsGridAdapter,onBindViewHolder : position[$position],size is ${dataList.size}")
            holder.bindItem(dataList[position], position)
        } else {
            Logger.e(TAG, "AppsGridAdapter,onBindViewHolder : position[$position] is index crossing.")
        }
    }

    override fun onBindViewHolder(
        holder: AppViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list goes to the super call, which delegates to the two-argument bind
        // for a full rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // 目前仅处理了 CONFIG_CHANGE_APP_SIZE
        val configJson = payloads.getOrNull(0).toString()
        Logger.d(TAG, "AppsGridAdapter onBindViewHolder position=$position with payloads=${payloads.size}, config=$configJson")
        when (configJson) {
            CONFIG_CHANGE_APP_SIZE -> {
                // 切换 app icon size 时，只需要更新app条目，无需重现 bind AppResource
                holder.updateItemHeight(dataList.getOrNull(position))
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onViewRecycled(holder: AppViewHolder) {
        super.onViewRecycled(holder)
        // Only direct children of the item view are searched for a CardJumpView. A root that is
        // not a ViewGroup, or one with no such child, is left untouched.
        val layout = holder.itemView as? ViewGroup ?: return
        val cardView = layout.children.firstOrNull<View> { v->
            v is CardJumpView
        } ?: return
        Logger.d("AppsGridAdapter", "onViewRecycled holder ${holder.bindingAdapterPosition} $cardView")
        (cardView as? CardJumpView)?.setTitle("onViewRecycled_search")
    }

    fun clear() {
        // Wrapped in MainThreadUtils.runOrLaunch, and redraws the whole grid because no per-item
        // range is left to notify after clearing.
        MainThreadUtils.runOrLaunch {
            dataList.clear()
            notifyDataSetChanged()
        }
    }

    fun updateItems(value: MutableList<AdapterItem>) {
        // The diff is computed before dataList is swapped, so the callback still sees the old
        // list. Dispatch happens after the swap, so rebinds read the new items. The caller's list
        // is stored by reference.
        val diffResult = DiffUtil.calculateDiff(AppDiffCallback(value, this.dataList))
        this.dataList = value
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Visible events match entries by package name and copy only extra and install time into the
     * existing resource. Other events match with isSameAs and replace the whole resource.
     */
    fun updateItem(appResource: AppResource2) {
        MainThreadUtils.runOrLaunch {
            val positions: MutableList<Int> = mutableListOf()
            val list = dataList
            val appEventData: AppResource2 = appResource
            val indices = mutableListOf<AdapterItem>()
            for (i in list) {
                Logger.d(TAG, "AppsGridAdapter, updateItem DisplayName = ${i.appResource?.getClassName()};downLoadInfo = ${i.appResource?.getExtra()?.toString()};isUpdateVersionValue=${appEventData.isEnabled()}")
                val flag = if (appEventData.isVisible()) {
                    i.appResource?.packageName() == appEventData.packageName()
                } else {
                    i.appResource?.isSameAs(appEventData) == true
                }
                if (flag) {
                    indices.add(i)
                }
            }

            // 获取所有匹配条目的索引
            for (i in indices) {
                // indexOf returns the first equal element, so equal entries that appear twice
                // resolve to the same position.
                val index = dataList.indexOf(i)
                if (index != -1) {
                    positions.add(index)
                }
            }

            Logger.d(TAG, "AppsGridAdapter, updateItem single detail update dataList is " + this.dataList)

            positions.forEach { pos ->
                if (pos != -1) {
                    // 找到索引，更新条目
                    val item = dataList.getOrNull(pos)
                    if (appEventData.isVisible()) {
                        item?.appResource?.setExtra(appEventData.getExtra())
                        item?.appResource?.setInstallTimeMillis(appEventData.getInstallTimeMillis())
                    } else {
                        item?.appResource = appEventData
                    }

                    // item is the same object already at pos, so set leaves the list contents as
                    // they were. notifyItemChanged then rebinds that holder with the patched
                    // resource.
                    item?.let { dataList.set(pos, it) }
                    notifyItemChanged(pos)
                    val data = dataList.getOrNull(pos)
                    val className = data?.appResource?.getClassName()
                    val downloadState = (dataList.getOrNull(pos))?.appResource?.getExtra()?.toString()
                    val iconUrl = (dataList.getOrNull(pos))?.appResource?.getIconUrl()
                    Logger.d(TAG, "AppsGridAdapter, $className,$downloadState,$iconUrl")
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the raw itemType. The companion type constants 2, 4, 32 and 256 are distinct
        // single bits, so isAppViewType can test them with a mask.
        val type = dataList[position].itemType
        return type
    }

    fun notifyAppSizeChanged() {
        // Sends the size payload to every position, so each bound holder takes the payload branch
        // and only resizes instead of rebinding its resource.
        notifyItemRangeChanged(0, itemCount, CONFIG_CHANGE_APP_SIZE)
    }

    /**
     * Wraps any of the inflated bindings. resetSize and updateUi cast to SearchResultItemBinding,
     * and they are reached from bindItem and updateItemHeight only for the app view types.
     */
    class AppViewHolder(dataBinding: ViewDataBinding) :
        RecyclerView.ViewHolder(dataBinding.root), SceneListener {
        private val binding: ViewDataBinding = dataBinding
        /**
         * Adapter position saved at the last bindItem and passed to the tracking call in onEvent.
         */
        private var position : Int = 0
        private var boundApp: AppResource2? = null

        /**
         * Reports a card event with the adapter's app-item count, lowered by one when eventId is
         * 4: for example, 5 app items and event 4 report 4. If the bound adapter is not an
         * AppsGridAdapter, the count is 0 and tp is "A01", which gives card id 302.
         */
        override fun onEvent(view: CardJumpView, appResource: AppResource2?, eventId: Int) {
            if (appResource == null) {
                // 兜底处理
                Logger.e("AppsGridAdapter operationApp error with app null, appPosition=${getPosition()}, type=$eventId")
                return
            }
            var installedWithoutSysApp = (bindingAdapter as? AppsGridAdapter)?.countAppItems() ?: 0
            if (4 == eventId) {
                // 该类型下统计数量减 1
                installedWithoutSysApp -= 1
            }
            val tp = (bindingAdapter as? AppsGridAdapter)?.let {
                it.mTpID
            } ?: "A01"
            val cardId = if (tp == "A01") 302 else 303
            SearchTrackUtil.trackAppOperationEvent(
                tp, cardId,
                null, appResource, 0, position,
                eventId, installedWithoutSysApp, "network"
            )
        }

        override fun configure(listener: (ItemData.() -> Unit)?) {
        }

        /**
         * App cards are only resized and get no new resource. A placeholder re-applies footerCount
         * as its layout height. A null item leaves the height unchanged.
         */
        fun updateItemHeight(item: AdapterItem?) {
            val viewType = itemViewType
            if (viewType == ITEM_APP || viewType == ITEM_APP_DELETED) {
                // resetSize 会触发 onSizeChanged()
                resetSize()
            } else if (viewType == PLACE_HOLDER) {
                val params = itemView.layoutParams
                if (params != null && params is GridLayoutManager.LayoutParams && item != null) {
                    params.height = item.footerCount
                }
            }
        }

        /**
         * The more entry needs no binding here because its click listener was attached when the
         * holder was created.
         */
        fun bindItem(adapterItem: AdapterItem, position: Int) {
            this.position = position
            val viewType = itemViewType
            if (viewType == ITEM_APP || viewType == ITEM_APP_DELETED) {
                updateUi(adapterItem.appResource)
            } else if (viewType == PLACE_HOLDER) {
                val params = itemView.layoutParams
                if (params != null && params is GridLayoutManager.LayoutParams) {
                    params.height = adapterItem.footerCount
                }
            }
        }

        /**
         * 注意，该方法内部会调用 onSizeChanged()
         */
        fun resetSize() {
            MainThreadUtils.runOrLaunch {
                (binding as SearchResultItemBinding).appResourceView.onSizeChanged(0, 0, 0, 0)
            }
        }

        /**
         * A null app hides the card, sets the name text to empty and sets boundApp to null. The
         * icon is refreshed only when an app is present.
         */
        fun updateUi(app: AppResource2?) {
            MainThreadUtils.runOrLaunch {
                val cardJumpView =
                    (binding as SearchResultItemBinding).appResourceView
                val isHasApp = app != null
                cardJumpView.setVisibility(if (isHasApp) View.VISIBLE else View.GONE)
                cardJumpView.setAppResource(app, 3)
                if (isHasApp) {
                    cardJumpView.refreshIcon("AllAppGrid updateUI")
                }
                cardJumpView.setViewEnableJump(this@AppViewHolder, false)
                val displayName = app?.getClassName() ?: ""
                boundApp = app
                binding.tvName.text = displayName
                Logger.d(
                    TAG,
                    "AppsGridAdapter, appname is ${app?.appName()}, display is $displayName downloadstate is ${app?.getExtra()?.toString()}"
                )
            }
        }
    }

    // 方便更新 grid map 指定位置的
    class AppDiffCallback(val newItems: MutableList<AdapterItem>, val oldItems: MutableList<AdapterItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        // 判断两个对象是否是相同的Item
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldData = oldItems[oldItemPosition]
            val newData = newItems[newItemPosition]
            // Entries of different types never match. Within a type, the more entry always
            // matches, placeholders match on equal footerCount, and app entries match on equal
            // intent action, so two entries whose actions or resources are both null also match.
            return if (oldData.itemType == (newData.itemType)) {
                when (newData.itemType) {
                    ITEM_APP_MORE -> true
                    PLACE_HOLDER -> oldData.footerCount == newData.footerCount
                    ITEM_APP, ITEM_APP_DELETED -> {
                        val oldName = oldData.appResource?.getIntentAction()
                        val newName = newData.appResource?.getIntentAction()
                        val result = oldName == newName
                        if(!result) {
                            Logger.d(TAG, "AppsGridAdapter, areItemsTheSame ${oldData.appResource?.getIntentAction()} ${newData.appResource?.getIntentAction()}")
                        }
                        result
                    }
                    else -> false
                }
            } else {
                false
            }
        }

        // 仅当 areItemsTheSame 返回 true 时，才判定内容是否相同
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Compares with ==, so the result depends on AppResource2's equals; two null resources
            // count as equal.
            val oldApp = oldItems[oldItemPosition].appResource
            val newApp = newItems[newItemPosition].appResource
            val result = oldApp == newApp
            if (!result) {
                Logger.d(TAG, "Diff content name is ${oldApp?.appName()} old:${oldApp?.getClassName()},${oldApp?.getExtra()?.toString()},${oldApp?.getIconUrl()};new:${newApp?.getClassName()},${newApp?.getExtra()?.toString()},${newApp?.getIconUrl()}result is $result")
            }
            return result
        }
    }

    companion object {
        /**
         * Payload marker sent by notifyAppSizeChanged and matched as a string in the payload bind.
         */
        private const val CONFIG_CHANGE_APP_SIZE = "CONFIG_CHANGE_APP_SIZE"
        private const val ITEM_APP_DELETED = 32
        private const val ITEM_APP = 2
        private const val ITEM_APP_MORE = 4
        private const val PLACE_HOLDER = 256
        private const val TAG = "MODULE_SEARCH_TAG"

        /**
         * 判断是否是加载应用资源相关
         */
        fun isAppViewType(viewType: Int): Boolean {
            // Example: 34 (2 or 32) passes because 34 and 34 is nonzero, while 4 and 256 each give
            // 0 and fail.
            return hasAnyFlag(viewType, ITEM_APP or ITEM_APP_DELETED)
        }

        fun hasAnyFlag(viewType: Int, flags: Int): Boolean {
            return (viewType and flags) != 0
        }
    }

    /**
     * Counts by exact equality with the two app types, not by the bitmask test of isAppViewType.
     */
    fun countAppItems(): Int {
        return dataList.count { item ->
            item.itemType == ITEM_APP || item.itemType == ITEM_APP_DELETED
        }
    }

}
