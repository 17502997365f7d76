/*
 * Holds the views of the little-video ad page and the MediaAdData it shows, and leaves setting
 * that data to its concrete subclass. inflate builds the page through the data-binding runtime
 * with the default component, so the layout's binding class decides which subclass comes back. The
 * constructor only copies the views it is given and checks nothing, so every view the page uses
 * must be passed in the right slot. Views that share a type sit next to each other in the
 * parameter list, and any two of them can be swapped without a compile error.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.feed.widget.AdPlayerContainer;
import com.hihonor.feed.widget.ShadowTextView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of layout/new_item_ad_little_video_detail, the little-video list's ad page of video
 * style "1" (LittleVideoAdViewHolder2); AdItemBindingImpl binds it. Each view is named after its
 * id, and the constructor takes them in the order of their names.
 */
public abstract class AdItemBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView adBigPicture;
    @NonNull
    public final HnDownloadButton adDownload;
    /**
     * Both adMediaView and adRootView are PictureTextAdRootView, so the type cannot tell them
     * apart; use the field that matches the view's id.
     */
    @NonNull
    public final PictureTextAdRootView adMediaView;
    @NonNull
    public final AdPlayerContainer adPlayerContainer;
    @NonNull
    public final PictureTextAdRootView adRootView;
    @NonNull
    public final LinearLayout adVersion;
    @NonNull
    public final HwImageView arrowUp1;
    @NonNull
    public final HwImageView arrowUp2;
    @NonNull
    public final ConstraintLayout clInfo;
    /**
     * The only exposure-tracking layout in the page; the item's exposure hangs on this view, not
     * on itemLayout.
     */
    @NonNull
    public final AdExposureConstraintLayout clItem;
    @NonNull
    public final ConstraintLayout clSixElements;
    @NonNull
    public final FrameLayout doubleArrow;
    @NonNull
    public final LinearLayout downRl;
    @NonNull
    public final HwImageView iconLike;
    @NonNull
    public final HwImageView iconShare;
    @NonNull
    public final ConstraintLayout interactionLayout;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final ConstraintLayout layoutInfo;
    @NonNull
    public final RoundedImageView logoAuthor;
    @NonNull
    public final ConstraintLayout playerLayout;
    @NonNull
    public final HwTextView recommendText;
    @NonNull
    public final ShadowTextView textLike;
    @NonNull
    public final ShadowTextView textShare;
    @NonNull
    public final ConstraintLayout titleLayout;
    @NonNull
    public final HwTextView tvApplicationVersion;
    @NonNull
    public final HwTextView tvApplyName;
    @NonNull
    public final HwTextView tvAuthor;
    @NonNull
    public final HwTextView tvPermissions;
    @NonNull
    public final HwTextView tvPrivacy;
    @NonNull
    public final HwTextView tvSource;
    /**
     * This name does not follow the tv prefix of its neighbours, but its slot is fixed. In the
     * constructor it sits between tvSource and tvVersion, and a caller passing views by position
     * must keep that order.
     */
    @NonNull
    public final HwTextView themeAdvertiseAlternativeName1;
    @NonNull
    public final HwTextView tvVersion;

    @Bindable
    protected MediaAdData mViewModel;

    /**
     * localFieldCount is passed straight to ViewDataBinding and sets how many observable fields
     * the runtime tracks for this binding.
     */
    protected AdItemBinding(Object component, View root, int localFieldCount,
            HwImageView adBigPicture,
            HnDownloadButton adDownload,
            PictureTextAdRootView adMediaView,
            AdPlayerContainer adPlayerContainer,
            PictureTextAdRootView adRootView,
            LinearLayout adVersion,
            HwImageView arrowUp1,
            HwImageView arrowUp2,
            ConstraintLayout clInfo,
            AdExposureConstraintLayout clItem,
            ConstraintLayout clSixElements,
            FrameLayout doubleArrow,
            LinearLayout downRl,
            HwImageView iconLike,
            HwImageView iconShare,
            ConstraintLayout interactionLayout,
            ConstraintLayout itemLayout,
            ConstraintLayout layoutInfo,
            RoundedImageView logoAuthor,
            ConstraintLayout playerLayout,
            HwTextView recommendText,
            ShadowTextView textLike,
            ShadowTextView textShare,
            ConstraintLayout titleLayout,
            HwTextView tvApplicationVersion,
            HwTextView tvApplyName,
            HwTextView tvAuthor,
            HwTextView tvPermissions,
            HwTextView tvPrivacy,
            HwTextView tvSource,
            HwTextView themeAdvertiseAlternativeName1,
            HwTextView tvVersion) {
        // The superclass must be built before any field is set, as Java requires.
        super(component, root, localFieldCount);
        this.adBigPicture = adBigPicture;
        this.adDownload = adDownload;
        this.adMediaView = adMediaView;
        this.adPlayerContainer = adPlayerContainer;
        this.adRootView = adRootView;
        this.adVersion = adVersion;
        this.arrowUp1 = arrowUp1;
        this.arrowUp2 = arrowUp2;
        this.clInfo = clInfo;
        this.clItem = clItem;
        this.clSixElements = clSixElements;
        this.doubleArrow = doubleArrow;
        this.downRl = downRl;
        this.iconLike = iconLike;
        this.iconShare = iconShare;
        this.interactionLayout = interactionLayout;
        this.itemLayout = itemLayout;
        this.layoutInfo = layoutInfo;
        this.logoAuthor = logoAuthor;
        this.playerLayout = playerLayout;
        this.recommendText = recommendText;
        this.textLike = textLike;
        this.textShare = textShare;
        this.titleLayout = titleLayout;
        this.tvApplicationVersion = tvApplicationVersion;
        this.tvApplyName = tvApplyName;
        this.tvAuthor = tvAuthor;
        this.tvPermissions = tvPermissions;
        this.tvPrivacy = tvPrivacy;
        this.tvSource = tvSource;
        this.themeAdvertiseAlternativeName1 = themeAdvertiseAlternativeName1;
        this.tvVersion = tvVersion;
    }

    /**
     * Stores the ad data and schedules the views to refresh from it. A null model is allowed by
     * the annotation.
     */
    public abstract void setViewModel(@Nullable MediaAdData viewModel);

    @NonNull
    public static AdItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes attachToParent straight through. DataBindingUtil.getDefaultComponent supplies any
        // binding adapters that need a component, and it may be null when none is set.
        return ViewDataBinding.inflateInternal(inflater, R.layout.new_item_ad_little_video_detail, parent,
                attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
