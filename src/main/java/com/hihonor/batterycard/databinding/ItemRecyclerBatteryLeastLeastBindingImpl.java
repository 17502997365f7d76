/*
 * Concrete binding for the smallest battery card: a root FrameLayout, a plain view acting as the
 * permission prompt, and the battery RecyclerView. Only the view model's Bluetooth permission
 * LiveData is observed, and its value decides whether the prompt view is shown. Clicks on the root
 * call batteryCardClick and clicks on the prompt call jumpToPermissionActivity.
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

/**
 * 最小电池卡片
 */
public class ItemRecyclerBatteryLeastLeastBindingImpl extends ItemRecyclerBatteryLeastLeastBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Dirty bits: 0x1 permission changed, 0x2 view model set, 0x4 full invalidate; 8 and 16 are
     * branch bits on the local copy only.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Prompt view from slot 1, shown while permission is not granted.
     */
    @NonNull
    private final View mboundView1;

    @Nullable
    private final View.OnClickListener mCallback12;

    @Nullable
    private final View.OnClickListener mCallback13;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The RecyclerView has no binding tag and is found by id into slot 2; there are no
        // includes.
        sparseIntArray.put(R.id.rv_battery_card, 2);
    }

    public ItemRecyclerBatteryLeastLeastBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private boolean onChangeViewmodelHasAgreeBlueToothPermission(MutableLiveData<Boolean> liveData, int fieldId) {
        // Only BR._all, the id LiveData changes arrive with, sets bit 0x1 and asks for a rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Source id 1 is the root and 2 is the prompt; a null view model makes the tap a no-op.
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
        boolean hasPermission = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BatteryViewModel batteryViewModel = this.mViewmodel;
        int visibility = 0;
        // Any of bits 1, 2 or 4 re-reads permission; registering slot 0 switches observation to
        // the current view model's LiveData.
        if ((dirtyFlags & 7) != 0) {
            LiveData<Boolean> hasAgreeBlueToothPermission = batteryViewModel != null ? batteryViewModel.getHasAgreeBlueToothPermission() : null;
            updateLiveDataRegistration(0, hasAgreeBlueToothPermission);
            // safeUnbox turns a null value or missing LiveData into false, so the prompt stays
            // visible until true arrives.
            if (ViewDataBinding.safeUnbox(hasAgreeBlueToothPermission != null ? hasAgreeBlueToothPermission.getValue() : null)) {
                hasPermission = true;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= hasPermission ? 16L : 8;
            }
            // Granted gives 8 (View.GONE), otherwise 0 (VISIBLE); for example a null value gives
            // false and a visible prompt.
            if (hasPermission) {
                visibility = 8;
            }
        }
        // Listeners are set only when bit 4 is dirty, which follows invalidateAll, not data
        // changes.
        if ((dirtyFlags & 4) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback12);
            this.mboundView1.setOnClickListener(this.mCallback13);
        }
        if ((dirtyFlags & 7) != 0) {
            this.mboundView1.setVisibility(visibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the mask so only the full-invalidate bit remains.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewmodelHasAgreeBlueToothPermission((MutableLiveData) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other variable ids are rejected; a wrong value type fails the cast.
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
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    private ItemRecyclerBatteryLeastLeastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the permission LiveData.
        super(bindingComponent, root, 1, (BatteryRecyclerView) bindings[2]);
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.mboundView0 = frameLayout;
        // Binding tags are cleared on both bound views once mapBindings has found them.
        frameLayout.setTag(null);
        View view = (View) bindings[1];
        this.mboundView1 = view;
        view.setTag(null);
        setRootTag(root);
        this.mCallback12 = new OnClickListener(this, 1);
        this.mCallback13 = new OnClickListener(this, 2);
        // Runs last, so the callbacks exist when the first executeBindings installs them.
        invalidateAll();
    }
}
