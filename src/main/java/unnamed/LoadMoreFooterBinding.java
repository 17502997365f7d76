/*
 * Binds the load-more footer with no variables and no observed fields, so a pass never has
 * anything to set. mapBindings gathers the views into a three-slot array, with the root at 0 and
 * the two ids at the slots that sViewsWithIds assigns. The constructor then exposes the spinner
 * and the text under several names each. The flags exist only so that hasPendingBindings reports
 * the pass scheduled by invalidateAll until executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/**
 * The binding of item_fast_app_load_more, the quick-app lists' load-more footer: its spinner and
 * its text (the adapters name them loadingView/pbLoading and footerText/tipText/tvLoading).
 */
public class LoadMoreFooterBinding extends ViewDataBinding {
    /**
     * Maps each id to its slot in the array that mapBindings fills: loading_view to 1 and
     * footer_text to 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.loading_view, 1);
        sViewsWithIds.put(R.id.footer_text, 2);
    }

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView tvLoading;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public LoadMoreFooterBinding(@Nullable Object component, @NonNull View root) {
        // The component is cast to DataBindingComponent, so any other non-null object throws
        // ClassCastException.
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 3, null,
                sViewsWithIds));
    }

    private LoadMoreFooterBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        ((LinearLayout) bindings[0]).setTag(null);
        this.loadingView = (ProgressBar) bindings[1];
        // pbLoading is the same ProgressBar as loadingView, and tipText and tvLoading are the same
        // TextView as footerText, so a change made through one name shows under the others.
        this.pbLoading = this.loadingView;
        this.footerText = (TextView) bindings[2];
        this.tipText = this.footerText;
        this.tvLoading = this.footerText;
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
