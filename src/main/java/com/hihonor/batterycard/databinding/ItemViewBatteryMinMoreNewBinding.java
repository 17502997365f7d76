/*
 * Declares the typed binding for item_view_battery_min_more_new, which carries a BatteryViewModel
 * and a BluetoothDeviceData. The static inflate and bind factories pass that layout id to
 * ViewDataBinding and cast the result. A concrete subclass implements the abstract setters,
 * writing into the public bindable fields, and the getters read those fields back without any
 * extra logic.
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
import com.hihonor.batterycard.domain.model.BluetoothDeviceData;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;

@SuppressWarnings({"checkstyle:TypeName", "checkstyle:DesignForExtension", "checkstyle:Indentation"})
public abstract class ItemViewBatteryMinMoreNewBinding extends ViewDataBinding {

    // Source of hasMoreViewLiveData, which the subclass reads when it rebinds.
    @Bindable
    public BatteryViewModel mViewModel;
    // Per-device data that the subclass feeds to the battery progress view.
    @Bindable
    public BluetoothDeviceData mViewData;

    // The subclass passes 1 here, for the single LiveData it observes.
    public ItemViewBatteryMinMoreNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable BatteryViewModel viewModel);

    public abstract void setViewData(@Nullable BluetoothDeviceData viewData);

    @Nullable
    public BatteryViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public BluetoothDeviceData getViewData() {
        return mViewData;
    }

    // Uses the default DataBindingComponent, which is null unless one was installed with
    // DataBindingUtil.setDefaultComponent.
    @NonNull
    public static ItemViewBatteryMinMoreNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                           boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemViewBatteryMinMoreNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemViewBatteryMinMoreNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                           boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id picks this binding type, which is what lets the cast succeed.
        return (ItemViewBatteryMinMoreNewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_battery_min_more_new, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemViewBatteryMinMoreNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemViewBatteryMinMoreNewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_battery_min_more_new, null, false, bindingComponent);
    }

    // Binds a view already inflated from this layout, using the default component.
    public static ItemViewBatteryMinMoreNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemViewBatteryMinMoreNewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view has to be the root of item_view_battery_min_more_new for ViewDataBinding to map
        // it here.
        return (ItemViewBatteryMinMoreNewBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_view_battery_min_more_new);
    }
}
