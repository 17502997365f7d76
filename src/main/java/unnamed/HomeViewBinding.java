/*
 * Inflates the library's home folder list and wraps its root in a binding with no variables and no
 * observed fields. The only state is the dirty flag, so hasPendingBindings is true after
 * construction and after each invalidateAll, until executeBindings runs.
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

/** Binding for layout/magic_library_home_view_layout, the library's folder list; no code looks up its views, and it binds no variable. */
public class HomeViewBinding extends ViewDataBinding {
    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public HomeViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Clears the inflated root's tag before setRootTag records this binding on it.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static HomeViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding by hand keeps the parent's layout params on the root;
        // attachToParent with a null parent leaves the root unattached.
        View root = inflater.inflate(R.layout.magic_library_home_view_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new HomeViewBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every call reports false.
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
