/*
 * Data binding for a subscription bottom-sheet dialog layout with no bound variables. It maps four
 * inner views by id and hands them, with the root, to the parent binding. The public constructor
 * collects five views through mapBindings and delegates to the array constructor, which casts each
 * slot, clears the root's tag, records the binding on the root view and marks it dirty through
 * invalidateAll. executeBindings only resets the dirty flag, because there are no expressions to
 * evaluate.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hiboard.feature_minepage.R;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.intelligent.feature.minepage.presentation.ui.page.SubscriptionPage;
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetHostContainer;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;

public class SubscriptionDialogBinding extends MineDialogBinding {

    // Fields
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The values are array slots for mapBindings. Slot 0 is the root HwBottomSheet, which is
        // why five entries are requested.
        sViewsWithIds.put(R.id.dialog_view_container, 1);
        sViewsWithIds.put(R.id.subscription_page, 2);
        sViewsWithIds.put(R.id.rv_dialog, 3);
        sViewsWithIds.put(R.id.dialog_notice_view, 4);
    }

    // values
    public long dirtyFlags = -1;

    // Constructor
    public SubscriptionDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds));
    }

    // Methods
    @Override
    public void executeBindings() {
	    //Init Flag locks
	    synchronized (this) {
		    this.dirtyFlags = 0;
	    }
    }

    @Override
    public boolean hasPendingBindings() {
	    //Init Flag locks
	    synchronized (this) {
		    // Both the initial -1 and the 1 from invalidateAll report pending until
		    // executeBindings sets the flag to zero.
		    return !(this.dirtyFlags == 0);
	    }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableSet) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so every change notification is reported as not handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void invalidateAll() {
        //Init Flag locks
        synchronized (this) {
	        this.dirtyFlags = 0x1;
        }
	    //Exectues new Changed Flags
        requestRebind();
    }

    public SubscriptionDialogBinding(DataBindingComponent bindingComponent, View inflatedView, Object[] objs) {
	    //Constructor
	    super(bindingComponent, inflatedView, 0,
                (NoticeView) objs[4],
                (BottomSheetHostContainer) objs[1],
                (HwBottomSheet) objs[0],
                (RecyclerView) objs[3],
                (SubscriptionPage) objs[2]);
        this.hwBottomSheet.setTag(null);
        // Sets Inflated View Binding
	    setRootTag(inflatedView);
        // Resets the Value locks
	    invalidateAll();
    }
}
