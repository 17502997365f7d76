/*
 * Wires the scan layout's flash-light icon to an ICameraClickCallback held in mClick. The
 * constructor resolves ten view slots, passes them to the superclass, builds one ClickCallback
 * with id 1 and calls invalidateAll, so the next executeBindings sets that listener on flashLight.
 * On a click, _internalCallbackOnClick reads mClick at that moment, so a later setClick takes
 * effect without reinstalling the listener. mDirtyFlags, under synchronized(this), holds bit 0x1
 * after setClick and bit 0x2 after invalidateAll.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.view.CColumnLinearLayout;
import com.hihonor.express.qrcode.callback.ICameraClickCallback;
import com.hihonor.express.qrcode.view.ScanLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import unnamed.BindingVariableIds;
import unnamed.ClickCallback;

public class ViewScanLayoutBindingImpl extends ViewScanLayoutBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 9 are found by id; slots 0 and 1, used as rootLayout and flashLight, are not
        // listed here.
        sViewsWithIds.put(R.id.scan_parent, 2);
        sViewsWithIds.put(R.id.scan_rect_layout, 3);
        sViewsWithIds.put(R.id.scan_line, 4);
        sViewsWithIds.put(R.id.top_title_layout, 5);
        sViewsWithIds.put(R.id.scan_tips, 6);
        sViewsWithIds.put(R.id.layout_flash, 7);
        sViewsWithIds.put(R.id.text_light_layout, 8);
        sViewsWithIds.put(R.id.text_light, 9);
    }

    @Nullable
    private final View.OnClickListener mCallback9;
    private long mDirtyFlags;

    public ViewScanLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are ten slots, 0 to 9. The superclass argument order differs from slot order; for
        // example, layoutFlash comes from slot 7 and textLight from slot 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ViewScanLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (HwImageView) bindings[1], (ConstraintLayout) bindings[7], (FrameLayout) bindings[0], (HwImageView) bindings[4],
                (ScanLayout) bindings[2], (FrameLayout) bindings[3], (HwTextView) bindings[6], (HwTextView) bindings[9], (CColumnLinearLayout) bindings[8],
                (CColumnLinearLayout) bindings[5]);
        mDirtyFlags = -1L;
        // Both views have their tag cleared after being bound; setRootTag then marks the root with
        // this binding.
        flashLight.setTag(null);
        rootLayout.setTag(null);
        setRootTag(root);
        mCallback9 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // sourceId is ignored because there is only one listener; with a null mClick the click is
        // dropped.
        ICameraClickCallback iCameraClickCallback = mClick;
        boolean localClickInvalidate = (iCameraClickCallback != null) ? true : false;
        if (localClickInvalidate) {
            iCameraClickCallback.lightPress();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit sets the listener; setClick alone (0x1) does nothing here.
        if ((dirtyFlags & 0x2L) != 0) {
            this.flashLight.setOnClickListener(mCallback9);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown variable ids return false, telling the caller the value was not accepted.
        boolean variableSet = true;
        if (BindingVariableIds.click == variableId) {
            setClick((ICameraClickCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable ICameraClickCallback Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariableIds.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero local fields, so nothing is observed and the answer is
        // always false.
        return false;
    }
}
