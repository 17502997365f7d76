/*
 * feedItem is the only bound value. setFeedItem stores it, marks it dirty and asks for a rebind,
 * and the later binding pass copies its title into tvTitle. The dirty flags tell
 * hasPendingBindings whether such a pass is still owed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.feed.widget.RoundCornerImageView;

/**
 * Binding for layout/item_text_above_one_cover (the feed's text-above-cover card): the views that
 * TextAboveCoverViewHolder reaches, looked up by id, and its feedItem, whose title the card shows.
 */
public class TextAboveCoverBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final ExposureConstraintLayout contentLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final FrameLayout flCover;
    @NonNull
    public final RoundCornerImageView coverImage;
    @NonNull
    public final RoundCornerImageView bottomCover;
    @NonNull
    public final FrameLayout bigCoverLayout;
    @NonNull
    public final RoundCornerImageView bigCoverImage;
    @NonNull
    public final View bigCoverMask;

    @Nullable
    private InfoStream feedItem;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    protected TextAboveCoverBinding(@NonNull View root) {
        // With no component and zero observable fields, the item is not observed. A change inside
        // the same InfoStream shows only after setFeedItem or invalidateAll.
        super((Object) null, root, 0);
        this.contentLayout = (ExposureConstraintLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.flCover = root.findViewById(R.id.fl_cover);
        this.coverImage = root.findViewById(R.id.cover_image);
        this.bottomCover = root.findViewById(R.id.bottom_cover);
        this.bigCoverLayout = root.findViewById(R.id.big_cover_layout);
        this.bigCoverImage = root.findViewById(R.id.big_cover_image);
        this.bigCoverMask = root.findViewById(R.id.big_cover_mask);
        setRootTag(root);
    }

    @NonNull
    public static TextAboveCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the root takes the parent's layout params; when an attach is
        // asked for, it is done by hand.
        View root = inflater.inflate(R.layout.item_text_above_one_cover, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextAboveCoverBinding bind(@NonNull View root) {
        return new TextAboveCoverBinding(root);
    }

    @Nullable
    public InfoStream getFeedItem() {
        return feedItem;
    }

    public void setFeedItem(@Nullable InfoStream feedItem) {
        this.feedItem = feedItem;
        synchronized (this) {
            // After a pass the flags are 0, and this makes them 1, so hasPendingBindings is true
            // until executeBindings runs. On a fresh binding they stay -1, since every bit is
            // already set.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // feedItem cannot be set by variable id; only setFeedItem sets it.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before feedItem is read. A setFeedItem that races with this
            // pass marks them again and brings a further pass.
            mDirtyFlags = 0;
        }
        InfoStream item = feedItem;
        // A null item clears the title. The title is copied on every pass, whichever bit was set.
        tvTitle.setText(item == null ? null : item.title());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 stands for the whole binding; the pass re-reads feedItem either way.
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
