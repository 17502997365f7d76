/*
 * Concrete binding for the page "more" source item. mapBindings puts the root RelativeLayout in
 * slot 0 and the text view, found by id, in slot 1. Storing the view model neither marks dirty
 * flags nor requests a rebind, and executeBindings just zeroes the flags. So after the first
 * scheduled pass the binding sits idle, and callers must set view content through the exposed
 * fields.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;

import unnamed.BindingVariableIds;

public class ItemFExpressSourcePagemorestrBindingImpl extends ItemFExpressSourcePagemorestrBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The only view looked up by id, in slot 1; the root needs no entry because mapBindings
        // always puts it in slot 0.
        sViewsWithIds.put(R.id.expressServiceName, 1);
    }

    public ItemFExpressSourcePagemorestrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root plus the one text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemFExpressSourcePagemorestrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes expressServiceName and bindings[0] becomes rlMyPhoneItem, so slot
        // order and parameter order differ.
        super(bindingComponent, root, 0
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // The root's marker tag is cleared before setRootTag links the root back to this binding;
        // invalidateAll then schedules the first pass.
        this.rlMyPhoneItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly 0x2, dropping any earlier bits; hasPendingBindings stays true from
                // here until executeBindings resets it.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id leaves the binding unchanged and returns false.
        if (BindingVariableIds.myPhoneViewModel == variableId) {
            setMyPhoneViewModel((com.hihonor.express.presentation.viewmodel.MyPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMyPhoneViewModel(@Nullable com.hihonor.express.presentation.viewmodel.MyPhoneViewModel MyPhoneViewModel) {
        // Only assigns the field; the view is not refreshed and observers are not told.
        this.mMyPhoneViewModel = MyPhoneViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing depends on the flags, so the pass only marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
