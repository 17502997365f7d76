/*
 * Gives the feed's big-cover card holder direct references to its views and one bindable item. The
 * constructor looks up each view by id, so construction is the only work done when inflating.
 * setItem marks a dirty bit and requests a rebind. The next pass then writes only the item's
 * title. Every other view is left for the holder to fill.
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
 * Binding for layout/item_big_cover (the feed's big-cover card; BigCoverBinding in the channel adapter, VideoItemBinding in VideoItemViewHolder): the views that its holder reaches, looked up by id, and its item.
 */
public class ItemBigCoverBinding extends ViewDataBinding {
    @NonNull
    public final ExposureConstraintLayout exposureLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final HwImageView rivCover;
    @NonNull
    public final View rivMask;
    @NonNull
    public final ImageView ivPlayIc;
    @NonNull
    public final TextView tvVideoDuration;
    @NonNull
    public final TextView subView;
    @NonNull
    public final TextView extraView;
    @NonNull
    public final View bottomView;
    @NonNull
    public final ImageView actionView;

    @Nullable
    private InfoStream item;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ItemBigCoverBinding(@NonNull View root) {
        // Passes no binding component and no observed fields, so onFieldChange is never asked
        // about anything.
        super((Object) null, root, 0);
        // The layout's root must itself be an ExposureConstraintLayout, or this cast throws.
        this.exposureLayout = (ExposureConstraintLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.rivCover = root.findViewById(R.id.riv_cover);
        this.rivMask = root.findViewById(R.id.riv_mask);
        this.ivPlayIc = root.findViewById(R.id.iv_play_ic);
        this.tvVideoDuration = root.findViewById(R.id.tv_video_duration);
        this.subView = root.findViewById(R.id.sub_view);
        this.extraView = root.findViewById(R.id.extra_view);
        this.bottomView = root.findViewById(R.id.bottom_view);
        this.actionView = root.findViewById(R.id.action_view);
        setRootTag(root);
    }

    @NonNull
    public static ItemBigCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the root receives the parent's layout params. It is added
        // by hand only when asked and a parent exists.
        View root = inflater.inflate(R.layout.item_big_cover, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBigCoverBinding bind(@NonNull View root) {
        return new ItemBigCoverBinding(root);
    }

    @Nullable
    public InfoStream getItem() {
        return item;
    }

    /**
     * A null item is allowed; the next pass then clears the title.
     */
    public void setItem(@Nullable InfoStream item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * Bits are cleared but not inspected, so every pass rewrites the title from the current item.
     * Views other than tvTitle are never touched here.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        InfoStream shown = item;
        tvTitle.setText(shown == null ? null : shown.title());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is distinct from setItem's 0x1, but both simply make hasPendingBindings true
            // and cause the same redraw.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the setters use, so a flag set on another thread is seen.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
