/*
 * Gives one featured category item typed access to its two recyclers, found by id. It binds no
 * variables and observes nothing, so the binding pass only clears the pending flag.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/item_featured_category: a featured category: its horizontal row of quick apps and its grid of services. */
public class ItemFeaturedCategoryBinding extends ViewDataBinding {
    @NonNull
    public final HwRecyclerView rvGridFastApp;
    @NonNull
    public final HwRecyclerView rvServiceGrid;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ItemFeaturedCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root is neither cast nor kept, so any root view type works; each recycler is null if
        // its id is missing from the layout.
        this.rvGridFastApp = root.findViewById(R.id.rv_grid_fast_app);
        this.rvServiceGrid = root.findViewById(R.id.rv_service_grid);
        // Tags the root with this binding so that a later lookup of the binding from the view
        // finds it.
        setRootTag(root);
    }

    @NonNull
    public static ItemFeaturedCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the item's own root while the parent supplies layout params;
        // attaching happens by hand only when asked and the parent exists.
        View root = inflater.inflate(R.layout.item_featured_category, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeaturedCategoryBinding bind(@NonNull View root) {
        return new ItemFeaturedCategoryBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id and value are refused, because no variable is held.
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
            // Any nonzero value keeps hasPendingBindings true until the next pass.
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
