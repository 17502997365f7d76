/*
 * Declares the view handles and the bindable click callback for the view_scan_layout layout, and
 * leaves setClick to a subclass. The static inflate and bind methods route to the library's
 * inflateInternal or bind with R.layout.view_scan_layout, use DataBindingUtil's default component
 * when none is passed, and cast the result to this type. Subclasses pass the resolved views to the
 * constructor, which stores them in final public fields so callers reach views without
 * findViewById.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.view.CColumnLinearLayout;
import com.hihonor.express.qrcode.callback.ICameraClickCallback;
import com.hihonor.express.qrcode.view.ScanLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ViewScanLayoutBinding extends ViewDataBinding {

    @NonNull
    public final HwImageView flashLight;
    @NonNull
    public final ConstraintLayout layoutFlash;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final HwImageView scanLine;
    @NonNull
    public final ScanLayout scanParent;
    @NonNull
    public final FrameLayout scanRectLayout;
    @NonNull
    public final HwTextView scanTips;
    @NonNull
    public final HwTextView textLight;
    @NonNull
    public final CColumnLinearLayout textLightLayout;
    @NonNull
    public final CColumnLinearLayout topTitleLayout;
    @Bindable
    public ICameraClickCallback mClick;

    /**
     * The localFieldCount is handed straight to ViewDataBinding. Each view argument must be the
     * matching view from the inflated layout, since a subclass casts them from its slot array.
     */
    public ViewScanLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, HwImageView flashLight, ConstraintLayout layoutFlash,
            FrameLayout rootLayout, HwImageView scanLine, ScanLayout scanParent, FrameLayout scanRectLayout, HwTextView scanTips, HwTextView textLight,
            CColumnLinearLayout textLightLayout, CColumnLinearLayout topTitleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flashLight = flashLight;
        this.layoutFlash = layoutFlash;
        this.rootLayout = rootLayout;
        this.scanLine = scanLine;
        this.scanParent = scanParent;
        this.scanRectLayout = scanRectLayout;
        this.scanTips = scanTips;
        this.textLight = textLight;
        this.textLightLayout = textLightLayout;
        this.topTitleLayout = topTitleLayout;
    }

    @Nullable
    public ICameraClickCallback getClick() {
        return mClick;
    }

    /**
     * Implementations store the callback in mClick and schedule a rebind; null is accepted.
     */
    public abstract void setClick(@Nullable ICameraClickCallback click);

    @NonNull
    public static ViewScanLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewScanLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Following LayoutInflater's rules, attachToRoot only has an effect when root is non-null.
        return inflateInternal(inflater, R.layout.view_scan_layout, root, attachToRoot, component);
    }

    @NonNull
    public static ViewScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewScanLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent the view is inflated detached, so the caller must add it to a hierarchy
        // itself.
        return inflateInternal(inflater, R.layout.view_scan_layout, null, false,
                component);
    }

    public static ViewScanLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewScanLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from view_scan_layout, because the result is cast to
        // this type.
        return (ViewScanLayoutBinding) bind(component, view, R.layout.view_scan_layout);
    }
}
