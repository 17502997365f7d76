/*
 * Abstract data binding for the hb_bluetooth_view_battery_level layout, exposing its three
 * HwImageView children as final fields. Callers either inflate the layout or bind a view already
 * inflated from it. Every factory ends in ViewDataBinding.bind or inflateInternal with that layout
 * id and casts the result to this type, which at runtime is the generated Impl subclass.
 */
package com.hihonor.batterycard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.batterycard.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

public abstract class HbBluetoothViewBatteryLevelBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView ivBatteryLevelBackground;

    @NonNull
    public final HwImageView ivBatteryLevelCharge;

    // 设备电量数字图片
    @NonNull
    public final HwImageView ivBatteryLevelNum;

    /**
     * Stores views that the subclass has already located in the mapped layout; localFieldCount is
     * how many observable fields the subclass watches.
     */
    public HbBluetoothViewBatteryLevelBinding(Object bindingComponent, View root, int localFieldCount, HwImageView ivBatteryLevelBackground, HwImageView ivBatteryLevelCharge, HwImageView ivBatteryLevelNum) {
        super(bindingComponent, root, localFieldCount);
        this.ivBatteryLevelBackground = ivBatteryLevelBackground;
        this.ivBatteryLevelCharge = ivBatteryLevelCharge;
        this.ivBatteryLevelNum = ivBatteryLevelNum;
    }

    /**
     * Uses the default component currently held by DataBindingUtil.
     */
    public static HbBluetoothViewBatteryLevelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HbBluetoothViewBatteryLevelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HbBluetoothViewBatteryLevelBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches a binding to an existing view tree instead of inflating a new one.
        return (HbBluetoothViewBatteryLevelBinding) ViewDataBinding.bind(component, view, R.layout.hb_bluetooth_view_battery_level);
    }

    @Deprecated
    @NonNull
    public static HbBluetoothViewBatteryLevelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        // With attachToParent true the inflated root is added to viewGroup; with false, viewGroup
        // only supplies layout params.
        return (HbBluetoothViewBatteryLevelBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.hb_bluetooth_view_battery_level, viewGroup, attachToParent, component);
    }

    @NonNull
    public static HbBluetoothViewBatteryLevelBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HbBluetoothViewBatteryLevelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // No parent and no attach, so the returned root has no container layout params until it is
        // added somewhere.
        return (HbBluetoothViewBatteryLevelBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.hb_bluetooth_view_battery_level, null, false, component);
    }
}
