/*
 * Data binding for a shelf category's title row; it exposes serviceTitle for callers to fill. A
 * dirty-flag word is guarded by the binding's own lock. It starts at -1 so a fresh binding reports
 * pending work, and invalidateAll sets it to 1 and schedules a rebind. executeBindings only clears
 * it, since there is no variable to apply.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/** Binding for layout/title_item_layout: a shelf category's title row; it binds no variable. */
public class TitleItemLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView serviceTitle;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public TitleItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        serviceTitle = root.findViewById(R.id.service_title);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Once cleared, hasPendingBindings answers false until the next invalidateAll.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
