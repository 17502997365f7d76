/*
 * Binds one video cell: the constructor takes the views that mapBindings finds in the inflated
 * layout, each setter stores a variable and schedules a rebind, and executeBindings writes the
 * title and the click listener from the latest values. Each setter sets its own bit in mDirtyFlags
 * under the instance lock before requestRebind, while executeBindings clears all bits and then
 * reads every field, so any change repaints the whole cell. setVariable accepts no variable ids,
 * so values arrive only through the typed setters.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.feed.net.model.InfosJson;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * The binding of item_little_video_card, one video of the little-video card's row: its cover, its
 * title (the item's title) and the click that hands the video, its place in the row and the card's
 * category and tab to the card's click listener.
 */
public class LittleVideoCardBinding extends ViewDataBinding {
    /**
     * Views that have ids but no binding tag; mapBindings places video_bg in slot 2 of the
     * bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.video_bg, 2);
    }

    @NonNull
    public final ExposureConstraintLayout exposureLayout;

    @NonNull
    public final HwImageView videoBg;

    @NonNull
    public final TextView videoTitle;

    @Nullable
    private DebouncedClickListener cardConfig;
    @Nullable
    private InfosJson item;
    private int position;
    private int index;
    @Nullable
    private String categoryId;
    @Nullable
    private String categoryDrawId;
    @Nullable
    private Long startTime;
    @Nullable
    private Long endTime;
    @Nullable
    private String topTabId;
    @Nullable
    private Boolean autoPlay;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public LittleVideoCardBinding(@Nullable Object component, @NonNull View root) {
        // 3 is the size of the bindings array: the root layout in slot 0, the title in slot 1, the
        // cover in slot 2.
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 3, null,
                sViewsWithIds));
    }

    private LittleVideoCardBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.exposureLayout = (ExposureConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view; videoBg was found by its id, so
        // it has no tag to clear.
        this.exposureLayout.setTag(null);
        this.videoTitle = (TextView) bindings[1];
        this.videoTitle.setTag(null);
        this.videoBg = (HwImageView) bindings[2];
        setRootTag(root);
        // Marks every binding dirty, so the first pass runs executeBindings even if no setter is
        // ever called.
        invalidateAll();
    }

    @NonNull
    public static LittleVideoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new LittleVideoCardBinding(null,
                inflater.inflate(R.layout.item_little_video_card, parent, attachToParent));
    }

    @Nullable
    public DebouncedClickListener getCardConfig() {
        return cardConfig;
    }

    /**
     * Each setter stores its value before marking its bit, so the pass that the bit schedules
     * reads the new value; requestRebind schedules a pass rather than running one, so several
     * setters in a row can share one pass.
     */
    public void setCardConfig(@Nullable DebouncedClickListener cardConfig) {
        this.cardConfig = cardConfig;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public InfosJson getItem() {
        return item;
    }

    public void setItem(@Nullable InfosJson item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    @Nullable
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(@Nullable String categoryId) {
        this.categoryId = categoryId;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        requestRebind();
    }

    @Nullable
    public String getCategoryDrawId() {
        return categoryDrawId;
    }

    public void setCategoryDrawId(@Nullable String categoryDrawId) {
        this.categoryDrawId = categoryDrawId;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        requestRebind();
    }

    @Nullable
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(@Nullable Long startTime) {
        this.startTime = startTime;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        requestRebind();
    }

    @Nullable
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(@Nullable Long endTime) {
        this.endTime = endTime;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        requestRebind();
    }

    @Nullable
    public String getTopTabId() {
        return topTabId;
    }

    public void setTopTabId(@Nullable String topTabId) {
        this.topTabId = topTabId;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        requestRebind();
    }

    @Nullable
    public Boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(@Nullable Boolean autoPlay) {
        this.autoPlay = autoPlay;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x400 is the bit above the ten setter bits (0x1 to 0x200),
            // which keeps the flags non-zero until the next pass.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any setter or invalidateAll has run since the last executeBindings.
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
            // Clears the flags before reading the fields, so a setter that runs during this pass
            // sets its bit again and gets another pass.
            mDirtyFlags = 0;
        }
        final InfosJson video = item;
        final DebouncedClickListener listener = cardConfig;
        // A null item or a null body leaves the title empty.
        videoTitle.setText(video != null && video.getBody() != null ? video.getBody().getTitle() : null);
        // Without both an item and a listener the cell takes no click, and any listener from an
        // earlier binding is removed so it cannot open another video.
        if (video == null || listener == null) {
            exposureLayout.setOnClickListener(null);
            return;
        }
        // Copies the fields into locals so the click uses this pass's values, not those of later
        // setters; a null categoryId, categoryDrawId or topTabId becomes "", while the times and
        // autoPlay stay nullable.
        final int videoIndex = index;
        final int cardPosition = position;
        final String category = categoryId != null ? categoryId : "";
        final String categoryDraw = categoryDrawId != null ? categoryDrawId : "";
        final Long infoOffset = startTime;
        final Long channelOffset = endTime;
        final String tabId = topTabId != null ? topTabId : "";
        final Boolean openVideoEvent = autoPlay;
        // Argument order: view, video, index in the row, card position, category, draw category,
        // start time, end time, tab id, autoPlay.
        exposureLayout.setOnClickListener(view -> listener.onInfoClick(view, video, videoIndex, cardPosition,
                category, categoryDraw, infoOffset, channelOffset, tabId, openVideoEvent));
    }
}
