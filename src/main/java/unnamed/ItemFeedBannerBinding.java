/*
 * Gives the feed's banner holder the exposure frame that forms the whole layout. The holder adds
 * the shared banner view to this frame. The binding holds no variables and no dirty state, so
 * every data binding callback does nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureFrameLayout;

/**
 * Binding for layout/feed_banner_layout (the banner row of the feed list, FeedBannerViewHolder's):
 * the exposure frame that the shared banner view is added to.
 */
public class ItemFeedBannerBinding extends ViewDataBinding {
    @NonNull
    public final ExposureFrameLayout exposureFrame;

    protected ItemFeedBannerBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The layout's root is the exposure frame itself, so the cast needs no lookup and fails if
        // the root is a different type.
        this.exposureFrame = (ExposureFrameLayout) root;
        setRootTag(root);
    }

    @NonNull
    public static ItemFeedBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated frame is added to the parent only when attaching is requested and a parent
        // is present.
        View root = inflater.inflate(R.layout.feed_banner_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedBannerBinding bind(@NonNull View root) {
        return new ItemFeedBannerBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * Nothing to bind: any content of the frame comes from the view the holder adds to it.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Always false, so pending-binding checks never schedule work for this row.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
