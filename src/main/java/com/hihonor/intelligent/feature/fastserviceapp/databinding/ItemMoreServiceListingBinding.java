/*
 * Binds one row of the more-services list: ten views found by id, including the root exposure
 * frame, and a FeaturedService variable. setService, called directly or through setVariable,
 * stores the service, sets bit 0x1 and asks for a rebind. executeBindings takes and clears the
 * bits, then rewrites the title only when bit 0x1 was pending. The initial flags are all ones and
 * invalidateAll sets 0x1, so the first pass and every forced pass also write the title.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.hihonor.intelligent.widget.exposure.view.ExposureFrameLayout;
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService;
import com.hihonor.servicecore.iconview.view.DownloadIconView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/item_more_service_listing: one service of the more-services list: its icon, texts, open button and the service whose name it shows as its title. */
public class ItemMoreServiceListingBinding extends ViewDataBinding {
    @NonNull
    public final ExposureFrameLayout exposureView;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final FrameLayout flIvContainer;
    @NonNull
    public final HwImageView ivServiceIcon;
    @NonNull
    public final DownloadIconView blurView;
    @NonNull
    public final HwTextView tvTitle;
    @NonNull
    public final HwTextView tvCategory;
    @NonNull
    public final HwTextView tvBrief;
    @NonNull
    public final View btOpen;
    @NonNull
    public final View vDivider;
    @Nullable
    protected FeaturedService mService;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ItemMoreServiceListingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root must be the widget package's ExposureFrameLayout, not the feed one that the
        // search result row uses, or this cast throws ClassCastException; each lookup below gives
        // null if its id is missing.
        this.exposureView = (ExposureFrameLayout) root;
        this.llContent = root.findViewById(R.id.ll_content);
        this.flIvContainer = root.findViewById(R.id.fl_iv_container);
        this.ivServiceIcon = root.findViewById(R.id.iv_service_icon);
        this.blurView = root.findViewById(R.id.blur_view);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvCategory = root.findViewById(R.id.tv_category);
        this.tvBrief = root.findViewById(R.id.tv_brief);
        this.btOpen = root.findViewById(R.id.bt_open);
        this.vDivider = root.findViewById(R.id.v_divider);
        setRootTag(root);
    }

    @NonNull
    public static ItemMoreServiceListingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the row's own root while the parent supplies layout params;
        // attaching happens by hand only when asked and the parent exists.
        View root = inflater.inflate(R.layout.item_more_service_listing, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMoreServiceListingBinding bind(@NonNull View root) {
        return new ItemMoreServiceListingBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The id is ignored and any FeaturedService is accepted; a null or differently typed value
        // returns false and leaves the current service in place.
        if (variable instanceof FeaturedService) {
            setService((FeaturedService) variable);
            return true;
        }
        return false;
    }

    public void setService(@Nullable FeaturedService service) {
        this.mService = service;
        synchronized (this) {
            // The lock pairs with the one in executeBindings, so a bit set here is either seen by
            // the running pass or left pending for the rebind requested next.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public FeaturedService getService() {
        return mService;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means that a setService arriving
            // during the pass sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, setService(s) leaves 0x1, so the title becomes the name of s; with a null
        // service the text is set to null, which a TextView shows as empty; a pass with no bit
        // pending leaves the title as it was.
        if ((dirtyFlags & 0x1L) != 0) {
            // The service's name is the row's title; the adapter sets the category and the brief.
            tvTitle.setText(mService != null ? mService.getServiceName() : null);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit that executeBindings tests, so setting it makes the forced pass
            // rewrite the title.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
