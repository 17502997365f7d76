/*
 * Declares the binding for the express list layout. It keeps final references to the layout's
 * views and holds the bar callback and list view model as bindable variables. It also offers
 * static factories that inflate or bind the activity_f_express_list layout. The setters are
 * abstract, so storing a variable and scheduling the view update belong to the subclass, while the
 * getters just return the stored fields. The short inflate and bind overloads pass
 * DataBindingUtil's default component to the component-taking versions, which do the work.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFExpressListBinding extends ViewDataBinding {

    /**
     * A nested binding for an included layout, not a plain view, so the included layout's
     * variables and pending bindings are reached through it.
     */
    @NonNull
    public final com.hihonor.express.databinding.ViewCustomExpressActionBarBinding customActionBar;
    @NonNull
    public final com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern expressListBaseBlur;
    @NonNull
    public final com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer expressListBottomBlur;
    @NonNull
    public final android.widget.LinearLayout expressListHead;
    @NonNull
    public final android.widget.LinearLayout llExpressList;
    @NonNull
    public final com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView relativeSearch;
    @NonNull
    public final com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView rvExpressList;
    @NonNull
    public final android.widget.RelativeLayout searchLayout;

    /**
     * Starts as null and is written by setBar.
     */
    @Bindable
    public com.hihonor.express.interfaces.IActionBarCallback mBar;
    /**
     * Starts as null and is written by setViewModel.
     */
    @Bindable
    public com.hihonor.express.presentation.viewmodel.ExpressListViewModel mViewModel;

    /**
     * _localFieldCount is how many observable slots the subclass uses. The view arguments come
     * already cast from the array built by mapBindings.
     */
    public ActivityFExpressListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.hihonor.express.databinding.ViewCustomExpressActionBarBinding customActionBar
        , com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern expressListBaseBlur
        , com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer expressListBottomBlur
        , android.widget.LinearLayout expressListHead
        , android.widget.LinearLayout llExpressList
        , com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView relativeSearch
        , com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView rvExpressList
        , android.widget.RelativeLayout searchLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customActionBar = customActionBar;
        this.expressListBaseBlur = expressListBaseBlur;
        this.expressListBottomBlur = expressListBottomBlur;
        this.expressListHead = expressListHead;
        this.llExpressList = llExpressList;
        this.relativeSearch = relativeSearch;
        this.rvExpressList = rvExpressList;
        this.searchLayout = searchLayout;
    }

    /**
     * Abstract: the implementation stores the value and requests a rebind.
     */
    public abstract void setBar(@Nullable com.hihonor.express.interfaces.IActionBarCallback bar);
    @Nullable
    public com.hihonor.express.interfaces.IActionBarCallback getBar() {
        return mBar;
    }

    public abstract void setViewModel(@Nullable com.hihonor.express.presentation.viewmodel.ExpressListViewModel viewModel);
    @Nullable
    public com.hihonor.express.presentation.viewmodel.ExpressListViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityFExpressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, which is null unless
        // one was set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFExpressListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFExpressListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFExpressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the layout resource is activity_f_express_list. attachToRoot
        // decides whether the inflated view is added to root.
        return (ActivityFExpressListBinding) ViewDataBinding.inflateInternal(inflater, com.hihonor.express.R.layout.activity_f_express_list, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ActivityFExpressListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself.
        return (ActivityFExpressListBinding) ViewDataBinding.inflateInternal(inflater, com.hihonor.express.R.layout.activity_f_express_list, null, false, component);
    }
    @Deprecated
    public static ActivityFExpressListBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to an already inflated view of this layout instead of inflating a new one.
        return (ActivityFExpressListBinding) ViewDataBinding.bind(component, view, com.hihonor.express.R.layout.activity_f_express_list);
    }
}
