/*
 * Implements the data-binding class for a summary screen layout. A static table gives each view id
 * a slot in the bindings array. The constructors resolve 27 slots into typed views for the
 * superclass and then mark the binding dirty. setVariable accepts only id 10, setViewModel only
 * stores the reference, and executeBindings clears the dirty flags without updating any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_person.R;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class MineSummaryBindingImpl extends MineSummaryBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array filled by mapBindings, e.g.
        // R.id.mine_summary_scroll lands in slot 4 and is passed on as the HwScrollView; slot 0
        // has no entry in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hn_mine_summary_blur_pattern, 1);
        sViewsWithIds.put(R.id.hn_mine_summary_top_blur_pattern, 2);
        sViewsWithIds.put(R.id.mine_summary_tool_bar_container, 3);
        sViewsWithIds.put(R.id.mine_summary_scroll, 4);
        sViewsWithIds.put(R.id.ll_mine_summary_content, 5);
        sViewsWithIds.put(R.id.ll_general, 6);
        sViewsWithIds.put(R.id.mine_summary_health, 7);
        sViewsWithIds.put(R.id.mine_summary_health_switch, 8);
        sViewsWithIds.put(R.id.mine_summary_health_content, 9);
        sViewsWithIds.put(R.id.tv_mine_summary_health_switch, 10);
        sViewsWithIds.put(R.id.mine_summary_ret_sport_item, 11);
        sViewsWithIds.put(R.id.mine_summary_ret_sport_layout, 12);
        sViewsWithIds.put(R.id.mine_summary_ret_sport_switch, 13);
        sViewsWithIds.put(R.id.tv_mine_summary_ret_sport, 14);
        sViewsWithIds.put(R.id.mine_summary_phone, 15);
        sViewsWithIds.put(R.id.mine_summary_phone_layout, 16);
        sViewsWithIds.put(R.id.mine_summary_phone_title, 17);
        sViewsWithIds.put(R.id.mine_summary_phone_switch, 18);
        sViewsWithIds.put(R.id.mine_summary_schedule, 19);
        sViewsWithIds.put(R.id.mine_summary_schedule_layout, 20);
        sViewsWithIds.put(R.id.mine_summary_schedule_title, 21);
        sViewsWithIds.put(R.id.mine_summary_schedule_switch, 22);
        sViewsWithIds.put(R.id.mine_summary_gallery, 23);
        sViewsWithIds.put(R.id.mine_summary_gallery_layout, 24);
        sViewsWithIds.put(R.id.mine_summary_gallery_title, 25);
        sViewsWithIds.put(R.id.mine_summary_gallery_switch, 26);
    }

    /**
     * Starts with all bits set and is replaced with 0x2 by the invalidateAll call in the
     * constructor; any non-zero value makes hasPendingBindings report true.
     */
    public long mDirtyFlags = -1L;

    public MineSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the size of the bindings array, one more than the highest slot index 26 in the id
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public MineSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields; each cast must match the view type at
        // that slot, otherwise a ClassCastException is thrown here.
        super(bindingComponent, root,
            0
            , (HnBlurBasePattern) bindings[1]
            , (HnBlurTopContainer) bindings[2]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[5]
            , (HnListCardLayout) bindings[23]
            , (RelativeLayout) bindings[24]
            , (HwSwitch) bindings[26]
            , (HwTextView) bindings[25]
            , (RelativeLayout) bindings[7]
            , (HwTextView) bindings[9]
            , (HwSwitch) bindings[8]
            , (LinearLayout) bindings[0]
            , (HnListCardLayout) bindings[15]
            , (RelativeLayout) bindings[16]
            , (HwSwitch) bindings[18]
            , (HwTextView) bindings[17]
            , (HnListCardLayout) bindings[11]
            , (RelativeLayout) bindings[12]
            , (HwSwitch) bindings[13]
            , (HnListCardLayout) bindings[19]
            , (RelativeLayout) bindings[20]
            , (HwSwitch) bindings[22]
            , (HwTextView) bindings[21]
            , (HwScrollView) bindings[4]
            , (FrameLayout) bindings[3]
            , (HwTextView) bindings[10]
            , (HwTextView) bindings[14]
        );

        // Clears this view's tag, then setRootTag tags the root view with this binding.
        this.mineSummaryLayout.setTag(null);
        setRootTag(root);

        // Marks the binding dirty and requests a rebind, so an executeBindings pass follows
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the initial all-bits value is replaced by the single
                // bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock that invalidateAll and executeBindings use to
            // write them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 10 is accepted, as the view model; any other id returns false, so the
        // caller knows the variable was not taken.
        if (10 == variableId) {
            setViewModel((MineSummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MineSummaryViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the superclass is 0, so there is no observed field to
        // react to and the result is always false.
        return false;

    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
