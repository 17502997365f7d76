/*
 * Holds the full-screen tool bar's back and more buttons as fields, found by id under the root the
 * caller gives. Only bind builds it, and nothing is bound to the views, so the dirty flags only
 * mark whether a rebind pass is pending.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;

/**
 * Binding for layout/feed_video_full_screen_toolbar (the tool bar of the short-video full screen):
 * the back and more buttons.
 */
public class FeedVideoFullScreenToolbarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivMore;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected FeedVideoFullScreenToolbarBinding(@NonNull View root) {
        super((Object) null, root, 0);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.ivMore = root.findViewById(R.id.iv_more);
        // Tags the root with this binding so that the data binding library can find the binding
        // again from the view.
        setRootTag(root);
    }

    @NonNull
    public static FeedVideoFullScreenToolbarBinding bind(@NonNull View root) {
        return new FeedVideoFullScreenToolbarBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so the pass only clears what invalidateAll or construction
            // set.
            mDirtyFlags = 0;
        }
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
}
