/*
 * Binds a MediaAdData view model to a picture-and-text ad card. It fills the title, the brand, and
 * the close, download and root-view adapters from the PictureTextExpressAd the model holds, and it
 * drives the included appInfo binding. Dirty bit 1 comes from appInfo whole-object changes, bit 2
 * from setViewModel and bit 4 from invalidateAll. executeBindings rebinds the card's views for
 * bits 2 or 4 and always finishes with appInfo. hasPendingBindings, invalidateAll and
 * setLifecycleOwner also forward to appInfo.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.hihonor.feed.R;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.feed.widget.AdPlayerContainer;
import com.hihonor.feed.widget.ad.AdActionView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;

public class PictureTextAdBinding extends PictureTextAdBindingBase {
    @Nullable
    public static final IncludedLayouts includes = new IncludedLayouts(18);
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Uses bits 1, 2 and 4; outside the constructor it is only touched inside synchronized (this).
     */
    public long dirtyFlags;

    static {
        // The layout in slot 3 includes item_six_elements, whose binding lands in slot 8; the
        // constructor casts that slot to ItemTextListBinding.
        includes.setIncludes(3, new String[]{"item_six_elements"}, new int[]{8}, new int[]{R.layout.item_six_elements});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // Views that have ids but no expressions get indices 9 to 17. These must match the casts
        // in the constructor.
        sparseIntArray.put(R.id.cl_item, 9);
        viewIdMap.put(R.id.ad_player_container, 10);
        viewIdMap.put(R.id.ad_replay_container, 11);
        viewIdMap.put(R.id.riv_cover, 12);
        viewIdMap.put(R.id.info_item_video_icon, 13);
        viewIdMap.put(R.id.cl_info, 14);
        viewIdMap.put(R.id.down_rl, 15);
        viewIdMap.put(R.id.divider, 16);
        viewIdMap.put(R.id.replay_button, 17);
    }

    public PictureTextAdBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 18, includes, viewIdMap));
    }

    public PictureTextAdBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot indices must agree with viewIdMap, with the include at slot 8 and with the
        // parameter order the super constructor expects. A mismatch throws ClassCastException when
        // the binding is built.
        super(dataBindingComponent, view, 1, (AdActionView) bindings[0], (AdFlagCloseView) bindings[7], (HnDownloadButton) bindings[6], (AdFlagCloseView) bindings[5], (PictureTextAdRootView) bindings[1], (AdPlayerContainer) bindings[10], (AdPlayerContainer) bindings[11], (ConstraintLayout) bindings[14], (AdExposureConstraintLayout) bindings[9], (ItemTextListBinding) bindings[8], (View) bindings[16], (LinearLayout) bindings[15], (HwImageView) bindings[13], (RelativeLayout) bindings[3], (RoundedImageView) bindings[12], (HwTextView) bindings[4], (HwTextView) bindings[2], (View) bindings[17]);
        this.dirtyFlags = -1L;
        this.adActionView.setTag(null);
        this.adClose.setTag(null);
        this.adDownload.setTag(null);
        this.secondFlagCloseView.setTag(null);
        this.adLayout.setTag(null);
        // Links the included appInfo binding to this one; executeBindings then binds it on every
        // pass.
        setContainedBinding(this.appInfo);
        this.replayLayout.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(view);
        // Sets bit 4 and invalidates appInfo, so the first pass binds both.
        invalidateAll();
    }

    /**
     * Bit 1 keeps hasPendingBindings true until the next pass but triggers no updates to this
     * card's views.
     */
    public final boolean onAdStateChanged(ItemTextListBinding binding, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        String brand = null;
        String title = null;
        PictureTextExpressAd pictureTextExpressAd = null;
        // A value of 0 leaves secondFlagCloseView visible; it becomes 8 (View.GONE) below when the
        // ad flag is 0.
        int visibility = 0;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MediaAdData adData = this.viewModel;
        // Bits 2 or 4 rebind these views. Bit 1 alone only refreshes appInfo at the end.
        if ((flags & 6) != 0) {
            if (adData != null) {
                pictureTextExpressAd = adData.getData();
            }
            int adFlag = 0;
            if (pictureTextExpressAd != null) {
                title = pictureTextExpressAd.getTitle();
                adFlag = pictureTextExpressAd.getAdFlag();
                brand = pictureTextExpressAd.getBrand();
            }
            // A null view model or a null ad counts as flag 0. For example, setViewModel(null)
            // hides secondFlagCloseView and passes null to every adapter and text view.
            boolean noAdFlag = adFlag == 0;
            if ((flags & 6) != 0) {
                flags |= noAdFlag ? 16L : 8L;
            }
            if (noAdFlag) {
                visibility = 8;
            }
        }
        if ((flags & 6) != 0) {
            AdBindingAdapters.bindFlagCloseView(this.adClose, pictureTextExpressAd);
            AdBindingAdapters.bindDownloadButton(this.adDownload, pictureTextExpressAd, false, false);
            this.secondFlagCloseView.setVisibility(visibility);
            AdBindingAdapters.bindRootView(this.adLayout, pictureTextExpressAd);
            TextViewBindingAdapter.setText(this.tvSubtitle, brand);
            TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        // Runs unconditionally, so appInfo is refreshed even when none of this card's bits are
        // set.
        ViewDataBinding.executeBindingsOn(this.appInfo);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        return this.appInfo.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, discarding bits 1 and 2; bit 4 still satisfies mask 6.
            this.dirtyFlags = 4L;
        }
        this.appInfo.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onAdStateChanged((ItemTextListBinding) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.appInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object value) {
        // The id checked is BR.item, though the value is stored as the view model. A value that is
        // not a MediaAdData throws ClassCastException.
        if (BR.item != variableId) {
            return false;
        }
        setViewModel((MediaAdData) value);
        return true;
    }

    @Override
    public void setViewModel(@Nullable MediaAdData adData) {
        // No registration is made for the view model, so only calls to this setter set bit 2 and
        // rebind the card's views.
        this.viewModel = adData;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
}
