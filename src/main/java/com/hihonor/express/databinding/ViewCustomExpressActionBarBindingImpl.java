/*
 * Binds the express action bar to an IActionBarCallback. The title text comes from title(), the
 * right icon is shown only when rightImageSrc() returns a value, and clicks on the inner layout
 * call backPress(). setBar stores the callback, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings then copies and clears the bits and re-applies the title and icon visibility,
 * while the click listener is attached only on the full refresh that the constructor starts.
 * setView only stores its value and starts no rebind.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.express.R;
import com.hihonor.express.interfaces.IActionBarCallback;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import unnamed.BindingVariableIds;
import unnamed.ClickCallback;

public class ViewCustomExpressActionBarBindingImpl extends ViewCustomExpressActionBarBinding
        implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Inner layout with no public field; it receives the click listener.
     */
    @NonNull
    private final RelativeLayout mboundView1;
    /**
     * The single click callback, created once in the constructor with source id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback14;

    /**
     * Bit 0x1 marks the callback and 0x4 a full refresh. The constructor's invalidateAll replaces
     * the starting -1 with 0x4.
     */
    private long mDirtyFlags = -1L;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_action_title, 4);
        sViewsWithIds.put(R.id.custom_action_back_icon, 5);
    }

    public ViewCustomExpressActionBarBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                 @NonNull View root) {
        // 6 slots: root at 0, inner layout at 1, title at 2 and about icon at 3, plus the
        // id-mapped title container at 4 and back icon at 5.
        this(bindingComponent, root
                , ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds)
        );
    }

    private ViewCustomExpressActionBarBindingImpl(DataBindingComponent bindingComponent, View root,
                                                  Object[] bindings) {
        super(bindingComponent, root, 0, (HwImageView) bindings[3]
                , (HwImageView) bindings[5], (ConstraintLayout) bindings[0]
                , (LinearLayout) bindings[4], (HwTextView) bindings[2]
        );
        // initialize components
        this.customActionAbout.setTag(null);
        this.customActionBar.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scanTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // An unknown id returns false. A wrong type for a known id fails at the cast.
        if (BindingVariableIds.bar == variableId) {
            setBar((IActionBarCallback) variable);
        } else if (BindingVariableIds.view == variableId) {
            setView((View) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBar(@Nullable IActionBarCallback Bar) {
        this.mBar = Bar;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariableIds.bar);
        super.requestRebind();
    }

    @Override
    public void setView(@Nullable View View) {
        // Only stored: there is no dirty bit, no notifyPropertyChanged and no rebind, and
        // executeBindings never reads it.
        this.mView = View;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        IActionBarCallback bar = mBar;

        String barTitle = null;
        Object barRightImageSrc = null;
        int rightImageVisibility = 0;
        // Runs when the callback changed or on a full refresh. With a null callback, both title
        // and image stay null, so the icon becomes GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            if (bar != null) {
                barRightImageSrc = bar.rightImageSrc();
                barTitle = bar.title();
            }
            boolean hasRightImageSrc = barRightImageSrc != null;
            if ((dirtyFlags & 0x5L) != 0) {
                // Records in the local copy which branch the visibility takes: 0x10 for an image
                // and 0x8 for none.
                dirtyFlags |= hasRightImageSrc ? 0x10L : 0x8L;
            }
            // the right icon is only shown when the callback supplies an image
            rightImageVisibility = hasRightImageSrc ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both views are written together because both are derived from the same callback.
            this.customActionAbout.setVisibility(rightImageVisibility);
            TextViewBindingAdapter.setText(this.scanTitle, barTitle);
        }
        // Only the full-refresh bit attaches the listener, because the listener object never
        // changes. setBar alone does not re-attach it, yet clicks still reach a new callback
        // because the handler reads mBar at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback14);
        }
    }


    /**
     * Click handler for this binding. It ignores sourceId and view, reads mBar when the click
     * happens and does nothing when no callback is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        IActionBarCallback bar = mBar;

        boolean barNotNull = bar != null;
        if (barNotNull) {
            bar.backPress();
        }
    }
}
