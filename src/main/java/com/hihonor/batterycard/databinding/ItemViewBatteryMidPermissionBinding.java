/*
 * Declares the typed binding for the item_view_battery_mid_permission layout, which holds a
 * BatteryViewModel under two spellings. Callers get an instance from the static inflate or bind
 * factories; each passes that layout id to ViewDataBinding and casts the result. A concrete
 * subclass implements the abstract setters and stores into the public bindable fields, and each
 * getter returns only its own field.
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
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;

@SuppressWarnings({"checkstyle:TypeName", "checkstyle:DesignForExtension"})
public abstract class ItemViewBatteryMidPermissionBinding extends ViewDataBinding {
    // Read by getViewModel; set only through a subclass's setViewModel.
    @Bindable
    public BatteryViewModel mViewModel;

    // Separate from mViewModel, so setting one of them leaves the other unchanged.
    @Bindable
    public BatteryViewModel mViewmodel;

    // _localFieldCount is the number of observable slots the subclass watches; it is passed
    // straight to ViewDataBinding.
    public ItemViewBatteryMidPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable BatteryViewModel viewModel);

    public abstract void setViewmodel(@Nullable BatteryViewModel viewmodel);

    @Nullable
    public BatteryViewModel getViewmodel() {
        return mViewmodel;
    }

    @Nullable
    public BatteryViewModel getViewModel() {
        return mViewModel;
    }

    // Uses the default DataBindingComponent, which stays null unless the app installs one through
    // DataBindingUtil.setDefaultComponent.
    @NonNull
    public static ItemViewBatteryMidPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                              boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    // Inflates with no parent and does not attach, so no parent layout params are applied to the
    // root.
    @NonNull
    public static ItemViewBatteryMidPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemViewBatteryMidPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                              boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because the layout id picks this binding type when the view is inflated.
        return (ItemViewBatteryMidPermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_battery_mid_permission, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemViewBatteryMidPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemViewBatteryMidPermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_battery_mid_permission, null, false, bindingComponent);
    }

    // Wraps a view that was already inflated from this layout, using the default component.
    public static ItemViewBatteryMidPermissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemViewBatteryMidPermissionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of item_view_battery_mid_permission so ViewDataBinding can
        // match it to this binding.
        return (ItemViewBatteryMidPermissionBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_view_battery_mid_permission);
    }
}
