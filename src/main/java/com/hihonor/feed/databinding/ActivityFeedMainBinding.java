/*
 * Wraps the inflated feed main layout around its FeedMainPager. The inflate methods pass the root
 * to bind, and the constructor finds the pager by id. The binding declares no variables or
 * observed fields, so its passes only reset the pending flag.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.ui.page.mainpage.FeedMainPager;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_feed_main: the feed's main page that fills the activity. */
public class ActivityFeedMainBinding extends ViewDataBinding {
    @NonNull
    public final FeedMainPager pageContainer;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityFeedMainBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // Found by id under the root, so the pager may sit anywhere in the tree; without the id
        // the field is null.
        this.pageContainer = root.findViewById(R.id.page_container);
        setRootTag(root);
    }

    @NonNull
    public static ActivityFeedMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to the check below, so attachToParent with a null parent still
        // returns a detached view.
        View root = inflater.inflate(R.layout.activity_feed_main, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedMainBinding bind(@NonNull View root) {
        return new ActivityFeedMainBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Every variable is rejected, since the layout declares none.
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
            // Reads under the same lock that invalidateAll and executeBindings use to write the
            // flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
