/*
 * Binding for the list_my_phone_item layout: a LinearLayout root wraps an HnListCardLayout card
 * holding a delete icon, two SIM logos, an add-phone text and an item text. It carries two
 * independent bindable variables, a MyPhoneViewModel and a PhoneInfo, each with an abstract setter
 * and a getter that returns the stored field. The static inflate and bind methods fix the layout
 * resource and let ViewDataBinding build the concrete subclass, with DataBindingUtil's default
 * component when none is given.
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
import com.hihonor.express.presentation.model.PhoneInfo;
import com.hihonor.express.presentation.viewmodel.MyPhoneViewModel;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ListMyPhoneItemBinding extends ViewDataBinding {
  @NonNull
  public final HwImageView ivMyPhoneDelete;

  @NonNull
  public final HwImageView ivSim1Logo;

  @NonNull
  public final HwImageView ivSim2Logo;

  /**
   * Same field name as in the source-item bindings, but typed HnListCardLayout here, so code
   * shared across those bindings cannot treat rlMyPhoneItem as one view type.
   */
  @NonNull
  public final HnListCardLayout rlMyPhoneItem;

  /**
   * Separate from rlMyPhoneItem: this LinearLayout is the outer container, and the card sits
   * inside it.
   */
  @NonNull
  public final LinearLayout rlMyPhoneItemRoot;

  @NonNull
  public final HwTextView tvAddMyPhone;

  @NonNull
  public final HwTextView tvItemMyPhone;

  /**
   * Set and read on its own, apart from mPhoneInfo; null until setMyPhoneViewModel stores one.
   */
  @Bindable
  public MyPhoneViewModel mMyPhoneViewModel;

  /**
   * Per-item data slot; getPhoneInfo returns it as last stored, null before the first set.
   */
  @Bindable
  public PhoneInfo mPhoneInfo;

  /**
   * Seven views arrive in alphabetical field order, so a subclass must pass its slots in exactly
   * this sequence.
   */
  public ListMyPhoneItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwImageView ivMyPhoneDelete, HwImageView ivSim1Logo, HwImageView ivSim2Logo,
      HnListCardLayout rlMyPhoneItem, LinearLayout rlMyPhoneItemRoot, HwTextView tvAddMyPhone,
      HwTextView tvItemMyPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMyPhoneDelete = ivMyPhoneDelete;
    this.ivSim1Logo = ivSim1Logo;
    this.ivSim2Logo = ivSim2Logo;
    this.rlMyPhoneItem = rlMyPhoneItem;
    this.rlMyPhoneItemRoot = rlMyPhoneItemRoot;
    this.tvAddMyPhone = tvAddMyPhone;
    this.tvItemMyPhone = tvItemMyPhone;
  }

  public abstract void setMyPhoneViewModel(@Nullable MyPhoneViewModel myPhoneViewModel);

  @Nullable
  public MyPhoneViewModel getMyPhoneViewModel() {
    return mMyPhoneViewModel;
  }

  /**
   * The subclass decides whether storing a PhoneInfo refreshes the card's views.
   */
  public abstract void setPhoneInfo(@Nullable PhoneInfo phoneInfo);

  @Nullable
  public PhoneInfo getPhoneInfo() {
    return mPhoneInfo;
  }

  @NonNull
  public static ListMyPhoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, keeping the given parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListMyPhoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_my_phone_item under the optional parent and returns its
    // binding.
    return ViewDataBinding.<ListMyPhoneItemBinding>inflateInternal(inflater, R.layout.list_my_phone_item, root, attachToRoot, component);
  }

  @NonNull
  public static ListMyPhoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListMyPhoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the root LinearLayout comes back unattached.
    return ViewDataBinding.<ListMyPhoneItemBinding>inflateInternal(inflater, R.layout.list_my_phone_item, null, false, component);
  }

  public static ListMyPhoneItemBinding bind(@NonNull View view) {
    // Looks up the binding for an existing list_my_phone_item root using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListMyPhoneItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from list_my_phone_item for the cast to this type to hold.
    return (ListMyPhoneItemBinding)bind(component, view, R.layout.list_my_phone_item);
  }
}
