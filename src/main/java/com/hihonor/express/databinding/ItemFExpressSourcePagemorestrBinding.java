/*
 * Binding for the item_f_express_source_pagemorestr layout, with a root RelativeLayout and one
 * service-name text view, plus a bindable MyPhoneViewModel. The static inflate and bind methods
 * tie the type to that resource and leave building the subclass to ViewDataBinding. The overloads
 * taking a component are marked deprecated; the others supply DataBindingUtil's default component.
 * Its shape matches the dialog item binding, except for the root's type and the missing icon.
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
import com.hihonor.express.presentation.viewmodel.MyPhoneViewModel;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemFExpressSourcePagemorestrBinding extends ViewDataBinding {
  @NonNull
  public final HwTextView expressServiceName;

  @NonNull
  public final RelativeLayout rlMyPhoneItem;

  /**
   * Holds whatever the subclass setter last stored; getMyPhoneViewModel returns it as is, null
   * before any set.
   */
  @Bindable
  public MyPhoneViewModel mMyPhoneViewModel;

  /**
   * Parameter order is text first, then root; the subclass passes them in that order from its
   * bindings array.
   */
  public ItemFExpressSourcePagemorestrBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HwTextView expressServiceName, RelativeLayout rlMyPhoneItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expressServiceName = expressServiceName;
    this.rlMyPhoneItem = rlMyPhoneItem;
  }

  public abstract void setMyPhoneViewModel(@Nullable MyPhoneViewModel myPhoneViewModel);

  @Nullable
  public MyPhoneViewModel getMyPhoneViewModel() {
    return mMyPhoneViewModel;
  }

  @NonNull
  public static ItemFExpressSourcePagemorestrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so the parent and attach flag reach the deprecated
    // overload untouched.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFExpressSourcePagemorestrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<ItemFExpressSourcePagemorestrBinding>inflateInternal(inflater, R.layout.item_f_express_source_pagemorestr, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFExpressSourcePagemorestrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFExpressSourcePagemorestrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is unattached and the caller must place
    // it.
    return ViewDataBinding.<ItemFExpressSourcePagemorestrBinding>inflateInternal(inflater, R.layout.item_f_express_source_pagemorestr, null, false, component);
  }

  public static ItemFExpressSourcePagemorestrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressSourcePagemorestrBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only valid for a view inflated from item_f_express_source_pagemorestr, since the result is
    // cast to this type.
    return (ItemFExpressSourcePagemorestrBinding)bind(component, view, R.layout.item_f_express_source_pagemorestr);
  }
}
