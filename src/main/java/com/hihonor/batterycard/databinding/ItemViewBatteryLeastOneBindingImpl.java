/*
 * Shows the battery level text of one BluetoothDeviceData item in the single text view that forms
 * the layout root. setViewData sets bit 0x1 and requests a rebind. executeBindings takes and
 * clears the bits under the lock and writes showBatteryLevel, or null when there is no item. The
 * constructor invalidates everything, so the first pass writes the text even if no item has been
 * set.
 */
package com.hihonor.batterycard.databinding;

import com.hihonor.batterycard.BR;

public class ItemViewBatteryLeastOneBindingImpl extends ItemViewBatteryLeastOneBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null: there is no included layout and no view looked up by id, only the root at
        // slot 0.
        sViewsWithIds = null;
    }
    @androidx.annotation.NonNull
    private final com.hihonor.uikit.phone.hwtextview.widget.HwTextView mboundView0;

    public ItemViewBatteryLeastOneBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // One slot, holding the root text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemViewBatteryLeastOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[0];
        // Clearing the root's tag after mapping leaves it free; setRootTag then links the root to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside the 0x5 mask that executeBindings tests, so the next pass rewrites
                // the text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable java.lang.Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false and leave the binding unchanged.
        if (BR.viewData == variableId) {
            setViewData((com.hihonor.batterycard.domain.model.BluetoothDeviceData) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@androidx.annotation.Nullable com.hihonor.batterycard.domain.model.BluetoothDeviceData ViewData) {
        this.mViewData = ViewData;
        synchronized(this) {
            // Sets the viewData bit under the lock so that a concurrent copy-and-clear in
            // executeBindings cannot drop it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@androidx.annotation.Nullable com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel ViewModel) {
        // Stores the view model without setting a dirty bit or requesting a rebind;
        // executeBindings never reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that a setViewData made during the pass
            // sets a new bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.hihonor.batterycard.domain.model.BluetoothDeviceData viewData = mViewData;
        java.lang.String viewDataGetShowBatteryLevel = null;

        // 0x5 is the viewData bit plus the invalidate bit. Both tests use the same mask, so the
        // read and the write always happen together.
        if ((dirtyFlags & 0x5L) != 0) {

                if (viewData != null) {
                    // read viewData.showBatteryLevel
                    viewDataGetShowBatteryLevel = viewData.getShowBatteryLevel();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: after invalidateAll with no item set, dirtyFlags is 0x4, 0x4 & 0x5 is
            // nonzero, and null is passed as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, viewDataGetShowBatteryLevel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
