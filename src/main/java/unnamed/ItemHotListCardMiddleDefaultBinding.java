/*
 * Exposes the three placeholder views of a medium row as plain View fields, found by one walk of
 * the view tree. No data is bound, so after the first pass the binding holds no pending work until
 * invalidateAll is called again.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.feature_hot_list_card.R;

/**
 * Binding of item_hot_list_card_middle_default: a medium card's placeholder row (rank icon, content bar and badge) while no buzzword has come.
 */
public class ItemHotListCardMiddleDefaultBinding extends ViewDataBinding {
    /**
     * With no included layouts, mapBindings resolves only the ids in the table below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 match the indexes the private constructor reads; slot 0 belongs to the root
        // and is not kept as a field.
        sViewsWithIds.put(R.id.view_icon_bg, 1);
        sViewsWithIds.put(R.id.view_bg, 2);
        sViewsWithIds.put(R.id.dot, 3);
    }

    @NonNull
    public final View iconView;

    @NonNull
    public final View contentView;

    @NonNull
    public final View badgeView;

    private long mDirtyFlags = -1;

    public ItemHotListCardMiddleDefaultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns an array of four: the root plus one slot per id
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemHotListCardMiddleDefaultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.iconView = (View) bindings[1];
        this.contentView = (View) bindings[2];
        this.badgeView = (View) bindings[3];
        // Clears the root's plain tag once mapping is done. setRootTag then ties this binding to
        // root, and invalidateAll schedules the first pass.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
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
        // True from construction (-1) and after invalidateAll; false once executeBindings has run.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
