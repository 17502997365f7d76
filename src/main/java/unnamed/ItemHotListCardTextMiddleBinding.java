/*
 * Exposes a medium text row's rank icon and buzzword text as typed fields, found by one walk of
 * the view tree. The binding sets no text or image itself, so callers fill both views directly; it
 * only tracks whether a pass is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.feature_hot_list_card.R;

/**
 * Binding of item_hot_list_card_text_middle: a medium text card's row (the rank icon and the buzzword).
 */
public class ItemHotListCardTextMiddleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 and 2 are read back in the private constructor; slot 0 is the root.
        sViewsWithIds.put(R.id.index_icon, 1);
        sViewsWithIds.put(R.id.name_text, 2);
    }

    @NonNull
    public final ImageView indexIcon;

    @NonNull
    public final TextView nameText;

    private long mDirtyFlags = -1;

    public ItemHotListCardTextMiddleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemHotListCardTextMiddleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The views carrying these ids must be an ImageView and a TextView, or the casts throw.
        this.indexIcon = (ImageView) bindings[1];
        this.nameText = (TextView) bindings[2];
        // Clears the root's plain tag after mapping, then ties the binding to root and schedules
        // the first pass.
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
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable exists, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; the views keep whatever callers set.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
