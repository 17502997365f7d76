/*
 * Declares the binding for the express search layout. It keeps final references to the toolbar,
 * blur containers, history and recommendation views, result list and tip text, and holds a click
 * listener and a search view model as bindable variables. The setters are abstract, so storing a
 * variable and updating views belong to the subclass, while the getters return the stored fields.
 * Static inflate and bind methods resolve to the activity_f_express_search layout. The short
 * overloads pass DataBindingUtil's default component on to the longer ones, which do the inflating
 * or binding.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFExpressSearchBinding extends ViewDataBinding {

    @NonNull
    public final com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern expressSearchBaseBlur;
    @NonNull
    public final com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer expressSearchBottomBlur;
    @NonNull
    public final android.widget.LinearLayout expressSearchHead;
    /**
     * A custom container type from the express ui package, held here as a plain view reference.
     */
    @NonNull
    public final com.hihonor.express.ui.ExpressContainer expressSearchToolbar;
    /**
     * A custom line-wrapping layout; the binding only holds the reference.
     */
    @NonNull
    public final com.hihonor.express.presentation.ui.view.AutoNextLineLinearLayout recommendList;
    @NonNull
    public final com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView rvExpressList;
    @NonNull
    public final android.widget.RelativeLayout searchArrowDownIcon;
    @NonNull
    public final android.widget.LinearLayout searchDefaultContainer;
    @NonNull
    public final android.widget.RelativeLayout searchDeleteIcon;
    @NonNull
    public final com.hihonor.uikit.phone.hwtextview.widget.HwTextView searchHistoryTitle;
    @NonNull
    public final android.widget.RelativeLayout searchHistoryTitleRl;
    @NonNull
    public final com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvSearchTips;

    /**
     * Starts as null and is written by setClickListener.
     */
    @Bindable
    public android.view.View.OnClickListener mClickListener;
    /**
     * Starts as null and is written by setViewModel.
     */
    @Bindable
    public com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel mViewModel;

    /**
     * Stores each view as passed. _localFieldCount goes to ViewDataBinding to size its observable
     * slots.
     */
    public ActivityFExpressSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern expressSearchBaseBlur
        , com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer expressSearchBottomBlur
        , android.widget.LinearLayout expressSearchHead
        , com.hihonor.express.ui.ExpressContainer expressSearchToolbar
        , com.hihonor.express.presentation.ui.view.AutoNextLineLinearLayout recommendList
        , com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView rvExpressList
        , android.widget.RelativeLayout searchArrowDownIcon
        , android.widget.LinearLayout searchDefaultContainer
        , android.widget.RelativeLayout searchDeleteIcon
        , com.hihonor.uikit.phone.hwtextview.widget.HwTextView searchHistoryTitle
        , android.widget.RelativeLayout searchHistoryTitleRl
        , com.hihonor.uikit.phone.hwtextview.widget.HwTextView tvSearchTips
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expressSearchBaseBlur = expressSearchBaseBlur;
        this.expressSearchBottomBlur = expressSearchBottomBlur;
        this.expressSearchHead = expressSearchHead;
        this.expressSearchToolbar = expressSearchToolbar;
        this.recommendList = recommendList;
        this.rvExpressList = rvExpressList;
        this.searchArrowDownIcon = searchArrowDownIcon;
        this.searchDefaultContainer = searchDefaultContainer;
        this.searchDeleteIcon = searchDeleteIcon;
        this.searchHistoryTitle = searchHistoryTitle;
        this.searchHistoryTitleRl = searchHistoryTitleRl;
        this.tvSearchTips = tvSearchTips;
    }

    /**
     * Abstract. getClickListener returns whatever was last stored in mClickListener, which may be
     * null.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Abstract. getViewModel returns the stored field, null until a view model is set.
     */
    public abstract void setViewModel(@Nullable com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel viewModel);
    @Nullable
    public com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityFExpressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null unless one was set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFExpressSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFExpressSearchBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityFExpressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the layout id being activity_f_express_search, whose binding is an
        // instance of this type.
        return (ActivityFExpressSearchBinding) ViewDataBinding.inflateInternal(inflater, com.hihonor.express.R.layout.activity_f_express_search, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ActivityFExpressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching: layout params from a parent are not applied, and the caller
        // must add the root view.
        return (ActivityFExpressSearchBinding) ViewDataBinding.inflateInternal(inflater, com.hihonor.express.R.layout.activity_f_express_search, null, false, component);
    }
    @Deprecated
    public static ActivityFExpressSearchBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an already inflated view; the view must come from this layout for the cast to
        // hold.
        return (ActivityFExpressSearchBinding) ViewDataBinding.bind(component, view, com.hihonor.express.R.layout.activity_f_express_search);
    }
}
