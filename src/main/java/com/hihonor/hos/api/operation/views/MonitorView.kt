/*
 * Wraps content in a FrameLayout that stores one operation resource and forwards attach, detach
 * and window-visibility changes to an exposure helper, which tracks the view's exposure events.
 * Callers add an exposure listener through agencyExposureEventListener, and setting a resource
 * with a new unique id resets the helper's events.
 */
package com.hihonor.hos.api.operation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.views.helper.DefaultViewExposureHelper
import com.hihonor.hos.api.operation.views.listener.DefaultEventChaneListener
import com.hihonor.hos.api.operation.views.listener.ExpandEventChangeListener
import com.hihonor.hos.utils.HosMonitorLog
import com.hihonor.hos.api.operation.views.ExposureEventListener

class MonitorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "MonitorView"

        private const val HALF = 0.5f
        private const val STROKE_WIDTH = 4.0f
    }

    /**
     * Changed only through setOperationResource and null until the first resource arrives.
     */
    var optResource: OperationResource? = null
        private set

    var customData: String? = null

    private val debugLinePaint by lazy(LazyThreadSafetyMode.NONE) { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val contentRect by lazy(LazyThreadSafetyMode.NONE) { Rect() }

    /**
     * Lazy, so it can read eventListener even though that property is declared after it.
     */
    private val viewExposureHelper by lazy { DefaultViewExposureHelper(this, eventListener) }
    private val eventListener by lazy { DefaultEventChaneListener() }

    /**
     * Wraps the caller's listener in an ExpandEventChangeListener before binding it, and the first
     * call here creates the helper.
     */
    fun agencyExposureEventListener(listener: ExposureEventListener) {
        viewExposureHelper.bindExposureListener(ExpandEventChangeListener(listener))
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each lifecycle hook calls super first, then passes the event to the helper.
        viewExposureHelper.onAttachedToWindow(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewExposureHelper.onDetachedFromWindow(this)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        viewExposureHelper.onWindowVisibilityChanged(visibility)
    }

    /**
     * Only logs the behavior code, and nothing is reported.
     */
    fun reportUserBehavior(behavior: Int) {
        HosMonitorLog.info("MonitorView->reportUserBehavior->behavior:%s is not supported temporarily", behavior)
    }

    fun setOperationResource(optResource: OperationResource) {
        // The first resource is stored without touching the helper's event state.
        if (this.optResource == null) {
            this.optResource = optResource
        } else if (!TextUtils.equals(this.optResource?.baseInfo?.uniqueId, optResource.baseInfo.uniqueId)) {
            //对于同一个view对象，承接不同运营资源，则重制监听事件状态
            viewExposureHelper.resetAllEvent(optResource = optResource)
            // The reset runs before the new resource is stored. A resource with the same uniqueId
            // is ignored, so the old one and its events stay.
            this.optResource = optResource
        }
    }
}
