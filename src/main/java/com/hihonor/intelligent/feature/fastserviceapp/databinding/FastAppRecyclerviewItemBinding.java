/*
 * Wraps an item layout's root view without keeping any child views and without binding any
 * variable. It exists so the item can be inflated, or found again from its view, through the
 * binding API. A binding pass only clears the pending flag.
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

/** Binding for layout/fast_app_recyclerview_item: an item that holds a list of quick apps. No code reads a view of it by field; it binds no variable. */
public class FastAppRecyclerviewItemBinding extends ViewDataBinding {
    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FastAppRecyclerviewItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields are registered with the base class.
        super(bindingComponent, root, 0);
        // The tag lets this binding be recovered later from the root view.
        setRootTag(root);
    }

    @NonNull
    public static FastAppRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params while inflating; the view is added to it only
        // when asked and when the parent is not null.
        View root = inflater.inflate(R.layout.fast_app_recyclerview_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FastAppRecyclerviewItemBinding bind(@NonNull View root) {
        // The binding is created with no DataBindingComponent.
        return new FastAppRecyclerviewItemBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass just resets the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero mark makes hasPendingBindings report true until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Flags start at -1, so a new binding reports pending work until its first pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so changes are ignored.
        return false;
    }
}
