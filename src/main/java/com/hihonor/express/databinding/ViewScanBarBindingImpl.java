/*
 * Connects the scan bar layout's two clickable frames to an ICaptureBarClickCallback held in
 * mClick. The constructor resolves the layout's views into a seven-slot array and stores three
 * frames. It then builds two ClickCallback listeners with ids 1 and 2 and calls invalidateAll, so
 * the next executeBindings installs those listeners. A click arrives in _internalCallbackOnClick,
 * which reads mClick at that moment, so setClick can swap or clear the callback without
 * reinstalling any listener. mDirtyFlags, guarded by synchronized(this), records pending work: bit
 * 0x1 for a new click callback and bit 0x2 for a full rebind.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.qrcode.callback.ICaptureBarClickCallback;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import unnamed.BindingVariableIds;
import unnamed.ClickCallback;

public class ViewScanBarBindingImpl extends ViewScanBarBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; the constructor's casts of slots 3
        // to 6 must match these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scan_bar, 3);
        sViewsWithIds.put(R.id.capture_back, 4);
        sViewsWithIds.put(R.id.scan_title, 5);
        sViewsWithIds.put(R.id.select_pic, 6);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    private final FrameLayout mboundView2;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    /**
     * Bit 0x1 is set by setClick and bit 0x2 by invalidateAll; zero means nothing is pending.
     */
    private long mDirtyFlags;

    public ViewScanBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the slot count: slots 0 to 2 hold the frames stored below and slots 3 to 6 the
        // views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ViewScanBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (HwImageView) bindings[4], (LinearLayout) bindings[3], (HwTextView) bindings[5], (HwImageView) bindings[6]);
        // This value is overwritten with 2 by the invalidateAll call at the end of this
        // constructor.
        mDirtyFlags = -1L;
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (FrameLayout) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (FrameLayout) bindings[2];
        mboundView2.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 are the sourceId values _internalCallbackOnClick tells apart; listener 1
        // goes on mboundView1 and listener 2 on mboundView2.
        mCallback5 = new ClickCallback(this, 1);
        mCallback6 = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        ICaptureBarClickCallback iCaptureBarClickCallback;
        boolean localClickInvalidate = false;
        // Id 1 triggers backPress and id 2 triggers selectPic; any other id, or a null mClick,
        // makes the click do nothing.
        if (sourceId != 1) {
            if (sourceId == 2) {
                iCaptureBarClickCallback = mClick;
                localClickInvalidate = (iCaptureBarClickCallback != null) ? true : false;
                if (localClickInvalidate) {
                    iCaptureBarClickCallback.selectPic();
                }
            }
        } else {
            iCaptureBarClickCallback = mClick;
            localClickInvalidate = (iCaptureBarClickCallback != null) ? true : false;
            if (localClickInvalidate) {
                iCaptureBarClickCallback.backPress();
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared together under the lock, so a setClick that races
            // with this pass is not lost.
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit installs listeners; a setClick alone (0x1) changes nothing
        // here, because the listeners look up mClick when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback5);
            this.mboundView2.setOnClickListener(mCallback6);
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
        // Returns false for any id other than click, so the caller knows the variable was not
        // taken.
        boolean variableSet = true;
        if (BindingVariableIds.click == variableId) {
            setClick((ICaptureBarClickCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable ICaptureBarClickCallback Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariableIds.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding tracks no observable fields, so it always reports no change.
        return false;
    }
}
