/*
 * Abstract data-binding class for the item_f_express_list_head layout. It holds six of the
 * layout's views as final fields, plus two bindable variables: an item model and a list view
 * model. Every static bind and inflate overload ends in ViewDataBinding's bind or inflateInternal
 * with that layout id, and the overloads without a component argument pass the default binding
 * component. The generated subclass supplies the setters and decides what a variable change does
 * to the views.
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

public abstract class ItemFExpressListHeadBinding extends ViewDataBinding {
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

  @NonNull
  public final HwTextView tvPhoneTips;

  @Bindable
  public ExpressOtherModel mItemModel;

  @Bindable
  public ExpressListViewModel mViewModel;

  /**
   * The subclass finds the views and passes them in here. localFieldCount goes straight to
   * ViewDataBinding, which uses it to size its tracking of observable fields.
   */
  public ItemFExpressListHeadBinding(Object bindingComponent, View root, int localFieldCount, HwImageView idExpressLeft, View idExpressMiddle, RelativeLayout idExpressRight, HwImageView idExpressTop, RelativeLayout rlHSend, HwTextView tvPhoneTips) {
    super(bindingComponent, root, localFieldCount);
    this.idExpressLeft = idExpressLeft;
    this.idExpressMiddle = idExpressMiddle;
    this.idExpressRight = idExpressRight;
    this.idExpressTop = idExpressTop;
    this.rlHSend = rlHSend;
    this.tvPhoneTips = tvPhoneTips;
  }

  /**
   * Binds a view already inflated from this layout, using the default binding component.
   */
  public static ItemFExpressListHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent, the inflated root is not attached and gets no layout params from a container.
   */
  @NonNull
  public static ItemFExpressListHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFExpressListHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressListHeadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFExpressListHeadBinding) bind(component, view, R.layout.item_f_express_list_head);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressListHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemFExpressListHeadBinding)inflateInternal(inflater, R.layout.item_f_express_list_head, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressListHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ItemFExpressListHeadBinding)inflateInternal(inflater, R.layout.item_f_express_list_head, null, false, component);
  }

  /**
   * Returns the last value given to setItemModel, or null before any has been set.
   */
  @Nullable
  public ExpressOtherModel getItemModel() {
    return this.mItemModel;
  }

  @Nullable
  public ExpressListViewModel getViewModel() {
    return this.mViewModel;
  }

  /**
   * The subclass implementation decides whether a new value marks bindings dirty or requests a
   * rebind.
   */
  public abstract void setItemModel(@Nullable ExpressOtherModel itemModel);

  public abstract void setViewModel(@Nullable ExpressListViewModel viewModel);
}
