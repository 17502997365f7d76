/*
 * Wraps the inflated little video detail screen. bind resolves a swipe refresh layout, the
 * recycler view and the notice view by id. It also wraps the included tool bar view in its own
 * ViewTransparentActionBarBinding. A ViewModel can be stored through setVariable or setViewModel
 * and read back, but executeBindings does not apply it. Binding passes only manage the pending
 * flag.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.dorbebex.feed.noticeview.NoticeView;
import com.hihonor.feed.databinding.ViewTransparentActionBarBinding;
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_little_video_detail: the views that its callers reach, looked up by id. */
public class ActivityLittleVideoDetailBinding extends ViewDataBinding {
    @NonNull
    public final HwSwipeRefreshLayout refreshLayout;
    @NonNull
    public final HwRecyclerView recyclerView;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final ViewTransparentActionBarBinding toolBar;
    /**
     * Only stored and returned; nothing in the binding pass reads it.
     */
    @Nullable
    protected ViewModel mViewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityLittleVideoDetailBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // Looked up by id, so the root's own type is not constrained; a missing id leaves the
        // field null.
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.noticeView = root.findViewById(R.id.notice_view);
        // The included tool bar view gets its own binding object, so its child views are reached
        // as toolBar's fields rather than as fields here.
        this.toolBar = ViewTransparentActionBarBinding.bind(root.findViewById(R.id.tool_bar));
        setRootTag(root);
    }

    @NonNull
    public static ActivityLittleVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLittleVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the view is added below only when
        // attachToParent is true and the parent is non-null.
        View root = inflater.inflate(R.layout.activity_little_video_detail, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLittleVideoDetailBinding bind(@NonNull View root) {
        return new ActivityLittleVideoDetailBinding(root);
    }

    public void setViewModel(@Nullable ViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Nullable
    public ViewModel getViewModel() {
        return mViewModel;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variableId is not checked. For example, setVariable(3, someViewModel) stores it and
        // returns true, null clears it and also returns true, and any non-ViewModel returns false.
        if (variable == null || variable instanceof ViewModel) {
            setViewModel((ViewModel) variable);
            return true;
        }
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
            // Nonzero marks a pass as due; requestRebind schedules executeBindings, which sets it
            // back to zero.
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
