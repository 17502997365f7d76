/*
 * Wraps an inflated video ad card: the constructor finds each view by id, including the title over
 * the player and the replay panel, and binds the nested download-info row. setAdData stores the ad
 * and writes its title immediately. The player, loading indicator, replay panel and the download
 * views are all left to the holder. The runtime observes nothing here, so a later change to the ad
 * reaches the title only when setAdData is called again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.hihonor.feed.widget.AdPlayerContainer;

/**
 * Binding for layout/item_ad_video_list, the video ad card of the short-video list
 * (AdShortVideoViewHolder): the ad root, the exposure layout, the header space hidden on the
 * board, the player container with the title over it, the loading indicator and the replay
 * panel, the bottom background, the non-download line, the download ad's six-elements row and
 * the download and close views. The ad's title is bound from adData.
 */
public class AdShortVideoBinding extends ViewDataBinding {
    @NonNull
    public final PictureTextAdRootView adLayout;
    @NonNull
    public final AdExposureConstraintLayout exposureLayout;
    @NonNull
    public final View hiBoardHeader;
    @NonNull
    public final AdPlayerContainer videoContainer;
    @NonNull
    public final LinearLayout tvTitleLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ProgressBar groupLoading;
    @NonNull
    public final LinearLayout adReplayContainer;
    @NonNull
    public final Button replayButton;
    @NonNull
    public final View bottomBackground;
    @NonNull
    public final TextView nonDownloadInfo;
    @NonNull
    public final AdDownloadInfoBinding adInfo;
    @NonNull
    public final HnDownloadButton adDownload;
    @NonNull
    public final AdFlagCloseView adCloseView;

    @Nullable
    private MediaAdData adData;

    protected AdShortVideoBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The layout's root must be a PictureTextAdRootView, or this cast throws
        // ClassCastException.
        this.adLayout = (PictureTextAdRootView) root;
        // A missing id gives null here despite the NonNull marks, and the failure shows up later
        // at first use. The layout must keep all of these ids.
        this.exposureLayout = root.findViewById(R.id.exposure_layout);
        this.hiBoardHeader = root.findViewById(R.id.hi_board_header);
        // The player goes into this container. The title layout found next is a separate view that
        // the holder shows or hides over it.
        this.videoContainer = root.findViewById(R.id.video_container);
        this.tvTitleLayout = root.findViewById(R.id.tv_title_layout);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.groupLoading = root.findViewById(R.id.group_loading);
        this.adReplayContainer = root.findViewById(R.id.ad_replay_container);
        this.replayButton = root.findViewById(R.id.replay_button);
        this.bottomBackground = root.findViewById(R.id.bottom_background);
        this.nonDownloadInfo = root.findViewById(R.id.non_download_info);
        // The included row's root must be a LinearLayout, because AdDownloadInfoBinding casts it.
        this.adInfo = AdDownloadInfoBinding.bind(root.findViewById(R.id.ad_info));
        this.adDownload = root.findViewById(R.id.ad_download);
        this.adCloseView = root.findViewById(R.id.ad_close_view);
        setRootTag(root);
    }

    @NonNull
    public static AdShortVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root gets the parent's layout params but is added only when attachToParent is true
        // and a parent exists.
        View root = inflater.inflate(R.layout.item_ad_video_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdShortVideoBinding bind(@NonNull View root) {
        // Each call builds a new binding and repeats the id lookups, so one holder should keep a
        // single instance.
        return new AdShortVideoBinding(root);
    }

    @Nullable
    public MediaAdData getAdData() {
        return adData;
    }

    public void setAdData(@Nullable MediaAdData adData) {
        // Binds straight away, so the title matches the new ad as soon as this returns.
        this.adData = adData;
        executeBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are defined: every id is refused, so data comes only through setAdData.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A null adData or a null express ad clears the title, so a recycled card does not keep
        // the previous ad's text.
        PictureTextExpressAd ad = adData == null ? null : adData.getData();
        tvTitle.setText(ad == null ? null : ad.getTitle());
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because nothing is ever deferred to a later binding pass.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
