/*
 * Declares typed view fields and a view model slot for the item_recycler_battery_min_min_new
 * layout. Every inflate and bind entry point is routed to the data binding library with that
 * layout id. The one-argument and three-argument forms pass the default binding component, and the
 * deprecated forms take it explicitly. setViewmodel is left abstract, so a subclass decides how a
 * new view model is stored and turned into view updates.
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

public abstract class ItemRecyclerBatteryMinMinNewBinding extends ViewDataBinding {

    @NonNull
    public final HwImageView headerBatteryIcon;

    @NonNull
    public final RelativeLayout headerBatterySubtitle;

    @NonNull
    public final HwImageView headerMoreArrow;

    @NonNull
    public final LinearLayout headerMoreContainer;

    @NonNull
    public final HwTextView headerMoreText;

    @NonNull
    public final HwTextView musicSubTitle;

    @NonNull
    public final BatteryRecyclerView rvBatteryCard;

    @Bindable
    public BatteryViewModel mViewmodel;

    /**
     * _localFieldCount tells the base class how many observed fields the subclass tracks; the view
     * arguments arrive in the order the subclass reads them from its mapped bindings array.
     */
    public ItemRecyclerBatteryMinMinNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HwImageView headerBatteryIcon, RelativeLayout headerBatterySubtitle, HwImageView headerMoreArrow, LinearLayout headerMoreContainer, HwTextView headerMoreText, HwTextView musicSubTitle, BatteryRecyclerView rvBatteryCard
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBatteryIcon = headerBatteryIcon;
        this.headerBatterySubtitle = headerBatterySubtitle;
        this.headerMoreArrow = headerMoreArrow;
        this.headerMoreContainer = headerMoreContainer;
        this.headerMoreText = headerMoreText;
        this.musicSubTitle = musicSubTitle;
        this.rvBatteryCard = rvBatteryCard;
    }

    public abstract void setViewmodel(@Nullable BatteryViewModel viewmodel);

    @Nullable
    public BatteryViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static ItemRecyclerBatteryMinMinNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecyclerBatteryMinMinNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecyclerBatteryMinMinNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryMinMinNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemRecyclerBatteryMinMinNewBinding>inflateInternal(inflater, R.layout.item_recycler_battery_min_min_new, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryMinMinNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the returned root has no parent and no layout
        // parameters from one; the caller must add it to a container.
        return ViewDataBinding.<ItemRecyclerBatteryMinMinNewBinding>inflateInternal(inflater, R.layout.item_recycler_battery_min_min_new, null, false, component);
    }

    @Deprecated
    @NonNull
    public static ItemRecyclerBatteryMinMinNewBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of this layout; the library's result is cast to this
        // type.
        return (ItemRecyclerBatteryMinMinNewBinding) bind(component, view, R.layout.item_recycler_battery_min_min_new);
    }
}
