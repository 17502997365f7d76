/*
 * Implements the data binding for a settings screen. A static table gives each view id a slot, and
 * the constructors resolve 53 slots into typed views for the superclass, create two click
 * callbacks and mark the binding dirty. The first executeBindings after an invalidate attaches
 * those callbacks to mboundView1 and privacyPolicyHwTextView. A click comes back through
 * _internalCallbackOnClick, which sends sources 1 and 2 alike to the view model's
 * onPrivacyItemClick when a view model is set. setViewModel sets bit 0x1 and requests a rebind,
 * but executeBindings acts only on bit 0x2.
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

import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class SettingsBindingImpl extends ActivitySettingBinding implements ClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; the indices here run from 3 to 52,
        // and slots 0 to 2 have no entry in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.hn_setting_blur_pattern, 3);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.hn_setting_top_blur_pattern, 4);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.setting_tool_bar_container, 5);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.setting_scroll, 6);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.ll_setting_content, 7);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.ll_general, 8);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personalized_recom, 9);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personalized_recommendation_switch, 10);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personalized_recommendation_content, 11);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.tv_personalized_recommendation_switch, 12);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personalized_ad_item, 13);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.advertising_layout, 14);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.advertising_title, 15);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.advertising_switch, 16);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personalized_msg_item, 17);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personalized_msg_layout, 18);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personalized_msg_title, 19);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personalized_msg_switch, 20);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.location_item, 21);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.location_layout, 22);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.location_switch, 23);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.location_title, 24);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.improvement_plan_item, 25);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.improvement_plan, 26);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.improvement_plan_switch, 27);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.tv_improvement_plan_switch, 28);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.recovery_item, 29);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.recovery_title_tv, 30);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.btn_recover, 31);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.tv_other, 32);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personal_default_item, 33);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personal_default_title_tv, 34);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personal_detail_item, 35);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personal_detail_title_tv, 36);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.collect_data_item, 37);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.collect_data_image, 38);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.collect_data_title_tv, 39);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.share_data_item, 40);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.share_data_image, 41);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.share_data_title_tv, 42);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.update_item_hnListCardLayout, 43);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.update_item, 44);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.update_title_tv, 45);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.update_more_image, 46);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.update_proressbar, 47);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.about_item_root, 48);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.about_item, 49);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.about_title_tv, 50);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.about_more_image, 51);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.blur_bottom_container, 52);
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x2; bit 0x1
     * is set by setViewModel, and bit 0x2 makes executeBindings attach the click listeners.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final View.OnClickListener mCallback2;
    /**
     * Created with ids 1 and 2, the only sourceId values _internalCallbackOnClick acts on;
     * mCallback1 is attached to mboundView1 and mCallback2 to privacyPolicyHwTextView.
     */
    @Nullable
    public final View.OnClickListener mCallback1;

    public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 53 is the bindings array size, one past the highest table index 52.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields; each cast must match the view type at
        // that slot, otherwise a ClassCastException is thrown here.
        super(bindingComponent, root,
            0
            , (RelativeLayout) bindings[49]
            , (HnListCardLayout) bindings[48]
            , (HwImageView) bindings[51]
            , (HwTextView) bindings[50]
            , (RelativeLayout) bindings[14]
            , (HwSwitch) bindings[16]
            , (HwTextView) bindings[15]
            , (HnBlurBottomContainer) bindings[52]
            , (HwButton) bindings[31]
            , (HwImageView) bindings[38]
            , (RelativeLayout) bindings[37]
            , (HnListCardLayout) bindings[1]
            , (HwTextView) bindings[39]
            , (HnBlurBasePattern) bindings[3]
            , (HnBlurTopContainer) bindings[4]
            , (RelativeLayout) bindings[26]
            , (HnListCardLayout) bindings[25]
            , (HwSwitch) bindings[27]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[7]
            , (HnListCardLayout) bindings[21]
            , (RelativeLayout) bindings[22]
            , (HwSwitch) bindings[23]
            , (HwTextView) bindings[24]
            , (HnListCardLayout) bindings[33]
            , (HwTextView) bindings[34]
            , (HnListCardLayout) bindings[35]
            , (HwTextView) bindings[36]
            , (HnListCardLayout) bindings[13]
            , (HnListCardLayout) bindings[17]
            , (RelativeLayout) bindings[18]
            , (HwSwitch) bindings[20]
            , (HwTextView) bindings[19]
            , (RelativeLayout) bindings[9]
            , (HwTextView) bindings[11]
            , (HwSwitch) bindings[10]
            , (HnListCardLayout) bindings[29]
            , (HwTextView) bindings[30]
            , (LinearLayout) bindings[0]
            , (HwScrollView) bindings[6]
            , (FrameLayout) bindings[5]
            , (HwImageView) bindings[41]
            , (RelativeLayout) bindings[40]
            , (HnListCardLayout) bindings[2]
            , (HwTextView) bindings[42]
            , (HwTextView) bindings[28]
            , (HwTextView) bindings[32]
            , (HwTextView) bindings[12]
            , (RelativeLayout) bindings[44]
            , (HnListCardLayout) bindings[43]
            , (HwImageView) bindings[46]
            , (HwProgressBar) bindings[47]
            , (HwTextView) bindings[45]
        );
        // Clears the tags of these three views, then setRootTag tags the root view with this
        // binding.
        this.mboundView1.setTag(null);
        this.hnSettingBlurPattern.setTag(null);
        this.privacyPolicyHwTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickCallback(this, 2);
        mCallback1 = new ClickCallback(this, 1);
        // Runs after both callbacks are assigned, so the executeBindings pass it requests attaches
        // non-null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped as well;
                // executeBindings has no branch for 0x1, so nothing it would do is lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that setViewModel, invalidateAll and executeBindings use to
            // write the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 10 is the same id setViewModel passes to notifyPropertyChanged; any other id returns
        // false, so the caller knows the variable was not taken.
        if (10 == variableId) {
            setViewModel((SettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORed in so that a pending 0x2 survives until executeBindings; the 0x1 bit alone
            // makes that pass do nothing.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding that property 10 changed, then requests a
        // rebind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the superclass is 0, so there is no observed field to
        // react to and the result is always false.
        return false;

    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock, so bits set while the
            // code below runs stay pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x2 attaches the listeners: pending flags 0x3 attach them, while 0x1 alone
        // leaves the views untouched.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.privacyPolicyHwTextView.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // only the two bound click sources are handled
        if (sourceId != 1 && sourceId != 2) {
            return;
        }
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull;
        // viewModel
        SettingViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // Sources 1 and 2 both reach this one call with the clicked view; when no view model
            // is set the click has no effect.
            viewModel.onPrivacyItemClick(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
