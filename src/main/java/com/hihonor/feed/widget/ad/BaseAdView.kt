/*
 * Base frame layout for feed ad cards. It provides margin and visibility helpers for child views.
 * While attached to a window, it listens on the LiveEventBus STATUS_BAR_CLICK_EVENT channel and
 * calls the subclass's dismissDislikeView when the confirm value arrives. The observer is
 * registered in onAttachedToWindow and removed in onDetachedFromWindow, so it stays active only
 * while the view is attached.
 */
package com.hihonor.feed.widget.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.hihonor.feed.widget.nested.NestedFrameLayout
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import unnamed.setGoneOrInvisible
import unnamed.setVisible

/**
 * @ClassName: BaseAdView
 * @Description: 广告视图基类
 *
 */
abstract class BaseAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedFrameLayout(context, attrs, defStyleAttr) {

    // 收到状态栏点击确认事件时关闭不感兴趣弹窗
    private val mStatusBarClickObserver = Observer<String> {
        Logger.d(
            TAG,
            "mStatusBarClickObserver RECEIVER"
        )
        // Only the confirm value acts; any other string is logged and ignored.
        when (it) {
            "STATUS_BAR_CLICK_EVENT_CONFIRM" -> {
                dismissDislikeView()
            }
        }
    }

    /**
     * 设置子view的margin
     */
    fun setChildMargins(childView: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Any exception here is logged rather than rethrown.
        try {
            val marginLayoutParams = childView.layoutParams as? ViewGroup.MarginLayoutParams
            marginLayoutParams?.leftMargin = left
            marginLayoutParams?.topMargin = top
            marginLayoutParams?.rightMargin = right
            marginLayoutParams?.bottomMargin = bottom
            childView.layoutParams = marginLayoutParams
        } catch (e: Exception) {
            Logger.d(TAG, "setChildViewMargin excepion:%s", e)
        }
    }

    /**
     * 设置子View是否可见
     */
    fun setChildVisible(childView: View, isVisible: Boolean) {
        if (isVisible) {
            childView.setVisible()
        } else {
            childView.setGoneOrInvisible(false)
        }
    }

    /**
     * Subclasses close their dislike popup here. It is called from the status-bar observer.
     */
    abstract fun dismissDislikeView()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so the removal in onDetachedFromWindow is
        // what stops the callbacks and releases this view from the bus.
        LiveEventBus.get(KEY_STATUS_BAR_CLICK_EVENT, String::class.java)
            .observeForever(mStatusBarClickObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveEventBus.get(KEY_STATUS_BAR_CLICK_EVENT, String::class.java)
            .removeObserver(mStatusBarClickObserver)
    }

    companion object {
        private const val TAG = "BaseAdView"
        private const val KEY_STATUS_BAR_CLICK_EVENT = "STATUS_BAR_CLICK_EVENT"
    }
}
