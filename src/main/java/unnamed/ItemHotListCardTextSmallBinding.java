/*
 * Exposes a small text row's divider, buzzword text and icon as typed fields, found by one walk of
 * the view tree. The binding writes nothing into them, so callers fill the views; its only state
 * is the pending flag, set at construction and cleared by each pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.feature_hot_list_card.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding of item_hot_list_card_text_small: a small text card's row (the buzzword, its icon and the divider under it).
 */
public class ItemHotListCardTextSmallBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The slot numbers here are the indexes that the private constructor casts from; slot 0 is
        // the root.
        sViewsWithIds.put(R.id.text_divider, 1);
        sViewsWithIds.put(R.id.tv_buzzwords, 2);
        sViewsWithIds.put(R.id.iv_buzzwords_icon, 3);
    }

    @NonNull
    public final View divider;

    @NonNull
    public final TextView tvBuzzwordsName;

    @NonNull
    public final HwImageView ivBuzzwordsIcon;

    private long mDirtyFlags = -1;

    public ItemHotListCardTextSmallBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemHotListCardTextSmallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The icon slot must hold an HwImageView, or the cast throws.
        this.divider = (View) bindings[1];
        this.tvBuzzwordsName = (TextView) bindings[2];
        this.ivBuzzwordsIcon = (HwImageView) bindings[3];
        // Clears the root's plain tag after mapping, ties the binding to root and schedules the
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
        // True until the first pass and after every invalidateAll.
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
        // Nothing is bound, so the pass only resets the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
