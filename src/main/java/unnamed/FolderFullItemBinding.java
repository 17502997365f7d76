/*
 * Wraps the inflated full-item root with no views, variables or observed fields, so a binding pass
 * only clears the dirty flag that invalidateAll sets.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/** Binding for layout/magic_library_folder_full_item_layout, a folder shown whole in the library list; no code looks up its views, and it binds no variable. */
public class FolderFullItemBinding extends ViewDataBinding {
    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FolderFullItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static FolderFullItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root comes back detached and without layout params from any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FolderFullItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and adds the root by hand only when asked and a parent exists.
        // A given parent still supplies the layout params, and attachToParent with a null parent
        // returns a detached root.
        View root = inflater.inflate(R.layout.magic_library_folder_full_item_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FolderFullItemBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            mDirtyFlags = 0x1L;
        }
        // Marks a change and schedules a pass; hasPendingBindings stays true until executeBindings
        // resets the flag.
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
