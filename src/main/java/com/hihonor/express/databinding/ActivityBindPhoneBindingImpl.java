/*
 * Implements the bind-phone binding by placing the layout's views in a sixteen-slot array and
 * forwarding clicks on the two verification buttons to the current BindPhoneViewModel. Only a full
 * invalidation (flag 0x2) makes executeBindings attach the click listeners. Setting the view model
 * only marks flag 0x1, which executeBindings never reads, because each click reads mBindViewModel
 * at the moment it fires. Dirty flags are swapped out under the instance lock. The local field
 * count is 0 and onFieldChange returns false, so no observed field ever triggers a rebind.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;

import unnamed.BindingVariableIds;
import unnamed.ClickCallback;

public class ActivityBindPhoneBindingImpl extends ActivityBindPhoneBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps id-bearing views to their slots in the bindings array. Slots 0 to 2 are not listed:
        // they hold the root LinearLayout and the two verification buttons, whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_bind_toolbar, 3);
        sViewsWithIds.put(R.id.express_send_scroll, 4);
        sViewsWithIds.put(R.id.express_rl_phone_title, 5);
        sViewsWithIds.put(R.id.tv_quick_bind_context, 6);
        sViewsWithIds.put(R.id.express_card_list, 7);
        sViewsWithIds.put(R.id.tl_phone_num, 8);
        sViewsWithIds.put(R.id.ed_bind_phone, 9);
        sViewsWithIds.put(R.id.iv_quick_bind_list, 10);
        sViewsWithIds.put(R.id.btn_quick_bind_list, 11);
        sViewsWithIds.put(R.id.tl_verification, 12);
        sViewsWithIds.put(R.id.ed_verification, 13);
        sViewsWithIds.put(R.id.btn_get_verification, 14);
        sViewsWithIds.put(R.id.express_fl_phone, 15);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback21;
    @Nullable
    private final View.OnClickListener mCallback20;

    public ActivityBindPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots cover indices 0 to 15, the highest index used in the map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityBindPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable objects are registered, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.hihonor.express.ui.ExpressContainer) bindings[3]
            , (com.hihonor.uikit.hwbutton.widget.HwButton) bindings[14]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[11]
            , (com.hihonor.uikit.hwbutton.widget.HwButton) bindings[1]
            , (com.hihonor.uikit.hwbutton.widget.HwButton) bindings[2]
            , (com.hihonor.uikit.phone.hwedittext.widget.HwEditText) bindings[9]
            , (com.hihonor.uikit.phone.hwedittext.widget.HwEditText) bindings[13]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[15]
            , (com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout) bindings[5]
            , (com.hihonor.uikit.hwscrollview.widget.HwScrollView) bindings[4]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[10]
            , (com.hihonor.uikit.phone.hwedittext.widget.HwErrorTipTextLayout) bindings[8]
            , (com.hihonor.uikit.phone.hwedittext.widget.HwErrorTipTextLayout) bindings[12]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[6]
            );
        this.btnVerificationBindPhone.setTag(null);
        this.btnVerificationError.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The ids 2 and 1 match the cases in _internalCallbackOnClick. mCallback20 (id 1) is later
        // set on btnVerificationBindPhone, and mCallback21 (id 2) on btnVerificationError.
        mCallback21 = new ClickCallback(this, 2);
        mCallback20 = new ClickCallback(this, 1);
        // Sets flag 0x2 so the first executeBindings pass attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. A pending 0x1 bit needs no handling of its own, since
                // executeBindings only acts on 0x2.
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
        // Returns true only for the bindViewModel id. Any other id leaves state unchanged and
        // returns false, which tells the caller this layout has no such variable.
        boolean variableSet = true;
        if (BindingVariableIds.bindViewModel == variableId) {
            setBindViewModel((com.hihonor.express.presentation.viewmodel.BindPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBindViewModel(@Nullable com.hihonor.express.presentation.viewmodel.BindPhoneViewModel BindViewModel) {
        // Stores the model first, then raises flag 0x1, notifies bindViewModel observers and
        // schedules a rebind. That rebind does no view work for this flag.
        this.mBindViewModel = BindViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariableIds.bindViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside one lock means a setter running during this pass
            // leaves its bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Example: after construction the flags are 0x2, so the listeners are attached. A later
        // setBindViewModel leaves 0x1, and 0x1 & 0x2 is 0, so nothing is reattached.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnVerificationBindPhone.setOnClickListener(mCallback20);
            this.btnVerificationError.setOnClickListener(mCallback21);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // bindViewModel != null
        boolean bindViewModelJavaLangObjectNull = false;
        // bindViewModel
        com.hihonor.express.presentation.viewmodel.BindPhoneViewModel bindViewModel = mBindViewModel;



        // sourceId 1 calls bindPhone and sourceId 2 calls toastVerificationError, each with the
        // clicked view. While no view model is set, either click is ignored.
        switch(sourceId) {
            case 1: {
                // bindViewModel != null
                boolean bindViewModelJavaLangObjectNull1 = false;


                bindViewModelJavaLangObjectNull1 = (bindViewModel) != (null);
                if (bindViewModelJavaLangObjectNull1) {


                    bindViewModel.bindPhone(callbackArg_0);
                }
                break;
            }
            case 2: {
                bindViewModelJavaLangObjectNull = (bindViewModel) != (null);
                if (bindViewModelJavaLangObjectNull) {


                    bindViewModel.toastVerificationError(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces that with 0x2 before
     * executeBindings can read it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bindViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
