/*
 * Wraps a diffing list adapter with a load-more footer and header slot, and drives paging from
 * scroll position. Each submit or append stores hasMoreData, hands the list to the differ on the
 * main thread, and 50 ms later runs updateLoadMoreStatus, updateFooterVisibility and checkLoadMore
 * in that order. The scroll listener and those checks call loadMoreListener, moving loadMoreStatus
 * to LOADING. The caller reports the result through updateLoadMoreState, which redraws the footer.
 * The differ's position callbacks are shifted by one when a header is present, so notifications
 * line up with the header and footer slots added in getItemCount.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Subclasses supply only the content view types, holders and binding; positions from getItemCount
 * and getItemViewType include the optional header at index 0 and the optional footer at the last
 * index.
 */
abstract class BaseListAdapter<T>(
    lifecycleOwner: LifecycleOwner?,
    diffCallback: DiffUtil.ItemCallback<T>
) : DiffListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * getItemViewType returns this and TYPE_HEADER before asking getContentViewType, so
         * content types must not use 1000 or 1001.
         */
        const val TYPE_FOOTER = 1000
        private const val TAG = "BaseAdapter"
        const val TYPE_HEADER = 1001
        /**
         * The scroll preload fires when itemCount minus the last visible position equals exactly
         * this value.
         */
        private const val PRELOAD_THRESHOLD = 5
        /**
         * Delay before the footer and load-more checks run after a submit or removal, giving the
         * differ and layout time to settle.
         */
        private const val EMPTY_COUNTDOWN_MS = 50L
    }

    /**
     * LOADING blocks further automatic loads; LOAD_MORE_FAILURE is the only state in which a
     * footer click retries.
     */
    enum class LoadMoreStatus {
        NONE, LOADING, LOAD_MORE_FAILURE
    }

    /**
     * One shared instance, so removeOnScrollListener on detach removes the same object that attach
     * added.
     */
    val scrollListener by lazy(LazyThreadSafetyMode.NONE) {
        LoadMoreScrollListener(this)
    }

    class FooterViewHolder(val binding: FooterBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Called whenever a page load is triggered; nothing in this class moves loadMoreStatus back
     * from LOADING, which happens through updateLoadMoreState or by setting the field.
     */
    var loadMoreListener: (() -> Unit)? = null
    /**
     * Set and cleared only by updateFooterVisibility and removeFooter; while true, getItemCount
     * reserves the last slot for the footer.
     */
    private var hasFooter: Boolean = false
    private var hasHeader: Boolean = false
    /**
     * Gates every load trigger and switches the footer to the no-more text when false.
     */
    var hasMoreData = false
    var recyclerView: RecyclerView? = null
        private set
    var listener: DebouncedClickListener? = null
    /**
     * When true, InsertScrollObserver leaves the scroll position alone on inserts.
     */
    var loadingEnabled: Boolean = false
    /**
     * Written on every onScrolled call from the sign of dy.
     */
    var isScrollingDown = false
    var lifecycleOwner: LifecycleOwner? = lifecycleOwner
    var loadMoreStatus = LoadMoreStatus.NONE
    /**
     * Read once from SdkStateHolder.traceId when the adapter is constructed.
     */
    var pageTag = SdkStateHolder.traceId
    var cardType: String? = null
    open val pageContextProvider: (() -> ItemContext)? = null

    /**
     * Receives the raw adapter position, not one passed through toContentPosition.
     */
    abstract fun getContentViewType(position: Int): Int
    abstract fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder

    /**
     * info is currentList at the same position; onBindViewHolder skips the call when that entry is
     * missing or null.
     */
    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, info: T)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A new observer is registered on every attach, bound to this RecyclerView.
        registerAdapterDataObserver(InsertScrollObserver(recyclerView, this))
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.layoutManager?.let { layoutManager ->
            if (layoutManager is GridLayoutManager) {
                // Replaces any span lookup already set so the footer spans the whole row while
                // every other item takes one span.
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        Logger.d(TAG, "item_view_type:%s", getItemViewType(position))
                        return if (getItemViewType(position) == TYPE_FOOTER) {
                            // 将列表中的footer布局占多列
                            layoutManager.spanCount
                        } else {
                            1
                        }
                    }
                }
            }
        }
        // Stored last; refreshFooter, isFullScreen, removeItem and checkLoadMore read this and do
        // nothing or fall back when it is null.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing the reference makes the later footer and load-more checks no-ops until the
        // adapter is attached again.
        recyclerView.removeOnScrollListener(scrollListener)
        this.recyclerView = null
    }

    /**
     * ViewHolder 与窗口解除绑定时调用。
     * 如果是 [BaseCardViewHolder2]，会调用其 [BaseCardViewHolder2.onViewDetached] 方法。
     *
     * @param holder 从窗口解除绑定的 ViewHolder。
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        Logger.d(TAG, "onViewDetachedFromWindow holder ${holder.itemViewType}")
        super.onViewDetachedFromWindow(holder)
        if (holder is BaseCardViewHolder2<*>) {
            holder.onViewDetached()
        }
    }

    /**
     * ViewHolder 与窗口绑定时调用。
     * 如果是 [BaseCardViewHolder2]，会调用其 [BaseCardViewHolder2.onDataReset] 方法。
     *
     * @param holder 与窗口绑定的 ViewHolder。
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        Logger.d("onViewDetachedFromWindow holder ${holder.itemViewType}")
        super.onViewAttachedToWindow(holder)
        if (holder is BaseCardViewHolder2<*>) {
            holder.onDataReset()
        }
    }

    /**
     * 创建自定义的 [LayoutInflater]。
     * 这允许子类覆盖默认的视图创建过程，提供更灵活的布局加载方式。
     *
     * @return 自定义的 [LayoutInflater]，如果返回 null，则使用默认的 [LayoutInflater]。
     */
    open fun createInflater(): LayoutInflater? = null

    /**
     * 刷新 Footer 的显示内容，并防止 RecyclerView 产生插入动画。
     *
     * 该方法通过以下步骤确保 Footer 的正确更新和布局：
     * 1. 删除现有的 `ItemAnimator`，以避免在插入新 Footer 内容时产生动画效果。
     * 2. 在下一个帧中调用安全的更新逻辑，确保布局已经完成。
     * 3. 通过 `notifyItemChanged` 通知 Footer 项发生变化，更新其内容。
     *
     */
    fun refreshFooter() {
        // 删除插入的动画效果，防止 Footer 的布局变更触发默认动画
        recyclerView?.let { rv ->
            rv.itemAnimator?.let {
                // The animator stays null after this until removeItem installs a
                // DefaultItemAnimator again.
                rv.itemAnimator = null
            }
        }
        // 将更新逻辑放入下一个帧中执行，确保布局已经完整
        recyclerView?.postSafely {
            // itemCount - 1 is the footer slot; updateLoadMoreStatus only reaches here while
            // hasFooter is true.
            notifyItemChanged(itemCount - 1) // 通知 Footer 项更新
        }
    }

    /**
     * 检查是否处于全屏状态
     *
     * 判断逻辑：
     * 1. recyclerView或布局管理器为null时，视为全屏
     * 2. 数据列表为空，视为非全屏
     * 3. 布局管理器不是LinearLayoutManager，视为全屏
     * 4. LinearLayoutManager情况下：
     *    - 没有完全可见的最后一项时，视为非全屏。
     *    - 最后一个完全可见项之后仍有内容项，或第一个完全可见项的索引 > 0，视为全屏。
     *
     * @return Boolean 是否处于全屏状态
     */
    fun isFullScreen(): Boolean {
        // A missing RecyclerView or layout manager counts as full screen, which makes
        // updateFooterVisibility show the footer without triggering a load.
        return recyclerView?.let { view ->
            view.layoutManager?.let { manager ->
                currentList.isNotEmpty() && run {
                    if (manager !is LinearLayoutManager) true
                    else manager.let {
                        val lastVisiblePosition = it.findLastCompletelyVisibleItemPosition()
                        Logger.d(TAG, "lastVisiblePosition = $lastVisiblePosition")
                        Logger.d(TAG, "it.findFirstCompletelyVisibleItemPosition() = ${it.findFirstCompletelyVisibleItemPosition()}")
                        if (lastVisiblePosition == RecyclerView.NO_POSITION) {
                            Logger.d(TAG, "RecyclerView.NO_POSITION return false")
                            // This is a non-local return from isFullScreen through the inline let
                            // and run blocks, so nothing is visible yet means not full screen.
                            return false
                        }
                        // lastVisiblePosition is an adapter position that can be the footer, while
                        // currentList.size counts content only; with 10 items, last fully visible
                        // 9 and first fully visible 0, neither test holds and the result is false.
                        Logger.d(TAG, "data.size = ${currentList.size}")
                        // 列表高度最后一个真实内容项的底部>= 屏幕高度
                        lastVisiblePosition + 1 < currentList.size || it.findFirstCompletelyVisibleItemPosition() > 0
                    }
                }
            } ?: true
        } ?: true
    }

    /**
     * With a header, adapter position 3 maps to content index 2; without one the value passes
     * through unchanged.
     */
    fun toContentPosition(position: Int): Int {
        return if (hasHeader) {
            // 有Header时，需将position减1以对应实际内容位置
            position - 1
        } else {
            // 没有Header时，position即为内容位置
            position
        }
    }

    /**
     * 更新指定位置的项目内容，并刷新列表以显示更新
     *
     * 此方法首先通过修改当前列表的一个副本来更新特定位置的项目内容，
     * 然后安全地提交更新后的列表，以确保UI能够反映这些更改
     * 它不返回任何值（void），因为它的目的是更新UI而不是返回数据
     *
     * @param index 要更新的项目的位置索引
     * @param info 新的项目内容
     */
    fun updateItem(index: Int, info: T) {
        // 创建一个当前列表的可修改副本
        val mutableList = currentList.toMutableList()
        // 在指定位置更新项目
        mutableList.set(index, info)
        // 安全地提交更新后的列表到适配器
        submitListSafely(mutableList)
    }

    /**
     * 从列表中删除指定索引位置的数据项，并在删除后更新RecyclerView的显示
     * 该方法支持一个可选的回调函数，在删除操作完成后执行
     *
     * @param index 要删除的数据项的索引
     * @param callBack 可选参数，删除操作完成后执行的回调函数，接收更新后的列表作为参数
     */
    fun removeItem(index: Int, callBack: ((List<T>) -> Unit)? = null) {
        // 没有 ItemAnimator 时设置删除动画
        recyclerView?.let { rv ->
            if (rv.itemAnimator == null) {
                // Restores the animator that refreshFooter may have cleared, so the removal
                // animates.
                rv.itemAnimator = DefaultItemAnimator()
            }
        }
        // 检查指定索引位置是否存在数据项
        if (currentList.getOrNull(index) != null) {
            // 提交删除后的列表
            submitListSafelyWithCallback(currentList.toMutableList().apply {
                // 删除指定索引位置的数据项
                removeAt(index)
            }) {
                // 在提交完成的回调中执行删除操作的回调函数
                callBack?.invoke(currentList.toMutableList())
            }
        }
        // 延迟处理加载更多的检查
        lifecycleOwner?.lifecycleScope?.launch {
            // Runs after the removal, since a shorter list may now show its end and need the next
            // page.
            delay(EMPTY_COUNTDOWN_MS)
            checkLoadMore()
        }
    }

    fun removeFooter() {
        if (hasFooter) {
            hasFooter = false
            // The footer is notified at the index just past the content items.
            notifyItemRemoved(currentList.size)
        }
    }

    /**
     * 更新数据并处理加载更多逻辑。
     *
     * 此方法接收新的数据列表和是否有更多数据的标志，更新内部状态并重新提交列表数据。
     * 同时，根据加载逻辑需要，检查并更新加载更多的状态。
     *
     * @param newData 新的数据列表，将用于更新适配器的数据源。
     * @param hasMoreData 是否有更多数据可供加载。
     */
    open fun submitData(newData: List<T>, hasMoreData: Boolean) {
        Logger.d(TAG, "newData size:${newData.size} hasMoreData:$hasMoreData")
        // Stored before the submit so the delayed checks queued by checkLoadMoreStatus see the new
        // value.
        this.hasMoreData = hasMoreData
        submitListSafely(newData.toList())
        // 检查加载状态
        checkLoadMoreStatus()
    }

    /**
     * 安全提交数据列表并处理加载更多的回调。
     *
     * 该方法在更新数据列表后，会检查是否需要加载更多数据，并在数据更新后执行回调。
     *
     * @param newData 新的数据列表，不能为 null。
     * @param hasMoreData 是否有更多数据可以加载。
     * @param callBack 加载完新数据后执行的回调任务。
     */
    open fun submitDataWithCallback(newData: List<T>, hasMoreData: Boolean, callBack: Runnable) {
        Logger.d(TAG, "newData size:${newData.size} hasMoreData:$hasMoreData")
        this.hasMoreData = hasMoreData
        // callBack runs once the differ commits, while the footer checks still follow on their own
        // 50 ms delay.
        submitListSafelyWithCallback(newData.toList(),callBack)
        // 检查加载状态
        checkLoadMoreStatus()
    }

    /**
     * For example, 20 items with a footer and no header give 21.
     */
    override fun getItemCount(): Int {
        val header = if (hasHeader) 1 else 0
        val footer = if (hasFooter) 1 else 0
        val itemCount = currentList.size
        return header + footer + itemCount
    }

    override fun getItemViewType(position: Int): Int {
        if (hasHeader && position == 0) {
            return TYPE_HEADER
        }
        // With 3 items and a footer, itemCount is 4, so position 3 is the footer.
        if (hasFooter && position + 1 == itemCount) {
            return TYPE_FOOTER
        }
        return getContentViewType(position)
    }

    /**
     * Off the main thread the submit is posted to a new MainScope coroutine, so it happens later
     * than this call returns.
     */
    fun submitListSafely(list: List<T>?) {
        if (ThreadUtils.isMainThread()) {
            submitList(list)
        } else {
            MainScope().launch {
                submitList(list)
            }
        }
    }

    /**
     * 在列表中安全地添加数据项
     *
     * 将新数据追加到当前列表并安全地提交，同时更新是否有更多数据的状态
     *
     * @param newData 要添加的数据列表
     * @param hasMoreData 是否还有更多的数据，新数据为空时视为没有更多数据
     */
    fun addData(newData: List<T>, hasMoreData: Boolean) {
        Logger.d(TAG, "addData size:${newData.size} hasMoreData:$hasMoreData")
        // An empty page ends paging even if the caller passes true; addData(emptyList(), true)
        // leaves hasMoreData false.
        this.hasMoreData = hasMoreData && newData.isNotEmpty()
        // currentList + newData builds a new list, so the differ sees a changed list and diffs
        // only the appended tail.
        submitListSafely(currentList + newData)
        // 检查加载状态
        checkLoadMoreStatus()
    }

    /**
     * Same thread handling as submitListSafely; callBack runs after the differ commits the list.
     */
    fun submitListSafelyWithCallback(list: List<T>?, callBack: Runnable?) {
        if (ThreadUtils.isMainThread()) {
            submitList(list, callBack)
        } else {
            MainScope().launch {
                submitList(list, callBack)
            }
        }
    }

    /**
     * 绑定Footer布局
     * @param binding 布局绑定器
     *
     * 此方法负责根据加载更多数据的状态设置Footer布局的可见性和文本内容
     */
    open fun bindFooter(binding: FooterBinding) {
        // 当前Footer不可见
        if (!isFooterVisible()/*当前页面不支持显示footer，则隐藏*/) {
            // INVISIBLE keeps the footer's layout space, unlike GONE.
            binding.root.visibility = View.INVISIBLE
            return
        }
        // 当前Footer可见
        binding.root.visibility = View.VISIBLE

        // This branch returns before the click listener below is set.
        if (!hasMoreData) {
            // 无更多数据时显示无更多服务提示
            binding.progressBar.visibility = View.GONE
            binding.textView.setText(R.string.no_more_services)
            return
        }

        // 根据加载更多的状态设置Footer样式
        when (loadMoreStatus) {
            // loadMore失败情况下，显示loadMore失败底图,展示点击重试。
            LoadMoreStatus.LOAD_MORE_FAILURE -> {
                binding.progressBar.visibility = View.GONE
                binding.textView.setText(R.string.loading_failed_click_retry)
            }
            // loadMore中情况下，显示loading图案 + loading text
            LoadMoreStatus.LOADING -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.textView.setText(R.string.common_loading)
            }
            // 1、非loadMore中
            // 2、有更多数据
            // 3、屏幕在不展示Footer
            LoadMoreStatus.NONE -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.textView.setText(R.string.common_loading)
            }
        }
        // The click only matters after a failed load; onLoadMoreClick ignores it otherwise.
        binding.root.setOnClickListener { onLoadMoreClick(it) }
    }

    open fun onBindFooterHolder(binding: FooterBinding) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer设置数据
        if (holder is FooterViewHolder) {
            // bindFooter sets the base state first, so onBindFooterHolder overrides can adjust it
            // afterward.
            bindFooter(holder.binding)
            onBindFooterHolder(holder.binding)
            return
        }
        // position is used without subtracting a header, and the footer never reaches here because
        // of the check above.
        val info = currentList.getOrNull(position)
        info ?: return
        onBindContentViewHolder(holder, position, info)
    }

    /**
     * 列表移除项目后通知 RecyclerView
     * 有 Header 且起始位置不为 0 时，通知的位置加 1
     *
     * @param position 移除项目的起始位置
     * @param count 需要移除的项目数量
     */
    override fun onRemoved(position: Int, count: Int) {
        notifyItemRangeRemoved(if (hasHeader && position != 0) position + 1 else position, count)
    }

    /** The differ's insertions, moves and changes, shifted past the header like the removals. */
    override fun onInserted(position: Int, count: Int) {
        notifyItemRangeInserted(if (hasHeader) position + 1 else position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        val shift = if (hasHeader) 1 else 0
        notifyItemMoved(fromPosition + shift, toPosition + shift)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        notifyItemRangeChanged(if (hasHeader) position + 1 else position, count, payload)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A subclass inflater from createInflater is used for both footer and content holders.
        val inflater = createInflater() ?: LayoutInflater.from(parent.context)
        return if (viewType == TYPE_FOOTER) {
            val inflate = DataBindingUtil.inflate<FooterBinding>(inflater, R.layout.item_load_more_footer_layout, parent, false)
            // 日历底部Footer修改背景色，修改文字颜色
            if (cardType == "calendarStarSign" || cardType == "calendarFestivalsSolarTerms" || cardType == "calendarAlmanac") {
                inflate.loadMoreContainer.setBackgroundColor(Color.TRANSPARENT)
            }
            if (cardType == "calendarStarSign") {
                inflate.textView.setTextColor(
                    parent.context.getColor(com.hihonor.uikit.phone.hwcommon.R.color.magic_color_text_secondary_dark)
                )
            }
            FooterViewHolder(inflate)
        } else {
            onCreateContentViewHolder(viewType, parent, inflater)
        }
    }

    open fun isFooterVisible(): Boolean {
        return true
    }

    fun hasNoMoreData(): Boolean {
        return !hasMoreData
    }

    private fun onLoadMoreClick(it: View) {
        // The double-click guard and hasMoreData check both apply before the retry.
        if (DoubleClickUtils.isDoubleClick() || !hasMoreData) {
            return
        }
        // In NONE or LOADING a click does nothing, so an in-flight load is not started twice.
        if (loadMoreStatus == LoadMoreStatus.LOAD_MORE_FAILURE) {
            Logger.d(TAG, "load_more_log:%s","onclick retry")
            loadMoreStatus = LoadMoreStatus.LOADING
            loadMoreListener?.invoke()
        }
    }

    open fun onScrollStateChangedHook(recyclerView: RecyclerView, newState: Int) {}
    open fun onScrolledHook(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    /**
     * Holds the adapter and reads and writes its load-more fields directly; it is built lazily as
     * scrollListener.
     */
    class LoadMoreScrollListener(private val adapter: BaseListAdapter<*>) : RecyclerView.OnScrollListener() {
        /**
         * @param recyclerView RecyclerView的引用
         * @param newState 新的滚动状态
         *
         * 此方法重写了OnScrollListener中的onScrollStateChanged方法
         * 当RecyclerView的滚动状态发生变化时，此方法会被调用
         * 如果新的滚动状态为SCROLL_STATE_IDLE（空闲状态）且有更多数据可加载，
         * 则检查是否需要加载更多数据
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.hasMoreData) {
                Logger.d(TAG, "onScrollStateChanged")
                adapter.checkLoadMore()
            }
        }

        /**
         * @param recyclerView 滚动的RecyclerView实例
         * @param dx 水平滚动的位移量
         * @param dy 垂直滚动的位移量
         *
         * 此函数重写了OnScrollListener中的onScrolled方法，用于处理RecyclerView的滚动事件
         * 主要功能包括判断滚动方向、检测是否需要预加载更多数据以及更新加载状态
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Upward or horizontal-only scrolls set this to false.
            adapter.isScrollingDown = dy > 0 // 判断是否向下滚动
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return // 获取布局管理器，这里只考虑LinearLayoutManager的情况
            val lastItemPosition = layoutManager.findLastVisibleItemPosition() // 获取最后一个可见项的位置
            val lastItemView = layoutManager.findViewByPosition(lastItemPosition) // 获取最后一个可见项的视图
            val lastItemType = lastItemView?.let { layoutManager.getItemViewType(it) } ?: -1 // 获取最后一个可见项的类型，如果视图为空则为-1
            // Fling and overscroll are turned off when the footer is shown, more data exists and
            // the list scrolls down, or when the footer itself is the last visible item and more
            // data exists.
            if (((adapter.hasFooter // 当前展示footer
                        && adapter.hasMoreData // hasMoreData为true
                                && adapter.isScrollingDown)  // 滚动方向向下
                            || (lastItemType == TYPE_FOOTER // 最后一个可见项为footer
                                    && adapter.hasMoreData)) // 有更多数据
                    && recyclerView is HwRecyclerView) {
                // These two calls only exist on HwRecyclerView, hence the type check in the
                // condition.
                recyclerView.enablePhysicalFling(false)
                recyclerView.enableOverScroll(false)
            }
            // 判断是否滑动到预测位置 预测位置：剩余5个item
            val preloadPosition = adapter.itemCount - lastItemPosition
            val isPreloadPosition = lastItemPosition != -1 && preloadPosition == PRELOAD_THRESHOLD
            Logger.d(TAG, "isPreloadPosition = $isPreloadPosition  mLoadMoreStatus = ${adapter.loadMoreStatus}  *****$preloadPosition")
            // The LOADING check keeps repeated scroll events at the threshold from firing several
            // loads.
            if (isPreloadPosition && adapter.loadMoreStatus != LoadMoreStatus.LOADING && adapter.hasMoreData) {
                // 预加载下一页数据
                Logger.d(TAG, "preload load more")
                adapter.loadMoreStatus = LoadMoreStatus.LOADING
                adapter.loadMoreListener?.invoke()
            }
        }

    }

    /**
     * 插入数据时，如果列表第一项完全可见且未设置 [loadingEnabled]，则滚动回顶部
     */
    private class InsertScrollObserver(
        private val recyclerView: RecyclerView,
        private val adapter: BaseListAdapter<*>
    ) : RecyclerView.AdapterDataObserver() {
        /**
         * Only insertions trigger this; removals and changes leave the scroll position unchanged.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // If the first item is fully visible when content is inserted above it, the list moves
            // to position 0 so the new items show instead of being hidden above the top.
            if (manager.findFirstCompletelyVisibleItemPosition() == 0 && !adapter.loadingEnabled) {
                recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * 检查加载更多状态
     *
     * 该方法在主线程中执行，用于检查和更新加载更多的状态，并决定是否显示或隐藏加载更多的Footer
     */
    private fun checkLoadMoreStatus() {
        // 使用lifecycleOwner的lifecycleScope在主线程中执行
        lifecycleOwner?.lifecycleScope?.launch {
            // 延迟 0.05s 更新footer展示状态
            delay(EMPTY_COUNTDOWN_MS)
            // 更新加载更多的状态，loading or failed等
            updateLoadMoreStatus()
            // 检查是否显示加载更多的Footer
            updateFooterVisibility()
            // 检查加载更多的条件
            checkLoadMore()
        }
    }

    /**
     * The second load trigger, used after data changes and when scrolling stops, complementing the
     * threshold check in onScrolled.
     */
    private fun checkLoadMore() {
        // 预加载首页数据 && 上滑loadMore
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
        layoutManager?.let {
            // 获取最后可见的item position
            val lastVisible = it.findLastVisibleItemPosition().takeIf { it != -1 } ?: return
            Logger.d(TAG, "lastVisible = $lastVisible  mLoadMoreStatus = $loadMoreStatus")
            // 当前最后一个可见的item + 1 >= item count 且 loadMoreStatus != LOADING 且mHasMoreData 就执行loadMore;
            if (lastVisible + 1 >= itemCount
                && loadMoreStatus != LoadMoreStatus.LOADING
                && hasMoreData) {
                Logger.d(TAG, "load_more_log:%s", "scroll state change")
                // Set before invoking the listener so a listener that reports right away through
                // updateLoadMoreState overwrites LOADING.
                loadMoreStatus = LoadMoreStatus.LOADING
                loadMoreListener?.invoke()
            }
        }
    }

    /**
     * 更新Footer可见性
     *
     * 该方法根据当前数据的加载状态决定是否显示或隐藏footer
     * 如果满屏，则显示footer，若未满屏则根据加载状态和数据是否完整，决定是否隐藏footer
     */
    private fun updateFooterVisibility() {
        // Full screen adds the footer, a short list with no more data drops it, and a short list
        // with more data adds it and asks for the next page.
        val fullScreen = isFullScreen()
        Logger.d(TAG, "fullScreen = $fullScreen; hasLoadMoreFooter = $hasFooter;  mHasMoreData = $hasMoreData")

        // 判断是否满屏
        if (fullScreen) {
            // 满屏时，如果loadMore的footer不显示，则显示初始loading
            if (!hasFooter) {
                hasFooter = true
                // The footer goes at currentList.size, the slot just past the content when there
                // is no header.
                notifyItemInserted(currentList.size)
            }
        } else if (hasMoreData.not()) { // 未满屏且没有更多数据时，移除footer
            if (hasFooter) {
                hasFooter = false
                notifyItemRemoved(currentList.size)
            }
        } else { // 如果loadMore的footer不显示，则显示初始loading
            if (!hasFooter) {
                hasFooter = true
                notifyItemInserted(currentList.size)
                // This path calls the listener without setting LOADING and only when the footer
                // was absent, so a short list requests one page per footer insertion.
                loadMoreListener?.invoke()
            }
            Logger.d(TAG, "no fullScreen,but hasMore invoke onLoadMoreListener")
            Logger.d(TAG, "load_more_log:%s", "no fullScreen")
        }
    }

    /**
     * 同步更新loadMore的状态
     *
     * 该方法根据当前适配器的状态决定是否需要更新loadMore的状态视图
     * 如果没有footer（即不需要loadMore视图），则不做任何操作
     */
    open fun updateLoadMoreStatus() {
        // 如果没有footer，则不需要更新loadMore状态
        if (hasFooter.not()) {
            return
        }

        // 检查列表是否处于布局计算状态，如果是，则不刷新footer
        val computingLayout = recyclerView?.isComputingLayout ?: false
        // RecyclerView rejects change notifications while it is computing layout, so the footer
        // refresh is dropped instead of retried.
        if (computingLayout) {
            Logger.e(TAG, "updateLoadMoreStatus cannot refresh is scrolling or layout:${recyclerView?.scrollState}")
        } else {
            // 刷新Footer展示
            lifecycleOwner?.lifecycleScope?.launch {
                refreshFooter()
            }
        }
    }

    /**
     * Public entry for reporting a load result; setting LOAD_MORE_FAILURE here enables the
     * footer's tap-to-retry.
     */
    fun updateLoadMoreState(currentState: LoadMoreStatus) {
        Logger.d(TAG, "updateLoadMoreStatus currentState = $currentState")
        loadMoreStatus = currentState
        updateLoadMoreStatus()
    }

}
