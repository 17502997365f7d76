/*
 * Holds the short-video full-screen frame's views as fields, each looked up once when bind or
 * inflate builds the binding. The tool bar is an included layout, so its buttons come through its
 * own binding built on that view. No variable or observed field is bound, so a rebind pass only
 * clears the dirty flags.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;

/**
 * Binding for layout/feed_video_full_screen_layout (the short-video page's full-screen frame): the
 * player's container and the tool bar over it, looked up by id.
 */
public class FeedVideoFullScreenLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fullScreenContainer;
    @NonNull
    public final FeedVideoFullScreenToolbarBinding toolbarFullScreen;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected FeedVideoFullScreenLayoutBinding(@NonNull View root) {
        // No binding component and zero observed fields, which is why onFieldChange never has one
        // to handle.
        super((Object) null, root, 0);
        this.fullScreenContainer = root.findViewById(R.id.full_screen_container);
        // The tool bar binding looks its buttons up under this view, so the layout must hold a
        // view with this id.
        this.toolbarFullScreen = FeedVideoFullScreenToolbarBinding.bind(root.findViewById(R.id.toolbar_full_screen));
        setRootTag(root);
    }

    @NonNull
    public static FeedVideoFullScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params of the layout's root are not resolved, and the caller
        // attaches the root itself.
        return bind(inflater.inflate(R.layout.feed_video_full_screen_layout, null, false));
    }

    @NonNull
    public static FeedVideoFullScreenLayoutBinding bind(@NonNull View root) {
        return new FeedVideoFullScreenLayoutBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
