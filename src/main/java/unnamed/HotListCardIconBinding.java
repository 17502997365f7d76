/*
 * Data binding for a hot-list card icon row with no binding expressions: the constructor maps the
 * icon, title, subtitle and divider views into the base class, and the dirty flag only tracks
 * whether a bind pass is still pending. invalidateAll sets the flag and requests a rebind, and
 * executeBindings clears it without touching any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_hot_list_card.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class HotListCardIconBinding extends ItemBindingBase2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        // Slots 1 to 4 are found by id and slot 0 is the root, making the 5 slots passed to
        // mapBindings; the constructor passes slot 3 before slot 2, so the subtitle view comes
        // before the title view in the base constructor's order.
        viewIdToIndex.put(R.id.iv_hot_list_card_icon, 1);
        viewIdToIndex.put(R.id.tv_hot_list_card_icon_title, 2);
        viewIdToIndex.put(R.id.tv_hot_list_card_icon_subtitle, 3);
        viewIdToIndex.put(R.id.view_divider, 4);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1;

    public HotListCardIconBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 5, includedLayouts, viewIdToIndex));
    }

    public HotListCardIconBinding(
            DataBindingComponent component,
            View view,
            Object[] bindings
    ) {
        super(component, view, 0, (HwImageView) bindings[1],
                (HwTextView) bindings[3],
                (HwTextView) bindings[2],
                (View) bindings[4]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1;
        }

        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id, so setting a variable never reports failure.
        boolean variableSet = true;
        return variableSet;
    }

}
