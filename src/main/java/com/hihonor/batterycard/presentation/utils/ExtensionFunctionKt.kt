/*
 * Extension helpers for the battery card UI: dp-to-pixel conversion and screen width, device
 * validity checks, id and show-type parsing from strings, a change-reporting property delegate,
 * main-thread LiveData observation and RecyclerView decoration removal. addAndCheck logs each
 * device and appends it only when its level is not negative and its showType is nonzero.
 */
package com.hihonor.batterycard.presentation.utils

import android.content.Context
import android.view.Display
import android.view.WindowManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.domain.model.MultiBatteryDevice
import com.hihonor.batterycard.domain.model.NormalBatteryDevice
import com.hihonor.servicecore.utils.extension.getPoint
import kotlin.math.ceil
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * dp-> px
 */
fun Context.dp2px(dp: Float): Int {
    val scale = resources.displayMetrics.density
    // ceil rounds up, so a partial pixel counts as a whole one; for example, 10dp at density 2.75
    // gives 27.5 and returns 28.
    return ceil(dp * scale).toInt()
}

/**
 * 屏幕宽度
 *
 * @return 屏幕宽度
 */
fun Context.getWindowWidth(display: Display? = null): Int {
    // The width is read through a second getPoint() call, so it depends on getPoint returning the
    // same Point that getRealSize filled. With no display given, the window manager's default
    // display is used.
    display?.getRealSize(getPoint()) ?: run {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealSize(getPoint())
    }
    return getPoint().x
}

/**
 * 多电池设备需有电量值，普通设备电量值需大于0
 */
fun NormalBatteryDevice.isValidDevice(): Boolean {
    // Multi-battery devices are judged only by hasBatteryLevel. Other devices need a level above
    // zero, so 0 counts as invalid.
    if (this is MultiBatteryDevice) {
        return hasBatteryLevel()
    }
    return normalBatteryValue > 0
}

/**
 * 回调标识原样返回，其余按设备地址安全处理
 */
fun String.toSafelyUniquelyId(): String {
    // The two callback names pass through unchanged, and every other string goes through
    // getAddressSafely.
    return if (this == "onSystemDeviceChange" || this == "onAllDevicesChange") {
        this
    } else {
        BluetoothDeviceUtil.getAddressSafely(this)
    }
}

/**
 * 获取悬浮窗类型
 */
fun String?.toShowType(): Int {
    return if (isNullOrEmpty()) {
        0
    } else {
        try {
            // The text is parsed as hexadecimal, so "10" gives 16 and "1A" gives 26. Unparsable
            // text falls back to 0, the same as null or empty.
            toInt(16)
        } catch (e: Exception) {
            0
        }
    }
}

/**
 * 是否是已知设备
 */
fun Int?.isKnownDevice(): Boolean {
    // Zero is treated the same as null.
    return this != null && this != 0
}

/**
 * 截取对象的属性变换通知 由外部捕获更新值  内部数据更新时会触发
 */
inline fun <T> observer(
    initialValue: T,
    crossinline onChange: (newValue: T) -> Unit
): ReadWriteProperty<Any?, T> =
    object : ObservableProperty<T>(initialValue) {
        // This runs after every assignment, even one that sets an equal value, and passes on only
        // the new value.
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
            onChange(newValue)
    }

/**
 * 在主线程中注册观察者
 */
fun <T> LiveData<T>.safeObserveForever(observer: Observer<in T>) {
    // When called off the main thread, the observer is added later by a posted message, not before
    // this call returns.
    MainThreadUtils.run { observeForever(observer) }
}

/**
 * 在主线程中移除观察者
 */
fun <T> LiveData<T>.safeRemoveObserver(observer: Observer<in T>) {
    MainThreadUtils.run { removeObserver(observer) }
}

/**
 * 移除包含的所有itemDecoration
 */
fun RecyclerView.clearAllItemDecoration() {
    // Removing from the last index down keeps the remaining indices valid while the loop runs.
    for (index in itemDecorationCount - 1 downTo 0) {
        removeItemDecorationAt(index)
    }
}

/**
 *  将float的小数部分四舍五入，并转换为int
 */
fun Float.toNearestInt(): Int {
    // For values of zero or more, adding 0.5 before truncating rounds halves up; for example, 2.5
    // gives 3 and 2.4 gives 2.
    return (this + 0.5f).toInt()
}

/**
 * 添加并检查数据, 电量和悬浮窗类型有效时才放入list中
 *
 */
fun MutableList<BluetoothDeviceData>.addAndCheck(data: BluetoothDeviceData) {
    L.i("addAndCheck $data")
    //电量无效 不进行显示
    if (data.level < 0) {
        return
    }
    // 悬浮窗类型无效 不进行显示
    if (data.showType == 0) {
        return
    }
    add(data)
}
