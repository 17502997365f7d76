/*
 * Concrete binding for the source-dialog item, built from an inflated root. mapBindings fills a
 * three-slot array: slot 0 is the root LinearLayout, and slots 1 and 2 are the icon and text,
 * found through the id table. The view model setter only stores the reference, without setting a
 * dirty bit or requesting a rebind. executeBindings only clears the dirty flags, so this class
 * pushes no model data into the views.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;

import unnamed.BindingVariableIds;

public class ItemFExpressSourceDialogBindingImpl extends ItemFExpressSourceDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so
        // numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.express_item_icon, 1);
        sViewsWithIds.put(R.id.expressServiceName, 2);
    }

    public ItemFExpressSourceDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 is the root plus the two views with ids, matching the highest slot index 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFExpressSourceDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which fits
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[1]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tag that mapBindings used to recognise the root, then setRootTag stores this
        // binding on the root so a later bind finds it.
        this.rlMyPhoneItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: any earlier bits are replaced by 0x2, and the
                // nonzero value makes hasPendingBindings report true until executeBindings runs.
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
        // Any other id returns false, so a caller looping over layouts can tell this binding has
        // no such variable.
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
        // Stores only: no dirty bit, no notifyPropertyChanged and no rebind request, so setting
        // the model changes nothing on screen by itself.
        this.mMyPhoneViewModel = MyPhoneViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll keeps a concurrent invalidate from
            // being half-seen.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
