/*
 * Abstract binding for the item_recycler_battery_least_least layout, holding its battery
 * RecyclerView and the bindable BatteryViewModel. The static factories load or attach that layout
 * through ViewDataBinding, with the default or a given component, and cast to this type.
 * setViewmodel is left to the Impl subclass, which wires clicks and the visibility of the
 * permission view.
 */
package com.hihonor.batterycard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.batterycard.R;
import com.hihonor.batterycard.presentation.view.BatteryRecyclerView;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;

/**
 * 最小电池卡片
 */
public abstract class ItemRecyclerBatteryLeastLeastBinding extends ViewDataBinding {
    @NonNull
    public final BatteryRecyclerView rvBatteryCard;

    /**
     * Null until setViewmodel runs; the subclass reads it on every rebind and tap.
     */
    @Bindable
    public BatteryViewModel mViewmodel;

    /**
     * localFieldCount is the number of LiveData the subclass observes.
     */
    public ItemRecyclerBatteryLeastLeastBinding(Object bindingComponent, View root, int localFieldCount, BatteryRecyclerView batteryRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.rvBatteryCard = batteryRecyclerView;
    }

    /**
     * Uses the component set as default in DataBindingUtil.
     */
    public static ItemRecyclerBatteryLeastLeastBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecyclerBatteryLeastLeastBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRecyclerBatteryLeastLeastBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches a binding to an existing view tree rather than inflating a new one.
        return (ItemRecyclerBatteryLeastLeastBinding) ViewDataBinding.bind(component, view, R.layout.item_recycler_battery_least_least);
    }

    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryLeastLeastBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        // attachToParent true adds the root to viewGroup; false uses viewGroup only for layout
        // params.
        return (ItemRecyclerBatteryLeastLeastBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_recycler_battery_least_least, viewGroup, attachToParent, component);
    }

    @NonNull
    public static ItemRecyclerBatteryLeastLeastBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryLeastLeastBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // No parent is given, so the root is returned unattached.
        return (ItemRecyclerBatteryLeastLeastBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_recycler_battery_least_least, null, false, component);
    }

    @Nullable
    public BatteryViewModel getViewmodel() {
        return this.mViewmodel;
    }

    public abstract void setViewmodel(@Nullable BatteryViewModel batteryViewModel);
}
