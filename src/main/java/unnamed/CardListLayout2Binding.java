/*
 * Binds a layout that has no variables: mapBindings fills a three-slot array (the root at slot 0,
 * the stack view and its indicator at the slots given by id) and the constructor keeps the two
 * views as public fields. A single dirty flag tracks whether a pass is pending, and
 * executeBindings only clears it, since nothing is written to the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView;
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackViewIndicator;

/**
 * Binding of card_list_layout2: the scene2 floor's container with its card stack view and the
 * stack's dot indicator. The layout has no variables.
 */
public class CardListLayout2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the bindings array; slot 0 is taken by the root, so the
        // constructor asks mapBindings for three slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stack_view, 1);
        sViewsWithIds.put(R.id.stack_view_indicator, 2);
    }

    @NonNull
    public final HiBoardStackView stackView;
    @NonNull
    public final HiBoardStackViewIndicator stackViewIndicator;

    /**
     * The constructor's invalidateAll overwrites this with 1; any nonzero value counts as a
     * pending pass.
     */
    private long mDirtyFlags = -1;

    public CardListLayout2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CardListLayout2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, and onFieldChange below returns false for whatever it is given.
        super(bindingComponent, root, 0);
        this.stackView = (HiBoardStackView) bindings[1];
        this.stackViewIndicator = (HiBoardStackViewIndicator) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused with false, so callers see any variable they set as
        // unhandled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the pending flag is cleared; there is no value to push into the views.
            mDirtyFlags = 0;
        }
    }
}
