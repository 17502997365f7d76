/*
 * Concrete binding for item_f_express_detail that renders an ExpressDetailModel into the row and
 * routes clicks on the content text to the view model. setItemModel registers the model at
 * observable slot 0. Like setViewModel, it then sets a dirty bit, notifies observers and requests
 * a rebind, and changes from the model come back through onFieldChange. executeBindings snapshots
 * and clears the mask and, when the item bit or the full-refresh bit is set, reads the time,
 * highlighted description and first/last flags once and writes them to the views. The click
 * listener is attached only on a full refresh, and its ClickCallback calls back into
 * _internalCallbackOnClick with source id 1.
 */
package com.hihonor.express.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.express.R;

import unnamed.ClickCallback;
import unnamed.BindingVariableIds;

public class ItemFExpressDetailBindingImpl extends ItemFExpressDetailBinding implements ClickCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes; views found only by id go to slots 6, 7 and 8, while slots 0 to 5 hold the
        // root and the views written by binding expressions.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_my_phone_item, 6);
        sViewsWithIds.put(R.id.ll_express_top, 7);
        sViewsWithIds.put(R.id.iv_express_point, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final com.hihonor.uikit.phone.hwtextview.widget.HwTextView mboundView3;
    @NonNull
    private final android.view.View mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public ItemFExpressDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a nine-element array, which the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemFExpressDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[6]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        // Views with bindings but no public field are kept privately: slot 1 gets the drawable-end
        // setting, slot 3 the time text and slot 5 the last-line visibility.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.tvExpressContent.setTag(null);
        this.vExpressLine.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new ClickCallback(this, 1);
        // A full refresh is pending, so the first pass binds every view and the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 replaces any other bits; on its own it passes both the 0x5 and the 0x4
                // tests in executeBindings.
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
        // Only the itemModel and viewModel ids are accepted; any other id returns false.
        if (BindingVariableIds.itemModel == variableId) {
            setItemModel((com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel) variable);
        }
        else if (BindingVariableIds.viewModel == variableId) {
            setViewModel((com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemModel(@Nullable com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel ItemModel) {
        // Registers the model at slot 0 so that its change notifications reach onFieldChange; a
        // new model takes over that slot.
        updateRegistration(0, ItemModel);
        this.mItemModel = ItemModel;
        synchronized(this) {
            // Bit 0x1 makes the next pass reread every item field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariableIds.itemModel);
        super.requestRebind();
    }

    public void setViewModel(@Nullable com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel ViewModel) {
        // The view model is not registered and is read only at click time, so its bit 0x2 triggers
        // no view update in executeBindings.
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
                return onChangeItemModel((com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModel(com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel ItemModel, int fieldId) {
        // Only the catch-all field id marks the item dirty; a narrower property change returns
        // false and causes no rebind.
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
            // The mask is snapshotted and cleared under the lock, so changes during this pass set
            // fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel itemModel = mItemModel;
        java.lang.String itemModelExpressTime = null;
        boolean itemModelFirstLine = false;
        android.text.SpannableString itemModelHighlightDesc = null;
        boolean itemModelLastLine = false;
        int itemModelLastLineViewGONEViewVISIBLE = 0;
        int itemModelFirstLineViewGONEViewVISIBLE = 0;

        // 0x5 is the item bit 0x1 plus the full-refresh bit 0x4; a view-model change alone (0x2)
        // skips every text and visibility update.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null model the defaults stay: null texts and both flags false, so the
                // slot-5 view and vExpressLine both become VISIBLE.
                if (itemModel != null) {
                    // read itemModel.expressTime
                    itemModelExpressTime = itemModel.getExpressTime();
                    // read itemModel.highlightDesc
                    itemModelHighlightDesc = itemModel.getHighlightDesc();
                    // read itemModel.firstLine
                    itemModelFirstLine = itemModel.isFirstLine();
                    // read itemModel.lastLine
                    itemModelLastLine = itemModel.isLastLine();
                }
            // Records the lastLine branch in bits 0x40 and 0x20; no later test in this method
            // reads those bits.
            if((dirtyFlags & 0x5L) != 0) {
                if(itemModelLastLine) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // Same for firstLine in bits 0x10 and 0x8, which are also never tested afterwards.
            if((dirtyFlags & 0x5L) != 0) {
                if(itemModelFirstLine) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read itemModel.lastLine ? View.GONE : View.VISIBLE
                itemModelLastLineViewGONEViewVISIBLE = ((itemModelLastLine) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read itemModel.firstLine ? View.GONE : View.VISIBLE
                itemModelFirstLineViewGONEViewVISIBLE = ((itemModelFirstLine) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: firstLine true and lastLine false give vExpressLine GONE, the slot-5 view
        // VISIBLE and setTextDrawableEnd(mboundView1, true).
        if ((dirtyFlags & 0x5L) != 0) {

            com.hihonor.express.presentation.utils.BindingAdapterFunctionKt.setTextDrawableEnd(this.mboundView1, itemModelFirstLine);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemModelExpressTime);
            this.mboundView5.setVisibility(itemModelLastLineViewGONEViewVISIBLE);
            // The SpannableString is passed as the CharSequence to display, so its highlight spans
            // are kept.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExpressContent, itemModelHighlightDesc);
            this.vExpressLine.setVisibility(itemModelFirstLineViewGONEViewVISIBLE);
        }
        // The listener is attached only on a full refresh (construction or invalidateAll); later
        // item changes keep the same listener.
        if ((dirtyFlags & 0x4L) != 0) {

            this.tvExpressContent.setOnClickListener(mCallback13);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel viewModel = mViewModel;
        // itemModel
        com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel itemModel = mItemModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Without a view model the click is dropped; the item model is passed on even when it is
        // null.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Receives the clicked view and the item model held at click time, which may be newer
            // than the last bound values.
            viewModel.startCallPhonePage(callbackArg_0, itemModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemModel
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): itemModel.firstLine is false
        flag 4 (0x10L): itemModel.firstLine is true
        flag 5 (0x20L): itemModel.lastLine is false
        flag 6 (0x40L): itemModel.lastLine is true
    flag mapping end*/
}
