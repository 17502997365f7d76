/*
 * Binds an ad list item layout to a MediaAdData view model and pushes the view model's ad data
 * into a download button, two root views and a brand label. The static table assigns layout views
 * to slots in a 32-entry array, and the constructor passes those views to the superclass. Setting
 * the view model or invalidating sets dirty bits under the object's lock and schedules a rebind.
 * executeBindings then reads and clears those bits in one locked step and runs all four binding
 * calls when either bit is set. No observable fields are tracked, so changes inside the data
 * object only appear after the view model is set again.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.feed.R;

public class AdItemBindingImpl extends AdItemBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids of views without binding expressions to array slots 5 through 31. Slots
        // 0 to 4 are absent here; those views are found through their tags, which the constructor
        // then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_layout, 5);
        sViewsWithIds.put(R.id.player_layout, 6);
        sViewsWithIds.put(R.id.ad_player_container, 7);
        sViewsWithIds.put(R.id.ad_big_picture, 8);
        sViewsWithIds.put(R.id.titleLayout, 9);
        sViewsWithIds.put(R.id.layout_info, 10);
        sViewsWithIds.put(R.id.cl_info, 11);
        sViewsWithIds.put(R.id.tv_author, 12);
        sViewsWithIds.put(R.id.cl_six_elements, 13);
        sViewsWithIds.put(R.id.tv_apply_name, 14);
        sViewsWithIds.put(R.id.ad_version, 15);
        sViewsWithIds.put(R.id.tv_application_version, 16);
        sViewsWithIds.put(R.id.tv_version, 17);
        sViewsWithIds.put(R.id.tv_privacy, 18);
        sViewsWithIds.put(R.id.tv_permissions, 19);
        sViewsWithIds.put(R.id.tv_source, 20);
        sViewsWithIds.put(R.id.down_rl, 21);
        sViewsWithIds.put(R.id.recommend_text, 22);
        sViewsWithIds.put(R.id.double_arrow, 23);
        sViewsWithIds.put(R.id.arrow_up_1, 24);
        sViewsWithIds.put(R.id.arrow_up_2, 25);
        sViewsWithIds.put(R.id.interaction_layout, 26);
        sViewsWithIds.put(R.id.logo_author, 27);
        sViewsWithIds.put(R.id.icon_like, 28);
        sViewsWithIds.put(R.id.text_like, 29);
        sViewsWithIds.put(R.id.icon_share, 30);
        sViewsWithIds.put(R.id.text_share, 31);
    }

    public AdItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array size, one more than the highest slot 31, so a new entry in the table
        // above needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    public AdItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which matches onFieldChange always
        // returning false. Each cast takes the slot the table assigns; for example, bindings[8] is
        // the view registered under ad_big_picture. The argument order must match the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[8]
            , (com.hihonor.adsdk.base.widget.download.HnDownloadButton) bindings[4]
            , (com.hihonor.adsdk.picturetextad.PictureTextAdRootView) bindings[2]
            , (com.hihonor.feed.widget.AdPlayerContainer) bindings[7]
            , (com.hihonor.adsdk.picturetextad.PictureTextAdRootView) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[24]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.hihonor.feed.exposure.view.AdExposureConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[21]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[28]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[22]
            , (com.hihonor.feed.widget.ShadowTextView) bindings[29]
            , (com.hihonor.feed.widget.ShadowTextView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[16]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[14]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[12]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[19]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[18]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[20]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[17]
            );
        // Clears the tags of the five views located by tag during mapping, and setRootTag then
        // attaches this binding to the root view.
        this.adDownload.setTag(null);
        this.adRootView.setTag(null);
        this.adMediaView.setTag(null);
        this.itemLayout.setTag(null);
        this.themeAdvertiseAlternativeName1.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings pass runs every binding even when no view model has
        // been set. In that case the adapters get null data and the label shows "@null".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, and 0x2 alone is enough to match the 0x3 mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, whether it came from the view model or from
            // invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false so the caller can tell the
        // variable is not part of this layout. A non-MediaAdData value makes the cast throw.
        if (BR.viewModel == variableId) {
            setViewModel((MediaAdData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MediaAdData ViewModel) {
        // The field is written outside the lock, and executeBindings copies it into a local before
        // reading it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORing keeps any 0x2 bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Bindings are not applied here; they run later in executeBindings.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered in the constructor, so there is nothing to react
        // to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step means a setViewModel that races with this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        MediaAdData viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.getData()
        com.hihonor.adsdk.base.api.feed.PictureTextExpressAd viewModelData = null;
        // viewModel.getData().getBrand()
        java.lang.String viewModelDataBrand = null;
        // "@"+viewModel.getData().getBrand()
        java.lang.String viewModelDataBrandAgreementString = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // Each getter is guarded, so a null view model or null data leaves the later values
            // null.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelData = viewModel.getData();
            }

            if (viewModelData != null) {
                viewModelDataBrand = viewModelData.getBrand();
            }

            // String concatenation turns null into "null", so a missing view model, data or brand
            // gives "@null". A brand of "Shop" gives "@Shop".
            viewModelDataBrandAgreementString = "@"+viewModelDataBrand;
        }

        // Both blocks test the same 0x3 mask, so all four calls run together on any change, and
        // the adapters may receive null data.
        if ((dirtyFlags & 0x3L) != 0) {
                AdBindingAdapters.bindDownloadButton(this.adDownload, viewModelData, true, true);
                AdBindingAdapters.bindRootView(this.adRootView, viewModelData);
                AdBindingAdapters.bindRootView(this.adMediaView, viewModelData);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.themeAdvertiseAlternativeName1, viewModelDataBrandAgreementString);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
