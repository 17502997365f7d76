/*
 * Binds a list of app entries into a single row of fixed-size cells. An entry without an app
 * resource becomes a filler cell that stretches over the unused width and invokes the more-click
 * listener when tapped. updateList diffs the new entries against appList, sends the resulting
 * notifications and then replaces the contents. The view type decides the holder and its layout
 * parameters: app cells get a start margin from CalculateLocationUtils, the last app cell in a row
 * of at least five also gets an end margin, and filler cells get a width recomputed on each bind.
 * Taps reach the app and more listeners, either of which may be null.
 */
package com.hihonor.magiclibrary.home.presentation.ui.recommend

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppContext
import unnamed.AppResource2
import unnamed.AppItemListener
import unnamed.AppResourceHost
import unnamed.AppResourceWrapper
import unnamed.CalculateLocationUtils
import unnamed.FolderAppDiffCallback
import unnamed.FullItemBinding
import unnamed.ItemBinding
import unnamed.ItemData
import unnamed.MainThreadUtils4

/**
 * HiFolderRecyclerViewAdapter
 */
class HiFolderRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries whose appResource is null are kept and counted by getItemCount but not by
     * countValidApps.
     */
    private val appList: CopyOnWriteArrayList<AppResourceWrapper> = CopyOnWriteArrayList()

    /**
     * Walks the whole list on every call, and both getItemViewType and createEmptyLayoutParams
     * call it twice.
     */
    private fun countValidApps(): Int = appList.filter { item-> item.appResource != null}.size

    override fun getItemCount(): Int {
        Logger.d(
            TAG, "getItemCount (mRecommendAppList.size=${appList.size}"
        )
        return appList.size
    }

    override fun getItemViewType(position: Int): Int {
        Logger.d(
            TAG, "getItemViewType position=$position itemCount=$itemCount"
        )

        // getOrNull makes an out-of-range position a filler. For example, with six valid apps at
        // indices 0 to 5, index 5 is MORE and the rest are ITEM; with four valid apps there is no
        // MORE.
        val viewType = if (appList.getOrNull(position)?.appResource == null) {
            VIEW_TYPE_EMPTY
        } else if ((countValidApps() >= MAX_COUNT_IN_LINE) && (position == countValidApps() - 1)) {
            VIEW_TYPE_MORE
        } else {
            VIEW_TYPE_ITEM
        }
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val width = AppContext.context.resources.getDimensionPixelSize(
            R.dimen.magic_library_folder_recommend_app_item_width
        )
        val height = AppContext.context.resources.getDimensionPixelSize(
            R.dimen.magic_library_folder_recommend_app_item_height
        )

        // Only filler cells use the full-item layout; MORE and ITEM share the app layout and
        // differ only in margins.
        if (viewType == VIEW_TYPE_EMPTY) {
            val emptyBinding = DataBindingUtil.inflate<FullItemBinding>(
                LayoutInflater.from(AppContext.context),
                R.layout.magic_library_folder_full_item_layout,
                parent,
                false
            )
            val emptyParams = createEmptyLayoutParams("onCreateViewHolder", width , height)

            emptyBinding.emptyLayout.layoutParams = emptyParams
            return FullItemViewHolder(emptyBinding)
        }
        val binding = DataBindingUtil.inflate<ItemBinding>(
            LayoutInflater.from(AppContext.context),
            R.layout.magic_library_transition_hifolder_item,
            parent,
            false
        )

        val params = createItemLayoutParams(width, height, viewType)
        binding.folderView.layoutParams = params

        return AppViewHolder(binding)
    }

    private fun createItemLayoutParams(width: Int, height: Int, viewType: Int): FrameLayout
        .LayoutParams {
        val spaceWidth = CalculateLocationUtils.calculateItemSpacing()
        Logger.d(
            TAG,
            "onCreateViewHolder appItem spaceWidth=$spaceWidth" +
                " screenWidth=${CalculateLocationUtils.screenWidth}")

        val params = FrameLayout.LayoutParams(width, height)
        // Every app cell gets start spacing; the MORE cell also gets end spacing, so the row ends
        // with a gap.
        params.marginStart = spaceWidth
        if (viewType == VIEW_TYPE_MORE) {
            params.marginEnd = spaceWidth
        }
        return params
    }

    private fun createEmptyLayoutParams(tag: String, itemWidth: Int, itemHeight: Int): FrameLayout
        .LayoutParams {
        val screenWidth =  CalculateLocationUtils.screenWidth
        val spaceWidth = CalculateLocationUtils.calculateItemSpacing()
        Logger.d(
            TAG,
            "$tag empty " +
                " itemWidth =$itemWidth" +
                " screenWidth=${CalculateLocationUtils.screenWidth}")
        // Divides the width left after the valid cells and their spacing among the free slots of a
        // five-cell row, using integer division. For example, screen 1080, item 180, spacing 20
        // and three valid apps give (1080 - 600) / 2 = 240.
        val emptyItemWidth = (screenWidth - (itemWidth + spaceWidth) *
            countValidApps()) / (MAX_COUNT_IN_LINE - countValidApps())
        val emptyParams = FrameLayout.LayoutParams(emptyItemWidth, itemHeight)
        return emptyParams
    }

    private fun onAppClicked(
        adapter: HiFolderRecyclerViewAdapter, clickItem: AppResource2
    ) {
        // Does nothing while no listener is set.
        adapter.appClickListener?.onAppClick(clickItem)
    }

    private fun onMoreClicked(
        adapter: HiFolderRecyclerViewAdapter, view: View
    ) {
        adapter.moreClickListener?.onMoreClick()
    }

    /**
     * On app click callback
     */
    fun interface OnAppClickListener {
        fun onAppClick(appResource: AppResource2)
    }

    private var appClickListener: OnAppClickListener? = null

    /**
     * On more click callback
     */
    fun interface OnMoreClickListener {
        fun onMoreClick()
    }

    private var moreClickListener: OnMoreClickListener? = null

    fun setOnMoreClickListener(listener: OnMoreClickListener?) {
        moreClickListener = listener
    }

    fun setOnAppClickListener(listener: OnAppClickListener?) {
        appClickListener = listener
    }

    /**
     * A null list leaves the current contents and views unchanged.
     */
    fun updateList(updateList: MutableList<AppResourceWrapper>?) {
        Logger.i(TAG, "refreshView dataList.size:${appList.size} dataList:${appList}")
        Logger.i(TAG, "refreshView updateList.size:${updateList?.size} updateList:${updateList}")
        if (updateList == null) {
            return
        }
        // The diff must read the old entries, so appList is replaced only after the notifications
        // are sent.
        val result = DiffUtil.calculateDiff(FolderAppDiffCallback(appList, updateList))
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                Logger.d(TAG, "dispatchUpdatesTo onInserted() position = $position count = $count")
                notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                Logger.d(TAG, "dispatchUpdatesTo onRemoved() position = $position count = $count")
                notifyItemRangeRemoved(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                Logger.d(TAG, "dispatchUpdatesTo onMoved() fromPosition = $fromPosition " +
                    "toPosition = $toPosition")
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                Logger.d(TAG, "dispatchUpdatesTo onChanged() " +
                    "position = $position count = $count")
                notifyItemRangeChanged(position, count, payload)
            }
        })
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not seen.
        appList.clear()
        appList.addAll(updateList)
    }

    @SuppressLint("ListDetector")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AppViewHolder) {
            val customAppInfo = appList.getOrNull(position)
            val appInfo = customAppInfo?.appResource
            // If the entry is missing or has no app resource, nothing is rebound.
            if (appInfo != null) {
                holder.binding.folderView.setData(listOf(appInfo))
                holder.binding.folderView.folderName = appInfo.appName()
                holder.binding.folderView.folderId = appInfo.id()
                holder.binding.folderView.position = position
                // Joins the id and the package name with a hyphen.
                holder.binding.folderView.folderUnique = appInfo.id() + "-" + appInfo.packageName()
                holder.bindAppResource(appInfo)
                // A fresh listener is set on every bind; it routes detail events from the holder
                // to the adapter's app click listener.
                holder.detailListener = OnAppDetailListener { clickItem ->
                    onAppClicked(
                        this, clickItem
                    )
                }
            }
        } else if (holder is FullItemViewHolder) {
            val width = AppContext.context.resources.getDimensionPixelSize(
                R.dimen.magic_library_folder_recommend_app_item_width
            )
            val height = AppContext.context.resources.getDimensionPixelSize(
                R.dimen.magic_library_folder_recommend_app_item_height
            )
            // Recomputed on each bind because the number of valid apps, and so the filler width,
            // may have changed since the holder was created.
            val emptyParams = createEmptyLayoutParams("onBindViewHolder", width , height)
            holder.binding.emptyLayout.layoutParams = emptyParams

            holder.binding.emptyLayout.setOnClickListener { view ->
                onMoreClicked(this, view) }
        }
    }

    /**
     * Release data
     */
    fun release() {
        // Empties the list and redraws all rows, leaving the click listeners set.
        Logger.d(TAG, "recommend release")
        appList.clear()
        notifyDataSetChanged()
    }

    fun interface OnAppDetailListener {
        fun onAppDetail(appResource: AppResource2)
    }

    /**
     * AppviewHolder
     *
     * @property binding
     */
    class AppViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ), AppItemListener {

        var detailListener: OnAppDetailListener? = null

        /**
         * Events with a null app are dropped; the action code is not checked.
         */
        override fun onEvent(view: AppResourceHost, appInfo: AppResource2?, action: Int) {
            val info = appInfo ?: return
            Logger.d(TAG, "openAppDetail appInfo=${info.appName()}")
            detailListener?.onAppDetail(info)
        }

        fun bindAppResource(appResource: AppResource2) {
            Logger.d(
                TAG, "bind appResourceView init " +
                    "appName:${appResource.appName()} key:${appResource.getIntentAction()}"
            )
            updateUi(appResource)
        }

        override fun configure(block: (ItemData.() -> Unit)?) {
            // Ignores the block and only logs.
            Logger.d(TAG, "operationAppCallBack")
        }

        private fun updateUi(appInfo: AppResource2?) {
            // Visibility follows whether appInfo is null; the jump, drawable, title and icon steps
            // run only for a non-null app.
            MainThreadUtils4.runOrLaunch {
                binding.appResourceView.visibility = if (appInfo != null) View.VISIBLE else View.GONE
                Logger.d(
                    TAG, "updateUI appResourceView init " +
                        "appName:${appInfo?.appName()} key:${appInfo?.getIntentAction()}"
                )
                binding.appResourceView.setAppResource(appInfo, 2)
                appInfo?.let {
                    binding.appResourceView.setViewEnableJump(this, true)
                    binding.appResourceView.setCompoundDrawables(null, null, null, null)
                    binding.titleView.text = appInfo.getClassName()
                    binding.appResourceView.refreshIcon("more_recommend updateUI")
                }
            }
        }
    }

    /**
     * Holds the filler cell; its width and click listener are set in onBindViewHolder.
     */
    class FullItemViewHolder(val binding: FullItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    companion object {
        private const val TAG = "HiFolderRecyclerViewAdapter"

        private const val VIEW_TYPE_MORE = 1000001

        private const val VIEW_TYPE_EMPTY = 1000002

        private const val VIEW_TYPE_ITEM = 1000003

        /**
         * Cells per row: the threshold for marking a MORE cell and the slot count used for the
         * filler width.
         */
        private const val MAX_COUNT_IN_LINE = 5
    }
}
