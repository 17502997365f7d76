/*
 * Abstract data-binding class for the item_f_express_end layout. It holds two bindable variables,
 * a list view model and an item model, which the concrete subclass receives through the abstract
 * setters. Every static factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with this layout id. The shorter overloads only add DataBindingUtil.getDefaultComponent() as the
 * component.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.itemmodel.ExpressOtherModel;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;

public abstract class ItemFExpressEndBinding extends ViewDataBinding {
    @Bindable
    public ExpressListViewModel mViewModel;

    @Bindable
    public ExpressOtherModel mItemModel;

    /**
     * localFieldCount is the number of observable fields the subclass tracks, and the subclass
     * passes 1.
     */
    public ItemFExpressEndBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItemModel(@Nullable ExpressOtherModel model);

    public abstract void setViewModel(@Nullable ExpressListViewModel model);

    /**
     * Inflates a fresh item_f_express_end. With attachToParent false, the root is not added to
     * viewGroup.
     */
    @NonNull
    public static ItemFExpressEndBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from item_f_express_end instead of inflating a new one.
     */
    public static ItemFExpressEndBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent is given and nothing is attached, so the caller must add the returned root view
     * itself.
     */
    @NonNull
    public static ItemFExpressEndBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFExpressEndBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent,
            @Nullable Object component) {
        return (ItemFExpressEndBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.item_f_express_end, viewGroup, attachToParent, component);
    }

    @NonNull
    @Deprecated
    public static ItemFExpressEndBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable Object component) {
        return (ItemFExpressEndBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.item_f_express_end, null, false, component);
    }

    @Deprecated
    public static ItemFExpressEndBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemFExpressEndBinding) ViewDataBinding.bind(component, view,
                R.layout.item_f_express_end);
    }

    /**
     * Null until setItemModel has stored a model.
     */
    @Nullable
    public ExpressOtherModel getItemModel() {
        return this.mItemModel;
    }

    /**
     * Null until setViewModel has stored a model.
     */
    @Nullable
    public ExpressListViewModel getViewModel() {
        return this.mViewModel;
    }
}
