/*
 * Shows a grid of fast-app items with an optional footer row as the last position, and drives
 * paging through callbacks set by the host. setData always keeps the full list in originalData. If
 * the list is too short for the given height, it asks for more data before showing anything.
 * Otherwise it copies the list into the displayed data and, inside a lifecycle coroutine,
 * refreshes the footer and checks whether the end of the list is visible. The scroll listener
 * added on attach repeats that end check when scrolling settles. The inherited isLoading flag
 * decides whether the footer exists, and loadMoreStatus decides what it shows.
 */
package unnamed

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hiboard.R as HiboardR
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.sp2px
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 快应用分类页适配器
 *
 * 负责 RecyclerView 数据绑定、加载更多
 */
internal class FastAppCategoryAdapter(private val lifecycleOwner: LifecycleOwner) :
    GridPagingAdapter() {

    // 加载更多监听
    private var loadMoreListener: ((Boolean) -> Unit)? = null

    // item 点击事件
    private var itemClickListener: ((FastApp, Int) -> Unit)? = null

    // item touch 事件
    var touchUpAction: () -> Unit = {}
        /**
         * The default is a no-op until setTouchUpAction replaces it. touchListener calls it on
         * ACTION_UP, and on ACTION_CANCEL only after a long press has set touching.
         */
        private set

    // 长按事件
    private var itemLongClickListener: ((View, FastApp, Int) -> Unit)? = null

    // 取消加载更多事件
    var loadMoreCancelListener: ((Boolean) -> Unit)? = null
        /**
         * checkLoadMoreVisible invokes this with false just before it requests a page.
         * scrollListener invokes it with true for scroll-state changes that do not re-check the
         * end of the list.
         */
        private set

    /**
     * This is only updated when setData actually applies its data. An early return leaves the
     * previous value in place.
     */
    private var hasMore = false

    /**
     * This is set on attach and cleared on detach. With no view, checkLoadMoreVisible sees
     * position -1 and does nothing, while isListNotFull returns true.
     */
    private var recyclerView: RecyclerView? = null

    // 加载更多状态
    private var loadMoreStatus = LoadMoreStatus.NONE
    // 是否触发了长按
    private var touching: Boolean = false
    // 总数据源
    private var originalData: MutableList<FastAppWithIndex> = mutableListOf()

    fun setLoadMoreListener(listener: ((Boolean) -> Unit)?) {
        loadMoreListener = listener
    }

    fun setItemClickListener(listener: ((FastApp, Int) -> Unit)?) {
        itemClickListener = listener
    }

    fun setItemLongClickListener(listener: ((View, FastApp, Int) -> Unit)?) {
        itemLongClickListener = listener
    }

    fun setTouchUpAction(listener: () -> Unit) {
        touchUpAction = listener
    }

    fun setLoadMoreCancelListener(listener: (Boolean) -> Unit) {
        loadMoreCancelListener = listener
    }

    /**
     * 更新数据。
     * @param newData 数据集合
     * @param hasMore 是否还有更多数据可以加载
     * @param availableHeight 可用高度
     * @param context 上下文
     */
    fun setData(
        newData: List<FastAppWithIndex>,
        hasMore: Boolean,
        availableHeight: Int?,
        context: Context
    ) {
        Logger.d(TAG, "setData hasMore $hasMore")
        // originalData is replaced even when the new list is not shown yet, so
        // updateLoadMoreStatusWithData can display it later.
        originalData.clear()
        originalData.addAll(newData)
        // This is false when no height is given. It is true only when the network is available,
        // more pages exist and shouldLoadMore finds too few items for that height.
        val lastItemVisible = availableHeight?.let {
            // 网络可用，有更多数据，且数据不足以填满可用高度
            NetworkStateManager.isNetworkAvailable3() && hasMore && shouldLoadMore(
                it,
                context,
                newData.size
            )
        } ?: false
        if (lastItemVisible) {
            // 需要更多数据填充
            loadMoreListener?.invoke(false)
            // On this path the displayed rows, hasMore and the footer stay unchanged, and newData
            // lives only in originalData.
            return
        }
        data.clear()
        data.addAll(newData)
        this.hasMore = hasMore
        // lifecycleScope runs this on the main thread and cancels it with the owner. The 50 ms
        // pause gives RecyclerView a layout pass before the visible-position queries below read
        // the layout manager.
        lifecycleOwner.lifecycleScope.launch {
            notifyDataSetChanged()
            delay(50)
            // This resets the status and redraws the footer only if it currently exists.
            updateLoadMoreStatus(LoadMoreStatus.NONE)
            updateFooterVisibility()
            checkLoadMoreVisible()
        }
    }

    /**
     * Requests the next page when the last visible position is within two of itemCount. For
     * example, with 19 items plus the footer (itemCount 20), a last visible position of 18 gives
     * 20 >= 20 and fires. GridLayoutManager is a LinearLayoutManager, so grids are handled; any
     * other manager yields -1 and returns early.
     */
    private fun checkLoadMoreVisible() {
        val lastVisible = recyclerView?.layoutManager.run {
            when (this) {
                is LinearLayoutManager -> findLastVisibleItemPosition()
                else -> -1
            }
        }
        if (lastVisible == -1) return
        Logger.d(TAG, "lastVisible = $lastVisible  mLoadMoreStatus = $loadMoreStatus")
        // While the status is LOAD_MORE_FAILURE, scrolling does not request a page again. Only a
        // tap on the footer retries.
        if (lastVisible + 2 >= itemCount && loadMoreStatus != LoadMoreStatus.LOAD_MORE_FAILURE && hasMore) {
            loadMoreCancelListener?.invoke(false)
            loadMoreListener?.invoke(true)
        }
    }

    /**
     * Shows originalData, including a list that setData held back, and rebinds every row. Unlike
     * setData, it leaves hasMore and the footer flag unchanged.
     */
    fun updateLoadMoreStatusWithData(status: LoadMoreStatus) {
        Logger.d(TAG, "updateLoadMoreStatus currentState = $status")
        data.clear()
        data.addAll(originalData)
        loadMoreStatus = status
        notifyDataSetChanged()
    }

    /**
     * When there is no footer, the status is only stored and takes effect at the footer's next
     * bind.
     */
    fun updateLoadMoreStatus(status: LoadMoreStatus) {
        Logger.d(TAG, "updateLoadMoreStatus currentState = $status")
        loadMoreStatus = status
        if (!isLoading) return
        notifyItemChanged(itemCount - 1)
    }

    override fun getItemCount(): Int {
        // The footer row exists only while isLoading is true, and it is always the last
        // position.
        return data.size + if (isLoading) 1 else 0
    }

    /**
     * The footer is the last position while isLoading is set. Other rows are items if their
     * categoryId is non-empty, otherwise TYPE_EMPTY. A null fastApp throws through !!.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isLoading && position + 1 == itemCount -> VIEW_TYPE_LOAD_MORE
            data[position].fastApp!!.categoryId.length > 0 -> VIEW_TYPE_ITEM
            else -> {
                TYPE_EMPTY
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
        val lm = recyclerView.layoutManager
        if (lm != null && lm is GridLayoutManager) {
            // The footer spans the whole row and every other position takes one span, so with
            // spanCount 4 the footer sits alone under the grid.
            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (getItemViewType(position)) {
                        VIEW_TYPE_LOAD_MORE -> lm.spanCount
                        else -> 1
                    }
                }
            }
        }
        this.recyclerView = recyclerView
    }

    /**
     * The lazy delegate returns the same instance to both the add in onAttachedToRecyclerView and
     * the remove in onDetachedFromRecyclerView.
     */
    private val scrollListener: RecyclerView.OnScrollListener by lazy(LazyThreadSafetyMode.NONE) {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Because && binds tighter than ||, the check runs when scrolling goes idle with
                // more pages available, or in any scroll state while LOADING. All other changes,
                // such as a drag starting, fall through to the cancel callback with true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore || loadMoreStatus == LoadMoreStatus.LOADING) {
                    Logger.d(TAG, "onScrollStateChanged")
                    checkLoadMoreVisible()
                    return
                }
                loadMoreCancelListener?.invoke(true)
            }
        }
    }

    /**
     * The holder type follows getItemViewType. Placeholder holders made for TYPE_EMPTY rows reach
     * the else branch and are only logged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FastAppViewHolder -> {
                bindItem(
                    data[position].fastApp!!,
                    holder.binding,
                    position
                )
            }

            is LoadMoreViewHolder -> {
                bindLoadMoreFooter(holder.binding)
            }

            else -> {
                Logger.e(TAG, "invalid viewHolder")
            }
        }
    }

    /**
     * executePendingBindings applies the fastApp variable to the views right away rather than on
     * the next frame. The click and long-click lambdas capture position as it was at bind time.
     */
    private fun bindItem(fastApp: FastApp, binding: FastAppItemBinding, position: Int) {
        binding.run {
            // data binding variable id
            setVariable(7012356, fastApp)
            executePendingBindings()
            val root: View = rootLayout
            bindExposureData(this, fastApp)
            root.setOnTouchListener(touchListener)
            root.setOnClickListener {
                // Clicks that DoubleClickUtils.isDoubleClick(500) reports as repeats are dropped
                // before the host is told.
                if (DoubleClickUtils.isDoubleClick(500)) {
                    Logger.d(TAG, "isDoubleClick")
                    return@setOnClickListener
                }
                itemClickListener?.invoke(fastApp, position)
            }
            root.setOnLongClickListener {
                // The host receives the icon layout rather than the whole row. Returning true
                // consumes the long press, so no click follows it. touching marks that a following
                // ACTION_CANCEL must still run touchUpAction.
                itemLongClickListener?.invoke(this.fastappIconLayout, fastApp, position)
                touching = true
                true
            }
            fastappIcon.loadImage(fastApp.picIconSmallUrl) {
                it.placeholderRes = R.drawable.shape_fast_service_app_bg
                it.errorRes = R.drawable.shape_fast_service_app_bg
                it.fadeIn = true
                it.isRoundedCorners = true
                // The corner radius is 8 dp converted to pixels through the application context.
                it.radius = AppContext2.globalContext.dp2px(8.0f).toFloat()
            }
        }
    }

    /**
     * This returns false, so the row's click and long-click handlers still receive the events.
     * ACTION_CANCEL does not reset touching; the next ACTION_DOWN does.
     */
    private val touchListener = { view: View, event: MotionEvent ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = false
                ScaleAlphaAnimations.instance.playScaleSmallerCenter(view.context, view)
            }

            MotionEvent.ACTION_UP -> {
                ScaleAlphaAnimations.instance.playScaleNormalCenter(view.context, view)
                touchUpAction()
                touching = false
            }

            MotionEvent.ACTION_CANCEL -> {
                view.clearAnimation()
                if (touching) {
                    touchUpAction()
                }
            }

            else -> {}
        }
        false
    }


    /**
     * With no more pages the spinner is hidden, the no-more text is shown and no click listener is
     * attached. Otherwise only LOAD_MORE_FAILURE hides the spinner and shows the retry text. Both
     * NONE and LOADING show the spinner with the loading text.
     */
    private fun bindLoadMoreFooter(binding: LoadMoreFooterBinding) {
        Logger.d(
            TAG,
            "bindLoadMoreFooterHolder mHasMore:" + hasMore + "; mLoadMoreStatus:" + loadMoreStatus
        )
        // 没有更多数据
        if (!hasMore) {
            binding.loadingView.visibility = View.GONE
            binding.tipText.setText(HiboardR.string.no_more_services)
            return
        }
        when (loadMoreStatus) {
            LoadMoreStatus.LOAD_MORE_FAILURE -> {
                binding.loadingView.visibility = View.GONE
                binding.tipText.setText(HiboardR.string.loading_failed_click_retry)
            }

            LoadMoreStatus.LOADING -> {
                binding.loadingView.visibility = View.VISIBLE
                binding.tipText.setText(HiboardR.string.common_loading)
            }

            else -> {
                binding.loadingView.visibility = View.VISIBLE
                binding.tipText.setText(HiboardR.string.common_loading)
            }
        }
        binding.root.setOnClickListener {
            if (DoubleClickUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            // The tap passes true, the same flag used for scroll-triggered requests. This is the
            // only retry path after a failure.
            loadMoreListener?.invoke(true)
        }
    }


    /**
     * Unknown types, in practice TYPE_EMPTY, get a bare empty View so the adapter still returns a
     * holder for that position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = when (viewType) {
            VIEW_TYPE_ITEM -> {
                val binding = DataBindingUtil.inflate<FastAppItemBinding>(
                    inflater,
                    R.layout.fast_app_item, parent, false
                )
                FastAppViewHolder(binding)
            }

            VIEW_TYPE_LOAD_MORE -> {
                val binding = DataBindingUtil.inflate<LoadMoreFooterBinding>(
                    inflater,
                    R.layout.item_fast_app_load_more, parent, false
                )
                LoadMoreViewHolder(binding)
            }

            else -> {
                Logger.e(TAG, "invalid viewType")
                object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }
        return holder
    }

    /**
     * Dropping the reference makes the later position checks treat the adapter as having no view.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        this.recyclerView = null
    }

    class FastAppViewHolder(val binding: FastAppItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class LoadMoreViewHolder(val binding: LoadMoreFooterBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TAG = "FastAppCategoryAdapter"
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOAD_MORE = 1

        // 类别ID为空
        const val TYPE_EMPTY = -1
    }

    enum class LoadMoreStatus {
        // 默认空闲状态
        NONE,
        // 加载中
        LOADING,
        // 失败
        LOAD_MORE_FAILURE
    }

    /**
     * Builds an insertion-ordered map of the row's exposure fields. Fixed page identifiers are
     * followed by the app's own fields, and null optional strings become "". package_name is added
     * only when the first action's package equals the one fixed value checked here.
     */
    private fun bindExposureData(binding: FastAppItemBinding, fastApp: FastApp) {
        val exposureMap = LinkedHashMap<String, String?>()
        exposureMap["tp_id"] = "SBC"
        exposureMap["tp_name"] = "hiboard_categorical_icon_service_page"
        exposureMap["floor"] = "7"
        exposureMap["service_id"] = fastApp.serviceId
        exposureMap["service_name"] = fastApp.serviceName ?: ""
        exposureMap["category_code"] = fastApp.categoryId
        exposureMap["brand_name"] = fastApp.brandName ?: ""
        exposureMap["service_source"] = "0"
        exposureMap["event_type"] = "0"
        if (!fastApp.actionList.isNullOrEmpty() && fastApp.actionList!![0].pkgName == "com.baidu.swan"){
            exposureMap["package_name"] = "com.baidu.swan"
        }
        exposureMap["algo_trace_id"] = fastApp.algoTraceId ?: ""
        exposureMap["algo_id"] = fastApp.algoId ?: ""
        binding.rootLayout.exposureBindData = exposureMap
    }

    /**
     * shouldLoadMore uses this as its row height: 60 dp of spacing plus the top-to-bottom extent
     * of 12 sp text. At 3x density the spacing alone is 180 px.
     */
    private fun getFooterHeight(context: Context): Float {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = context.sp2px(12.0f).toFloat()
        val spacing: Float = context.dp2px(60.0f).toFloat()
        val fontMetrics: Paint.FontMetrics = textPaint.fontMetrics
        return spacing + (fontMetrics.bottom - fontMetrics.top)
    }


    /**
     * Returns true when there is no layout manager, when the manager is not linear, or when rows
     * lie beyond the last visible one. Example: 30 items with last visible 11 gives 12 < 30, so
     * true. When the last row is visible, it is true only if the first completely visible position
     * is above 0. For example, 8 items scrolled to the top give false; a result of -1 (no fully
     * visible row) also gives false.
     */
    private fun isListNotFull(): Boolean {
        recyclerView?.layoutManager.apply {
            if (this == null) {
                return true
            }
            if (data.isEmpty()) {
                return false
            }
            if (this is LinearLayoutManager) {
                val lastVisiblePosition = findLastVisibleItemPosition()
                Logger.d(TAG, "lastVisiblePosition = $lastVisiblePosition")
                if (lastVisiblePosition + 1 < data.size) {
                    return true
                } else {
                    if (findFirstCompletelyVisibleItemPosition() <= 0) {
                        return false
                    }
                    return true
                }
            }
            return true
        }
    }

    /**
     * A zero height never triggers loading. The height is divided by the footer height, truncated,
     * increased by one row and multiplied by FastAppHelper.instance.fastAppCount. Example: 2000 /
     * 200 = 10, plus 1 gives 11; times 4 gives 44, so 30 items return true.
     */
    private fun shouldLoadMore(availableHeight: Int, context: Context, count: Int): Boolean {
        if (availableHeight == 0) {
            return false
        }
        // 可用高度可容纳的行数再加一行所对应的数量
        val height = availableHeight / getFooterHeight(context)
        val count2 = (height.toInt() + 1) * FastAppHelper.instance.fastAppCount
        Logger.d(TAG, "check notFullScreen2 count $count2")
        return count < count2
    }


    /**
     * 判断列表是否已经填满可见区域，并根据填充状态更新底部
     */
    private fun updateFooterVisibility() {
        // A true result adds the footer if it is missing. A false result with no more pages
        // removes an existing footer. A false result with more pages keeps the footer as is and
        // requests a page with true.
        val fullScreen = isListNotFull()
        Logger.d(
            TAG,
            "fullScreen = $fullScreen hasLoadMoreFooter = ${isLoading}  mHasMore = $hasMore"
        )
        when {
            fullScreen -> {
                // 填满屏幕，添加加载更多底部
                if (!isLoading) {
                    // isLoading is set before the notify call, so itemCount already counts the
                    // footer at position data.size when RecyclerView queries it.
                    isLoading = true
                    notifyItemInserted(data.size)
                }
            }

            fullScreen.not() && hasMore.not() -> {
                // 未填满屏幕，且没有更多数据，移除加载更多
                if (isLoading) {
                    // It is cleared before notifyItemRemoved for the same reason, so data.size is
                    // the position that just disappeared.
                    isLoading = false
                    notifyItemRemoved(data.size)
                }
            }

            else -> loadMoreListener?.invoke(true)
        }
    }
}
