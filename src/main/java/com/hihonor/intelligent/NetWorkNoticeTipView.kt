/*
 * A banner view that is hidden at first, shows a tip for a numeric state, and reports clicks and
 * state changes to listeners. Assigning state notifies stateChangeListener when the value changes.
 * It then looks up a tip in localTips, falling back to the shared defaults, and posts an update
 * that binds and shows the tip or hides the view. Clicks on the action text or on the view itself
 * reach clickListener with a code and the current state.
 */
package com.hihonor.intelligent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.noticeview.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.CardData
import unnamed.ItemClickListener
import unnamed.TwoLineTextBinding
import unnamed.ViewClickListener

@NBSInstrumented
class NetWorkNoticeTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr),
    View.OnClickListener {
    /**
     * Assigned in inflateView during init, so it exists before any state or tip is applied.
     */
    lateinit var binding: TwoLineTextBinding

    init {
        inflateView(context)
    }

    companion object {
        // Default tip for each state, used when no local tip is set
        private val defaultTips =
            hashMapOf<Int, CardData>().apply {
                set(
                    2,
                    CardData().apply
                    {
                        textRes = R.string.notice_view_network_disconnected
                        // With flags set to 1, the two network states show the action text. States
                        // 4 and 5 use 0, so it stays hidden for them.
                        flags = 1
                    },
                )
                set(
                    3,
                    CardData().apply
                    {
                        textRes = R.string.notice_view_network_connect_unstable
                        flags = 1
                    },
                )
                set(
                    4,
                    CardData().apply
                    {
                        textRes = R.string.notice_view_server_error_desc
                        flags = 0
                    },
                )
                set(
                    5,
                    CardData().apply
                    {
                        textRes = R.string.notice_view_empty_error_desc
                        flags = 0
                    },
                )
            }
    }

    private fun inflateView(context: Context) {
        binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context),
                R.layout.widget_notice_in_top_view,
                this,
                true,
            ) as TwoLineTextBinding
        // The action text and the whole view share one onClick handler, which tells them apart by
        // comparing against binding.primaryText.
        binding.primaryText.setOnClickListener(this)
        setOnClickListener(this)
        // Starts hidden to match the initial state 8, which has no default tip.
        visibility = GONE
    }

    fun bindTip(v: CardData) {
        // Explicit text takes priority over textRes. If the text is empty and textRes is not
        // positive, the previous secondary text stays on screen.
        if (v.text.isNullOrEmpty()) {
            if (v.textRes > 0) {
                binding.secondaryText.text = resources.getText(v.textRes)
            }
        } else {
            binding.secondaryText.text = v.text
        }
        // Positive flags show the action text
        if (v.flags > 0) {
            binding.primaryText.visibility = VISIBLE
        } else {
            binding.primaryText.visibility = GONE
        }
    }

    /**
     * The setter runs on every assignment. An unchanged value only skips the listener call; the
     * tip lookup and the posted visibility update still run. For example, state = 2 shows the
     * disconnected tip with the action text visible, while state = 8 posts GONE.
     */
    var state: Int = 8
        set(value) {
            if (field != value) {
                field = value
                stateChangeListener?.onItemClick(this, value)
            }
            val v = localTips[field] ?: defaultTips[field]
            // Posted so that binding and visibility change on the view's UI queue after the setter
            // has returned.
            post {
                visibility =
                    if (v == null) {
                        View.GONE
                    } else {
                        bindTip(v)
                        View.VISIBLE
                    }
            }
        }

    var clickListener: ItemClickListener? = null
    var stateChangeListener: ViewClickListener? = null
    private val localTips = hashMapOf<Int, CardData>()

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // Clicks are ignored while in the initial state
        if (state == 8) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        val s = state
        // A click on the action text reports 1, and a click anywhere else on the view reports -1.
        // Both also pass the state read at the time of the click.
        if(v == binding.primaryText){
            clickListener?.onClick(v, 1, s)
        } else {
            clickListener?.onClick(v, -1, s)
        }
        NBSActionInstrumentation.onClickEventExit()
    }
}
