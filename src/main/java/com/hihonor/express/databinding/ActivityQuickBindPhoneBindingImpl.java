/*
 * Connects the quick-bind-phone layout's views to a QuickBindPhoneViewModel. setQuickBindViewModel
 * and invalidateAll set bits in a shared dirty mask and request a rebind. executeBindings later
 * reads and clears that mask, writes the model's masked phone number into tvQuickBindPhone, and
 * attaches the two click listeners only on a full refresh. Each listener carries a source id, and
 * _internalCallbackOnClick uses that id to pick quickBind or jumpToBindOther on whatever model is
 * set when the click happens.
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
import com.hihonor.express.presentation.viewmodel.QuickBindPhoneViewModel;
import com.hihonor.express.ui.ExpressContainer;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.intelligent.NoticeView;

import unnamed.ClickCallback;
import unnamed.BindingVariableIds;

/**
 * Binds the quick-bind-phone layout to a QuickBindPhoneViewModel and sends the two button clicks
 * back into it through ClickCallback.
 */
public class ActivityQuickBindPhoneBindingImpl extends ActivityQuickBindPhoneBinding implements
        ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout ids of views without expressions to slots 4 to 10 of the bindings array.
     * Slots 1 to 3 hold the tagged views that get text or listeners, and slot 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Listener for the quick-bind button, created once with source id 1 and reused on every full
     * rebind.
     */
    @Nullable
    private final View.OnClickListener callback16;
    /**
     * Listener for the bind-other text, created once with source id 2.
     */
    @Nullable
    private final View.OnClickListener callback17;
    /**
     * Bit 0x1 means the model changed and 0x2 means a full refresh. Starting at -1, with every bit
     * set, keeps hasPendingBindings true until the constructor's invalidateAll narrows the mask to
     * 0x2.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_quick_bind_toolbar, 4);
        sViewsWithIds.put(R.id.express_send_scroll, 5);
        sViewsWithIds.put(R.id.rl_quick_bind, 6);
        sViewsWithIds.put(R.id.ll_quick_bind_view, 7);
        sViewsWithIds.put(R.id.iv_quick_bind_image, 8);
        sViewsWithIds.put(R.id.tv_quick_bind_context, 9);
        sViewsWithIds.put(R.id.nv_quick_bind, 10);
    }

    public ActivityQuickBindPhoneBindingImpl(@Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // 11 is the slot count, one more than the highest index used (10).
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityQuickBindPhoneBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (ExpressContainer) bindings[4],
                (HwButton) bindings[2],
                (HwScrollView) bindings[5],
                (HwImageView) bindings[8],
                (HwColumnLinearLayout) bindings[7],
                (NoticeView) bindings[10],
                (RelativeLayout) bindings[6],
                (HwTextView) bindings[3],
                (HwTextView) bindings[9],
                (HwTextView) bindings[1]);
        // Clears the layout tags that mapBindings used to locate these views.
        this.btnQuickBindPhone.setTag((String) null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((String) null);
        this.tvBindOtherPhone.setTag((String) null);
        this.tvQuickBindPhone.setTag((String) null);
        setRootTag(root);
        // The listeners must exist before invalidateAll so the first executeBindings has them to
        // attach.
        this.callback16 = new ClickCallback(this, 1);
        this.callback17 = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void setQuickBindViewModel(@Nullable QuickBindPhoneViewModel QuickBindViewModel) {
        this.mQuickBindViewModel = QuickBindViewModel;
        synchronized (this) {
            // Sets only bit 0x1, so the next pass refreshes the phone text but does not reattach
            // the click listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariableIds.quickBindViewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask in one locked step means a setter that runs afterwards
        // sets its bit again and requests another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuickBindPhoneViewModel quickBindViewModel = mQuickBindViewModel;
        // Mask 0x3 covers both a model change and a full refresh. With a null model the text ends
        // up null.
        String quickBindViewModelGetPhoneNumberViewCar
                = (((dirtyFlags & 0x3L) != 0) && quickBindViewModel != null) ? quickBindViewModel
                .getPhoneNumber() : null;

        String quickBindViewModelHidePhoneGetPhoneNumberViewViewCar = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setQuickBindViewModel the mask is 0x1, and 0x1 & 0x3 is nonzero. So
            // the result of getPhoneNumber goes through hidePhone and into tvQuickBindPhone.
            quickBindViewModelHidePhoneGetPhoneNumberViewViewCar
                    = (quickBindViewModel != null) ? quickBindViewModel
                    .hidePhone(quickBindViewModelGetPhoneNumberViewCar) : null;
        }
        // The listeners read no model value, so they are set only on a full refresh. With mask 0x1
        // from a setter, 0x1 & 0x2 is 0 and they are skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnQuickBindPhone.setOnClickListener(callback16);
            this.tvBindOtherPhone.setOnClickListener(callback17);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvQuickBindPhone,
                    quickBindViewModelHidePhoneGetPhoneNumberViewViewCar);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any pending 0x1. 0x2 alone still selects every
            // step in executeBindings.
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
        // Any other id returns false, telling the caller this layout has no such variable. A value
        // of the wrong type fails the cast.
        if (BindingVariableIds.quickBindViewModel == variableId) {
            setQuickBindViewModel(
                    (QuickBindPhoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (super received a local field count of 0), so no
        // field change triggers a rebind.
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId,
            View callbackArg_0) {
        boolean quickBindViewModelJavaLangObjectNull = false;
        // The model is read at click time, so a click before any model is set, or after it is set
        // to null, does nothing.
        QuickBindPhoneViewModel quickBindViewModel = mQuickBindViewModel;

        // The source ids match those given to the two ClickCallback instances. Any other id falls
        // through with no effect.
        switch (sourceId) {
            case 1: {
                quickBindViewModelJavaLangObjectNull = (quickBindViewModel) != (null);
                if (quickBindViewModelJavaLangObjectNull) {
                    quickBindViewModel.quickBind(callbackArg_0);
                }
                break;
            }
            case 2: {
                quickBindViewModelJavaLangObjectNull = (quickBindViewModel) != (null);
                if (quickBindViewModelJavaLangObjectNull) {
                    quickBindViewModel.jumpToBindOther(callbackArg_0);
                }
                break;
            }
        }
    }
}
