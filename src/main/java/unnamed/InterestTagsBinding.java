/*
 * Data binding for an interest-tags bottom-sheet layout that has no bound variables. It maps five
 * inner views by id, passes them to the parent binding and tracks only whether a rebind is
 * pending. The public constructor collects six views through mapBindings and delegates to the
 * array constructor, which casts each slot to its view type, clears the root tag, records the
 * binding on the root and calls invalidateAll. executeBindings then only clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.adsdk.common.uikit.hwbutton.widget.HwButton;
import com.hihonor.feed.R;
import com.hihonor.feed.ui.interest.widget.InterestTagsView;
import com.hihonor.uikit.phone.hwbottomsheet.widget.HwBottomSheet;

public class InterestTagsBinding extends InterestTagsLayoutBinding {

    // Fields
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The numbers are slots in the array that mapBindings fills. Slot 0 is left for the root
        // HwBottomSheet, so the array needs six entries.
        sViewsWithIds.put(R.id.main_content, 1);
        sViewsWithIds.put(R.id.dialog_view_container, 2);
        sViewsWithIds.put(R.id.tag_container, 3);
        sViewsWithIds.put(R.id.interest_tags, 4);
        sViewsWithIds.put(R.id.interest_tags_button, 5);
    }

    // values
    public long dirtyFlags = -1;

    // Constructor
    public InterestTagsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, sViewsWithIds));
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
		    // Any nonzero value counts as pending, including the initial -1 and the 1 set by
		    // invalidateAll.
		    return !(this.dirtyFlags == 0);
	    }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableSet) {
        // Every variable id is accepted and ignored, since the layout has nothing to bind.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void invalidateAll() {
        //Init Flag locks
        synchronized (this) {
	        // The flag is set under the lock before requestRebind, so hasPendingBindings reports
	        // pending until executeBindings clears it.
	        this.dirtyFlags = 0x1;
        }
	    //Exectues new Changed Flags
        requestRebind();
    }

    public InterestTagsBinding(DataBindingComponent bindingComponent, View inflatedView, Object[] objs) {
	    //Constructor
	    super(bindingComponent, inflatedView, 0,
                (ConstraintLayout) objs[2],
                (InterestTagsView) objs[4],
                (HwButton) objs[5],
                (FrameLayout) objs[1],
                (HwBottomSheet) objs[0],
                (LinearLayout) objs[3]);
        this.hwBottomSheet.setTag(null);
        // Sets Inflated View Binding
	    setRootTag(inflatedView);
        // Resets the Value locks
	    invalidateAll();
    }
}
