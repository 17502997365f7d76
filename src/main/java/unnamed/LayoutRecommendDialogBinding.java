/*
 * Builds the recommendation sheet's binding by mapping the layout's id'd views into slots and
 * handing them to RecommendDialogBinding; the root is slot 0 and must be a FrameLayout. No
 * expression is bound: the view model is only stored, and the binding pass just clears the dirty
 * flag that invalidateAll sets.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hiboard.R;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.hihonor.uikit.hwbutton.widget.HwButton;

/**
 * The binding of layout_recommend_dialog (the card recommendation sheet) that the card mapper
 * builds behind {@link RecommendDialogBinding}: its views by id and the view model variable (the
 * layout binds no expressions).
 */
public class LayoutRecommendDialogBinding extends RecommendDialogBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 5 follow the order the parent constructor takes them in; with the root in
        // slot 0, mapBindings needs six.
        sViewsWithIds.put(R.id.bottom_sheet, 1);
        sViewsWithIds.put(R.id.confirm_button, 2);
        sViewsWithIds.put(R.id.cancel_button, 3);
        sViewsWithIds.put(R.id.button_container, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public LayoutRecommendDialogBinding(@Nullable androidx.databinding.DataBindingComponent component,
            @NonNull View root) {
        this(component, root, mapBindings(component, root, 6, null, sViewsWithIds));
    }

    private LayoutRecommendDialogBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0, (HwBottomSheet) bindings[1], (HwButton) bindings[2],
                (HwButton) bindings[3], (LinearLayout) bindings[4], (RecyclerView) bindings[5]);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks a first pass pending; that pass only resets the flag.
        invalidateAll();
    }

    @Override
    public void setViewData(@Nullable RecommendDialogViewModel viewData) {
        // Stores the model without a dirty bit or a rebind; nothing in executeBindings reads it.
        this.viewData = viewData;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Answers false for any id, so the model reaches the binding only through setViewData.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
