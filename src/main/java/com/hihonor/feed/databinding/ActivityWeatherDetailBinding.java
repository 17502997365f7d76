/*
 * Wraps an activity_weather_detail view tree and resolves its views once. It binds the nested
 * custom toolbar through ViewCustomActionBarBinding, so callers reach the toolbar's views through
 * customerToolBar. A ViewModel can be attached through setViewModel or setVariable, but it is only
 * stored. executeBindings reads nothing from it and just clears the one dirty flag that
 * invalidateAll raises.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import com.dorbebex.feed.noticeview.NoticeView;
import com.hihonor.feed.webview.news.WebNewsRecyclerView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_weather_detail: the views that its callers reach, looked up by id. */
public class ActivityWeatherDetailBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBasePattern hnBlurPattern;
    @NonNull
    public final FrameLayout blurContent;
    @NonNull
    public final WebNewsRecyclerView recyclerView;
    @NonNull
    public final HwProgressBar webViewProgressBar;
    @NonNull
    public final NoticeView statePage;
    @NonNull
    public final FrameLayout customViewContainer;
    @NonNull
    public final HnBlurTopContainer topContainer;
    @NonNull
    public final FrameLayout toolBar;
    /**
     * Child binding for the included toolbar, built once in the constructor from the view with id
     * customer_tool_bar.
     */
    @NonNull
    public final ViewCustomActionBarBinding customerToolBar;
    /**
     * The last model given to setViewModel or setVariable, and null until one is set.
     */
    @Nullable
    protected ViewModel mViewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityWeatherDetailBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The root element must be an HnBlurBasePattern for this cast to succeed.
        this.hnBlurPattern = (HnBlurBasePattern) root;
        this.blurContent = root.findViewById(R.id.blur_content);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.webViewProgressBar = root.findViewById(R.id.web_view_progress_bar);
        this.statePage = root.findViewById(R.id.state_page);
        this.customViewContainer = root.findViewById(R.id.custom_view_container);
        this.topContainer = root.findViewById(R.id.top_container);
        this.toolBar = root.findViewById(R.id.tool_bar);
        // The included view is passed straight to the child bind, whose constructor casts it to
        // FrameLayout, so that view must be one.
        this.customerToolBar = ViewCustomActionBarBinding.bind(root.findViewById(R.id.customer_tool_bar));
        setRootTag(root);
    }

    @NonNull
    public static ActivityWeatherDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWeatherDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_weather_detail, parent, false);
        // Attaches only when asked and given a parent, so inflate(inflater) returns a detached
        // root.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWeatherDetailBinding bind(@NonNull View root) {
        return new ActivityWeatherDetailBinding(root);
    }

    public void setViewModel(@Nullable ViewModel viewModel) {
        // Only stores the reference: it neither marks the binding dirty nor asks for a rebind.
        this.mViewModel = viewModel;
    }

    @Nullable
    public ViewModel getViewModel() {
        return mViewModel;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variable id is not checked. Null or any ViewModel is stored and true is returned, so
        // setVariable(id, null) clears the model, while a String is refused with false.
        if (variable == null || variable instanceof ViewModel) {
            setViewModel((ViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing reads mViewModel here, so a pass just clears the flag.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
