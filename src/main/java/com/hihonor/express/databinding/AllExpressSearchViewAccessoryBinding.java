/*
 * Exposes the four views of the all_express_search_view_accessory layout (an edit text, a relative
 * layout and two images) as public final fields, with no binding variables. The static inflate and
 * bind overloads resolve to ViewDataBinding.inflateInternal or the inherited bind with that layout
 * id. The shorter overloads fill in DataBindingUtil's default component, and each casts the result
 * to this type.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText;

public abstract class AllExpressSearchViewAccessoryBinding extends ViewDataBinding {

    @NonNull
    public final HwEditText etSearchInput;
    @NonNull
    public final RelativeLayout rlSearchView;
    @NonNull
    public final HwImageView searchViewSv;
    @NonNull
    public final HwImageView svSearchDel;

    /**
     * The views are passed in already found and cast by the subclass constructor; nothing here
     * looks them up.
     */
    public AllExpressSearchViewAccessoryBinding(Object _bindingComponent, View _root,
            int _localFieldCount, HwEditText etSearchInput,
            RelativeLayout rlSearchView, HwImageView searchViewSv,
            HwImageView svSearchDel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearchInput = etSearchInput;
        this.rlSearchView = rlSearchView;
        this.searchViewSv = searchViewSv;
        this.svSearchDel = svSearchDel;
    }

    @NonNull
    public static AllExpressSearchViewAccessoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component. With attachToRoot false, root only provides
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AllExpressSearchViewAccessoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AllExpressSearchViewAccessoryBinding bind(@NonNull View view) {
        // Wraps an existing view tree of this layout instead of inflating.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AllExpressSearchViewAccessoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AllExpressSearchViewAccessoryBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.all_express_search_view_accessory, root,
                        attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static AllExpressSearchViewAccessoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (AllExpressSearchViewAccessoryBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.all_express_search_view_accessory, null, false,
                        bindingComponent);
    }

    @Deprecated
    public static AllExpressSearchViewAccessoryBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The inherited three-argument static bind, so there is no recursion into the overload
        // above.
        return (AllExpressSearchViewAccessoryBinding) bind(bindingComponent, view,
                R.layout.all_express_search_view_accessory);
    }
}
