/*
 * Shows a grid of FastApp entries on an edit page, where tapping an entry adds it to the shared
 * diyList, and adds an optional full-row footer for paging. Entries already in diyList are dimmed,
 * lose the press animation and ignore taps; other taps must pass addChecker before they are
 * appended and tracked. setData keeps each page in cacheData, and if the page would not fill the
 * viewport it asks loadMoreListener for more at once instead of showing it. Otherwise it publishes
 * the page into data and, after a short delay, resets the status, shows or removes the footer
 * through isLoading, and checks whether the end of the list is in view. The scroll listener added
 * on attach repeats that check whenever scrolling stops.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.sp2px
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 快捷应用分类 编辑页 adapter
 */
class FastAppCategoryEditAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val addChecker: FastAppFilter?,
    private val diyList: MutableList<FastApp>
) : GridPagingAdapter() {

    /**
     * Only LOAD_MORE_FAILURE changes the footer text and blocks checkLoadMore; NONE and LOADING
     * render the same footer.
     */
    enum class LoadMoreStatus {
        NONE, LOADING, LOAD_MORE_FAILURE
    }

    companion object {

        private const val TAG = "FastAppCategoryEditAdapter"
        private const val TP_ID = "SBF"
        private const val TP_NAME = "hiboard_featured_icon_service_edit_page"
        private const val TP_EVENT_TYPE_CLICK = "2"
        private const val TP_EVENT_TYPE_EXPOSURE = "0"
        private const val FLOOR = "16"
        /**
         * Result codes passed to AnalyticsDelegate; trackEdit sends the click code first, then a
         * normalized copy under the exposure code.
         */
        private const val RESULT_CODE_EXPOSURE = "880503030001"
        private const val RESULT_CODE_CLICK = "880503010014"
        /**
         * Compared with the package of the first action only; when it matches, analytics maps get
         * an extra package_name entry.
         */
        private const val SIZE_PKG_NAME = "com.baidu.swan"
        private const val TYPE_NORMAL_ITEM = 0
        private const val TYPE_FOOTER_ITEM = 1
        /**
         * Returned by getItemViewType for rows that are neither footer nor valid items, which
         * makes onCreateViewHolder produce an empty holder.
         */
        private const val TYPE_INVALID = -1
    }

    /**
     * Set only by setData; gates the footer text, the scroll-triggered load, updateLoadMoreFooter
     * and checkLoadMore.
     */
    var mHasMore = false
        private set
    /**
     * Receives true for paging requests from the footer, the scroll check and
     * updateLoadMoreFooter, and false only from setData when a page would not fill the screen.
     */
    private var loadMoreListener: ((isFirstPage: Boolean) -> Unit)? = null
    /**
     * Held between attach and detach; while null, isFullScreen returns true and checkLoadMore does
     * nothing.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mLoadMoreStatus: LoadMoreStatus = LoadMoreStatus.NONE
    /**
     * Latest page given to setData, stored even when setData returns early, so
     * refreshLoadMoreStatus can copy it into data later.
     */
    private val cacheData = mutableListOf<FastAppWithIndex>()

    fun setLoadMoreListener(loadMoreListener: ((isFirst: Boolean) -> Unit)?) {
        this.loadMoreListener = loadMoreListener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_NORMAL_ITEM -> {
                val itemBinding = DataBindingUtil.inflate<FastAppEditItemBinding>(
                    inflater,
                    R.layout.fast_app_edit_item,
                    parent,
                    false
                )
                FastAppViewHolder(itemBinding)
            }

            TYPE_FOOTER_ITEM -> {
                DataBindingUtil.inflate<LoadMoreFooterBinding>(
                    inflater,
                    R.layout.item_fast_app_load_more,
                    parent, false
                ).let {
                    LoadMoreViewHolder(it)
                }
            }

            else -> {
                // An unexpected type still gets a blank View holder so the list does not crash;
                // onBindViewHolder only logs for it.
                Logger.e(TAG, "invalid viewType")
                //兜底切换
                View(parent.context).let { object : ViewHolder(it) {} }
            }
        }
    }

    override fun getItemCount(): Int {
        // The footer counts as one extra row only while isLoading; 20 apps with the footer shown
        // give 21.
        val loadingMore = if (isLoading) 1 else 0
        return data.size + loadingMore
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The lazy listener is one instance, so the same object added here is removed again in
        // onDetachedFromRecyclerView.
        recyclerView.addOnScrollListener(scrollListener)

        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null && layoutManager is GridLayoutManager) {
            // With spanCount 5 the footer spans all 5 columns and every other position takes 1.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == TYPE_FOOTER_ITEM)
                        layoutManager.spanCount // load more占一整行
                    else 1
                }
            }
        }
        mRecyclerView = recyclerView
    }

    private val scrollListener by lazy(LazyThreadSafetyMode.NONE) {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs the end-of-list check only once scrolling has stopped and more pages exist.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mHasMore) {
                    Logger.d(TAG, "onScrollStateChanged")
                    checkLoadMore()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is the last position, and only while isLoading. A row in range is a normal
        // item when its categoryId is non-empty; a null fastApp throws here.
        return if (isLoading && position + 1 == itemCount) TYPE_FOOTER_ITEM
        else if (position < data.size && data[position].fastApp!!.categoryId.isNotEmpty()
        ) TYPE_NORMAL_ITEM else TYPE_INVALID
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        mRecyclerView = null
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is FastAppViewHolder) {
            // Only rows typed TYPE_NORMAL_ITEM get a FastAppViewHolder, so position is within data
            // here.
            bindItem(data[position].fastApp!!, holder.binding, position)
        } else if (holder is LoadMoreViewHolder) {
            bindLoadMore(holder.binding)
        } else {
            Logger.e(TAG, "invalid viewHolder")
        }
    }

    private fun bindLoadMore(binding: LoadMoreFooterBinding) {
        // With no more pages the footer shows the end text without a spinner and returns before a
        // retry click listener is set.
        if (!mHasMore) {
            binding.pbLoading.visibility = View.GONE
            binding.tvLoading.setText(com.hihonor.hiboard.R.string.no_more_services)
            return
        }
        when (mLoadMoreStatus) {
            LoadMoreStatus.LOAD_MORE_FAILURE -> {
                binding.pbLoading.visibility = View.GONE
                binding.tvLoading.setText(com.hihonor.hiboard.R.string.loading_failed_click_retry)
            }

            LoadMoreStatus.LOADING -> {
                binding.pbLoading.visibility = View.VISIBLE
                binding.tvLoading.setText(com.hihonor.hiboard.R.string.common_loading)
            }

            else -> {
                binding.pbLoading.visibility = View.VISIBLE
                binding.tvLoading.setText(com.hihonor.hiboard.R.string.common_loading)
            }
        }
        // Tapping the footer, apart from double clicks, requests the next page, which serves as
        // the retry after a failure.
        binding.root.setOnClickListener {
            if (DoubleClickUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            loadMoreListener?.invoke(true)
        }
    }

    private fun bindItem(item: FastApp, binding: FastAppEditItemBinding, position: Int) {
        // data binding 变量 id
        binding.setVariable(7012356, item)
        // Entries already added are drawn at 0.2 alpha with the foreground hidden; the others are
        // drawn fully opaque.
        if (!diyList.contains(item)) {
            binding.root.alpha = 1f
            binding.viewForeground.visibility = View.VISIBLE
        } else {
            binding.root.alpha = .2f
            binding.viewForeground.visibility = View.INVISIBLE
        }
        // Applies the bound variable immediately instead of on the next frame, so a recycled
        // holder shows no stale values.
        binding.executePendingBindings()
        val iconView = binding.fastAppIconView
//        设置曝光埋点数据
        bindExposureData(binding, item)
        // Only entries that can still be added get the press-scale animation; an added entry has
        // its listener cleared on rebind.
        if (diyList.contains(data[position].fastApp)) {
            iconView.setOnTouchListener(null)
        } else {
            iconView.setOnTouchListener { view, motionEvent ->
                touchListener.invoke(
                    view,
                    motionEvent
                )
            }
        }
//        添加点击事件
        iconView.setOnClickListener {
            // 500 is passed to DoubleClickUtils as the double-click window.
            if (DoubleClickUtils.isDoubleClick(500)) {
                Logger.d(TAG, "isDoubleClick")
                return@setOnClickListener
            }
            // Checked again at click time because diyList may have changed since binding, for
            // example through onSearchFastAppAdd.
            if (diyList.contains(data[position].fastApp)) {
                return@setOnClickListener
            }
            // A null addChecker counts as no match and shows the max-count toast. On a match the
            // click is tracked, the app goes into the shared diyList and the row is rebound, which
            // dims it.
            if (addChecker?.matches(item) == true) {
                Logger.d(TAG, "onDiyFastAppAdd notifyItemChanged position $position")
                trackEdit(data[position].fastApp!!, TP_EVENT_TYPE_CLICK, position)
                diyList.add(item)
                notifyItemChanged(position)
            } else {
                val content = String.format(
                    iconView.context.resources.getString(
                        R.string.item_count_max_size
                    ), FastAppHelper.getFastAppDiyMaxCount(true)
                )
                ToastUtils.showMessage(iconView.context, content, Toast.LENGTH_SHORT)
            }
        }
        // The description is set only while accessibility is enabled and serviceName is non-null.
        AccessibilityManager2.instance.performIfAccessibilityEnabled(iconView.context) {
            item.serviceName?.let {
                iconView.contentDescription =
                    iconView.context.getString(R.string.str_barrier_free_add_service, it)
            }
        }

        //        加载icon
        binding.iconHolder.loadImage(item.picIconSmallUrl) {
            // Placeholder and error use the same background; corners are rounded with an 8dp
            // radius converted from the global context.
            it.placeholderRes = R.drawable.shape_fast_service_app_bg
            it.errorRes = R.drawable.shape_fast_service_app_bg
            it.isRoundedCorners = true
            it.radius = AppContext.globalContext.dp2px(8f).toFloat()
        }
    }

    /**
     * Shrinks the view on press and restores it on release, and clears the animation when the
     * gesture is cancelled.
     */
    private val touchListener: (View, MotionEvent) -> Boolean = { view, motionEvent ->
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                ScaleAlphaAnimations.playScaleSmallerCenter(view.context, view)
            }

            MotionEvent.ACTION_UP -> {
                ScaleAlphaAnimations.playScaleNormalCenter(view.context, view)
            }

            MotionEvent.ACTION_CANCEL -> {
                view.clearAnimation()
            }

            else -> Unit
        }

        /**
         * why return false:
         * 返回 false 表示触摸事件未被处理完全，系统会继续分发事件给其他监听器或子视图。
         * 除了触发动画，系统默认逻辑（如 performClick()）依然会执行
         */
        false
    }

    /**
     * Builds the same fields as bindExposureData, adding the row position and the given event
     * type.
     */
    private fun trackEdit(menItem: FastApp, typeId: String, position: Int) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["tp_id"] = TP_ID
        hashMap["tp_name"] = TP_NAME
        hashMap["floor"] = FLOOR
        hashMap["service_id"] = menItem.serviceId
        hashMap["service_name"] = menItem.serviceName ?: ""
        hashMap["category_code"] = menItem.categoryId
        hashMap["brand_name"] = menItem.brandName ?: ""
        hashMap["position"] = position.toString()
        if (!menItem.actionList.isNullOrEmpty()) {
            // Only the first entry of actionList is inspected.
            val actionFast = menItem.actionList!![0]
            if (actionFast.pkgName == SIZE_PKG_NAME) {
                hashMap["package_name"] = SIZE_PKG_NAME
            }
        }
        hashMap["service_source"] = "0"
        hashMap["event_type"] = typeId
        hashMap["algo_trace_id"] = menItem.algoTraceId ?: ""
        hashMap["algo_id"] = menItem.algoId ?: ""
        AnalyticsDelegate.trackEvent(0, RESULT_CODE_CLICK, hashMap)
        val exposureHashMap = ExposureDataNormalizer.normalizeExposure(hashMap)
        AnalyticsDelegate.trackEventWithCode(0, RESULT_CODE_EXPOSURE, exposureHashMap)
    }

    /**
     * If isFullScreen is true, the footer is inserted at data.size when missing. If the list is
     * not full and there are no more pages, the footer is removed when present. If it is not full
     * but more pages exist, the next page is requested directly, because the user cannot scroll to
     * trigger it.
     */
    private fun updateLoadMoreFooter() {
        val fullScreen = isFullScreen()
        Logger.d(
            TAG,
            "fullScreen = $fullScreen hasLoadMoreFooter = ${isLoading}  mHasMore = $mHasMore"
        )
        when {
            fullScreen -> {
                if (!isLoading) {
                    isLoading = true
                    notifyItemInserted(data.size)
                }
            }

            !fullScreen && !mHasMore -> {
                if (isLoading) {
                    isLoading = false
                    notifyItemRemoved(data.size)
                }
            }

            else -> {
                loadMoreListener?.invoke(true)
            }
        }
    }

    /**
     * (rows + 1) multiplied by FastAppHelper.getFastAppCount(); with 5 rows and a count of 4 this
     * gives 24.
     */
    private val Int.willFullScreenCount: Int
        get() {
            return (this + 1) * FastAppHelper.getFastAppCount()
        }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindExposureData(binding: FastAppEditItemBinding, menItem: FastApp) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["tp_id"] = TP_ID
        hashMap["tp_name"] = TP_NAME
        hashMap["floor"] = FLOOR
        hashMap["service_id"] = menItem.serviceId
        hashMap["service_name"] = menItem.serviceName ?: ""
        hashMap["category_code"] = menItem.categoryId
        hashMap["brand_name"] = menItem.brandName ?: ""
        hashMap["service_source"] = "0"
        hashMap["event_type"] = TP_EVENT_TYPE_EXPOSURE
        if (!menItem.actionList.isNullOrEmpty()) {
            val actionFast = menItem.actionList!![0]
            if (actionFast.pkgName == SIZE_PKG_NAME) {
                hashMap["package_name"] = SIZE_PKG_NAME
            }
        }
        hashMap["algo_trace_id"] = menItem.algoTraceId ?: ""
        hashMap["algo_id"] = menItem.algoId ?: ""
        binding.fastAppIconView.exposureBindData = hashMap
    }

    /**
     * Item height is 60dp of icon area plus the line height of 12sp text, taken from fontMetrics
     * as bottom minus top.
     */
    private fun calcItemHeight(context: Context): Float {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = context.sp2px(12f).toFloat()
        val itemHeight = context.dp2px(60f)
        // Y轴上面距离+文字高度
        val topDistance = itemHeight
        val fontMetrics = textPaint.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        return topDistance + textHeight
    }

    /**
     * 新旧 diy 列表的对称差集
     */
    private fun getSubtractList(list: List<FastApp>): List<FastApp> {
        Logger.d(
            TAG,
            "getSubtractList origin data $diyList and current data $list"
        )
        val subtractList = mutableListOf<FastApp>()
        val originDataSubtract = diyList.subtract(list)
        val currentDataSubtract = list.subtract(diyList)
        subtractList.addAll(originDataSubtract)
        subtractList.addAll(currentDataSubtract)
        return subtractList
    }

    private fun isNotFullScreen(availableHeight: Int, context: Context, itemCount: Int): Boolean {
        // A height of 0 counts as full, so setData will not prefetch.
        if (availableHeight == 0) return false
        val itemHeight = calcItemHeight(context)
        // With availableHeight 1000 and itemHeight 240, 1000/240 truncates to 4, so rowCount is 5;
        // a count of 4 then needs 24 items, and fewer count as not full.
        val rowCount = (availableHeight / itemHeight).toInt() + 1
        val count = rowCount.willFullScreenCount
        Logger.d(
            TAG,
            "check notFullScreen2 count $count"
        )
        return itemCount < count
    }

    /**
     * Returns true when there is no layout manager or it is not linear, and false when data is
     * empty. Otherwise the list counts as not full only when the last data item is visible and the
     * first completely visible position is at most 0.
     */
    private fun isFullScreen(): Boolean {
        val linearLayoutManager =
            mRecyclerView?.layoutManager
        return if (linearLayoutManager == null) true
        else if (data.isEmpty()) false
        else if (linearLayoutManager !is LinearLayoutManager) true
        else {
            val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
            Logger.d(
                TAG,
                "lastVisiblePosition = $lastVisiblePosition"
            )
            val isLastReallyVisible = (lastVisiblePosition + 1 >= data.size)
            val isInScreen = (linearLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0)
            // 最后一个item可见 && 第一个item可见 -> 未充满屏幕
            !(isLastReallyVisible && isInScreen)
        }

    }

    /**
     * Appends without a duplicate check, then rebinds the matching row, found by equality, if it
     * is in data; if it is not, the call only logs.
     */
    fun onSearchFastAppAdd(fastApp: FastApp) {
        diyList.add(fastApp)
        val fastApps = data.map { it.fastApp }
        fastApps.indexOf(fastApp).takeIf { it != -1 && it <= data.size - 1 }?.let {
            Logger.d(
                TAG,
                "onSearchFastAppAdd index $it"
            )
            notifyItemChanged(it)
        } ?: Logger.i(TAG, "onSearchFastAppAdd adapter not init")
    }

    fun onDiyItemRemoved(fastApp: FastApp) {
        // Does nothing for apps not in diyList; remove drops only the first equal element.
        if (!diyList.contains(fastApp)) {
            return
        }
        diyList.remove(fastApp)
        val fastApps = data.map { it.fastApp }
        fastApps.indexOf(fastApp).takeIf { it != -1 && it <= data.size - 1 }?.let {
            Logger.d(TAG, "onDiyItemRemovedindex $it")
            notifyItemChanged(it)
        } ?: Logger.i(TAG, "onDiyItemRemoved adapter not init")
    }

    fun setData(
        newData: List<FastAppWithIndex>,
        hasMore: Boolean = false,
        availableHeight: Int? = null,
        context: Context
    ) {
        Logger.d(TAG, "setData hasMore $hasMore")

        cacheData.clear()
        cacheData.addAll(newData)

        // When the height is known, the network is up, more pages exist and the page would not
        // fill the screen, data is left untouched and the next page is requested with false.
        if (availableHeight != null && NetworkStateManager.isNetworkAvailable() && hasMore && isNotFullScreen(
                availableHeight,
                context,
                newData.size
            )
        ) {
            loadMoreListener?.invoke(false)
            return
        }
        data.clear()
        data.addAll(newData)
        mHasMore = hasMore
        // Waiting 50 ms after the full rebind gives the RecyclerView time to lay out the new rows
        // before the footer and load checks read visible positions.
        lifecycleOwner.lifecycleScope.launch {
            notifyDataSetChanged()
            delay(50)
            updateLoadMoreStatus(LoadMoreStatus.NONE)
            updateLoadMoreFooter()
            checkLoadMore()
        }
    }

    /**
     * Needs a LinearLayoutManager (GridLayoutManager extends it) and at least one visible row.
     * With itemCount 21, lastVisible 19 gives 21 >= 21 and triggers a load unless the last attempt
     * failed.
     */
    private fun checkLoadMore() {
        val lastVisible =
            (mRecyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                ?.takeIf { it != -1 }
        lastVisible?.let {
            Logger.d(
                TAG,
                "lastVisible = $lastVisible  mLoadMoreStatus = $mLoadMoreStatus"
            )
            if (it + 2 >= itemCount) {
                if (mLoadMoreStatus != LoadMoreStatus.LOAD_MORE_FAILURE && mHasMore) {
                    loadMoreListener?.invoke(true)
                }
            }
        }
    }

    /**
     * Republishes cacheData with the new status and rebinds everything; mHasMore and the footer
     * flag stay unchanged.
     */
    fun refreshLoadMoreStatus(status: LoadMoreStatus) {
        Logger.d(TAG, "updateLoadMoreStatus currentState = $status")
        data.clear()
        data.addAll(cacheData)
        mLoadMoreStatus = status
        notifyDataSetChanged()
    }

    /**
     * data here is the parameter, which shadows the adapter's list. The difference is computed
     * before diyList is refilled in place, so the list shared with the caller stays the same
     * object.
     */
    fun setDiyData(data: MutableList<FastApp>) {
        val subtractList = getSubtractList(data)
        diyList.clear()
        data.forEach(diyList::add)
        refreshSubtractList(subtractList)
    }

    private fun refreshSubtractList(subtractList: List<FastApp>) {
        Logger.d(
            TAG,
            "refresh subtractList $subtractList"
        )
        // A full rebind happens only if an added or removed app is currently in data.
        if (data.isEmpty()) return
        val fastApps = data.map { it.fastApp }
        if (fastApps.intersect(subtractList).isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    /**
     * Only the footer row, which is the last position, is rebound, and only while the footer is
     * shown.
     */
    fun updateLoadMoreStatus(status: LoadMoreStatus) {
        Logger.d(TAG, "updateLoadMoreStatus currentState = $status")
        mLoadMoreStatus = status
        if (!isLoading) return
        notifyItemChanged(itemCount - 1)
    }

    /**
     * Holds the binding so onBindViewHolder can reach the item's views.
     */
    class FastAppViewHolder(val binding: FastAppEditItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * Holds the footer binding used by bindLoadMore.
     */
    class LoadMoreViewHolder(val binding: LoadMoreFooterBinding) : RecyclerView.ViewHolder(
        binding.root
    )
}
