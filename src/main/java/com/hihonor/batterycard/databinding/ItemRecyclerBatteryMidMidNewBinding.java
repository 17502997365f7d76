/*
 * Gives typed access to the item_recycler_battery_mid_mid_new layout. Besides the recycler list,
 * it exposes header views: an image, a subtitle row, a subtitle text and a "more" container with
 * its own text and arrow. Static bind and inflate factories create the object through the data
 * binding library, and the view model is held in mViewmodel for the implementing subclass to
 * apply. That subclass, not this class, sets the subtitle row's visibility and the click handling.
 */
package com.hihonor.batterycard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.batterycard.R;
import com.hihonor.batterycard.presentation.view.BatteryRecyclerView;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemRecyclerBatteryMidMidNewBinding extends ViewDataBinding {

    @NonNull
    public final HwImageView headerBatteryIcon;

    /**
     * The subclass binds this row's visibility to the model's hasMoreViewLiveData; the other
     * header views are only located by id.
     */
    @NonNull
    public final RelativeLayout headerBatterySubtitle;

    @NonNull
    public final HwImageView headerMoreArrow;

    /**
     * The binding attaches no listener to this container.
     */
    @NonNull
    public final LinearLayout headerMoreContainer;

    @NonNull
    public final HwTextView headerMoreText;

    @NonNull
    public final HwTextView musicSubTitle;

    /**
     * Neither this class nor its subclass sets up this list.
     */
    @NonNull
    public final BatteryRecyclerView rvBatteryCard;

    /**
     * Null until setViewmodel is first called.
     */
    @Bindable
    public BatteryViewModel mViewmodel;

    /**
     * The subclass fills these parameters from its bindings array in this order and passes 2 for
     * _localFieldCount, one slot per observed LiveData.
     */
    public ItemRecyclerBatteryMidMidNewBinding(Object _bindingComponent, View _root,
                                               int _localFieldCount, HwImageView headerBatteryIcon, RelativeLayout headerBatterySubtitle,
                                               HwImageView headerMoreArrow, LinearLayout headerMoreContainer, HwTextView headerMoreText,
                                               HwTextView musicSubTitle, BatteryRecyclerView rvBatteryCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBatteryIcon = headerBatteryIcon;
        this.headerBatterySubtitle = headerBatterySubtitle;
        this.headerMoreArrow = headerMoreArrow;
        this.headerMoreContainer = headerMoreContainer;
        this.headerMoreText = headerMoreText;
        this.musicSubTitle = musicSubTitle;
        this.rvBatteryCard = rvBatteryCard;
    }

    /**
     * The cast holds only for a view inflated from item_recycler_battery_mid_mid_new.
     */
    @Deprecated
    public static ItemRecyclerBatteryMidMidNewBinding bind(@NonNull View view,
                                                           @Nullable Object component) {
        return (ItemRecyclerBatteryMidMidNewBinding) ViewDataBinding.bind(component, view,
                R.layout.item_recycler_battery_mid_mid_new);
    }

    /**
     * Falls back to the default component from DataBindingUtil.
     */
    public static ItemRecyclerBatteryMidMidNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, the parent only lends layout parameters.
     */
    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryMidMidNewBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup root,
                                                              boolean attachToRoot, @Nullable Object component) {
        return (ItemRecyclerBatteryMidMidNewBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_recycler_battery_mid_mid_new, root, attachToRoot, component);
    }

    @NonNull
    public static ItemRecyclerBatteryMidMidNewBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and without attaching.
     */
    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryMidMidNewBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable Object component) {
        return (ItemRecyclerBatteryMidMidNewBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_recycler_battery_mid_mid_new, null, false, component);
    }

    @NonNull
    public static ItemRecyclerBatteryMidMidNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A plain read that causes no rebind.
     */
    @Nullable
    public BatteryViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * The subclass stores the model, marks it dirty and schedules a rebind.
     */
    public abstract void setViewmodel(@Nullable BatteryViewModel viewmodel);
}
