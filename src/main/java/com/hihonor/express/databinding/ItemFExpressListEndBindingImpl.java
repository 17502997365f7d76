/*
 * Concrete binding for the end row. It maps two view slots, keeps the two variables as plain
 * fields and binds no data into its views. invalidateAll sets the dirty flag, and so does a
 * whole-object change reported for observable slot 0. executeBindings simply clears it, so
 * changing the pending state is the only effect of the rebind cycle.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.itemmodel.ExpressOtherModel;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;

import unnamed.BindingVariableIds;

public class ItemFExpressListEndBindingImpl extends ItemFExpressListEndBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the tips text is looked up by id, in slot 1; slot 0 is the root exposure layout.
    sViewsWithIds.put(R.id.txt_bottom_tips, 1);
  }

  public ItemFExpressListEndBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemFExpressListEndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.hihonor.express.presentation.ui.view.exposure.ExposureLinearLayout) bindings[0]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[1]
        );
    this.expressListEndExposure.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 marks a full refresh. mDirtyFlags starts as all ones, so hasPendingBindings stays
        // true until the first executeBindings.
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
    // An unknown id returns false; a value of the wrong type fails at the cast.
    if (BindingVariableIds.itemModel == variableId) {
      setItemModel((ExpressOtherModel) variable);
    }
    else if (BindingVariableIds.viewModel == variableId) {
      setViewModel((ExpressListViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setItemModel(@Nullable ExpressOtherModel ItemModel) {
    // Stores the reference without setting a dirty bit or requesting a rebind, so this call alone
    // schedules no binding pass.
    this.mItemModel = ItemModel;
  }
  @Override
  public void setViewModel(@Nullable ExpressListViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItemModel((ExpressOtherModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemModel(ExpressOtherModel ItemModel, int fieldId) {
    // Only a whole-object notification marks bit 0x1; property-level changes return false.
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
      mDirtyFlags = 0;
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
