/*
 * Data binding for view_hot_list_page that exposes its single RecyclerView. It declares no
 * variables and observes no fields, so a rebind only clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.hihonor.hiboard.feature_hot_list_card.R;

/**
 * Binding of view_hot_list_page: one board's page of the hot list page's pager (the list of its buzzwords).
 */
public class ViewHotListPageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps the recylerview id to slot 1 of the bindings array; slot 0 is the root, which is
        // why the constructor asks for 2 slots.
        sViewsWithIds.put(R.id.recylerview, 1);
    }

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Starts at -1 (all bits set) so hasPendingBindings is true until the first executeBindings;
     * invalidateAll sets only bit 0.
     */
    private long mDirtyFlags = -1;

    @NonNull
    public static ViewHotListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_hot_list_page, parent, attachToParent);
    }

    public ViewHotListPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ViewHotListPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, matching onFieldChange returning false for any change.
        super(bindingComponent, root, 0);
        this.recyclerView = (RecyclerView) bindings[1];
        // Clears the layout tag from the root before the binding records itself on it through
        // setRootTag.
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
        // No variables exist, so any id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind; the flag is cleared under the same lock that hasPendingBindings reads.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
