/*
 * Holds a search row's views for data binding and keeps a dirty flag that only tracks whether a
 * pass is due, since no value is ever written to the views. The constructor maps the layout's
 * tagged views into slots, takes the button from slot 1, and calls invalidateAll so a first pass
 * is requested; executeBindings then just clears the flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/**
 * Binding of item_search_more, a row of search's more-results screen: its exposure root (id root,
 * which the search item helper looks up) and the open button. The layout binds no variables.
 */
public class ItemSearchMoreBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the button; slot 0 is the root, which is why mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.bt_open, 1);
    }

    @NonNull
    public final Button btOpen;

    /**
     * All bits are set until the first pass clears them, so hasPendingBindings is true from
     * creation.
     */
    private long mDirtyFlags = -1;

    public ItemSearchMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemSearchMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.btOpen = (Button) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
