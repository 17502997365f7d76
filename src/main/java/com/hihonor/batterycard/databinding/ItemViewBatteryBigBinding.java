/*
 * Declares typed view fields and three bound variables for the item_view_battery_big layout: an
 * isFirstPos flag, the BluetoothDeviceData to show and the BatteryViewModel. Each getter returns
 * its stored field. The setters are abstract, so subclasses store the value and schedule the view
 * updates. Every inflate and bind entry point is routed to the data binding library with this
 * layout id, using the default binding component when none is passed.
 */
package com.hihonor.batterycard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.batterycard.R;
import com.hihonor.batterycard.domain.model.BluetoothDeviceData;
import com.hihonor.batterycard.presentation.view.BatteryView;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemViewBatteryBigBinding extends ViewDataBinding {

    @NonNull
    public final HwImageView idBhBluetoothLeft;

    @NonNull
    public final HwTextView idBhBluetoothMiddle;

    @NonNull
    public final BatteryView idBhBluetoothRight;

    @NonNull
    public final LinearLayout idBhBluetoothTop;

    /**
     * A boxed Boolean, so it may be null as well as true or false; code reading it has to handle
     * null.
     */
    @Bindable
    public Boolean mIsFirstPos;

    /**
     * The device entry this item shows; it stays null until a subclass's setViewData stores one.
     */
    @Bindable
    public BluetoothDeviceData mViewData;

    @Bindable
    public BatteryViewModel mViewModel;

    /**
     * The four views arrive in the order the subclass reads them from its mapped bindings array;
     * _localFieldCount is the number of observed fields it tracks.
     */
    public ItemViewBatteryBigBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HwImageView idBhBluetoothLeft, HwTextView idBhBluetoothMiddle, BatteryView idBhBluetoothRight, LinearLayout idBhBluetoothTop
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.idBhBluetoothLeft = idBhBluetoothLeft;
        this.idBhBluetoothMiddle = idBhBluetoothMiddle;
        this.idBhBluetoothRight = idBhBluetoothRight;
        this.idBhBluetoothTop = idBhBluetoothTop;
    }

    public abstract void setIsFirstPos(@Nullable Boolean isFirstPos);

    @Nullable
    public Boolean getIsFirstPos() {
        return mIsFirstPos;
    }

    public abstract void setViewData(@Nullable BluetoothDeviceData viewData);

    @Nullable
    public BluetoothDeviceData getViewData() {
        return mViewData;
    }

    public abstract void setViewModel(@Nullable BatteryViewModel viewModel);

    @Nullable
    public BatteryViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ItemViewBatteryBigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemViewBatteryBigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemViewBatteryBigBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemViewBatteryBigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemViewBatteryBigBinding>inflateInternal(inflater, R.layout.item_view_battery_big, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemViewBatteryBigBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the returned root is detached and the caller adds it
        // to a container.
        return ViewDataBinding.<ItemViewBatteryBigBinding>inflateInternal(inflater, R.layout.item_view_battery_big, null, false, component);
    }

    @Deprecated
    @NonNull
    public static ItemViewBatteryBigBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the library's result; the view is expected to be the root of this layout.
        return (ItemViewBatteryBigBinding) bind(component, view, R.layout.item_view_battery_big);
    }
}
