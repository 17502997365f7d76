/*
 * Exposes a small row's two placeholder views as plain View fields, found by one walk of the view
 * tree. Nothing is bound, so the binding only tracks whether a pass is pending; the constructor
 * schedules the first pass.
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
 * Binding of item_hot_list_card_small_default: a small card's placeholder row (rank icon and content bar) while no buzzword has come.
 */
public class ItemHotListCardSmallDefaultBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 and 2 match the indexes the private constructor reads; slot 0 is the root.
        sViewsWithIds.put(R.id.view_icon_bg, 1);
        sViewsWithIds.put(R.id.view_bg, 2);
    }

    @NonNull
    public final View iconView;

    @NonNull
    public final View contentView;

    private long mDirtyFlags = -1;

    public ItemHotListCardSmallDefaultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots: the root and the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemHotListCardSmallDefaultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.iconView = (View) bindings[1];
        this.contentView = (View) bindings[2];
        // Clears the root's plain tag after mapping, ties this binding to root and schedules the
        // first pass.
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
        // True from construction and after invalidateAll; false after a pass.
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
        // The pass has nothing to copy and only resets the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
