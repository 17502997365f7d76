/*
 * Shows a list of featured services in a RecyclerView as either of two row layouts, plus an
 * optional load-more footer row placed after the data rows. New lists arrive through setNewData,
 * which computes a DiffUtil diff off the main thread and then swaps the data on the owner's
 * lifecycle scope. After each update a short delay lets the list lay out before checkAndLoadMore
 * decides whether to add or remove the footer, request the next page or report idle. Row clicks
 * either open the service through itemClickListener or start a download/recall flow, and a scroll
 * listener triggers paging and toggles fling and overscroll.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.hihonor.intelligent.feature.fastserviceapp.databinding.ItemMoreServiceListingBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.fastserviceapp.data.diff.FeaturedServiceDiffUtilCallback
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.utils.HosUtils
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adapter whose item count is data.size plus one when hasLoadMoreFooter is set, so the footer
 * always sits at adapter position data.size and every position below that maps straight to an
 * index in data.
 */
@SuppressLint("NotifyDataSetChanged")
class FastAppMoreListAdapter(
    private val owner: LifecycleOwner,
    private val fastApp: ViewActionHandler,
    private val typeFlag: Boolean,
    private val categoryCode: String,
    private val categoryName: String,
    private val categoryType: Int,
    private val menuPopSelectedListener: FastAppTouchBinder.ExposureListener,
    private val itemClickListener: (LinkedHashMap<String, String>, FastApp, UniformModel?) -> Unit,
    private val useAltItemType: Boolean,
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; while it is null,
     * span count reads as 1 and isFullScreen reports true.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Called to request the next page, from checkAndLoadMore, from the scroll listener when
     * scrolling stops at the end, and from a click on the footer.
     */
    var loadMoreListener: (() -> Unit)? = null

    /**
     * Whether the footer row exists; changing it must be paired with notifyItemInserted or
     * notifyItemRemoved at data.size so the item count stays consistent.
     */
    private var hasLoadMoreFooter = false

    /**
     * Updated only by setNewData; it decides whether the footer shows a loading state or the
     * no-more text, and it gates every load-more trigger.
     */
    private var hasMore = false

    /**
     * Horizontal padding applied on the outer edge of each row by updateItemPadding.
     */
    var itemPadding = 0

    /**
     * Backing list; setNewData replaces its contents only inside the coroutine, after the diff is
     * ready.
     */
    val data: MutableList<FeaturedService> = ArrayList()

    /**
     * Positions of the rows in the last visual row; those rows hide their divider and may get a
     * bottom margin.
     */
    private val lastRowIndices: MutableList<Int> = ArrayList()

    private val helper: FastAppTouchBinder by lazy {
        FastAppTouchBinder(fastApp, menuPopSelectedListener)
    }

    /**
     * Current footer state; updateLoadMoreStatus ignores repeats and only re-binds the footer when
     * it changes.
     */
    private var loadMoreStatus = LoadMoreState.NONE

    /**
     * Holds the pending diff so a newer setNewData call can cancel it.
     */
    private var diffJob: Job? = null

    /**
     * Invoked when loading settles: when the list is not full and has no more data, when it is
     * full but the footer is not the last visible row, and on every load failure.
     */
    var itemIdleCallback: () -> Unit = NoOpAction

    /**
     * Created once so the same instance is both added and removed on attach and detach.
     */
    private val scrollListener by lazy(LazyThreadSafetyMode.NONE) {
        LoadMoreScrollListener(this)
    }

    /**
     * Read once when the adapter is created, so later changes to that preference take effect only
     * for a new adapter.
     */
    private val blurEnabled =
        SPUtils.getString(AppContext.getGlobalContext(), "APP_CONFIG_FILE", "downloadIconViewBlur", "1") == "1"

    /**
     * 点击卡片跳转时埋点
     */
    private fun buildTrackParams(recallType: Int?, operationInfo: OperationResource?): LinkedHashMap<String, String> =
        LinkedHashMap<String, String>().apply {
            // With a null operationInfo the map stays empty. recallType.toString() yields the text
            // "null" when recallType is null.
            operationInfo?.let {
                this["space_code"] = it.baseInfo.boothId
                this["code"] = recallType.toString()
                this["service_id"] = it.iconInfo.serviceId
                this["service_name"] = it.iconInfo.serviceName
            }
        }

    /**
     * 点击卡片下载或唤起时埋点
     */
    private fun buildInterceptParams(
        operationInfo: OperationResource?,
        code: Int?,
        actionData: String?,
    ): LinkedHashMap<String, String> = LinkedHashMap<String, String>().apply {
        // Each field falls back to an empty string so the map always carries the same set of keys
        // whether or not operationInfo exists.
        this["space_code"] = operationInfo?.getBaseInfo()?.boothId ?: ""
        this["area_code"] = "5"
        this["recall_types"] =
            if (operationInfo != null) HosUtils.findRecallType(operationInfo) else " "
        // A null code becomes the text "null" here.
        this["code"] = code.toString()
        this["action_data"] = actionData ?: ""
        this["service_id"] = operationInfo?.getIconInfo()?.serviceId ?: ""
        this["service_name"] = operationInfo?.getIconInfo()?.serviceName ?: ""
        this["sdk_source_type"] = operationInfo?.getBaseInfo()?.resourceSource ?: ""
        this["sdk_resource_type"] = operationInfo?.getBaseInfo()?.resourceType ?: ""
        this["tp_id"] = "SBD"
    }

    /**
     * Last-row items hide their divider. They take a bottom margin equal to the navigation bar
     * height only when there is no footer, because the footer applies that margin itself in
     * bindLoadMoreFooter.
     */
    private fun updateDividerMargin(divider: View, itemRoot: View, position: Int) {
        val isLastLine: Boolean = lastRowIndices.indexOf(position) != -1
        divider.visibility = if (isLastLine) View.INVISIBLE else View.VISIBLE
        // The margin is changed on the existing layout params object, which works here because
        // binding runs before the row is laid out.
        val params = itemRoot.layoutParams as ViewGroup.MarginLayoutParams
        Logger.d(TAG, "hasLoadMoreFooter = $hasLoadMoreFooter  isLastLine = $isLastLine")
        params.bottomMargin = if (!hasLoadMoreFooter && isLastLine) {
            AndroidUtil2.navigationBarHeight
        } else {
            0
        }
    }

    /**
     * With one column every row gets itemPadding on both sides. With two columns, (position + 1) %
     * 2 picks the side: position 0 gives start itemPadding and end 18dp, position 1 gives start
     * 18dp and end itemPadding, so outer edges get itemPadding and the inner gap gets 18dp.
     */
    fun updateItemPadding(view: View, position: Int) {
        val spanCount = when (val layoutManager = recyclerView?.layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            else -> 1
        }
        view.apply {
            when (spanCount) {
                1 -> {
                    setPadding(itemPadding, 0, itemPadding, 0)
                    // Returns early so the single-column case keeps zero vertical padding instead
                    // of falling through.
                    return
                }

                2 -> {
                    val paddingStart = when ((position + 1) % 2) {
                        0 -> view.context.dp2px(18F)
                        1 -> itemPadding
                        else -> {
                            Logger.e(TAG, "check row  error")
                            0
                        }
                    }
                    val paddingEnd = when ((position + 1) % 2) {
                        0 -> itemPadding
                        1 -> view.context.dp2px(18F)
                        else -> {
                            Logger.e(TAG, "check row  error")
                            0
                        }
                    }
                    setPaddingRelative(paddingStart, view.paddingTop, paddingEnd, view.paddingBottom)
                }

                else -> {
                    // Layouts with more than two columns get no padding.
                    setPadding(0, 0, 0, 0)
                    Logger.e(TAG, "spanCount error")
                }

            }
        }
    }

    /**
     * 通知布局满屏后，检查并加载更多数据
     */
    private fun checkAndLoadMore() {
        // Two branches. When the rows overflow the screen, the footer is ensured, and the next
        // page is requested only if the footer is the last visible row and scrolling has stopped;
        // otherwise the idle callback runs. When the rows fit, the footer is added and loading
        // requested if hasMore, or removed and idle reported if not.
        val fullScreen = isFullScreen()
        Logger.d(TAG, "fullScreen = $fullScreen hasLoadMoreFooter = $hasLoadMoreFooter  mHasMore = $hasMore")
        if (fullScreen) {
            if (!hasLoadMoreFooter) {
                hasLoadMoreFooter = true
                // The footer goes in at data.size, the first position after the data rows.
                notifyItemInserted(data.size)
            }
            // GridLayoutManager extends LinearLayoutManager, so this cast also covers the grid
            // layout.
            val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
            val lastVisibleView = layoutManager?.let {
                it.findViewByPosition(it.findLastVisibleItemPosition())
            }
            if (
                layoutManager != null && lastVisibleView != null
                && layoutManager.getItemViewType(lastVisibleView) == TYPE_FOOTER
                && (recyclerView?.scrollState ?: RecyclerView.SCROLL_STATE_IDLE) == RecyclerView.SCROLL_STATE_IDLE
            ) {
                Logger.d(TAG, "lastVisibleItemPosition is footer View  invoke onLoadMore")
                loadMoreListener?.invoke()
            } else {
                Logger.d(TAG, "invoke on fullscreen")
                itemIdleCallback.invoke()
            }
        } else {
            when (hasMore) {
                true -> {
                    if (!hasLoadMoreFooter) {
                        hasLoadMoreFooter = true
                        notifyItemInserted(data.size)
                    }
                    loadMoreListener?.invoke()
                }

                false -> {
                    if (hasLoadMoreFooter) {
                        hasLoadMoreFooter = false
                        // Removes the footer from position data.size, which is where it was
                        // inserted.
                        notifyItemRemoved(data.size)
                    }
                    Logger.d(TAG, "invoke on not hasMore")
                    itemIdleCallback.invoke()
                }
            }
        }
    }

    /**
     * Floor type passed into every exposure map. Category type 1 picks one of two codes by
     * typeFlag, type 2 has its own code, and any other type gives an empty string.
     */
    private val sourceCode: String
        get() = when (categoryType) {
            1 -> {
                if (typeFlag) {
                    "14"
                } else {
                    "11"
                }
            }

            2 -> {
                "12"
            }

            else -> {
                ""
            }
        }

    /**
     * Returns true only when every check passes: a uniform model exists, its business type is one
     * or two, the operation resource reports code 200 for intercepting the click, a recall package
     * name exists, and that package is not installed.
     */
    private fun interceptDownload(uniform: UniformModel?): Boolean {
        if (uniform == null) {
            return false
        }
        if (!uniform.isBusinessTypeOneOrTwo()) {
            Logger.d(TAG, "interceptDownload: not download or recall")
            return false
        }

        val operationInfo = uniform.buildOperationResource("ServiceCenterHomePageCardShelf")

        val code = operationInfo?.isNeedInterceptClickEvent()?.first

        // This event is tracked before the code check, so it is sent even when the click is not
        // intercepted, as long as the business-type check passed.
        AnalyticsDelegate.trackEvent(
            0, "880601141",
            buildTrackParams(code, operationInfo)
        )
        if (code == null || code != 200) {
            return false
        }
        val pkg = uniform.getRecallPackageName() ?: return false
        if (AppUtils.isAppInstalled(pkg)) {
            return false
        }
        Logger.d(TAG, "interceptDownload: pkg exist")

        return true
    }

    /**
     * 布局满屏
     */
    private fun isFullScreen(): Boolean {
        // Without a layout manager the list counts as full, so checkAndLoadMore will not request
        // more pages.
        val layoutManager = recyclerView?.layoutManager ?: return true
        if (data.isEmpty()) {
            return false
        }
        val manager = layoutManager as? LinearLayoutManager ?: return true
        val lastVisibleItem = manager.findLastCompletelyVisibleItemPosition()
        val firstVisibleItem = manager.findFirstCompletelyVisibleItemPosition()
        // Full means some data row is not completely visible at either end. Example: 10 rows, last
        // completely visible index 6 gives 7 < 10, so the list is full; indices 0 through 9 all
        // visible gives not full.
        return lastVisibleItem + 1 < data.size || firstVisibleItem > 0
    }

    /**
     * A repeated click within the double-click window is dropped. Otherwise the click goes to
     * itemClickListener with exposure type 1, unless interceptDownload claims it.
     */
    private fun handleItemClick(view: View, service: FeaturedService) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            // 拦截快速重复点击
            return
        }
        if (service.uniform == null || !interceptDownload(service.uniform)) {
            itemClickListener.invoke(
                FastServiceUtil.buildExposureParams(
                    categoryCode = categoryCode,
                    categoryName = categoryName,
                    floorType = sourceCode,
                    bizExploreType = 1,
                    fastService = service
                ),
                service.convertFastApp(categoryCode),
                service.uniform
            )
        } else {
            // Intercepted clicks open the download or recall page. The callback tracks the result
            // code and id with a freshly built operation resource, and the click is recorded right
            // away, without waiting for the callback.
            val uniform = service.uniform
            val operationInfo = uniform.buildOperationResource("ServiceCenterHomePageCardShelf")
            operationInfo?.openAppDownOrRecallPage(IDownOrRecallCallback { code, _, id ->
                AnalyticsDelegate.trackEvent(
                    0,
                    "880601140",
                    buildInterceptParams(
                        uniform.buildOperationResource("ServiceCenterHomePageCardShelf"), code, id
                    )
                )
            })
            FastServiceUtil.recordClick(uniform)
        }
    }

    /**
     * Forces a full refresh of the current data. The footer flag is cleared before
     * notifyDataSetChanged so the refreshed count excludes it, and checkAndLoadMore may add it
     * back.
     */
    fun notifyData() {
        if (data.isEmpty()) {
            return
        }
        Logger.d(TAG, "data size = ${data.size} hasMore = $hasMore")
        hasLoadMoreFooter = false
        notifyDataSetChanged()
        updateLastRowIndices()
        // The 50 ms delay gives the RecyclerView a layout pass first, because isFullScreen and
        // checkAndLoadMore read visible positions from the last layout.
        owner.lifecycle.coroutineScope.launch {
            delay(50)
            updateLoadMoreStatus(LoadMoreState.NONE)
            checkAndLoadMore()
        }
    }

    fun setNewData(newData: List<FeaturedService>, hasMore: Boolean) {
        Logger.d(TAG, "Observer on setNewData")
        // Copy the old contents and the new ones, because the diff callback needs both lists
        // while data still holds the previous one.
        val old: MutableList<FeaturedService> = ArrayList()
        old.addAll(data)
        val newList: MutableList<FeaturedService> = ArrayList(newData)
        // Set before the diff finishes, so checkAndLoadMore and the footer see the new value even
        // if this job is later cancelled.
        this.hasMore = hasMore

        // The diff runs on the IO dispatcher, and data is swapped and the result dispatched back
        // on the owner's lifecycle scope. A newer call cancels a diff that is still pending.
        diffJob?.cancel()
        diffJob = owner.lifecycleScope.launch {
            val diffResult = withContext(DispatcherHolder.ioDispatcher) {
                DiffUtil.calculateDiff(FeaturedServiceDiffUtilCallback(old, newList), false)
            }
            // The previous last-row positions are kept so those rows can be re-bound too and get
            // their divider back after new rows push them off the last row.
            val oldLastRowIndices = ArrayList<Int>()
            oldLastRowIndices.addAll(lastRowIndices)
            data.clear()
            data.addAll(newList)
            updateLastRowIndices()
            // Dispatching runs after data already holds the new list, so any rebinding triggered
            // by these notifications reads the new contents.
            diffResult.dispatchUpdatesTo(this@FastAppMoreListAdapter)
            // 更新分割线
            for (index in lastRowIndices) {
                // The payload differs from "updateLastRow", so in onBindViewHolder it falls
                // through to a full rebind of these rows.
                notifyItemChanged(index, "update_switch_result")
            }
            for (index in oldLastRowIndices) {
                notifyItemChanged(index, "update_switch_result")
            }
            // After the delay, checkAndLoadMore may add or remove the footer, and that changes the
            // bottom margin chosen in updateDividerMargin. The last-row items are therefore
            // notified again.
            delay(50)
            updateLoadMoreStatus(LoadMoreState.NONE)
            checkAndLoadMore()
            for (index in lastRowIndices) {
                notifyItemChanged(index, "update_switch_result")
            }
            for (index in oldLastRowIndices) {
                notifyItemChanged(index, "update_switch_result")
            }
        }
    }

    /**
     * True only for business types one or two whose recall package name is set and not installed;
     * with no uniform model or no package name it returns false.
     */
    private fun isAppNotInstalled(service: FeaturedService): Boolean {
        val uniform = service.uniform ?: return false
        if (!uniform.isBusinessTypeOneOrTwo()) {
            return false
        }
        val packageName = uniform.getRecallPackageName() ?: return false
        return !AppUtils.isAppInstalled(packageName)
    }

    /**
     * Decides whether the blur overlay shows: the recall app id must be null or blank and
     * HonorCardUtils must report that the recall package does not exist.
     */
    private fun isDownloadIconVisible(service: FeaturedService): Boolean {
        val uniform = service.uniform ?: return false
        if (!uniform.isBusinessTypeOneOrTwo()) {
            return false
        }
        val pkgName = uniform.getRecallAppId()
        return pkgName.isNullOrBlank() && !HonorCardUtils.isExistOfApp(
            AppContext.getGlobalContext(),
            uniform.getRecallPackageName()
        )
    }

    /**
     * Recomputes lastRowIndices from data.size and the span count. Two columns with 6 items gives
     * [5, 4]; 5 items gives [4]; a single column with 6 items gives [5].
     */
    private fun updateLastRowIndices() {
        lastRowIndices.clear()
        val spanCount = when (val layoutManager = recyclerView?.layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            else -> 1
        }

        if (this.data.size % spanCount == 0 && spanCount == 2) {
            lastRowIndices.add(this.data.size - 1)
            lastRowIndices.add(this.data.size - 2)
        } else {
            lastRowIndices.add(this.data.size - 1)
        }
    }

    fun updateLoadMoreStatus(status: LoadMoreState) {
        Logger.d(TAG, "updateLoadMoreStatus currentState = $status")
        // A failure always reaches the idle callback, even when the state was already a failure.
        if (status == LoadMoreState.LOAD_MORE_FAILURE) {
            itemIdleCallback.invoke()
        }
        if (loadMoreStatus == status) return
        loadMoreStatus = status
        // 更新加载更多Footer 状态, 如果footerView 不存在忽略通知
        if (!hasLoadMoreFooter) return
        // With the footer present, itemCount - 1 is its position.
        notifyItemChanged(itemCount - 1)
    }

    override fun getItemCount(): Int {
        return data.size + if (hasLoadMoreFooter) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Footer type applies only to the final position and only while the footer flag is set.
        if (hasLoadMoreFooter && position + 1 == itemCount) {
            return TYPE_FOOTER
        }
        return if (useAltItemType) TYPE_ALT_ITEM else TYPE_ITEM
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
        val layoutManager = recyclerView.layoutManager

        // In a grid, the footer spans every column while each data row takes one cell.
        if (layoutManager != null && layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = when (getItemViewType(position)) {
                    TYPE_FOOTER -> layoutManager.spanCount
                    else -> 1
                }
            }
        }
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is FeaturedServiceViewHolder -> {
                // getOrNull hides the row if the position has no data row, for example when the
                // data changes before this bind.
                val service = data.getOrNull(position)
                service?.let {
                    bindFeaturedItem(holder.binding, position, service)
                } ?: run {
                    Logger.e(TAG, "item data is null")
                    holder.itemView.visibility = View.GONE
                }
            }

            is LoadMoreViewHolder -> {
                bindLoadMoreFooter(holder.binding)
            }

            is MoreServiceViewHolder -> {
                val service = data.getOrNull(position)
                service?.let {
                    bindMoreServiceItem(holder.binding, position, service)
                } ?: run {
                    Logger.e(TAG, "item data is null")
                    holder.itemView.visibility = View.GONE
                }
            }

            else -> {
                Logger.e(TAG, "invalid viewHolder")
            }
        }
    }

    /**
     * Each of the three known types inflates its own data-binding layout. Any other type gets an
     * empty placeholder view, which onBindViewHolder only logs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_FOOTER -> {
                val binding = DataBindingUtil.inflate<LoadMoreFooterBinding>(
                    layoutInflater,
                    R.layout.item_fast_app_load_more,
                    parent,
                    false
                )
                LoadMoreViewHolder(binding)
            }

            TYPE_ITEM -> {
                val binding = DataBindingUtil.inflate<ItemFeaturedListingServiceBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_featured_listing_service,
                    parent,
                    false
                )
                FeaturedServiceViewHolder(binding)
            }

            TYPE_ALT_ITEM -> {
                val binding = DataBindingUtil.inflate<ItemMoreServiceListingBinding>(
                    layoutInflater,
                    R.layout.item_more_service_listing,
                    parent,
                    false
                )
                MoreServiceViewHolder(binding)
            }

            else -> {
                Logger.e(TAG, "invalid viewType")
                EmptyViewHolder(View(parent.context))
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        this.recyclerView = null
    }

    /**
     * Both the row and its open button go through handleItemClick, so the double-click and
     * download checks apply to both. A long click on the row goes to onItemLongClick.
     */
    private fun bindItemClicks(
        service: FeaturedService,
        openButton: View,
        itemRoot: View,
        iconView: HwImageView
    ) {
        itemRoot.setBackgroundResource(R.drawable.selector_listing_service_item_press)
        itemRoot.setOnLongClickListener {
            onItemLongClick(service, iconView, it)
        }
        itemRoot.setOnClickListener {
            handleItemClick(it, service)
        }
        openButton.setOnClickListener {
            handleItemClick(it, service)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindMoreServiceItem(
        binding: ItemMoreServiceListingBinding,
        position: Int,
        service: FeaturedService
    ) {
        val context = binding.root.context
        binding.service = service

        bindItemClicks(
            service = service,
            openButton = binding.btOpen,
            itemRoot = binding.root,
            iconView = binding.ivServiceIcon
        )

        // The brand name is prefixed with a separator only when it is not blank; otherwise only
        // the brief is shown.
        val descriptionText = if (service.brandName.isNullOrBlank()) {
            service.brief
        } else {
            "${service.brandName} | ${service.brief}"
        }
        binding.tvCategory.text = service.uniform?.iconInfo?.iconBaseInfo?.categoryInfo?.leafCategoryName.orEmpty()
        binding.tvBrief.text = descriptionText
        binding.blurView.visibility = if (isDownloadIconVisible(service)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // When blur is turned off in config, the overlay still shows but without the blur effect.
        if (isDownloadIconVisible(service) && !blurEnabled)
            binding.blurView.setIsBlur(false)

        binding.exposureView.exposureBindData = service

        loadIcon(
            binding.ivServiceIcon, service.picIconSmallUrl, context.resources.getDimensionPixelSize(
                com.hihonor.hiboard.R.dimen.magic_corner_radius_mediums
            )
        )
        updateItemPadding(binding.root, position)
        updateDividerMargin(binding.vDivider, binding.root, position)
        helper.bindZoomTouch(binding.root, binding.flIvContainer, false)

        // With a font scale above 1.0, 8dp of vertical padding is added; otherwise it is reset to
        // 0, which clears padding left by an earlier bind of a recycled view.
        val paddingV = if (context.resources.configuration.fontScale > 1.0f) {
            context.dp2px(8F)
        } else {
            0
        }
        binding.llContent.setPadding(
            binding.llContent.paddingLeft, paddingV, binding.llContent.paddingRight, paddingV
        )
    }

    /**
     * Shows the no-more text when hasMore is false; otherwise it shows the failure text or the
     * loading spinner according to loadMoreStatus.
     */
    private fun bindLoadMoreFooter(binding: LoadMoreFooterBinding) {
        //同步更新页面底部margin值
        val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = AndroidUtil2.navigationBarHeight

        if (!hasMore) {
            binding.loadingView.visibility = View.GONE
            binding.footerText.setText(com.hihonor.hiboard.R.string.no_more_services)
            // This return skips setting the click listener, so a recycled footer may keep an older
            // one; that listener checks hasMore again before loading.
            return
        }

        when (loadMoreStatus) {
            LoadMoreState.LOAD_MORE_FAILURE -> {
                binding.loadingView.visibility = View.GONE
                binding.footerText.setText(com.hihonor.hiboard.R.string.loading_failed_click_retry)
            }

            LoadMoreState.LOADING -> {
                binding.loadingView.visibility = View.VISIBLE
                binding.footerText.setText(com.hihonor.hiboard.R.string.common_loading)
            }

            else -> {
                binding.loadingView.visibility = View.VISIBLE
                binding.footerText.setText(com.hihonor.hiboard.R.string.common_loading)
            }
        }
        binding.root.setOnClickListener {
            if (!DoubleClickUtils.isDoubleClick(it) && hasMore) {
                loadMoreListener?.invoke()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindFeaturedItem(
        binding: ItemFeaturedListingServiceBinding,
        position: Int,
        service: FeaturedService
    ) {
        val context = binding.root.context
        binding.service = service

        bindItemClicks(
            service = service,
            openButton = binding.btOpen,
            itemRoot = binding.root,
            iconView = binding.ivServiceIcon
        )

        // The separator is used only when both parts are present, so brand "A" with an empty brief
        // shows just "A".
        val splitString =
            if (!service.brandName.isNullOrEmpty() && !service.brief.isNullOrEmpty()) {
                context.getString(R.string.brief_splicing)
            } else {
                ""
            }

        binding.tvTitle.text = (service.brandName ?: "") + splitString + (service.brief ?: "")
        // Exposure type 0 marks a plain impression, while 1 is used for clicks and 2 for long
        // presses in this adapter.
        binding.exposureView.exposureBindData = FastServiceUtil.buildExposureParams( categoryCode = categoryCode, categoryName = categoryName, floorType = sourceCode, bizExploreType = 0, fastService = service )
        loadIcon(
            binding.ivServiceIcon, service.picIconSmallUrl, context.resources.getDimensionPixelSize(
                com.hihonor.hiboard.R.dimen.magic_corner_radius_small
            )
        )
        updateItemPadding(binding.root, position)

        updateDividerMargin(binding.vDivider, binding.root, position)
        helper.bindZoomTouch(binding.root, binding.flIvContainer, false)
        val paddingV = if (context.resources.configuration.fontScale > 1.0f) {
            context.dp2px(8F)
        } else {
            0
        }


        binding.llContent.setPadding(
            binding.llContent.paddingLeft, paddingV, binding.llContent.paddingRight, paddingV
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the "updateLastRow" payload on a featured row takes the fast path that updates just
        // the divider and margin. Every other payload, or an empty one, goes to super, which calls
        // the full onBindViewHolder.
        if (payloads.isNotEmpty() && payloads[0].toString() == "updateLastRow") {
            if (holder is FeaturedServiceViewHolder) {
                updateDividerMargin(
                    divider = holder.binding.vDivider,
                    itemRoot = holder.binding.root,
                    position = position
                )
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Always returns true so the long click is consumed, even when no menu is shown because the
     * RecyclerView is detached or the app is not installed.
     */
    private fun onItemLongClick(
        service: FeaturedService,
        iconView: HwImageView,
        v: View
    ): Boolean {
        val rv = recyclerView ?: run {
            Logger.e(TAG, "recycleView is null")
            return true
        }
        if (isAppNotInstalled(service)) {
            return true
        }
        // The long-press view is shown over the icon inside the RecyclerView, with exposure type
        // 2.
        helper.bindProminentView(
            prominentView = iconView,
            parentView = rv,
            data = service.convertFastApp(categoryCode),
            exposureEventMap = FastServiceUtil.buildExposureParams(
                categoryCode = categoryCode,
                categoryName = categoryName,
                floorType = sourceCode,
                bizExploreType = 2,
                fastService = service
            )
        )
        return true
    }

    private fun loadIcon(view: HwImageView, url: String?, radius: Int) {
        view.loadImage(url, CornerRadiusLoadConfig(radius))
    }

    /**
     * Function object that configures image loading with the given corner radius, a fade-in, and
     * the same drawable for the placeholder and the error image.
     */
    private class CornerRadiusLoadConfig(
        private val radius: Int
    ) : (ImageLoadOptions) -> Unit {
        override fun invoke(drawable: ImageLoadOptions) {
            drawable.apply {
                fadeIn = true
                isRoundedCorners = true
                radius = this@CornerRadiusLoadConfig.radius.toFloat()
                errorRes = R.drawable.shape_fast_service_app_bg
                placeholderRes = R.drawable.shape_fast_service_app_bg
                muted = true
                enabled = true
            }
        }
    }

    class FeaturedServiceViewHolder(val binding: ItemFeaturedListingServiceBinding) :
        ViewHolder(binding.root)

    class LoadMoreViewHolder(val binding: LoadMoreFooterBinding) :
        ViewHolder(binding.root)

    class MoreServiceViewHolder(val binding: ItemMoreServiceListingBinding) :
        ViewHolder(binding.root)

    class EmptyViewHolder(view: View) : ViewHolder(view)

    /**
     * The three view type values must stay distinct, because getItemViewType, onCreateViewHolder,
     * the span lookup and the scroll listener all compare against them.
     */
    companion object Holder {
        private const val TAG = "FastAppMoreListAdapter"
        private const val TYPE_ITEM = 4
        private const val TYPE_FOOTER = 5
        private const val TYPE_ALT_ITEM = 6
    }

    /**
     * Requests the next page when scrolling stops at the end, and turns physical fling and
     * overscroll off while a footer that still has more to load is near.
     */
    private class LoadMoreScrollListener(
        private val adapter: FastAppMoreListAdapter,
    ) : OnScrollListener() {
        /**
         * True only while the latest scroll moved down (dy > 0).
         */
        var isUserScrolling = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager

            if (layoutManager !is LinearLayoutManager) {
                return
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.hasMore) {
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // The last visible position must be the final adapter position, which is the
                // footer when one exists. A failed load is excluded, so a retry then needs a click
                // on the footer.
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION &&
                    lastVisibleItemPosition + 1 == adapter.itemCount &&
                    adapter.loadMoreStatus != LoadMoreState.LOAD_MORE_FAILURE
                    && adapter.hasMore
                ) {
                    adapter.loadMoreListener?.invoke()
                }
            }
        }

        @Suppress("MagicNumber")
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            isUserScrolling = dy > 0

            val layoutManager = recyclerView.layoutManager
            if (layoutManager !is LinearLayoutManager) {
                return
            }
            val lastItemPosition = layoutManager.findLastVisibleItemPosition()
            val lastItemView = layoutManager.findViewByPosition(lastItemPosition)
            val viewType = if (lastItemView != null) {
                layoutManager.getItemViewType(lastItemView)
            } else {
                -1
            }

            // Fling and overscroll are off while the user scrolls down with a footer present, or
            // while the footer is visible and more data exists; any other scroll turns them back
            // on.
            if ((adapter.hasLoadMoreFooter && adapter.hasMore && isUserScrolling) ||
                (viewType == TYPE_FOOTER && adapter.hasMore)
            ) {
                (recyclerView as HwRecyclerView).apply {
                    enablePhysicalFling(false)
                    enableOverScroll(false)
                }
            } else {
                (recyclerView as HwRecyclerView).apply {
                    enablePhysicalFling(true)
                    enableOverScroll(true)
                }
            }
        }
    }

    /**
     * Default for itemIdleCallback, so it can be invoked without a null check.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
            // no op
        }
    }
}
