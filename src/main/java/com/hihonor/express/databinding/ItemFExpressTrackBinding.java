/*
 * Binding for the item_f_express_track layout, whose root is an ExposureLinearLayout (llTips)
 * holding a circle image, an authorize text and a right-hand image. It carries one bindable
 * ExpressListViewModel slot, named mViewModel. Instances come from the static inflate or bind
 * methods, which fix the layout resource and let ViewDataBinding create the subclass. The abstract
 * setter is where the subclass hooks in rebinding and click handling.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.view.exposure.ExposureLinearLayout;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

public abstract class ItemFExpressTrackBinding extends ViewDataBinding {
  @NonNull
  public final HwImageView imgCircle;

  @NonNull
  public final HwImageView ivRight;

  @NonNull
  public final ExposureLinearLayout llTips;

  @NonNull
  public final TextView tvAuthorize;

  /**
   * Field is read by getViewModel at any time and by the subclass's click handler when a tap
   * arrives, so its value at click time is what counts.
   */
  @Bindable
  public ExpressListViewModel mViewModel;

  /**
   * Receives views in the order imgCircle, ivRight, llTips, tvAuthorize, which is not the order of
   * their binding slots.
   */
  public ItemFExpressTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwImageView imgCircle, HwImageView ivRight, ExposureLinearLayout llTips, TextView tvAuthorize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCircle = imgCircle;
    this.ivRight = ivRight;
    this.llTips = llTips;
    this.tvAuthorize = tvAuthorize;
  }

  public abstract void setViewModel(@Nullable ExpressListViewModel viewModel);

  @Nullable
  public ExpressListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemFExpressTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; otherwise the same as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFExpressTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The resource id ties this binding to item_f_express_track; inflateInternal creates the
    // layout and returns the binding for it.
    return ViewDataBinding.<ItemFExpressTrackBinding>inflateInternal(inflater, R.layout.item_f_express_track, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFExpressTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFExpressTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so llTips is returned detached and without parent layout params.
    return ViewDataBinding.<ItemFExpressTrackBinding>inflateInternal(inflater, R.layout.item_f_express_track, null, false, component);
  }

  public static ItemFExpressTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressTrackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to be the root of an item_f_express_track layout.
    return (ItemFExpressTrackBinding)bind(component, view, R.layout.item_f_express_track);
  }
}
