/*
 * Holds the root view of the quick-service page layout. It binds no variables and observes
 * nothing, so a binding pass only clears the pending flag that invalidateAll or construction left
 * set.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/fragment_fastservice: the quick-service page, whose root FastServiceFragment fills with its search row, tabs and pager. */
public class FragmentFastserviceBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout viewRoot;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FragmentFastserviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots: nothing is registered, so onFieldChange is never given a real
        // change and returns false.
        super(bindingComponent, root, 0);
        // The layout root must be a LinearLayout or this cast throws ClassCastException.
        this.viewRoot = (LinearLayout) root;
        setRootTag(root);
    }

    @NonNull
    public static FragmentFastserviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root itself; the
        // parent only supplies layout params until it is added below.
        View root = inflater.inflate(R.layout.fragment_fastservice, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFastserviceBinding bind(@NonNull View root) {
        return new FragmentFastserviceBinding(null, root);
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
            // Any nonzero value keeps hasPendingBindings true until executeBindings zeroes it.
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
