/*
 * Binds the search page's layout to typed view fields. The constructor has mapBindings walk the
 * root's view tree and put each view whose id is listed in sViewsWithIds into its slot, with the
 * root in slot 0, and then casts the slots into the final fields. No variable or observable is
 * bound, so the dirty flag only tracks whether a pass is still pending: invalidateAll sets it and
 * asks for a rebind, and executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.sdk.R;
import com.hihonor.magiclibrary.search.presentation.ui.AllAppsRecyclerView;
import com.hihonor.magiclibrary.search.presentation.ui.QuickIndexView;
import com.hihonor.magiclibrary.search.presentation.ui.SearchResultRecyclerView;

/**
 * The binding of magic_library_view_search_layout, the library's search page (SearchLayout): the
 * A-Z list of all apps with its quick index, the result list and the empty view.
 */
public class SearchLayoutBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slots 1 to 4 are used here and slot 0
     * is kept for the root, which gives the 5 slots that mapBindings is asked for.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.all_apps, 1);
        sViewsWithIds.put(R.id.quick_index, 2);
        sViewsWithIds.put(R.id.search_result, 3);
        sViewsWithIds.put(R.id.empty_layout, 4);
    }

    @NonNull
    public final FrameLayout search;

    @NonNull
    public final AllAppsRecyclerView allApps;

    @NonNull
    public final QuickIndexView quickIndex;

    @NonNull
    public final SearchResultRecyclerView searchResult;

    @NonNull
    public final FrameLayout emptyLayout;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public SearchLayoutBinding(@Nullable Object component, @NonNull View root) {
        // component must be null or a DataBindingComponent, since it is cast before mapBindings
        // runs.
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 5, null,
                sViewsWithIds));
    }

    private SearchLayoutBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.search = (FrameLayout) bindings[0];
        // The root's tag is cleared here, and setRootTag below then stores this binding on the
        // root view.
        this.search.setTag(null);
        this.allApps = (AllAppsRecyclerView) bindings[1];
        this.quickIndex = (QuickIndexView) bindings[2];
        this.searchResult = (SearchResultRecyclerView) bindings[3];
        this.emptyLayout = (FrameLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 1 marks a pass as pending; hasPendingBindings reports true until
            // executeBindings sets it back to 0.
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
