/*
 * Shows a compact top notice for a lost network (code 2) or a server error (code 4) and relays
 * taps to clickListener together with the current state. Construction queues the binding, child
 * attachment and click wiring through MainThreadUtils.launch, so binding is unset until that block
 * runs. setState stores the code and posts a runnable that hides the view for 0, or otherwise
 * updates the text and shows it; onClick tells the setting button apart from every other tap.
 */
package com.dorbebex.feed.noticeview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.hihonor.servicecore.utils.LogUtils

import unnamed.DebouncedClickHandler
import unnamed.MainThreadUtils
import com.dorbebex.feed.databinding.FeedWidgetNoticeInTopViewBinding

class NetWorkNoticeTipView : FrameLayout, View.OnClickListener {
    lateinit var binding: FeedWidgetNoticeInTopViewBinding
    var clickListener: DebouncedClickHandler? = null
    /**
     * Last code passed to setState; 0 hides the view and 8 makes onClick ignore taps.
     */
    private var state = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    fun init(context: Context) {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.feed_widget_notice_in_top_view, this, false)
        MainThreadUtils.launch {
            binding = DataBindingUtil.bind(rootView) ?: run {
                // fallback：如果 bind 失败就回退到 inflate
                DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.feed_widget_notice_in_top_view,
                    this@NetWorkNoticeTipView,
                    false
                )
            }

            addView(binding.root)

            // 注册点击事件
            binding.settingButton.setOnClickListener(this@NetWorkNoticeTipView)
            setOnClickListener(this@NetWorkNoticeTipView)
        }
    }

    // 状态：2 网络断开，4 服务器异常
    fun updateTextForState(state: Int) {
        // Only codes 2 and 4 change the children; any other non-zero code shows whatever text and
        // button visibility the last 2 or 4 left, or the layout's initial content.
        when (state) {
            2 -> {
                binding.tipText.setText(R.string.notice_view_network_disconnected)
                binding.settingButton.setText(R.string.notice_view_wifi_error_btn_setting)
                binding.settingContainer.visibility = VISIBLE
            }

            4 -> {
                binding.tipText.setText(R.string.notice_view_server_error_desc)
                // The server-error case hides the setting row, so only the root's own click path
                // stays active.
                binding.settingContainer.visibility = GONE
            }

            else -> {}
        }
    }

    fun getState(): Int = state

    // 状态为 0 时隐藏整个 View
    fun setState(state: Int) {
        LogUtils.d("NoticeTipView state changed from ${this.state} to $state")
        this.state = state
        post {
            // Reads the field when the runnable runs rather than the argument, so the latest of
            // several quick calls wins.
            when (this.state) {
                0 -> {
                    LogUtils.d("NoticeTipView visibility changed to GONE")
                    visibility = GONE
                }

                else -> {
                    LogUtils.d("NoticeTipView visibility changed to VISIBLE")
                    updateTextForState(this.state)
                    visibility = VISIBLE
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (state == 8) {
            return
        }
        // Compares against the bound button: that button reports code 1, while anything else, such
        // as the root, reports -1, both with the stored state.
        if (v == binding.settingButton) {
            LogUtils.d("NetWork_Notice_TipView_Test_TextSetting")
            clickListener?.handleClick(v, 1, state)
        } else {
            clickListener?.handleClick(v, -1, state)
            LogUtils.d("NetWork_Notice_TipView_Test_ClickView")
        }
    }
}
