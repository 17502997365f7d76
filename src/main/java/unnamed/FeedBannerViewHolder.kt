/*
 * Binds a feed row that hosts one banner view shared through the FeedBannerController singleton.
 * On bind it takes the controller's data, or maps the stream's infos into banner items and syncs
 * them back, then hands over the position, flow, tab and source via setParams. If this holder is
 * the one recorded in currentInstance, it only updates visibility, refreshes and restarts the
 * auto-scroll loop. Otherwise it records itself and moves the shared banner into its own root with
 * the shared adapter. Touches on the banner's pager pause the loop, and lifting or cancelling the
 * touch restarts it.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.hihonor.feed.widget.BannerView
import com.hihonor.feed.widget.FeedBannerView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import java.lang.ref.WeakReference

class FeedBannerViewHolder(
    dataBinding: ItemFeedBannerBinding,
    clickListener: DebouncedClickListener?
) : NormalViewHolder<ItemFeedBannerBinding>(dataBinding, clickListener) {
    /**
     * This is the controller's exposure adapter, and every holder attaches this same instance to
     * the banner.
     */
    private val adapter = FeedBannerController.instance.exposureHelperAgain

    fun addBannerView(): BannerView {
        var bannerView = FeedBannerController.instance.bannerView
        // An existing banner is reused, so the same view moves between holders instead of being
        // rebuilt.
        if (bannerView == null) {
            bannerView = FeedBannerView(getServiceCoreGlobalContext())
        }
        val parentView = bannerView.parent

        // A View can have only one parent, so the banner is detached first, but this clears every
        // child of the old parent, not only the banner.
        if (parentView is ViewGroup) {
            parentView.removeAllViews()
        }
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            val margin = DensityUtils.dp2px(12f)
            bottomMargin = margin
            topMargin = margin
        }
        // If root is not a ViewGroup, the banner is not added here, yet it is still stored and
        // returned.
        if (binding.root is ViewGroup) {
            (binding.root as ViewGroup).addView(bannerView, layoutParams)
        }
        val exposureFrameLayout = binding.exposureFrame
        val item = FeedBannerController.instance.exposureItem?.item

        exposureFrameLayout.setExposureBindData(item)
        FeedBannerController.instance.bannerView = bannerView

        bannerView.setAdapter(adapter)
        adapter.bannerView = bannerView
        attachTouchListener(bannerView)
        return bannerView
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListener(view: BannerView){
        view.setViewPagerTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    FeedBannerController.instance.stopLoop()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    FeedBannerController.instance.startLoop()
                }
            }
            // Returning false leaves the event unconsumed, so the pager still handles the swipe.
            return@setViewPagerTouchListener false
        }
    }

    override fun bindStreamItem(
        index: Int,
        stream: InfoStream,
        flow: Pair<String, String>?,
        topTab: TopTab?,
        fromResource: FromResource?,
        isRefresh: Boolean
    ) {
        // This is false when no holder is recorded or its weak reference has been cleared.
        val isSameHolder = this == currentInstance?.get()
        var dataList  = FeedBannerController.instance.dataListCopy
        // If the stream has no infos, dataList stays empty and the banner is hidden below.
        if (dataList.isEmpty()) {
            val list = stream.bodyJson?.infos?.mapIndexed { index, item ->
                val originInfoStream = InfoStream(item.body, item.infoClass)
                // Here index is the item's place in infos, not the adapter position passed to this
                // method.
                FeedItemMapper.toFeedBannerItem(originInfoStream, index)
            }
            if (list != null) {
                FeedBannerController.instance.syncData(list)
                dataList = list
            }
            Logger.i("FeedBanner bindViewHolder dataList is empty, use infoStream data")
        }
        FeedBannerController.instance.setParams(index, flow, topTab, fromResource)
        val position = FeedBannerController.instance.position
        Logger.i("FeedBanner bindViewHolder isSameHolder=$isSameHolder size=${dataList.size}, initPosition=$position, dataList=${dataList}")

        // The banner already sits in this root, so no re-parenting is done.
        if (isSameHolder) {
            FeedBannerController.instance.bannerView?.visibility =
                if (dataList.isNotEmpty()) View.VISIBLE else View.GONE
            FeedBannerController.instance.refreshBanner()
            FeedBannerController.instance.startLoop()
            binding.executePendingBindings()
            return
        }
        // The holder is recorded before addBannerView, so a later bind of this same holder takes
        // the short path above.
        currentInstance = WeakReference(this)
        val bannerView = addBannerView()
        if (dataList.isNotEmpty()) {
            FeedBannerController.instance.refreshBanner()
            FeedBannerController.instance.startLoop()
            bannerView.visibility = View.VISIBLE
        } else {
            Logger.e("FeedBanner bindViewHolder dataList is null or empty")
            bannerView.visibility = View.GONE
            FeedBannerController.instance.stopLoop()
        }
        binding.executePendingBindings()
    }

    companion object {
        /**
         * The reference is weak, so this static field does not keep a discarded holder alive.
         */
        var currentInstance: WeakReference<FeedBannerViewHolder>? = null
            private set
    }

}
