/*
 * Holds the inflated video detail list and finds its recycler by id through bind. The binding
 * declares no variables or observed fields, so it keeps no dirty flag. Its binding-pass methods do
 * nothing, and hasPendingBindings always reports false.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * Binding for layout/activity_feed_video_detail_list (FeedVideoDetailListActivity's): the video
 * list that the activity and its delayed steps reach.
 */
public class ActivityFeedVideoDetailListBinding extends ViewDataBinding {
    @NonNull
    public final HwRecyclerView recycler;

    protected ActivityFeedVideoDetailListBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // Found by id under the root; a layout without this id gives null.
        this.recycler = root.findViewById(R.id.recycler);
        setRootTag(root);
    }

    @NonNull
    public static ActivityFeedVideoDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // There is no one-argument inflate here, so callers must pass a parent, which may be null,
        // and the attach choice.
        View root = inflater.inflate(R.layout.activity_feed_video_detail_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedVideoDetailListBinding bind(@NonNull View root) {
        return new ActivityFeedVideoDetailListBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * No flag or variables exist, so a pass has nothing to do.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Does not call requestRebind, so invalidating never schedules a pass.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false: with nothing to bind, no state can become stale.
        return false;
    }
}
