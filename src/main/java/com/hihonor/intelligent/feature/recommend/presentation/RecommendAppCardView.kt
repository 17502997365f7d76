/*
 * Tells the card object kept in the view's tag the current device type each time layout gives the
 * frame a new width or height.
 */
package com.hihonor.intelligent.feature.recommend.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext
import unnamed.IRecommendCard

class RecommendAppCardView constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var deviceType = DeviceUtils.whatEquipment(AppContext.getContext())
    private var height = 0
    private var width = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The last size starts at 0 by 0, so the first real layout reports, and a repeat at an
        // unchanged size does nothing. The tag must hold an IRecommendCard by then.
        if (height != h || width != w) {
            deviceType = DeviceUtils.whatEquipment(AppContext.getContext())
            (tag as IRecommendCard).updateDeviceType(deviceType)
            Logger.d(
                "RecommendAppCardView",
                "NativeCardView->onSizeChanged newHeight:$h,lastHeight:$height,deviceType:$deviceType"
            )
            height = h
            width = w
        }
    }

    companion object
}
