/*
 * Holds the three-cover card's views, found by id under an exposure-tracking root, plus its item
 * and expand values. Setters store a value, set its dirty bit and request a rebind.
 * executeBindings clears all bits and writes the item's title into the title view, or null when
 * there is no item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding for layout/item_three_cover (the feed's three-cover card; ThreeCoverBinding in ThreeCoverViewHolder): the views that its holder reaches, looked up by id, and its item and expand variables.
 */
public class ItemThreeCoverBinding extends ViewDataBinding {
    @NonNull
    public final ExposureConstraintLayout exposureLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final HwImageView ivCover1;
    @NonNull
    public final View cover1Stroke;
    @NonNull
    public final HwImageView ivCover2;
    @NonNull
    public final HwImageView ivCover3;
    @NonNull
    public final View cover3Stroke;
    @NonNull
    public final TextView infoView;
    @NonNull
    public final ImageView actionView;
    @NonNull
    public final View clickView;

    public final View divider;

    @Nullable
    private InfoStream item;

    @Nullable
    private Boolean expand;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * Passes no binding component, and the root must be an ExposureConstraintLayout or the cast
     * throws. No pass is requested here, so the all-set flags keep hasPendingBindings true until
     * executeBindings runs.
     */
    protected ItemThreeCoverBinding(@NonNull View root) {
        super((Object) null, root, 0);
        this.exposureLayout = (ExposureConstraintLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.subtitleView = root.findViewById(R.id.subtitle_view);
        this.ivCover1 = root.findViewById(R.id.iv_cover1);
        this.cover1Stroke = root.findViewById(R.id.cover1_stroke);
        this.ivCover2 = root.findViewById(R.id.iv_cover2);
        this.ivCover3 = root.findViewById(R.id.iv_cover3);
        this.cover3Stroke = root.findViewById(R.id.cover3_stroke);
        this.infoView = root.findViewById(R.id.info_view);
        this.actionView = root.findViewById(R.id.action_view);
        this.clickView = root.findViewById(R.id.click_view);
        this.divider = root.findViewById(R.id.divider);
        setRootTag(root);
    }

    @NonNull
    public static ItemThreeCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only lends layout params; the root is added by hand
        // when attachToParent is set and a parent exists.
        View root = inflater.inflate(R.layout.item_three_cover, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThreeCoverBinding bind(@NonNull View root) {
        return new ItemThreeCoverBinding(root);
    }

    @Nullable
    public InfoStream getItem() {
        return item;
    }

    public void setItem(@Nullable InfoStream item) {
        this.item = item;
        synchronized (this) {
            // Bit 0x1 marks the item as changed; setExpand uses 0x2.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public Boolean getExpand() {
        return expand;
    }

    public void setExpand(@Nullable Boolean expand) {
        this.expand = expand;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Takes no variable by id, so setting by id returns false and callers use setItem and
        // setExpand.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared before the item is read, so a setter that lands during the pass leaves
        // its bit set and another pass stays due.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Reads the field once so the null check and the title call see the same item.
        InfoStream shown = item;
        tvTitle.setText(shown == null ? null : shown.title());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the 0x4 bit, replacing any setter bits; any non-zero value keeps a pass
            // due until executeBindings clears it.
            mDirtyFlags = 0x4L;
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
