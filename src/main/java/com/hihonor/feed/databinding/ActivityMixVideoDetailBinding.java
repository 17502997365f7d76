/*
 * Wraps the inflated mix video detail screen. It holds a MixVideoListView found by id and a tool
 * bar wrapped in its own ViewTransparentActionBarBinding. Both are resolved in the constructor
 * that bind calls after inflate. A ViewModel can be stored and read back but is not applied by any
 * binding pass, which only clears the pending flag.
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
import com.hihonor.feed.databinding.ViewTransparentActionBarBinding;
import com.hihonor.feed.ui.mixvideo.view.MixVideoListView;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_mix_video_detail: the views that its callers reach, looked up by id. */
public class ActivityMixVideoDetailBinding extends ViewDataBinding {
    @NonNull
    public final MixVideoListView playerView;
    @NonNull
    public final ViewTransparentActionBarBinding toolBar;
    @Nullable
    protected ViewModel mViewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityMixVideoDetailBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // Found by id under the root; if the layout lacks the id the field is null.
        this.playerView = root.findViewById(R.id.player_view);
        // The included tool bar gets its own binding, so its children are reached through
        // toolBar's fields.
        this.toolBar = ViewTransparentActionBarBinding.bind(root.findViewById(R.id.tool_bar));
        setRootTag(root);
    }

    @NonNull
    public static ActivityMixVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMixVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With the one-argument inflate the parent is null, so the root's layout attributes
        // produce no LayoutParams and nothing is attached.
        View root = inflater.inflate(R.layout.activity_mix_video_detail, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMixVideoDetailBinding bind(@NonNull View root) {
        return new ActivityMixVideoDetailBinding(root);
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
        // Any variableId is accepted: null clears the stored model and a ViewModel replaces it,
        // both returning true; other objects return false.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Guarded by the same lock as the writes in invalidateAll and executeBindings, so the
        // check sees their latest value.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
