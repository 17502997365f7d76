/*
 * Binds a little-video detail ad. setItem stores the item, marks the binding dirty and schedules a
 * pass. The pass pulls the ad out of the item, binds the root view and the media view to it, and
 * binds the close flag and the download button. The title text gets the ad's title. Of the views
 * passed to the superclass, only those appear in the pass.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.feed.R;

/**
 * Binds layout/item_ad_little_video_detail to ItemAdLittleVideoDetailBinding: the item's ad goes
 * to its root views, close flag and download button, its title to the title text.
 */
public class ItemAdLittleVideoDetailBindingImpl extends ItemAdLittleVideoDetailBinding {
    /**
     * A single dirty flag, true at start so the first pass binds the item.
     */
    private boolean dirty = true;

    public ItemAdLittleVideoDetailBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
        // Arguments follow the superclass constructor's order; every view comes from a lookup
        // under root, none from a nested binding.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.ad_big_picture),
                root.findViewById(R.id.ad_download),
                root.findViewById(R.id.ad_flag),
                root.findViewById(R.id.ad_media_view),
                root.findViewById(R.id.ad_player_container),
                root.findViewById(R.id.ad_root_view),
                root.findViewById(R.id.top_container),
                root.findViewById(R.id.content_layout),
                root.findViewById(R.id.cl_item),
                root.findViewById(R.id.bottom_layout),
                root.findViewById(R.id.action_container),
                root.findViewById(R.id.item_layout),
                root.findViewById(R.id.price_layout),
                root.findViewById(R.id.player_layout),
                root.findViewById(R.id.footer_layout),
                root.findViewById(R.id.title_text),
                root.findViewById(R.id.subtitle_text),
                root.findViewById(R.id.price_text),
                root.findViewById(R.id.intro_text),
                root.findViewById(R.id.description_text),
                root.findViewById(R.id.ad_tag_text),
                root.findViewById(R.id.count_text),
                root.findViewById(R.id.button_text));
        root.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
    }

    @Override
    public void setItem(@Nullable MediaAdData mediaAdData) {
        this.mItem = mediaAdData;
        // Marks everything dirty and schedules a pass rather than binding at once.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before mItem is read, so a setItem that arrives during the pass sets the
            // flag again and asks for another pass.
            dirty = false;
        }
        // A null item or ad binds nothing, leaving the views as they were last bound.
        PictureTextExpressAd ad = mItem != null ? mItem.getData() : null;
        if (ad != null) {
            AdBindingAdapters.bindRootView(adRootView, ad);
            // The media view is bound to the same ad as the root view.
            AdBindingAdapters.bindRootView(adMediaView, ad);
            AdBindingAdapters.bindFlagCloseView(adFlag, ad);
            // The first flag is true here, where the big-cover binding passes false.
            AdBindingAdapters.bindDownloadButton(adDownload, ad, true, false);
            titleText.setText(ad.getTitle());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        // Schedules a pass; hasPendingBindings stays true until executeBindings clears the flag.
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
        // No variable ids are accepted; setItem is the only way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
