/*
 * Concrete binding for item_f_express_list_head that wires two click targets to the list view
 * model. The constructor locates nine views through mapBindings, gives six to the superclass and
 * keeps the root and two id-less views. It then calls invalidateAll, which sets dirty bit 0x4; the
 * next executeBindings sees that bit and attaches ClickCallback listeners 1 and 2. A click comes
 * back through _internalCallbackOnClick, which reads mViewModel at click time. mDirtyFlags is
 * shared state, guarded by synchronizing on this.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.itemmodel.ExpressOtherModel;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import unnamed.ClickCallback;
import unnamed.BindingVariableIds;

public class ItemFExpressListHeadBindingImpl extends ItemFExpressListHeadBinding implements ClickCallback.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives each view that has an id its slot in the bindings array. Slots 0 to 2 are left for views
   * found by their binding tags instead.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @Nullable
  private final View.OnClickListener mCallback3;

  @Nullable
  private final View.OnClickListener mCallback4;

  @NonNull
  private final RelativeLayout mboundView0;

  @NonNull
  private final View mboundView1;

  @NonNull
  private final View mboundView2;

  /**
   * Bit 0x1 means an item model field changed, 0x2 means the view model was set, and 0x4 means a
   * full rebind. The field starts with every bit set until the constructor's invalidateAll
   * replaces it with 4.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.id_express_middle, 3);
    sViewsWithIds.put(R.id.id_express_right, 4);
    sViewsWithIds.put(R.id.id_express_top, 5);
    sViewsWithIds.put(R.id.tv_phone_tips, 6);
    sViewsWithIds.put(R.id.rl_h_send, 7);
    sViewsWithIds.put(R.id.id_express_left, 8);
  }

  public ItemFExpressListHeadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the size of the bindings array, covering slots 0 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ItemFExpressListHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (HwImageView)bindings[8], (View)bindings[3], (RelativeLayout)bindings[4], (HwImageView)bindings[5], (RelativeLayout)bindings[7], (HwTextView)bindings[6]);
    this.mboundView0 = (RelativeLayout)bindings[0];
    // The tags are cleared once mapBindings has located these views.
    this.mboundView0.setTag(null);
    this.mboundView1 = (View)bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (View)bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Source ids 1 and 2 are the values that _internalCallbackOnClick switches on.
    this.mCallback3 = new ClickCallback(this, 1);
    this.mCallback4 = new ClickCallback(this, 2);
    invalidateAll();
  }

  /**
   * Sets bit 0x1 only when the tracked field changes. executeBindings never tests that bit, so the
   * change updates no view.
   */
  private boolean onChangeItemModel(ExpressOtherModel itemModel, int fieldId) {
    if (fieldId == BindingVariableIds.itemModelField) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        return true;
      } 
    } 
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
    boolean hasViewModel = false;
    if (sourceId != 1) {
      if (sourceId == 2) {
        ExpressListViewModel expressListViewModel = this.mViewModel;
        if (expressListViewModel != null)
          hasViewModel = true; 
        if (hasViewModel)
          expressListViewModel.startSendExpress(callbackArg); 
      } 
    } else {
      ExpressListViewModel expressListViewModel = this.mViewModel;
      if (expressListViewModel != null)
        hasViewModel = true; 
      if (hasViewModel)
        expressListViewModel.startPhoneManager(callbackArg); 
    } 
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // The flags are read and reset together under the lock, so a change made during binding is
    // kept for the next pass.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Example: after invalidateAll the flags are 4, and 4 & 0x4 is nonzero, so the listeners are
    // set. After only setViewModel the flags are 2, and 2 & 0x4 is 0, so the listeners stay as
    // they were. That is enough, because the callbacks look up mViewModel when clicked.
    if ((dirtyFlags & 0x4L) != 0L) {
      this.mboundView1.setOnClickListener(this.mCallback3);
      this.mboundView2.setOnClickListener(this.mCallback4);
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
    // Only local field 0, the item model, is tracked.
    if (localFieldId != 0)
      return false; 
    return onChangeItemModel((ExpressOtherModel)object, fieldId);
  }

  @Override
  public void setItemModel(@Nullable ExpressOtherModel itemModel) {
    // Stores the model without touching the flags or requesting a rebind; no view here reads it.
    this.mItemModel = itemModel;
  }

  @Override
  public void setViewModel(@Nullable ExpressListViewModel viewModel) {
    this.mViewModel = viewModel;
    // Marks bit 0x2 and notifies observers of the viewModel property before scheduling a rebind.
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(BindingVariableIds.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Variable ids other than itemModel and viewModel return false.
    if (BindingVariableIds.itemModel == variableId) {
      setItemModel((ExpressOtherModel)variable);
      return true;
    } 
    if (BindingVariableIds.viewModel != variableId)
      return false; 
    setViewModel((ExpressListViewModel)variable);
    return true;
  }
}
