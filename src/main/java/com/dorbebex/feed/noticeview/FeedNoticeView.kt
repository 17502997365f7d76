/*
 * Shows a full-area notice with a progress bar, icon, title and buttons for the loading,
 * network-disconnected, server-disconnected and empty-data states, and reports taps and downward
 * swipes through the listener properties. Construction inflates the layout and queues the binding,
 * child attachment and click wiring through MainThreadUtils.launch, so every member that reads
 * binding relies on that block having run. Callers drive the view through setState, which stores
 * the code and posts a runnable that either hides the view or calls showState and makes it
 * visible. onClick forwards taps to clickListener together with the stored state, and onTouchEvent
 * compares press and release heights to fire onPullDownExitListener.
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

import unnamed.ButtonBarBinding
import unnamed.DebouncedClickHandler
import unnamed.MainThreadUtils
import unnamed.load

class FeedNoticeView : FrameLayout, View.OnClickListener {
    lateinit var binding: ButtonBarBinding
    var clickListener: DebouncedClickHandler? = null

    var onPullDownExitListener: (() -> Unit)? = null

    // 下拉判定阈值
    private var touchSlop = 0
    /**
     * Last code given to setState, read by showState through setState's runnable and by onClick; 0
     * means hidden, and 0 or 1 also makes onClick drop taps.
     */
    private var refreshState = 0

    /**
     * Raw screen Y recorded on ACTION_DOWN, kept so that ACTION_UP can measure how far the finger
     * travelled.
     */
    var lastY: Int = 0

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    fun init(context: Context) {
        LogUtils.d("init inflate")
        // The platform's scaled touch slop in pixels, used as the minimum downward travel in
        // onTouchEvent.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.feed_deep_widget_notice_view, this, false)
        // Binding, addView and listener registration all happen inside this block, so binding is
        // uninitialized until it executes, while the GONE visibility below is set immediately.
        MainThreadUtils.launch {
            binding = DataBindingUtil.bind(rootView) ?: run {
                // fallback：如果 bind 失败就回退到 inflate
                DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.feed_deep_widget_notice_view,
                    this@FeedNoticeView,
                    false,
                )
            }
            addView(binding.root)
            // 注册点击事件
            binding.primaryButton.setOnClickListener(this@FeedNoticeView)
            binding.secondaryButton.setOnClickListener(this@FeedNoticeView)
            binding.iconView.setOnClickListener(this@FeedNoticeView)
            setOnClickListener(this@FeedNoticeView)
        }
        visibility = GONE
    }

    fun updateButtonColumns() {
        val context = context
        val screenDirection = context.screenDirection()
        // Full-screen foldables are checked first and get 3 columns even if they also count as
        // tablets; tablets get 3 in portrait and 4 otherwise, and everything else gets 2, so a
        // tablet in landscape yields 4.
        val column = when {
            DeviceUtils.isFoldingScreenFull() -> 3
            DeviceUtils.isTablet() -> {
                if (screenDirection == Configuration.ORIENTATION_PORTRAIT) 3 else 4
            }
            else -> 2
        }
        binding.buttonContainer.setButtonColumn(column)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Recomputes the column count before the superclass handles the change, so rotating a
        // tablet switches the grid between 3 and 4 columns.
        updateButtonColumns()
        super.onConfigurationChanged(newConfig)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event maps to -1 and matches neither branch below.
        val action = event?.actionMasked ?: -1
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = event?.rawY?.toInt() ?: 0
        } else if (action == MotionEvent.ACTION_UP) {
            val rawY = event?.rawY?.toInt() ?: 0
            // Only downward travel counts: with a touchSlop of 24, a press at y=300 released at
            // y=350 gives dy 50 and fires the listener, while an upward swipe gives a negative dy
            // and does nothing.
            val dy = rawY - lastY
            if (dy > touchSlop) {
                onPullDownExitListener?.invoke()
            }
        }

        // The superclass result is returned in every case, so firing the exit callback does not
        // consume the gesture.
        return super.onTouchEvent(event)
    }

    // 状态：1 加载中，2 网络断开，4 服务器断开，5 数据为空
    fun showState(state: Int) {
        // Columns are recomputed before the content switches so the button grid matches the
        // current device and orientation.
        updateButtonColumns()
        // Codes without a branch, such as 3, leave every child exactly as the previous call set
        // it.
        when (state) {
            1 -> {
                binding.progressBar.visibility = VISIBLE
                binding.iconView.visibility = GONE
                binding.buttonContainer.visibility = GONE
                binding.titleView.text = resources.getString(R.string.common_loading)
            }

            2 -> {
                binding.progressBar.visibility = GONE
                binding.iconView.visibility = VISIBLE
                binding.iconView.load(R.drawable.feed_deep_ic_wlan, {
                    muted = true
                    enabled = true
                })
                binding.titleView.text =
                    resources.getString(R.string.notice_view_network_disconnected)

                binding.buttonContainer.visibility = VISIBLE
                binding.primaryButton.visibility = VISIBLE
                binding.primaryButton.setText(R.string.notice_view_wifi_error_btn_setting)
                binding.secondaryButton.visibility = GONE

            }

            // The server-down case reuses the network icon but hides the whole button container,
            // so no button is offered.
            4 -> {
                binding.progressBar.visibility = GONE
                binding.iconView.visibility = VISIBLE
                binding.iconView.load(R.drawable.feed_deep_ic_wlan, {
                    muted = true
                    enabled = true
                })
                binding.titleView.text =
                    resources.getString(R.string.common_server_screen_disconnected)
                binding.buttonContainer.visibility = GONE
            }

            5 -> {
                binding.progressBar.visibility = GONE
                binding.iconView.visibility = VISIBLE
                binding.iconView.load(R.drawable.feed_deep_ic_empty_data, {
                    muted = true
                    enabled = true
                })
                binding.titleView.text =
                    resources.getString(R.string.common_empty_data_error_text)
                binding.buttonContainer.visibility = VISIBLE
                binding.primaryButton.visibility = VISIBLE
                binding.primaryButton.setText(R.string.notice_view_empty_data_btn_setting)
                binding.secondaryButton.visibility = GONE
            }
        }
    }

    override fun onClick(v: View) {
        // Taps are dropped while the view is hidden (0) or loading (1).
        if (refreshState == 0 || refreshState == 1) {
            return
        }
        when (v.id) {
            // The second argument tells the handler which control was tapped: 0, 1, or -1 for any
            // other view, always passed along with the current state code.
            R.id.errorButton -> clickListener?.handleClick(
                v,
                0,
                refreshState
            )
            R.id.natureButton -> clickListener?.handleClick(
                v,
                1,
                refreshState
            )
            else -> clickListener?.handleClick(
                v,
                -1,
                refreshState
            )
        }
    }

    fun getState(): Int = refreshState

    // 状态为 0 时隐藏整个 View
    fun setState(state: Int) {
        refreshState = state
        // Visibility and content change in a posted runnable that rereads refreshState, so several
        // setState calls made before it runs all apply the latest value.
        post {
            when (refreshState) {
                0 -> {
                    LogUtils.d("NoticeView visibility changed to GONE")
                    visibility = GONE
                }

                else -> {
                    LogUtils.d("NoticeView visibility changed to VISIBLE")
                    showState(refreshState)
                    visibility = VISIBLE
                }
            }
        }
    }
}
