/*
 * Binds the express search screen's views to an ExpressSearchViewModel and a click listener.
 * Setters and observable-field callbacks set bits in mDirtyFlags under the instance lock and ask
 * for a rebind. executeBindings then takes and clears those bits, reads the view model's
 * isShowEmpty and isShowHistory fields, and switches paired containers between VISIBLE and GONE.
 * Two ClickCallback stubs are created once in the constructor and attached on the invalidate-all
 * pass. They route clicks on the arrow-down and delete icons into _internalCallbackOnClick, which
 * forwards them to whatever listener is current at click time.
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

public class ActivityFExpressSearchBindingImpl extends ActivityFExpressSearchBinding implements ClickCallback.Listener {

    /**
     * No layouts are included inside this screen, so mapBindings gets null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that carry no binding expression;
     * slots 7 to 15 are filled this way and slots 0 to 6 by the views that do bind, giving the 16
     * slots passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.express_search_base_blur, 7);
        sViewsWithIds.put(R.id.express_search_head, 8);
        sViewsWithIds.put(R.id.express_search_toolbar, 9);
        sViewsWithIds.put(R.id.search_history_title_Rl, 10);
        sViewsWithIds.put(R.id.search_history_title, 11);
        sViewsWithIds.put(R.id.recommend_list, 12);
        sViewsWithIds.put(R.id.rv_express_list, 13);
        sViewsWithIds.put(R.id.tv_search_tips, 14);
        sViewsWithIds.put(R.id.express_search_bottom_blur, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The root and the containers in slots 4 to 6 are kept here because they are bound but have no
     * field in the base class; slot 4 follows isShowHistory, and slots 5 and 6 follow isShowEmpty.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    @NonNull
    private final com.hihonor.express.presentation.ui.view.CColumnExRelativeLayout mboundView5;
    @NonNull
    private final com.hihonor.express.presentation.ui.view.CColumnLinearLayout mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * mCallback7 carries source id 1 and goes on searchDeleteIcon; mCallback8 carries source id 2
     * and goes on searchArrowDownIcon.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    /**
     * mapBindings walks the inflated tree once and fills a 16-slot array, which the private
     * constructor then unpacks by index.
     */
    public ActivityFExpressSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityFExpressSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields, matching ids 0 (isShowEmpty) and 1
        // (isShowHistory) in onFieldChange; the remaining arguments pass id-mapped and bound views
        // to the base class in its parameter order.
        super(bindingComponent, root, 2
            , (com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern) bindings[7]
            , (com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer) bindings[15]
            , (android.widget.LinearLayout) bindings[8]
            , (com.hihonor.express.ui.ExpressContainer) bindings[9]
            , (com.hihonor.express.presentation.ui.view.AutoNextLineLinearLayout) bindings[12]
            , (com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView) bindings[13]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[14]
            );
        // Clearing each bound view's tag removes the marker the layout used to locate it;
        // setRootTag then attaches this binding to the root view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.hihonor.express.presentation.ui.view.CColumnExRelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.hihonor.express.presentation.ui.view.CColumnLinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.searchArrowDownIcon.setTag(null);
        this.searchDefaultContainer.setTag(null);
        this.searchDeleteIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new ClickCallback(this, 2);
        mCallback7 = new ClickCallback(this, 1);
        // Leaves only the invalidate-all bit (0x10) set, so the first executeBindings computes
        // every visibility and attaches both click stubs.
        invalidateAll();
    }

    /**
     * Replaces the flags instead of ORing them: 0x10 is inside every mask executeBindings tests
     * (0x1b, 0x19, 0x1a, 0x10), so this bit alone forces a full pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Any set bit, whether from a setter or an observable change, means a pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a variable id to its typed setter; an unknown id returns false and changes nothing,
     * while a value of the wrong type for a known id fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariableIds.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BindingVariableIds.viewModel == variableId) {
            setViewModel((com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only marks bit 0x4 and requests a rebind; no branch of executeBindings depends on 0x4 alone,
     * because the click stubs read mClickListener at click time instead of capturing it.
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariableIds.clickListener);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is in both the 0x19 and 0x1a masks, so a new view model reruns both visibility
     * branches and re-registers both observable fields.
     */
    @Override
    public void setViewModel(@Nullable com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariableIds.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateRegistration in executeBindings, so 0 is isShowEmpty
     * and 1 is isShowHistory; returning true tells the base class to schedule a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowEmpty((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsShowHistory((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to the whole-object change id BindingVariableIds.all; any other field id returns
     * false and leaves the flags untouched.
     */
    private boolean onChangeViewModelIsShowEmpty(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsShowEmpty, int fieldId) {
        if (fieldId == BindingVariableIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the isShowEmpty handler, but it sets bit 0x2.
     */
    private boolean onChangeViewModelIsShowHistory(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsShowHistory, int fieldId) {
        if (fieldId == BindingVariableIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives while this pass
        // runs sets fresh bits and gets its own pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel viewModel = mViewModel;
        int viewModelIsShowEmptyViewGONEViewVISIBLE = 0;
        int viewModelIsShowEmptyViewVISIBLEViewGONE = 0;
        int viewModelIsShowHistoryViewGONEViewVISIBLE = 0;
        int viewModelIsShowHistoryViewVISIBLEViewGONE = 0;
        boolean viewModelIsShowEmptyGetBoolean = false;
        boolean viewModelIsShowHistoryGetBoolean = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsShowEmpty = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsShowHistory = null;
        java.lang.Boolean viewModelIsShowEmptyGet = null;
        java.lang.Boolean viewModelIsShowHistoryGet = null;

        // 0x1b covers both observable bits, the view model and invalidate-all, so a listener
        // change (0x4) alone skips all reads here.
        if ((dirtyFlags & 0x1bL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                // With a null view model the field stays null, updateRegistration drops any
                // earlier listener on id 0, and safeUnbox of null gives false, so isShowEmpty
                // counts as false.
                if (viewModel != null) {
                    // read viewModel.isShowEmpty()
                    viewModelIsShowEmpty = viewModel.isShowEmpty();
                }
                updateRegistration(0, viewModelIsShowEmpty);


                if (viewModelIsShowEmpty != null) {
                    // read viewModel.isShowEmpty().get()
                    viewModelIsShowEmptyGet = viewModelIsShowEmpty.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowEmpty().get())
                viewModelIsShowEmptyGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowEmptyGet);
                // Records the chosen branch only in the local copy, because mDirtyFlags was
                // already cleared.
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelIsShowEmptyGetBoolean) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }
                // read safeUnbox(viewModel.isShowEmpty().get()) ? View.GONE : View.VISIBLE
                viewModelIsShowEmptyViewGONEViewVISIBLE = ((viewModelIsShowEmptyGetBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read safeUnbox(viewModel.isShowEmpty().get()) ? View.VISIBLE : View.GONE
                viewModelIsShowEmptyViewVISIBLEViewGONE = ((viewModelIsShowEmptyGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1a covers isShowHistory, the view model and invalidate-all.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isShowHistory()
                    viewModelIsShowHistory = viewModel.isShowHistory();
                }
                updateRegistration(1, viewModelIsShowHistory);


                if (viewModelIsShowHistory != null) {
                    // read viewModel.isShowHistory().get()
                    viewModelIsShowHistoryGet = viewModelIsShowHistory.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isShowHistory().get())
                viewModelIsShowHistoryGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowHistoryGet);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelIsShowHistoryGetBoolean) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }
                // read safeUnbox(viewModel.isShowHistory().get()) ? View.GONE : View.VISIBLE
                viewModelIsShowHistoryViewGONEViewVISIBLE = ((viewModelIsShowHistoryGetBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read safeUnbox(viewModel.isShowHistory().get()) ? View.VISIBLE : View.GONE
                viewModelIsShowHistoryViewVISIBLEViewGONE = ((viewModelIsShowHistoryGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView4.setVisibility(viewModelIsShowHistoryViewGONEViewVISIBLE);
            this.searchDefaultContainer.setVisibility(viewModelIsShowHistoryViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView5.setVisibility(viewModelIsShowEmptyViewGONEViewVISIBLE);
            this.mboundView6.setVisibility(viewModelIsShowEmptyViewVISIBLEViewGONE);
        }
        // Stubs are attached only on the invalidate-all pass; they stay correct after later
        // listener changes because they look up the listener on each click.
        if ((dirtyFlags & 0x10L) != 0) {

            this.searchArrowDownIcon.setOnClickListener(mCallback8);
            this.searchDeleteIcon.setOnClickListener(mCallback7);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        android.view.View.OnClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // Source 2 comes from the arrow-down icon and source 1 from the delete icon; both pass the
        // clicked view to the listener read once on entry, a null listener makes the click do
        // nothing, and any other id is ignored.
        switch(sourceId) {
            case 2: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isShowEmpty
        flag 1 (0x2L): viewModel.isShowHistory
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): viewModel.isShowHistory is false
        flag 6 (0x40L): viewModel.isShowHistory is true
        flag 7 (0x80L): viewModel.isShowHistory is false
        flag 8 (0x100L): viewModel.isShowHistory is true
        flag 9 (0x200L): viewModel.isShowEmpty is false
        flag 10 (0x400L): viewModel.isShowEmpty is true
        flag 11 (0x800L): viewModel.isShowEmpty is false
        flag 12 (0x1000L): viewModel.isShowEmpty is true
    flag mapping end*/
}
