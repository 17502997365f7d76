/*
 * Holds the root LinearLayout of the page's activity layout and the frame that hosts its content,
 * each taken once when the binding is built. No variable or observed field is bound, so a binding
 * pass only clears the pending flag. Use inflate to build the tree, or bind to wrap one that
 * exists.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_fast_service_app: the page's content layout and the fragment container in it. */
public class ActivityFastServiceAppBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FrameLayout fastServiceAppContain;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityFastServiceAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root itself must be a LinearLayout, or this cast throws ClassCastException.
        this.contentLayout = (LinearLayout) root;
        // The container is found by id under the root, so the layout must keep that id.
        this.fastServiceAppContain = root.findViewById(R.id.fast_service_app_contain);
        // Tagging the root lets the binding be fetched from the view later.
        setRootTag(root);
    }

    @NonNull
    public static ActivityFastServiceAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated against the parent without attaching it, so it gets the parent's
        // layout params; it is added afterwards only when requested and a parent exists.
        View root = inflater.inflate(R.layout.activity_fast_service_app, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFastServiceAppBinding bind(@NonNull View root) {
        return new ActivityFastServiceAppBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass just marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // A rebind is scheduled even though the pass will change no view.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction, when the flags are -1, until the first pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing triggers a rebind.
        return false;
    }
}
