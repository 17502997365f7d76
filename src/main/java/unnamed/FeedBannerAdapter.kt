/*
 * A banner adapter that adds a pool of reusable item views, night-mode backgrounds, and click and
 * page-change handling that reports to tracking and frequency-control managers. Views that are
 * recycled, and views inflated ahead of time by prefetchItems, go into bannerViewPool.
 * createItemView takes a view from the pool first and only falls back to the parent adapter when
 * the pool is empty. updateGradientBg applies one background to the cached views, the pooled views
 * and the banner itself, so all of them match.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import java.util.ArrayList
import java.util.Collections

open class FeedBannerAdapter(private val context: Context) : FeedBannerAdapter2(context) {

    /**
     * A synchronized list, so each add and remove from any thread is serialized.
     */
    private val bannerViewPool: MutableList<View> = Collections.synchronizedList(ArrayList())

    companion object {
        private const val TAG = "FeedBannerAdapter"
    }

    /**
     * 更新banner每一项的背景色
     * @param nightMode 为true时清除渐变背景
     */
    fun updateGradientBg(nightMode: Boolean) {
        try {
            // Night mode passes null, which clears the background; otherwise one drawable instance
            // is shared by every view.
            val bgDrawable = if (nightMode) null else context.getDrawable(R.drawable.banner_gradient_bg)
            viewCache.values.forEach { bannerView ->
                val rlContainer = bannerView.findViewById<View?>(R.id.info_item_bg)
                // Views without the info_item_bg container are skipped rather than failing.
                rlContainer ?: return@forEach
                rlContainer.background = bgDrawable
            }

            bannerViewPool.forEach { bannerView ->
                val rlContainer = bannerView.findViewById<View?>(R.id.info_item_bg)
                rlContainer ?: return@forEach
                rlContainer.background = bgDrawable
            }

            // Any exception here or earlier is logged, and the updates still pending are dropped.
            bannerView?.setBannerBg(bgDrawable) // banner的背景设置跟项一样
        } catch (e: Exception) {
            Logger.e("FeedBanner", "updateGradientBg exception: ${e.message}")
        }

    }

    override fun onBannerClick(item: FeedBannerItem) {
        FeedBannerTrackManager.trackClickBannerItem(item)
        // Category "20000" reports frequency through the store and opens the item's URLs; every
        // other category reports by launchId and opens the detail page, and "101" is also tracked
        // with "201" first.
        if (item.categoryId == "20000") {
            Logger.d(TAG, "jump to the Olympic(Ad) page and report frequency")
            FreqCtrlManager.store.reportFreqEvent("1", item.frequencyCtrlInfoList, "")
            FeedBannerUtils.openUrls(getServiceCoreGlobalContext(), item)
        } else {
            Logger.d(TAG, "jump to the infoFlow page and report frequency")
            FreqCtrlManager.commonReportFreq("1", item.launchId, "feed_freq_ctrl_key")
            if (item.categoryId == "101") {
                FeedBannerController.getInstance().trackClick(item, "201")
            }
            // A null uniqueId is passed on as an empty string.
            AppSettings.enterDetailDefault(item.uniqueId ?: "", false, getPageSource())
        }
    }

    /** The banner's page position in the feed: the current tab. */
    private fun getPageSource(): String = AppSettings.getCurrentTabId()

    override fun onPositionChanged(position: Int, item: FeedBannerItem?) {
        FeedBannerController.getInstance().position = position
        FeedBannerController.getInstance().exposeItem("page change", item)
    }

    override fun recycleView(view: View) {
        // The view is detached before pooling, so a later addView to a new parent does not fail
        // because it already has a parent.
        val parent = view.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(view)
        }
        bannerViewPool.add(view)
    }

    override fun createItemView(): View {
        // The pool is taken first-in first-out; the log shows whether a pooled view was reused.
        val view = bannerViewPool.removeFirstOrNull()
        Logger.d(TAG, "getItemView from cache: ${view != null}")
        return view ?: super.createItemView()
    }

    public override fun onForceSync() {
        FeedBannerController.getInstance().forceSync()
    }

    fun prefetchItems(itemSize: Int) {
        val poolSize = bannerViewPool.size
        // Keeps the pool at itemSize + 2 views; for example, itemSize 3 with 1 pooled view
        // inflates 4 more. If there is no async inflater, nothing is inflated.
        if (itemSize + 2 > poolSize) {
            val targetPrefetchSize = itemSize + 2 - poolSize
            for (i in 0 until targetPrefetchSize) {
                val asyncLayoutInflater = AppSettings.getAsyncLayoutInflater()
                asyncLayoutInflater?.inflate(R.layout.feed_banner_item, null) { view, resId, parent ->
                    bannerViewPool.add(view)
                }
            }
        }
    }
}
