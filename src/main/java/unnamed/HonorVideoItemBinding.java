/*
 * Binds a FeedVideoDetailListData item to a video card, copying its title and author name into two
 * text views. setItem and whole-object changes from the observed item set dirty bit 1, and
 * invalidateAll sets bit 2. executeBindings takes and clears the bits before rebinding, so
 * hasPendingBindings reports true until that pass runs. Outside the constructor, dirtyFlags is
 * only read or written inside synchronized (this).
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.feed.ttplay.view.HonorVideoView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;

public class HonorVideoItemBinding extends HonorVideoItemBindingBase {
    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;
    @NonNull
    public final HwTextView titleView;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.honor_video_view_layout, 3);
        viewIdMap.put(R.id.honor_video_view, 4);
        viewIdMap.put(R.id.iv_play_ic, 5);
        viewIdMap.put(R.id.tv_title_layout, 6);
        viewIdMap.put(R.id.tv_title_bg, 7);
        viewIdMap.put(R.id.bottom_layout, 8);
        viewIdMap.put(R.id.riv_avatar, 9);
        viewIdMap.put(R.id.iv_more, 10);
    }

    public HonorVideoItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, includes, viewIdMap));
    }

    public HonorVideoItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 1, (ConstraintLayout) bindings[8], (AdExposureConstraintLayout) bindings[0], (HonorVideoView) bindings[4], (FrameLayout) bindings[3], (RelativeLayout) bindings[10], (HwImageView) bindings[5], (RoundedImageView) bindings[9], (HwTextView) bindings[2], (HwImageView) bindings[7], (FrameLayout) bindings[6]);

        this.dirtyFlags = -1L;
        this.exposureLayout.setTag(null);
        HwTextView hwTextView = (HwTextView) bindings[1];
        this.titleView = hwTextView;
        hwTextView.setTag(null);
        this.authorView.setTag(null);
        setRootTag(view);
        // Replaces the -1 above with 2 and requests the first binding pass.
        invalidateAll();
    }

    /**
     * Only a whole-object change (BR._all) sets bit 1; single-field notifications return false and
     * mark nothing.
     */
    public final boolean onItemChanged(FeedVideoDetailListData feedVideoDetailListData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        String authorName;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a bit set during binding survives
            // for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FeedVideoDetailListData feedVideoDetailListData = this.item;
        String title = null;
        // With no dirty bits or a null item, both strings stay null. For example, setItem(null)
        // sets bit 1, so both text views are cleared.
        if ((flags & 3) == 0 || feedVideoDetailListData == null) {
            authorName = null;
        } else {
            title = feedVideoDetailListData.getTitle();
            authorName = feedVideoDetailListData.getAuthorName();
        }
        if ((flags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.authorView, authorName);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped; bit 2 alone still passes the
            // mask-3 test in executeBindings.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, registered for the item by setItem, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onItemChanged((FeedVideoDetailListData) object, fieldId);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object value) {
        // A value that is not a FeedVideoDetailListData throws ClassCastException here rather than
        // being ignored.
        if (BR.item != variableId) {
            return false;
        }
        setItem((FeedVideoDetailListData) value);
        return true;
    }

    @Override
    public void setItem(@Nullable FeedVideoDetailListData feedVideoDetailListData) {
        // Registers the new item as local field 0 in place of any earlier one, so its change
        // notifications reach onFieldChange.
        updateRegistration(0, feedVideoDetailListData);
        this.item = feedVideoDetailListData;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
}
