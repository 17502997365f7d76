/*
 * Holds the views of the short-video list row and the item shown in it. inflate builds the row
 * layout and always returns the concrete HonorVideoItemBinding, whose constructor hands the views
 * it finds to the constructor here, which keeps them in final fields. The subclass implements
 * setItem, and getItem reads the protected item field, which this class never writes itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.feed.ttplay.view.HonorVideoView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding base of layout/item_video_list, the short-video row (ShortVideoViewHolder) that
 * HonorVideoItemBinding implements: the views in the order its constructor hands them in, and
 * the bound item (title and author come from it).
 */
public abstract class HonorVideoItemBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final AdExposureConstraintLayout exposureLayout;
    @NonNull
    public final HonorVideoView honorVideoView;
    @NonNull
    public final FrameLayout honorVideoViewLayout;
    @NonNull
    public final RelativeLayout ivMore;
    @NonNull
    public final HwImageView ivPlayIc;
    @NonNull
    public final RoundedImageView rivAvatar;
    @NonNull
    public final HwTextView authorView;
    @NonNull
    public final HwImageView tvTitleBg;
    @NonNull
    public final FrameLayout tvTitleLayout;

    /**
     * Null until a subclass stores a row's data here.
     */
    @Nullable
    protected FeedVideoDetailListData item;

    protected HonorVideoItemBindingBase(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout bottomLayout, AdExposureConstraintLayout exposureLayout,
            HonorVideoView honorVideoView, FrameLayout honorVideoViewLayout, RelativeLayout ivMore,
            HwImageView ivPlayIc, RoundedImageView rivAvatar, HwTextView authorView,
            HwImageView tvTitleBg, FrameLayout tvTitleLayout) {
        super(bindingComponent, root, localFieldCount);
        this.bottomLayout = bottomLayout;
        this.exposureLayout = exposureLayout;
        this.honorVideoView = honorVideoView;
        this.honorVideoViewLayout = honorVideoViewLayout;
        this.ivMore = ivMore;
        this.ivPlayIc = ivPlayIc;
        this.rivAvatar = rivAvatar;
        this.authorView = authorView;
        this.tvTitleBg = tvTitleBg;
        this.tvTitleLayout = tvTitleLayout;
    }

    @Nullable
    public FeedVideoDetailListData getItem() {
        return item;
    }

    /**
     * Each subclass decides how the item is stored and what is bound from it.
     */
    public abstract void setItem(@Nullable FeedVideoDetailListData item);

    @NonNull
    public static HonorVideoItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand only when asked and a parent exists;
        // the binding is built with no binding component.
        View root = inflater.inflate(R.layout.item_video_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new HonorVideoItemBinding(null, root);
    }
}
