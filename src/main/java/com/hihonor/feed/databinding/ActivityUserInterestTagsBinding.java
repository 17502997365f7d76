/*
 * Wraps an activity_user_interest_tags view tree, handing callers the tag view, the confirm button
 * and the containers around them as fields resolved once at construction. No variables are
 * declared, so binding work is limited to one lock-guarded dirty flag shared by invalidateAll,
 * executeBindings and hasPendingBindings.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.ui.interest.widget.InterestTagsView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_user_interest_tags: the views that its callers reach, looked up by id. */
public class ActivityUserInterestTagsBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBasePattern interestTagsBlurPattern;
    @NonNull
    public final FrameLayout cltContent;
    @NonNull
    public final InterestTagsView interestTags;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final HwButton confirmButton;
    @NonNull
    public final HnBlurTopContainer interestTagsTopPattern;
    @NonNull
    public final FrameLayout toolbarContainer;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityUserInterestTagsBinding(@NonNull View root) {
        // Passes a null binding component and zero local observables, so nothing here is watched
        // for changes.
        super((Object) null, root, 0);
        // Requires the inflated root to be an HnBlurBasePattern, otherwise the cast fails with
        // ClassCastException.
        this.interestTagsBlurPattern = (HnBlurBasePattern) root;
        // Lookups run once here, and a view whose id is missing from the tree leaves its field
        // null.
        this.cltContent = root.findViewById(R.id.cltContent);
        this.interestTags = root.findViewById(R.id.interest_tags);
        this.bottomContainer = root.findViewById(R.id.bottom_container);
        this.confirmButton = root.findViewById(R.id.confirm_button);
        this.interestTagsTopPattern = root.findViewById(R.id.interest_tags_top_pattern);
        this.toolbarContainer = root.findViewById(R.id.toolbar_container);
        setRootTag(root);
    }

    @NonNull
    public static ActivityUserInterestTagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserInterestTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given so its layout params apply, but attaching is left to the check
        // below.
        View root = inflater.inflate(R.layout.activity_user_interest_tags, parent, false);
        // Adds the root only when attachToParent is true and parent is non-null, so with a null
        // parent the flag has no effect.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserInterestTagsBinding bind(@NonNull View root) {
        return new ActivityUserInterestTagsBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only marks the binding clean.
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
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
