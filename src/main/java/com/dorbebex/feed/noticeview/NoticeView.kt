/*
 * Full-view notice overlay that shows a loading, network-disconnected, server-screen-disconnected
 * or empty-data screen, and stays hidden while state is 0. Setting state posts updateVisibility,
 * which fills the child views through showState and then shows or hides the view. The binding is
 * assigned inside the block given to MainThreadUtils5.launch during init, so showState and
 * updateButtonColumn only work once that block has run. Clicks go to clickListener with a button
 * index and the current state. A downward swipe longer than the touch slop calls
 * onPullDownExitListener.
 */
package com.dorbebex.feed.noticeview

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
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.extension.screenDirection
import com.dorbebex.feed.R
import com.dorbebex.feed.databinding.FeedWidgetNoticeViewBinding
import com.dorbebex.servicecore.widgetex.button.ButtonContainer
import unnamed.DebouncedClickHandler
import unnamed.MainThreadUtils5
import unnamed.loadImage

class NoticeView : FrameLayout, View.OnClickListener {
    companion object {}

    /**
     * Read by updateButtonColumn and showState; as a lateinit it throws if either runs before the
     * launched block in init assigns it.
     */
    lateinit var binding: FeedWidgetNoticeViewBinding
    var clickListener: DebouncedClickHandler? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(c: Context) {
        LogUtils.d("init inflate")
        touchSlop = ViewConfiguration.get(c).scaledTouchSlop
        // Inflated without attaching, so the root is added only once, by addView in the launched
        // block.
        val inflate = LayoutInflater.from(c).inflate(R.layout.feed_widget_notice_view, this, false)
        MainThreadUtils5.launch {
            binding = DataBindingUtil.bind(inflate) ?: DataBindingUtil.inflate(LayoutInflater.from(c), R.layout.feed_widget_notice_view, this@NoticeView, false)
            addView(binding.root)
            binding.errorButton.setOnClickListener(this@NoticeView)
            binding.natureButton.setOnClickListener(this@NoticeView)
            // Taps on the overlay itself reach onClick with an id that matches neither button,
            // which gives index -1.
            setOnClickListener(this@NoticeView)
        }
        // Hidden from construction until state is set to a nonzero value.
        visibility = GONE
    }

    fun updateButtonColumn() {
        val orientation = context.screenDirection()
        val buttonsLayout: ButtonContainer = binding.buttonsLayout
        // Full folding screen gives 3 columns, a tablet gives 3 when screenDirection returns 1 and
        // 4 otherwise, and any other device gives 2.
        buttonsLayout.setButtonColumn(
            when {
                DeviceUtils.isFoldingScreenFull() -> 3
                DeviceUtils.isTablet() -> if (orientation == 1) 3 else 4
                else -> 2
            }
        )
    }

    // 0 hides the view, any other value shows the matching content
    var state: Int = 0
        set(value) {
            field = value
            // The update is posted, so it runs later on the view's queue and reads whatever state
            // holds by then, not the value captured here.
            post { updateVisibility() }
        }

    private fun updateVisibility() {
        if (state == 0) {
            LogUtils.d("NoticeView visibility changed to GONE")
            visibility = GONE
        } else {
            LogUtils.d("NoticeView visibility changed to VISIBLE")
            // Content is filled before the view is made visible, so the previous state's content
            // is not shown first.
            showState(state)
            visibility = VISIBLE
        }
    }

    var onPullDownExitListener: (() -> Unit)? = null
    var lastY = 0
    private var touchSlop = 0

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.rawY.toInt()
            }
            MotionEvent.ACTION_UP -> {
                // Only the down and up positions are compared. For example, down at 500 and up at
                // 540 with a slop of 24 gives 40 > 24 and fires the listener, while upward swipes
                // give negative values and never fire it.
                if ((ev.rawY.toInt() - lastY) > touchSlop) {
                    onPullDownExitListener?.invoke()
                }
            }

            else -> {
            }
        }
        // setOnClickListener in init makes the view clickable, so super consumes ACTION_DOWN and
        // the matching ACTION_UP still arrives here.
        return super.onTouchEvent(ev)
    }

    /**
     * Values other than 1, 2, 4 and 5 change no child views and leave the last drawn content in
     * place; the column count is refreshed in every case.
     */
    fun showState(state: Int) {
        updateButtonColumn()
        when (state) {
            // loading
            1 -> {
                binding.progressWheel.visibility = VISIBLE
                binding.imageView.visibility = GONE
                binding.buttonsLayout.visibility = GONE
                binding.title.text = resources.getString(R.string.common_loading)
            }
            // network disconnected
            2 -> {
                binding.progressWheel.visibility = GONE
                binding.imageView.visibility = VISIBLE
                binding.imageView.loadImage(R.drawable.feed_ic_wlan) {
                    it.muted = true
                    it.enabled = true
                }
                binding.title.text = resources.getString(R.string.notice_view_network_disconnected)
                binding.buttonsLayout.visibility = VISIBLE
                binding.errorButton.visibility = VISIBLE
                binding.errorButton.setText(R.string.notice_view_wifi_error_btn_setting)
                binding.natureButton.visibility = GONE
            }
            // server screen disconnected
            4 -> {
                binding.progressWheel.visibility = GONE
                binding.imageView.visibility = VISIBLE
                binding.imageView.loadImage(R.drawable.feed_ic_wlan) {
                    it.muted = true
                    it.enabled = true
                }
                binding.title.text = resources.getString(R.string.common_server_screen_disconnected)
                // This state hides the whole button row, not just single buttons.
                binding.buttonsLayout.visibility = GONE
            }
            // empty data
            5 -> {
                binding.progressWheel.visibility = GONE
                binding.imageView.visibility = VISIBLE
                binding.imageView.loadImage(R.drawable.feed_ic_empty_data) {
                    it.muted = true
                    it.enabled = true
                }
                binding.title.text = resources.getString(R.string.common_empty_data_error_text)
                binding.buttonsLayout.visibility = VISIBLE
                binding.errorButton.visibility = VISIBLE
                binding.errorButton.setText(R.string.notice_view_empty_data_btn_setting)
                binding.natureButton.visibility = GONE
            }
        }
    }

    override fun onClick(v: View) {
        // Clicks are ignored while the view is hidden or loading.
        if (state == 0 || state == 1) return
        when (v.id) {
            R.id.errorButton -> {
                // Index 0 marks the error button, 1 the nature button and -1 any other view; the
                // current state is passed along so the handler can tell which screen was tapped.
                clickListener?.handleClick(v, 0, state)
            }
            R.id.natureButton -> {
                clickListener?.handleClick(v, 1, state)
            }
            else -> {
                clickListener?.handleClick(v, -1, state)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Column count is recomputed because screenDirection and the folding-screen check can
        // change with the configuration.
        updateButtonColumn()
        super.onConfigurationChanged(newConfig)
    }
}
