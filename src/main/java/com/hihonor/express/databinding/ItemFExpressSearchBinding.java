/*
 * Abstract data-binding class for item_f_express_search. It exposes ten views as final fields,
 * plus an ExpressSearchModel and an ExpressSearchViewModel as bindable variables. Callers get an
 * instance through the static bind or inflate overloads. Those without a component argument pass
 * the default binding component, and all of them end in ViewDataBinding's bind or inflateInternal
 * with the item_f_express_search layout id. The variables are set through abstract setters, so
 * what a new model does to the views depends on the generated subclass.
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
import com.hihonor.express.presentation.ui.itemmodel.ExpressSearchModel;
import com.hihonor.express.presentation.ui.view.TouchDelegateButton;
import com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemFExpressSearchBinding extends ViewDataBinding {
  @NonNull
  public final TouchDelegateButton btnFcBoxMember;

  @NonNull
  public final HnListCardLayout cvShareRoot;

  @NonNull
  public final HwButton hwbtnExpressTick;

  @NonNull
  public final HwTextView idExpressRight;

  @NonNull
  public final HwImageView ivExpressMenu;

  @NonNull
  public final HwImageView ivExpressState;

  @NonNull
  public final HwTextView ivExpressTitle;

  @NonNull
  public final HwTextView rvExpressCode;

  @NonNull
  public final HwTextView rvExpressTime;

  @NonNull
  public final HwTextView tvExpressInfo;

  @Bindable
  public ExpressSearchModel mItemModel;

  @Bindable
  public ExpressSearchViewModel mViewModel;

  /**
   * Parameters follow the field order. ivExpressTitle, rvExpressCode, rvExpressTime, tvExpressInfo
   * and idExpressRight share the HwTextView type, and ivExpressMenu and ivExpressState share
   * HwImageView. A caller that swaps two of these still compiles but assigns the wrong view to
   * each field.
   */
  public ItemFExpressSearchBinding(Object bindingComponent, View root, int localFieldCount, TouchDelegateButton btnFcBoxMember, HnListCardLayout cvShareRoot, HwButton hwbtnExpressTick, HwTextView idExpressRight, HwImageView ivExpressMenu, HwImageView ivExpressState, HwTextView ivExpressTitle, HwTextView rvExpressCode, HwTextView rvExpressTime, HwTextView tvExpressInfo) {
    super(bindingComponent, root, localFieldCount);
    this.btnFcBoxMember = btnFcBoxMember;
    this.cvShareRoot = cvShareRoot;
    this.hwbtnExpressTick = hwbtnExpressTick;
    this.idExpressRight = idExpressRight;
    this.ivExpressMenu = ivExpressMenu;
    this.ivExpressState = ivExpressState;
    this.ivExpressTitle = ivExpressTitle;
    this.rvExpressCode = rvExpressCode;
    this.rvExpressTime = rvExpressTime;
    this.tvExpressInfo = tvExpressInfo;
  }

  /**
   * Binds a view already inflated from this layout, using the default binding component.
   */
  public static ItemFExpressSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the returned root is detached and has no parent layout params.
   */
  @NonNull
  public static ItemFExpressSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated card is added to root; a non-null root still
   * supplies layout params.
   */
  @NonNull
  public static ItemFExpressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base bind result to this type for the item_f_express_search layout.
   */
  @Deprecated
  public static ItemFExpressSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFExpressSearchBinding) bind(component, view, R.layout.item_f_express_search);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemFExpressSearchBinding)inflateInternal(inflater, R.layout.item_f_express_search, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ItemFExpressSearchBinding)inflateInternal(inflater, R.layout.item_f_express_search, null, false, component);
  }

  /**
   * Returns the last item model given to setItemModel, or null before one is set.
   */
  @Nullable
  public ExpressSearchModel getItemModel() {
    return this.mItemModel;
  }

  /**
   * Returns null until a view model has been set.
   */
  @Nullable
  public ExpressSearchViewModel getViewModel() {
    return this.mViewModel;
  }

  /**
   * Implemented by the generated subclass, which decides whether a new value marks bindings dirty
   * and which views it refreshes.
   */
  public abstract void setItemModel(@Nullable ExpressSearchModel itemModel);

  public abstract void setViewModel(@Nullable ExpressSearchViewModel viewModel);
}
