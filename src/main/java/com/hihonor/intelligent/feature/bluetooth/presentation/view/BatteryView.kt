/*
 * Shows a device's battery state by inflating a data-bound layout into this RelativeLayout at
 * construction, then updating its icons on each setData call. A null state hides the whole view
 * and resets the icons. A non-null state shows the view and picks the level icon through
 * BatteryIconHelper. While charging, it dims that icon and shows a charging icon.
 */
package com.hihonor.intelligent.feature.bluetooth.presentation.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.hihonor.hiboard.feature_bluetooth_level.R
import unnamed.BatteryIconHelper
import unnamed.HbBluetoothViewBatteryLevelBinding

class BatteryView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * setData returns early without touching any views when this is null.
     */
    var binding: HbBluetoothViewBatteryLevelBinding?

    init {
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.isAntiAlias = true
        paint.isDither = true
        // attachToRoot is true, so the inflated layout is added as a child of this view as it is
        // built.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.hb_bluetooth_view_battery_level,
            this,
            true
        )
    }

    fun setData(deviceInfo: BatteryState?) {
        val binding = this.binding ?: return
        if (deviceInfo == null) {
            binding.root.visibility = View.GONE

            binding.imgType.visibility = View.GONE
            // Resource id 0 clears the drawable, so hiding leaves no stale level icon behind for
            // the next non-null state.
            binding.imgBattery.setImageResource(0)
            binding.imgBattery.alpha = 1f
            binding.imgCharging.visibility = View.GONE

        } else {
            binding.root.visibility = View.VISIBLE

            binding.imgType.visibility = View.VISIBLE
            binding.imgBattery.setImageResource(BatteryIconHelper.instance.getBatteryLevelIcon(deviceInfo.getBatteryLevel()))

            if (deviceInfo.isCharging()) {
                // The level icon is set to 0.38 opacity only while the charging icon is visible.
                // The else branch restores full opacity.
                binding.imgBattery.alpha = 0.38f
                binding.imgCharging.visibility = View.VISIBLE
            } else {
                binding.imgBattery.alpha = 1f
                binding.imgCharging.visibility = View.GONE
            }
        }
    }

    interface BatteryState {
        fun getBatteryLevel(): Int
        fun isCharging(): Boolean
    }

}
