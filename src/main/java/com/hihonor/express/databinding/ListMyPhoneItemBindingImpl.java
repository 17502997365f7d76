/*
 * Binds one phone-list row by writing the view model's masked form of the PhoneInfo phone number
 * into tvItemMyPhone. Each setter stores its variable, sets its bit in mDirtyFlags and asks for a
 * rebind. executeBindings later copies and clears those bits under the lock, and when any bit is
 * set it reads the number, passes it through hidePhone and writes the result. All view references
 * come from one mapBindings pass at construction, so the slot numbers in sViewsWithIds must match
 * the casts in the private constructor.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.express.R;
import com.hihonor.express.presentation.model.PhoneInfo;
import com.hihonor.express.presentation.viewmodel.MyPhoneViewModel;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import unnamed.BindingVariableIds;

public class ListMyPhoneItemBindingImpl extends ListMyPhoneItemBinding {

    /**
     * There are no included layouts, so mapBindings resolves only views inside this row.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array. Slots 0 and 1 are the root and the number
     * text, which have no entry in this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 marks the view model, 0x2 the phone info and 0x4 a full refresh. The constructor's
     * invalidateAll replaces the starting -1 with 0x4 before any binding runs.
     */
    private long mDirtyFlags = -1L;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_my_phone_item, 2);
        sViewsWithIds.put(R.id.iv_my_phone_delete, 3);
        sViewsWithIds.put(R.id.tv_add_my_phone, 4);
        sViewsWithIds.put(R.id.iv_sim1_logo, 5);
        sViewsWithIds.put(R.id.iv_sim2_logo, 6);
    }

    public ListMyPhoneItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        // 7 is the size of the bindings array: the root, the number text and the five id-mapped
        // views at slots 2 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ListMyPhoneItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields, which is why onFieldChange has nothing to track.
        super(bindingComponent, root, 0
                , (HwImageView) bindings[3], (HwImageView) bindings[5]
                , (HwImageView) bindings[6], (HnListCardLayout) bindings[2]
                , (LinearLayout) bindings[0], (HwTextView) bindings[4]
                , (HwTextView) bindings[1]
        );
        // initialize components
        this.rlMyPhoneItemRoot.setTag(null);
        // Clearing the tags leaves these views without the markers used to find them during
        // mapping.
        this.tvItemMyPhone.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes the text even if no variable
        // is ever set, in which case the text is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough because 0x4 already makes every binding
            // expression re-run.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between a setter or invalidateAll and the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Sends a generic variable id to its typed setter. A wrong type for a known id fails at
        // the cast, and an unknown id returns false without side effects.
        if (BindingVariableIds.myPhoneViewModel == variableId) {
            setMyPhoneViewModel((MyPhoneViewModel) variable);
        } else if (BindingVariableIds.phoneInfo == variableId) {
            setPhoneInfo((PhoneInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMyPhoneViewModel(@Nullable MyPhoneViewModel MyPhoneViewModel) {
        this.mMyPhoneViewModel = MyPhoneViewModel;
        synchronized (this) {
            // Set under the same lock that executeBindings uses to read and clear, so a change
            // made during a binding pass is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariableIds.myPhoneViewModel);
        // Schedules executeBindings instead of running it now, so several setters in a row lead to
        // one pass.
        super.requestRebind();
    }

    @Override
    public void setPhoneInfo(@Nullable PhoneInfo PhoneInfo) {
        this.mPhoneInfo = PhoneInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariableIds.phoneInfo);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change ever triggers a rebind here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and resetting in one locked step means a setter that races with this pass
            // re-marks its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        MyPhoneViewModel myPhoneViewModel = mMyPhoneViewModel;
        PhoneInfo phoneInfo = mPhoneInfo;

        String phoneInfoPhoneNumber = null;
        String hiddenPhoneNumber = null;
        // 0x7 covers both variables and the full-refresh bit. For example, after invalidateAll
        // (0x4) plus setPhoneInfo (0x2) the flags are 0x6, and the text is recomputed.
        if ((dirtyFlags & 0x7L) != 0) {

            // read phoneInfo.phoneNumber if phoneInfo is set
            if (phoneInfo != null) {
                phoneInfoPhoneNumber = phoneInfo.getPhoneNumber();
            }
            // mask the number through the view model if it is set
            if (myPhoneViewModel != null) {
                // hidePhone receives null when phoneInfo is unset. When the view model is unset,
                // the text stays null.
                hiddenPhoneNumber = myPhoneViewModel.hidePhone(phoneInfoPhoneNumber);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null result is written too, which clears any earlier number from the row.
            TextViewBindingAdapter.setText(this.tvItemMyPhone, hiddenPhoneNumber);
        }
    }
}
