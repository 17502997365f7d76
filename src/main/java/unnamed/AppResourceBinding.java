/*
 * Binding for a folder item layout with an app resource view and a name label; it declares no
 * variables, so rebinding only clears a dirty flag. Construction maps the views, clears the root
 * tag, tags the parent view and marks everything dirty.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.appmanager.presentation.ui.BusinessAppResourceView;
import com.hihonor.magiclibrary.sdk.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class AppResourceBinding extends FolderExpandItemBinding {

    /**
     * Starts with every bit set, so hasPendingBindings reports true until executeBindings runs.
     */
    public long dirtyFlags = -1L;

    // View ID Map
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These indices match the slots read in the three-argument constructor: 1 becomes the
        // resource view, 2 the text view, and slot 0 holds the root layout.
        viewIdMap.put(R.id.app_resource_view, 1);
        viewIdMap.put(R.id.app_name_text, 2);
    }

    public AppResourceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View parentView) {
        // The count 3 sizes the array mapBindings returns: the root plus the two mapped views.
        this(bindingComponent, parentView,
                ViewDataBinding.mapBindings(bindingComponent, parentView, 3, includedLayouts, viewIdMap));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 and then requesting a rebind schedules executeBindings, which resets the
            // flag to 0.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    public AppResourceBinding(DataBindingComponent bindingComponent, View parentView, Object[] bindingViews) {
        super(bindingComponent, parentView, 0,
                (HwTextView) bindingViews[2], (BusinessAppResourceView) bindingViews[1], (LinearLayout) bindingViews[0]);
        this.rootLayout.setTag(null);
        setRootTag(parentView);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int variableId) {
        return false; // No variables to observe
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        return true;
    }
}
