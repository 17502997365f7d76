/*
 * Declares the views of the activity_unbind_phone layout as public final fields, plus the bindable
 * UnbindPhoneViewModel variable. How the model is applied is left to a subclass through
 * setUnbindViewModel. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or the inherited bind with R.layout.activity_unbind_phone. The
 * shorter forms supply DataBindingUtil's default component, and each factory casts the library's
 * result to this type.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.viewmodel.UnbindPhoneViewModel;
import com.hihonor.express.ui.ExpressContainer;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ActivityUnbindPhoneBinding extends ViewDataBinding {

    @NonNull
    public final HwImageView ivUnbindImage;
    @NonNull
    public final RelativeLayout rlUnbindPhone;
    @NonNull
    public final HwButton btnUnbind;
    @NonNull
    public final ExpressContainer activityUnbindToolbar;
    @NonNull
    public final HwTextView tvUnbindContext;
    @NonNull
    public final HwScrollView expressSendScroll;
    @NonNull
    public final HwTextView tvUnbindPhone;
    @NonNull
    public final RelativeLayout unbindRoot;

    /**
     * Holds the model last set. Subclasses write it in setUnbindViewModel, and getUnbindViewModel
     * only reads it.
     */
    @Bindable
    public UnbindPhoneViewModel mUnbindViewModel;

    /**
     * The views arrive already located and cast by the subclass. _localFieldCount tells the base
     * class how many observable fields it tracks.
     */
    public ActivityUnbindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ExpressContainer activityUnbindToolbar, HwButton btnUnbind,
            HwScrollView expressSendScroll,
            HwImageView ivUnbindImage, RelativeLayout rlUnbindPhone, HwTextView tvUnbindContext,
            HwTextView tvUnbindPhone, RelativeLayout unbindRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityUnbindToolbar = activityUnbindToolbar;
        this.btnUnbind = btnUnbind;
        this.expressSendScroll = expressSendScroll;
        this.ivUnbindImage = ivUnbindImage;
        this.rlUnbindPhone = rlUnbindPhone;
        this.tvUnbindContext = tvUnbindContext;
        this.tvUnbindPhone = tvUnbindPhone;
        this.unbindRoot = unbindRoot;
    }

    /**
     * Implementations store the model in mUnbindViewModel and schedule a rebind. Null is accepted.
     */
    public abstract void setUnbindViewModel(@Nullable UnbindPhoneViewModel unbindViewModel);

    @Nullable
    public UnbindPhoneViewModel getUnbindViewModel() {
        return mUnbindViewModel;
    }

    @NonNull
    public static ActivityUnbindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root. With false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUnbindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUnbindPhoneBinding bind(@NonNull View view) {
        // Wraps an existing view tree inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityUnbindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityUnbindPhoneBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_unbind_phone, root, attachToRoot,
                        bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActivityUnbindPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (ActivityUnbindPhoneBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_unbind_phone, null, false,
                        bindingComponent);
    }

    @Deprecated
    public static ActivityUnbindPhoneBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Calls the inherited three-argument static ViewDataBinding.bind, not the two-argument
        // overload above, so it does not recurse.
        return (ActivityUnbindPhoneBinding) bind(bindingComponent, view,
                R.layout.activity_unbind_phone);
    }
}
