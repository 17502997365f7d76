/*
 * Data binding class for the folder preview layout; it holds no variables and no binding
 * expressions. The constructors map the inflated layout into four slots and hand the card views to
 * the base class. A dirty flag then tracks state: invalidateAll sets it, executeBindings clears
 * it, and hasPendingBindings reports it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.home.presentation.ui.folder.FolderPreviewContainer;
import com.hihonor.magiclibrary.sdk.R;

public class FolderPreviewBinding extends FolderPreviewBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 receive the three placeholder cards; slot 0 is left for the root container.
        sViewsWithIds.put(R.id.placeholder_card_view, 1);
        sViewsWithIds.put(R.id.placeholder_card_1_view, 2);
        sViewsWithIds.put(R.id.placeholder_card_2_view, 3);
    }

    // Dirty flag for tracking updates
    public long dirtyFlags = -1;

    public FolderPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View rootView) {
        // Four matches the slot count: the root plus three id-mapped views.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 4, sIncludes, sViewsWithIds));
    }

    public FolderPreviewBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The card views go in slot order 2, 3, 1, then the root at slot 0 is cast to
        // FolderPreviewContainer.
        super(bindingComponent, rootView, 0,
                (View) bindings[2], 
                (View) bindings[3], 
                (View) bindings[1], 
                (FolderPreviewContainer) bindings[0]);

        previewContainer.setTag(null);

        // Links this binding to the root view so it can be looked up from the view later.
        setRootTag(rootView);

        // Sets the dirty flag and schedules a rebind, so the first pass runs even though there is
        // nothing to bind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Reports every variable id as accepted even though the value is ignored.
        return true;
    }
}
