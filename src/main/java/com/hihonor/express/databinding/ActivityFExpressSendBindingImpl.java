/*
 * Concrete binding for the express send layout; it fills 9 slots from the inflated tree, one of
 * which holds the action bar binding included under expressSendHead. Setting the view model or the
 * bar marks bits in mDirtyFlags. executeBindings observes the view model's hasBanner LiveData to
 * show or hide the banner, passes the bar to the nested binding, and then runs that binding's own
 * pass. Invalidation, pending-work checks and the lifecycle owner are all passed down to the
 * nested binding, so both update together.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.view.banner.BannerLayout;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

import unnamed.BindingVariableIds;

public class ActivityFExpressSendBindingImpl extends ActivityFExpressSendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized for the 9 slots; its entry says the view in slot 1 holds one
        // include of view_custom_express_action_bar, whose binding is stored in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1
            , new String[] {"view_custom_express_action_bar"}
            , new int[] {3}
            , new int[] {R.layout.view_custom_express_action_bar});
        // Views that have ids but no binding expression fill slots 4 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.express_send_base_blur, 4);
        sViewsWithIds.put(R.id.express_send_scroll, 5);
        sViewsWithIds.put(R.id.rv_express_send, 6);
        sViewsWithIds.put(R.id.nv_loading_view, 7);
        sViewsWithIds.put(R.id.express_send_bottom_blur, 8);
    }

    public ActivityFExpressSendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityFExpressSendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: id 0 is the hasBanner LiveData and id 1 is the nested action bar
        // binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (BannerLayout) bindings[2]
            , (com.hihonor.express.databinding.ViewCustomExpressActionBarBinding) bindings[3]
            , (com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern) bindings[4]
            , (com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (HwScrollView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (com.hihonor.intelligent.NoticeView) bindings[7]
            , (com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView) bindings[6]
            );
        this.blExpressBanner.setTag(null);
        // Marks the nested binding as contained by this one, so this binding's passes drive it.
        setContainedBinding(this.customActionBar);
        this.expressSendHead.setTag(null);
        this.llSendRoot.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x10 set, so the first pass computes banner visibility and pushes the
        // bar.
        invalidateAll();
    }

    /**
     * Also invalidates the nested binding, because its state is not tracked by this binding's
     * flags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        customActionBar.invalidateAll();
        requestRebind();
    }

    /**
     * Work is pending if this binding has any bit set or the nested binding reports pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (customActionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * An unknown id returns false; a value of the wrong type for bar or viewModel fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariableIds.bar == variableId) {
            setBar((com.hihonor.express.interfaces.IActionBarCallback) variable);
        }
        else if (BindingVariableIds.viewModel == variableId) {
            setViewModel((com.hihonor.express.presentation.viewmodel.ExpressSendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 is in the 0x14 mask, so the next pass pushes the new bar into the nested binding.
     */
    @Override
    public void setBar(@Nullable com.hihonor.express.interfaces.IActionBarCallback Bar) {
        this.mBar = Bar;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariableIds.bar);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is in the 0x19 mask, so the next pass reads hasBanner again from the new view model.
     */
    @Override
    public void setViewModel(@Nullable com.hihonor.express.presentation.viewmodel.ExpressSendViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariableIds.viewModel);
        super.requestRebind();
    }

    /**
     * The nested binding gets the same owner, so LiveData it observes follows the same lifecycle
     * as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        customActionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasBanner((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeCustomActionBar((com.hihonor.express.databinding.ViewCustomExpressActionBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only the whole-value change id marks bit 0x1; any other id returns false.
     */
    private boolean onChangeViewModelHasBanner(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasBanner, int fieldId) {
        if (fieldId == BindingVariableIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCustomActionBar(com.hihonor.express.databinding.ViewCustomExpressActionBarBinding CustomActionBar, int fieldId) {
        if (fieldId == BindingVariableIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes that arrive during the pass get a
        // pass of their own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelHasBannerViewVISIBLEViewGONE = 0;
        com.hihonor.express.interfaces.IActionBarCallback bar = mBar;
        boolean viewModelHasBannerGetBoolean = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasBanner = null;
        java.lang.Boolean viewModelHasBannerGetValue = null;
        com.hihonor.express.presentation.viewmodel.ExpressSendViewModel viewModel = mViewModel;

        // 0x19 covers hasBanner, the view model and invalidate-all.
        if ((dirtyFlags & 0x19L) != 0) {



                // With a null view model, updateLiveDataRegistration drops any earlier observer on
                // id 0 and safeUnbox of null gives false, so the banner ends up GONE.
                if (viewModel != null) {
                    // read viewModel.hasBanner
                    viewModelHasBanner = viewModel.getHasBanner();
                }
                updateLiveDataRegistration(0, viewModelHasBanner);


                if (viewModelHasBanner != null) {
                    // read viewModel.hasBanner.getValue()
                    viewModelHasBannerGetValue = viewModelHasBanner.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.hasBanner.getValue())
                viewModelHasBannerGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasBannerGetValue);
            if((dirtyFlags & 0x19L) != 0) {
                if(viewModelHasBannerGetBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.hasBanner.getValue()) ? View.VISIBLE : View.GONE
                viewModelHasBannerViewVISIBLEViewGONE = ((viewModelHasBannerGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // Example: hasBanner holding true shows blExpressBanner; false, null or no view model
            // sets it GONE, which also frees its space in the layout.
            this.blExpressBanner.setVisibility(viewModelHasBannerViewVISIBLEViewGONE);
        }
        // 0x14 is the bar bit plus invalidate-all.
        if ((dirtyFlags & 0x14L) != 0) {

            this.customActionBar.setBar(bar);
        }
        // Runs the nested binding's pending work last, so the bar set just above takes effect in
        // this same pass.
        executeBindingsOn(customActionBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.hasBanner
        flag 1 (0x2L): customActionBar
        flag 2 (0x4L): bar
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): viewModel.hasBanner is false
        flag 6 (0x40L): viewModel.hasBanner is true
    flag mapping end*/
}
