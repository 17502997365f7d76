/*
 * Concrete binding for the track item, with a click path into the view model. mapBindings puts the
 * root ExposureLinearLayout in slot 0 and the three id views in slots 1 to 3. executeBindings
 * attaches the stored click callback to llTips only when bit 0x2 is set, and only invalidateAll
 * sets that bit. A tap travels through ClickCallback into _internalCallbackOnClick, which reads
 * mViewModel at that moment and calls startAuthorize. The listener is therefore wired once and
 * still reaches a view model set later.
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

public class ItemFExpressTrackBindingImpl extends ItemFExpressTrackBinding implements ClickCallback.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 go to the circle image, the authorize text and the right image; slot 0 is
        // the root.
        sViewsWithIds.put(R.id.img_circle, 1);
        sViewsWithIds.put(R.id.tv_authorize, 2);
        sViewsWithIds.put(R.id.iv_right, 3);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public ItemFExpressTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemFExpressTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast targets follow the slots: [1] imgCircle, [3] ivRight, [0] llTips, [2] tvAuthorize,
        // reordered to match the parent constructor.
        super(bindingComponent, root, 0
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[1]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[3]
            , (com.hihonor.express.presentation.ui.view.exposure.ExposureLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.llTips.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new ClickCallback(this, 1);
        // Runs after the click callback with source id 1 is created, so the pass triggered by bit
        // 0x2 has a non-null listener to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Per the flag map, 0x2 is the variable-free bit that gates listener wiring;
                // assigning it drops any pending 0x1.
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
        boolean variableSet = true;
        // Only the viewModel id is accepted; other ids return false without touching state.
        if (BindingVariableIds.viewModel == variableId) {
            setViewModel((com.hihonor.express.presentation.viewmodel.ExpressListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.hihonor.express.presentation.viewmodel.ExpressListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x1 marks the view model as changed, but executeBindings does not test it. After
        // only this setter, the pass clears flags and leaves the listener as it is.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that viewModel changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(BindingVariableIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and zeroed under the lock, so bits set by a concurrent setter land in
        // the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x2, so 0x2 & 0x2 is nonzero and the listener
        // is set. After setViewModel alone they are 0x1, 0x1 & 0x2 is 0, and this block is
        // skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.llTips.setOnClickListener(mCallback18);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.hihonor.express.presentation.viewmodel.ExpressListViewModel viewModel = mViewModel;



        // The model is read when the click happens, not when the listener is attached. A tap
        // before any model is set is ignored, and sourceId goes unchecked because only one
        // callback exists.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // The clicked view, llTips, is passed through as the argument.
            viewModel.startAuthorize(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
