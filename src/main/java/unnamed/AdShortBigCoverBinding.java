/*
 * Wraps an inflated big-cover ad card: the constructor finds each view by id and binds the nested
 * download-info row. The holder sets the ad data through setAdData, which writes the ad's title at
 * once. Every other view, and the expanded flag, is left for the holder to drive. Nothing here is
 * observed by the data-binding runtime, so a change to the ad after it is set shows only when
 * setAdData is called again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding for layout/item_ad_big_cover_short, the big-cover ad card of the short-video list
 * (AdShortBigCoverViewHolder): the ad root, the exposure layout, the top space, the title in its
 * layout (hidden while the video above plays over it), the cover, the download ad's
 * six-elements row and the download and close views. The ad's title is bound from adData.
 */
public class AdShortBigCoverBinding extends ViewDataBinding {
    @NonNull
    public final PictureTextAdRootView adLayout;
    @NonNull
    public final AdExposureConstraintLayout exposureLayout;
    @NonNull
    public final View topSpace;
    @NonNull
    public final LinearLayout tvTitleLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final HwImageView rivCover;
    @NonNull
    public final AdDownloadInfoBinding adAppInfo;
    @NonNull
    public final HnDownloadButton adDownload;
    @NonNull
    public final AdFlagCloseView adClose;

    @Nullable
    private MediaAdData adData;

    private boolean expanded;

    protected AdShortBigCoverBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The layout's root must be a PictureTextAdRootView, or this cast throws
        // ClassCastException.
        this.adLayout = (PictureTextAdRootView) root;
        // findViewById returns null when an id is missing from the layout, despite the NonNull
        // marks. The layout must keep every id looked up here.
        this.exposureLayout = root.findViewById(R.id.exposure_layout);
        this.topSpace = root.findViewById(R.id.top_space);
        this.tvTitleLayout = root.findViewById(R.id.tv_title_layout);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.rivCover = root.findViewById(R.id.riv_cover);
        // The included row's root must be a LinearLayout, because AdDownloadInfoBinding casts it.
        this.adAppInfo = AdDownloadInfoBinding.bind(root.findViewById(R.id.ad_app_info));
        this.adDownload = root.findViewById(R.id.ad_download);
        this.adClose = root.findViewById(R.id.ad_close);
        setRootTag(root);
    }

    @NonNull
    public static AdShortBigCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root gets the parent's layout params but is added only when asked and a parent
        // exists, so a null parent gives a detached card.
        View root = inflater.inflate(R.layout.item_ad_big_cover_short, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdShortBigCoverBinding bind(@NonNull View root) {
        return new AdShortBigCoverBinding(root);
    }

    @Nullable
    public MediaAdData getAdData() {
        return adData;
    }

    public void setAdData(@Nullable MediaAdData adData) {
        // Binds straight away, not on the next frame, so the title is correct as soon as this
        // returns, even before the card is attached.
        this.adData = adData;
        executeBindings();
    }

    /** Whether the card is bound in the expanded list (the holder's isExposed). */
    public boolean getExpanded() {
        // Stored only: no view changes with this flag, and it stays false until set.
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables: every id is refused, so data comes only through setAdData.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A null adData or an ad without a loaded express ad both lead to a null title, which
        // clears the text instead of leaving the old card's title.
        PictureTextExpressAd ad = adData == null ? null : adData.getData();
        tvTitle.setText(ad == null ? null : ad.getTitle());
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because setAdData binds at once and leaves nothing pending.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
