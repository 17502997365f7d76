/*
 * Declares the binding type for the express send layout. It exposes public view fields for the
 * banner, the included action bar binding, the blur containers, the scroll view, the loading view
 * and the recycler, plus the bar callback and ExpressSendViewModel variables. The static inflate
 * and bind factories pass this layout resource to ViewDataBinding, which returns a concrete
 * binding. setBar and setViewModel stay abstract so the subclass can mark dirty state whenever a
 * variable changes.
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
import com.hihonor.express.interfaces.IActionBarCallback;
import com.hihonor.express.presentation.ui.view.banner.BannerLayout;
import com.hihonor.express.presentation.viewmodel.ExpressSendViewModel;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.intelligent.NoticeView;

public abstract class ActivityFExpressSendBinding extends ViewDataBinding {
    @NonNull
    public final BannerLayout blExpressBanner;
    /**
     * This is the binding of the included action bar layout, not a view; its root sits inside
     * expressSendHead.
     */
    @NonNull
    public final ViewCustomExpressActionBarBinding customActionBar;
    @NonNull
    public final HnBlurBasePattern expressSendBaseBlur;
    @NonNull
    public final HnBlurBottomContainer expressSendBottomBlur;
    @NonNull
    public final LinearLayout expressSendHead;
    @NonNull
    public final HwScrollView expressSendScroll;
    @NonNull
    public final LinearLayout llSendRoot;
    @NonNull
    public final NoticeView nvLoadingView;
    @NonNull
    public final HwRecyclerView rvExpressSend;
    /**
     * Bindable variables that the subclass's executeBindings reads; both stay null until their
     * setter runs, and the getters return the held reference.
     */
    @Bindable
    public IActionBarCallback mBar;
    @Bindable
    public ExpressSendViewModel mViewModel;

    /**
     * _localFieldCount sets the size of the table the base class uses to track observables
     * registered by id.
     */
    public ActivityFExpressSendBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BannerLayout blExpressBanner, ViewCustomExpressActionBarBinding customActionBar
        , HnBlurBasePattern expressSendBaseBlur, HnBlurBottomContainer expressSendBottomBlur
        , LinearLayout expressSendHead, HwScrollView expressSendScroll, LinearLayout llSendRoot
        , NoticeView nvLoadingView, HwRecyclerView rvExpressSend) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blExpressBanner = blExpressBanner;
        this.customActionBar = customActionBar;
        this.expressSendBaseBlur = expressSendBaseBlur;
        this.expressSendBottomBlur = expressSendBottomBlur;
        this.expressSendHead = expressSendHead;
        this.expressSendScroll = expressSendScroll;
        this.llSendRoot = llSendRoot;
        this.nvLoadingView = nvLoadingView;
        this.rvExpressSend = rvExpressSend;
    }

    public abstract void setBar(@Nullable IActionBarCallback Bar);
    @Nullable
    public IActionBarCallback getBar() {
        return mBar;
    }

    public abstract void setViewModel(@Nullable ExpressSendViewModel ViewModel);
    @Nullable
    public ExpressSendViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates with the default component; attachToRoot decides whether the new root is added to
     * root or only takes its layout params from it.
     */
    @NonNull
    public static ActivityFExpressSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityFExpressSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityFExpressSendBinding>inflateInternal(inflater, R.layout.activity_f_express_send, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the new root is not attached to any container.
     */
    @NonNull
    public static ActivityFExpressSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityFExpressSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityFExpressSendBinding>inflateInternal(inflater, R.layout.activity_f_express_send, null, false, component);
    }
    /**
     * Wraps a view that is already inflated; the cast expects that view's layout to be
     * activity_f_express_send.
     */
    public static ActivityFExpressSendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityFExpressSendBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityFExpressSendBinding) ViewDataBinding.bind(component, view, R.layout.activity_f_express_send);
    }
}
