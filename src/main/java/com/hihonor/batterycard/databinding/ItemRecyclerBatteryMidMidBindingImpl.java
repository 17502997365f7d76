/*
 * Binds the mid-mid battery item: it maps the layout's three views, keeps a bit set of pending
 * changes and applies them when a rebind runs. setViewmodel and changes to the permission LiveData
 * set bits in mDirtyFlags, and requestRebind schedules executeBindings. executeBindings reads and
 * clears those bits under the object lock, moves the LiveData observer to the current model and
 * shows or hides mboundView1. Clicks on the root and on mboundView1 go through two OnClickListener
 * instances into _internalCallbackOnClick, which calls the current view model if one is set.
 */
package com.hihonor.batterycard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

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

public class ItemRecyclerBatteryMidMidBindingImpl extends ItemRecyclerBatteryMidMidBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; the recycler list lands in slot 2, while slot
     * 0 is the root and slot 1 is mboundView1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_battery_card, 2);
    }

    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Its visibility follows the permission value, and a click on it calls
     * jumpToPermissionActivity.
     */
    @NonNull
    private final View mboundView1;

    /**
     * Bit 0x1 marks a permission LiveData change, 0x2 a new view model and 0x4 a full
     * invalidation; any non-zero value means work is pending. The constructor replaces the
     * starting -1 through invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ItemRecyclerBatteryMidMidBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                @NonNull View root) {
        // A slot count of 3 covers bindings[0] to bindings[2].
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemRecyclerBatteryMidMidBindingImpl(DataBindingComponent bindingComponent, View root,
                                                 Object[] bindings) {
        // A local field count of 1 reserves observer id 0, which updateLiveDataRegistration and
        // onFieldChange both use.
        super(bindingComponent, root, 1, (BatteryRecyclerView) bindings[2]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        // Attaches this binding to the root view so DataBindingUtil can return it for that view.
        setRootTag(root);
        // Ids 1 and 2 become the sourceId seen by _internalCallbackOnClick; the listeners must
        // exist before the first executeBindings attaches them.
        mCallback10 = new OnClickListener(this, 1);
        mCallback11 = new OnClickListener(this, 2);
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
            // Assigns rather than ORs, leaving only 0x4, the one bit that makes executeBindings
            // attach the click listeners; it also falls within mask 0x7, so visibility is
            // recomputed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this layout has no such variable.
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
            mDirtyFlags |= 0x2L;
        }
        // Observers of the viewmodel property are told first; the rebind itself is scheduled, not
        // run here.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Id 0 is the slot that executeBindings registers for the permission LiveData.
                return onChangeViewmodelHasAgreeBlueToothPermission((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewmodelHasAgreeBlueToothPermission(MutableLiveData<Boolean> ViewmodelHasAgreeBlueToothPermission, int fieldId) {
        // Only a whole-object change sets bit 0x1; returning true makes the base class schedule a
        // rebind, and any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long _flags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means changes that arrive during this
            // pass set fresh bits and cause another pass.
            _flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BatteryViewModel vm = mViewmodel;
        int bluetoothVmMVisibility = 0;
        boolean hasAgreeBlueToothPermissionGet = false;

        // Mask 0x7 covers a LiveData change, a new model or full invalidation; any of them rereads
        // the permission value.
        if ((_flags & 0x7L) != 0) {

            LiveData<Boolean> hasAgreeBlueToothPermissionVm = null;
            if (vm != null) {
                // read vm.hasAgreeBlueToothPermission
                hasAgreeBlueToothPermissionVm = vm.getHasAgreeBlueToothPermission();
            }
            // Moves the observer to the current LiveData, or drops it when there is no model, so a
            // replaced model's LiveData stops driving this view.
            updateLiveDataRegistration(0, hasAgreeBlueToothPermissionVm);


            if (hasAgreeBlueToothPermissionVm != null) {
                // A null value unboxes to false.
                hasAgreeBlueToothPermissionGet = ViewDataBinding.safeUnbox(hasAgreeBlueToothPermissionVm.getValue());
            }


            if ((_flags & 0x7L) != 0) {
                if (hasAgreeBlueToothPermissionGet) {
                    _flags |= 0x10L;
                } else {
                    _flags |= 0x8L;
                }
            }


            // Example: permission true gives 8, View.GONE, hiding mboundView1; false, a null value
            // or no model gives 0, View.VISIBLE.
            bluetoothVmMVisibility = hasAgreeBlueToothPermissionGet ? 8 : 0;
        }
        // The listeners never change, so they are attached only on full invalidation.
        if ((_flags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback10);
            this.mboundView1.setOnClickListener(mCallback11);
        }
        if ((_flags & 0x7L) != 0) {

            this.mboundView1.setVisibility(bluetoothVmMVisibility);
        }
    }

    /**
     * sourceId 1 comes from the root's listener and calls batteryCardClick; 2 comes from
     * mboundView1's and calls jumpToPermissionActivity. With no model set, a click does nothing.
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



                    vm.batteryCardClick();
                }
                break;
            }
            case 2: {
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.jumpToPermissionActivity();
                }
                break;
            }
        }

    }
    /**
     * Created once in the constructor, so every full invalidation attaches the same instances.
     */
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback11;

    /* flag mapping
        flag 0 (0x1L): viewmodel.hasAgreeBlueToothPermission
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
