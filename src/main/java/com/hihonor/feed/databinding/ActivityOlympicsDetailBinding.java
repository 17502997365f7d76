/*
 * Turns an activity_olympics_detail view tree into typed fields: inflate builds the tree, bind
 * wraps it, and the constructor resolves each exposed view once. The layout has no variables, so
 * the binding state is a single dirty flag. invalidateAll raises it, executeBindings clears it and
 * hasPendingBindings reads it, each under this object's lock.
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
import com.dorbebex.feed.noticeview.NoticeView;
import com.hihonor.feed.widget.NestedWebConstraintLayout;
import com.hihonor.feed.widget.WebNestedFrameLayout;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_olympics_detail: the views that its callers reach, looked up by id. */
public class ActivityOlympicsDetailBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBasePattern blurPattern;
    @NonNull
    public final NestedWebConstraintLayout scrollLayout;
    @NonNull
    public final WebNestedFrameLayout webContainer;
    @NonNull
    public final HwRecyclerView recyclerView;
    @NonNull
    public final HwProgressBar webViewProgressBar;
    @NonNull
    public final NoticeView loadStateView;
    @NonNull
    public final LinearLayout titleBar;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final View navigationBarPlaceholder;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityOlympicsDetailBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The layout's root element must be an HnBlurBasePattern, or this cast throws
        // ClassCastException.
        this.blurPattern = (HnBlurBasePattern) root;
        // Each id is searched once in the tree under root, and findViewById gives null for an id
        // that tree lacks.
        this.scrollLayout = root.findViewById(R.id.scroll_layout);
        this.webContainer = root.findViewById(R.id.web_container);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.webViewProgressBar = root.findViewById(R.id.web_view_progress_bar);
        this.loadStateView = root.findViewById(R.id.load_state_view);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.backButton = root.findViewById(R.id.back_button);
        this.navigationBarPlaceholder = root.findViewById(R.id.navigation_bar_placeholder);
        // Stores this binding as the root's tag so the root can be mapped back to it.
        setRootTag(root);
    }

    @NonNull
    public static ActivityOlympicsDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOlympicsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_olympics_detail, parent, false);
        // Attaches only when asked and when a parent exists: inflate(inflater, container, true)
        // adds the root to container, while inflate(inflater) returns it detached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOlympicsDetailBinding bind(@NonNull View root) {
        return new ActivityOlympicsDetailBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // The layout has no variables, so every id is refused.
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
            // One bit covers the whole layout, and requestRebind then schedules the pass whose
            // executeBindings resets it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, since the flag starts at -1, and again after each
            // invalidateAll until the next pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change triggers a rebind.
        return false;
    }
}
