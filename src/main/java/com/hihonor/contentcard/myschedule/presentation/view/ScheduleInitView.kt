/*
 * Card shown for type "0": a full-size inflated layout whose click asks for permission. Depending
 * on the manager's stored code, the click either asks through the manager or through the card
 * client and then requests a refresh. It also supplies its own gradient height and colours to the
 * card base.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.contentcard.cardbase.ContentCardClient
import unnamed.ScheduleInitViewBinding
import unnamed.ScheduleManager

class ScheduleInitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : ScheduleBaseView(context, attrs, defStyle) {

    private val scheduleManager by lazy { ScheduleManager.getInstance() }

    private var binding: ScheduleInitViewBinding

    init {
        // Inflated without a parent, so layout params are set by hand to fill this card.
        binding = ScheduleInitViewBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(binding.root)
        // Passes this view to the binding; handleClick is public so code outside the class can
        // call it.
        binding.bindHandlers(this)
    }

    fun handleClick() {
        // Taps that DoubleClickUtils treats as a repeat are ignored.
        if (DoubleClickUtils.isDoubleClick()) {
            return;
        }
        val responseCode = scheduleManager.permissionReqCode;
        Logger.d(TAG,"ScheduleInitView clickEvent responseCode = %s",responseCode)
        // Codes 40035 or 40049 only open the manager's dialog; any other code asks through the
        // card client and then requests a refresh. If getCardUtil returns null, only the refresh
        // happens.
        if (responseCode == 40035 || responseCode == 40049) {
            scheduleManager.requestPermissionDialog("0")
        } else {
            ContentCardClient.instance.getCardUtil()?.requestPermissionDialog("0")
            scheduleManager.requestRefresh()
        }
    }

    /**
     * Holds no data-driven content, so there is nothing to redraw.
     */
    override fun refresh() {
        Logger.d(TAG, "ScheduleInitView update")
    }

    override fun getGradientHeight(): Float {
        // Float division gives about 0.667; integer 2 / 3 would be 0.
        return 2f / 3
    }

    override fun getGradientColor(): Pair<Int, Int> {
        // First colour starts the gradient and second ends it.
        return Pair(
            ContextCompat.getColor(context, R.color.schedule_background_begin_color),
            ContextCompat.getColor(context, R.color.my_schedule_color_card_bg2_alpha_0)
        )
    }

    companion object {
        private const val TAG: String = "ScheduleModule"
    }
}
