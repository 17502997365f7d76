package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.exposure.view.ExposureFrameLayout;

/**
 * The binding of info_card_banner_view_layout, the feed list's banner row: its root is the exposure
 * frame (feedImage) that BannerFeedHolder moves the banner view into; it binds no variable.
 */
public class InfoCardBannerViewLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ExposureFrameLayout feedImage;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public InfoCardBannerViewLayoutBinding(@Nullable Object component, @NonNull View root) {
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 1, null, null));
    }

    private InfoCardBannerViewLayoutBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.feedImage = (ExposureFrameLayout) bindings[0];
        this.feedImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
