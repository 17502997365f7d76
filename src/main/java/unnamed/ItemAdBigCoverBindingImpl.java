/*
 * Binds a big-cover feed ad. The two setters store the ad data or the flag choice, then mark the
 * binding dirty and schedule a pass. The pass reads the ad out of the data and hands it to the ad
 * binding helpers and the two texts. The right close flag is shown only when showAdFlag is true.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.feed.R;

/**
 * Binds layout/item_ad_big_cover to ItemAdBigCoverBinding: the ad goes to its root view, close
 * flag and download button, its title and brand to the texts; showAdFlag shows the right flag.
 */
public class ItemAdBigCoverBindingImpl extends ItemAdBigCoverBinding {
    /**
     * A single flag replaces per-variable bits; it starts true so the first pass runs.
     */
    private boolean dirty = true;

    public ItemAdBigCoverBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
        // Arguments follow the superclass constructor's order. card_layout is wrapped in a nested
        // ItemTextListBindingImpl.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.ad_flag_close_left),
                root.findViewById(R.id.ad_download),
                root.findViewById(R.id.ad_flag_close_right),
                root.findViewById(R.id.ad_layout),
                root.findViewById(R.id.constraint_container),
                root.findViewById(R.id.exposure_container),
                new ItemTextListBindingImpl(bindingComponent, root.findViewById(R.id.card_layout)),
                root.findViewById(R.id.divider),
                root.findViewById(R.id.linear_container),
                root.findViewById(R.id.frame_container),
                root.findViewById(R.id.relative_container),
                root.findViewById(R.id.riv_cover),
                root.findViewById(R.id.tv_title),
                root.findViewById(R.id.description_text));
        // The tag is cleared before setRootTag stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void setShowAdFlag(@Nullable Boolean showAdFlag) {
        this.showAdFlag = showAdFlag;
        // Any setter invalidates the whole binding, not just the views that depend on it.
        invalidateAll();
    }

    @Override
    public void setData(@Nullable MediaAdData data) {
        this.data = data;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // When data or its ad is null, the root, flag, button and texts keep whatever they were
        // bound to before.
        PictureTextExpressAd ad = data != null ? data.getData() : null;
        if (ad != null) {
            AdBindingAdapters.bindRootView(adLayout, ad);
            AdBindingAdapters.bindFlagCloseView(adFlagCloseLeft, ad);
            // The two false flags differ from the video detail binding, which passes true first.
            AdBindingAdapters.bindDownloadButton(adDownload, ad, false, false);
            tvTitle.setText(ad.getTitle());
            descriptionText.setText(ad.getBrand());
        }
        // Runs even without an ad; a null showAdFlag counts as false, so null gives GONE.
        adFlagCloseRight.setVisibility(Boolean.TRUE.equals(showAdFlag) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables are not set by id here; callers use setData and setShowAdFlag.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
