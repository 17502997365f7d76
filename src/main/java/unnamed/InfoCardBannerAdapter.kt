/*
 * Extends FeedBannerAdapter with click handling, exposure tracking and view reuse for a banner
 * carousel. A click must pass a frequency gate, is tracked, then reports frequency and opens
 * either a banner page or the info flow, depending on infoClass. recycleView returns item views to
 * bannerViewPool, and createItemView takes from that pool before inflating. preloadViews fills
 * this pool and the dot pool in the background. Both pools are synchronized lists because a
 * Default-dispatcher coroutine and the inflate callbacks fill them while adapter calls also use
 * them.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.hiboard.feature_info_card.R
import com.hihonor.intelligent.feature.InfoCardClient
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.intelligent.feature.manager.BannerManager
import com.hihonor.intelligent.feature.manager.ServiceManager
import com.hihonor.intelligent.feature.manager.TrackManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Collections

class InfoCardBannerAdapter(private val context: Context) : FeedBannerAdapter(context) {
    private val bannerViewPool = Collections.synchronizedList(ArrayList<View>())
    private val dotPool = Collections.synchronizedList(ArrayList<HwImageView>())

    companion object {
        private const val TAG = "InfoCardBannerAdapter"

        // 异步加载循环次数
        private const val PRELOAD_COUNT = 7

        // 预加载的指示点View数量
        private const val PRELOAD_DOT_LOOP_COUNT = 5
    }

    override fun onBannerClick(item: FeedBannerItem) {
        // When canStartInfoFlowActivity(true) refuses, nothing is tracked, reported or opened.
        if (!ServiceManager.getInstance().canStartInfoFlowActivity(true)) {
            Logger.w(TAG, "onItemClick frequency limit, return")
            return
        }
        FeedBannerTrackManager.trackClickBannerItem(item) {
            TrackManager.getInstance().trackBannerClick(it)
        }
        // infoClass "20000" reports frequency with the item's frequencyCtrlInfoList and opens the
        // banner directly. Every other class reports by launchId and enters the info flow with
        // uniqueId, or with an empty string when uniqueId is null.
        if (item.infoClass == "20000") {
            Logger.d(TAG, "jump to the Olympic(Ad) page and report frequency")
            FreqCtrlManager.store.reportFreqEvent("1", item.frequencyCtrlInfoList, "")
            InfoCardViewHelper.openBanner(item)
        } else {
            Logger.d(TAG, "jump to the infoFlow page and report frequency")
            FreqCtrlManager.commonReportFreq("1", item.launchId, "feed_freq_ctrl_key")
            InfoCardViewHelper.enterInfoFlow(item.uniqueId ?: "", 5)
            // 汇聚item点击上报,跳转时上报点击事件
            if (item.infoClass == "101") {
                TrackManager.getInstance().clickDetailForByte(item)
            }
        }
    }

    override fun onPositionChanged(position: Int, item: FeedBannerItem?) {
        super.onPositionChanged(position, item)
        BannerManager.getInstance().setPosition(position)

        // The position is stored in BannerManager before this check, so it stays current even when
        // no exposure is tracked.
        if (!InfoCardClient.isHiBoardResumed()) {
            //非当前页展示时数据忽略
            Logger.d(TAG, "onPageSelected, HiBoard is not resume, return")
            return
        }

        //多行资讯
        if (DeviceConfig.isShowMultiLine()) {
            // Only the exposure label differs between the multi-line and single-line layouts.
            TrackManager.getInstance().trackExposure("page change", item, "hiboardFeedBannerItem")
        } else {
            TrackManager.getInstance().trackExposure("page change", item, "infoCardItem")
        }
    }

    override fun onForceSync() {
        BannerManager.getInstance().forceSyncBanner()
    }

    /**
     * The view is detached from any parent before pooling, so createItemView can hand it out again
     * without it still being attached elsewhere.
     */
    override fun recycleView(view: View) {
        (view.parent as ViewGroup?)?.removeView(view)
        bannerViewPool.add(view)
    }

    fun addDotViews(list: List<View>) {
        // Views that are not HwImageView are silently dropped.
        dotPool.addAll(list.mapNotNull { view -> view as? HwImageView })
    }

    override fun createItemView(): View {
        // Pooled views are handed out first in, first out. Only an empty pool falls back to the
        // parent's createItemView.
        val view = bannerViewPool.removeFirstOrNull()
        Logger.d(TAG, "getItemView from cache: ${view != null}")
        return view ?: super.createItemView()
    }

    fun obtainDotView(): HwImageView? {
        // This returns null once the pool is empty, so callers need their own fallback.
        return dotPool.removeFirstOrNull()
    }

    @SuppressLint("InflateParams")
    fun preloadViews() {
        // Each call adds five dot views and queues seven inflations, so calling this twice doubles
        // the pooled views.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                for (i in 0 until PRELOAD_DOT_LOOP_COUNT) {
                    dotPool.add(HwImageView(context))
                }

                // The inflater is created on the main thread. Its callback adds each finished view
                // to bannerViewPool.
                withContext(Dispatchers.Main) {
                    val asyncInflater = AsyncLayoutInflater(context)
                    for (i in 0 until PRELOAD_COUNT) {
                        asyncInflater.inflate(R.layout.feed_banner_item, null) { view, _, _ ->
                            bannerViewPool.add(view)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Errors are logged and swallowed, and views already added to a pool stay there.
                Logger.e(TAG, "preload error=$e")
            }
        }
    }
}
