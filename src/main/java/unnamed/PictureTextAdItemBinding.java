/*
 * Data binding for an ad list item: eighteen views, including an included item_six_elements
 * layout, are gathered by view id and passed to the superclass. setAdItem stores the MediaAdData
 * and raises dirty bit 0x2; executeBindings then reads the ad's title, brand and flag and pushes
 * them to the text views, close flag, download button and root view through AdBindingAdapters. The
 * included binding is invalidated, given the lifecycle owner and executed together with this one,
 * and its pending work counts as this binding's.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.feed.widget.AdPlayerContainer;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class PictureTextAdItemBinding extends AbstractPictureTextAdItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Eighteen slots; the include entry places the item_six_elements binding, whose parent
        // view is slot 2, at slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(2,
                new String[]{"item_six_elements"},
                new int[]{7},
                new int[]{R.layout.item_six_elements});
        // View ids map to slots 8 to 17; slots 0 to 7 have no entries in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_item, 8);
        sViewsWithIds.put(R.id.ad_player_container, 9);
        sViewsWithIds.put(R.id.group_loading, 10);
        sViewsWithIds.put(R.id.ad_replay_container, 11);
        sViewsWithIds.put(R.id.info_item_video_icon, 12);
        sViewsWithIds.put(R.id.tv_title_layout, 13);
        sViewsWithIds.put(R.id.tv_title_bg, 14);
        sViewsWithIds.put(R.id.cl_info, 15);
        sViewsWithIds.put(R.id.down_rl, 16);
        sViewsWithIds.put(R.id.divider, 17);
    }

    /**
     * Bits used: 0x1 included binding changed, 0x2 ad item set, 0x4 full invalidation; the value
     * is -1 until the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    @Override
    public void setAdItem(@Nullable MediaAdData AdItem) {
        this.mAdItem = AdItem;
        // Bit 0x2 falls inside the 0x6 mask tested by executeBindings, so a new ad item rebinds
        // every ad view on the next pass.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adItem);
        super.requestRebind();
    }

    public PictureTextAdItemBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    public PictureTextAdItemBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 reserves local field slot 0 for observing the included binding; onFieldChange
        // handles that slot.
        super(bindingComponent, root, 1,
                (AdFlagCloseView) bindings[6],
                (HnDownloadButton) bindings[5],
                (AdFlagCloseView) bindings[4],
                (PictureTextAdRootView) bindings[0],
                (AdPlayerContainer) bindings[9],
                (AdPlayerContainer) bindings[11],
                (ConstraintLayout) bindings[15],
                (AdExposureConstraintLayout) bindings[8],
                (ItemSixElementsBinding) bindings[7],
                (View) bindings[17],
                (LinearLayout) bindings[16],
                (HwProgressBar) bindings[10],
                (HwImageView) bindings[12],
                (RelativeLayout) bindings[2],
                (HwTextView) bindings[3],
                (HwTextView) bindings[1],
                (HwImageView) bindings[14],
                (FrameLayout) bindings[13]);
        flagCloseView.setTag(null);
        downloadButton.setTag(null);
        closeFlagView.setTag(null);
        rootView.setTag(null);
        // Registers mboundView01 as contained in this binding.
        setContainedBinding(mboundView01);
        sixElementsContainer.setTag(null);
        brandText.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-invalidation bit; with the 0x6 mask in executeBindings it forces
            // every ad view to rebind.
            mDirtyFlags = 0x4L;
        }
        // The included binding keeps its own flags, so it is invalidated separately.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, checked after this binding's lock is
        // released.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.adItem == variableId) {
            setAdItem((MediaAdData) variable);
        } else {
            // Any other variable id returns false to report that it was not handled here.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes with the same lifecycle owner as this binding.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included item_six_elements binding.
            case 0:
                return onChangeViewModel((ItemSixElementsBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModel(ItemSixElementsBinding ViewModel, int fieldId) {
        // Only a change to its viewModel property counts; it sets bit 0x1, which lies outside the
        // 0x6 mask, so it leads only to the included binding running again.
        if (fieldId == BR.viewModel) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under one lock, so a change arriving during this pass
            // sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaAdData adItem = mAdItem;
        String dataTitle = null;
        PictureTextExpressAd data = null;
        String dataBrand = null;
        int closeFlagViewVisibility = 0;

        // Mask 0x6 means ad item set or full invalidation. Example: right after construction the
        // flags are 0x4, 0x4 & 0x6 is 4, so all ad views bind; with only bit 0x1 set they are
        // skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            if (adItem != null) {
                data = adItem.getData();
            }
            // Stays 0 when there is no ad item or no data, which makes the close flag view GONE.
            int adFlag = 0;
            if (data != null) {
                dataTitle = data.getTitle();
                adFlag = data.getAdFlag();
                dataBrand = data.getBrand();
            }
            boolean adFlagIsZero = adFlag == 0;
            if ((dirtyFlags & 0x6L) != 0) {
                if (adFlagIsZero) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // the close flag is hidden when the ad carries no flag
            closeFlagViewVisibility = adFlagIsZero ? View.GONE : View.VISIBLE;
        }
        // With a null ad item the adapters receive null data and both texts are set to null.
        if ((dirtyFlags & 0x6L) != 0) {
            AdBindingAdapters.bindFlagCloseView(flagCloseView, data);
            AdBindingAdapters.bindDownloadButton(downloadButton, data, false, false);
            this.closeFlagView.setVisibility(closeFlagViewVisibility);
            AdBindingAdapters.bindRootView(rootView, data);
            TextViewBindingAdapter.setText(brandText, dataBrand);
            TextViewBindingAdapter.setText(titleText, dataTitle);
        }
        // Runs on every pass; the included binding decides from its own flags whether it has work.
        executeBindingsOn(mboundView01);
    }
}
