/*
 * Holds the video ad row's views as public final fields and adds one bindable ad model for an
 * implementation class to bind. The inflate method inflates the item_ad_video layout through the
 * data binding library and returns its generated binding as this type. The constructor receives
 * the views in the order the fields are declared and stores each one, including the nested binding
 * of the app info list. The view model comes in only through the abstract setViewModel.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.feed.widget.AdPlayerContainer;
import com.hihonor.feed.widget.ad.AdActionView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of layout/item_ad_video, the video ad row of the feed lists and detail pages
 * (AdVideoViewHolder, AdVideoView); PictureTextAdBinding binds it. The views carry the names that
 * the holder looks them up by.
 */
public abstract class PictureTextAdBindingBase extends ViewDataBinding {
    @NonNull
    public final AdActionView adActionView;
    @NonNull
    public final AdFlagCloseView adClose;
    @NonNull
    public final HnDownloadButton adDownload;
    /**
     * A second close view of the same type as adClose, so the two must not be swapped in the
     * constructor's arguments.
     */
    @NonNull
    public final AdFlagCloseView secondFlagCloseView;
    @NonNull
    public final PictureTextAdRootView adLayout;
    @NonNull
    public final AdPlayerContainer videoContainer;
    /** The replay overlay that shows when the video ends. */
    @NonNull
    public final AdPlayerContainer replayLayout;
    /** The info row of an ad that downloads nothing. */
    @NonNull
    public final ConstraintLayout nonDownloadLayout;
    @NonNull
    public final AdExposureConstraintLayout exposureLayout;
    /** The six elements of a download ad (developer, version, privacy, permissions, intro). */
    @NonNull
    public final ItemTextListBinding appInfo;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout downloadLayout;
    @NonNull
    public final HwImageView videoIcon;
    @NonNull
    public final RelativeLayout appInfoLayout;
    /** The rounded frame of the video, whose radius follows the ad's style. */
    @NonNull
    public final RoundedImageView cornerLayout;
    @NonNull
    public final HwTextView tvSubtitle;
    @NonNull
    public final HwTextView tvTitle;
    @NonNull
    public final View replayButton;

    @Bindable
    protected MediaAdData viewModel;

    /**
     * Views map to fields by position, and same-type neighbours compile in any order: two
     * AdFlagCloseViews, two AdPlayerContainers, and the title and subtitle views.
     */
    protected PictureTextAdBindingBase(Object component, View root, int localFieldCount,
            AdActionView adActionView, AdFlagCloseView adClose, HnDownloadButton adDownload,
            AdFlagCloseView secondFlagCloseView, PictureTextAdRootView adLayout,
            AdPlayerContainer videoContainer, AdPlayerContainer replayLayout,
            ConstraintLayout nonDownloadLayout, AdExposureConstraintLayout exposureLayout,
            ItemTextListBinding appInfo, View divider, LinearLayout downloadLayout,
            HwImageView videoIcon, RelativeLayout appInfoLayout, RoundedImageView cornerLayout,
            HwTextView tvSubtitle, HwTextView tvTitle, View replayButton) {
        super(component, root, localFieldCount);
        this.adActionView = adActionView;
        this.adClose = adClose;
        this.adDownload = adDownload;
        this.secondFlagCloseView = secondFlagCloseView;
        this.adLayout = adLayout;
        this.videoContainer = videoContainer;
        this.replayLayout = replayLayout;
        this.nonDownloadLayout = nonDownloadLayout;
        this.exposureLayout = exposureLayout;
        // A nested binding object, not a view, so the app info list's own views are reached
        // through its fields.
        this.appInfo = appInfo;
        this.divider = divider;
        this.downloadLayout = downloadLayout;
        this.videoIcon = videoIcon;
        this.appInfoLayout = appInfoLayout;
        this.cornerLayout = cornerLayout;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.replayButton = replayButton;
    }

    /**
     * Abstract, so how a new ad model is stored and when the row rebinds is left to the
     * implementation.
     */
    public abstract void setViewModel(@Nullable MediaAdData adData);

    /**
     * The generic result of inflateInternal is cast to this type on return, so the binding
     * generated for item_ad_video must extend this class. The default component is whatever was
     * set as the library's default, and it may be null.
     */
    @NonNull
    public static PictureTextAdBindingBase inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ad_video, parent,
                attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
