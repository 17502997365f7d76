/*
 * Binds the permission item, a root LinearLayout holding one text view that forwards taps to the
 * view model. The constructor maps both views, creates a single click callback and sets the
 * full-invalidate bit so that the first binding pass attaches the listener. Setters mark bits in
 * mDirtyFlags under the instance lock and request a rebind. executeBindings takes and clears those
 * bits in one step. On a tap, _internalCallbackOnClick reads mViewmodel at that moment and calls
 * jumpToPermissionActivity when it is not null.
 */
package com.hihonor.batterycard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hihonor.batterycard.BR;
import com.hihonor.batterycard.generated.callback.OnClickListener;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ItemViewBatteryMidPermissionBindingImpl extends ItemViewBatteryMidPermissionBinding implements OnClickListener.Listener {

    /**
     * With no included layouts and no separately id'd views, mapBindings collects only the tagged
     * views.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final HwTextView mboundView1;
    // variables
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public ItemViewBatteryMidPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of bound views, filling bindings[0] and bindings[1] below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemViewBatteryMidPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tag on each view once it has been mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (HwTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        // Sets bit 0x4 so that the first executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because 0x4 alone drives every branch of executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left, including 0x2 from setViewmodel, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for an id this layout does not declare, so the caller knows the variable
        // was not taken.
        if (BR.viewModel == variableId) {
            setViewModel((BatteryViewModel) variable);
        } else if (BR.viewmodel == variableId) {
            setViewmodel((BatteryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BatteryViewModel ViewModel) {
        // Only stores the reference; the click path reads mViewmodel, not this field.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setViewmodel(@Nullable BatteryViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        synchronized (this) {
            // Bit 0x2 records the change; the click handler reads mViewmodel afresh on each tap.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock, so bits that a setter sets during the pass are kept
        // for the next pass and not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only when 0x4 is set, which happens on the constructor's or a later
            // invalidateAll.
            this.mboundView1.setOnClickListener(mCallback5);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // A local copy keeps the null check and the call on the same reference even if
        // setViewmodel runs in between; sourceId is not checked.
        BatteryViewModel viewmodel = mViewmodel;
        boolean viewmodelNotNull = (viewmodel != null);
        if (viewmodelNotNull) {
            viewmodel.jumpToPermissionActivity();
        }
    }
}
