/*
 * Exposes the load-more footer's three views under several field names each, where every alias of
 * the row, spinner or text is the same view object. The public constructor collects the layout's
 * views into an array through mapBindings, using the id table for the spinner and text. The
 * private constructor casts those entries into the fields. It binds no variables; invalidateAll
 * sets its dirty flag and executeBindings clears it.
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
 * The binding of item_load_more_footer_layout, the feed lists' load-more footer (BaseListAdapter):
 * its row (loadMoreContainer/footerLayout), its spinner (progressBar/loadingProgress) and its text
 * (textView/footerText/loadingText/tvState), under the names that the adapters give them.
 */
public class FooterBinding extends ViewDataBinding {
    /**
     * Slot table for mapBindings: the progress bar goes to index 1 and the text view to index 2,
     * while index 0 holds the row, so 3 slots are requested.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progress_bar, 1);
        sViewsWithIds.put(R.id.text_view, 2);
    }

    @NonNull
    public final LinearLayout loadMoreContainer;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final TextView tvState;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FooterBinding(@Nullable Object component, @NonNull View root) {
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 3, null,
                sViewsWithIds));
    }

    private FooterBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.loadMoreContainer = (LinearLayout) bindings[0];
        this.loadMoreContainer.setTag(null);
        // The aliases share one object, so a change made through any name, such as text or
        // visibility, shows under all of them.
        this.footerLayout = this.loadMoreContainer;
        this.progressBar = (ProgressBar) bindings[1];
        this.loadingProgress = this.progressBar;
        this.textView = (TextView) bindings[2];
        this.footerText = this.textView;
        this.loadingText = this.textView;
        this.tvState = this.textView;
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind at once, so hasPendingBindings is true
        // until the first executeBindings.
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
