/*
 * Watches one ad layout and reports an exposure once any part of it is visible. registerObservers
 * adds this helper to the view's ViewTreeObserver as its layout and scroll listener. Each layout
 * pass, scroll or window visibility change then runs analysisEvent, which measures the visible
 * share and calls dispatchViewShown. A companion map keeps one helper per view, so registering a
 * new helper removes the old one's listeners. Nothing counts until registration and a VISIBLE
 * window report, since window visibility starts as GONE.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 广告曝光辅助类
 * 管理view的布局及滚动监听，曝光上报逻辑
 *
 */
class AdViewExposureHelper(private val adView: AdExposureConstraintLayout) :
    ScrollAndLayoutListener {

    // 监听状态
    private val registered = AtomicBoolean(false)

    // 最大的曝光比例
    private val maxShowRatio = AtomicInteger(0)

    // 当前显示状态
    private val windowVisibility = AtomicInteger(View.GONE)

    // 曝光区域 缓存
    private val visibleRect by lazy(LazyThreadSafetyMode.NONE) { Rect() }

    /**
     * Keyed by the view itself; an entry lives from registerObservers until unregisterObservers
     * removes it.
     */
    companion object {
        // 保存每个view当前注册的helper，用于移除旧的监听
        private val registeredHelpers: ConcurrentHashMap<AdExposureConstraintLayout, ScrollAndLayoutListener> =
            ConcurrentHashMap()
    }

    /**
     * 控件分析
     * 只要曝光比例大于0，就相当于控件可见过
     */
    fun analysisEvent(tag: String) {
        Logger.d("AdViewExposureHelper", "analysisEvent tag $tag")
        val shown = adView.isShown
        val visibleRect = adView.getLocalVisibleRect(this.visibleRect)
        val windowVisibility = windowVisibility.get()

        // All four gates must pass; registered is false before registerObservers and after
        // unregisterObservers.
        var shouldCount = registered.get() && shown && visibleRect && windowVisibility == View.VISIBLE
        val totalArea = adView.width * adView.height
        // With zero width or height the ratio step is skipped and shouldCount keeps its gate
        // value.
        if (shouldCount && totalArea > 0) {
            // Integer percent, rounded down: a 200x100 view showing 200x30 gives 6000*100/20000 =
            // 30, while a sliver under 1% gives 0 and is not counted.
            val showRatio = this.visibleRect.width() * this.visibleRect.height() * 100 / totalArea
            // maxShowRatio only ever grows.
            if (showRatio > maxShowRatio.get()) {
                maxShowRatio.set(showRatio)
            }
            shouldCount = showRatio > 0
            Logger.d("AdViewExposureHelper", "view:%s->analysisEvent->showRatio:%s", adView.hashCode(), showRatio)
        }
        if (shouldCount) {
            dispatchViewShown()
        }
    }

    // 已标记曝光的数据不再重复上报
    fun dispatchViewShown(){
        if(adView.data?.exposeState == "0"){
            return
        }
        // The state is set before the coroutine starts, so events arriving while the tracker call
        // runs see "0" and return; null data reports nothing.
        adView.data?.let { adInfo ->
            adInfo.exposeState = "0"
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                AdTrackerHelper.trackExposeAd(adInfo)
            }
        }
    }

    fun registerObservers() {
        Logger.d("AdViewExposureHelper", "view:%s->registerObservers->start", adView.hashCode())
        val viewTreeObserver = adView.viewTreeObserver
        // A helper already stored for this view, including this one on re-attach, has its
        // listeners removed first so the view does not collect duplicate callbacks.
        val oldHelper = registeredHelpers[adView]
        if (oldHelper != null && viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnScrollChangedListener(oldHelper)
            viewTreeObserver.removeOnGlobalLayoutListener(oldHelper)
        }
        registeredHelpers[adView] = this

        // A dead observer gets no listeners, yet registered is still set to true.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(this)
            viewTreeObserver.addOnScrollChangedListener(this)
        }
        registered.set(true)
    }

    fun unregisterObservers() {
        Logger.d("AdViewExposureHelper", "view:%s->unregisterObservers->start", adView.hashCode())
        val viewTreeObserver = adView.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            viewTreeObserver.removeOnScrollChangedListener(this)
        }
        registeredHelpers.remove(adView)
        registered.set(false)
    }

    fun onWindowVisibilityChanged(visibility: Int) {
        // Repeated reports of the same value do not re-run the analysis.
        if (visibility != windowVisibility.get()) {
            windowVisibility.set(visibility)
            analysisEvent("view:${adView.hashCode()}->onWindowVisibilityChanged")
        }
    }

    fun onViewAttached(view: AdExposureConstraintLayout) {
        registerObservers()
    }

    fun onViewDetached(view: AdExposureConstraintLayout) {
        unregisterObservers()
    }

    override fun onGlobalLayout() {
        analysisEvent("view:${adView.hashCode()}->onGlobalLayout")
    }

    override fun onScrollChanged() {
        analysisEvent("view:${adView.hashCode()}->onScrollChanged")
    }
}
