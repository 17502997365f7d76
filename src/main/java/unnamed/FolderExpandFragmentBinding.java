/*
 * Looks the recycler view up once when built and keeps only a dirty flag, since the layout has no
 * variables or observed fields; a binding pass has nothing to set and just clears the flag.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.NoScrollRecycleView;

/** Binding for layout/magic_library_folder_expand_fragment_layout, one page of an expanded folder: its app grid; it binds no variable. */
public class FolderExpandFragmentBinding extends ViewDataBinding {
    @NonNull
    public final NoScrollRecycleView noscrollRecyclerView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FolderExpandFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        noscrollRecyclerView = root.findViewById(R.id.noscroll_recycler_view);
        // Clears the tag the inflated root carries, so that setRootTag can put this binding there
        // for later lookups.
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
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules a pass; executeBindings then resets the flag to 0, so hasPendingBindings is
        // true only in between.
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
