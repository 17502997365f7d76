/*
 * Holds the three views of a preset permission row. The constructor has mapBindings fill a
 * three-slot array, casts slot 0 to the root and the two ids' slots to the title and description,
 * then marks itself dirty. It takes no variable and its pass only clears flags, so whoever holds
 * the binding sets both texts itself.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * The binding of adapter_preset_permisson_item, a row of the preset permission list: the
 * permission's name over its description.
 */
public class AdapterPresetPermissonItemBinding extends ViewDataBinding {
    /**
     * Title and description take slots 1 and 2 because slot 0 is the root; the 3 passed to
     * mapBindings counts all three.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_description, 2);
    }

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDescription;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public AdapterPresetPermissonItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private AdapterPresetPermissonItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvDescription = (TextView) bindings[2];
        setRootTag(root);
        // Runs after the fields are set; the pass it causes does no view work.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, so hasPendingBindings turns false without any
            // text changing.
            mDirtyFlags = 0;
        }
    }
}
