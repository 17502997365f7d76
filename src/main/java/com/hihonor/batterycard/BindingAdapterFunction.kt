/*
 * Data binding adapters that pass XML attribute values to the battery views and to image and text
 * widgets; each adapter does nothing when its view is null.
 */
package com.hihonor.batterycard

import androidx.databinding.BindingAdapter

import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.presentation.utils.ViewUtils
import com.hihonor.batterycard.presentation.view.BatteryProgressView
import com.hihonor.batterycard.presentation.view.BatteryView
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

@BindingAdapter(value = ["setBatteryProgressData"])
fun setBatteryProgressData(view: BatteryProgressView?, data: BluetoothDeviceData?) {
    // The data may be null and is passed on unchanged.
    view?.setData(data)
}

@BindingAdapter(value = ["setBatteryViewData"])
fun setBatteryViewData(view: BatteryView?, data: BluetoothDeviceData?) {
    view?.setData(data)
}

@BindingAdapter(value = ["setImageViewSrc"])
fun setImageViewSrc(view: HwImageView?, resid: Int) {
    // resid is a drawable resource id.
    view?.setImageResource(resid)
}

@BindingAdapter(value = ["setTextDrawableEnd"])
fun setTextDrawableEnd(text: HwTextView?, resid: Int) {
    // setTextDrawableEnd is an extension declared inside ViewUtils, so with(ViewUtils) is needed
    // to bring it into scope.
    text?.let { view ->
        with(ViewUtils) { view.setTextDrawableEnd(resid) }
    }
}
