/*
 * Concrete binding for item_f_express_list_notice, whose views carry no ids, so mapBindings keeps
 * a single slot for the root NoticeView. Setting either variable only stores it, and
 * executeBindings only clears the dirty flags, so this binding never changes the NoticeView
 * itself. The flag protocol matches the list head binding: invalidateAll sets bit 0x4 and a
 * tracked item-model field change sets 0x1, both under a lock on this.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.presentation.ui.itemmodel.ExpressListNoticeModel;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;
import com.hihonor.intelligent.NoticeView;

import unnamed.BindingVariableIds;

public class ItemFExpressListNoticeBindingImpl extends ItemFExpressListNoticeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public ItemFExpressListNoticeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has size 1 because the root is the only view the binding keeps.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ItemFExpressListNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (NoticeView)bindings[0]);
    // Slot 0 is the root, so the root view also serves as expressListNoticeView.
    this.expressListNoticeView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private boolean onChangeItemModel(ExpressListNoticeModel itemModel, int fieldId) {
    if (fieldId == BindingVariableIds.itemModelField) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        return true;
      } 
    } 
    return false;
  }

  @Override
  public void executeBindings() {
    // There is no view work to do, so the flags are just reset and hasPendingBindings turns false.
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.mDirtyFlags != 0L);
    } 
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 4L;
    } 
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 is tracked; any other id reports no change.
    if (localFieldId != 0)
      return false; 
    return onChangeItemModel((ExpressListNoticeModel)object, fieldId);
  }

  @Override
  public void setItemModel(@Nullable ExpressListNoticeModel itemModel) {
    // Stores the model only: no flag is set and no rebind is requested.
    this.mItemModel = itemModel;
  }

  @Override
  public void setViewModel(@Nullable ExpressListViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  /**
   * Returns false for any variable id other than itemModel and viewModel.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BindingVariableIds.itemModel == variableId) {
      setItemModel((ExpressListNoticeModel)variable);
      return true;
    } 
    if (BindingVariableIds.viewModel != variableId)
      return false; 
    setViewModel((ExpressListViewModel)variable);
    return true;
  }
}
