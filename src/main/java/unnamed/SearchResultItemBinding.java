/*
 * Holds the search result cell's views as typed fields. mapBindings fills a 3-slot array from the
 * root's view tree, with the root in slot 0 and the icon view and name in the slots that
 * sViewsWithIds gives their ids. The constructor ends with invalidateAll, which marks a pass
 * pending and requests a rebind; executeBindings then only resets the flag, as there is nothing to
 * set on the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.appmanager.presentation.ui.BusinessAppResourceView;
import com.hihonor.magiclibrary.sdk.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of magic_library_item_search_result, one app cell of the search grid
 * (AppsGridAdapter): the app's icon view and its name. It binds no variable.
 */
public class SearchResultItemBinding extends ViewDataBinding {
    /**
     * Slot numbers by view id. Slot 0 is taken by the root, so the highest slot, 2, plus one gives
     * the 3 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_resource_view, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
    }

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final BusinessAppResourceView appResourceView;

    @NonNull
    public final HwTextView tvName;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public SearchResultItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private SearchResultItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The last argument 0 is the count of observable fields this binding listens to, which is
        // why onFieldChange never has work to do.
        super(component, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.appResourceView = (BusinessAppResourceView) bindings[1];
        this.tvName = (HwTextView) bindings[2];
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
