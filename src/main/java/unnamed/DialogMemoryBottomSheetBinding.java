/*
 * Data-binding class for the memory bottom-sheet dialog layout; the layout has no bound variables.
 * It maps the layout's three views into an array and passes them to the base class as the host
 * container, bottom sheet and record layout. A single dirty flag is set by invalidateAll and
 * cleared by executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_memory.R;
import com.hihonor.intelligent.feature.memory.view.detailpage.MemoryRecordLayout;
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetHostContainer;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;

public class DialogMemoryBottomSheetBinding extends MemoryBottomSheetBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dialog_view_container, 1);
        sViewsWithIds.put(R.id.person_memory, 2);
    }

    /**
     * Starts at -1, meaning all bits dirty; the constructor narrows it to 1 through invalidateAll.
     * Always accessed under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    public DialogMemoryBottomSheetBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, includedLayouts, sViewsWithIds));
    }

    public DialogMemoryBottomSheetBinding(DataBindingComponent component, View root, Object[] objectArr) {
        // Slot 0, the root, is the HwBottomSheet; slot 1 is the container and slot 2 the record
        // layout, matching sViewsWithIds.
        super(component, root, 0, (BottomSheetHostContainer) objectArr[1], (HwBottomSheet) objectArr[0], (MemoryRecordLayout) objectArr[2]);
        this.memoryBottomSheet.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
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
            mDirtyFlags = 0L;
        }
    }
}
