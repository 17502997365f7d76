/*
 * Wraps magic_library_item_more_search using mapBindings, which walks the inflated root and fills
 * a two-slot array: slot 0 holds the root FrameLayout and slot 1 holds the search_more_tv text
 * view. The layout has no variables, so the dirty flags only record whether a pass is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.sdk.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of magic_library_item_more_search, the last row of the search results
 * (AppsGridAdapter): the link that opens the market's search. It binds no variable.
 */
public class MoreSearchItemBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps the text view's id to slot 1 of the bindings array; the root always takes slot 0.
        sViewsWithIds.put(R.id.search_more_tv, 1);
    }

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final HwTextView tvMore;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public MoreSearchItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 2 is the array size: the root plus the one mapped view.
        this(component, root, mapBindings(component, root, 2, null, sViewsWithIds));
    }

    private MoreSearchItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        // The root's tag is cleared before setRootTag below stores this binding on it.
        this.rootLayout.setTag(null);
        this.tvMore = (HwTextView) bindings[1];
        setRootTag(root);
        // invalidateAll sets flag 0x1 and requests a rebind, so a binding pass is pending from
        // creation.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
            // This stays true until executeBindings has reset the flags to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
