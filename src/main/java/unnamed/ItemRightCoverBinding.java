/*
 * Holds the right-cover card's views, found by id under the root, and one InfoStream item. setItem
 * stores the item, marks bit 0x1 and schedules a pass. That pass writes the item's title into
 * tvTitle, the only view this binding fills; all other views are left to the holder. The flags
 * start with every bit set and are cleared by each pass.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding for layout/item_right_cover (the feed's right-cover card, VideoCardViewHolder's): the views that its holder reaches, looked up by id, and its item.
 */
public class ItemRightCoverBinding extends ViewDataBinding {
    @NonNull
    public final ExposureConstraintLayout exposureLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ConstraintLayout clRightCover;
    @NonNull
    public final HwImageView rivCover;
    @NonNull
    public final View rivMask;
    @NonNull
    public final ImageView ivPlayIc;
    @NonNull
    public final TextView tvVideoWatchCount;
    @NonNull
    public final TextView sourceView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView commentView;
    @NonNull
    public final View spaceView;
    @NonNull
    public final View divider;
    /** The row's close button, which the feed's click listener handles by its id. */
    @NonNull
    public final ImageView ivCancel;

    /**
     * The item whose title the next pass shows; null shows no title.
     */
    @Nullable
    private InfoStream item;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ItemRightCoverBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The root itself is the exposure layout, so the layout's root must be an
        // ExposureConstraintLayout or this cast throws.
        this.exposureLayout = (ExposureConstraintLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.clRightCover = root.findViewById(R.id.cl_right_cover);
        this.rivCover = root.findViewById(R.id.riv_cover);
        this.rivMask = root.findViewById(R.id.riv_mask);
        this.ivPlayIc = root.findViewById(R.id.iv_play_ic);
        this.tvVideoWatchCount = root.findViewById(R.id.tv_video_watch_count);
        this.sourceView = root.findViewById(R.id.source_view);
        this.timeView = root.findViewById(R.id.time_view);
        this.commentView = root.findViewById(R.id.comment_view);
        this.spaceView = root.findViewById(R.id.space_view);
        this.divider = root.findViewById(R.id.divider);
        this.ivCancel = root.findViewById(R.id.iv_cancel);
        // There is no invalidateAll here: the -1 start value already makes hasPendingBindings true
        // until the first pass.
        setRootTag(root);
    }

    @NonNull
    public static ItemRightCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params; added to parent only when attachToParent is
        // true and parent is non-null.
        View root = inflater.inflate(R.layout.item_right_cover, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRightCoverBinding bind(@NonNull View root) {
        // Each call makes a new binding around the given view.
        return new ItemRightCoverBinding(root);
    }

    @Nullable
    public InfoStream getItem() {
        return item;
    }

    public void setItem(@Nullable InfoStream item) {
        // Stored before the flag is set. A pass that has already cleared the flags is followed by
        // another that reads this item.
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id; setItem is the only way to hand over an item.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Read once into a local so the null check and the title call use the same object, even if
        // setItem runs during the pass.
        InfoStream shown = item;
        tvTitle.setText(shown == null ? null : shown.title());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 alone, dropping bit 0x1 if it was set. Either bit keeps hasPendingBindings
            // true, and executeBindings redraws the title whichever bit is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, after setItem and after invalidateAll; false once a pass has
            // cleared the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
