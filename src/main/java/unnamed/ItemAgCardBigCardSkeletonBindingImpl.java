package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of item_ag_card_big_card_skeleton, the grey placeholder of an app while the
 * big AG card waits for its data: no views or variables to bind.
 */
public class ItemAgCardBigCardSkeletonBindingImpl extends ViewDataBinding {
    public ItemAgCardBigCardSkeletonBindingImpl(@Nullable androidx.databinding.DataBindingComponent component,
            @NonNull View root) {
        super(component, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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

    @Override
    protected void executeBindings() {
    }
}
