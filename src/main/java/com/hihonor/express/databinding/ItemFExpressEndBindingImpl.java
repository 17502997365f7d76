/*
 * Concrete binding for item_f_express_end, whose layout has only a root LinearLayout and no bound
 * expressions. It keeps a dirty-flag word guarded by the object lock. Item-model field changes and
 * full invalidation set bits in it, and hasPendingBindings reports any set bit. executeBindings
 * clears the bits without touching a view. Variables arrive through setVariable, which dispatches
 * on the generated variable ids.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.presentation.ui.itemmodel.ExpressOtherModel;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;

import unnamed.BindingVariableIds;

public class ItemFExpressEndBindingImpl extends ItemFExpressEndBinding {

    /**
     * Bit 4 marks a full invalidation, and any nonzero value means a pass is pending.
     */
    private long mDirtyFlags;

    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ItemFExpressEndBindingImpl(@Nullable DataBindingComponent dataBindingComponent,
            @NonNull View view) {
        // Uses one binding slot. mapBindings puts the root view at index 0, and with no includes
        // and no id map nothing else is looked up.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 1,
                sIncludes, sViewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, the item model, so other ids report no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItemModel((ExpressOtherModel) object, fieldId);
    }

    private boolean onChangeItemModel(ExpressOtherModel expressOtherModel, int fieldId) {
        // Only a change reported as BindingVariableIds.all marks the binding dirty; bit 1 stands for the
        // item model.
        if (fieldId != BindingVariableIds.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing in this layout depends on the variables, so a pass only resets the flags.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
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
    public void setItemModel(@Nullable ExpressOtherModel expressOtherModel) {
        // Only stores the field. It neither sets a dirty bit nor requests a rebind.
        this.mItemModel = expressOtherModel;
    }

    @Override
    public void setViewModel(@Nullable ExpressListViewModel expressListViewModel) {
        this.mViewModel = expressListViewModel;
    }

    private ItemFExpressEndBindingImpl(DataBindingComponent dataBindingComponent, View view,
            Object[] bindings) {
        super(dataBindingComponent, view, 1);
        // Sets all bits, but invalidateAll below overwrites the value with 4 and schedules the
        // first pass.
        this.mDirtyFlags = -1;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was not taken.
        if (BindingVariableIds.itemModel == variableId) {
            setItemModel((ExpressOtherModel) variable);
        } else {
            if (BindingVariableIds.viewModel != variableId) {
                return false;
            }
            setViewModel((ExpressListViewModel) variable);
        }
        return true;
    }
}
