/*
 * Small extension helpers for the battery service. They cover list and parsing guards for device
 * data, numeric conversions, view and display measurements, and LiveData observation posted to the
 * main thread.
 */
package com.hihonor.batterycard.batteryservice.utils

import android.content.Context
import android.view.Display
import android.view.WindowManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.model.BluetoothDeviceData
import com.hihonor.batterycard.batteryservice.model.MultiBatteryDevice
import com.hihonor.batterycard.batteryservice.model.NormalBatteryDevice
import com.hihonor.batterycore.services.utils.MainThreadUtils
import com.hihonor.servicecore.utils.extension.point
import kotlin.math.ceil
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal inline fun <T> observer(
    notifyType: T,
    crossinline onChange: (T) -> Unit
): ReadWriteProperty<Any?, T> {
    // afterChange fires on every assignment, even when the new value equals the old one.
    return object : ObservableProperty<T>(notifyType) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            onChange(newValue)
        }
    }
}

internal fun MutableList<BluetoothDeviceData>.addAndCheck(data: BluetoothDeviceData) {
    L.i("addAndCheck $data")
    // Data with a negative level or a show type of 0 is dropped after logging.
    if (data.level < 0 || data.showType == 0) {
        return
    }
    add(data)
}

internal fun String?.toShowType(): Int {
    if (isNullOrEmpty()) {
        return 0
    }
    return try {
        // Parses as hexadecimal: "1F" gives 31, while unparsable text gives 0.
        toInt(16)
    } catch (e: Exception) {
        0
    }
}

internal fun Float.toNearestInt(): Int {
    // Adds 0.5 and truncates toward zero: 2.5 gives 3, and 2.4 gives 2.
    return (this + 0.5f).toInt()
}

internal fun Int?.isKnownDevice(): Boolean {
    return this != null && this != 0
}

internal fun RecyclerView.clearAllItemDecoration() {
    // Removes from the last index down, so the remaining indices stay valid while the count
    // shrinks.
    for (i in itemDecorationCount - 1 downTo 0) {
        removeItemDecorationAt(i)
    }
}

internal fun NormalBatteryDevice.isValidDevice(): Boolean {
    return if (this is MultiBatteryDevice) {
        this.hasBatteryLevel()
    } else {
        normalBatteryValue > 0
    }
}

internal fun String.toSafelyUniquelyId(): String {
    // These two fixed event names pass through unmasked; any other value is treated as an address
    // and masked.
    return when (this) {
        "onSystemDeviceChange",
        "onAllDevicesChange" -> this
        else -> BluetoothDeviceUtil.getAddressSafely(this)
    }
}

internal fun Context.getWindowWidth(displayBlue: Display? = null): Int {
    if (displayBlue != null) {
        // The real size is written into the shared point object, and its x is returned.
        displayBlue.getRealSize(point)
    } else {
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(
            point
        )
    }
    return point.x
}

internal fun <T> LiveData<T>.safeObserveForever(observer: Observer<in T>) {
    // LiveData requires observeForever and removeObserver to run on the main thread, so both calls
    // are posted there.
    MainThreadUtils.launch { observeForever(observer) }
}

internal fun <T> LiveData<T>.safeRemoveObserver(observer: Observer<in T>) {
    MainThreadUtils.launch { removeObserver(observer) }
}

internal fun Context.dp2px(dp: Float): Int {
    // Rounds up: a density of 2.75 and 10 dp give 27.5, so 28 px.
    return ceil(resources.displayMetrics.density * dp).toInt()
}
