/*
 * Shows a full-size status notice for loading, no data, network loss or server error, with an
 * image, a text and up to two buttons. Setting `state` posts `updateVisibility`, which hides the
 * view for 0 or calls `showState` to fill the children and show it. Clicks on the view and its
 * buttons go through `onClick` to `clickListener`, and a downward swipe calls
 * `onPullDownExitListener`. `binding` is only assigned inside the block given to
 * `MainThreadUtils.launch`, so `showState` and `applyDarkTheme` may only run after that block has
 * run.
 */
package com.hihonor.feed.ui.calendar.nested

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.screenDirection
import com.dorbebex.feed.noticeview.R

import unnamed.DebouncedClickHandler
import com.hihonor.feed.databinding.FeedWidgetNoticeViewBinding
import unnamed.MainThreadUtils
import unnamed.loadImage

/**
 * The view is its own click listener; `initView` registers it on both buttons and on itself.
 */
internal class CalendarNoticeView : FrameLayout, View.OnClickListener {
    /**
     * Set only in `initView`'s launched block; any read before that throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var binding: FeedWidgetNoticeViewBinding
    /**
     * Receives the clicked view, a button index (0, 1 or -1) and the current `state`.
     */
    var clickListener: DebouncedClickHandler? = null
    /**
     * Set only by `applyDarkTheme`; no shown code sets it back to false.
     */
    private var darkMode = false

    var onPullDownExitListener: (() -> Unit)? = null

    /**
     * The update is posted to the view's message queue, so visibility changes after the current
     * work finishes, using whatever `state` holds at that moment.
     */
    var state: Int = 0
        set(value) {
            field = value
            post { updateVisibility() }
        }

    private fun updateVisibility() {
        val visibility: Int
        if (state == 0) {
            Logger.d(TAG, "NoticeView visibility changed to GONE")
            visibility = View.GONE
        } else {
            Logger.d(TAG, "NoticeView visibility changed to VISIBLE")
            showState(state)
            visibility = View.VISIBLE
        }
        setVisibility(visibility)
    }

    /**
     * Raw screen Y of the last ACTION_DOWN, compared on ACTION_UP to detect a pull-down.
     */
    private var downY = 0
    private var touchSlop = 0

    /**
     * Only 1, 2, 4 and 5 have branches; any other non-zero value shows the view with its children
     * left as they were.
     */
    private fun showState(state: Int) {
        updateButtonColumns()
        when (state) {
            // 加载
            1 -> {
                binding.lottieAnimatedView.visibility = View.VISIBLE
                binding.imageView.visibility = View.GONE
                binding.natureLayoutButton.visibility = View.GONE
                binding.descText.text = resources.getString(R.string.common_loading)
            }

            // 无数据
            5 -> {
                binding.lottieAnimatedView.visibility = View.GONE
                binding.imageView.visibility = View.VISIBLE
                binding.imageView.loadImage(emptyDataImage) {
                    it.muted = true
                    it.enabled = true
                }
                binding.descText.text = resources.getString(R.string.common_empty_data_error_text)
                binding.natureLayoutButton.visibility = View.VISIBLE
                binding.errorButton.visibility = View.VISIBLE
                binding.errorButton.setText(R.string.notice_view_empty_data_btn_setting)
                binding.button.visibility = View.GONE
            }
            // 网络断开
            2 -> {
                binding.lottieAnimatedView.visibility = View.GONE
                binding.imageView.visibility = View.VISIBLE
                binding.imageView.loadImage(wlanImage) {
                    it.muted = true
                    it.enabled = true
                }
                binding.descText.text =
                    resources.getString(R.string.notice_view_network_disconnected)
                binding.natureLayoutButton.visibility = View.VISIBLE
                binding.errorButton.visibility = View.VISIBLE
                binding.errorButton.setText(R.string.notice_view_wifi_error_btn_setting)
                binding.button.visibility = View.GONE
            }
            // 服务端错误
            4 -> {
                binding.lottieAnimatedView.visibility = View.GONE
                binding.imageView.visibility = View.VISIBLE
                binding.imageView.loadImage(wlanImage) {
                    it.muted = true
                    it.enabled = true
                }
                binding.descText.text =
                    resources.getString(R.string.common_server_screen_disconnected)
                binding.natureLayoutButton.visibility = View.GONE
            }
        }
    }

