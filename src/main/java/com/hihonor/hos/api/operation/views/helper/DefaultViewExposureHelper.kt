/*
 * Tracks whether a MonitorView is on screen and turns that into start and end exposure events for
 * the view's operation resource. Attaching and detaching the view add or remove this helper as a
 * layout and scroll listener on the view tree. Layout, scroll and window-visibility callbacks all
 * go through analysisEvent, which decides between shown and hidden. Only a change of exposure
 * state dispatches an event. One reused ExposureEvent goes first to the optional expand listener,
 * and goes to the constructor listener only when that one does not return true.
 */
package com.hihonor.hos.api.operation.views.helper

import android.graphics.Rect
import android.view.View
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.views.IEventChangeListener
import com.hihonor.hos.api.operation.views.IViewExposureHelper
import com.hihonor.hos.api.operation.views.MonitorView
import com.hihonor.hos.api.operation.views.event.ExposureEvent
import com.hihonor.hos.utils.LogWriter
import com.hihonor.hos.utils.HosMonitorLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 视图曝光帮助类
 */
class DefaultViewExposureHelper(
    private val view: MonitorView,
    private val eventChangeListener: IEventChangeListener<ExposureEvent, Unit>
) : IViewExposureHelper {

    companion object {
        private const val PERCENT_MAX = 100
        /**
         * Shared by all helpers and keyed by view, so registering a new helper for a view replaces
         * the earlier helper and strips its listeners.
         */
        private val cache = ConcurrentHashMap<MonitorView, IViewExposureHelper>()
    }

    /**
     * When this listener returns true it has handled the event and eventChangeListener is skipped.
     */
    private var expandExposureListener: IEventChangeListener<ExposureEvent, Boolean>? = null

    /**
     * True only between registerObservers and unregisterObservers; callbacks outside that window
     * count as hidden.
     */
    private val hasInitAtc = AtomicBoolean(false)

    private val showRatioAtc = AtomicInteger(0)
    /**
     * Starts as GONE, so nothing is exposed until onWindowVisibilityChanged has reported VISIBLE.
     */
    private val curVisibilityAtc = AtomicInteger(View.GONE)

    /**
     * Lazy without synchronization, so access is expected from a single thread.
     */
    private val viewRect: Rect by lazy(mode = LazyThreadSafetyMode.NONE) { Rect() }

    /**
     * Reused for every exposure, and its state field decides which dispatch is allowed.
     */
    private val exposureEvent: ExposureEvent by lazy(mode = LazyThreadSafetyMode.NONE) { ExposureEvent() }

    private fun registerObservers() {
        val args = arrayOf<Any>(view.hashCode())
        LogWriter.info("log_hos_monitor->view:%s->registerObservers->start", *args)
        val observer = view.viewTreeObserver
        //先移除该View上已缓存helper的监听，避免重复绑定
        cache[view]?.let {
            if (observer.isAlive) {
                observer.removeOnScrollChangedListener(it)
                observer.removeOnGlobalLayoutListener(it)
            }
        }
        cache[view] = this
        if (observer.isAlive) {
            observer.addOnGlobalLayoutListener(this)
            observer.addOnScrollChangedListener(this)
        }
        hasInitAtc.set(true)
    }

    private fun unregisterObservers() {
        val args = arrayOf<Any>(view.hashCode())
        LogWriter.info("log_hos_monitor->view:%s->unregisterObservers->start", *args)
        val observer = view.viewTreeObserver
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(this)
            observer.removeOnScrollChangedListener(this)
        }
        cache.remove(view)
        hasInitAtc.set(false)
    }

    /**
     * 分析曝光事件
     */
    private fun analysisEvent(reason: String) {
        var exposure = false
        val isShown = view.isShown
        // Fills viewRect with the visible part in the view's own coordinates and returns false
        // when no part is visible.
        val isVisible = view.getLocalVisibleRect(viewRect)
        val visibility = curVisibilityAtc.get()
        if (hasInitAtc.get() && isShown && isVisible && visibility == View.VISIBLE) {
            exposure = true
        }
        val fullArea = view.width * view.height
        // A zero area, such as a view not yet laid out, skips the ratio check and keeps the result
        // of the visibility checks.
        if (exposure && fullArea > 0) {
            val showArea = viewRect.width() * viewRect.height()
            // For a 200x100 view with 200x50 visible, the ratio is 100*10000/20000 = 50; a 1x1
            // sliver gives 0 by integer division and counts as hidden.
            val curShowRatio = PERCENT_MAX * showArea / fullArea
            // Only the highest ratio seen is kept here, while the shown or hidden decision uses
            // the current ratio.
            if (curShowRatio > showRatioAtc.get()) {
                showRatioAtc.set(curShowRatio)
            }
            exposure = curShowRatio > 0
            HosMonitorLog.info("view:%s->analysisEvent->showRatio:%s", view.hashCode(), curShowRatio)
        }
        if (exposure) {
            dispatchViewShown()
        } else {
            dispatchViewHidden()
        }
    }


    private fun dispatchViewHidden() {
        // Only a running exposure (state 1) is ended, so repeated hidden callbacks dispatch once.
        if (exposureEvent.state  == 1) {
            doEndExposure(view.optResource)
        }
    }

    private fun dispatchViewShown() {
        // Starts only from state 0, so repeated shown callbacks do not restart a running exposure.
        if (exposureEvent.state  == 0) {
            doStartExposure(view.optResource)
        }
    }


    /**
     * 执行分发view结束曝光事件
     */
    private fun doEndExposure(optResource: OperationResource?) {
        HosMonitorLog.info("view:%s->doEndExposure start->showId:%s,state:%s", view.hashCode(), exposureEvent.showId, exposureEvent.state)
        // Returning here leaves the state unchanged, so without a resource or uniqueId the
        // exposure stays at state 1.
        if (optResource == null) return
        val uniqueId = optResource.baseInfo?.uniqueId ?: return
        exposureEvent.endTime = System.currentTimeMillis()
        exposureEvent.autoCalculateDuration()
        exposureEvent.state  = 2
        if (expandExposureListener?.onChangeEvent(optResource, exposureEvent) == true) {
            HosMonitorLog.info("view:%s->doEndExposure expand->uniqueId:%s,exposureEvent:%s", view.hashCode(), uniqueId, exposureEvent)
        } else {
            eventChangeListener.onChangeEvent(optResource, exposureEvent)
        }
        HosMonitorLog.info("view:%s->doEndExposure end->uniqueId:%s,exposureEvent:%s", view.hashCode(), uniqueId, exposureEvent)
        exposureEvent.resetEvent()
    }

    /**
     * 执行分发view开始曝光事件
     */
    private fun doStartExposure(optResource: OperationResource?) {
        HosMonitorLog.info("view:%s->doStartExposure start->showId:%s,state:%s", view.hashCode(), exposureEvent.showId, exposureEvent.state)
        // The resource is marked as exposed even when the missing uniqueId below stops the event
        // from starting.
        optResource?.setHasExposed()
        val uniqueId = optResource?.baseInfo?.uniqueId ?: return
        exposureEvent.createShowId(uniqueId)
        exposureEvent.startTime = System.currentTimeMillis()
        exposureEvent.state  = 1
        exposureEvent.mCustomData = view.customData
        if (expandExposureListener?.onChangeEvent(optResource, exposureEvent) == true) {
            HosMonitorLog.info("view:%s->doStartExposure expand->uniqueId:%s,exposureEvent:%s", view.hashCode(), uniqueId, exposureEvent)
        } else {
            eventChangeListener.onChangeEvent(optResource, exposureEvent)
        }
        HosMonitorLog.info("view:%s->doStartExposure end->uniqueId:%s,,exposureEvent:%s", view.hashCode(), uniqueId, exposureEvent)
    }


    override fun onAttachedToWindow(view: MonitorView) {
        registerObservers()
    }

    override fun onDetachedFromWindow(view: MonitorView) {
        unregisterObservers()
    }

    override fun onGlobalLayout() {
        val reason = "view:${view.hashCode()}->onGlobalLayout"
        analysisEvent(reason)
    }

    override fun onScrollChanged() {
        val reason = "view:${view.hashCode()}->onScrollChanged"
        analysisEvent(reason)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        // Analysis runs only when the visibility value really changes.
        if (visibility != curVisibilityAtc.get()) {
            curVisibilityAtc.set(visibility)
            val reason = "view:${view.hashCode()}->onWindowVisibilityChanged"
            analysisEvent(reason)
        }
    }

    /**
     * 曝光中时结束当前曝光，并以新的资源重新开始曝光
     */
    fun resetAllEvent(optResource: OperationResource?) {
        HosMonitorLog.error("view:%s->resetAllEvent start->showId:%s,state:%s", view.hashCode(), exposureEvent.showId, exposureEvent.state)
        // Has no effect unless an exposure is running; it ends that exposure with the view's
        // current resource, then starts a new one with the given resource.
        if (exposureEvent.state  == 1) {
            doEndExposure(view.optResource)
            doStartExposure(optResource)
        }
    }



    internal fun bindExposureListener(listener: IEventChangeListener<ExposureEvent, Boolean>?) {
        // Passing null sends events only to the constructor listener.
        this.expandExposureListener = listener
    }


}
