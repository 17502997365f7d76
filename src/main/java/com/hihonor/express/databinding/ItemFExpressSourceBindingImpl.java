/*
 * Binds the express-source item: it maps the root row, the icon and the service name from the
 * inflated layout and accepts a MyPhoneViewModel, but binds no expressions to the views. It
 * observes no fields, and its setter only stores the view model. As a result, executeBindings has
 * nothing to push to the views and just clears the dirty mask.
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
import com.hihonor.express.presentation.viewmodel.MyPhoneViewModel;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import unnamed.BindingVariableIds;

public class ItemFExpressSourceBindingImpl
    extends ItemFExpressSourceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    public ItemFExpressSourceBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(
            dataBindingComponent,
            view,
            mapBindings(
                dataBindingComponent,
                view,
                3,
                sIncludes,
                sViewsWithIds
            )
        );
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.express_item_icon, 1);
        sViewsWithIds.put(R.id.expressServiceName, 2);
    }

    private ItemFExpressSourceBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 0 observable slots, matching onFieldChange, which always returns false.
        super(dataBindingComponent, view, 0, (HwImageView) objArr[1], (HwTextView) objArr[2], (LinearLayout) objArr[0]);
        // -1 until invalidateAll sets bit 2, the only bit this class assigns after construction.
        this.mDirtyFlags = -1L;
        this.rlMyPhoneItem.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { this.mDirtyFlags = 2L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { if (mDirtyFlags != 0L) return true; return false; }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        boolean bl = false;
        // Returns true only for myPhoneViewModel; any other id returns false.
        do { if (BindingVariableIds.myPhoneViewModel != i) break; bl = true;
            this.setMyPhoneViewModel((MyPhoneViewModel)obj); }
        while (false);
        return bl;
    }

    @Override
    public boolean onFieldChange(int i, Object object, int i2) {
        return false;
    }

    @Override
    public void setMyPhoneViewModel(@Nullable MyPhoneViewModel myPhoneViewModel) {
        // Only stores the field: it sets no dirty bit, sends no notifyPropertyChanged and requests
        // no rebind.
        this.mMyPhoneViewModel = myPhoneViewModel;
    }

    @Override
    public void executeBindings() {
        // Clearing the mask makes hasPendingBindings return false after the first pass; no view
        // changes here.
        synchronized (this) { this.mDirtyFlags = 0L; }
    }
}
