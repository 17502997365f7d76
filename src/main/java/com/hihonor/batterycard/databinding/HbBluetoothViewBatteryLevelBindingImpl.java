/*
 * Concrete binding for the battery level layout; it declares no variables and observes no
 * LiveData, so a rebind only clears the dirty mask.
 */
package com.hihonor.batterycard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

public class HbBluetoothViewBatteryLevelBindingImpl extends HbBluetoothViewBatteryLevelBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Any nonzero value means a rebind is pending; executeBindings resets it to zero.
     */
    private long mDirtyFlags = -1;

    public HbBluetoothViewBatteryLevelBindingImpl(@Nullable DataBindingComponent component, @NonNull View[] views) {
        // mapBindings scans the given root views into a three-slot array of tagged views; this
        // layout has no includes and no id-only views.
        this(component, views, ViewDataBinding.mapBindings(component, views, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable id as accepted without storing it, since the layout binds nothing.
        return true;
    }

    private HbBluetoothViewBatteryLevelBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Slots are not in field order: slot 1 holds the number image and slot 2 the charge image,
        // so swapping these casts would wire the wrong views.
        super(bindingComponent, root[0], 0, (HwImageView) bindings[0], (HwImageView) bindings[2], (HwImageView) bindings[1]);
        // Clears the tags mapBindings used to find the views; setRootTag then links the roots to
        // this binding, and invalidateAll schedules the first pass.
        this.ivBatteryLevelBackground.setTag(null);
        this.ivBatteryLevelCharge.setTag(null);
        this.ivBatteryLevelNum.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
