/*
 * Gives typed access to the ten views of the activity_quick_bind_phone layout and holds one
 * bindable variable, a QuickBindPhoneViewModel. The static inflate and bind methods go through
 * ViewDataBinding, which builds the concrete subclass. That subclass hands each located view to
 * the constructor, which stores it in a final field, and it implements the abstract setter.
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
import com.hihonor.express.presentation.viewmodel.QuickBindPhoneViewModel;
import com.hihonor.express.ui.ExpressContainer;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.intelligent.NoticeView;

public abstract class ActivityQuickBindPhoneBinding extends ViewDataBinding {
    @NonNull
    public final HwButton btnQuickBindPhone;

    @NonNull
    public final HwImageView ivQuickBindImage;

    @NonNull
    public final HwTextView tvQuickBindPhone;

    @NonNull
    public final HwColumnLinearLayout llQuickBindView;

    @NonNull
    public final HwTextView tvQuickBindContext;

    @NonNull
    public final HwScrollView expressSendScroll;

    @NonNull
    public final HwTextView tvBindOtherPhone;

    @NonNull
    public final RelativeLayout rlQuickBind;

    /**
     * Typed as ExpressContainer and held as a view, not as a nested binding.
     */
    @NonNull
    public final ExpressContainer activityQuickBindToolbar;

    @NonNull
    public final NoticeView nvQuickBind;

    /**
     * Null until setQuickBindViewModel runs; the getter returns it unchanged.
     */
    @Bindable
    public QuickBindPhoneViewModel mQuickBindViewModel;

    /**
     * Parameters come in alphabetical order, not field order, and the subclass must pass views in
     * this sequence. Swapping two of the HwTextView arguments would compile but attach the wrong
     * view to a field.
     */
    public ActivityQuickBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount, ExpressContainer activityQuickBindToolbar, HwButton btnQuickBindPhone, HwScrollView expressSendScroll, HwImageView ivQuickBindImage, HwColumnLinearLayout llQuickBindView, NoticeView nvQuickBind, RelativeLayout rlQuickBind, HwTextView tvBindOtherPhone, HwTextView tvQuickBindContext, HwTextView tvQuickBindPhone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityQuickBindToolbar = activityQuickBindToolbar;
        this.btnQuickBindPhone = btnQuickBindPhone;
        this.expressSendScroll = expressSendScroll;
        this.ivQuickBindImage = ivQuickBindImage;
        this.llQuickBindView = llQuickBindView;
        this.nvQuickBind = nvQuickBind;
        this.rlQuickBind = rlQuickBind;
        this.tvBindOtherPhone = tvBindOtherPhone;
        this.tvQuickBindContext = tvQuickBindContext;
        this.tvQuickBindPhone = tvQuickBindPhone;
    }

    /**
     * The subclass decides how a new value reaches the views; the annotation allows null.
     */
    public abstract void setQuickBindViewModel(@Nullable QuickBindPhoneViewModel quickBindViewModel);

    @Nullable
    public QuickBindPhoneViewModel getQuickBindViewModel() {
        return mQuickBindViewModel;
    }

    @NonNull
    public static ActivityQuickBindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityQuickBindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_quick_bind_phone, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityQuickBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityQuickBindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityQuickBindPhoneBinding>inflateInternal(inflater, R.layout.activity_quick_bind_phone, null, false, component);
    }

    /**
     * Expects view to be the root of an already inflated activity_quick_bind_phone layout.
     */
    public static ActivityQuickBindPhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityQuickBindPhoneBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the layout id resolves to this binding type.
        return (ActivityQuickBindPhoneBinding)bind(component, view, R.layout.activity_quick_bind_phone);
    }
}
