/*
 * Wraps the inflated little video list screen. The root is cast to the blur pattern widget, and
 * the other views are found by id, with the custom tool bar also wrapped in its own
 * ViewCustomActionBarBinding. A ViewModel can be stored and read back through setVariable or
 * setViewModel but is not applied to any view. Binding passes only toggle the pending flag.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import com.hihonor.feed.databinding.ViewCustomActionBarBinding;
import android.widget.FrameLayout;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_little_video_list: the views that its callers reach, looked up by id. */
public class ActivityLittleVideoListBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBasePattern hnBlurPattern;
    @NonNull
    public final ViewCustomActionBarBinding customerToolBar;
    @NonNull
    public final View statusBarMask;
    @NonNull
    public final View toolBar;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final HnBlurTopContainer topContainer;
    @Nullable
    protected ViewModel mViewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityLittleVideoListBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The root must itself be the blur pattern widget, or the cast throws ClassCastException.
        this.hnBlurPattern = (HnBlurBasePattern) root;
        // This binds the same customer_tool_bar view that toolBar holds below. customerToolBar
        // reaches its children through that binding, while toolBar is the plain View.
        this.customerToolBar = ViewCustomActionBarBinding.bind(root.findViewById(R.id.customer_tool_bar));
        this.statusBarMask = root.findViewById(R.id.status_bar_mask);
        this.toolBar = root.findViewById(R.id.customer_tool_bar);
        this.fragmentContainer = root.findViewById(R.id.fragment_container);
        // The top container is stored under the id blur_top_container, so the layout must use that
        // id.
        this.topContainer = root.findViewById(R.id.blur_top_container);
        setRootTag(root);
    }

    @NonNull
    public static ActivityLittleVideoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLittleVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so the check below is the only place the view joins its
        // parent.
        View root = inflater.inflate(R.layout.activity_little_video_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLittleVideoListBinding bind(@NonNull View root) {
        return new ActivityLittleVideoListBinding(root);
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
        // The variableId is ignored. Null or any ViewModel is stored and reported as handled; any
        // other object returns false and leaves the current model in place.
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
        // A nonzero value keeps hasPendingBindings true until the scheduled executeBindings clears
        // it.
        synchronized (this) {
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
