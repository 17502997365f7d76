/*
 * Shows a short text notice that hides itself after a delay. Construction inflates the notice
 * layout, then binds it and adds it as a child inside a block handed to
 * MainThreadUtils.launchOnMain, and the view starts as GONE. binding is assigned only in that
 * block, so showRefreshTip relies on the block having run first. showRefreshTip sets the text,
 * makes the view visible, plays the enter animation and posts this view as a Runnable on a
 * main-looper handler. When that fires, run calls hideRefreshTip, which plays the exit animation.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.hihonor.hiboard.feature_minepage.R
import com.hihonor.servicecore.utils.Logger
import unnamed.MainThreadUtils
import unnamed.MineWidgetSwipeRefreshNoticeBinding
import unnamed.ViewAnimHelper

class MineRefreshNoticeView : FrameLayout, Runnable {

    private lateinit var binding: MineWidgetSwipeRefreshNoticeBinding



    /**
     * Tied to the main looper, so the delayed hide runs on the UI thread whichever thread calls
     * showRefreshTip.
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

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        Logger.d("init inflate")
        val view = LayoutInflater.from(context)
            .inflate(R.layout.mine_widget_swipe_refresh_notice, this, false);
        MainThreadUtils.launchOnMain {

            // Bind the pre-inflated view, falling back to a fresh inflate
            binding = DataBindingUtil.bind<MineWidgetSwipeRefreshNoticeBinding>(view)
                ?: DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.mine_widget_swipe_refresh_notice, this, false
                )
            addView(binding.root)
        }
        visibility = View.GONE
    }



    fun showRefreshTip(content: String) {
        binding.noticeText.text = content
        visibility = View.VISIBLE

        ViewAnimHelper.playEnterAnim(this)

        // Clearing any pending hide first makes a repeated call restart the timer: a second tip
        // shown at 0.8s hides at 1.8s, not at 1.0s.
        mHandler.removeCallbacks(this)
        mHandler.postDelayed(this,SHOW_TIP_TIME)
    }

    fun hideRefreshTip() {
        ViewAnimHelper.playExitAnim(this)
    }

    override fun run() {
        hideRefreshTip()
    }

    companion object {
        const val SHOW_TIP_TIME = 1000L// 1秒
    }
}
