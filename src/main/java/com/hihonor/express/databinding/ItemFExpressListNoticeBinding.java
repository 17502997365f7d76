/*
 * Abstract data-binding class for item_f_express_list_notice, whose only exposed view is a
 * NoticeView. It declares a notice item model and a list view model as bindable variables, and
 * leaves their setters to the generated subclass. The static bind and inflate overloads fill in
 * the default binding component, then bind or inflate with the item_f_express_list_notice layout
 * id.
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
import com.hihonor.express.presentation.ui.itemmodel.ExpressListNoticeModel;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;
import com.hihonor.intelligent.NoticeView;

public abstract class ItemFExpressListNoticeBinding extends ViewDataBinding {
  @NonNull
  public final NoticeView expressListNoticeView;

  @Bindable
  public ExpressListNoticeModel mItemModel;

  @Bindable
  public ExpressListViewModel mViewModel;

  /**
   * localFieldCount is passed straight to ViewDataBinding, which sizes its tracking of observable
   * fields from it.
   */
  public ItemFExpressListNoticeBinding(Object bindingComponent, View root, int localFieldCount, NoticeView expressListNoticeView) {
    super(bindingComponent, root, localFieldCount);
    this.expressListNoticeView = expressListNoticeView;
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static ItemFExpressListNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFExpressListNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated view is added to root; a non-null root still
   * supplies layout params.
   */
  @NonNull
  public static ItemFExpressListNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressListNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFExpressListNoticeBinding) bind(component, view, R.layout.item_f_express_list_notice);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressListNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemFExpressListNoticeBinding)inflateInternal(inflater, R.layout.item_f_express_list_notice, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached and has no parent layout params.
   */
  @Deprecated
  @NonNull
  public static ItemFExpressListNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ItemFExpressListNoticeBinding)inflateInternal(inflater, R.layout.item_f_express_list_notice, null, false, component);
  }

  /**
   * Returns null until an item model has been set.
   */
  @Nullable
  public ExpressListNoticeModel getItemModel() {
    return this.mItemModel;
  }

  @Nullable
  public ExpressListViewModel getViewModel() {
    return this.mViewModel;
  }

  /**
   * Whether setting either variable changes the NoticeView is up to the subclass.
   */
  public abstract void setItemModel(@Nullable ExpressListNoticeModel itemModel);

  public abstract void setViewModel(@Nullable ExpressListViewModel viewModel);
}
