/*
 * Concrete binding for item_f_express_head that connects two clickable views to the list view
 * model. The constructor maps the layout into nine slots and passes six of them to the parent as
 * named views. It keeps the root and two unnamed views, creates one ClickCallback per clickable
 * view, and calls invalidateAll. The next executeBindings sees bit 4 and attaches the callbacks. A
 * click then reaches _internalCallbackOnClick with its callback's source id and goes to whichever
 * view model is set at that moment. The dirty bits are 1 for an item model change, 2 when a view
 * model is set, and 4 for full invalidation.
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

import unnamed.BindingVariableIds;
import unnamed.ClickCallback;

public class ItemFExpressHeadBindingImpl extends ItemFExpressHeadBinding implements ClickCallback.Listener {

    private long mDirtyFlags;

    /**
     * Source id 1, attached to mboundView1, leads to startPhoneManager.
     */
    @Nullable
    private final View.OnClickListener mCallback14;
    /**
     * Source id 2, attached to mboundView2, leads to startSendExpress.
     */
    @Nullable
    private final View.OnClickListener mCallback15;

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final View mboundView2;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots 3 through 8 of the binding array, and slots 0 to 2 hold the root
        // and the two clickable views. For example, R.id.id_express_left lands in slot 8, which
        // the private constructor passes on as idExpressLeft.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.id_express_middle, 3);
        sparseIntArray.put(R.id.id_express_right, 4);
        sparseIntArray.put(R.id.id_express_top, 5);
        sparseIntArray.put(R.id.tv_phone_tips, 6);
        sparseIntArray.put(R.id.rl_h_send, 7);
        sparseIntArray.put(R.id.id_express_left, 8);
    }

    public ItemFExpressHeadBindingImpl(@Nullable DataBindingComponent dataBindingComponent,
            @NonNull View view) {
        // Nine slots in all: the root, the two clickable views and the six views listed in
        // sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9,
                sIncludes, sViewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItemModel((ExpressOtherModel) object, fieldId);
    }

    private boolean onChangeItemModel(ExpressOtherModel expressOtherModel, int fieldId) {
        // Marks bit 1 only for a change reported as BindingVariableIds.all. Returning true tells
        // the caller the change was taken.
        if (fieldId != BindingVariableIds.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        boolean hasViewModel = false;
        // A null view model makes the click do nothing, and any source id other than 1 or 2 is
        // ignored.
        if (sourceId != 1) {
            if (sourceId == 2) {
                ExpressListViewModel expressListViewModel = this.mViewModel;
                if (expressListViewModel != null) {
                    hasViewModel = true;
                }
                if (hasViewModel) {
                    expressListViewModel.startSendExpress(view);
                }
            }
        } else {
            ExpressListViewModel expressListViewModel = this.mViewModel;
            if (expressListViewModel != null) {
                hasViewModel = true;
            }
            if (hasViewModel) {
                expressListViewModel.startPhoneManager(view);
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them under the lock, so a bit set while the
            // pass runs stays for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only a full invalidation re-attaches the listeners. Bits 1 and 2 need no work here,
        // because the callbacks read mViewModel only when clicked.
        if ((dirtyFlags & 4) != 0) {
            this.mboundView1.setOnClickListener(this.mCallback14);
            this.mboundView2.setOnClickListener(this.mCallback15);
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
        this.mItemModel = expressOtherModel;
    }

    @Override
    public void setViewModel(@Nullable ExpressListViewModel expressListViewModel) {
        this.mViewModel = expressListViewModel;
        // Sets bit 2 and notifies observers of the viewModel property before asking for a rebind.
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingVariableIds.viewModel);
        super.requestRebind();
    }

    private ItemFExpressHeadBindingImpl(DataBindingComponent dataBindingComponent, View view,
            Object[] bindings) {
        // The slot order differs from the parameter order: slot 8 becomes idExpressLeft, 3
        // idExpressMiddle, 4 idExpressRight, 5 idExpressTop, 7 rlHSend and 6 tvPhoneTips.
        super(dataBindingComponent, view, 1, (HwImageView) bindings[8], (View) bindings[3],
                (RelativeLayout) bindings[4], (HwImageView) bindings[5], (RelativeLayout) bindings[7],
                (HwTextView) bindings[6]);
        // -1 sets every bit, but invalidateAll below overwrites the value with 4.
        this.mDirtyFlags = -1;
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.mboundView0 = relativeLayout;
        relativeLayout.setTag(null);
        View boundView1 = (View) bindings[1];
        this.mboundView1 = boundView1;
        boundView1.setTag(null);
        View boundView2 = (View) bindings[2];
        this.mboundView2 = boundView2;
        boundView2.setTag(null);
        setRootTag(view);
        // The callbacks are created before invalidateAll, so the pass it schedules has both of
        // them to attach.
        this.mCallback14 = new ClickCallback(this, 1);
        this.mCallback15 = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown variable id returns false and leaves both fields as they were.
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
