/*
 * Declares the binding for the express-send list item: it holds the top and middle card rows with
 * their containers and images, plus the bindable ExpressSendModel and ExpressSendViewModel. Every
 * static inflate and bind overload funnels into ViewDataBinding with layout item_f_express_send
 * and casts the binding built for that layout to this type. The overloads without a component use
 * DataBindingUtil's default component. Subclasses implement the two abstract setters.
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
import com.hihonor.express.presentation.ui.itemmodel.ExpressSendModel;
import com.hihonor.express.presentation.ui.view.RoundImageView;
import com.hihonor.express.presentation.viewmodel.ExpressSendViewModel;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;

public abstract class ItemFExpressSendBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout idExpressMiddle;
    @NonNull
    public final LinearLayout idExpressTop;
    @NonNull
    public final RoundImageView rivSendImageMid;
    @NonNull
    public final RoundImageView rivSendImageTop;
    @NonNull
    public final HnListCardLayout rlMyPhoneItemMiddle;
    @NonNull
    public final HnListCardLayout rlMyPhoneItemTop;
    /**
     * Written by setItemModel, which also schedules the rebind; because the field is public,
     * assigning it directly skips that step.
     */
    @Bindable
    public ExpressSendModel mItemModel;
    @Bindable
    public ExpressSendViewModel mViewModel;

    /**
     * The view arguments arrive in the order the subclass picks them from its mapped view array.
     * _localFieldCount is the number of observable slots the subclass registers.
     */
    public ItemFExpressSendBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout idExpressMiddle, LinearLayout idExpressTop, RoundImageView rivSendImageMid, RoundImageView rivSendImageTop, HnListCardLayout rlMyPhoneItemMiddle, HnListCardLayout rlMyPhoneItemTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.idExpressMiddle = idExpressMiddle;
        this.idExpressTop = idExpressTop;
        this.rivSendImageMid = rivSendImageMid;
        this.rivSendImageTop = rivSendImageTop;
        this.rlMyPhoneItemMiddle = rlMyPhoneItemMiddle;
        this.rlMyPhoneItemTop = rlMyPhoneItemTop;
    }

    @Nullable
    public ExpressSendModel getItemModel() {
        return this.mItemModel;
    }

    @Nullable
    public ExpressSendViewModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static ItemFExpressSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemFExpressSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal builds the binding class registered for this
        // layout.
        return (ItemFExpressSendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_f_express_send, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFExpressSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemFExpressSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the view is not attached to anything and gets no layout params
        // from a parent.
        return (ItemFExpressSendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_f_express_send, null, false, component);
    }

    public static ItemFExpressSendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFExpressSendBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of an inflated item_f_express_send layout.
        return (ItemFExpressSendBinding) bind(component, view, R.layout.item_f_express_send);
    }

    public abstract void setViewModel(@Nullable ExpressSendViewModel viewModel);

    public abstract void setItemModel(@Nullable ExpressSendModel ItemModel);
}
