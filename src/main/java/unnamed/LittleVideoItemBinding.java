package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.feed.ttplay.view.HonorVideoView;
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

    @Nullable
    private LittleVideoData item;

    public LittleVideoItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.exposureLayout = (ExposureConstraintLayout) root;
        this.videoView = root.findViewById(R.id.video_view);
        this.coverImage = root.findViewById(R.id.cover_image);
        this.contentLayout = root.findViewById(R.id.content_layout);
        this.errorStatus = LayoutLittleVideoPlayErrorBinding.bind(root.findViewById(R.id.error_status));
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
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        LittleVideoData video = item;
        FeedBindingAdapters.bindVideoCover(coverImage, video != null ? video.getCoverUrl() : null, null);
    }
}
