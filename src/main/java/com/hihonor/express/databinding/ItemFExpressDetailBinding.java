/*
 * Abstract binding for the item_f_express_detail layout. It exposes five views of the row (a point
 * image, a top LinearLayout, an HnListCardLayout card, the content text and a line View) plus
 * bindable ExpressDetailModel and ExpressDetailViewModel variables. The getters return the stored
 * fields, and the concrete subclass supplies setters that schedule rebinding. All static bind and
 * inflate overloads end in ViewDataBinding's bind or inflateInternal with this layout id, using
 * DataBindingUtil's default component when none is supplied.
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
import com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel;
import com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemFExpressDetailBinding extends ViewDataBinding {
  @NonNull
  public final HwImageView ivExpressPoint;

  @NonNull
  public final LinearLayout llExpressTop;

  /**
   * Found by id only; no binding expression writes to it.
   */
  @NonNull
  public final HnListCardLayout rlMyPhoneItem;

  /**
   * Shows the item's highlighted description and carries the click listener that passes the item
   * to the view model.
   */
  @NonNull
  public final HwTextView tvExpressContent;

  /**
   * Hidden when the item model reports firstLine, visible otherwise.
   */
  @NonNull
  public final View vExpressLine;

  /**
   * Set it through setItemModel so that it is observed and the views are rebound; assigning the
   * field alone updates nothing.
   */
  @Bindable
  public ExpressDetailModel mItemModel;

  /**
   * Used only when the content text is clicked; while it is null, such clicks do nothing.
   */
  @Bindable
  public ExpressDetailViewModel mViewModel;

  /**
   * The parameters are not in layout order; the implementation passes slots 8, 7, 6, 2 and 4, in
   * that order.
   */
  public ItemFExpressDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwImageView ivExpressPoint, LinearLayout llExpressTop, HnListCardLayout rlMyPhoneItem,
      HwTextView tvExpressContent, View vExpressLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivExpressPoint = ivExpressPoint;
    this.llExpressTop = llExpressTop;
    this.rlMyPhoneItem = rlMyPhoneItem;
    this.tvExpressContent = tvExpressContent;
    this.vExpressLine = vExpressLine;
  }

  public abstract void setItemModel(@Nullable ExpressDetailModel itemModel);

  @Nullable
  public ExpressDetailModel getItemModel() {
    return mItemModel;
  }

  public abstract void setViewModel(@Nullable ExpressDetailViewModel viewModel);

  @Nullable
  public ExpressDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The view must be the root of an inflated item_f_express_detail, and the cast relies on that.
   */
  public static ItemFExpressDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemFExpressDetailBinding)bind(component, view, R.layout.item_f_express_detail);
  }

  @NonNull
  public static ItemFExpressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFExpressDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFExpressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the detail layout into root, attaching it only when attachToRoot is true.
    return (ItemFExpressDetailBinding)inflateInternal(inflater, R.layout.item_f_express_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the returned view is detached.
    return (ItemFExpressDetailBinding)inflateInternal(inflater, R.layout.item_f_express_detail, null, false, component);
  }
}
