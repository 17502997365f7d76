/*
 * Binds a layout whose only bound view is a RecyclerView and that has no variables. mapBindings
 * finds that one view, the second constructor stores it and tags the root, and each rebind just
 * clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerBinding extends RecyclerViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray includedViews = null;

    public long dirtyFlags;

    public RecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View rootView) {
        // Asks mapBindings for an array of one bound view, with no included layouts or extra view
        // ids; the other constructor reads it at index 0.
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 1, includedLayouts, includedViews));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, clearing the flag is the whole rebind.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object object, int fieldValue) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every variable id and value without storing anything.
        return true;
    }

    public RecyclerBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (RecyclerView) objArr[0]);
        // Starts with all bits set so the binding reports pending work; invalidateAll then sets
        // the flag to 1 and requests a rebind.
        this.dirtyFlags = -1L;
        this.recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
