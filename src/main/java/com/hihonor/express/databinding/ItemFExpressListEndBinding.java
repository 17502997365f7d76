/*
 * Declares the typed view holder for the list's end item: references to its exposure root layout
 * and its bottom tips text, plus two bindable variables, an ExpressOtherModel and the list view
 * model. The concrete subclass supplies the views and implements the setters; the getters return
 * whatever was last stored, possibly null. The static bind and inflate overloads resolve
 * item_f_express_list_end through ViewDataBinding. The component-free overloads forward with
 * DataBindingUtil's default component.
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
import com.hihonor.express.presentation.ui.view.exposure.ExposureLinearLayout;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemFExpressListEndBinding extends ViewDataBinding {
  @NonNull
  public final ExposureLinearLayout expressListEndExposure;

  @NonNull
  public final HwTextView txtBottomTips;

  /**
   * Item model for the end row, written by setItemModel; the concrete subclass's binding pass does
   * not read it.
   */
  @Bindable
  public ExpressOtherModel mItemModel;

  @Bindable
  public ExpressListViewModel mViewModel;

  /**
   * The views arrive in mapping order: slot 0 is the root exposure layout, slot 1 the tips text.
   */
  public ItemFExpressListEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExposureLinearLayout expressListEndExposure, HwTextView txtBottomTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expressListEndExposure = expressListEndExposure;
    this.txtBottomTips = txtBottomTips;
  }

  public static ItemFExpressListEndBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFExpressListEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressListEndBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemFExpressListEndBinding) ViewDataBinding.bind(component, view, R.layout.item_f_express_list_end);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressListEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFExpressListEndBinding>inflateInternal(inflater, R.layout.item_f_express_list_end, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFExpressListEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFExpressListEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFExpressListEndBinding>inflateInternal(inflater, R.layout.item_f_express_list_end, null, false, component);
  }

  @Nullable
  public ExpressOtherModel getItemModel() {
    return mItemModel;
  }

  @Nullable
  public ExpressListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass only stores the value; it neither observes it nor schedules a rebind.
   */
  public abstract void setItemModel(@Nullable ExpressOtherModel itemModel);

  public abstract void setViewModel(@Nullable ExpressListViewModel viewModel);
}
