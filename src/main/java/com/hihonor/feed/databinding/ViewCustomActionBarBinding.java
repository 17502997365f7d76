/*
 * Wraps a view_custom_action_bar tree whose root is a FrameLayout, exposing that root along with
 * the toolbar background, the back and about icons, and the title. ActivityWeatherDetailBinding
 * builds one of these through bind for its included toolbar, so the included view must pass the
 * same root cast. Binding state is one dirty flag.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/view_custom_action_bar: the views that its callers reach, looked up by id. */
public class ViewCustomActionBarBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout customActionBar;
    @NonNull
    public final FrameLayout customToolbarBackground;
    @NonNull
    public final ImageView customActionBack;
    @NonNull
    public final TextView customActionTitle;
    @NonNull
    public final ImageView customActionAbout;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ViewCustomActionBarBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The root itself is exposed, and a root that is not a FrameLayout makes this cast throw
        // ClassCastException.
        this.customActionBar = (FrameLayout) root;
        this.customToolbarBackground = root.findViewById(R.id.custom_toolbar_background);
        // The field name and the id differ: rl_custom_action_back is the id that is searched.
        this.customActionBack = root.findViewById(R.id.rl_custom_action_back);
        this.customActionTitle = root.findViewById(R.id.custom_action_title);
        this.customActionAbout = root.findViewById(R.id.custom_action_about);
        // Tags root with this binding for later lookup from the view.
        setRootTag(root);
    }

    @NonNull
    public static ViewCustomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCustomActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_custom_action_bar, parent, false);
        // Adds the root to parent only when attachToParent is true and parent is non-null.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCustomActionBarBinding bind(@NonNull View root) {
        return new ViewCustomActionBarBinding(root);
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
            // Raises the flag, then requestRebind schedules the pass that resets it in
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction (-1) until the first pass, then again after each
            // invalidateAll until the next.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
