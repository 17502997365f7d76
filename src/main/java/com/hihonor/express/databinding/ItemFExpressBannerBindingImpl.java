/*
 * Concrete binding for item_f_express_banner that only maps views and stores its two variables; no
 * view is updated from them. setVariable routes the itemModel and viewModel ids to setters that
 * assign fields without touching the dirty mask, and executeBindings only clears the mask. The
 * mask is set by invalidateAll and by onFieldChange for slot 0, so hasPendingBindings reports work
 * until the next pass.
 */
package com.hihonor.express.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.express.R;

import unnamed.BindingVariableIds;

public class ItemFExpressBannerBindingImpl extends ItemFExpressBannerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts: the root LinearLayout is slot 0 and riv_banner_image is slot 1.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.riv_banner_image, 1);
    }

    public ItemFExpressBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-element array, which the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemFExpressBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[1]
            );
        // llRoot comes from slot 0, which is also the root view, and its tag is cleared here.
        this.llRoot.setTag(null);
        setRootTag(root);
        // A full refresh is marked as pending from construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 (full refresh) replaces any other bits.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for the itemModel and viewModel ids; any other id is reported as not
        // set.
        if (BindingVariableIds.itemModel == variableId) {
            setItemModel((com.hihonor.express.presentation.ui.itemmodel.ExpressBannerModel) variable);
        }
        else if (BindingVariableIds.viewModel == variableId) {
            setViewModel((com.hihonor.express.presentation.viewmodel.ExpressSendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemModel(@Nullable com.hihonor.express.presentation.ui.itemmodel.ExpressBannerModel ItemModel) {
        // Only assigns the field: no dirty bit, change notification or rebind follows.
        this.mItemModel = ItemModel;
    }

    public void setViewModel(@Nullable com.hihonor.express.presentation.viewmodel.ExpressSendViewModel ViewModel) {
        // Like setItemModel, stores the view model for getViewModel and rebinds nothing.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemModel((com.hihonor.express.presentation.ui.itemmodel.ExpressBannerModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModel(com.hihonor.express.presentation.ui.itemmodel.ExpressBannerModel ItemModel, int fieldId) {
        // Only the catch-all field id sets bit 0x1 and returns true.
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
        synchronized(this) {
            // No view is bound from the variables, so a pass only ends the pending state by
            // zeroing the mask.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemModel
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
