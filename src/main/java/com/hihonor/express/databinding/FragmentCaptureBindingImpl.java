/*
 * Concrete binding for fragment_capture: it maps the inflated views, forwards the click callback
 * into the included scan layout and tracks pending work in a bit mask. Setters and invalidateAll
 * set bits in mDirtyFlags under the instance lock and request a rebind. executeBindings later
 * snapshots and clears the mask, pushes mClick to scanLayout when the click bit or the
 * full-refresh bit is set, then runs the child's own pending bindings. Changes reported by
 * scanLayout arrive through onFieldChange at slot 0.
 */
package com.hihonor.express.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.express.R;

import unnamed.BindingVariableIds;

public class FragmentCaptureBindingImpl extends FragmentCaptureBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three view slots; the root (slot 0) declares one include, view_scan_layout, whose
        // binding lands in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"view_scan_layout"},
            new int[] {1}, 
            new int[] {R.layout.view_scan_layout});
        // viewFinder is found by id only and goes to slot 2 of the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewFinder, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCaptureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a three-element array using sIncludes and
        // sViewsWithIds; the private constructor then unpacks it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCaptureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.hihonor.express.databinding.ViewScanLayoutBinding) bindings[1]
            , (androidx.camera.view.PreviewView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links scanLayout to this binding as its containing binding.
        setContainedBinding(this.scanLayout);
        setRootTag(root);
        // A full refresh is pending from the start, so the first pass pushes mClick (possibly
        // null) even if setClick is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. Assigning it instead of OR-ing it drops the other
                // bits, and 0x4 alone still passes the 0x6 test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated separately because its state is not covered by this mask.
        scanLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here.
        if (scanLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the click id is accepted; any other id returns false, so the caller knows the value
        // was not applied.
        if (BindingVariableIds.click == variableId) {
            setClick((com.hihonor.express.qrcode.callback.ICameraClickCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.hihonor.express.qrcode.callback.ICameraClickCallback Click) {
        // Bit 0x2 marks the click as changed; observers of this binding are notified before the
        // rebind is requested.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariableIds.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScanLayout((com.hihonor.express.databinding.ViewScanLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScanLayout(com.hihonor.express.databinding.ViewScanLayoutBinding ScanLayout, int fieldId) {
        // Only the catch-all field id sets bit 0x1 and returns true; narrower field changes are
        // ignored.
        if (fieldId == BindingVariableIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Propagated so that the included layout observes the same lifecycle.
        scanLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is snapshotted and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.hihonor.express.qrcode.callback.ICameraClickCallback click = mClick;

        // 0x6 is the click bit plus the full-refresh bit. For example, after setClick the mask is
        // 0x2, and 0x2 & 0x6 = 0x2, so the callback is forwarded.
        if ((dirtyFlags & 0x6L) != 0) {
                this.scanLayout.setClick(click);
        }
        // Runs scanLayout's pending bindings whatever bits were set.
        executeBindingsOn(scanLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scanLayout
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
}
