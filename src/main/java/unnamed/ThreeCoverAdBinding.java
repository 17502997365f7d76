/*
 * Only the ad's title is bound, and it is bound at once: setAdData runs executeBindings itself
 * instead of scheduling a rebind. So nothing is ever pending and invalidateAll has nothing to do.
 * screen and highlighted are plain flags that the binding stores for its callers and never reads
 * when it binds.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.hihonor.express.presentation.ui.view.RoundImageView;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding for layout/item_ad_three_cover, the three-picture ad card (ThreeCoverAdViewHolder in the
 * feed lists, AdThreeCoverView on the detail pages): the ad root, the exposure layout, the title,
 * the three covers (rounded images, the outer two in their stroke frames), the download button, the close and
 * feedback views, the non-download line and the download ad's six-elements row. The ad's title
 * is bound from adData.
 */
public class ThreeCoverAdBinding extends ViewDataBinding {
    @NonNull
    public final PictureTextAdRootView adLayout;
    @NonNull
    public final AdExposureConstraintLayout clItem;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final View ivStroke1;
    @NonNull
    public final RoundImageView ivCover1;
    @NonNull
    public final RoundImageView ivCover2;
    @NonNull
    public final View ivStroke3;
    @NonNull
    public final RoundImageView ivCover3;
    @NonNull
    public final View nonDownloadView;
    @NonNull
    public final AdDownloadInfoBinding adInfo;
    @NonNull
    public final HnDownloadButton adDownload;
    @NonNull
    public final AdFlagCloseView adCloseView;
    @NonNull
    public final HwImageView feedbackView;
    @NonNull
    public final View divider;

    @Nullable
    private MediaAdData adData;

    private boolean screen;

    private boolean highlighted;

    protected ThreeCoverAdBinding(@NonNull View root) {
        // With zero observable fields and no component, nothing inside adData is watched. A new
        // title in the same object shows only after setAdData is called again.
        super((Object) null, root, 0);
        // The layout's root must be the ad root view; any other root type makes this cast throw.
        this.adLayout = (PictureTextAdRootView) root;
        this.clItem = root.findViewById(R.id.cl_item);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.subtitleView = root.findViewById(R.id.subtitle_view);
        this.ivStroke1 = root.findViewById(R.id.iv_stroke1);
        this.ivCover1 = root.findViewById(R.id.iv_cover1);
        this.ivCover2 = root.findViewById(R.id.iv_cover2);
        this.ivStroke3 = root.findViewById(R.id.iv_stroke3);
        this.ivCover3 = root.findViewById(R.id.iv_cover3);
        this.nonDownloadView = root.findViewById(R.id.non_download_view);
        // The included download-info layout gets its own binding on the include's root, so its
        // views are reached through adInfo rather than through this class.
        this.adInfo = AdDownloadInfoBinding.bind(root.findViewById(R.id.ad_info));
        this.adDownload = root.findViewById(R.id.ad_download);
        this.adCloseView = root.findViewById(R.id.ad_close_view);
        this.feedbackView = root.findViewById(R.id.feedback_view);
        this.divider = root.findViewById(R.id.divider);
        setRootTag(root);
    }

    @NonNull
    public static ThreeCoverAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the root takes the parent's layout params; when an attach is
        // asked for, it is done here by hand.
        View root = inflater.inflate(R.layout.item_ad_three_cover, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThreeCoverAdBinding bind(@NonNull View root) {
        return new ThreeCoverAdBinding(root);
    }

    @Nullable
    public MediaAdData getAdData() {
        return adData;
    }

    public void setAdData(@Nullable MediaAdData adData) {
        this.adData = adData;
        // This runs on the caller's thread, so setAdData must be called where the views may be
        // touched.
        executeBindings();
    }

    /** Whether the card shows on the full-screen feed (the holder's isScreen). */
    public boolean isScreen() {
        return screen;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setIsHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The ad data and both flags are reached only through their setters, never by variable id.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A null adData, or a null ad inside it, clears the title.
        PictureTextExpressAd ad = adData == null ? null : adData.getData();
        tvTitle.setText(ad == null ? null : ad.getTitle());
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since each change to adData is bound as soon as it is set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
