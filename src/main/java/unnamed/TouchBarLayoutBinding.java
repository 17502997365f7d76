/*
 * Data binding for the scene2 touch bar row. mapBindings fills slot 0 with the root and slots 1
 * and 2 with the container and the bar, through the id table built in the static block. The
 * adapter is the one variable: setting it marks the dirty bit and requests a rebind.
 * executeBindings clears the flags and installs the container's click listener. That listener
 * reads the adapter field at tap time, so a later setAdapter, or a null adapter, takes effect
 * without a new listener.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.intelligent.feature.scene2.presentation.adapter.TouchBarAdapter2;
import com.hihonor.intelligent.feature.scene2.presentation.view.TouchBar;

/**
 * Binding of touch_bar_layout2: the scene2 floor's touch bar row (its container and the bar) and
 * the row's adapter, to which a tap on the container goes.
 */
public class TouchBarLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The values are slots in the array that mapBindings returns. The 3 passed to it is that
        // array's length, and the root sits at slot 0.
        sViewsWithIds.put(R.id.touch_bar_container, 1);
        sViewsWithIds.put(R.id.touch_bar, 2);
    }

    @NonNull
    public final FrameLayout touchBarContainer;
    @NonNull
    public final TouchBar touchBar;
    @Nullable
    private TouchBarAdapter2 adapter;

    private long mDirtyFlags = -1;

    public TouchBarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TouchBarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.touchBarContainer = (FrameLayout) bindings[1];
        this.touchBar = (TouchBar) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Invalidating in the constructor makes the first pass run and install the click listener
        // even if no adapter is ever set.
        invalidateAll();
    }

    public void setAdapter(@Nullable TouchBarAdapter2 adapter) {
        this.adapter = adapter;
        synchronized (this) {
            // The OR keeps any other pending bits, whereas invalidateAll overwrites the whole
            // word.
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Nullable
    public TouchBarAdapter2 getAdapter() {
        return adapter;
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Because this answers false, the adapter can be set only through setAdapter and not by
        // variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // A tap on the bar's container is the adapter's (it ignores taps while cards animate).
        touchBarContainer.setOnClickListener(v -> {
            TouchBarAdapter2 current = adapter;
            if (current != null) {
                current.onTouchBarClick();
            }
        });
    }
}
