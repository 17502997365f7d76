package com.dorbebex.feed.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.hihonor.hiboard.R;
import unnamed.ButtonBarBinding;

/**
 * Binding for layout/feed_deep_widget_notice_view: the button bar binding's views (loading wheel,
 * icon, title and the container of its primary and secondary buttons), looked up by id.
 */
public class FeedDeepWidgetNoticeViewBinding extends ButtonBarBinding {

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FeedDeepWidgetNoticeViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0,
            root.findViewById(R.id.button_container),
            root.findViewById(R.id.errorButton),
            root.findViewById(R.id.icon_view),
            root.findViewById(R.id.natureButton),
            root.findViewById(R.id.progress_bar),
            root.findViewById(R.id.title_view));
        setRootTag(root);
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
