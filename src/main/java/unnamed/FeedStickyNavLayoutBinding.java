/*
 * Binds a layout of five identified views plus a root, keeping the root in its own field and
 * passing the other five to the base binding. With no variable or expression to evaluate, the
 * dirty flags only mark whether a rebind is pending, and executeBindings just clears them.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.feed.R;
import com.hihonor.feed.widget.DZStickyNavLayouts;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

public class FeedStickyNavLayoutBinding extends StickyNavListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.bottom_divider, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    public FeedStickyNavLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Six slots: the root in slot 0 and the five ids of the table in slots 1 to 5.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The pending value here is 1, where the settings bindings use 2; executeBindings
            // resets it to 0.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public FeedStickyNavLayoutBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The base takes slots 3, 5, 2, 1 and 4 in that order; slot 0, the root, stays out of the
        // base and goes to rootLayout below.
        super(dataBindingComponent, view, 0, (LinearLayout) objArr[3], (View) objArr[5], (RecyclerView) objArr[2], (DZStickyNavLayouts) objArr[1], (HwTextView) objArr[4]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Reports success for every id and object while storing nothing.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observed fields exist, so nothing here triggers a rebind.
        return false;
    }
}
