/*
 * Shows one PermissionItem in the head row. bind or setVariable stores the item and flags a
 * change, requestRebind schedules a pass, and executeBindings copies the item's name and
 * description into the two text views. The constructor maps the root and both text views into a
 * three-slot array and marks everything dirty, so the first pass runs even before any item is
 * bound.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/**
 * The binding of adapter_preset_permission_head, the first row of the preset permission list: the
 * permission's name over its description.
 */
public class AdapterPresetPermissionHeadBinding extends ViewDataBinding {
    /**
     * The only variable id that setVariable accepts.
     */
    private static final int PRESET_PERMISSION = 7667714;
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

    @Nullable
    private PermissionItem presetPermission;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public AdapterPresetPermissionHeadBinding(@Nullable Object component, @NonNull View root) {
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 3, null,
                sViewsWithIds));
    }

    private AdapterPresetPermissionHeadBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvDescription = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /** Shows the permission in the row. */
    public void bind(@Nullable PermissionItem item) {
        this.presetPermission = item;
        synchronized (this) {
            // OR-ing keeps an invalidateAll bit that is already pending. The field is written
            // before the flag, so the pass reads the new item.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == PRESET_PERMISSION) {
            // A non-null value of another type under this id fails the cast with a
            // ClassCastException.
            bind((PermissionItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops a pending item bit. This does no harm, because
            // the pass reads presetPermission whatever bits are set.
            mDirtyFlags = 0x2L;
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
            mDirtyFlags = 0;
        }
        // A null item, as before any bind, sets both texts to null, which empties them rather than
        // keeping the previous item's text.
        PermissionItem item = presetPermission;
        tvTitle.setText(item == null ? null : item.getName());
        tvDescription.setText(item == null ? null : item.getDescription());
    }
}
