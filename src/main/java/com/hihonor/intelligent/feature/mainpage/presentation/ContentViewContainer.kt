/*
 * Tracks taps on a clickable FrameLayout: ACTION_DOWN stores the press point in x and y, ACTION_UP
 * compares the release against it and reports a tap to a tracker from the app DI container, and
 * each event then goes through normal FrameLayout dispatch. Child requests to disallow
 * interception are ignored, so none reach this view or its parents.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import java.util.LinkedHashMap
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.DIContext
import com.hihonor.intelligent.contract.DIContextHolder
import org.kodein.di.DITrigger as DiTrigger
import org.kodein.di.instance

open class ContentViewContainer
constructor(
    context: Context,
    attr: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attr, defStyleAttr), DIAware {

    init {
        isClickable = true
    }

    // Resolved lazily on first use from AppContext cast to DIAware; the cast throws then if
    // AppContext is not DIAware.
    override val di: DI by lazy { (AppContext as DIAware).di }
    override val diContext: DIContext<*>
        get() = DIContextHolder.defaultContext
    override val diTrigger: DiTrigger?
        get() = null

    private val trackerManager: ITrackerManager by instance<ITrackerManager>()
    // Press point from the last ACTION_DOWN in view-local pixels, truncated to Int; ACTION_UP
    // reads it.
    var x = 0
    var y = 0
    private val touchSlop: Int by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    final override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                x = event.x.toInt()
                y = event.y.toInt()
                super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP -> {
                // A release within the touch slop of the press is reported as a tap
                if (kotlin.math.abs(x - event.x.toInt()) <= touchSlop && kotlin.math.abs(
                        y - event.y.toInt()
                    ) <= touchSlop
                ) {
                    // Example: with touchSlop 8, a press at (100, 200) and release at (105, 207)
                    // are within 8 on both axes, so one event with source 0 is tracked.
                    val map = LinkedHashMap<String, String>()
                    map["contentFlow_source"] = "0"
                    trackerManager.trackEvent(0, "880501113", map)
                }
                super.dispatchTouchEvent(event)
            }
            else -> {
                super.dispatchTouchEvent(event)
            }
        }
    }
}