    /**
     * Column count example: a tablet in portrait gets 3 and in landscape 4, a fully unfolded
     * folding screen gets 3, and any other device gets 2.
     */
    private fun updateButtonColumns() {
        val isLandscape = context.screenDirection()
        binding.natureLayoutButton.setButtonColumn(
            when {
                DeviceUtils.isFoldingScreenFull() -> 3
                DeviceUtils.isTablet() -> {
                    when (isLandscape) {
                        Configuration.ORIENTATION_PORTRAIT -> 3
                        else -> 4
                    }

                }

                else -> 2
            }
        )
    }

    /**
     * Read when `showState` loads the image, so `darkMode` only affects images loaded after
     * `applyDarkTheme`.
     */
    private val wlanImage: Int
        get() {
            return if (darkMode) {
                com.hihonor.feed.R.drawable.feed_ic_wlan_dark
            } else {
                R.drawable.feed_ic_wlan
            }
        }

    private val emptyDataImage: Int
        get() {
            return if (darkMode) {
                com.hihonor.feed.R.drawable.feed_ic_empty_data_dark
            } else {
                R.drawable.feed_ic_empty_data
            }
        }

    /**
     * Clicks during hidden (0) or loading (1) states are dropped; a click on the view itself,
     * outside the two buttons, passes index -1.
     */
    override fun onClick(v: View) {
        if (state == 0 || state == 1) return
        when (v.id) {
            R.id.errorButton -> clickListener?.handleClick(v, 0, state)
            R.id.natureButton -> clickListener?.handleClick(v, 1, state)
            else -> clickListener?.handleClick(v, -1, state)
        }
    }

    /**
     * Changes colours and backgrounds through `binding`, so it must run after the binding exists;
     * the images switch on the next `showState`.
     */
    fun applyDarkTheme() {
        darkMode = true
        binding.descText.setTextColor(
            serviceCoreGlobalContext.getColor(com.hihonor.uikit.hwresources.R.color.magic_color_text_secondary_dark)
        )
        binding.errorButton.background =
            serviceCoreGlobalContext
                .getDrawable(com.hihonor.feed.R.drawable.feed_selector_bg_network_tips_notice_hos_dark)
        binding.button.background =
            serviceCoreGlobalContext
                .getDrawable(com.hihonor.feed.R.drawable.feed_selector_bg_network_tips_notice_hos_dark)
    }

    /**
     * Recomputes the columns on rotation or fold changes, before the superclass handles the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        updateButtonColumns()
        super.onConfigurationChanged(newConfig)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                // Example: with a slop of 24, a press at rawY 300 released at 330 moves 30 pixels,
                // which is more than 24, so the exit listener fires; an upward swipe gives a
                // negative difference and never fires.
                if (event.rawY.toInt() - downY > touchSlop) {
                    onPullDownExitListener?.invoke()
                }
            } else if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                downY = event.rawY.toInt()
            }
        }
        // `setOnClickListener` makes the view clickable, so the superclass consumes ACTION_DOWN
        // and the later ACTION_UP still reaches this method.
        return super.onTouchEvent(event)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(c: Context) {
        Logger.d(TAG, "init inflate")
        touchSlop = ViewConfiguration.get(c).scaledTouchSlop
        // Inflated without attaching, so the launched block can bind it and add it itself.
        val noticeView =
            LayoutInflater.from(c).inflate(R.layout.feed_widget_notice_view, this, false)
        MainThreadUtils.launch {
            // If `DataBindingUtil.bind` returns null, a fresh binding is inflated instead, so
            // `binding` is never null.
            binding = DataBindingUtil.bind<FeedWidgetNoticeViewBinding>(noticeView)
                ?: DataBindingUtil.inflate<FeedWidgetNoticeViewBinding>(
                    LayoutInflater.from(c),
                    R.layout.feed_widget_notice_view,
                    this@CalendarNoticeView,
                    false
                )
            addView(binding.root)
            binding.errorButton.setOnClickListener(this@CalendarNoticeView)
            binding.button.setOnClickListener(this@CalendarNoticeView)
            setOnClickListener(this@CalendarNoticeView)
        }
        // The view starts hidden regardless of `state` until a non-zero state is set.
        setVisibility(View.GONE)
    }

    companion object {
        private const val TAG = "CalendarNoticeView"
    }
}
