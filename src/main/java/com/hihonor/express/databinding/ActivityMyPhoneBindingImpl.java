/*
 * Implements the my-phone screen binding: it maps the inflated views into the base fields, pushes
 * the view model's title text and the action bar callback into the views, and forwards one card
 * click to the view model. State lives in the bit set mDirtyFlags. Setters, LiveData change
 * notices and invalidateAll mark bits under the object's lock, and requestRebind schedules a pass.
 * executeBindings then takes and clears the bits and updates only the views whose bits are set.
 * The included action bar binding is driven in step: it gets the same lifecycle owner and
 * invalidation, and a trailing executeBindingsOn.
 */
package com.hihonor.express.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hihonor.express.R;

import unnamed.BindingVariableIds;
import unnamed.ClickCallback;

public class ActivityMyPhoneBindingImpl extends ActivityMyPhoneBinding implements ClickCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @NonNull
    private final com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout mboundView3;

    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * Bits are 0x1 for a title LiveData change, 0x2 for an action bar binding change, 0x4 when the
     * view model is set, 0x8 when the bar is set and 0x10 for a full refresh. The field starts
     * with every bit set, but the constructor's invalidateAll replaces that with 0x10.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        // The view in slot 1 contains the included action bar layout, whose binding goes into slot
        // 4.
        sIncludes.setIncludes(1,
                new String[]{"view_custom_express_action_bar"},
                new int[]{4},
                new int[]{R.layout.view_custom_express_action_bar});
        // Maps view ids to slots 5 to 24. Slots 0 to 3 have no id entry and are found through
        // their binding tags, which the constructor clears afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.phone_base_blur, 5);
        sViewsWithIds.put(R.id.refresh_layout, 6);
        sViewsWithIds.put(R.id.ll_my_phone_title_context, 7);
        sViewsWithIds.put(R.id.tv_my_phone_title_context, 8);
        sViewsWithIds.put(R.id.express_column_remind, 9);
        sViewsWithIds.put(R.id.rv_express_remind, 10);
        sViewsWithIds.put(R.id.tv_remind, 11);
        sViewsWithIds.put(R.id.express_rv_phone_tips, 12);
        sViewsWithIds.put(R.id.express_notification_phone, 13);
        sViewsWithIds.put(R.id.express_iv_next_step, 14);
        sViewsWithIds.put(R.id.rv_my_phone_list, 15);
        sViewsWithIds.put(R.id.cl_my_phone_add_title, 16);
        sViewsWithIds.put(R.id.hwsubheader_title_right_add_phone, 17);
        sViewsWithIds.put(R.id.rv_add_phone_list, 18);
        sViewsWithIds.put(R.id.tv_add_phone, 19);
        sViewsWithIds.put(R.id.ll_express_source, 20);
        sViewsWithIds.put(R.id.express_source_title, 21);
        sViewsWithIds.put(R.id.express_source, 22);
        sViewsWithIds.put(R.id.nv_my_phone, 23);
        sViewsWithIds.put(R.id.phone_bottom_blur, 24);
    }

    public ActivityMyPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 25-slot array, laid out as sIncludes
        // and sViewsWithIds describe.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private ActivityMyPhoneBindingImpl(DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // The 2 counts the observed local fields: slot 0 is the view model's title LiveData and
        // slot 1 is the included action bar, matching the cases in onFieldChange. Each array index
        // must line up with the base constructor's parameter order.
        super(bindingComponent, root, 2 ,(android.widget.RelativeLayout) bindings[16] ,(com.hihonor.express.databinding.ViewCustomExpressActionBarBinding) bindings[4] ,(android.widget.LinearLayout) bindings[9] ,(com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[14] ,(android.widget.LinearLayout) bindings[1] ,(android.widget.ViewFlipper) bindings[13] ,(android.widget.RelativeLayout) bindings[12] ,(com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView) bindings[22] ,(com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[21] ,(com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[17] ,(com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[2] ,(com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout) bindings[20] ,(com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout) bindings[7] ,(com.hihonor.intelligent.NoticeView) bindings[23] ,(com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern) bindings[5] ,(com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer) bindings[24] ,(com.hihonor.uikit.hwscrollview.widget.HwScrollView) bindings[6] ,(com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView) bindings[18] ,(com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[10] ,(com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView) bindings[15] ,(com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[19] ,(com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[8] ,(com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[11] );
        // Registers the included binding so its changes reach onFieldChange with id 1.
        setContainedBinding(this.customActionBar);
        this.expressMyPhoneHead.setTag(null);
        this.hwsubheaderTitleRightMyPhone.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view so lookups from the view return it.
        setRootTag(root);
        // A single listener built with this binding and id 1; it serves the mboundView3 card for
        // the binding's whole lifetime.
        mCallback10 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops other pending bits. Nothing is lost,
                // because every mask tested in executeBindings includes 0x10.
                mDirtyFlags = 0x10L;
        }
        customActionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (customActionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for an id this layout does not declare. A value of the wrong type for a
        // known id fails the cast with a ClassCastException.
        if (BindingVariableIds.myPhoneViewModel == variableId) {
            setMyPhoneViewModel((com.hihonor.express.presentation.viewmodel.MyPhoneViewModel) variable);
        }
        else if (BindingVariableIds.bar == variableId) {
            setBar((com.hihonor.express.interfaces.IActionBarCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMyPhoneViewModel(@Nullable com.hihonor.express.presentation.viewmodel.MyPhoneViewModel myPhoneViewModel) {
        // The field is written before the bit is set, so the scheduled pass reads the new value.
        // Bit 0x4 drives the title refresh.
        this.mMyPhoneViewModel = myPhoneViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariableIds.myPhoneViewModel);
        super.requestRebind();
    }

    @Override
    public void setBar(@Nullable com.hihonor.express.interfaces.IActionBarCallback bar) {
        this.mBar = bar;
        synchronized(this) {
            // Bit 0x8 feeds only mask 0x18, so a new bar is pushed to the action bar binding
            // without touching the title text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariableIds.bar);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes its LiveData with the same owner as this
        // binding.
        customActionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMyPhoneViewModelPhoneListTitleString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeCustomActionBar((com.hihonor.express.databinding.ViewCustomExpressActionBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMyPhoneViewModelPhoneListTitleString(androidx.lifecycle.MutableLiveData<java.lang.String> MyPhoneViewModelPhoneListTitleString, int fieldId) {
        // Only whole-object notices (_all) mark the title dirty. Returning true asks the base
        // class to schedule a rebind.
        if (fieldId == BindingVariableIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCustomActionBar(com.hihonor.express.databinding.ViewCustomExpressActionBarBinding CustomActionBar, int fieldId) {
        if (fieldId == BindingVariableIds._all) {
            synchronized(this) {
                    // With only 0x2 set, a pass updates no local view and just runs
                    // executeBindingsOn(customActionBar).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives while views
            // update sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String myPhoneViewModelPhoneListTitleStringGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> myPhoneViewModelPhoneListTitleString = null;
        com.hihonor.express.presentation.viewmodel.MyPhoneViewModel myPhoneViewModel = mMyPhoneViewModel;
        com.hihonor.express.interfaces.IActionBarCallback bar = mBar;

        // Mask 0x15 covers the LiveData (0x1), the view model (0x4) and a full refresh (0x10). For
        // example, after setMyPhoneViewModel the flags are 0x4: 0x4 & 0x15 is nonzero, so the text
        // refreshes, while 0x4 & 0x18 and 0x4 & 0x10 are both 0, so the bar and the listener are
        // left alone.
        if ((dirtyFlags & 0x15L) != 0) {



                if (myPhoneViewModel != null) {
                    // read myPhoneViewModel.phoneListTitleString
                    myPhoneViewModelPhoneListTitleString = myPhoneViewModel.getPhoneListTitleString();
                }
                // Runs even for a null view model, so slot 0 follows the current LiveData, or
                // none, and a replaced view model's LiveData no longer triggers rebinds.
                updateLiveDataRegistration(0, myPhoneViewModelPhoneListTitleString);


                // With no view model or no LiveData, the value stays null and the title text is
                // set to null.
                if (myPhoneViewModelPhoneListTitleString != null) {
                    // read myPhoneViewModel.phoneListTitleString.getValue()
                    myPhoneViewModelPhoneListTitleStringGetValue = myPhoneViewModelPhoneListTitleString.getValue();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

                this.customActionBar.setBar(bar);
        }
        if ((dirtyFlags & 0x10L) != 0) {

                // Set only on a full refresh, because mCallback10 never changes after
                // construction.
                this.mboundView3.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hwsubheaderTitleRightMyPhone, myPhoneViewModelPhoneListTitleStringGetValue);
        }
        // Runs last so the included binding applies the bar passed to it in this same pass.
        executeBindingsOn(customActionBar);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // myPhoneViewModel != null
        boolean myPhoneViewModelJavaLangObjectNull = false;
        // myPhoneViewModel
        com.hihonor.express.presentation.viewmodel.MyPhoneViewModel myPhoneViewModel = mMyPhoneViewModel;



        // The field is read once into a local, so a concurrent setMyPhoneViewModel(null) cannot
        // land between the check and the call. sourceId is not consulted, and a click with no view
        // model does nothing.
        myPhoneViewModelJavaLangObjectNull = (myPhoneViewModel) != (null);
        if (myPhoneViewModelJavaLangObjectNull) {




            myPhoneViewModel.jumpToBindNoPhoneNumber(callbackArg_0);
        }
    }
}
