/*
 * Maps the source dialog's two views into the base fields and keeps a dirty flag, with no values
 * to bind. The root RelativeLayout fills rlMyPhoneItem directly, and executeBindings only clears
 * the flag set by invalidateAll.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

public class ExpressSourceDialogBindingImpl extends ExpressSourceDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the recycler view is found by id, at slot 1. Slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every bit is set until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.express_source_dialog, 1);
    }

    public ExpressSourceDialogBindingImpl(@Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // Two slots, indices 0 and 1.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ExpressSourceDialogBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] bindings) {
        super(bindingComponent, root, 0,
                (HwRecyclerView) bindings[1],
                (RelativeLayout) bindings[0]);
        // The root is the rlMyPhoneItem view, so its layout tag is cleared through that field.
        this.rlMyPhoneItem.setTag((String) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Just clears the flag so hasPendingBindings turns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked.
        return false;
    }
}
