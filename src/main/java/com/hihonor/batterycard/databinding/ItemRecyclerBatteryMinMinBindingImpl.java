/*
 * Binds a battery card list item to a BatteryViewModel. A click on the root view calls
 * batteryCardClick, and a click on a second view calls jumpToPermissionActivity. That second view
 * is hidden while the view model's Bluetooth permission LiveData holds true. setViewmodel and a
 * LiveData change each OR a bit into one shared dirty-flag word, while invalidateAll replaces the
 * word; all of them do this under the instance lock and then request a rebind. executeBindings
 * later takes and clears the word and updates only what those bits cover: 0x1 is a LiveData
 * change, 0x2 a new view model and 0x4 a full refresh.
 */
package com.hihonor.batterycard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.batterycard.BR;
import com.hihonor.batterycard.R;

public class ItemRecyclerBatteryMinMinBindingImpl extends ItemRecyclerBatteryMinMinBinding implements com.hihonor.batterycard.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the recycler view into slot 2 of the array that mapBindings fills; slots 0 and 1
        // hold the root and the other bound view, which need no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_battery_card, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemRecyclerBatteryMinMinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 3 slots because the highest index read is 2; the private constructor takes
        // the views out of it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemRecyclerBatteryMinMinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single LiveData registered
        // under id 0 in executeBindings.
        super(bindingComponent, root, 1
            , (com.hihonor.batterycard.presentation.view.BatteryRecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.hihonor.batterycard.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.hihonor.batterycard.generated.callback.OnClickListener(this, 1);
        // Sets the refresh bit so the first executeBindings attaches both click listeners and
        // computes the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing earlier bits; 0x4 alone is enough because it
                // lies inside the 0x7 mask that recomputes visibility and is the only bit that
                // attaches listeners.
                mDirtyFlags = 0x4L;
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
        // Local field 0 is the permission LiveData registered in executeBindings; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelHasAgreeBlueToothPermission((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelHasAgreeBlueToothPermission(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasAgreeBlueToothPermission, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the value dirty with bit 0x1 and returns true; other field ids
            // schedule nothing.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewmodel is accepted; for any other id nothing is stored and false tells the
        // caller the variable is unknown here.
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
        // Null is accepted: the next pass registers no LiveData and shows mboundView1, because
        // safeUnbox(null) gives false and false maps to VISIBLE.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags under the lock, so a change arriving while the views update
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelHasAgreeBlueToothPermissionGetValue = false;
        int viewmodelHasAgreeBlueToothPermissionViewGONEViewVISIBLE = 0;
        com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel viewmodel = mViewmodel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelHasAgreeBlueToothPermission = null;
        java.lang.Boolean viewmodelHasAgreeBlueToothPermissionGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.hasAgreeBlueToothPermission
                    viewmodelHasAgreeBlueToothPermission = viewmodel.getHasAgreeBlueToothPermission();
                }
                // Re-registering on every pass makes a swapped view model's LiveData the one
                // observed; passing null drops the earlier observation.
                updateLiveDataRegistration(0, viewmodelHasAgreeBlueToothPermission);


                if (viewmodelHasAgreeBlueToothPermission != null) {
                    // read viewmodel.hasAgreeBlueToothPermission.getValue()
                    viewmodelHasAgreeBlueToothPermissionGetValue = viewmodelHasAgreeBlueToothPermission.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.hasAgreeBlueToothPermission.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewmodelHasAgreeBlueToothPermissionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelHasAgreeBlueToothPermissionGetValue);
        // Records the branch taken, 0x10 for true and 0x8 for false, in the local copy only.
        if((dirtyFlags & 0x7L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxViewmodelHasAgreeBlueToothPermissionGetValue) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.hasAgreeBlueToothPermission.getValue()) ? View.GONE : View.VISIBLE
                viewmodelHasAgreeBlueToothPermissionViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelHasAgreeBlueToothPermissionGetValue) ? (View.GONE) : (View.VISIBLE));
        }
        // Only the refresh bit attaches listeners; they read mViewmodel at click time, so a new
        // view model needs no reattaching.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView1.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a LiveData value of true gives GONE, and false or null gives VISIBLE.
            this.mboundView1.setVisibility(viewmodelHasAgreeBlueToothPermissionViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mViewmodel when the click happens, so clicks follow the latest setViewmodel; with
        // no view model bound, or a source id other than 1 or 2, the click does nothing.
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
