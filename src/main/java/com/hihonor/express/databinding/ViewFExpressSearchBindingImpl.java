/*
 * Backs the express search layout binding without binding any expression. It resolves the root,
 * the search view and the scan icon, and keeps the view model only as a stored value, while
 * executeBindings just clears the dirty state. The only dirty bit, 0x2, comes from invalidateAll
 * in the constructor, so hasPendingBindings is true until the first pass runs.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.view.searchview.view.SearchView;
import com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import unnamed.BindingVariableIds;

public class ViewFExpressSearchBindingImpl extends ViewFExpressSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 1 holds the search view and slot 2 the scan icon; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * The root LinearLayout, kept so its tag can be cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relativeSearch, 1);
        sViewsWithIds.put(R.id.express_search_scan, 2);
    }

    public ViewFExpressSearchBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                         @NonNull View root) {
        // 3 slots: root, search view and scan icon.
        this(bindingComponent, root
                , ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds)
        );
    }

    private ViewFExpressSearchBindingImpl(DataBindingComponent bindingComponent, View root,
                                          Object[] bindings) {
        super(bindingComponent, root, 0, (HwImageView) bindings[2]
                , (SearchView) bindings[1]
        );
        // initialize components
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // viewModel is the only known id; any other id returns false.
        if (BindingVariableIds.viewModel == variableId) {
            setViewModel((ExpressSearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ExpressSearchViewModel ViewModel) {
        // Stored without a dirty bit or rebind, so assigning a view model changes nothing on
        // screen.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so nothing can report a change.
        return false;
    }

    @Override
    public void executeBindings() {
        // nothing is bound in this layout, only the dirty state is cleared
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
