/*
 * Abstract binding for the fragment_capture layout. It holds the binding of the included scan
 * layout, the camera PreviewView and a bindable click callback. Every static bind and inflate
 * overload ends in ViewDataBinding's bind or inflateInternal with R.layout.fragment_capture, and
 * DataBindingUtil's default component is used when the caller passes none. The concrete subclass
 * supplies setClick, which schedules the callback to be pushed into the scan layout.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.qrcode.callback.ICameraClickCallback;

public abstract class FragmentCaptureBinding extends ViewDataBinding {
  /**
   * Binding of the included scan layout; the implementation's executeBindings feeds mClick into
   * its click variable.
   */
  @NonNull
  public final ViewScanLayoutBinding scanLayout;

  @NonNull
  public final PreviewView viewFinder;

  /**
   * Read by getClick and forwarded to scanLayout. Write it through setClick so the dirty bit is
   * set and a rebind is scheduled; assigning the field alone schedules nothing.
   */
  @Bindable
  public ICameraClickCallback mClick;

  /**
   * _localFieldCount is the number of observable slots the base class tracks; the implementation
   * passes 1.
   */
  public FragmentCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewScanLayoutBinding scanLayout, PreviewView viewFinder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scanLayout = scanLayout;
    this.viewFinder = viewFinder;
  }

  public abstract void setClick(@Nullable ICameraClickCallback click);

  @Nullable
  public ICameraClickCallback getClick() {
    return mClick;
  }

  /**
   * The view must be the root of an inflated fragment_capture, and the cast assumes the returned
   * binding is of this type.
   */
  public static FragmentCaptureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCaptureBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCaptureBinding)bind(component, view, R.layout.fragment_capture);
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_capture into root, attaching it only when
    // attachToRoot is true, and creates the binding for the new view.
    return (FragmentCaptureBinding)inflateInternal(inflater, R.layout.fragment_capture, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is left detached.
    return (FragmentCaptureBinding)inflateInternal(inflater, R.layout.fragment_capture, null, false, component);
  }
}
