/*
 * Binding for the item_f_express_source_dialog layout: it holds final references to the icon, the
 * service-name text and the root LinearLayout, plus a bindable MyPhoneViewModel slot. Callers get
 * an instance from the static inflate or bind methods, which name the layout resource and let
 * ViewDataBinding build the matching subclass. The overloads without a component forward to the
 * component overloads with DataBindingUtil's default component. The setter is abstract, so the
 * subclass decides whether setting the model schedules a rebind.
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
import com.hihonor.express.presentation.viewmodel.MyPhoneViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemFExpressSourceDialogBinding extends ViewDataBinding {
  @NonNull
  public final HwImageView expressItemIcon;

  @NonNull
  public final HwTextView expressServiceName;

  @NonNull
  public final LinearLayout rlMyPhoneItem;

  /**
   * Returned unchanged by getMyPhoneViewModel and null until the subclass setter stores a value.
   */
  @Bindable
  public MyPhoneViewModel mMyPhoneViewModel;

  /**
   * The subclass finds the views before calling this, so each final field is assigned exactly once
   * here.
   */
  public ItemFExpressSourceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwImageView expressItemIcon, HwTextView expressServiceName, LinearLayout rlMyPhoneItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expressItemIcon = expressItemIcon;
    this.expressServiceName = expressServiceName;
    this.rlMyPhoneItem = rlMyPhoneItem;
  }

  public abstract void setMyPhoneViewModel(@Nullable MyPhoneViewModel myPhoneViewModel);

  @Nullable
  public MyPhoneViewModel getMyPhoneViewModel() {
    return mMyPhoneViewModel;
  }

  @NonNull
  public static ItemFExpressSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the component differs from the four-argument overload, so inflate(i, parent, false)
    // equals inflate(i, parent, false, DataBindingUtil.getDefaultComponent()).
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFExpressSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFExpressSourceDialogBinding>inflateInternal(inflater, R.layout.item_f_express_source_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFExpressSourceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFExpressSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached, so the caller must
    // add binding.getRoot() to a parent.
    return ViewDataBinding.<ItemFExpressSourceDialogBinding>inflateInternal(inflater, R.layout.item_f_express_source_dialog, null, false, component);
  }

  public static ItemFExpressSourceDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressSourceDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of an item_f_express_source_dialog layout, because the
    // cast assumes the binding built for that resource.
    return (ItemFExpressSourceDialogBinding)bind(component, view, R.layout.item_f_express_source_dialog);
  }
}
