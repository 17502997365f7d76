/*
 * Keeps the battery item's views in step with its two variables through a bit mask of pending
 * work. Setters and the LiveData callback set bits and schedule a rebind, and executeBindings
 * takes and clears the mask under the lock, then refreshes only the views tied to the set bits.
 * Bit 1 marks a change in the view model's hasMoreView LiveData, bit 2 a new viewData, bit 4 a new
 * viewModel and bit 8 a full refresh. That LiveData is observed through local field slot 0, so its
 * changes come back in through onFieldChange.
 */
package com.hihonor.batterycard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.batterycard.BR;
import com.hihonor.batterycard.BindingAdapterFunctionKt;
import com.hihonor.batterycard.domain.model.BluetoothDeviceData;
import com.hihonor.batterycard.presentation.view.BatteryProgressView;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ItemViewBatteryMinTwoNewBindingImpl extends ItemViewBatteryMinTwoNewBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;

    public ItemViewBatteryMinTwoNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemViewBatteryMinTwoNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapped array is indexed in binding order: 0 the root RelativeLayout, 1 the progress
        // view, 2 the level text and 3 the tips text.
        super(bindingComponent, root, 1, (HwTextView) bindings[2], (HwTextView) bindings[3], (BatteryProgressView) bindings[1], (RelativeLayout) bindings[0]);
        // -1 sets every bit so nothing counts as bound yet; invalidateAll then narrows the mask to
        // the full-refresh bit.
        this.mDirtyFlags = -1;
        this.battryLevel.setTag((Object) null);
        this.battryTips.setTag((Object) null);
        this.bpvImage.setTag((Object) null);
        this.rlBatteryMinTwo.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for an id this layout does not declare, so callers can tell the value was
     * ignored; a value of the wrong type for a known id fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewData == variableId) {
            setViewData((BluetoothDeviceData) variable);
            return true;
        } else if (BR.viewModel != variableId) {
            return false;
        } else {
            setViewModel((BatteryViewModel) variable);
            return true;
        }
    }

    public void setViewData(@Nullable BluetoothDeviceData viewData) {
        this.mViewData = viewData;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    public void setViewModel(@Nullable BatteryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only slot 0, the hasMoreView LiveData registered in executeBindings, is observed; other
     * slots report no change.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelHasMoreViewLiveData((MutableLiveData) object, fieldId);
    }

    private boolean onChangeViewModelHasMoreViewLiveData(MutableLiveData<Boolean> hasMoreViewLiveData, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 1; returning true lets the base class
        // schedule a rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BluetoothDeviceData viewData = this.mViewData;
        float scale = 0.0f;
        BatteryViewModel viewModel = this.mViewModel;
        String showBatteryLevel = null;
        int tipsVisibility = 0;
        int levelVisibility = 0;
        // Mask 10 covers bits 2 and 8. With viewData null, realData stays false, so the level text
        // is hidden (8, View.GONE) and the tips are shown (0, View.VISIBLE).
        if ((dirtyFlags & 10) != 0) {
            boolean realData = false;
            if (viewData != null) {
                showBatteryLevel = viewData.getShowBatteryLevel();
                realData = viewData.isRealData();
            }
            if (realData) {
                dirtyFlags = dirtyFlags | 32 | 512;
            } else {
                dirtyFlags = dirtyFlags | 16 | 256;
            }
            levelVisibility = realData ? 0 : 8;
            tipsVisibility = realData ? 8 : 0;
        }
        // Mask 13 covers bits 1, 4 and 8. For example, after only setViewData the mask is 2, so
        // the text block runs while this block and the scale update are skipped.
        if ((dirtyFlags & 13) != 0) {
            LiveData<Boolean> hasMoreViewLiveData = null;
            if (viewModel != null) {
                hasMoreViewLiveData = viewModel.getHasMoreViewLiveData();
            }
            // Registering on each pass moves the observer to the current view model's LiveData, or
            // drops it when the view model or its LiveData is null.
            updateLiveDataRegistration(0, hasMoreViewLiveData);
            // A null LiveData or a null value unboxes to false, which gives scale 1.0.
            boolean hasMoreView = ViewDataBinding.safeUnbox(hasMoreViewLiveData != null ? hasMoreViewLiveData.getValue() : null);
            dirtyFlags |= hasMoreView ? 128 : 64;
            // Shrink the progress view slightly when more views are shown
            scale = hasMoreView ? 0.9f : 1.0f;
        }
        if ((dirtyFlags & 10) != 0) {
            TextViewBindingAdapter.setText(this.battryLevel, showBatteryLevel);
            this.battryLevel.setVisibility(levelVisibility);
            this.battryTips.setVisibility(tipsVisibility);
            BindingAdapterFunctionKt.setBatteryProgressData(this.bpvImage, viewData);
        }
        // setScaleX and setScaleY exist from API 11 on, hence the build check.
        if ((dirtyFlags & 13) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.bpvImage.setScaleX(scale);
            this.bpvImage.setScaleY(scale);
        }
    }
}
