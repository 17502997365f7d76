package com.hihonor.feed.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.hiboard.R;
import unnamed.FeedItemBinding;

/**
 * Binding for layout/activity_feed_web_view, the web page of FeedWebViewActivity (FeedItemBinding):
 * its tool bar, notice view, frames and the footer that holds the web view, looked up by id.
 */
public class ActivityFeedWebViewBinding extends FeedItemBinding {

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityFeedWebViewBinding(@NonNull View root) {
        super(null, root, 0, root.findViewById(R.id.title), root.findViewById(R.id.image),
                root.findViewById(R.id.container), root.findViewById(R.id.notice_view),
                root.findViewById(R.id.content_frame), root.findViewById(R.id.footer),
                root.findViewById(R.id.bottom_frame));
        setRootTag(root);
    }

    @NonNull
    public static ActivityFeedWebViewBinding bind(@NonNull View root) {
        return new ActivityFeedWebViewBinding(root);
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
