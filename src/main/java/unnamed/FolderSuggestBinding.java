/*
 * Binds a suggested folder's layout onto FolderContentBinding. The constructor finds the title
 * text, full-folder container and suggest-folder container in the root, and the inflate methods
 * build the layout before wrapping it. setFolderModel only stores the model and executeBindings
 * writes nothing, so setting a model changes no view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hihonor.hiboard.R;

/**
 * Binding for layout/magic_library_layout_folder_suggest, a suggested folder: FolderContentBinding's
 * views (its title, the full folder and the suggested-app grid), as SuggestFolderViewHolder binds them.
 */
public class FolderSuggestBinding extends FolderContentBinding {
    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FolderSuggestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The views come from findViewById on the inflated root, so each id must exist in this
        // layout, or the base receives null for that view.
        super(bindingComponent, root, 0, root.findViewById(R.id.folder_title_text),
                root.findViewById(R.id.full_folder_container), root.findViewById(R.id.suggest_folder_container));
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static FolderSuggestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FolderSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.magic_library_layout_folder_suggest, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FolderSuggestBinding(null, root);
    }

    @Override
    public void setFolderModel(@Nullable FolderViewModel folderViewModel) {
        // Only the field is written: no dirty bit is set and no rebind is requested, unlike
        // invalidateAll.
        this.folderModel = folderViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is recognised, so setting any variable by id reports false and leaves
        // folderModel untouched.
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
