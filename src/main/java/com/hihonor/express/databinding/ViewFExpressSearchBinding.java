/*
 * Declares the express search layout's binding: the scan icon and search view references, the
 * bindable ExpressSearchViewModel, and static factories. Each factory without a component argument
 * passes DataBindingUtil.getDefaultComponent() to its deprecated overload. That overload inflates
 * or binds the view_f_express_search layout through ViewDataBinding. The concrete subclass
 * supplies setViewModel and the view instances.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.view.searchview.view.SearchView;
import com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

public abstract class ViewFExpressSearchBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView expressSearchScan;
    @NonNull
    public final SearchView relativeSearch;
    /**
     * Holds the view model set through setViewModel; getViewModel returns it, and it is null until
     * set.
     */
    @Bindable
    public ExpressSearchViewModel mViewModel;

    /**
     * The two views arrive already resolved from the layout, so their fields can be final.
     */
    public ViewFExpressSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        HwImageView expressSearchScan, SearchView relativeSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expressSearchScan = expressSearchScan;
        this.relativeSearch = relativeSearch;
    }

    /**
     * Abstract so the subclass decides whether a change marks the binding dirty.
     */
    public abstract void setViewModel(@Nullable ExpressSearchViewModel viewModel);

    @Nullable
    public ExpressSearchViewModel getViewModel() {
        return mViewModel;
    }

    public static ViewFExpressSearchBinding bind(@NonNull View view) {
        // Uses the default component, which is null when none was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewFExpressSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewFExpressSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // returned root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_f_express_search
                , root, attachToRoot, bindingComponent
        );
    }

    @Deprecated
    public static ViewFExpressSearchBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // ViewDataBinding.bind creates the binding registered for this layout id, and the cast
        // matches that class.
        return (ViewFExpressSearchBinding) ViewDataBinding.bind(bindingComponent, view
                , R.layout.view_f_express_search
        );
    }

    @NonNull
    public static ViewFExpressSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewFExpressSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent, so no container layout parameters apply to the root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_f_express_search
                , null, false, bindingComponent
        );
    }
}
