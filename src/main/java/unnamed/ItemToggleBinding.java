/*
 * Concrete binding for a toggle row: the static table maps the toggle's id to slot 1 of the array
 * mapBindings fills, the second constructor unpacks slots 0 and 1 into the container and the
 * superclass's toggle, and mDirtyFlags marks pending work, set by invalidateAll and cleared by
 * executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;
import com.hihonor.uikit.phone.hwtoggle.widget.HwToggleButton;

public class ItemToggleBinding extends ToggleItemBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    @NonNull
    public final LinearLayout container;
    /**
     * Starts at -1 so bindings count as pending before the first invalidateAll; any non-zero value
     * makes hasPendingBindings return true.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseArray = new SparseIntArray();

        VIEWS_WITH_IDS = sparseArray;

        // Slot 1 must match the objs[1] cast to HwToggleButton in the constructor below.
        sparseArray.put(R.id.tb_tag, 1);

    }

    public ItemToggleBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object key, int which) {
        return false;
    }

    /**
     * Accepts every variable index and ignores the data, since this binding stores no variables.
     */
    @Override
    public boolean setVariable(int index, @Nullable Object data) {
        return true;
    }

    public ItemToggleBinding(DataBindingComponent component, View root, Object[] objs) {
        super(component, root, 0, (HwToggleButton) objs[1]);
        this.mDirtyFlags = -1;

        this.container = (LinearLayout) objs[0];

        this.container.setTag(null);

        setRootTag(root);

        invalidateAll();
    }
}
