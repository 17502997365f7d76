/*
 * Short-lived tip banner that shows text on an error or success background color and hides itself
 * SHOW_TIP_TIME milliseconds later. The view is its own Runnable, posted to a main-looper Handler,
 * and run just hides it. Each showRefreshTip cancels the pending hide before posting a new one, so
 * repeated calls keep the banner up until one interval after the last call. The binding is
 * assigned in the block given to MainThreadUtils.runOnMainThread, and showRefreshTip needs it.
 */
package com.dorbebex.feed.noticeview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.dorbebex.feed.R
import com.dorbebex.feed.databinding.FeedWidgetSwipeRefreshNoticeBinding
import unnamed.MainThreadUtils

class SwipeRefreshNoticeView : FrameLayout, Runnable {

    lateinit var binding: FeedWidgetSwipeRefreshNoticeBinding

    /**
     * The same handler both posts and removes the callback, so removeCallbacks can find the
     * earlier post.
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(c: Context) {
        LogUtils.d("init inflate")
        val inflate = LayoutInflater.from(c).inflate(R.layout.feed_widget_swipe_refresh_notice, this, false)
        MainThreadUtils.runOnMainThread {
            binding = DataBindingUtil.bind(inflate) ?: DataBindingUtil.inflate(LayoutInflater.from(c), R.layout.feed_widget_swipe_refresh_notice, this@SwipeRefreshNoticeView, false)
            addView(binding.root)
        }
        // Hidden until showRefreshTip is called.
        visibility = GONE
    }

    fun hideRefreshTip() {
        binding.root
        visibility = GONE
    }

    fun showRefreshTip(isError: Boolean, content: String) {
        val bgColor = if (isError) {
            getServiceCoreGlobalContext().getColor(R.color.net_request_error_bg)
        } else {
            getServiceCoreGlobalContext().getColor(R.color.net_request_success_bg)
        }
        binding.refreshTipTextView.setBackgroundColor(bgColor)
        binding.refreshTipTextView.text = content

        visibility = VISIBLE

        // For example, a call at 0 ms and another at 600 ms hide the banner at 1600 ms instead of
        // at 1000 ms.
        mHandler.removeCallbacks(this)
        mHandler.postDelayed(this, SHOW_TIP_TIME)
    }

    override fun run() {
        hideRefreshTip()
    }

    companion object {
        /**
         * Milliseconds, as taken by postDelayed.
         */
        const val SHOW_TIP_TIME: Long = 1000
    }
}
