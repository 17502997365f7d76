/*
 * Data binding for the expand-folder layout. A static table maps eight view ids to slots 1 to 8,
 * and mapBindings fills a nine-slot array that the constructor casts into typed view fields of the
 * base class. The layout has no bound variables, so the dirty flag is the only state:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderContentView;
import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderIndicator;
import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderView;
import com.hihonor.magiclibrary.sdk.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ExpandFolderBinding extends ExpandFolderBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray viewIdsByIndex;
    public long dirtyFlags;

    static {
        INCLUDES = null;
        // Slot 0 has no id entry; it is the ExpandFolderView passed to the base from objs[0].
        viewIdsByIndex = new SparseIntArray();
        viewIdsByIndex.put(R.id.expand_folder_title_layout, 1);
        viewIdsByIndex.put(R.id.expand_folder_text_title, 2);
        viewIdsByIndex.put(R.id.guideline, 3);
        viewIdsByIndex.put(R.id.button_detail, 4);
        viewIdsByIndex.put(R.id.expand_folder_content_layout, 5);
        viewIdsByIndex.put(R.id.expand_folder_viewPager, 6);
        viewIdsByIndex.put(R.id.expand_folder_vp_background_real, 7);
        viewIdsByIndex.put(R.id.expand_folder_divider, 8);
    }

    public ExpandFolderBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // 9 is the slot count: slot 0 plus the eight mapped ids.
        this(component, root, mapBindings(component, root, 9, INCLUDES, viewIdsByIndex));
    }

    public ExpandFolderBinding(DataBindingComponent component, View root, Object[] objs) {
        // The casts must match the id table. For example, objs[4] holds R.id.button_detail as an
        // HwImageView and objs[2] holds the title HwTextView. Changing the table without changing
        // these indices gives a ClassCastException or a wrong view.
        super(component, root, 0, (HwImageView) objs[4], (ExpandFolderContentView) objs[5], (ExpandFolderIndicator) objs[8], (HwTextView) objs[2], (FrameLayout) objs[1], (ViewPager2) objs[6], (FrameLayout) objs[7], (ExpandFolderView) objs[0], (View) objs[3]);
        // -1 sets every flag bit until invalidateAll below narrows it to 1.
        this.dirtyFlags = -1;
        this.expandFolderView.setTag(null);
        // The tag on expandFolderView is cleared first, then setRootTag records this binding on
        // root.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No variables are bound, so clearing the flag is all a rebind does.
            this.dirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until executeBindings has run.
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock that hasPendingBindings and executeBindings also
            // take; requestRebind is called after the lock is released.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no field change triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variableId as accepted and stores nothing.
        return true;
    }
}
