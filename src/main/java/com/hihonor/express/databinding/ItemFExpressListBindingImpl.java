/*
 * Concrete binding for an express list card. It resolves fourteen view slots, fills the title,
 * state, description and time texts from the item model, and routes two clicks to the list view
 * model. Setters and change callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits under the lock and refreshes just the
 * views whose inputs changed. The item model is observed through local slot 0, while the view
 * model is read only at click time, so changing it alone refreshes no view.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.itemmodel.ExpressListModel;
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel;

import unnamed.BindingVariableIds;
import unnamed.ClickCallback;

public class ItemFExpressListBindingImpl extends ItemFExpressListBinding implements ClickCallback.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 1 to 6 hold expression-bound views found by their layout tags. These ids put the
    // id-only views in slots 7 to 13; slot 0 is the root exposure layout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_card_root_view, 7);
    sViewsWithIds.put(R.id.ll_share_root, 8);
    sViewsWithIds.put(R.id.iv_express_state, 9);
    sViewsWithIds.put(R.id.iv_express_menu, 10);
    sViewsWithIds.put(R.id.rv_express_code, 11);
    sViewsWithIds.put(R.id.tv_express_info, 12);
    sViewsWithIds.put(R.id.check_delivery_bt, 13);
  }

  /**
   * Created once in the constructor; ClickCallback forwards each click with its source id, 1 or 2,
   * to _internalCallbackOnClick.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback11;
  @Nullable
  private final android.view.View.OnClickListener mCallback12;

  /**
   * Expression-bound views from slots 1 and 6 that are not exposed as public fields: slot 1 shows
   * the state text, slot 6 the description.
   */
  @NonNull
  private final com.hihonor.uikit.phone.hwtextview.widget.HwTextView mboundView1;
  @NonNull
  private final com.hihonor.uikit.phone.hwtextview.widget.HwTextView mboundView6;

  public ItemFExpressListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ItemFExpressListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.hihonor.express.presentation.ui.view.TouchDelegateButton) bindings[5]
        , (com.hihonor.uikit.phone.hwbutton.widget.HwButton) bindings[13]
        , (com.hihonor.express.presentation.ui.view.exposure.ExposureLinearLayout) bindings[0]
        , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[10]
        , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[9]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
        , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[7]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[11]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[12]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[4]
        );
    // Clears the binding tags the layout used to locate these views during mapping.
    this.btnFcBoxMember.setTag(null);
    this.expressListExposure.setTag(null);
    this.ivExpressTitle.setTag(null);
    this.mboundView1 = (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView6 = (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[6];
    this.mboundView6.setTag(null);
    this.rvExpressTime.setTag(null);
    this.tvExpressListCode.setTag(null);
    setRootTag(root);
    // listeners
    mCallback11 = new ClickCallback(this, 1);
    mCallback12 = new ClickCallback(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bits: 0x1 item model, 0x2 view model, 0x4 full refresh. 0x8/0x10 and 0x20/0x40 record
        // the false/true branches of needShowState and hasExpressTime during a pass.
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
    // An unknown id returns false so the caller knows this layout has no such variable; a value of
    // the wrong type fails at the cast.
    if (BindingVariableIds.itemModel == variableId) {
      setItemModel((ExpressListModel) variable);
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
  public void setItemModel(@Nullable ExpressListModel ItemModel) {
    // Moves observation slot 0 from the old model to the new one, so a later whole-object change
    // on the model reaches onFieldChange.
    updateRegistration(0, ItemModel);
    this.mItemModel = ItemModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingVariableIds.itemModel);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable ExpressListViewModel ViewModel) {
    // Not registered for observation; only click handling reads it.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingVariableIds.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItemModel((ExpressListModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemModel(ExpressListModel ItemModel, int fieldId) {
    // Only a whole-object notification marks the item model dirty; a single-property change
    // returns false and triggers no rebind.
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
    // Copying and clearing under the lock means bits a setter sets during this pass survive for
    // the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ExpressListModel itemModel = mItemModel;
    java.lang.String expressDesc = null;
    boolean itemModelHasExpressTime = false;
    java.lang.String itemModelExpressTime = null;
    java.lang.String itemModelExpressTitle = null;
    boolean itemModelNeedShowState = false;
    java.lang.String itemModelMajorExpressState = null;
    int rvExpressTimeVISIBLEMboundView1VISIBLE = 0;
    int mboundView1VISIBLEItemModelNeedShowState = 0;

    // Mask 0x5 covers an item model change or a full refresh. With a null model every value keeps
    // its default: the texts become null, the time view INVISIBLE and the state view GONE.
    if ((dirtyFlags & 0x5L) != 0) {



        if (itemModel != null) {
          // read itemModel.expressDesc
          expressDesc = itemModel.getExpressDesc();
          // read itemModel.hasExpressTime
          itemModelHasExpressTime = itemModel.hasExpressTime();
          // read itemModel.expressTime
          itemModelExpressTime = itemModel.getExpressTime();
          // read itemModel.expressTitle
          itemModelExpressTitle = itemModel.getExpressTitle();
          // read itemModel.needShowState
          itemModelNeedShowState = itemModel.getNeedShowState();
          // read itemModel.majorExpressState
          itemModelMajorExpressState = itemModel.getMajorExpressState();
        }
      if((dirtyFlags & 0x5L) != 0) {
        if(itemModelHasExpressTime) {
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x20L;
        }
      }
      if((dirtyFlags & 0x5L) != 0) {
        if(itemModelNeedShowState) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }
        // read itemModel.hasExpressTime ? View.VISIBLE : View.INVISIBLE
        rvExpressTimeVISIBLEMboundView1VISIBLE = ((itemModelHasExpressTime) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        // read itemModel.needShowState ? View.VISIBLE : View.GONE
        mboundView1VISIBLEItemModelNeedShowState = ((itemModelNeedShowState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Listeners are attached only on a full refresh, that is, the pass after invalidateAll, not on
    // each model change.
    if ((dirtyFlags & 0x4L) != 0) {

      this.btnFcBoxMember.setOnClickListener(mCallback12);
      this.tvExpressListCode.setOnClickListener(mCallback11);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ivExpressTitle, itemModelExpressTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemModelMajorExpressState);
      this.mboundView1.setVisibility(mboundView1VISIBLEItemModelNeedShowState);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, expressDesc);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rvExpressTime, itemModelExpressTime);
      this.rvExpressTime.setVisibility(rvExpressTimeVISIBLEMboundView1VISIBLE);
    }
  }
  /**
   * Fields are copied to locals once so a concurrent setter cannot swap them mid-handler. Source 1
   * comes from the list code view and calls startExpressPickupPage; source 2 comes from the member
   * button and calls startRightsLink. Both pass the current item model, which may be null.
   */
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // itemModel
    ExpressListModel itemModel = mItemModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    ExpressListViewModel viewModel = mViewModel;



    switch(sourceId) {
      case 2: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click that arrives before a view model is set is ignored.
        if (viewModelJavaLangObjectNull) {




          viewModel.startRightsLink(callbackArg_0, itemModel);
        }
        break;
      }
      case 1: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




          viewModel.startExpressPickupPage(callbackArg_0, itemModel);
        }
        break;
      }
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
