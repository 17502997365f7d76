/*
 * Adds a load-more footer after the card shelf floor items and drives paging through
 * cardShelfManager. The footer's FooterState decides how the footer is drawn and whether reaching
 * it may request another page. Scroll-idle events, footer binds (through uiHandler message 1) and
 * page results all lead into checkRequestNextPage, which calls loadNextPageAction when the footer
 * is the last visible item. loadNextPageAction sets the data-loaded flag before sending a request,
 * so no second request starts until onServiceCallResult clears it. The footer is redrawn either
 * through the cached footerViewHolder or by a deferred notifyItemChanged on the last position.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.cardshelf.presentation.adapter.CardShelfFloorAdapter
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.launch

class DynamicCardShelfFloorAdapter(
    context: Context,
    private var cardShelfManager: CardShelfManager,
    pageId: String
) : CardShelfFloorAdapter(context, cardShelfManager, pageId) {
    /**
     * Last span count passed to setLayoutSpans; getViewType returns it for the footer slot at
     * rangeList.size, without header adjustment.
     */
    private var lastPosition2: Int = -1
    /**
     * Set when the footer holder is created, so setFooterState can redraw the footer without
     * notifying the adapter; null until then.
     */
    private var footerViewHolder: FooterViewHolder? = null
    /**
     * True when the latest check came from an idle scroll; onServiceCallResult schedules a
     * follow-up check only when it is false.
     */
    private var isScrollIdle = false

    /**
     * Asks the manager for the next page number. If that page has category data and nothing is
     * already loading, it sets the loading flag, shows the spinner and sends the request.
     * Otherwise the footer becomes NO_MORE when no page follows, or LOAD_FAILED when one does.
     */
    private val loadNextPageAction: () -> Unit = {
        cardShelfManager.nextPage().also { page ->
            val isCategoryListUsable = hasCategoryData(page)
            Logger.i(
                "DynamicCardShelfFloorAdapter->,load next page and requestPage: $page, " +
                        "isCategoryListUsable: $isCategoryListUsable,isOnLoading = $isDataLoaded"
            )
            if (isCategoryListUsable) {
                if (!isDataLoaded) {
                    setDataLoaded(true)
                    setFooterState(FooterState.LOADING)
                    notifyFooterItem2()
                    // The loading flag set above is cleared again in onServiceCallResult.
                    cardShelfManager.recommendSwitch("", page)
                }
            } else {
                if (!cardShelfManager.hasNextPage()) {
                    setFooterState(FooterState.NO_MORE)
                } else {
                    setFooterState(FooterState.LOAD_FAILED)
                }
            }
        }
    }
    private enum class FooterState {
        EMPTY,
        LOADING,
        LOAD_FAILED,
        NO_MORE
    }

    /**
     * Footer tap handler. It acts only in LOAD_FAILED and ignores double clicks. A retry runs when
     * no edit or request is in progress; otherwise, on page 1, the footer is hidden.
     */
    private fun onFooterClicked(view: View) {
        if (!DoubleClickUtils.isDoubleClick(view) && footerState == FooterState.LOAD_FAILED) {
            Logger.d(
                "DynamicCardShelfFloorAdapter->,load info  setOnClickListener==page=" +
                        "${cardShelfManager.currentPage}=isLoadCategoryListNextPage()=${canLoadNextCategoryPage()}"
            )
            if (canLoadNextCategoryPage()) {
                loadNextPageAction()
            } else {
                if (cardShelfManager.currentPage == 1 && !canLoadNextCategoryPage()) {
                    setFooterState(FooterState.EMPTY)
                }
            }
        }
    }

    /**
     * Starts as LOADING, so the first footer bind shows the spinner and a next-page check can
     * follow.
     */
    private var footerState = FooterState.LOADING

    /**
     * Message 1 runs a non-idle footer check on the main thread. It is sent after each footer bind
     * and, with a 200 ms delay, after a successful page that arrives while scrolling. Returning
     * true marks every message as handled.
     */
    private val uiHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == 1) {
            recyclerView?.let { checkRequestNextPage(it, isIdle = false) }
        }
        true
    })

    /**
     * Visible states use 16 dp vertical padding. EMPTY removes the padding and hides the root, so
     * the footer takes no space. NO_MORE makes the progress bar INVISIBLE rather than GONE, so the
     * bar keeps its layout space.
     */
    private fun bindFooterState(state: FooterState, holder: FooterViewHolder) {
        when (state) {
            FooterState.EMPTY -> {
                holder.binding.root.setPadding(0, 0, 0, 0)
                holder.binding.root.visibility = View.GONE
                holder.binding.progressBar.visibility = View.GONE
                holder.binding.messageView.visibility = View.GONE
            }
            FooterState.LOADING -> {
                holder.binding.root.setPadding(0, DensityUtils.dp2px(16f), 0, DensityUtils.dp2px(16f))
                holder.binding.root.visibility = View.VISIBLE

                holder.binding.progressBar.visibility = View.VISIBLE
                holder.binding.messageView.visibility = View.VISIBLE
                holder.binding.messageView.setText(R.string.common_loading)
            }
            FooterState.LOAD_FAILED -> {
                holder.binding.root.setPadding(0, DensityUtils.dp2px(16f), 0, DensityUtils.dp2px(16f))
                holder.binding.root.visibility = View.VISIBLE
                holder.binding.progressBar.visibility = View.GONE
                holder.binding.messageView.visibility = View.VISIBLE
                holder.binding.messageView.setText(R.string.loading_failed_click_retry)
            }
            FooterState.NO_MORE -> {
                holder.binding.root.setPadding(0, DensityUtils.dp2px(16f), 0, DensityUtils.dp2px(16f))
                holder.binding.root.visibility = View.VISIBLE
                holder.binding.progressBar.visibility = View.INVISIBLE
                holder.binding.messageView.visibility = View.VISIBLE
                holder.binding.messageView.setText(R.string.no_more_services)
            }
        }
    }
    /**
     * 刷新后，若页尾处于可加载状态，则请求下一页
     */
    override fun onRangeUnchanged() {
        super.onRangeUnchanged()
        if (isLoadingOrEmpty() && canLoadNextCategoryPage()) {
            Logger.d("DynamicCardShelfFloorAdapter->,reFresh item data and load next page")
            loadNextPageAction()
        } else {
            Logger.e("DynamicCardShelfFloorAdapter->,This request is not support to load next page.")
        }
    }

    override fun setLayoutSpans(spanCount: Int, spanSize: Int, position: Int, forceRebind: Boolean) {
        super.setLayoutSpans(spanCount, spanSize, position, forceRebind)
        this.lastPosition2 = spanCount
    }

    /**
     * Reapplies the state and sets the tap handler each time the footer is bound.
     */
    private fun bindFooter(viewDataBinding: ProgressTextBinding, state: FooterState) {
        setFooterState(state)
        viewDataBinding.root.setOnClickListener(::onFooterClicked)
    }

    /**
     * Acts only with a GridLayoutManager, and only when the last visible position equals
     * rangeList.size + headerCount(), which is the footer slot; for example, 10 items and 1 header
     * put the footer at 11. While the footer is LOADING or EMPTY, overscroll and physical fling
     * are turned off at that point.
     */
    private fun checkRequestNextPage(recyclerView: RecyclerView, isIdle: Boolean) {
        isScrollIdle = isIdle
        val layoutManager = recyclerView.layoutManager
        val lastVisibleItem: Int? =
            (layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition()

        if (lastVisibleItem != null) {
            Logger.d("DynamicCardShelfFloorAdapter->,checkRequestNextPage: $lastVisibleItem,${rangeList.size} + ${headerCount()}")
            if (lastVisibleItem == rangeList.size + headerCount()) {
                setOverScrollEnabled(
                    footerState != FooterState.LOADING && footerState != FooterState.EMPTY)
                val isCanLoadNeatPage = isLoadingOrEmpty()
                val isLoadCategoryListNextPage = canLoadNextCategoryPage()
                Logger.d(
                    "DynamicCardShelfFloorAdapter->,load info    onScrollStateChangedCurrentPage =${cardShelfManager.currentPage}" +
                            ",isCanLoadNeatPage = $isCanLoadNeatPage,isLoadCategoryListNextPage = $isLoadCategoryListNextPage"
                )
                // A request needs a LOADING or EMPTY footer and no edit or request in flight. If
                // the manager blocks it while on page 1, the footer is hidden instead.
                if (isCanLoadNeatPage && isLoadCategoryListNextPage) {
                    loadNextPageAction()
                } else {
                    if (cardShelfManager.currentPage == 1 && !isLoadCategoryListNextPage) {
                        setFooterState(FooterState.EMPTY)
                    }
                }
            } else {
                setOverScrollEnabled(true)
            }
        }
    }

    /**
     * Used when the user drags while the footer is hidden: shows LOADING with a network and
     * LOAD_FAILED without one.
     */
    private fun updateFooterForNetwork() {
        if (NetworkStateManager.isNetworkAvailable()) {
            setFooterState(FooterState.LOADING)
        } else {
            setFooterState(FooterState.LOAD_FAILED)
        }
    }

    private fun isLoadingOrEmpty() = footerState == FooterState.LOADING || footerState == FooterState.EMPTY

    private fun hasCategoryData(index: Int): Boolean {
        // A missing or empty category list for the page counts as no data.
        return cardShelfManager.getCategoryByPage(index)?.isNotEmpty() == true
    }

    /**
     * count - 1 is the footer slot, because getItemCount adds one slot for it. The notify runs in
     * the owner's lifecycle scope on the delay dispatcher. It is skipped when the list is empty or
     * there is no owner.
     */
    private fun notifyFooterItem2() {
        val count = this.itemCount
        if (count > 0) {
            owner?.lifecycleScope?.launch(DispatcherHolder.delayDispatcher) {
                Logger.d("DynamicCardShelfFloorAdapter->,notifyFooterItem()")
                notifyItemChanged(count - 1)
            }
        }
    }

    private fun setOverScrollEnabled(isEnabled: Boolean) {
        Logger.d("DynamicCardShelfFloorAdapter->,setEnableOverScroll,$isEnabled")
        // Other RecyclerView types are left unchanged.
        if (recyclerView is HwRecyclerView) {
            (recyclerView as HwRecyclerView).enableOverScroll(isEnabled)
            (recyclerView as HwRecyclerView).enablePhysicalFling(isEnabled)
        }
    }

    /**
     * Records the state and redraws the cached footer holder, if there is one, by posting to its
     * root view. NO_MORE is shown after 800 ms; other states are posted with no delay.
     */
    private fun setFooterState(state: FooterState) {
        Logger.i("DynamicCardShelfFloorAdapter->,setFooterState: $state mState = $footerState")
        if (footerState != state) {
            footerState = state
        }
        footerViewHolder?.let {
            it.binding.root.postDelayed(
                { bindFooterState(state, it) },
                if (footerState == FooterState.NO_MORE) 800L else 0L
            )
        }
    }

    /**
     * The header count is subtracted first, so the footer sits at rangeList.size after the
     * headers.
     */
    override fun getItemViewType(position: Int) =
        if (isFooterPosition(position - headerCount())) ITEM_VIEW_TYPE_FOOTER else super.getItemViewType(position)

    /**
     * The footer holder is cached for later state redraws. The 28 dp padding set here is replaced
     * by 16 dp or 0 once a state is bound.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        viewHolder = when (viewType) {
            ITEM_VIEW_TYPE_FOOTER -> {
                val binding = DataBindingUtil.inflate<ProgressTextBinding>(
                    inflater,
                    com.hihonor.hiboard.feature_card_shelf.R.layout.item_load_more_footer, parent, false
                )
                binding.root.setPadding(0, DensityUtils.dp2px(28f), 0, DensityUtils.dp2px(28f))
                return FooterViewHolder(binding).also {
                    footerViewHolder = it
                }
            }

            else -> super.onCreateItemViewHolder(parent, viewType)
        }
        return viewHolder
    }

    override fun getViewType(position: Int): Int {
        return if (position == rangeList.size) lastPosition2 else super.getViewType(position)
    }


    /**
     * After the base binding, a footer holder receives the current state. Any pending check
     * message is then replaced by an immediate one, so binding the footer can trigger a next-page
     * request.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (isFooterPosition(bindPosition) && holder is FooterViewHolder) {
            Logger.d("DynamicCardShelfFloorAdapter->,onBindViewHolder setFooterState $footerState")
            bindFooter(holder.binding, footerState)
            uiHandler.removeMessages(1)
            uiHandler.sendEmptyMessage(1)
        }
    }

    /**
     * One extra slot holds the footer, but only when the base adapter has items; an empty list
     * shows no footer.
     */
    override fun getItemCount(): Int {
        super.getItemCount().let {
            if (it != 0) {
                return it + 1
            }
            return it
        }
    }

    /**
     * The footer slot has no CardShelfItem.
     */
    override fun getItemAt(position: Int): CardShelfItem? =
        if (position == rangeList.size) null else super.getItemAt(position)

    /**
     * Dragging while the footer is hidden restores the footer according to network state and skips
     * the page check. Only the idle state runs the check, and it marks the check as idle.
     */
    override fun onScrolled(recyclerView: RecyclerView, newState: Int) {
        super.onScrolled(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && footerState == FooterState.EMPTY) {
            updateFooterForNetwork()
            return
        }
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        checkRequestNextPage(recyclerView, isIdle = true)
    }

    private fun isFooterPosition(position: Int) = position == rangeList.size

    /**
     * Paging is blocked while the shelf is being edited or a request is in progress.
     */
    private fun canLoadNextCategoryPage() =
        !cardShelfManager.isEdited && !cardShelfManager.isRequesting


    /**
     * Stores the reported page as current. On the last page it shows NO_MORE and returns before
     * the loaded flag is cleared. On success it shows LOADING and, unless the last check came from
     * an idle scroll, schedules another check in 200 ms. On failure it shows LOAD_FAILED. Both of
     * these paths then clear the loaded flag and refresh the footer item.
     */
    override fun onServiceCallResult(result: Boolean, currentPage: Int) {
        super.onServiceCallResult(result, currentPage)
        Logger.i("DynamicCardShelfFloorAdapter->,requestCallBack result : $result, currentPage: $currentPage, totalPage:${cardShelfManager.pageCount}")
        cardShelfManager.currentPage = currentPage
        if (currentPage == cardShelfManager.pageCount) {
            setFooterState(FooterState.NO_MORE)
            return
        }
        when (result) {
            true -> {
                setFooterState(FooterState.LOADING)
                if (!isScrollIdle) {
                    uiHandler.removeMessages(1)
                    uiHandler.sendEmptyMessageDelayed(1, 200)
                }
            }

            false -> setFooterState(FooterState.LOAD_FAILED)
        }
        setDataLoaded(false)
        notifyFooterItem2()
    }

    companion object {
        private const val ITEM_VIEW_TYPE_FOOTER = 4
    }


    class FooterViewHolder(val binding: ProgressTextBinding) : RecyclerView.ViewHolder(binding.root)
}
