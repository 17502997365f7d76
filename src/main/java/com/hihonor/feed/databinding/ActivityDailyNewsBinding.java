/*
 * Wraps the inflated daily news screen. bind resolves the content frame, the news list, the notice
 * view and the toolbar parts by id into final fields, which callers then drive directly. No
 * variables or observed fields exist, so the pending flag is all the binding pass manages.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.dorbebex.feed.noticeview.NoticeView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_daily_news: the views that its callers reach, looked up by id. */
public class ActivityDailyNewsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flContent;
    @NonNull
    public final HwRecyclerView rvDailyNews;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final FrameLayout clToolbar;
    @NonNull
    public final View toolbarBg;
    @NonNull
    public final ImageView ivBack;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityDailyNewsBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // Every field is found by id rather than cast from the root, so the root may be any view
        // that contains these ids. An id missing from the layout yields null.
        this.flContent = root.findViewById(R.id.fl_content);
        this.rvDailyNews = root.findViewById(R.id.rv_daily_news);
        this.noticeView = root.findViewById(R.id.notice_view);
        this.clToolbar = root.findViewById(R.id.cl_toolbar);
        this.toolbarBg = root.findViewById(R.id.toolbar_bg);
        this.ivBack = root.findViewById(R.id.iv_back);
        setRootTag(root);
    }

    @NonNull
    public static ActivityDailyNewsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDailyNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A null parent leaves no parent to build LayoutParams from, so the one-argument inflate
        // drops the root's layout attributes.
        View root = inflater.inflate(R.layout.activity_daily_news, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDailyNewsBinding bind(@NonNull View root) {
        return new ActivityDailyNewsBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // No variables exist, so any call reports false.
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
        // requestRebind schedules executeBindings, which here does nothing more than reset the
        // flag to zero.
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
