/*
 * Holds a vital-news row's views, found by id under an exposure-tracking root, and its single
 * duDisplay value. setDuDisplay stores the item, sets dirty bit 0x1 and requests a rebind.
 * executeBindings clears the flags and writes the item's title into the row text, or null when no
 * item is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureRelativeLayout;

/**
 * Binding for layout/item_vital_news (one row of the feed's vital-news list, ExposureItemViewHolder's): the views that its holder and VitalNewsAdapter reach, looked up by id, and its duDisplay item, whose title the row shows.
 */
public class ItemVitalNewsBinding extends ViewDataBinding {
    @NonNull
    public final ExposureRelativeLayout ervRoot;
    @NonNull
    public final ConstraintLayout clItem;
    @NonNull
    public final TextView tvFeedsItem;

    @Nullable
    private InfoStream duDisplay;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * The root must be an ExposureRelativeLayout. No pass is requested, so the all-set flags
     * report a pending pass until executeBindings runs.
     */
    protected ItemVitalNewsBinding(@NonNull View root) {
        super((Object) null, root, 0);
        this.ervRoot = (ExposureRelativeLayout) root;
        this.clItem = root.findViewById(R.id.cl_item);
        this.tvFeedsItem = root.findViewById(R.id.tv_feeds_item);
        setRootTag(root);
    }

    @NonNull
    public static ItemVitalNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here; the root is added to it only when
        // attachToParent is true and a parent exists.
        View root = inflater.inflate(R.layout.item_vital_news, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVitalNewsBinding bind(@NonNull View root) {
        return new ItemVitalNewsBinding(root);
    }

    @Nullable
    public InfoStream getDuDisplay() {
        return duDisplay;
    }

    public void setDuDisplay(@Nullable InfoStream duDisplay) {
        this.duDisplay = duDisplay;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing first means a setDuDisplay during the pass keeps its bit, so another pass stays
        // due.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        InfoStream shown = duDisplay;
        tvFeedsItem.setText(shown == null ? null : shown.title());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 sits above the setter's 0x1; it replaces any set bits and just marks a pass
            // as due.
            mDirtyFlags = 0x2L;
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
