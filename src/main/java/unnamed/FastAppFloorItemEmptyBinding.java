/*
 * Ties the empty floor slot's root to a binding that has no variables and no views. setVariable
 * refuses every id, nothing is ever pending, and the binding and invalidate passes do nothing, so
 * the slot shows just as its layout was inflated.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout/adapter_fastapp_floor_item_empty, an empty slot of the quick-app floor; it binds nothing. */
public class FastAppFloorItemEmptyBinding extends ViewDataBinding {

    public FastAppFloorItemEmptyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
