/*
 * Declares the typed view holder for the banner item layout. It holds three public final
 * references: the indicator, the constraint root and the snapping recycler view. The concrete
 * subclass fills them once and they are never reassigned. Every static bind and inflate overload
 * resolves the same layout resource through ViewDataBinding. The overloads without a component
 * argument pass DataBindingUtil's default component to the deprecated ones, which do the work.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.adapter.banner.ExpressListBannerIndicator;
import com.hihonor.express.presentation.ui.view.recycleview.SlideSnapRecycleView;

public abstract class ItemFExpressListBannerBinding extends ViewDataBinding {
  @NonNull
  public final ExpressListBannerIndicator bannerIndicator;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final SlideSnapRecycleView bannerRecyclerView;

  /**
   * The concrete subclass calls this after it has located each view. _localFieldCount goes
   * straight to ViewDataBinding as the number of observable slots to track.
   */
  public ItemFExpressListBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpressListBannerIndicator bannerIndicator, ConstraintLayout bannerLayout,
      SlideSnapRecycleView bannerRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerIndicator = bannerIndicator;
    this.bannerLayout = bannerLayout;
    this.bannerRecyclerView = bannerRecyclerView;
  }

  /**
   * Attaches a binding to a view already inflated from this layout, using the default binding
   * component.
   */
  public static ItemFExpressListBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFExpressListBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFExpressListBannerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from item_f_express_list_banner, the layout
    // id this lookup uses.
    return (ItemFExpressListBannerBinding) ViewDataBinding.bind(component, view, R.layout.item_f_express_list_banner);
  }

  @Deprecated
  @NonNull
  public static ItemFExpressListBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFExpressListBannerBinding>inflateInternal(inflater, R.layout.item_f_express_list_banner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFExpressListBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFExpressListBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFExpressListBannerBinding>inflateInternal(inflater, R.layout.item_f_express_list_banner, null, false, component);
  }
}
