/*
 * Wraps an activity_feed_bubble_empty view tree, exposing a top container and an anchor view
 * looked up once at construction; the layout has no variables, so binding reduces to one dirty
 * flag.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_feed_bubble_empty: the views that its callers reach, looked up by id. */
public class FeedBubbleEmptyBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout topContainer;
    @NonNull
    public final View anchorView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected FeedBubbleEmptyBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // Neither view is the root, so the root's type is not constrained, and each lookup returns
        // null if its id is absent.
        this.topContainer = root.findViewById(R.id.top_container);
        this.anchorView = root.findViewById(R.id.anchor_view);
        setRootTag(root);
    }

    @NonNull
    public static FeedBubbleEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedBubbleEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feed_bubble_empty, parent, false);
        // Attaches the root only when attachToParent is true and the parent is non-null.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedBubbleEmptyBinding bind(@NonNull View root) {
        return new FeedBubbleEmptyBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // There are no variables, so every id is refused.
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
            // requestRebind follows, so a pass runs and executeBindings sets the flag back to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True before the first pass, because the flag starts at -1, and again after
            // invalidateAll until the next pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
