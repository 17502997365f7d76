/*
 * Shows a horizontally scrolling banner of four fixed drawable images and adapts it to
 * single-column and multi-column layouts, using ExpressUtils.getColumnCount() to tell them apart.
 * refresh() is the entry point: it re-adds the item decoration, picks a snap helper, and sets
 * padding and margins. It then replaces the adapter with a new ExpressListBannerAdapter built from
 * imageRes and scrolls to a start position. The scroll listener registered in init, plus a posted
 * check after each jump, keeps the dot indicator in step with the first visible item.
 * onViewRecycled hands back the list's saved scroll state.
 */
package com.hihonor.express.presentation.ui.adapter.viewholder

import android.graphics.Rect
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.express.R
import com.hihonor.express.databinding.ItemFExpressListBannerBinding
import com.hihonor.express.presentation.ui.adapter.banner.ExpressListBannerAdapter
import com.hihonor.express.presentation.ui.adapter.helper.CommonSnapHelper
import com.hihonor.express.presentation.ui.adapter.helper.StartSnapHelperForCard
import com.hihonor.express.presentation.ui.itemmodel.ExpressListBannerItem
import com.hihonor.express.presentation.utils.dp2px
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.BindingViewHolder
import unnamed.ExpressBannerClickListener
import unnamed.ExpressUtils
import unnamed.setStartSide

