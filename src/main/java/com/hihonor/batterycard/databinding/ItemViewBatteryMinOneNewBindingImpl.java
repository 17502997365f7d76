/*
 * Binds a single device entry to a battery progress view and to a text view that shows the level
 * as a percentage. When the view model's hasMoreViewLiveData holds true, the progress view shrinks
 * to 0.9 scale. Setters and the LiveData observer set bits in mDirtyFlags under the instance lock
 * and request a rebind. executeBindings snapshots and clears the bits, then works out only what
 * the set bits call for: the text from viewData under mask 0xa, and the scale from the view model
 * under mask 0xd. The LiveData is registered in that pass, so a new view model moves the observer
 * with it.
 */
package com.hihonor.batterycard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.batterycard.BR;
import com.hihonor.batterycard.BindingAdapterFunctionKt;
import com.hihonor.batterycard.domain.model.BluetoothDeviceData;
import com.hihonor.batterycard.presentation.view.BatteryProgressView;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ItemViewBatteryMinOneNewBindingImpl extends ItemViewBatteryMinOneNewBinding {

    /**
     * Null, so mapBindings looks only at tagged views and no included layouts.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final BatteryProgressView mboundView1;
    /**
     * Shows the battery percentage text.
     */
    @NonNull
    private final HwTextView mboundView2;
    // variables
    private long mDirtyFlags = -1L;

    public ItemViewBatteryMinOneNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 bound views: the root, the progress view and the text view, at indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemViewBatteryMinOneNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot; slot 0 holds hasMoreViewLiveData once it is registered.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (BatteryProgressView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (HwTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.setRootTag(root);
        // Sets bit 0x8 so the first pass fills the text, the progress data and the scale.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks 0xa and 0xd, so it forces every branch.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false and change nothing.
        if (BR.viewModel == variableId) {
            setViewModel((BatteryViewModel) variable);
        } else if (BR.viewData == variableId) {
            setViewData((BluetoothDeviceData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BatteryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x4 falls only under mask 0xd, so a new view model refreshes the scale but not the
            // text or progress data.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setViewData(@Nullable BluetoothDeviceData viewData) {
        this.mViewData = viewData;
        synchronized (this) {
            // 0x2 falls only under mask 0xa, so new data refreshes the text and progress data but
            // not the scale.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot registered; other ids are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelHasMoreViewLiveData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelHasMoreViewLiveData(MutableLiveData<Boolean> ViewModelHasMoreViewLiveData, int fieldId) {
        switch (fieldId) {
            // The LiveData emitted; returning true makes ViewDataBinding schedule a rebind, and
            // bit 0x1 makes that pass read the new value.
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        // Other field ids leave the flags unchanged and do not trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits that a setter sets during the pass stay
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BluetoothDeviceData viewData = mViewData;
        java.lang.String viewDataBatteryLevelJavaLangStringPercent = null;
        float viewModelNoMoreOrMoreScale = 1.0f;
        BatteryViewModel viewModel = mViewModel;

        // Mask 0xa is 0x2 and 0x8: runs on new viewData or full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {
            // read viewData.batteryLevel, 0 when there is no viewData
            int viewDataBatteryLevel = 0;
            if (viewData != null) {
                // Example: a level of 57 becomes "57%"; a null viewData gives "0%".
                viewDataBatteryLevel = viewData.getBatteryLevel();
            }
            // read (viewData.batteryLevel)
            java.lang.String viewDataBatteryLevelJavaLangString = String.valueOf(viewDataBatteryLevel);


            // read ((viewData.batteryLevel)) + ("%")
            viewDataBatteryLevelJavaLangStringPercent = viewDataBatteryLevelJavaLangString + ("%");
        }
        // Mask 0xd is 0x1, 0x4 and 0x8: the value changed, the view model changed, or everything
        // was invalidated.
        if ((dirtyFlags & 0xdL) != 0) {
            // read viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // read viewModel
            viewModelJavaLangObjectNull = (viewModel) != (null);


            // read viewModel != null ? viewModel.hasMoreViewLiveData : null
            androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasMoreViewLiveData = null;
            // A null view model leaves the LiveData null, which clears slot 0 and leads to scale
            // 1.0f.
            if (viewModelJavaLangObjectNull) {
                // read viewModel.hasMoreViewLiveData
                viewModelHasMoreViewLiveData = viewModel.getHasMoreViewLiveData();
            }
            // Runs on every such pass so that the observer follows the current LiveData; passing
            // null drops the earlier registration.
            updateLiveDataRegistration(0, viewModelHasMoreViewLiveData);


            // read viewModel.hasMoreViewLiveData.getValue()
            java.lang.Boolean viewModelHasMoreViewLiveDataGetValue = null;
            if (viewModelHasMoreViewLiveData != null) {
                viewModelHasMoreViewLiveDataGetValue = viewModelHasMoreViewLiveData.getValue();
            }


            // read safeUnbox(viewModel.hasMoreViewLiveData.getValue())
            boolean viewModelHasMoreViewLiveDataGetValueJavaLangBooleanFalse = false;
            // safeUnbox maps a null Boolean to false, so a LiveData with no value yet counts as
            // false.
            viewModelHasMoreViewLiveDataGetValueJavaLangBooleanFalse = ViewDataBinding.safeUnbox(viewModelHasMoreViewLiveDataGetValue);
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModelHasMoreViewLiveDataGetValueJavaLangBooleanFalse) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // api target 11

            if (viewModelHasMoreViewLiveDataGetValueJavaLangBooleanFalse) {
                // Example: true gives 0.9f; false or null keeps 1.0f.
                viewModelNoMoreOrMoreScale = 0.9f;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // The progress view receives viewData as is, including null.
            BindingAdapterFunctionKt.setBatteryProgressData(this.mboundView1, viewData);
            // The percentage was built in the first branch under the same mask, so it is never
            // stale here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewDataBatteryLevelJavaLangStringPercent);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // View.setScaleX and setScaleY exist from API 11 onward; both axes get the same
            // factor.
            if (getBuildSdkInt() >= 11) {

                this.mboundView1.setScaleX(viewModelNoMoreOrMoreScale);
                this.mboundView1.setScaleY(viewModelNoMoreOrMoreScale);
            }
        }
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.hasMoreViewLiveData
        flag 1 (0x2L): viewData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): viewModel.hasMoreViewLiveData == false, scale 1.0f
        flag 5 (0x20L): viewModel.hasMoreViewLiveData == true, scale 0.9f
    flag mapping end*/
}
