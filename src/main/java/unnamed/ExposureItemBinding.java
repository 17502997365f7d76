/*
 * A data binding for a layout with no bound variables. mapBindings fills a three-slot array: slot
 * 0 is the root and slots 1 and 2 are the tagged text views. Those views are handed to the
 * superclass. A dirty flag tracks pending rebinding, and executeBindings only clears it because
 * there are no expressions to evaluate.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.intelligent.widget.exposure.view.ExposureRelativeLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ExposureItemBinding extends ExposureLayoutBinding{
    /**
     * Starting at -1 (all bits set) makes the binding count as pending even before invalidateAll
     * runs.
     */
    public long mDirtyFlags = -1;

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The numbers are the slots in the bindings array where mapBindings puts each view.
        sViewsWithIds.put(R.id.tv_more, 1);
        sViewsWithIds.put(R.id.tv_category_name, 2);
    }

    public ExposureItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count: the root plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ExposureItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (tv_category_name) is passed before slot 1 (tv_more).
        super(bindingComponent, root, 0
                , (ExposureRelativeLayout) bindings[0]
                , (HwTextView) bindings[2]
                , (HwTextView) bindings[1]
        );
        this.exposureRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and ignored, because this layout declares none.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 0 under the lock; requestRebind then schedules executeBindings, which
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

}
