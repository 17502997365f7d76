/*
 * Binding for a search bar layout with no variables or expressions. It only captures views by id
 * plus the root FrameLayout. Its dirty flag exists so that hasPendingBindings reports one pass
 * until executeBindings clears it. setVariable accepts any id and ignores the value, and field
 * changes are never observed.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.mainpage.presentation.ui.ScrollTopSearchView;
import com.hihonor.magiclibrary.sdk.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

public class SearchBarBinding3 extends SearchBarBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;
    @NonNull
    public final FrameLayout rootFrame;

    static {
        viewIdMap.put(R.id.search_bar_view, 1);
        viewIdMap.put(R.id.null_view, 2);
        viewIdMap.put(R.id.search_back_layout, 3);
        viewIdMap.put(R.id.search_back_img, 4);
        viewIdMap.put(R.id.search_setting_layout, 5);
        viewIdMap.put(R.id.search_setting_img, 6);
    }

    public SearchBarBinding3(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, includes, viewIdMap));
    }

    public SearchBarBinding3(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Passes 0 local fields because nothing is observed; the slot casts must stay aligned with
        // viewIdMap.
        super(dataBindingComponent, view, 0, (View) bindings[2], (HwImageView) bindings[4], (ConstraintLayout) bindings[3], (ScrollTopSearchView) bindings[1], (HwImageView) bindings[6], (FrameLayout) bindings[5]);

        this.dirtyFlags = -1L;
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.rootFrame = frameLayout;
        frameLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        // Nothing to bind, so clearing the flag is the only effect.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks the pending first pass, which does nothing.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every id without storing anything, so callers see every variable as
        // accepted.
        return true;
    }
}
