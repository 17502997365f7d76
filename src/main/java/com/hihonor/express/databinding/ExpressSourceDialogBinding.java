/*
 * Exposes the express_source_dialog layout's recycler view and its root relative layout as public
 * final fields, with no binding variables. The static inflate and bind overloads funnel into
 * ViewDataBinding.inflateInternal or the inherited bind for that layout. The short forms use
 * DataBindingUtil's default component, and each casts the result to this type.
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
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

public abstract class ExpressSourceDialogBinding extends ViewDataBinding {

    @NonNull
    public final HwRecyclerView expressSourceDialog;
    /**
     * In the subclass this field holds the layout's root view itself.
     */
    @NonNull
    public final RelativeLayout rlMyPhoneItem;

    /**
     * _localFieldCount is the number of observable fields the base class tracks. The views come in
     * already cast.
     */
    public ExpressSourceDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount, HwRecyclerView expressSourceDialog,
            RelativeLayout rlMyPhoneItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expressSourceDialog = expressSourceDialog;
        this.rlMyPhoneItem = rlMyPhoneItem;
    }

    @NonNull
    public static ExpressSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters. With true, the view is
        // added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpressSourceDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ExpressSourceDialogBinding bind(@NonNull View view) {
        // Wraps an existing view tree instead of inflating.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ExpressSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ExpressSourceDialogBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.express_source_dialog, root, attachToRoot,
                        bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ExpressSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (ExpressSourceDialogBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.express_source_dialog, null, false,
                        bindingComponent);
    }

    @Deprecated
    public static ExpressSourceDialogBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The inherited three-argument bind, not a recursive call.
        return (ExpressSourceDialogBinding) bind(bindingComponent, view,
                R.layout.express_source_dialog);
    }
}
