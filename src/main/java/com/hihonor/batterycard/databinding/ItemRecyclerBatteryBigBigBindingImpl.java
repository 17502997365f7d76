/*
 * Concrete binding for the large battery card: a root FrameLayout that includes the permission
 * prompt layout and hosts the battery RecyclerView. executeBindings reads the view model's
 * Bluetooth permission and device list LiveData, hides the included prompt when permission is
 * granted or the device list is empty, and passes the view model on to the included binding. Both
 * LiveData are observed as local fields; a change sets a dirty bit and requests a rebind. Taps on
 * the root call batteryCardClick and taps on the prompt call jumpToPermissionActivity.
 */
package com.hihonor.batterycard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.batterycard.BR;
import com.hihonor.batterycard.R;
import com.hihonor.batterycard.domain.model.BluetoothDeviceData;
import com.hihonor.batterycard.generated.callback.OnClickListener;
import com.hihonor.batterycard.presentation.view.BatteryRecyclerView;
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel;

import java.util.List;

/**
 * 大电池卡片
 */
public class ItemRecyclerBatteryBigBigBindingImpl extends ItemRecyclerBatteryBigBigBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Dirty bits: 0x1 device list changed, 0x2 permission changed, 0x4 view model set, 0x8 full
     * invalidate; 16/32 and 64/128 are branch bits set only on the local copy in executeBindings.
     */
    private long mDirtyFlags = -1;

    /**
     * Source id 2, attached to the prompt root: opens the permission screen.
     */
    @Nullable
    private final View.OnClickListener mCallback7;

    /**
     * Source id 1, attached to the card root: card click.
     */
    @Nullable
    private final View.OnClickListener mCallback6;

    /**
     * Binding of the included permission layout, kept so it receives the view model, lifecycle
     * owner and rebinds.
     */
    @Nullable
    private final ItemViewBatteryMidPermissionBinding mboundView0;

    @NonNull
    private final FrameLayout mboundView01;

    static {
        IncludedLayouts includedLayouts = new IncludedLayouts(3);
        sIncludes = includedLayouts;
        // The include inside view slot 0 becomes binding slot 1; rv_battery_card has no binding
        // tag, so it is found by id into slot 2.
        includedLayouts.setIncludes(0, new String[]{"item_view_battery_mid_permission"}, new int[]{1}, new int[]{R.layout.item_view_battery_mid_permission});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.rv_battery_card, 2);
    }

    public ItemRecyclerBatteryBigBigBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private boolean onChangeViewmodelDeviceListLiveDataNew(MutableLiveData<List<BluetoothDeviceData>> liveData, int fieldId) {
        // LiveData reports changes under BR._all; any other field id returns false, so no rebind
        // follows.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeViewmodelHasAgreeBlueToothPermission(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Dispatches on the source id fixed when the listener was built; a null view model or an
     * unknown id makes the tap do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        boolean hasViewmodel = false;
        if (sourceId != 1) {
            if (sourceId == 2) {
                BatteryViewModel batteryViewModel = this.mViewmodel;
                if (batteryViewModel != null) {
                    hasViewmodel = true;
                }
                if (hasViewmodel) {
                    batteryViewModel.jumpToPermissionActivity();
                }
            }
        } else {
            BatteryViewModel viewmodel = this.mViewmodel;
            if (viewmodel != null) {
                hasViewmodel = true;
            }
            if (hasViewmodel) {
                viewmodel.batteryCardClick();
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int visibility = 0;
        synchronized (this) {
            // Copy and clear under the lock, so changes arriving mid-pass set fresh bits for the
            // next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BatteryViewModel batteryViewModel = this.mViewmodel;
        long permissionFlags = dirtyFlags & 15;
        boolean hasPermission = false;
        if (permissionFlags != 0) {
            // Re-registering slot 1 moves observation to the current view model's LiveData; a null
            // value or null view model unboxes to false.
            LiveData<Boolean> hasAgreeBlueToothPermission = batteryViewModel != null ? batteryViewModel.getHasAgreeBlueToothPermission() : null;
            updateLiveDataRegistration(1, hasAgreeBlueToothPermission);
            hasPermission = ViewDataBinding.safeUnbox(hasAgreeBlueToothPermission != null ? hasAgreeBlueToothPermission.getValue() : null);
            if (permissionFlags != 0) {
                dirtyFlags |= hasPermission ? 32L : 16L;
            }
        }
        // 设备列表只在未授权时读取
        boolean hidePermissionView = false;
        if ((16 & dirtyFlags) != 0) {
            LiveData<List<BluetoothDeviceData>> deviceListLiveDataNew = batteryViewModel != null ? batteryViewModel.getDeviceListLiveDataNew() : null;
            updateLiveDataRegistration(0, deviceListLiveDataNew);
            List<BluetoothDeviceData> deviceList = deviceListLiveDataNew != null ? deviceListLiveDataNew.getValue() : null;
            // A null list counts as empty: without permission, two devices give false (prompt
            // shown) while an empty or null list gives true.
            hidePermissionView = (deviceList != null ? deviceList.size() : 0) == 0;
        }
        long visibilityFlags = dirtyFlags & 15;
        if (visibilityFlags != 0) {
            // Granted permission hides the prompt whatever the device list holds; 8 is View.GONE,
            // otherwise visibility stays 0 (VISIBLE).
            if (hasPermission) {
                hidePermissionView = true;
            }
            if (visibilityFlags != 0) {
                dirtyFlags |= hidePermissionView ? 128L : 64L;
            }
            if (hidePermissionView) {
                visibility = 8;
            }
        }
        // Bit 8 comes from invalidateAll, so listeners are installed on a full invalidate, not on
        // each data change.
        if ((dirtyFlags & 8) != 0) {
            this.mboundView0.getRoot().setOnClickListener(this.mCallback7);
            this.mboundView01.setOnClickListener(this.mCallback6);
        }
        if ((dirtyFlags & 12) != 0) {
            this.mboundView0.setViewmodel(batteryViewModel);
        }
        if ((dirtyFlags & 15) != 0) {
            this.mboundView0.getRoot().setVisibility(visibility);
        }
        // Flushes the included binding now so its views match this pass rather than waiting for
        // its own scheduled rebind.
        ViewDataBinding.executeBindingsOn(this.mboundView0);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask instead of OR-ing, and invalidates the included binding too so
            // both redo every binding.
            this.mDirtyFlags = 0x8L;
        }
        this.mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeViewmodelDeviceListLiveDataNew((MutableLiveData) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeViewmodelHasAgreeBlueToothPermission((MutableLiveData) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding's LiveData observers follow the same lifecycle.
        this.mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewmodel variable is accepted; a value of another type fails the cast.
        if (BR.viewmodel != variableId) {
            return false;
        }
        setViewmodel((BatteryViewModel) variable);
        return true;
    }

    @Override
    public void setViewmodel(@Nullable BatteryViewModel batteryViewModel) {
        this.mViewmodel = batteryViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    private ItemRecyclerBatteryBigBigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one for each observed LiveData.
        super(bindingComponent, root, 2, (BatteryRecyclerView) bindings[2]);
        this.mboundView0 = (ItemViewBatteryMidPermissionBinding) bindings[1];
        // Registers the include as a child binding of this one.
        setContainedBinding(this.mboundView0);
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.mboundView01 = frameLayout;
        frameLayout.setTag(null);
        setRootTag(root);
        this.mCallback7 = new OnClickListener(this, 2);
        this.mCallback6 = new OnClickListener(this, 1);
        // Runs after the callbacks exist, so the first executeBindings can install them.
        invalidateAll();
    }
}
