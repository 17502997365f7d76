/*
 * Fills in the unbind-phone binding. The constructor locates the views by slot. setUnbindViewModel
 * and invalidateAll record dirty bits and request a rebind. executeBindings clears those bits and
 * shows the model's masked phone number in tvUnbindPhone. Bit 0x1 marks a model change and 0x2 a
 * full refresh. The text is the only value this binding writes, and it attaches no click
 * listeners.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.express.R;
import com.hihonor.express.presentation.viewmodel.UnbindPhoneViewModel;
import com.hihonor.express.ui.ExpressContainer;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import unnamed.BindingVariableIds;

public class ActivityUnbindPhoneBindingImpl extends ActivityUnbindPhoneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 2 to 8 are views found by id. Slot 1 is the tagged phone text and slot 0 is the root
     * LinearLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so a pending binding is reported until the constructor's
     * invalidateAll sets the mask to 0x2.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_unbind_toolbar, 2);
        sViewsWithIds.put(R.id.express_send_scroll, 3);
        sViewsWithIds.put(R.id.unbind_root, 4);
        sViewsWithIds.put(R.id.rl_unbind_phone, 5);
        sViewsWithIds.put(R.id.iv_unbind_image, 6);
        sViewsWithIds.put(R.id.tv_unbind_context, 7);
        sViewsWithIds.put(R.id.btn_unbind, 8);
    }

    public ActivityUnbindPhoneBindingImpl(@Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // Nine slots, indices 0 to 8.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityUnbindPhoneBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (ExpressContainer) bindings[2],
                (HwButton) bindings[8],
                (HwScrollView) bindings[3],
                (HwImageView) bindings[6],
                (RelativeLayout) bindings[5],
                (HwTextView) bindings[7],
                (HwTextView) bindings[1],
                (RelativeLayout) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags mapBindings used to find the root and the phone text.
        this.mboundView0.setTag((String) null);
        this.tvUnbindPhone.setTag((String) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setUnbindViewModel(@Nullable UnbindPhoneViewModel unbindViewModel) {
        this.mUnbindViewModel = unbindViewModel;
        synchronized (this) {
            // Sets only bit 0x1. executeBindings still runs its single step, since that step tests
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariableIds.unbindViewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step keeps a later setter's bit for the next pass
        // instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UnbindPhoneViewModel unbindViewModel = mUnbindViewModel;
        // Example: right after construction with no model, the mask is 0x2 and the value here is
        // null, so the text becomes null. After setUnbindViewModel, mask 0x1 passes the 0x3 test
        // and getPhoneNumber feeds hidePhone.
        String unbindViewModelGetPhoneNumberViewCar
                = (((dirtyFlags & 0x3L) != 0) && unbindViewModel != null) ? unbindViewModel
                .getPhoneNumber() : null;

        String unbindViewModelHidePhoneGetPhoneNumberViewViewCar = null;
        if ((dirtyFlags & 0x3L) != 0) {
            unbindViewModelHidePhoneGetPhoneNumberViewViewCar
                    = (unbindViewModel != null) ? unbindViewModel
                    .hidePhone(unbindViewModelGetPhoneNumberViewCar) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvUnbindPhone,
                    unbindViewModelHidePhoneGetPhoneNumberViewViewCar);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1. 0x2 still passes the 0x3 test, so no step is skipped.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell this layout has no such variable.
        if (BindingVariableIds.unbindViewModel == variableId) {
            setUnbindViewModel(
                    (UnbindPhoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }
}
