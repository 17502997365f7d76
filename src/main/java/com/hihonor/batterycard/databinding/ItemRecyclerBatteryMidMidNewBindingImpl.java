/*
 * Binds the newer mid-mid battery item, where a header subtitle row depends on a second LiveData
 * value. hasMoreViewLiveData and hasAgreeBlueToothPermission from BatteryViewModel are observed on
 * slots 0 and 1. Their changes, a new model and full invalidation each set their own bit in
 * mDirtyFlags. executeBindings takes and clears those bits and recomputes only the values whose
 * masks are hit. It then sets the visibility of the subtitle row and of mboundView2, and attaches
 * the two click listeners on full invalidation.
 */
package com.hihonor.batterycard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.batterycard.BR;
import com.hihonor.batterycard.R;
import com.hihonor.batterycard.generated.callback.OnClickListener;
import com.hihonor.batterycard.presentation.view.BatteryRecyclerView;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class ItemRecyclerBatteryMidMidNewBindingImpl extends ItemRecyclerBatteryMidMidNewBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_battery_icon, 3);
        sViewsWithIds.put(R.id.music_sub_title, 4);
        sViewsWithIds.put(R.id.header_more_text, 5);
        sViewsWithIds.put(R.id.header_more_container, 6);
        sViewsWithIds.put(R.id.header_more_arrow, 7);
        sViewsWithIds.put(R.id.rv_battery_card, 8);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final View mboundView2;

    /**
     * Bit 0x1 marks a hasMoreViewLiveData change, 0x2 a permission change, 0x4 a new model and 0x8
     * full invalidation; the constructor replaces the starting -1.
     */
    private long mDirtyFlags = -1;

    public ItemRecyclerBatteryMidMidNewBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                   @NonNull View root) {
        // Nine slots, indices 0 to 8, matching the casts in the private constructor.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemRecyclerBatteryMidMidNewBindingImpl(DataBindingComponent bindingComponent, View root,
                                                    Object[] bindings) {
        // A local field count of 2 reserves observer ids 0 and 1. The casts follow the superclass
        // parameter order, so bindings[1], the subtitle row, goes second.
        super(bindingComponent, root, 2, (HwImageView) bindings[3], (RelativeLayout) bindings[1],
                (HwImageView) bindings[7], (LinearLayout) bindings[6], (HwTextView) bindings[5],
                (HwTextView) bindings[4], (BatteryRecyclerView) bindings[8]);
        // Clears the tag that mapBindings used to find this view, as for the root and mboundView2.
        this.headerBatterySubtitle.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 select the branch in _internalCallbackOnClick.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x8 is set, but it lies within both masks 0xd and 0xe, so both LiveData values
            // are reread as well as the listeners being attached.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewmodel == variableId) {
            setViewmodel((BatteryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable BatteryViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // Bit 0x4 lies within both masks, so a new model rereads both LiveData values but does
            // not reattach the listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the updateLiveDataRegistration calls: 0 for hasMoreViewLiveData and 1 for
        // the permission value; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewmodelHasMoreViewLiveData((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewmodelHasAgreeBlueToothPermission((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewmodelHasMoreViewLiveData(MutableLiveData<Boolean> ViewmodelHasMoreViewLiveData, int fieldId) {
        // Only a whole-object change counts; returning true lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewmodelHasAgreeBlueToothPermission(MutableLiveData<Boolean> ViewmodelHasAgreeBlueToothPermission, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long _flags;
        synchronized (this) {
            // The bits are read and zeroed together under the lock, so updates that land during
            // this pass trigger another one.
            _flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BatteryViewModel vm = mViewmodel;
        int headerBatterySubtitleMHasMoreViewLiveData0Visibility = 0;
        boolean hasMoreViewLiveDataGet = false;
        int bluetoothVmMVisibility = 0;
        boolean hasAgreeBlueToothPermissionGet = false;

        // 0xf is the union of all four bits.
        if ((_flags & 0xfL) != 0) {


            // 0xd means a hasMoreViewLiveData change, a new model or full invalidation. Example:
            // flags of 0x2 alone skip this block and leave the subtitle visibility as it was.
            if ((_flags & 0xdL) != 0) {

                LiveData<Boolean> hasMoreViewLiveDataVm = null;
                if (vm != null) {
                    // read vm.hasMoreViewLiveData
                    hasMoreViewLiveDataVm = vm.getHasMoreViewLiveData();
                }
                // Moves the slot 0 observer to the current LiveData, or releases it when there is
                // no model.
                updateLiveDataRegistration(0, hasMoreViewLiveDataVm);


                if (hasMoreViewLiveDataVm != null) {
                    // A null value unboxes to false.
                    hasMoreViewLiveDataGet = ViewDataBinding.safeUnbox(hasMoreViewLiveDataVm.getValue());
                }


                if ((_flags & 0xdL) != 0) {
                    if (hasMoreViewLiveDataGet) {
                        _flags |= 0x80L;
                    } else {
                        _flags |= 0x40L;
                    }
                }


                // This is the opposite sense to the permission rule: true shows the row with 0,
                // View.VISIBLE, while false or a missing value hides it with 8, View.GONE.
                headerBatterySubtitleMHasMoreViewLiveData0Visibility = hasMoreViewLiveDataGet ? 0 : 8;
            }


            // 0xe means a permission change, a new model or full invalidation.
            if ((_flags & 0xeL) != 0) {

                LiveData<Boolean> hasAgreeBlueToothPermissionVm = null;
                if (vm != null) {
                    // read vm.hasAgreeBlueToothPermission
                    hasAgreeBlueToothPermissionVm = vm.getHasAgreeBlueToothPermission();
                }
                // The slot 1 observer follows the current permission LiveData.
                updateLiveDataRegistration(1, hasAgreeBlueToothPermissionVm);


                if (hasAgreeBlueToothPermissionVm != null) {
                    hasAgreeBlueToothPermissionGet = ViewDataBinding.safeUnbox(hasAgreeBlueToothPermissionVm.getValue());
                }


                if ((_flags & 0xeL) != 0) {
                    if (hasAgreeBlueToothPermissionGet) {
                        _flags |= 0x20L;
                    } else {
                        _flags |= 0x10L;
                    }
                }


                // A granted permission hides mboundView2 with 8; otherwise it stays visible with
                // 0.
                bluetoothVmMVisibility = hasAgreeBlueToothPermissionGet ? 8 : 0;
            }
        }
        // The same mask that computed the value guards this write, so the default of 0 is never
        // applied on a pass that skipped the computation.
        if ((_flags & 0xdL) != 0) {

            this.headerBatterySubtitle.setVisibility((headerBatterySubtitleMHasMoreViewLiveData0Visibility));
        }
        // The listeners are attached only on full invalidation.
        if ((_flags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
        if ((_flags & 0xeL) != 0) {

            this.mboundView2.setVisibility(bluetoothVmMVisibility);
        }
    }

    /**
     * sourceId 1 is the root's listener and calls batteryCardClick; 2 is mboundView2's and calls
     * jumpToPermissionActivity. With no model set, a click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        BatteryViewModel vm = mViewmodel;


        boolean vmJavaLangObjectNull = false;
        switch (sourceId) {

            case 1: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    // viewmodel batteryCardClick

                    vm.batteryCardClick();
                }
                break;
            }
            case 2: {

                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    // viewmodel jumpToPermissionActivity

                    vm.jumpToPermissionActivity();
                }
                break;
            }
        }

    }
    /**
     * Both listeners are created in the constructor and reused on every full invalidation.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    /* flag mapping
        flag 0 (0x1L): viewmodel.hasMoreViewLiveData
        flag 1 (0x2L): viewmodel.hasAgreeBlueToothPermission
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): null
    flag mapping end*/
}
