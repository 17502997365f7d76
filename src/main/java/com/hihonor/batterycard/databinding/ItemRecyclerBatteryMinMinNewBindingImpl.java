/*
 * Binds the newer battery card item to a BatteryViewModel. A click on the root calls
 * batteryCardClick, and a click on a second view calls jumpToPermissionActivity. That view is
 * hidden while the Bluetooth permission LiveData holds true, and the header subtitle block shows
 * only while hasMoreViewLiveData holds true. Four dirty bits share one word guarded by the
 * instance lock: 0x1 for the more-view LiveData, 0x2 for the permission LiveData, 0x4 for a new
 * view model and 0x8 for a full refresh. executeBindings takes and clears the word and runs only
 * the parts whose mask intersects it.
 */
package com.hihonor.batterycard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.batterycard.BR;
import com.hihonor.batterycard.R;

public class ItemRecyclerBatteryMinMinNewBindingImpl extends ItemRecyclerBatteryMinMinNewBinding implements com.hihonor.batterycard.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 8 of the mapped array are found by these ids; slots 0, 1 and 2 hold the root,
        // the subtitle block and the permission view, which need no entry here.
        sViewsWithIds.put(R.id.header_battery_icon, 3);
        sViewsWithIds.put(R.id.music_sub_title, 4);
        sViewsWithIds.put(R.id.header_more_text, 5);
        sViewsWithIds.put(R.id.header_more_container, 6);
        sViewsWithIds.put(R.id.header_more_arrow, 7);
        sViewsWithIds.put(R.id.rv_battery_card, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemRecyclerBatteryMinMinNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots cover indexes 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemRecyclerBatteryMinMinNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observed local fields: id 0 is hasMoreViewLiveData and id 1 the permission
        // LiveData, as registered in executeBindings.
        super(bindingComponent, root, 2
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.hihonor.uikit.hwimageview.widget.HwImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[5]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[4]
            , (com.hihonor.batterycard.presentation.view.BatteryRecyclerView) bindings[8]
            );
        // headerBatterySubtitle was already assigned by the superclass from slot 1, so its tag is
        // cleared through that field.
        this.headerBatterySubtitle.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.hihonor.batterycard.generated.callback.OnClickListener(this, 2);
        mCallback2 = new com.hihonor.batterycard.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x8, which lies in the 0xf, 0xd and 0xe masks, so one
                // pass recomputes both visibilities; it is the only bit that attaches the click
                // listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each local id has its own handler, so a change marks only that LiveData's bit.
                return onChangeViewmodelHasMoreViewLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelHasAgreeBlueToothPermission((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelHasMoreViewLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasMoreViewLiveData, int fieldId) {
        switch (fieldId) {
            // BR._all sets 0x1, which lies in 0xd but not in 0xe, so only the subtitle visibility
            // is recomputed.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewmodelHasAgreeBlueToothPermission(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasAgreeBlueToothPermission, int fieldId) {
        switch (fieldId) {
            // BR._all sets 0x2, which lies in 0xe but not in 0xd, so only the permission view is
            // recomputed.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewmodel == variableId) {
            setViewmodel((com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel Viewmodel) {
        // Null is accepted; both LiveData registrations are then cleared, the subtitle becomes
        // GONE and the permission view VISIBLE, since safeUnbox(null) is false.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change during the view updates sets new bits and
        // causes a further pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelHasAgreeBlueToothPermissionGetValue = false;
        java.lang.Boolean viewmodelHasMoreViewLiveDataGetValue = null;
        int viewmodelHasMoreViewLiveDataViewVISIBLEViewGONE = 0;
        com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel viewmodel = mViewmodel;
        int viewmodelHasAgreeBlueToothPermissionViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelHasMoreViewLiveData = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelHasMoreViewLiveDataGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelHasAgreeBlueToothPermission = null;
        java.lang.Boolean viewmodelHasAgreeBlueToothPermissionGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8 combined. Example: only the more-view LiveData changed, so
            // dirtyFlags is 0x1; 0x1 & 0xd is nonzero and this block runs, while 0x1 & 0xe is
            // zero, so the permission block and the listeners are skipped.
            if ((dirtyFlags & 0xdL) != 0) {



                        if (viewmodel != null) {
                            // read viewmodel.hasMoreViewLiveData
                            viewmodelHasMoreViewLiveData = viewmodel.getHasMoreViewLiveData();
                        }
                        // Re-registering on each pass tracks the LiveData of a swapped view model;
                        // passing null drops the previous observer.
                        updateLiveDataRegistration(0, viewmodelHasMoreViewLiveData);


                        if (viewmodelHasMoreViewLiveData != null) {
                            // read viewmodel.hasMoreViewLiveData.getValue()
                            viewmodelHasMoreViewLiveDataGetValue = viewmodelHasMoreViewLiveData.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.hasMoreViewLiveData.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewmodelHasMoreViewLiveDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelHasMoreViewLiveDataGetValue);
                // 0x80 for true and 0x40 for false are recorded in the local copy only, as are
                // 0x20 and 0x10 below.
                if((dirtyFlags & 0xdL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelHasMoreViewLiveDataGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.hasMoreViewLiveData.getValue()) ? View.VISIBLE : View.GONE
                        viewmodelHasMoreViewLiveDataViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelHasMoreViewLiveDataGetValue) ? (View.VISIBLE) : (View.GONE));
            }
            // 0xe is 0x2, 0x4 and 0x8 combined: the permission LiveData, a new view model or a
            // full refresh.
            if ((dirtyFlags & 0xeL) != 0) {



                        if (viewmodel != null) {
                            // read viewmodel.hasAgreeBlueToothPermission
                            viewmodelHasAgreeBlueToothPermission = viewmodel.getHasAgreeBlueToothPermission();
                        }
                        updateLiveDataRegistration(1, viewmodelHasAgreeBlueToothPermission);


                        if (viewmodelHasAgreeBlueToothPermission != null) {
                            // read viewmodel.hasAgreeBlueToothPermission.getValue()
                            viewmodelHasAgreeBlueToothPermissionGetValue = viewmodelHasAgreeBlueToothPermission.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.hasAgreeBlueToothPermission.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewmodelHasAgreeBlueToothPermissionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelHasAgreeBlueToothPermissionGetValue);
                if((dirtyFlags & 0xeL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelHasAgreeBlueToothPermissionGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.hasAgreeBlueToothPermission.getValue()) ? View.GONE : View.VISIBLE
                        viewmodelHasAgreeBlueToothPermissionViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelHasAgreeBlueToothPermissionGetValue) ? (View.GONE) : (View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // True gives VISIBLE and false or null gives GONE, the reverse of the permission
            // view's mapping.
            this.headerBatterySubtitle.setVisibility(viewmodelHasMoreViewLiveDataViewVISIBLEViewGONE);
        }
        // Only the refresh bit attaches listeners; they read mViewmodel at click time, so a new
        // view model needs no reattaching.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
            this.mboundView2.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // True gives GONE; false or null gives VISIBLE.
            this.mboundView2.setVisibility(viewmodelHasAgreeBlueToothPermissionViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mViewmodel at click time; with no view model bound the click does nothing, and
        // source ids other than 1 and 2 match no case.
        com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        switch(sourceId) {
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.jumpToPermissionActivity();
                }
                break;
            }
            case 1: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.batteryCardClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