class ExpressListBannerViewHolder(
    binding: ItemFExpressListBannerBinding,
    val lifecycleOwner: LifecycleOwner,
) : BindingViewHolder<ExpressListViewModel, ViewDataBinding>(binding) {

    companion object {
        /**
         * Start position multiplier for infinite scrolling: with four images the list starts at
         * 400, leaving many items to scroll back through, and 400 % 4 = 0 puts the indicator on
         * the first dot.
         */
        const val BANNER_INIT_POSITION_MULTIPLE = 100
    }

    override var binding: ItemFExpressListBannerBinding = binding

    @JvmField
    var itemEventListener: ExpressBannerClickListener? = null

    /**
     * A single instance is kept so refresh() can remove it and add it again without stacking
     * duplicate offsets.
     */
    private val itemDecoration = BannerItemDecoration()

    inner class BannerItemDecoration :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only linear layouts get custom offsets; any other layout manager keeps the default
            // empty offsets.
            if (parent.layoutManager !is LinearLayoutManager) {
                super.getItemOffsets(outRect, view, parent, state)
                return
            }
            // Any column count other than 1 counts as the wide layout and gets 8dp of start
            // spacing; a single column gets none.
            val isPad = ExpressUtils.getColumnCount() != 1
            val space =
                if (!isPad) {
                    0
                } else {
                    dp2px(AppContextHolder.getGlobalContext(), 8F)
                }
            val position = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            // The last adapter position gets a start side of 0 and every other item gets the
            // spacing, so on a single column every item ends up with 0.
            if (position == (adapter?.itemCount ?: 0) - 1) {
                val endIndex = 0
                outRect.setStartSide(endIndex)
            } else {
                val endIndex = space
                outRect.setStartSide(endIndex)
            }
        }
    }

    /**
     * 轮播图资源
     */
    private val imageRes: Array<Int> = arrayOf(
        R.drawable.express_list_banner1,
        R.drawable.express_list_banner2,
        R.drawable.express_list_banner3,
        R.drawable.express_list_banner4
    )

    /**
     * OnScrollListener
     */
    private val onScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every state change, including when a fling or drag settles, so the dot
                // follows the item that snapped into place.
                updateIndicator()
            }
        }
    }

    private val startSnapHelperForCard by lazy {
        StartSnapHelperForCard()
    }
    private val commonSnapHelper by lazy {
        CommonSnapHelper()
    }

    init {
        binding.bannerRecyclerView.addOnScrollListener(onScrollListener)
    }

    fun setItemEventListener(itemEventListener: ExpressBannerClickListener?) {
        this.itemEventListener = itemEventListener
    }

    /**
     * 更新指示器UI
     */
    private fun updateIndicator() {
        var currentIndex = 0
        val isInfinite =
            (binding.bannerRecyclerView.adapter as? ExpressListBannerAdapter)?.isInfiniteScrolling()
                ?: false

        // The indicator loops only for an infinite adapter on a single column. Otherwise, or with
        // one real item, it is given index 0 and count 0.
        val canLoop = isInfinite && ExpressUtils.getColumnCount() == 1
        val realItemCount =
            (binding.bannerRecyclerView.adapter as? ExpressListBannerAdapter)?.realItemCount ?: 0
        if (!canLoop || realItemCount == 1) {
            binding.bannerIndicator.updateIndicator(currentIndex, 0)
            return
        }
        val linearLayoutManager =
            binding.bannerRecyclerView.layoutManager as? LinearLayoutManager
        if (linearLayoutManager != null) {
            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            // 圆点索引指向当前图片
            currentIndex = firstVisibleItemPosition % realItemCount
            binding.bannerIndicator.updateIndicator(currentIndex, realItemCount)
        }
    }

    /**
     * Infinite adapters start at dataSize × 100, so 4 images give 400 and a null size gives 100;
     * finite adapters start at 0.
     */
    private fun updateInstancePosition(
        dataSize: Int?,
        currentAdapter: ExpressListBannerAdapter
    ) =
        updatePosition(
            position = if (currentAdapter.isInfiniteScrolling()) {
                (dataSize ?: 1) * BANNER_INIT_POSITION_MULTIPLE
            } else {
                0
            }
        )

    /**
     * 多倍轮询
     */
    private fun updatePosition(position: Int) {
        AppLogger.logInfo("updatePosition position=$position")
        binding.bannerRecyclerView.scrollToPosition(position)
        AppLogger.logInfo("updatePosition to updateIndicator")
        // 强制检查一次
        binding.bannerRecyclerView.post {
            updateIndicator()
        }
    }

    /**
     * 根据pad 和手机计算View的边距
     */
    private fun updateRecyclerViewMargin(columnCount: Int) {
        val params = binding.bannerRecyclerView.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            if (columnCount == 1) {
                params.marginStart = 0
                params.marginEnd = 0
            } else {
                params.marginStart =
                    dp2px(AppContextHolder.getGlobalContext(), 12F)
                params.marginEnd =
                    dp2px(AppContextHolder.getGlobalContext(), 12F)
            }
        }
        // Reassigned even when the params were not changed, so the view re-lays out with the
        // current margins.
        binding.bannerRecyclerView.layoutParams = params
    }


    private fun updateRecyclerViewPaddings() {
        // Wide layouts get 16dp of relative padding on both sides; a single column gets none.
        val padPadding: Int = if (ExpressUtils.getColumnCount() != 1) {
            dp2px(AppContextHolder.getGlobalContext(), 16F)
        } else {
            0
        }
        AppLogger.logInfo("updateViewPadding padding=$padPadding")
        binding.bannerRecyclerView.setPaddingRelative(
            padPadding,
            0,
            padPadding,
            0
        )
    }
    private fun updateSnap() {
        val padLandScape = ExpressUtils.getColumnCount() != 1
        AppLogger.logInfo("updateSnap. padLandScape= $padLandScape ")
        // Only one snap helper may own the list at a time, because attaching one while another's
        // fling listener is set throws, so the other is always detached first.
        if (padLandScape) {
            commonSnapHelper.attachToRecyclerView(null)
            startSnapHelperForCard.attachToRecyclerView(
                binding.bannerRecyclerView
            )
        } else {
            startSnapHelperForCard.attachToRecyclerView(null)
            commonSnapHelper.attachToRecyclerView(
                binding.bannerRecyclerView
            )
        }
    }

    fun refresh() {
        binding.bannerRecyclerView.apply {
            // Removal before adding keeps the same decoration from being applied twice across
            // repeated refreshes.
            if (itemDecorationCount != 0) {
                removeItemDecoration(itemDecoration)
            }
            addItemDecoration(itemDecoration)
        }
        AppLogger.logGreen("setBannerData")
        // 根据pad 和手机选择关闭吸附型
        updateSnap()
        updateRecyclerViewPaddings()


        // 重建广告栏adapter
        val currentAdapter = binding.bannerRecyclerView.adapter
        if (currentAdapter is ExpressListBannerAdapter) {
            AppLogger.logGreen("currentAdapter recreate Adapter")
            // The old adapter's looper listener is removed before it is replaced so it stops
            // driving the list.
            currentAdapter.removeLooperListener()
        } else {
            AppLogger.logGreen("currentAdapter create")
        }

        val adapter = ExpressListBannerAdapter(lifecycleOwner, binding.bannerRecyclerView)
        adapter.addLooperListener()
        binding.bannerRecyclerView.adapter = adapter
        // Each item takes its drawable, its zero-based index as the card name, and a deep link
        // built from the one-based index.
        val bannerItems = imageRes.mapIndexed { index, i ->
            ExpressListBannerItem(
                res = i,
                cardName = index.toString(),
                deepLink = ExpressUtils.getInfoPageUrl(index + 1)
            )
        }

        // 根据pad 和手机计算View的边距
        updateRecyclerViewMargin(ExpressUtils.getColumnCount())
        adapter.setRecycleExposure()
        // Data is set before the start position is chosen so the scroll target falls inside the
        // new item range.
        adapter.setData(bannerItems)
        adapter.setItemEventListener(itemEventListener)
        updateInstancePosition(imageRes.size, adapter)
        // Posted so the loop check runs after the initial scroll has been applied.
        binding.bannerRecyclerView.post { adapter.checkLoop() }
    }

    /**
     * Returns the list's layout state so a caller can restore the scroll position later; nothing
     * is released here.
     */
    fun onViewRecycled(): Parcelable? {
        return binding.bannerRecyclerView.onSaveInstanceState()
    }
}
