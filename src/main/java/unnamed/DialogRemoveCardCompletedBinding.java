/*
 * Binds the remove-card dialog's layout to its one check box and holds no variables, so a binding
 * pass only clears the pending flags.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.uikit.hwcheckbox.widget.HwCheckBox;

/** Binding for layout/dialog_remove_card_completed: the remove dialog's "don't ask again" box; it binds no variable. */
public class DialogRemoveCardCompletedBinding extends ViewDataBinding {
    @NonNull
    public final HwCheckBox customCheck;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public DialogRemoveCardCompletedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        customCheck = root.findViewById(R.id.custom_check);
        // The root's layout tag is cleared before the binding registers itself on the root view.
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
            // One bit is enough because nothing else can be marked; it keeps hasPendingBindings
            // true until the next executeBindings.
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
