/*
 * Turns a LittleVideoData into view state in two tiers. setItem, invalidateAll and every change
 * the observed item reports each set a flag and request a rebind, and executeBindings then
 * consumes the flags in one pass. The cover image, title and author are rebound only when the item
 * was replaced or everything was invalidated. The cover state, the like and share texts and the
 * like icon are rebound on every pass, so a change to one bindable field reaches them. The views
 * are found once, in the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.feed.net.model.AuthorJson;
import com.hihonor.feed.net.model.BodyJson;
import com.hihonor.feed.ttplay.view.HonorVideoView;
import com.hihonor.feed.ttplay.view.MixMediaSeekBar;
import com.hihonor.feed.widget.HwExpandableTextView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of item_little_video_detail, one page of the little-video list (LittleVideoAdapter):
 * the player, the cover shown until it plays (the item's cover, hidden at progress 1), the author
 * and title column over it, the like and share counts with the like state, and the error overlay.
 * The item is observed: its bindable fields (progress, the counts, the like state) rebind.
 */
public class LittleVideoItemBinding extends ViewDataBinding {
    @NonNull
    public final ExposureConstraintLayout exposureLayout;

    @NonNull
    public final HonorVideoView videoView;

    @NonNull
    public final HwImageView coverImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LayoutLittleVideoPlayErrorBinding errorStatus;

    /**
     * The author, like and share row over the video, with the author and title column and the play
     * progress bar (the detail list's; VideoProgressBarLayer hides its views while the user seeks).
     */
    @NonNull
    public final ConstraintLayout interactLayout;

    @NonNull
    public final MixMediaSeekBar mediaSeekBar;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final HwImageView iconLike;

    @NonNull
    public final HwTextView textLike;

    @NonNull
    public final HwImageView iconShare;

    @NonNull
    public final HwTextView textShare;

    @NonNull
    public final HwTextView author;

    @NonNull
    public final HwExpandableTextView titleView;

    @Nullable
    private LittleVideoData item;

    /**
     * Pending changes: 1 the item was set, 2 invalidateAll, 4 a field of the item changed; all set
     * until the first pass.
     */
    private long mDirtyFlags = -1;

    public LittleVideoItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 1);
        // The inflated root must itself be the ExposureConstraintLayout, or this cast throws
        // ClassCastException.
        this.exposureLayout = (ExposureConstraintLayout) root;
        this.videoView = root.findViewById(R.id.video_view);
        this.coverImage = root.findViewById(R.id.cover_image);
        this.contentLayout = root.findViewById(R.id.content_layout);
        // The error overlay gets its own binding, made from the view found under error_status.
        this.errorStatus = LayoutLittleVideoPlayErrorBinding.bind(root.findViewById(R.id.error_status));
        this.interactLayout = root.findViewById(R.id.interact_layout);
        this.mediaSeekBar = root.findViewById(R.id.media_seek_bar);
        this.ivAvatar = root.findViewById(R.id.iv_avatar);
        this.iconLike = root.findViewById(R.id.icon_like);
        this.textLike = root.findViewById(R.id.text_like);
        this.iconShare = root.findViewById(R.id.icon_share);
        this.textShare = root.findViewById(R.id.text_share);
        this.author = root.findViewById(R.id.author);
        this.titleView = root.findViewById(R.id.title_view);
        setRootTag(root);
    }

    @NonNull
    public static LittleVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new LittleVideoItemBinding(null,
                inflater.inflate(R.layout.item_little_video_detail, parent, attachToParent));
    }

    @Nullable
    public LittleVideoData getItem() {
        return item;
    }

    public void setItem(@Nullable LittleVideoData item) {
        // This moves observation from the previous item to the new one before the field is
        // replaced, so the old item's changes no longer reach onFieldChange; passing null only
        // drops the old registration.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Schedules executeBindings instead of binding now, so several setters called in a row
        // lead to a single pass.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variable id is not checked: any LittleVideoData becomes the item, and null, which is
        // not an instance, returns false and leaves the current item in place.
        if (variable instanceof LittleVideoData) {
            setItem((LittleVideoData) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Every change of the observed item sets bit 4, whatever its field id; returning true
        // makes the library request a rebind.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading and zeroing the flags in one locked step means a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LittleVideoData video = item;
        // Example: a pass after only a field change has flags 4, and 4 & 3 is 0, so the cover,
        // title and author stay as they are; after setItem the flags hold 1 and everything
        // rebinds.
        if ((flags & 0x3L) != 0) {
            FeedBindingAdapters.bindVideoCover(coverImage, video != null ? video.getCoverUrl() : null,
                    video != null ? video.getBitmap() : null);
            FeedBindingAdapters.bindVideoDetailTitle(titleView, video != null ? video.getTitle() : null);
            // The item, its info and its body may each be null, and any null leads to a null
            // author name being given to the text view.
            BodyJson body = video != null && video.getInfoJson() != null ? video.getInfoJson().getBody() : null;
            AuthorJson writer = body != null ? body.getAuthor() : null;
            TextViewBindingAdapter.setText(author, writer != null ? writer.getName() : null);
        }
        // This runs on every pass so the cover follows each progress change; with no item it gets
        // progress 0.
        FeedBindingAdapters.bindCoverState(coverImage, video != null ? video.getProgress() : 0);
        FeedBindingAdapters.bindDiggText(textLike, video != null ? video.getLocalPath() : null);
        FeedBindingAdapters.bindShareText(textShare, video != null ? video.getStatusText() : null);
        FeedBindingAdapters.bindLikeState(iconLike, video != null ? video.getState() : null);
    }
}
