/*
 * Declares the view references and bindable variables of the express action bar layout, along with
 * the static entry points that create a binding for it. The inflate and bind overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those
 * overloads hand the view_custom_express_action_bar layout to inflateInternal or
 * ViewDataBinding.bind. Subclasses receive the resolved views through the constructor and
 * implement setBar and setView to decide how each variable change reaches the views.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.interfaces.IActionBarCallback;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ViewCustomExpressActionBarBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView customActionAbout;
    @NonNull
    public final HwImageView customActionBackIcon;
    @NonNull
    public final ConstraintLayout customActionBar;
    @NonNull
    public final LinearLayout customActionTitle;
    @NonNull
    public final HwTextView scanTitle;
    /**
     * Action bar callback that the subclass reads when binding; getBar returns it, and it is null
     * until set.
     */
    @Bindable
    public IActionBarCallback mBar;
    /**
     * View variable stored by setView and returned by getView.
     */
    @Bindable
    public View mView;

    /**
     * The views arrive already resolved, so their fields can be final. _localFieldCount tells the
     * base class how many observable fields the subclass tracks.
     */
    public ViewCustomExpressActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        HwImageView customActionAbout, HwImageView customActionBackIcon, ConstraintLayout customActionBar,
        LinearLayout customActionTitle, HwTextView scanTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customActionAbout = customActionAbout;
        this.customActionBackIcon = customActionBackIcon;
        this.customActionBar = customActionBar;
        this.customActionTitle = customActionTitle;
        this.scanTitle = scanTitle;
    }

    /**
     * Implemented by the subclass, which stores the value in mBar and decides whether a rebind
     * follows.
     */
    public abstract void setBar(@Nullable IActionBarCallback bar);

    @Nullable
    public IActionBarCallback getBar() {
        return mBar;
    }

    @Nullable
    public View getView() {
        return mView;
    }

    @NonNull
    public static ViewCustomExpressActionBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Uses the process-wide default component, which is null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewCustomExpressActionBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the caller must add
        // the returned root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_custom_express_action_bar
                , root, attachToRoot, bindingComponent
        );
    }

    @NonNull
    public static ViewCustomExpressActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setView(@Nullable View view);

    @Deprecated
    @NonNull
    public static ViewCustomExpressActionBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent, so no container layout parameters apply to the root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_custom_express_action_bar
                , null, false, bindingComponent
        );
    }

    public static ViewCustomExpressActionBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewCustomExpressActionBarBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // ViewDataBinding.bind creates the binding registered for this layout id, and the cast
        // matches that class.
        return (ViewCustomExpressActionBarBinding) ViewDataBinding.bind(bindingComponent, view
                , R.layout.view_custom_express_action_bar
        );
    }
}
