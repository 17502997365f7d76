/*
 * Builds the included preview binding over its own root and registers it as contained, so this
 * binding keeps no state of its own: binding passes, invalidation and pending checks all go to the
 * preview.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.magiclibrary.home.presentation.ui.folder.FolderContainer2;

/**
 * Binding for layout/magic_library_folder_item_layout, a folder card of the library home list: its
 * folder grid and the included loading placeholder; it binds no variable.
 */
public class FolderItemBinding extends ViewDataBinding {
    @NonNull
    public final FolderContainer2 folderContainer;

    @NonNull
    public final FolderPreviewBindingBase previewFolderContainer;

    public FolderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        folderContainer = root.findViewById(R.id.folder_container);
        // The included layout's view is looked up by id and wrapped in a FolderPreviewBinding with
        // the same component.
        previewFolderContainer = new FolderPreviewBinding(bindingComponent, root.findViewById(R.id.preview_folder_container));
        setContainedBinding(previewFolderContainer);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        executeBindingsOn(previewFolderContainer);
    }

    @Override
    public void invalidateAll() {
        // The preview is invalidated first, so its flags are set before this binding's pass runs
        // and forwards to it.
        previewFolderContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reflects only the preview's pending changes, as this binding has no flags of its own.
        return previewFolderContainer.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
