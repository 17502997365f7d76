/*
 * Gives typed access to seven views of the activity_f_express_detail layout, among them an
 * HwRecyclerView, a NoticeView and a RoundImageView, plus one bindable ExpressDetailViewModel.
 * Callers get an instance from inflate, which builds the layout, or from bind, which wraps a view
 * already inflated. Every overload ends in ViewDataBinding with
 * R.layout.activity_f_express_detail. The concrete subclass passes in the views and implements
 * setViewModel, and getViewModel only returns the last value stored.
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
import com.hihonor.express.presentation.ui.view.RoundImageView;
import com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel;
import com.hihonor.express.ui.ExpressContainer;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.hihonor.intelligent.NoticeView;

public abstract class ActivityFExpressDetailBinding extends ViewDataBinding {
  @NonNull
  public final HwColumnRelativeLayout ccllTitleTopView;

  @NonNull
  public final HnListCardLayout expressDetailHn;

  @NonNull
  public final ExpressContainer expressDetailToolbar;

  @NonNull
  public final LinearLayout llDetailView;

  @NonNull
  public final NoticeView nvLoadingView;

  @NonNull
  public final RoundImageView rivPrdImage;

  @NonNull
  public final HwRecyclerView rvExpressDetail;

  /**
   * May be null; only setViewModel writes it, and getViewModel returns it as is.
   */
  @Bindable
  public ExpressDetailViewModel mViewModel;

  /**
   * Each view field is final and set once here from what the subclass resolved; _localFieldCount
   * goes straight to ViewDataBinding.
   */
  public ActivityFExpressDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HwColumnRelativeLayout ccllTitleTopView,
      HnListCardLayout expressDetailHn, ExpressContainer expressDetailToolbar,
      LinearLayout llDetailView, NoticeView nvLoadingView, RoundImageView rivPrdImage,
      HwRecyclerView rvExpressDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ccllTitleTopView = ccllTitleTopView;
    this.expressDetailHn = expressDetailHn;
    this.expressDetailToolbar = expressDetailToolbar;
    this.llDetailView = llDetailView;
    this.nvLoadingView = nvLoadingView;
    this.rivPrdImage = rivPrdImage;
    this.rvExpressDetail = rvExpressDetail;
  }

  /**
   * Abstract: the concrete binding decides how a new model reaches the views.
   */
  public abstract void setViewModel(@Nullable ExpressDetailViewModel viewModel);

  @Nullable
  public ExpressDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same as inflating with a null parent and attachToRoot false under the default component, so
   * the root view comes back unattached.
   */
  @NonNull
  public static ActivityFExpressDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static ActivityFExpressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit component; the other overloads pass
   * DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static ActivityFExpressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFExpressDetailBinding>inflateInternal(inflater, R.layout.activity_f_express_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityFExpressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFExpressDetailBinding>inflateInternal(inflater, R.layout.activity_f_express_detail, null, false, component);
  }

  /**
   * Wraps an existing view inflated from this layout instead of inflating again; the library
   * result is cast to this type.
   */
  public static ActivityFExpressDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFExpressDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFExpressDetailBinding)bind(component, view, R.layout.activity_f_express_detail);
  }
}
