/*
 * Implements the capture binding around one included scan-bar layout. It keeps its own flags: 0x1
 * means the scan bar changed, 0x2 means click was set and 0x4 means full invalidation.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also reach into
 * scanBar. executeBindings pushes the current click callback into scanBar when 0x2 or 0x4 is set,
 * then runs the child's own pending bindings.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;

import unnamed.BindingVariableIds;

public class ActivityCaptureBindingImpl extends ActivityCaptureBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots. The view in slot 1 hosts the included view_scan_bar, and that include's
        // binding lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"view_scan_bar"},
            new int[] {2},
            new int[] {R.layout.view_scan_bar});
        sViewsWithIds = new SparseIntArray();
        // fragment_container is found by its id and placed in slot 3.
        sViewsWithIds.put(R.id.fragment_container, 3);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityCaptureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityCaptureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves local field 0 for scanBar, so changes the child reports
        // reach onFieldChange with localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[3]
            , (com.hihonor.express.databinding.ViewScanBarBinding) bindings[2]
            );
        this.captureContainer.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers scanBar as a nested binding of this one.
        setContainedBinding(this.scanBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidates the child as well, so a full refresh also rebinds the scan bar.
        scanBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts as pending for the parent too.
        if (scanBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariableIds.click == variableId) {
            setClick((com.hihonor.express.qrcode.callback.ICaptureBarClickCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.hihonor.express.qrcode.callback.ICaptureBarClickCallback Click) {
        this.mClick = Click;
        synchronized(this) {
            // Raising 0x2 is what lets the next executeBindings pass the new callback into
            // scanBar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariableIds.click);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the scan bar works with the same lifecycle owner as the parent.
        scanBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScanBar((com.hihonor.express.databinding.ViewScanBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScanBar(com.hihonor.express.databinding.ViewScanBarBinding ScanBar, int fieldId) {
        // Only a whole-binding change (_all) marks flag 0x1 and returns true; any other fieldId
        // returns false.
        if (fieldId == BindingVariableIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // click
        com.hihonor.express.qrcode.callback.ICaptureBarClickCallback click = mClick;

        // 0x6 covers click (0x2) and full invalidation (0x4). Example: setClick(cb) leaves 0x2,
        // and 0x2 & 0x6 is nonzero, so scanBar.setClick(cb) runs. A child change alone leaves 0x1,
        // and 0x1 & 0x6 is 0, so only executeBindingsOn follows.
        if ((dirtyFlags & 0x6L) != 0) {

                this.scanBar.setClick(click);
        }
        // Runs after the click update, so the child's pending bindings see the new callback in the
        // same pass.
        executeBindingsOn(scanBar);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scanBar
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
}
