/*
 * Gives the featured-list page its root, notice and container views, and holds a LiveData bottom
 * margin. bindBottomMargin stores the margin, marks bit 0x1 and asks for a rebind. The next
 * executeBindings clears all pending bits. The margin is kept as a plain field rather than
 * registered for observation, so a change in its value does not reach onFieldChange.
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
import androidx.lifecycle.LiveData;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.hiboard.R;

/** Binding for layout/fragment_featured_list: the featured page, its notice and the container that takes the list. */
public class FragmentFeaturedListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final FrameLayout containerLayout;

    /** The layout's bottomMargin variable: the live bottom margin that the page rebinds when the bottom menu changes. */
    @Nullable
    protected LiveData<Integer> mBottomMargin;

    /**
     * Callers rebind by passing a new LiveData; the new LiveData replaces the earlier one and is
     * stored without observer registration.
     */
    public void bindBottomMargin(@Nullable LiveData<Integer> bottomMargin) {
        this.mBottomMargin = bottomMargin;
        synchronized (this) {
            // The lock guards the flags against a concurrent executeBindings, invalidateAll or
            // hasPendingBindings, which use the same monitor.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public FragmentFeaturedListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, which matches the bottom margin being stored without
        // registration.
        super(bindingComponent, root, 0);
        // The layout root must be a LinearLayout or this cast throws ClassCastException; the
        // notice and container lookups give null if their ids are missing.
        this.rootLayout = (LinearLayout) root;
        this.noticeView = root.findViewById(R.id.notice);
        this.containerLayout = root.findViewById(R.id.container_layout);
        setRootTag(root);
    }

    @NonNull
    public static FragmentFeaturedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root itself, with the parent lending layout
        // params; attaching is done by hand only when asked and a parent exists.
        View root = inflater.inflate(R.layout.fragment_featured_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFeaturedListBinding bind(@NonNull View root) {
        return new FragmentFeaturedListBinding(null, root);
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
            // 0x2 sits above the setter bit 0x1; any nonzero value keeps hasPendingBindings true
            // until the pass clears it.
            mDirtyFlags = 0x2L;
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
