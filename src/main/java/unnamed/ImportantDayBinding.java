/*
 * Data binding for a layout with name, date and image views under a root ConstraintLayout, and it
 * binds no data: setVariable accepts any id and onFieldChange reports no change. The dirtyFlags
 * word is guarded by synchronizing on this and records pending work. invalidateAll sets it and
 * requests a rebind, hasPendingBindings tests it, and executeBindings only clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ImportantDayBinding extends ImportantDayBindingBase {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the three views slots 1 to 3 in the four-slot array from mapBindings; slot 0 is left
     * for the ConstraintLayout passed to the base.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    
    static {
        sViewsWithIds.put(R.id.important_day_name, 1);
        sViewsWithIds.put(R.id.important_day_date, 2);
        sViewsWithIds.put(R.id.important_day_image, 3);
    }
    
    public ImportantDayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    
    public ImportantDayBinding(DataBindingComponent bindingComponent, View root, Object[] object) {
        // Slots go to the base in the order date (2), image (3), name (1), then root layout (0).
        super(bindingComponent, root, 0, (HwTextView) object[2], (HwImageView) object[3], (HwTextView) object[1], (ConstraintLayout) object[0]);
        // Starts at -1, then invalidateAll narrows it to 1, so a rebind is pending from
        // construction onward.
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        } 
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true; 
            return false;
        } 
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        } 
    }
}
