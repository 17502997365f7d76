/*
 * Wraps multi_scene_touch_bar_layout using mapBindings, which fills a three-slot array: slot 0 is
 * the root, slot 1 is the clickable row and slot 2 is the touch bar inside it. The root is not
 * kept as a field; only its tag is cleared before this binding is stored on it. Since there are no
 * variables, the dirty flags only track whether a pass is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.intelligent.widget.scene.TouchBar;

/**
 * Binding of multi_scene_touch_bar_layout: the touch bar container, the clickable row and the
 * touch bar in it. The layout has no variables.
 */
public class MultiSceneTouchBarLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // touch_bar_ll takes slot 1 and touch_bar slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.touch_bar_ll, 1);
        sViewsWithIds.put(R.id.touch_bar, 2);
    }

    @NonNull
    public final LinearLayout touchBarLayout;
    @NonNull
    public final TouchBar touchBar;

    private long mDirtyFlags = -1;

    public MultiSceneTouchBarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the array size: the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MultiSceneTouchBarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // touchBarLayout is the inner row in slot 1, not the root in slot 0.
        this.touchBarLayout = (LinearLayout) bindings[1];
        this.touchBar = (TouchBar) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves a pass pending, which executeBindings clears.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction until executeBindings sets the flags to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
