/*
 * Gives typed access to fifteen views of the activity_bind_phone layout, plus one bindable
 * BindPhoneViewModel slot. The views are the phone and verification inputs, their error-tip
 * wrappers, the buttons, the toolbar container, the scroll view and the card list. Callers get an
 * instance from an inflate overload, which builds the layout, or a bind overload, which wraps a
 * view that is already inflated. Both paths end in ViewDataBinding helpers with
 * R.layout.activity_bind_phone. The concrete subclass passes the views to the constructor and
 * implements setBindViewModel, so getBindViewModel only returns what that setter last stored.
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
import com.hihonor.express.presentation.viewmodel.BindPhoneViewModel;
import com.hihonor.express.ui.ExpressContainer;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText;
import com.hihonor.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ActivityBindPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ExpressContainer activityBindToolbar;

  @NonNull
  public final HwButton btnGetVerification;

  @NonNull
  public final HwTextView btnQuickBindList;

  @NonNull
  public final HwButton btnVerificationBindPhone;

  @NonNull
  public final HwButton btnVerificationError;

  @NonNull
  public final HwEditText edBindPhone;

  @NonNull
  public final HwEditText edVerification;

  @NonNull
  public final HnListCardLayout expressCardList;

  @NonNull
  public final FrameLayout expressFlPhone;

  @NonNull
  public final HwColumnRelativeLayout expressRlPhoneTitle;

  @NonNull
  public final HwScrollView expressSendScroll;

  @NonNull
  public final HwImageView ivQuickBindList;

  @NonNull
  public final HwErrorTipTextLayout tlPhoneNum;

  @NonNull
  public final HwErrorTipTextLayout tlVerification;

  @NonNull
  public final HwTextView tvQuickBindContext;

  /**
   * May be null and is written only through setBindViewModel; the concrete binding reads it when a
   * click arrives, and a null value makes that click do nothing.
   */
  @Bindable
  public BindPhoneViewModel mBindViewModel;

  /**
   * The subclass resolves each view from the inflated layout and hands it in here, where it is
   * stored once in a final field. _localFieldCount goes unchanged to ViewDataBinding and tells it
   * how many observable fields the subclass tracks.
   */
  public ActivityBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpressContainer activityBindToolbar, HwButton btnGetVerification,
      HwTextView btnQuickBindList, HwButton btnVerificationBindPhone, HwButton btnVerificationError,
      HwEditText edBindPhone, HwEditText edVerification, HnListCardLayout expressCardList,
      FrameLayout expressFlPhone, HwColumnRelativeLayout expressRlPhoneTitle,
      HwScrollView expressSendScroll, HwImageView ivQuickBindList, HwErrorTipTextLayout tlPhoneNum,
      HwErrorTipTextLayout tlVerification, HwTextView tvQuickBindContext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityBindToolbar = activityBindToolbar;
    this.btnGetVerification = btnGetVerification;
    this.btnQuickBindList = btnQuickBindList;
    this.btnVerificationBindPhone = btnVerificationBindPhone;
    this.btnVerificationError = btnVerificationError;
    this.edBindPhone = edBindPhone;
    this.edVerification = edVerification;
    this.expressCardList = expressCardList;
    this.expressFlPhone = expressFlPhone;
    this.expressRlPhoneTitle = expressRlPhoneTitle;
    this.expressSendScroll = expressSendScroll;
    this.ivQuickBindList = ivQuickBindList;
    this.tlPhoneNum = tlPhoneNum;
    this.tlVerification = tlVerification;
    this.tvQuickBindContext = tvQuickBindContext;
  }

  /**
   * Abstract: the concrete binding stores the model, marks it dirty and schedules a rebind.
   */
  public abstract void setBindViewModel(@Nullable BindPhoneViewModel bindViewModel);

  @Nullable
  public BindPhoneViewModel getBindViewModel() {
    return mBindViewModel;
  }

  /**
   * Same as inflating with a null parent and attachToRoot false under the default component, so
   * the root view comes back detached.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated root is also added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit binding component; the non-deprecated forms pass
   * DataBindingUtil.getDefaultComponent() instead.
   */
  @NonNull
  @Deprecated
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_bind_phone instead of inflating a new one; the
   * library result is cast to this type.
   */
  public static ActivityBindPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBindPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBindPhoneBinding)bind(component, view, R.layout.activity_bind_phone);
  }
}
