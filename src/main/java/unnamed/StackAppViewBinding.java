/*
 * A data binding for the stacked app cell that binds no variables. The constructor takes the root
 * as the container and finds the stack view once, storing it as both stackCardView and
 * appGridView. invalidateAll marks a change and requests a rebind. executeBindings clears the mask
 * without touching any view, and hasPendingBindings reports whether the mask is non-zero.
 * setVariable and onFieldChange return false, so no variable or observable field is accepted.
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

/**
 * Binding for layout/magic_library_stack_app_view_layout, a stacked app cell: its container and the
 * stack view, which draws both the whole stack (stackCardView) and its shown icons (appGridView);
 * it binds no variable.
 */
public class StackAppViewBinding extends ViewDataBinding {
    @NonNull
    public final com.hihonor.magiclibrary.home.presentation.ui.folder.AppStackViewContainer stackAppLayout;

    @NonNull
    public final com.hihonor.magiclibrary.home.presentation.ui.folder.AppStackView2 stackCardView;

    @NonNull
    public final com.hihonor.magiclibrary.home.presentation.ui.folder.AppStackView2 appGridView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public StackAppViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observable fields the binding tracks; zero matches
        // onFieldChange never reacting.
        super(bindingComponent, root, 0);
        stackAppLayout = (com.hihonor.magiclibrary.home.presentation.ui.folder.AppStackViewContainer) root;
        // The stack view sits below the root, so findViewById finds it; appGridView then aliases
        // the same instance.
        stackCardView = root.findViewById(R.id.app_stack_view);
        appGridView = stackCardView;
        // The root's tag is cleared first, and setRootTag then records this binding on the root
        // view.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static StackAppViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StackAppViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.magic_library_stack_app_view_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // No binding component is supplied, since the layout has no bound expressions that would
        // need one.
        return new StackAppViewBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so a pass only clears the mask; hasPendingBindings then
            // returns false until invalidateAll sets it again.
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
