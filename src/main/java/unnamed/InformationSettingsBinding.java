/*
 * Binds an information feed settings layout of twenty-six identified views plus a root to the
 * typed fields of its base binding, and stores one view model under variable id 10. mapBindings
 * fills an array of twenty-seven slots from the static id table, and the array constructor casts
 * each slot into the base. No expression reads the model, so invalidateAll sets the dirty flags to
 * 2 and executeBindings clears them.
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
import com.hihonor.intelligent.feature.person.presentation.ui.NewsFloatModeChoiceConstraintLayout;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class InformationSettingsBinding extends InfoFlowSettingBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Any nonzero value means a rebind is pending; the methods below guard it with this binding's
     * lock.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Ids take slots 1 to 26 in this order; slot 0 holds the root, and each slot number is the
        // index the array constructor reads.
        sparseIntArray.put(R.id.hn_info_blur_pattern, 1);
        sViewsWithIds.put(R.id.hn_info_top_pattern, 2);
        sViewsWithIds.put(R.id.tool_bar_contain_layout, 3);
        sViewsWithIds.put(R.id.info_scroll, 4);
        sViewsWithIds.put(R.id.ll_flow_content, 5);
        sViewsWithIds.put(R.id.diagram_information, 6);
        sViewsWithIds.put(R.id.personalized_recom, 7);
        sViewsWithIds.put(R.id.switch_information, 8);
        sViewsWithIds.put(R.id.tv_information_title, 9);
        sViewsWithIds.put(R.id.choice_layout, 10);
        sViewsWithIds.put(R.id.video_layout_parent, 11);
        sViewsWithIds.put(R.id.video_layout, 12);
        sViewsWithIds.put(R.id.video_switch, 13);
        sViewsWithIds.put(R.id.video_title, 14);
        sViewsWithIds.put(R.id.traffic_layout_parent, 15);
        sViewsWithIds.put(R.id.traffic_layout, 16);
        sViewsWithIds.put(R.id.traffic_switch, 17);
        sViewsWithIds.put(R.id.traffic_title, 18);
        sViewsWithIds.put(R.id.read_layout_parent, 19);
        sViewsWithIds.put(R.id.read_layout, 20);
        sViewsWithIds.put(R.id.read_switch, 21);
        sViewsWithIds.put(R.id.read_title, 22);
        sViewsWithIds.put(R.id.magic_layout, 23);
        sViewsWithIds.put(R.id.magic_title, 24);
        sViewsWithIds.put(R.id.magic_switch, 25);
        sViewsWithIds.put(R.id.blur_bottom_container, 26);
    }

    public InformationSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Twenty-seven slots cover the root and the twenty-six ids; a smaller count would make
        // objArr[26] in the array constructor out of bounds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 27, includes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No bound expressions exist, so executing bindings only marks the binding clean.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public InformationSettingsBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Arguments follow the base constructor's parameter order rather than slot order, so each
        // cast must match the view at that slot; the root, slot 0, is the sixth view argument.
        super(dataBindingComponent, view, 0, (HnBlurBottomContainer) objArr[26], (NewsFloatModeChoiceConstraintLayout) objArr[10], (HwImageView) objArr[6], (HnBlurBasePattern) objArr[1], (HnBlurTopContainer) objArr[2], (LinearLayout) objArr[0], (HwScrollView) objArr[4], (LinearLayout) objArr[5], (HnListCardLayout) objArr[23], (HwSwitch) objArr[25], (HwTextView) objArr[24], (RelativeLayout) objArr[7], (RelativeLayout) objArr[20], (HnListCardLayout) objArr[19], (HwImageView) objArr[21], (HwTextView) objArr[22], (HwSwitch) objArr[8], (FrameLayout) objArr[3], (RelativeLayout) objArr[16], (HnListCardLayout) objArr[15], (HwSwitch) objArr[17], (HwTextView) objArr[18], (HwTextView) objArr[9], (RelativeLayout) objArr[12], (HnListCardLayout) objArr[11], (HwSwitch) objArr[13], (HwTextView) objArr[14]);
        // All flag bits are set until invalidateAll below replaces them with 2 and schedules a
        // rebind.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // unnamed.InfoFlowSettingBinding
    public void setViewModel(@Nullable InfoFlowViewModel infoFlowViewModel) {
        // Stores the model without touching the flags, so setting it schedules no rebind.
        this.viewModel = infoFlowViewModel;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only id 10 maps to the view model, and other ids get false. A non-null object of another
        // type throws ClassCastException on the cast.
        if (10 != i) {
            return false;
        }
        setViewModel((InfoFlowViewModel) obj);
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
