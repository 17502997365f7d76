/*
 * Connects the category page layout to five views and to two LiveData state sources, and keeps the
 * notice view's state matched to whichever source is set. The constructor looks up the views once.
 * setViewState and setLoadingState register their LiveData in observer slots 0 and 1, mark a dirty
 * bit and ask for a rebind. onFieldChange marks a bit in the same way when an observed value
 * changes. executeBindings then clears the pending bits and pushes the chosen state into the
 * notice view, while invalidateAll forces such a pass.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.hiboard.R;
import unnamed.FastAppCategoryViewModel;

/**
 * Binding for layout/fragment_fastapp_category: a category page (FastAppCategoryFragment,
 * FastAppCategoryEditFragment), its notice and the containers that take the list. The notice
 * follows viewState (or loadingState, which the edit page sets).
 */
public class FragmentFastappCategoryBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout paddingContainer;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FrameLayout contentContainer;

    @Nullable
    private FastAppCategoryViewModel mViewModel;
    @Nullable
    private LiveData<Integer> mViewState;
    @Nullable
    private LiveData<Integer> mLoadingState;

    /** Pending changes: a bit a setter and observed field, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public FragmentFastappCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots, matching indices 0 and 1 that the two state
        // setters pass to updateLiveDataRegistration.
        super(bindingComponent, root, 2);
        // The layout root must be a LinearLayout or this cast throws ClassCastException; the other
        // views come from findViewById, which gives null if the layout lacks the id, despite the
        // NonNull marks.
        this.paddingContainer = (LinearLayout) root;
        this.noticeView = root.findViewById(R.id.notice);
        this.contentLayout = root.findViewById(R.id.content_layout);
        this.container = root.findViewById(R.id.container);
        this.contentContainer = root.findViewById(R.id.content_container);
        // Tags the root with this binding so that a later lookup of the binding from the view
        // finds this instance.
        setRootTag(root);
    }

    @NonNull
    public static FragmentFastappCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // while the parent still supplies layout params; adding it by hand afterward keeps that
        // root for bind.
        View root = inflater.inflate(R.layout.fragment_fastapp_category, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFastappCategoryBinding bind(@NonNull View root) {
        return new FragmentFastappCategoryBinding(null, root);
    }

    @Nullable
    public FastAppCategoryViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable FastAppCategoryViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public LiveData<Integer> getViewState() {
        return mViewState;
    }

    public void setViewState(@Nullable LiveData<Integer> viewState) {
        // Registers slot 0, so that a change of this LiveData's value reaches onFieldChange with
        // localFieldId 0; passing null drops the earlier registration.
        updateLiveDataRegistration(0, viewState);
        mViewState = viewState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public LiveData<Integer> getLoadingState() {
        return mLoadingState;
    }

    public void setLoadingState(@Nullable LiveData<Integer> loadingState) {
        // Slot 1 pairs with dirty bit 0x2, so a loading-state change arrives in onFieldChange as
        // localFieldId 1.
        updateLiveDataRegistration(1, loadingState);
        mLoadingState = loadingState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The choice is by reference, not by value: if viewState is set but holds null, safeUnbox
        // gives 0 and the notice gets state 0 even when loadingState holds, say, 3; only when
        // viewState itself is null does that 3 reach setState.
        LiveData<Integer> state = mViewState != null ? mViewState : mLoadingState;
        // With neither source set, the notice keeps whatever state it already had.
        if (state != null) {
            noticeView.setState(safeUnbox(state.getValue()));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing replaces any pending bits with 0x10; any nonzero value
            // keeps hasPendingBindings true, and the pass re-reads both sources regardless.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Either state LiveData changed: the notice re-reads it.
        synchronized (this) {
            // Slot 0 sets bit 0x4 and slot 1 sets 0x8, above the setter bits 0x1 and 0x2;
            // returning true tells the base class to schedule a rebind.
            mDirtyFlags |= 1L << (2 + localFieldId);
        }
        return true;
    }
}
