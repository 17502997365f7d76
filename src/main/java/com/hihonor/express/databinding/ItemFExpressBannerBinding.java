/*
 * Abstract binding for the item_f_express_banner layout. It exposes the root LinearLayout and the
 * banner HwImageView, with two bindable variables: an ExpressBannerModel and an
 * ExpressSendViewModel. The getters return the stored fields, and the concrete subclass supplies
 * the setters. Every bind and inflate overload resolves to ViewDataBinding's bind or
 * inflateInternal with this layout id, using DataBindingUtil's default component when the caller
 * gives none.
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
import com.hihonor.express.presentation.ui.itemmodel.ExpressBannerModel;
import com.hihonor.express.presentation.viewmodel.ExpressSendViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

public abstract class ItemFExpressBannerBinding extends ViewDataBinding {
  /**
   * Root of the layout; the implementation takes it from slot 0.
   */
  @NonNull
  public final LinearLayout llRoot;

  /**
   * Found by id in slot 1; no binding expression in this layout writes to it.
   */
  @NonNull
  public final HwImageView rivBannerImage;

  /**
   * In the implementation, setItemModel and setViewModel only assign these fields, so changing
   * them schedules no rebind.
   */
  @Bindable
  public ExpressBannerModel mItemModel;

  @Bindable
  public ExpressSendViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable slots the base class tracks; the implementation
   * passes 1.
   */
  public ItemFExpressBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRoot, HwImageView rivBannerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.rivBannerImage = rivBannerImage;
  }

  public abstract void setItemModel(@Nullable ExpressBannerModel itemModel);

  @Nullable
  public ExpressBannerModel getItemModel() {
    return mItemModel;
  }

  public abstract void setViewModel(@Nullable ExpressSendViewModel viewModel);

  @Nullable
  public ExpressSendViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The view must be the root of an inflated item_f_express_banner, and the cast relies on that.
   */
  public static ItemFExpressBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressBannerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemFExpressBannerBinding)bind(component, view, R.layout.item_f_express_banner);
  }

  @NonNull
  public static ItemFExpressBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFExpressBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFExpressBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the banner layout into root, attaching it only when attachToRoot is true, and
    // passes the component through to the new binding.
    return (ItemFExpressBannerBinding)inflateInternal(inflater, R.layout.item_f_express_banner, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the returned view is detached.
    return (ItemFExpressBannerBinding)inflateInternal(inflater, R.layout.item_f_express_banner, null, false, component);
  }
}
