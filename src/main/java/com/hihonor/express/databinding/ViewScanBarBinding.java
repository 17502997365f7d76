/*
 * Declares the scan bar layout's binding: the back and select-picture icons, the bar and title
 * views, the bindable ICaptureBarClickCallback, and static factories for the view_scan_bar layout.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads, which inflate or bind through ViewDataBinding. A subclass supplies
 * setClick and passes the resolved views to the constructor.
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
import com.hihonor.express.qrcode.callback.ICaptureBarClickCallback;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ViewScanBarBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView captureBack;
    @NonNull
    public final LinearLayout scanBar;
    @NonNull
    public final HwTextView scanTitle;
    @NonNull
    public final HwImageView selectPic;
    /**
     * Click callback for the bar; getClick returns it, and it is null until set.
     */
    @Bindable
    public ICaptureBarClickCallback mClick;

    /**
     * The views are resolved before this runs, which lets their fields be final.
     */
    public ViewScanBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        HwImageView captureBack, LinearLayout scanBar, HwTextView scanTitle,
        HwImageView selectPic) {
        super(_bindingComponent, _root, _localFieldCount);
        this.captureBack = captureBack;
        this.scanBar = scanBar;
        this.scanTitle = scanTitle;
        this.selectPic = selectPic;
    }

    /**
     * Abstract so the subclass decides how a new callback reaches the views.
     */
    public abstract void setClick(@Nullable ICaptureBarClickCallback Click);

    @Nullable
    public ICaptureBarClickCallback getClick() {
        return mClick;
    }

    public static ViewScanBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewScanBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Uses the default component, which is null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewScanBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // returned root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_scan_bar, root, attachToRoot
                , bindingComponent
        );
    }

    @NonNull
    public static ViewScanBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewScanBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Inflates with no parent, so no container layout parameters apply to the root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_scan_bar, null, false
                , bindingComponent
        );
    }

    @Deprecated
    public static ViewScanBarBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind creates the binding registered for view_scan_bar, and the cast
        // matches that class.
        return (ViewScanBarBinding) ViewDataBinding.bind(bindingComponent, view
                , R.layout.view_scan_bar
        );
    }
}
