/*
 * Wraps an activity_weather_third view tree: a back button, title, progress bar, web view and
 * state view inside a container, each resolved once by id when bind or inflate builds the binding.
 * No root field exists and no cast is made, so the root may be any view type. One lock-guarded
 * dirty flag tracks rebind requests.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.dorbebex.feed.noticeview.NoticeView;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_weather_third: the views that its callers reach, looked up by id. */
public class ActivityWeatherThirdBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView customActionTitle;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final WebView webView;
    @NonNull
    public final NoticeView stateView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityWeatherThirdBinding(@NonNull View root) {
        // Passes no binding component and no observed fields, which leaves onFieldChange nothing
        // to do.
        super((Object) null, root, 0);
        this.backButton = root.findViewById(R.id.back_button);
        this.customActionTitle = root.findViewById(R.id.custom_action_title);
        this.progressBar = root.findViewById(R.id.progress_bar);
        this.container = root.findViewById(R.id.container);
        this.webView = root.findViewById(R.id.web_view);
        this.stateView = root.findViewById(R.id.state_view);
        // Tags the root with this binding so the binding can be found again from the root view.
        setRootTag(root);
    }

    @NonNull
    public static ActivityWeatherThirdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWeatherThirdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_weather_third, parent, false);
        // Attaches only when attachToParent is true and a parent exists; otherwise the caller must
        // add the returned root itself.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWeatherThirdBinding bind(@NonNull View root) {
        return new ActivityWeatherThirdBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // This layout has no variables, so every id gets false.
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
            // Raises the single flag, then requestRebind schedules the pass that clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero from construction (-1) until the first pass, and again after each
            // invalidateAll until the next.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
