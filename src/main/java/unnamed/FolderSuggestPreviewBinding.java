/*
 * Builds a suggested folder's preview binding on FullFolderBinding. The constructor resolves the
 * title text, folder container and recycler view from the root, and the inflate methods create the
 * layout before wrapping it. setFolderData keeps the data in the inherited field without touching
 * any view. The dirty flag only tracks whether invalidateAll has run since the last
 * executeBindings.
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
 * Binding for layout/magic_library_layout_folder_suggest_preview, a suggested folder's preview:
 * FullFolderBinding's views (its title, the folder and the icon grid), as
 * SuggestFolderPreviewViewHolder binds them.
 */
public class FolderSuggestPreviewBinding extends FullFolderBinding {
    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FolderSuggestPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Local field count 0: the binding observes nothing, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0, root.findViewById(R.id.title_text),
                root.findViewById(R.id.folder_container), root.findViewById(R.id.recycler_view));
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static FolderSuggestPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FolderSuggestPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.magic_library_layout_folder_suggest_preview, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FolderSuggestPreviewBinding(null, root);
    }

    @Override
    public void setFolderData(@Nullable FolderViewModel folderData) {
        // Storing the data requests no rebind, so a later executePendingBindings still writes
        // nothing to the views.
        this.folderData = folderData;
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
        // The lock guards the flag against executeBindings and hasPendingBindings on other
        // threads; requestRebind then runs outside it.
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
