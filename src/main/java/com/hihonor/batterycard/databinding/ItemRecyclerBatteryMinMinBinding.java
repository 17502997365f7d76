/*
 * Gives typed access to the item_recycler_battery_min_min layout, exposing its recycler list and
 * the BatteryViewModel variable the layout binds to. Static bind and inflate factories create the
 * object through the data binding library and cast it to this type. The model lives in mViewmodel;
 * applying it to the views is left to the subclass through setViewmodel.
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

public abstract class ItemRecyclerBatteryMinMinBinding extends ViewDataBinding {

    /**
     * Found by view id when the layout is mapped, and fixed once constructed.
     */
    @NonNull
    public final BatteryRecyclerView rvBatteryCard;

    @Bindable
    public BatteryViewModel mViewmodel;

    /**
     * _localFieldCount tells the base class how many observer slots to reserve for the subclass.
     */
    public ItemRecyclerBatteryMinMinBinding(Object _bindingComponent, View _root,
                                            int _localFieldCount,
                                            BatteryRecyclerView rvBatteryCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvBatteryCard = rvBatteryCard;
    }

    /**
     * Binds an already inflated view; the cast holds only for a view from
     * item_recycler_battery_min_min.
     */
    @Deprecated
    public static ItemRecyclerBatteryMinMinBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemRecyclerBatteryMinMinBinding) ViewDataBinding.bind(component, view,
                R.layout.item_recycler_battery_min_min);
    }

    /**
     * Uses the default component from DataBindingUtil.
     */
    public static ItemRecyclerBatteryMinMinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, root only supplies layout parameters.
     */
    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryMinMinBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root,
                                                           boolean attachToRoot, @Nullable Object component) {
        return (ItemRecyclerBatteryMinMinBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_recycler_battery_min_min, root, attachToRoot, component);
    }

    @NonNull
    public static ItemRecyclerBatteryMinMinBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryMinMinBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable Object component) {
        return (ItemRecyclerBatteryMinMinBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_recycler_battery_min_min, null, false, component);
    }

    @NonNull
    public static ItemRecyclerBatteryMinMinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the stored model and does no binding work.
     */
    @Nullable
    public BatteryViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * The subclass decides how a new model reaches the views.
     */
    public abstract void setViewmodel(@Nullable BatteryViewModel viewmodel);
}
