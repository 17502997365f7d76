/*
 * Passes a BluetoothDeviceData item to a BatteryProgressView inside a linear layout root.
 * setViewData sets bit 0x1 and requests a rebind. executeBindings takes and clears the bits under
 * the lock and, when bit 0x1 or the invalidate bit 0x4 is set, hands the item to
 * setBatteryProgressData. No field of the item is read here, so the adapter receives the whole
 * object, even when it is null.
 */
package com.hihonor.batterycard.databinding;

import com.hihonor.batterycard.BR;

public class ItemViewBatteryLeastOtherBindingImpl extends ItemViewBatteryLeastOtherBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null: there is no included layout and no view looked up by id.
        sViewsWithIds = null;
    }
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @androidx.annotation.NonNull
    private final com.hihonor.batterycard.presentation.view.BatteryProgressView mboundView1;

    public ItemViewBatteryLeastOtherBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // Two slots: 0 is the root layout and 1 is the progress view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemViewBatteryLeastOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags after mapping leaves setTag free on both views; setRootTag then links
        // the root to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.hihonor.batterycard.presentation.view.BatteryProgressView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x4, which the 0x5 test in executeBindings
                // accepts, so the next pass refreshes the progress view.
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

        if ((dirtyFlags & 0x5L) != 0) {

            // The item is passed to the adapter without a null check. Example: after invalidateAll
            // with no item set, dirtyFlags is 0x4, the test passes, and null is passed to the
            // adapter.
            com.hihonor.batterycard.BindingAdapterFunctionKt.setBatteryProgressData(this.mboundView1, viewData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
