/*
 * Declares the binding for the express-source list item: an icon, a service name text and the row
 * container, plus a bindable MyPhoneViewModel. Every static inflate and bind overload resolves the
 * binding for layout item_f_express_source through ViewDataBinding and casts it to this type. The
 * overloads without a component use DataBindingUtil's default component. Subclasses supply
 * setMyPhoneViewModel.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.viewmodel.MyPhoneViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemFExpressSourceBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView expressItemIcon;
    @NonNull
    public final HwTextView expressServiceName;
    @NonNull
    public final LinearLayout rlMyPhoneItem;
    /**
     * Returned by getMyPhoneViewModel and written by setMyPhoneViewModel; because it is public, it
     * can also be assigned directly.
     */
    @Bindable
    public MyPhoneViewModel mMyPhoneViewModel;

    /**
     * The subclass passes slots 1, 2 and 0 of its mapped views as the icon, the name and the row.
     */
    public ItemFExpressSourceBinding(Object _bindingComponent, View _root, int _localFieldCount, HwImageView expressItemIcon, HwTextView expressServiceName, LinearLayout rlMyPhoneItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expressItemIcon = expressItemIcon;
        this.expressServiceName = expressServiceName;
        this.rlMyPhoneItem = rlMyPhoneItem;
    }

    @Nullable
    public MyPhoneViewModel getMyPhoneViewModel() {
        return this.mMyPhoneViewModel;
    }

    @NonNull
    public static ItemFExpressSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemFExpressSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemFExpressSourceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_f_express_source, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFExpressSourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemFExpressSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching the view.
        return (ItemFExpressSourceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_f_express_source, null, false, component);
    }

    public static ItemFExpressSourceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFExpressSourceBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of an inflated item_f_express_source layout.
        return (ItemFExpressSourceBinding) bind(component, view, R.layout.item_f_express_source);
    }

    public abstract void setMyPhoneViewModel(@Nullable MyPhoneViewModel mMyPhoneViewModel);
}
