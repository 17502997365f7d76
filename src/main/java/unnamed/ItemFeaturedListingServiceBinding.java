/*
 * Gives the featured-service row's two adapters its views, under both sets of names they use, plus
 * one bindable service. The alias fields are assigned from the same lookups, so each pair refers
 * to a single view. setService, or setVariable with a FeaturedService, stores the service, sets
 * bit 0x1 and requests a rebind. The pass then writes only the service's name when that bit is
 * set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.hihonor.intelligent.widget.exposure.view.ExposureFrameLayout;
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/item_featured_listing_service: one featured service (icon, the name that it binds, brand and brief,
 * open button, divider) and the service it shows, under the names its two adapters give the views
 * (llContent/contentLayout, ivServiceIcon/iconView, tvTitle/tvServiceDesc, vDivider/divider).
 */
public class ItemFeaturedListingServiceBinding extends ViewDataBinding {
    @NonNull
    public final ExposureFrameLayout exposureView;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FrameLayout flIvContainer;
    @NonNull
    public final HwImageView ivServiceIcon;
    @NonNull
    public final HwImageView iconView;
    @NonNull
    public final HwTextView tvServiceName;
    @NonNull
    public final HwTextView tvTitle;
    @NonNull
    public final HwTextView tvServiceDesc;
    @NonNull
    public final View btOpen;
    @NonNull
    public final View vDivider;
    @NonNull
    public final View divider;
    /**
     * Written only through setService, which also marks the binding dirty; the pass reads it to
     * fill the name.
     */
    @Nullable
    protected FeaturedService mService;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ItemFeaturedListingServiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.exposureView = (ExposureFrameLayout) root;
        this.llContent = root.findViewById(R.id.ll_content);
        // An alias, not a second lookup: contentLayout and llContent are the same view, and so are
        // the other pairs below.
        this.contentLayout = this.llContent;
        this.flIvContainer = root.findViewById(R.id.fl_iv_container);
        this.ivServiceIcon = root.findViewById(R.id.iv_service_icon);
        this.iconView = this.ivServiceIcon;
        this.tvServiceName = root.findViewById(R.id.tv_service_name);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvServiceDesc = this.tvTitle;
        this.btOpen = root.findViewById(R.id.bt_open);
        this.vDivider = root.findViewById(R.id.v_divider);
        this.divider = this.vDivider;
        setRootTag(root);
    }

    @NonNull
    public static ItemFeaturedListingServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_featured_listing_service, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // Builds the binding directly with no component, the same path as constructing it from an
        // already inflated root.
        return new ItemFeaturedListingServiceBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts a FeaturedService whatever variableId it comes with, and rejects any other
        // value, null included, by returning false.
        if (variable instanceof FeaturedService) {
            setService((FeaturedService) variable);
            return true;
        }
        return false;
    }

    public void setService(@Nullable FeaturedService service) {
        this.mService = service;
        synchronized (this) {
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
            // The flags are copied and cleared under the lock, so a setService running during the
            // pass sets the bit again for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x1 is ever used. The initial -1 includes it, so the first pass writes the
        // name, or empty text when the service is null.
        if ((dirtyFlags & 0x1L) != 0) {
            // The service's name heads the row; the adapters set the brand and brief under it.
            tvServiceName.setText(mService != null ? mService.getServiceName() : null);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the same bit as setService, so a full invalidation rewrites the name from the
            // current service.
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
