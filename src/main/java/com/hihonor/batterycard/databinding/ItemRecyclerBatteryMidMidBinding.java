/*
 * Gives typed access to the item_recycler_battery_mid_mid layout, whose only exposed view is the
 * battery recycler list, plus the BatteryViewModel variable the layout binds to. Static bind and
 * inflate factories build the object through the data binding library and cast the result to this
 * type. The implementing subclass supplies setViewmodel, which stores the model in mViewmodel and
 * drives view updates; getViewmodel only reads it back.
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

public abstract class ItemRecyclerBatteryMidMidBinding extends ViewDataBinding {

    /**
     * Found by its view id when the layout is mapped, and fixed for the lifetime of the binding.
     */
    @NonNull
    public final BatteryRecyclerView rvBatteryCard;

    @Bindable
    public BatteryViewModel mViewmodel;

    /**
     * _localFieldCount is the number of observer slots the subclass uses; the subclass passes 1
     * and registers its single LiveData on slot 0.
     */
    public ItemRecyclerBatteryMidMidBinding(Object _bindingComponent, View _root,
                                            int _localFieldCount,
                                            BatteryRecyclerView rvBatteryCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvBatteryCard = rvBatteryCard;
    }

    /**
     * Binds a view that is already inflated; the cast holds only if that view came from
     * item_recycler_battery_mid_mid.
     */
    @Deprecated
    public static ItemRecyclerBatteryMidMidBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemRecyclerBatteryMidMidBinding) ViewDataBinding.bind(component, view,
                R.layout.item_recycler_battery_mid_mid);
    }

    /**
     * Uses the default binding component set through DataBindingUtil.
     */
    public static ItemRecyclerBatteryMidMidBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, root only lends layout parameters and the returned root view is not
     * added to it.
     */
    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryMidMidBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root,
                                                            boolean attachToRoot, @Nullable Object component) {
        return (ItemRecyclerBatteryMidMidBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_recycler_battery_mid_mid, root, attachToRoot, component);
    }

    @NonNull
    public static ItemRecyclerBatteryMidMidBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the root has no parent layout parameters
     * until it is added somewhere.
     */
    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryMidMidBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable Object component) {
        return (ItemRecyclerBatteryMidMidBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_recycler_battery_mid_mid, null, false, component);
    }

    @NonNull
    public static ItemRecyclerBatteryMidMidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A plain read that triggers no binding work.
     */
    @Nullable
    public BatteryViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * The implementation stores the model, marks it dirty and schedules a rebind.
     */
    public abstract void setViewmodel(@Nullable BatteryViewModel viewmodel);
}
