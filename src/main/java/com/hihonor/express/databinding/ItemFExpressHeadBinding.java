/*
 * Abstract data-binding class for the item_f_express_head layout. It exposes six child views as
 * public final fields and two bindable variables, a list view model and an item model, that are
 * set through abstract setters. The concrete subclass maps the views out of the inflated hierarchy
 * and passes them to the constructor. The static factories route through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, and the short
 * overloads add DataBindingUtil.getDefaultComponent().
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.itemmodel.ExpressOtherModel;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemFExpressHeadBinding extends ViewDataBinding {
    @Bindable
    public ExpressListViewModel mViewModel;

    @NonNull
    public final HwImageView idExpressLeft;

    @NonNull
    public final View idExpressMiddle;

    @NonNull
    public final RelativeLayout idExpressRight;

    @NonNull
    public final HwImageView idExpressTop;

    @NonNull
    public final RelativeLayout rlHSend;

    @Bindable
    public ExpressOtherModel mItemModel;

    @NonNull
    public final HwTextView tvPhoneTips;

    /**
     * Each view is assigned once here and never replaced, so every field keeps pointing into this
     * one inflated layout.
     */
    public ItemFExpressHeadBinding(Object bindingComponent, View root, int localFieldCount,
            HwImageView idExpressLeft, View idExpressMiddle, RelativeLayout idExpressRight,
            HwImageView idExpressTop, RelativeLayout rlHSend, HwTextView tvPhoneTips) {
        super(bindingComponent, root, localFieldCount);
        this.idExpressLeft = idExpressLeft;
        this.idExpressMiddle = idExpressMiddle;
        this.idExpressRight = idExpressRight;
        this.idExpressTop = idExpressTop;
        this.rlHSend = rlHSend;
        this.tvPhoneTips = tvPhoneTips;
    }

    public abstract void setItemModel(@Nullable ExpressOtherModel model);

    public abstract void setViewModel(@Nullable ExpressListViewModel model);

    /**
     * Inflates a fresh item_f_express_head, and attachToParent decides whether the root is added
     * to viewGroup.
     */
    @NonNull
    public static ItemFExpressHeadBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an already inflated view of this layout instead of inflating one.
     */
    public static ItemFExpressHeadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFExpressHeadBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent,
            @Nullable Object component) {
        return (ItemFExpressHeadBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.item_f_express_head, viewGroup, attachToParent, component);
    }

    @Deprecated
    public static ItemFExpressHeadBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemFExpressHeadBinding) ViewDataBinding.bind(component, view,
                R.layout.item_f_express_head);
    }

    /**
     * No parent is given, so the returned root is not attached anywhere.
     */
    @NonNull
    public static ItemFExpressHeadBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Null until setItemModel runs.
     */
    @Nullable
    public ExpressOtherModel getItemModel() {
        return this.mItemModel;
    }

    /**
     * Null until setViewModel runs. The subclass's click handling reads this field each time a
     * click arrives.
     */
    @Nullable
    public ExpressListViewModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    @Deprecated
    public static ItemFExpressHeadBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable Object component) {
        return (ItemFExpressHeadBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.item_f_express_head, null, false, component);
    }
}
