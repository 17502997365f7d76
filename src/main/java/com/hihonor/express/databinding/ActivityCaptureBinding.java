/*
 * Gives typed access to the activity_capture layout: two FrameLayouts, the nested
 * ViewScanBarBinding for the included scan bar, and one bindable ICaptureBarClickCallback.
 * Instances come from inflate, which builds the layout, or bind, which wraps an inflated view;
 * both resolve R.layout.activity_capture through ViewDataBinding. The concrete subclass supplies
 * the views and child binding and implements setClick, and getClick reads back what it stored.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.qrcode.callback.ICaptureBarClickCallback;

public abstract class ActivityCaptureBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout captureContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * A child binding, not a view; the concrete subclass forwards the click callback and lifecycle
   * owner into it.
   */
  @NonNull
  public final ViewScanBarBinding scanBar;

  @Bindable
  public ICaptureBarClickCallback mClick;

  /**
   * _localFieldCount is passed straight through; the concrete subclass passes 1 so it can observe
   * scanBar.
   */
  public ActivityCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout captureContainer, FrameLayout fragmentContainer, ViewScanBarBinding scanBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captureContainer = captureContainer;
    this.fragmentContainer = fragmentContainer;
    this.scanBar = scanBar;
  }

  public abstract void setClick(@Nullable ICaptureBarClickCallback click);

  @Nullable
  public ICaptureBarClickCallback getClick() {
    return mClick;
  }

  /**
   * Inflates with no parent and no attachment, using the default binding component.
   */
  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCaptureBinding>inflateInternal(inflater, R.layout.activity_capture, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCaptureBinding>inflateInternal(inflater, R.layout.activity_capture, null, false, component);
  }

  /**
   * Wraps an existing activity_capture view rather than inflating one; the deprecated overloads
   * differ only in taking an explicit component.
   */
  public static ActivityCaptureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCaptureBinding)bind(component, view, R.layout.activity_capture);
  }
}
