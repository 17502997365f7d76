/*
 * Implements the express list binding. It wires the included custom action bar binding in as a
 * child, passes the bar callback down to it, and routes clicks on one view to the list view
 * model's search start. Setters and the child's change notices set bits in mDirtyFlags and request
 * a rebind. executeBindings then pushes the bar to the child and runs the child's own pending
 * bindings in the same pass. Invalidation, pending-binding checks and the lifecycle owner are all
 * forwarded to the child, so the two bindings stay in step.
 */
package com.hihonor.express.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import unnamed.BindingVariableIds;
import unnamed.ClickCallback;

public class ActivityFExpressListBindingImpl extends ActivityFExpressListBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the list head, includes the action bar layout, whose binding is placed in slot 3
        // of the 9-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1
            , new String[] {"view_custom_express_action_bar"}
            , new int[] {3}
            , new int[] {com.hihonor.express.R.layout.view_custom_express_action_bar});
        // Ids for views without binding expressions, in slots 4 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.hihonor.express.R.id.express_list_base_blur, 4);
        sViewsWithIds.put(com.hihonor.express.R.id.search_layout, 5);
        sViewsWithIds.put(com.hihonor.express.R.id.relativeSearch, 6);
        sViewsWithIds.put(com.hihonor.express.R.id.rv_express_list, 7);
        sViewsWithIds.put(com.hihonor.express.R.id.express_list_bottom_blur, 8);
    }
    // views
    @NonNull
    private final android.view.View mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback19;

    public ActivityFExpressListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 matches the size given to IncludedLayouts and covers slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityFExpressListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, id 0, which onFieldChange maps to the contained action bar
        // binding.
        super(bindingComponent, root, 1
            , (com.hihonor.express.databinding.ViewCustomExpressActionBarBinding) bindings[3]
            , (com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern) bindings[4]
            , (com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView) bindings[6]
            , (com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            );
        // Marks this binding as the child's container, so the child's rebind requests go through
        // this binding.
        setContainedBinding(this.customActionBar);
        this.expressListHead.setTag(null);
        this.llExpressList.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment resets pending bits to the full-refresh bit 0x8, which also triggers
                // the bar push and the click listener setup.
                mDirtyFlags = 0x8L;
        }
        // The child is invalidated too, so both bindings redraw on the next pass.
        customActionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included action bar also counts, since executeBindings runs it.
        if (customActionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts the bar and viewModel ids. Any other id returns false.
        if (BindingVariableIds.bar == variableId) {
            setBar((com.hihonor.express.interfaces.IActionBarCallback) variable);
        }
        else if (BindingVariableIds.viewModel == variableId) {
            setViewModel((com.hihonor.express.presentation.viewmodel.ExpressListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBar(@Nullable com.hihonor.express.interfaces.IActionBarCallback Bar) {
        this.mBar = Bar;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariableIds.bar);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.hihonor.express.presentation.viewmodel.ExpressListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is not tested in executeBindings. The click handler reads mViewModel when
            // the click happens, so a new view model takes effect without touching any view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariableIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes LiveData with the same owner.
        customActionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCustomActionBar((com.hihonor.express.databinding.ViewCustomExpressActionBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCustomActionBar(com.hihonor.express.databinding.ViewCustomExpressActionBarBinding CustomActionBar, int fieldId) {
        // Only the whole-object id _all marks the child as changed.
        if (fieldId == BindingVariableIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared under the lock, so changes made during this pass are kept
            // for the next one.
            mDirtyFlags = 0;
        }
        com.hihonor.express.interfaces.IActionBarCallback bar = mBar;
        // 0xa is bar (0x2) plus full refresh (0x8). Example: setBar alone leaves flags 0x2, so the
        // bar is pushed but the listener is not set again.
        if ((dirtyFlags & 0xaL) != 0) {
            this.customActionBar.setBar(bar);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener never changes after construction, so it is set only on a full refresh.
            this.mboundView2.setOnClickListener(mCallback19);
        }
        // Runs after setBar, so the child binds the new bar in this same pass.
        executeBindingsOn(customActionBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.hihonor.express.presentation.viewmodel.ExpressListViewModel viewModel = mViewModel;
        boolean viewModelBooleanFalse = false;

        // With no view model, the click is ignored.
        viewModelBooleanFalse = (viewModel) != (null);
        if (viewModelBooleanFalse) {



            viewModel.startSearchForResult(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customActionBar
        flag 1 (0x2L): bar
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
