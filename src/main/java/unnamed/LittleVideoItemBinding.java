package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.feed.ttplay.view.HonorVideoView;
import com.hihonor.feed.ttplay.view.MixMediaSeekBar;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * The binding of item_little_video_detail, one page of the little-video list (LittleVideoAdapter):
 * the player, the cover shown until it plays (the item's cover), the content column over it and
 * the error overlay.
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

    /** The author, like and share row over the video, with the play progress bar (the detail list's). */
    @NonNull
    public final ConstraintLayout interactLayout;

    @NonNull
    public final MixMediaSeekBar mediaSeekBar;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView iconLike;

    @NonNull
    public final TextView textLike;

    @NonNull
    public final ImageView iconShare;

    @NonNull
    public final TextView textShare;

    @Nullable
    private LittleVideoData item;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public LittleVideoItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.exposureLayout = (ExposureConstraintLayout) root;
        this.videoView = root.findViewById(R.id.video_view);
        this.coverImage = root.findViewById(R.id.cover_image);
        this.contentLayout = root.findViewById(R.id.content_layout);
        this.errorStatus = LayoutLittleVideoPlayErrorBinding.bind(root.findViewById(R.id.error_status));
        this.interactLayout = root.findViewById(R.id.interact_layout);
        this.mediaSeekBar = root.findViewById(R.id.media_seek_bar);
        this.ivAvatar = root.findViewById(R.id.iv_avatar);
        this.iconLike = root.findViewById(R.id.icon_like);
        this.textLike = root.findViewById(R.id.text_like);
        this.iconShare = root.findViewById(R.id.icon_share);
        this.textShare = root.findViewById(R.id.text_share);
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
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        LittleVideoData video = item;
        FeedBindingAdapters.bindVideoCover(coverImage, video != null ? video.getCoverUrl() : null, null);
    }
}
