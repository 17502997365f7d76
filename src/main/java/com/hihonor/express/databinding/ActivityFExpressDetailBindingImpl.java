/*
 * Binds an ExpressDetailViewModel to the express detail screen. Two text views show the view
 * model's state and description LiveData strings, and the other views are looked up once and
 * handed to the superclass. Setters and LiveData callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits under the object lock and
 * refreshes only the texts whose inputs changed. Each LiveData is registered again on every pass
 * that reads it again, so replacing the view model moves the observers to the new LiveData
 * objects.
 */
package com.hihonor.express.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import unnamed.BindingVariableIds;

public class ActivityFExpressDetailBindingImpl extends ActivityFExpressDetailBinding  {

    /**
     * No layouts are included, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the array built by mapBindings. Slots 0 to 2 are the root and
        // the two bound text views, found by tag rather than id. Slots 3 to 9 are these id-only
        // views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.hihonor.express.R.id.express_detail_toolbar, 3);
        sViewsWithIds.put(com.hihonor.express.R.id.ll_detail_view, 4);
        sViewsWithIds.put(com.hihonor.express.R.id.express_detail_hn, 5);
        sViewsWithIds.put(com.hihonor.express.R.id.ccll_title_top_view, 6);
        sViewsWithIds.put(com.hihonor.express.R.id.riv_prd_image, 7);
        sViewsWithIds.put(com.hihonor.express.R.id.rv_express_detail, 8);
        sViewsWithIds.put(com.hihonor.express.R.id.nv_loading_view, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.hihonor.uikit.phone.hwtextview.widget.HwTextView mboundView1;
    @NonNull
    private final com.hihonor.uikit.phone.hwtextview.widget.HwTextView mboundView2;

    public ActivityFExpressDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 must cover every slot index used, 0 to 9, or mapBindings cannot place the
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFExpressDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable slots: id 0 for descLive and id 1 for stateLive,
        // shared by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout) bindings[6]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[5]
            , (com.hihonor.express.ui.ExpressContainer) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.hihonor.intelligent.NoticeView) bindings[9]
            , (com.hihonor.express.presentation.ui.view.RoundImageView) bindings[7]
            , (com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag once the view has been located.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets only the full-refresh bit 0x8, replacing the all-ones initial value, so the first
        // executeBindings fills both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: any pending bits are replaced by 0x8, which both masks in
                // executeBindings treat as refresh everything.
                mDirtyFlags = 0x8L;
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
        // Only the viewModel variable is accepted. Any other id returns false and changes nothing.
        if (BindingVariableIds.viewModel == variableId) {
            setViewModel((com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks 0xd and 0xe, so a new view model makes the next pass read
            // and register both LiveData fields again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariableIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDescLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelStateLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDescLive(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDescLive, int fieldId) {
        // LiveData changes arrive with the whole-object id _all. Any other field id is ignored and
        // reported as not handled.
        if (fieldId == BindingVariableIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStateLive(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStateLive, int fieldId) {
        if (fieldId == BindingVariableIds._all) {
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
        synchronized(this) {
            // Copying and clearing the flags inside the lock means a change signalled while the
            // views are being updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDescLiveGetValue = null;
        com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelStateLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDescLive = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelStateLive = null;

        // 0xf is the union of all four bits. With none set, nothing below runs.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is descLive (0x1), viewModel (0x4) and full refresh (0x8). Example: a descLive
            // update alone gives flags 0x1, which passes 0xd but not 0xe, so only the description
            // text is touched.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDescLive()
                    viewModelDescLive = viewModel.getDescLive();
                }
                // Runs even when the view model is null. Registering null drops the observer on
                // any earlier LiveData, so an old view model no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelDescLive);

                if (viewModelDescLive != null) {
                    // read viewModel.getDescLive().getValue()
                    viewModelDescLiveGetValue = viewModelDescLive.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getStateLive()
                    viewModelStateLive = viewModel.getStateLive();
                }
                updateLiveDataRegistration(1, viewModelStateLive);

                if (viewModelStateLive != null) {
                    // read viewModel.getStateLive().getValue()
                    viewModelStateLiveGetValue = viewModelStateLive.getValue();
                }
            }
        }

        if ((dirtyFlags & 0xeL) != 0) {
                // With no view model or an empty LiveData, the value stays null and is passed to
                // setText as is.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelStateLiveGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelDescLiveGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.descLive
        flag 1 (0x2L): viewModel.stateLive
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
