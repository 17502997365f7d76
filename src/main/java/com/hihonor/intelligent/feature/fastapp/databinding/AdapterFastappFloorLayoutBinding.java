/*
 * Holds references to three views of the fast-app floor layout, each looked up once when the
 * binding is built. The binding has no variables or observed fields, so a binding pass only clears
 * its pending flag. Callers get an instance either from inflate, which builds the view tree, or
 * from bind, which wraps a tree that already exists.
 */
package com.hihonor.intelligent.feature.fastapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.hihonor.feed.exposure.view.ExposureRelativeLayout;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/adapter_fastapp_floor_layout: the fast-app floor: the exposure layout with its title row and its grid of apps. */
public class AdapterFastappFloorLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ExposureRelativeLayout rlAdapterFastAppList;
    @NonNull
    public final LinearLayout part2TvNameLayout;
    @NonNull
    public final HwRecyclerView part2Apps;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public AdapterFastappFloorLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing zero tells the base class that this binding observes no fields.
        super(bindingComponent, root, 0);
        // Each view is found by id anywhere under the root, so the layout must keep these three
        // ids.
        this.rlAdapterFastAppList = root.findViewById(R.id.rl_adapter_fast_app_list);
        this.part2TvNameLayout = root.findViewById(R.id.part2_tv_name_layout);
        this.part2Apps = root.findViewById(R.id.part2_apps);
        // The tag ties this binding to the root view, so the binding can be got back from the view
        // later.
        setRootTag(root);
    }

    @NonNull
    public static AdapterFastappFloorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated against the parent without attaching it, so the parent still
        // supplies layout params; it is attached afterwards only when asked and when a parent is
        // given.
        View root = inflater.inflate(R.layout.adapter_fastapp_floor_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // Both entry points end in bind, which gives the binding no component.
        return bind(root);
    }

    @NonNull
    public static AdapterFastappFloorLayoutBinding bind(@NonNull View root) {
        return new AdapterFastappFloorLayoutBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables to set, so every id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value is enough, because hasPendingBindings only tests for zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Since the flags start at -1, this is true from construction until the first pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change can need a rebind.
        return false;
    }
}
