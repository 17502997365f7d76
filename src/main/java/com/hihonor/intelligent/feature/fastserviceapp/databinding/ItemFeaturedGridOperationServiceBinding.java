/*
 * Inflates and tags the grid operation service layout without exposing any child view or variable,
 * so its only state is the pending flag that invalidateAll sets and executeBindings clears.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/item_featured_grid_operation_service: an operation service in the featured grid. No code reads a view of it by field; it binds no variable. */
public class ItemFeaturedGridOperationServiceBinding extends ViewDataBinding {
    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ItemFeaturedGridOperationServiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Tagging is the constructor's only work; child views can be reached through getRoot.
        setRootTag(root);
    }

    @NonNull
    public static ItemFeaturedGridOperationServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root itself while the parent supplies layout
        // params; attaching happens by hand only when asked and the parent exists.
        View root = inflater.inflate(R.layout.item_featured_grid_operation_service, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeaturedGridOperationServiceBinding bind(@NonNull View root) {
        return new ItemFeaturedGridOperationServiceBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id and value are refused, because this binding holds no variable.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
