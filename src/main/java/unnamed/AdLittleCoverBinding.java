package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binding for layout/item_ad_little_cover, the small-cover ad card (AdLittleCoverViewHolder): the
 * ad root, the exposure layout that the holder re-constrains for the larger tablet cover, the
 * title and app name, the download ad's six-elements row (layout_info), the ad flag, the
 * download and close views, the cover in its container and the divider under the card. The ad's
 * title is bound from adData.
 */
public class AdLittleCoverBinding extends ViewDataBinding {
    @NonNull
    public final PictureTextAdRootView adLayout;
    @NonNull
    public final AdExposureConstraintLayout adContainer;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvApplyName;
    @NonNull
    public final AdDownloadInfoBinding layoutAppInfo;
    @NonNull
    public final AdFlagCloseView adFlag;
    @NonNull
    public final HnDownloadButton adDownload;
    @NonNull
    public final AdFlagCloseView adClose;
    @NonNull
    public final FrameLayout coverContainer;
    @NonNull
    public final HwImageView rivCover;
    @NonNull
    public final View divider;

    @Nullable
    private MediaAdData adData;

    private boolean expanded;

    private boolean showDivider;

    protected AdLittleCoverBinding(@NonNull View root) {
        super((Object) null, root, 0);
        this.adLayout = (PictureTextAdRootView) root;
        this.adContainer = root.findViewById(R.id.ad_container);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvApplyName = root.findViewById(R.id.tv_apply_name);
        this.layoutAppInfo = AdDownloadInfoBinding.bind(root.findViewById(R.id.layout_info));
        this.adFlag = root.findViewById(R.id.ad_flag);
        this.adDownload = root.findViewById(R.id.ad_download);
        this.adClose = root.findViewById(R.id.ad_close);
        this.coverContainer = root.findViewById(R.id.cover_container);
        this.rivCover = root.findViewById(R.id.riv_cover);
        this.divider = root.findViewById(R.id.divider);
        setRootTag(root);
    }

    @NonNull
    public static AdLittleCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_ad_little_cover, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdLittleCoverBinding bind(@NonNull View root) {
        return new AdLittleCoverBinding(root);
    }

    @Nullable
    public MediaAdData getAdData() {
        return adData;
    }

    public void setAdData(@Nullable MediaAdData adData) {
        this.adData = adData;
        executeBindings();
    }

    /** Whether the card is bound in the expanded list (the holder's isExposed). */
    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Whether the divider under the card shows (AdLittleCoverView on the detail pages). */
    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        PictureTextExpressAd ad = adData == null ? null : adData.getData();
        tvTitle.setText(ad == null ? null : ad.getTitle());
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
