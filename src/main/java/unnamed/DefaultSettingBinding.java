/*
 * Binds a settings layout of sixteen identified views plus a root to the typed fields of its base
 * binding, and stores one view model variable. The two-argument constructor has mapBindings fill a
 * slot array from the static id table, and the array constructor casts each slot into the base. No
 * expression reads the model, so the dirty flags only record that a rebind is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_person.R;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class DefaultSettingBinding extends DefaultPageSettingBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Any nonzero value means a rebind is pending; the methods below read and write it while
     * holding this binding's lock.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 0 is the root layout, so the ids here use slots 1 to 16.
        sparseIntArray.put(R.id.hn_default_setting_blur_pattern, 1);
        sViewsWithIds.put(R.id.hn_default_setting_top_blur_pattern, 2);
        sViewsWithIds.put(R.id.default_setting_tool_bar_container, 3);
        sViewsWithIds.put(R.id.default_setting_scroll, 4);
        sViewsWithIds.put(R.id.ll_setting_content, 5);
        sViewsWithIds.put(R.id.default_page_img, 6);
        sViewsWithIds.put(R.id.default_setting_title, 7);
        sViewsWithIds.put(R.id.default_setting_service_item, 8);
        sViewsWithIds.put(R.id.default_setting_service_layout, 9);
        sViewsWithIds.put(R.id.service_check, 10);
        sViewsWithIds.put(R.id.default_setting_service_title, 11);
        sViewsWithIds.put(R.id.default_setting_mine_item, 12);
        sViewsWithIds.put(R.id.default_setting_mine_title, 13);
        sViewsWithIds.put(R.id.mine_check, 14);
        sViewsWithIds.put(R.id.blur_bottom_container, 15);
        sViewsWithIds.put(R.id.navigation_bar_space, 16);
    }

    public DefaultSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Seventeen slots are the root plus the sixteen ids above. This count must change with the
        // table.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 17, includes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        // Nothing is bound from the view model, so a rebind just marks the binding clean.
        synchronized (this) {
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
            // Replaces any earlier flags with the single value 2, then requestRebind schedules
            // executeBindings, which clears them.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Arguments follow the base constructor's parameter order, not slot order, so each cast must
     * match the view at that slot: slot 15 is the first view passed, and slot 0, the root, is the
     * third.
     */
    public DefaultSettingBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (HnBlurBottomContainer) objArr[15], (HwImageView) objArr[6], (LinearLayout) objArr[0], (HnListCardLayout) objArr[12], (HwTextView) objArr[13], (HwScrollView) objArr[4], (HnListCardLayout) objArr[8], (RelativeLayout) objArr[9], (HwTextView) objArr[11], (TextView) objArr[7], (FrameLayout) objArr[3], (HnBlurBasePattern) objArr[1], (HnBlurTopContainer) objArr[2], (LinearLayout) objArr[5], (HwRadioButton) objArr[14], (HwRadioButton) objArr[10], (View) objArr[16]);
        // All bits are set until invalidateAll below narrows the flags to 2, so the binding
        // reports pending work from here on.
        this.mDirtyFlags = -1L;
        // Clears the tag on the root layout, then setRootTag ties the inflated view to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // unnamed.DefaultPageSettingBinding
    public void setViewModel(@Nullable DefaultPageSettingViewModel defaultPageSettingViewModel) {
        // Only stores the model; it neither marks the flags dirty nor requests a rebind.
        this.viewModel = defaultPageSettingViewModel;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Id 10 is the only variable this layout accepts; other ids return false and leave the
        // model unchanged. A non-null object that is not a DefaultPageSettingViewModel throws
        // ClassCastException.
        if (10 != i) {
            return false;
        }
        setViewModel((DefaultPageSettingViewModel) obj);
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }
}
