/*
 * Binds one BluetoothDeviceData item onto a battery row with an icon, a level text, a BatteryView,
 * a name text with an end drawable, and a view whose visibility follows isFirstPos. Each of
 * setViewData and setIsFirstPos stores its value, sets a bit in mDirtyFlags under the instance
 * lock and requests a rebind. executeBindings later takes and clears those bits and writes only
 * the views whose inputs are dirty. The constructor needs mapBindings to run first so the view
 * slots exist, and then calls invalidateAll so the first pass writes every bound view.
 * setViewModel only stores its value.
 */
package com.hihonor.batterycard.databinding;

import com.hihonor.batterycard.BR;
import com.hihonor.batterycard.R;

public class ItemViewBatteryBigBindingImpl extends ItemViewBatteryBigBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 6 in the bindings array is the view with id id_bh_bluetooth_top. It is passed to
        // the parent constructor, but its tag is not cleared and executeBindings writes nothing to
        // it.
        sViewsWithIds.put(R.id.id_bh_bluetooth_top, 6);
    }
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;
    @androidx.annotation.NonNull
    private final com.hihonor.uikit.phone.hwtextview.widget.HwTextView mboundView4;
    @androidx.annotation.NonNull
    private final android.view.View mboundView5;

    public ItemViewBatteryBigBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // mapBindings fills an array of 7 slots, indexes 0 to 6, and the private constructor then
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemViewBatteryBigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // handle. Judging by their types, slots 1, 3 and 2 become the left image, the middle text
        // and the right battery view.
        super(bindingComponent, root, 0
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[1]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            , (com.hihonor.batterycard.presentation.view.BatteryView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Clearing the tags once the views are located leaves setTag on these views free for other
        // uses.
        this.idBhBluetoothLeft.setTag(null);
        this.idBhBluetoothMiddle.setTag(null);
        this.idBhBluetoothRight.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll comes last so that the
        // pending rebind sees every field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces any pending bits. 0x8 lies in both masks
                // that executeBindings tests (0x9 and 0xa), so the next pass refreshes every bound
                // view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the invalidate bit 0x8, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable java.lang.Object variable)  {
        boolean variableSet = true;
        // Returns false for an id this layout does not declare. A value of the wrong type for a
        // known id fails at the cast.
        if (BR.viewData == variableId) {
            setViewData((com.hihonor.batterycard.domain.model.BluetoothDeviceData) variable);
        }
        else if (BR.isFirstPos == variableId) {
            setIsFirstPos((java.lang.Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@androidx.annotation.Nullable com.hihonor.batterycard.domain.model.BluetoothDeviceData ViewData) {
        this.mViewData = ViewData;
        synchronized(this) {
            // Setting the viewData bit under the lock keeps it from being lost while
            // executeBindings is copying and clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }
    @Override
    public void setIsFirstPos(@androidx.annotation.Nullable java.lang.Boolean isFirstPos) {
        this.mIsFirstPos = isFirstPos;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isFirstPos);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@androidx.annotation.Nullable com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel ViewModel) {
        // Only stores the value. No dirty bit is set and no rebind is requested, so a new view
        // model alone does not refresh any view.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed local fields, no change can arrive here, so nothing is marked dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means that a setter running during
            // this pass sets a fresh bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.hihonor.batterycard.domain.model.BluetoothDeviceData viewData = mViewData;
        java.lang.Boolean isFirstPos = mIsFirstPos;
        java.lang.String viewDataGetShowBatteryLevel = null;
        int viewDataGetIconResType = 0;
        int viewDataGetFlagResType = 0;
        java.lang.String viewDataGetDeviceName = null;
        boolean isFirstPosBooleanValue = false;
        int isFirstPosIntGONEIntVISIBLE = 0;

        // 0x9 is the viewData bit plus the invalidate bit. If viewData is null, the strings stay
        // null and the resource ints stay 0, and those defaults are still written below.
        if ((dirtyFlags & 0x9L) != 0) {

                if (viewData != null) {
                    // read viewData.showBatteryLevel
                    viewDataGetShowBatteryLevel = viewData.getShowBatteryLevel();
                    // read viewData.iconResType
                    viewDataGetIconResType = viewData.getIconResType();
                    // read viewData.deviceName
                    viewDataGetDeviceName = viewData.getDeviceName();
                    // read viewData.flagResType
                    viewDataGetFlagResType = viewData.getFlagResType();
                }
        }
        // 0xa is the isFirstPos bit plus the invalidate bit. safeUnbox turns a null Boolean into
        // false, so an unset isFirstPos leaves mboundView5 visible.
        if ((dirtyFlags & 0xaL) != 0) {

                // read isFirstPos.booleanValue()

                isFirstPosBooleanValue = androidx.databinding.ViewDataBinding.safeUnbox(isFirstPos);
            // The 0x20 and 0x10 bits go only into the local copy, and no later test reads them.
            if((dirtyFlags & 0xaL) != 0) {
                if(isFirstPosBooleanValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read isFirstPos.booleanValue() ? View.GONE : View.VISIBLE
                isFirstPosIntGONEIntVISIBLE = ((isFirstPosBooleanValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The values all come from the single viewData snapshot taken above, so the icon, level,
        // battery view, name and end drawable stay consistent within one pass.
        if ((dirtyFlags & 0x9L) != 0) {

            com.hihonor.batterycard.BindingAdapterFunctionKt.setImageViewSrc(this.idBhBluetoothLeft, viewDataGetIconResType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idBhBluetoothMiddle, viewDataGetShowBatteryLevel);
            // The whole object, possibly null, is passed to the adapter, whereas the fields above
            // were read only behind the null check.
            com.hihonor.batterycard.BindingAdapterFunctionKt.setBatteryViewData(this.idBhBluetoothRight, viewData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewDataGetDeviceName);
            com.hihonor.batterycard.BindingAdapterFunctionKt.setTextDrawableEnd(this.mboundView4, viewDataGetFlagResType);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Example: isFirstPos true gives View.GONE; false or null gives View.VISIBLE.
            this.mboundView5.setVisibility(isFirstPosIntGONEIntVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): isFirstPos
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): isFirstPos is false
        flag 5 (0x20L): isFirstPos is true
    flag mapping end*/
}
