/*
 * Gives typed access to the single tip text view of the feed_widget_swipe_refresh_notice layout.
 * inflate creates the root unattached, adds it to the parent only on request, and wraps it. The
 * constructor looks the text view up by id and tags the root with this binding. The binding has no
 * variables, so its only state is a dirty flag, which is set until the first pass and after
 * invalidateAll, and cleared by executeBindings.
 */
package com.dorbebex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/feed_widget_swipe_refresh_notice as SwipeRefreshNoticeView reads it: the tip
 * text shown after a pull to refresh.
 */
public class FeedWidgetSwipeRefreshNoticeBinding extends ViewDataBinding {
    @NonNull
    public final TextView refreshTipTextView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FeedWidgetSwipeRefreshNoticeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 is the count of observed local fields, which fits onFieldChange always returning
        // false.
        super(component, root, 0);
        this.refreshTipTextView = root.findViewById(R.id.refresh_tip_text_view);
        setRootTag(root);
    }

    @NonNull
    public static FeedWidgetSwipeRefreshNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root, which this binding wraps. The
        // parent, when given, still supplies layout params.
        View root = inflater.inflate(R.layout.feed_widget_swipe_refresh_notice, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FeedWidgetSwipeRefreshNoticeBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is no variable to apply, so the pass only clears the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // requestRebind schedules executeBindings, and that pass clears the flag set here.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first executeBindings, because the flags start at -1.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
