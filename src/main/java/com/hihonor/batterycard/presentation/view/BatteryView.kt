/*
 * Custom RelativeLayout that inflates a battery-level layout into itself and shows a battery level
 * with an optional charging state. Each constructor calls init, which configures the stroke paint
 * and attaches the binding. setData then drives every view in that binding from an IBatteryData,
 * or hides everything when it is given null.
 */
package com.hihonor.batterycard.presentation.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.hihonor.batterycard.R
import com.hihonor.batterycard.databinding.HbBluetoothViewBatteryLevelBinding
import com.hihonor.batterycard.presentation.factory.BatteryLevelFactory

class BatteryView : RelativeLayout {
    private val paint = Paint()
    private var viewDataBinding: HbBluetoothViewBatteryLevelBinding? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    private fun init() {
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.isAntiAlias = true
        paint.isDither = true
        // attachToParent is true, so the inflated layout is added as a child of this view right
        // away.
        viewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.hb_bluetooth_view_battery_level,
            this,
            true
        )
    }

    fun setData(data: IBatteryData?) {
        viewDataBinding?.apply {
            // Null resets the view to a blank, hidden state: the icon is cleared, opacity returns
            // to full and the charge indicator is gone.
            if (data == null) {
                root.visibility = View.GONE
                ivBatteryLevelBackground.visibility = GONE
                ivBatteryLevelNum.setImageResource(0)
                ivBatteryLevelNum.alpha = 1.0f
                ivBatteryLevelCharge.visibility = GONE
            } else {
                root.visibility = View.VISIBLE
                ivBatteryLevelBackground.visibility = View.VISIBLE
                ivBatteryLevelNum.setImageResource(
                    BatteryLevelFactory.instance.getDeviceTypeIcon(data.batteryLevel)
                )
                // While charging, the level icon is dimmed to 0.38 alpha and the charge indicator
                // is shown. Otherwise alpha goes back to 1.0, so an earlier charging state does
                // not linger.
                if (data.isCharging) {
                    ivBatteryLevelNum.alpha = 0.38f
                    ivBatteryLevelCharge.visibility = View.VISIBLE
                } else {
                    ivBatteryLevelNum.alpha = 1.0f
                    ivBatteryLevelCharge.visibility = GONE
                }
            }
        }
    }

    interface IBatteryData {
        val batteryLevel: Int
        val isCharging: Boolean
    }
}
