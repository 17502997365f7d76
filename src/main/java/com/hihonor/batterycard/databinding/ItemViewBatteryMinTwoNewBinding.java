/*
 * Declares the binding for the item_view_battery_min_two_new layout. Final fields hold its four
 * views, and two bindable fields hold the BluetoothDeviceData and BatteryViewModel that the layout
 * reads. Static inflate and bind helpers create an instance. Setting either variable goes through
 * the abstract setters, which ItemViewBatteryMinTwoNewBindingImpl implements to mark state dirty
 * and schedule a rebind. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout id, using the default component when none is given.
 */
package com.hihonor.batterycard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.batterycard.R;
import com.hihonor.batterycard.domain.model.BluetoothDeviceData;
import com.hihonor.batterycard.presentation.view.BatteryProgressView;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemViewBatteryMinTwoNewBinding extends ViewDataBinding {
    @NonNull
    public final HwTextView battryLevel;
    @NonNull
    public final HwTextView battryTips;
    @NonNull
    public final BatteryProgressView bpvImage;
    @NonNull
    public final RelativeLayout rlBatteryMinTwo;
    /**
     * Only setViewData in the implementation writes this, and executeBindings reads it; assigning
     * it directly sets no dirty bit, so no rebind follows.
     */
    @Bindable
    public BluetoothDeviceData mViewData;
    @Bindable
    public BatteryViewModel mViewModel;

    public abstract void setViewData(@Nullable BluetoothDeviceData viewData);

    public abstract void setViewModel(@Nullable BatteryViewModel viewModel);

    public ItemViewBatteryMinTwoNewBinding(Object _bindingComponent, View _root, int _localFieldCount, HwTextView battryLevel, HwTextView battryTips, BatteryProgressView bpvImage, RelativeLayout rlBatteryMinTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.battryLevel = battryLevel;
        this.battryTips = battryTips;
        this.bpvImage = bpvImage;
        this.rlBatteryMinTwo = rlBatteryMinTwo;
    }

    @Nullable
    public BluetoothDeviceData getViewData() {
        return this.mViewData;
    }

    @Nullable
    public BatteryViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Passes the process-wide default component from DataBindingUtil; with attachToRoot true the
     * inflated view is added to root.
     */
    @NonNull
    public static ItemViewBatteryMinTwoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemViewBatteryMinTwoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemViewBatteryMinTwoNewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_battery_min_two_new, root, attachToRoot, component);
    }

    @NonNull
    public static ItemViewBatteryMinTwoNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemViewBatteryMinTwoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view is inflated without a container's layout params and is
        // not attached anywhere.
        return (ItemViewBatteryMinTwoNewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_battery_min_two_new, null, false, component);
    }

    /**
     * Wraps a view that is already inflated from this layout instead of inflating a new one.
     */
    public static ItemViewBatteryMinTwoNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemViewBatteryMinTwoNewBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemViewBatteryMinTwoNewBinding) ViewDataBinding.bind(component, view, R.layout.item_view_battery_min_two_new);
    }
}
