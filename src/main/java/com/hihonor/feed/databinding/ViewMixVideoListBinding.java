/*
 * Wraps a view_mix_video_list tree whose root is an InterceptTouchFrameLayout holding a
 * swipe-refresh layout, a recycler view and two notice views, each resolved once when the binding
 * is built. No variables exist, so binding state is only a dirty flag guarded by this object's
 * lock.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.dorbebex.feed.noticeview.NoticeView;
import com.dorbebex.feed.noticeview.SwipeRefreshNoticeView;
import com.hihonor.feed.widget.InterceptTouchFrameLayout;
import com.hihonor.hiboard.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

/** Binding for layout/view_mix_video_list: the views that its callers reach, looked up by id. */
public class ViewMixVideoListBinding extends ViewDataBinding {
    @NonNull
    public final InterceptTouchFrameLayout feedbackLayout;
    @NonNull
    public final HwSwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final HwRecyclerView recyclerView;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final SwipeRefreshNoticeView refreshNoticeView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ViewMixVideoListBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The root element must be an InterceptTouchFrameLayout, or this cast throws
        // ClassCastException.
        this.feedbackLayout = (InterceptTouchFrameLayout) root;
        this.swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        // Found by id mix_video_recycler_view, not recycler_view.
        this.recyclerView = root.findViewById(R.id.mix_video_recycler_view);
        this.noticeView = root.findViewById(R.id.notice_view);
        this.refreshNoticeView = root.findViewById(R.id.refresh_notice_view);
        // Records this binding on root so it can be found again from that view.
        setRootTag(root);
    }

    @NonNull
    public static ViewMixVideoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMixVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_mix_video_list, parent, false);
        // Attaches only when asked and given a parent, so inflate(inflater) returns a detached
        // root.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMixVideoListBinding bind(@NonNull View root) {
        return new ViewMixVideoListBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // There are no variables, so every id gets false.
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
            // One bit covers the layout, and requestRebind schedules the pass whose
            // executeBindings zeroes it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction (-1) until the first pass, and again after each invalidateAll
            // until the next one.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change asks for a rebind.
        return false;
    }
}
