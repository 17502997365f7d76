/*
 * Declares the typed binding for the item_view_battery_mid layout, with the view model and a
 * BluetoothDeviceData item as bindable fields. The static inflate and bind methods load or wrap
 * that layout through ViewDataBinding and cast the result. The setters are abstract; the concrete
 * subclass marks dirty bits and updates the views.
 */
package com.hihonor.batterycard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.batterycard.R;
import com.hihonor.batterycard.domain.model.BluetoothDeviceData;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;

public abstract class ItemViewBatteryMidBinding extends ViewDataBinding {
    /**
     * These fields are public and are written directly by the subclass setters. Assigning one from
     * outside skips the dirty flag and the rebind that the setters perform.
     */
    @Bindable
    public BatteryViewModel mViewModel;
    @Bindable
    public BluetoothDeviceData mViewData;
    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the subclass for this
     * layout passes 0.
     */
    public ItemViewBatteryMidBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@androidx.annotation.Nullable BatteryViewModel ViewModel);
    @androidx.annotation.Nullable
    public BatteryViewModel getViewModel() { return mViewModel; }
    public abstract void setViewData(@androidx.annotation.Nullable BluetoothDeviceData ViewData);
    @androidx.annotation.Nullable
    public BluetoothDeviceData getViewData() { return mViewData; }
    @androidx.annotation.NonNull
    public static ItemViewBatteryMidBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the returned root is not attached anywhere.
     */
    @androidx.annotation.NonNull
    public static ItemViewBatteryMidBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    @SuppressWarnings("unchecked")
    public static ItemViewBatteryMidBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
        // Passes a null parent and false, like the one-argument form but with a caller-chosen
        // component.
        return (ItemViewBatteryMidBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_battery_mid, null, false, bindingComponent);
    }
    @Deprecated
    @androidx.annotation.NonNull
    @SuppressWarnings("unchecked")
    public static ItemViewBatteryMidBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
        // Every inflate overload ends here with the same layout, so the cast holds for all of
        // them.
        return (ItemViewBatteryMidBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_battery_mid, root, attachToRoot, bindingComponent);
    }
    /**
     * Wraps a view that has already been inflated, using the default component. The view is
     * expected to come from the item_view_battery_mid layout.
     */
    public static ItemViewBatteryMidBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @SuppressWarnings("unchecked")
    public static ItemViewBatteryMidBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
        return (ItemViewBatteryMidBinding)bind(bindingComponent, view, R.layout.item_view_battery_mid);
    }
}
