/*
 * Wraps the inflated third-party disclaimer screen. It resolves its title bar and back button by
 * id in the constructor that bind calls. Callers reach the two views through the final fields. No
 * variables or observed fields exist, so a binding pass only clears the pending flag.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_feed_third_party_disclaimer: the views that its callers reach, looked up by id. */
public class ActivityFeedThirdPartyDisclaimerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout titleBar;
    @NonNull
    public final ImageView backButton;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityFeedThirdPartyDisclaimerBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // Both views are looked up under the root; an id absent from the layout leaves its field
        // null.
        this.titleBar = root.findViewById(R.id.title_bar);
        this.backButton = root.findViewById(R.id.back_button);
        setRootTag(root);
    }

    @NonNull
    public static ActivityFeedThirdPartyDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedThirdPartyDisclaimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false or a null parent, the returned view has no parent, and the
        // caller must add it.
        View root = inflater.inflate(R.layout.activity_feed_third_party_disclaimer, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedThirdPartyDisclaimerBinding bind(@NonNull View root) {
        return new ActivityFeedThirdPartyDisclaimerBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // No variables exist, so this always returns false.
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
            // Becomes false only after executeBindings has run, which invalidateAll arranges
            // through requestRebind.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
