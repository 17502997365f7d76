/*
 * Data binding for one app cell that has no variables. The constructor takes the root as the
 * container and finds the two child views by id. executeBindings only clears the dirty flags, and
 * invalidateAll sets one so that hasPendingBindings reports true until the next pass.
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

/** Binding for layout/magic_library_normal_app_view_layout, a single app cell (its container, app view and business icon, which NormalAppViewHolder reads); it binds no variable. */
public class NormalAppViewBinding extends ViewDataBinding {
    @NonNull
    public final com.hihonor.magiclibrary.home.presentation.ui.folder.FolderAppContainer normalAppContainer;
    @NonNull
    public final com.hihonor.magiclibrary.home.presentation.ui.folder.FolderAppView folderAppView;
    @NonNull
    public final com.hihonor.magiclibrary.appmanager.presentation.ui.BusinessAppResourceView businessAppView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public NormalAppViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout's root is the container itself, so the cast fails if the root has another
        // type.
        this.normalAppContainer = (com.hihonor.magiclibrary.home.presentation.ui.folder.FolderAppContainer) root;
        this.folderAppView = root.findViewById(R.id.folder_app_view);
        this.businessAppView = root.findViewById(R.id.business_app_view);
        // The root's tag is cleared, then this binding is registered on the root.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static NormalAppViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NormalAppViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.magic_library_normal_app_view_layout, parent, false);
        // The view is attached only when a parent exists and attaching was asked for.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new NormalAppViewBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every id gives false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A pass binds nothing; it only marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One flag is enough to make hasPendingBindings true before requestRebind schedules a
            // pass.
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
        // With no observed fields, no change ever triggers a rebind.
        return false;
    }
}
