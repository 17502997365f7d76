/*
 * Declares the typed view holder for one express list card: twelve public final view references
 * plus two bindable variables, the card's item model and the shared list view model. The concrete
 * subclass supplies the views through the constructor and implements the two setters, which is
 * where dirty tracking and rebinding happen. The getters return the last stored value, which may
 * be null. The static bind and inflate overloads resolve item_f_express_list through
 * ViewDataBinding. The component-free overloads pass DataBindingUtil's default component to the
 * deprecated ones.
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
import com.hihonor.express.presentation.ui.itemmodel.ExpressListModel;
import com.hihonor.express.presentation.ui.view.TouchDelegateButton;
import com.hihonor.express.presentation.ui.view.exposure.ExposureLinearLayout;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemFExpressListBinding extends ViewDataBinding {
  @NonNull
  public final TouchDelegateButton btnFcBoxMember;

  @NonNull
  public final HwButton checkDeliveryBt;

  @NonNull
  public final ExposureLinearLayout expressListExposure;

  @NonNull
  public final HwImageView ivExpressMenu;

  @NonNull
  public final HwImageView ivExpressState;

  @NonNull
  public final HwTextView ivExpressTitle;

  @NonNull
  public final HnListCardLayout llShareRoot;

  @NonNull
  public final RelativeLayout rlCardRootView;

  @NonNull
  public final HwTextView rvExpressCode;

  @NonNull
  public final HwTextView rvExpressTime;

  @NonNull
  public final HwTextView tvExpressInfo;

  @NonNull
  public final HwTextView tvExpressListCode;

  /**
   * Last item model handed to setItemModel. The subclass reads it to fill texts and visibility and
   * passes it to click handlers. Writing the field directly schedules no rebind; use the setter.
   */
  @Bindable
  public ExpressListModel mItemModel;

  /**
   * View model that receives click events; the subclass reads it only when a click arrives, not
   * during binding.
   */
  @Bindable
  public ExpressListViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass will register.
   * The view arguments arrive in the order the subclass reads them from its mapping array.
   */
  public ItemFExpressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchDelegateButton btnFcBoxMember, HwButton checkDeliveryBt,
      ExposureLinearLayout expressListExposure, HwImageView ivExpressMenu,
      HwImageView ivExpressState, HwTextView ivExpressTitle, HnListCardLayout llShareRoot,
      RelativeLayout rlCardRootView, HwTextView rvExpressCode, HwTextView rvExpressTime,
      HwTextView tvExpressInfo, HwTextView tvExpressListCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFcBoxMember = btnFcBoxMember;
    this.checkDeliveryBt = checkDeliveryBt;
    this.expressListExposure = expressListExposure;
    this.ivExpressMenu = ivExpressMenu;
    this.ivExpressState = ivExpressState;
    this.ivExpressTitle = ivExpressTitle;
    this.llShareRoot = llShareRoot;
    this.rlCardRootView = rlCardRootView;
    this.rvExpressCode = rvExpressCode;
    this.rvExpressTime = rvExpressTime;
    this.tvExpressInfo = tvExpressInfo;
    this.tvExpressListCode = tvExpressListCode;
  }

  public static ItemFExpressListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFExpressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemFExpressListBinding) ViewDataBinding.bind(component, view, R.layout.item_f_express_list);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFExpressListBinding>inflateInternal(inflater, R.layout.item_f_express_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFExpressListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller attaches the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFExpressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFExpressListBinding>inflateInternal(inflater, R.layout.item_f_express_list, null, false, component);
  }

  @Nullable
  public ExpressListModel getItemModel() {
    return mItemModel;
  }

  @Nullable
  public ExpressListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass stores the value, registers it for change notifications and schedules a rebind.
   */
  public abstract void setItemModel(@Nullable ExpressListModel itemModel);

  /**
   * The subclass stores the value and schedules a rebind without observing it.
   */
  public abstract void setViewModel(@Nullable ExpressListViewModel viewModel);
}
