/*
 * Gives typed access to a suggested-app cell's two views and keeps only a dirty flag, since
 * nothing is written to them. The inflate methods build the view tree and hand it to the
 * constructor. The constructor does not request a pass, so the flag stays all-set and
 * hasPendingBindings is true until the framework runs executeBindings.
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

/** Binding for layout/magic_library_layout_item_suggest, a suggested app: the folder cell and its app view; it binds no variable. */
public class ItemSuggestBinding extends ViewDataBinding {
    @NonNull
    public final com.hihonor.magiclibrary.home.presentation.ui.folder.FolderSuggestAppView folderSuggestAppView;

    @NonNull
    public final com.hihonor.magiclibrary.appmanager.presentation.ui.BusinessAppResourceView appResourceView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ItemSuggestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout's root must itself be the folder suggest view; any other root fails this
        // cast.
        folderSuggestAppView = (com.hihonor.magiclibrary.home.presentation.ui.folder.FolderSuggestAppView) root;
        appResourceView = root.findViewById(R.id.app_resource_view);
        root.setTag(null);
        // Links the root to this binding so the binding can later be found from the view.
        setRootTag(root);
    }

    @NonNull
    public static ItemSuggestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSuggestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout params, then adds
        // the root by hand when asked to and a parent exists.
        View root = inflater.inflate(R.layout.magic_library_layout_item_suggest, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ItemSuggestBinding(null, root);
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
