package com.hihonor.feed.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The mixed-video list's root (view_mix_video_list): while set to intercept, it keeps every touch
 * from its children, as MixVideoListViewManager does while it scrolls to the next video.
 */
class InterceptTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private var interceptTouch = false

    fun setInterceptTouch(intercept: Boolean) {
        interceptTouch = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        interceptTouch || super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean = interceptTouch || super.onTouchEvent(event)
}
