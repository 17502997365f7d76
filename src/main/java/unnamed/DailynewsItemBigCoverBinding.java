/*
 * Data binding for the big-cover news row. bindInfo stores the info, marks it dirty and asks for a
 * rebind. The framework later calls executeBindings, which clears the flags and sets the title
 * from the stored info. Of all the views, only the title is bound; the others are plain lookups
 * for the row's holder to fill.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding for layout/dailynews_item_big_cover, a daily news column's big-cover row
 * (ColumnItemViewHolder in CardListAdapter4): the exposure layout, the title, the cover frame with
 * its image, video mask and play icon, the abstract and the divider. The row's title is bound from
 * the info given to bindInfo.
 */
public class DailynewsItemBigCoverBinding extends ViewDataBinding {
    @NonNull
    public final ExposureConstraintLayout exposureLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final FrameLayout flCover;
    @NonNull
    public final HwImageView rivCover;
    @NonNull
    public final View rivMask;
    @NonNull
    public final ImageView ivPlayIc;
    @NonNull
    public final TextView tvAbstract;
    @NonNull
    public final View divider;

    @Nullable
    private InfoStream info;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    protected DailynewsItemBigCoverBinding(@NonNull View root) {
        // Passes no component and zero observable fields, so the binding watches no observables
        // and onFieldChange has nothing to report.
        super((Object) null, root, 0);
        // If the layout's root is not an ExposureConstraintLayout, the cast throws
        // ClassCastException.
        this.exposureLayout = (ExposureConstraintLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.flCover = root.findViewById(R.id.fl_cover);
        this.rivCover = root.findViewById(R.id.riv_cover);
        this.rivMask = root.findViewById(R.id.riv_mask);
        this.ivPlayIc = root.findViewById(R.id.iv_play_ic);
        this.tvAbstract = root.findViewById(R.id.tv_abstract);
        this.divider = root.findViewById(R.id.divider);
        // Tags the root with this binding, so DataBindingUtil can find the binding from the view
        // later.
        setRootTag(root);
    }

    @NonNull
    public static DailynewsItemBigCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dailynews_item_big_cover, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DailynewsItemBigCoverBinding bind(@NonNull View root) {
        return new DailynewsItemBigCoverBinding(root);
    }

    @Nullable
    public InfoStream getInfo() {
        return info;
    }

    public void bindInfo(@Nullable InfoStream info) {
        // The field is written outside the lock, and only the flags are guarded. requestRebind
        // schedules the view update for a later frame instead of running it now.
        this.info = info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so variables set through the generic API are ignored;
        // bindInfo is the only way in.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before info is read, so a bindInfo arriving after this point
            // sets them again and brings another pass.
            mDirtyFlags = 0;
        }
        InfoStream shown = info;
        // A null info clears the title.
        tvTitle.setText(shown == null ? null : shown.title());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // executeBindings ignores which bit is set and always rebinds the title.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction (-1) until the first executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
