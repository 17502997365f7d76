/*
 * Wraps the transparent action bar layout and hands out its back and more buttons. Both inflate
 * overloads inflate without attaching, add the root themselves when asked, and finish in bind,
 * which builds the binding around the root. The layout has no variables, so a binding pass only
 * clears the dirty flag that invalidateAll sets before it requests a rebind.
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
import com.hihonor.hiboard.R;

/** Binding for layout/view_transparent_action_bar: the views that its callers reach, looked up by id. */
public class ViewTransparentActionBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final ImageView moreBtn;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * No binding component and zero observed fields go to the base; setRootTag lets
     * ViewDataBinding.getBinding(root) find this binding later.
     */
    protected ViewTransparentActionBarBinding(@NonNull View root) {
        super((Object) null, root, 0);
        this.backBtn = root.findViewById(R.id.back_btn);
        this.moreBtn = root.findViewById(R.id.more_btn);
        setRootTag(root);
    }

    @NonNull
    public static ViewTransparentActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTransparentActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated root itself while still taking layout params from the
        // parent, if there is one; with a null parent nothing is attached.
        View root = inflater.inflate(R.layout.view_transparent_action_bar, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTransparentActionBarBinding bind(@NonNull View root) {
        return new ViewTransparentActionBarBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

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
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
