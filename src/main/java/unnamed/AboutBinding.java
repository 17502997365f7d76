/*
 * Binds the about screen's layout to an AboutViewModel and a click listener. The constructor takes
 * the views found in the inflated hierarchy, creates four click callbacks and marks everything
 * dirty. Setting either variable sets a dirty bit and asks for a rebind. executeBindings then
 * copies the view model's live triple of strings into three text views and attaches the callbacks.
 * Clicks come back through _internalCallbackOnClick, which passes each one to the listener current
 * at click time. The dirty bits are shared state guarded by locking the binding: 0x1 is live data
 * changed, 0x2 the view model, 0x4 the click listener and 0x8 a full invalidation.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.hiboard.feature_person.R;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class AboutBinding extends AboutLayoutBinding implements ClickCallback.Listener {

    /**
     * Passed to mapBindings as null, so no included sub-layouts are mapped for this layout.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the ids of views that carry no binding expression to their slot in the bindings array,
     * here 8 to 30. Slots 0 to 7 hold the root and the seven views that executeBindings touches.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // views
    @NonNull
    public final LinearLayout mboundView0;

    // OnClickListener
    @Nullable
    public final View.OnClickListener mCallback4;
    /**
     * Each callback is a ClickCallback that carries its source id. That id picks the branch in
     * _internalCallbackOnClick, and executeBindings decides which view gets which callback.
     */
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback1;

    /**
     * Read and cleared only under this binding's lock. The initial -1 is replaced by 0x8 when the
     * constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds.put(R.id.about_layout_root, 8);
        sViewsWithIds.put(R.id.hn_about_blur_pattern, 9);
        sViewsWithIds.put(R.id.hn_about_top_blur_pattern, 10);
        sViewsWithIds.put(R.id.tool_bar_contain_layout, 11);
        sViewsWithIds.put(R.id.about_scroll, 12);
        sViewsWithIds.put(R.id.ll_about, 13);
        sViewsWithIds.put(R.id.ll_about_icon, 14);
        sViewsWithIds.put(R.id.iv_app_icon, 15);
        sViewsWithIds.put(R.id.tv_mail_title, 16);
        sViewsWithIds.put(R.id.iv_jump_to_club, 17);
        sViewsWithIds.put(R.id.privacy_content_list, 18);
        sViewsWithIds.put(R.id.open_code_item, 19);
        sViewsWithIds.put(R.id.open_code_image, 20);
        sViewsWithIds.put(R.id.open_code_title_tv, 21);
        sViewsWithIds.put(R.id.user_permission_item, 22);
        sViewsWithIds.put(R.id.user_permission_arrow, 23);
        sViewsWithIds.put(R.id.user_permission_title, 24);
        sViewsWithIds.put(R.id.privacy_statement_item, 25);
        sViewsWithIds.put(R.id.privacy_statement_image, 26);
        sViewsWithIds.put(R.id.privacy_statement_title, 27);
        sViewsWithIds.put(R.id.tv_filing, 28);
        sViewsWithIds.put(R.id.tv_copyright, 29);
        sViewsWithIds.put(R.id.blur_bottom_container, 30);
    }

    public AboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the size of the bindings array, covering slots 0 to 30. mapBindings walks the root
        // and fills each slot with the matching view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    public AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. It matches the single registration slot 0
        // used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[8]
                , (HwScrollView) bindings[12]
                , (HnBlurBottomContainer) bindings[30]
                , (HnBlurBasePattern) bindings[9]
                , (HnBlurTopContainer) bindings[10]
                , (HwImageView) bindings[15]
                , (HwImageView) bindings[17]
                , (RelativeLayout) bindings[13]
                , (LinearLayout) bindings[14]
                , (HnListCardLayout) bindings[3]
                , (HnListCardLayout) bindings[5]
                , (HwImageView) bindings[20]
                , (RelativeLayout) bindings[19]
                , (HwTextView) bindings[21]
                , (HwColumnRelativeLayout) bindings[18]
                , (HnListCardLayout) bindings[7]
                , (HwImageView) bindings[26]
                , (RelativeLayout) bindings[25]
                , (HwTextView) bindings[27]
                , (FrameLayout) bindings[11]
                , (HwTextView) bindings[1]
                , (HwTextView) bindings[2]
                , (HwTextView) bindings[29]
                , (HwTextView) bindings[28]
                , (HwTextView) bindings[4]
                , (HwTextView) bindings[16]
                , (HwImageView) bindings[23]
                , (HnListCardLayout) bindings[6]
                , (RelativeLayout) bindings[22]
                , (HwTextView) bindings[24]
        );
        // These tags only served as markers for mapBindings to find the views. Once the views are
        // held in fields the tags are cleared.
        this.imageOpensourceLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.runtimePermissionLayout.setTag(null);
        this.rytpermissionLayout.setTag(null);
        this.textVersionName.setTag(null);
        this.textVersionScreen.setTag(null);
        this.versionUpdateList.setTag(null);
        this.vsersionLayout.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback4 = new ClickCallback(this, 4);
        mCallback2 = new ClickCallback(this, 2);
        mCallback3 = new ClickCallback(this, 3);
        mCallback1 = new ClickCallback(this, 1);
        // Ensures the first executeBindings both attaches the listeners and reads the state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x8 alone passes both tests in executeBindings, because the
            // mask 0xb is 0x1 | 0x2 | 0x8, so a full invalidation refreshes the text and the
            // listeners.
            mDirtyFlags = 8L;
        }
        // Schedules executeBindings instead of running it here, so several changes made together
        // are applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit not yet flushed counts as pending, even 0x4 from setClickListener, which
            // updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 7536640 is the viewModel variable id, 7536641 the clickListener variable id
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout doesn't declare, so the caller can tell the variable
        // was ignored.
        boolean variableSet = true;
        if (7536640 == variableId) {
            setViewModel((AboutViewModel) variable);
        }
        else if (7536641 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AboutViewModel ViewModel) {
        // 0x2 lies inside the 0xb mask. The next executeBindings therefore reads state from this
        // view model and moves the live-data registration to it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7536640);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // 0x4 lies outside both masks in executeBindings, so a new listener alone updates no view.
        // Clicks still reach it because _internalCallbackOnClick reads mClickListener each time.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7536641);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot that executeBindings registers the state LiveData in. Any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((MutableLiveData<StringTriple>) object, fieldId);
        }
        return false;
    }

    public final boolean onLiveDataChanged(MutableLiveData<StringTriple> LiveData, int fieldId) {
        // Field id 0 means the LiveData value itself changed. Setting 0x1 makes the next
        // executeBindings read the triple again.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags inside one lock means a change made while binding runs
        // sets a fresh bit for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetStateGetFirst = null;
        java.lang.String viewModelGetStateGetThird = null;
        java.lang.String viewModelGetStateGetSecond = null;
        AboutViewModel viewModel = mViewModel;
        // The mask 0xb covers 0x1, 0x2 and 0x8: the state changed, the view model was replaced, or
        // everything was invalidated.
        if ((dirtyFlags & 0xbL) != 0) {
            // read viewModel.state
            LiveData<StringTriple> viewModelState = null;
            if (viewModel != null) {
                // read viewModel.state
                viewModelState = viewModel.getState();
            }

            // Runs even when the source is null, so a cleared or replaced view model no longer
            // triggers rebinds through its old LiveData.
            updateLiveDataRegistration(0, viewModelState);

            if (viewModelState != null) {
                // read viewModel.state.getValue()
                StringTriple viewModelStateGetValue = viewModelState.getValue();

                // If the view model, its state or the value is null, all three strings stay null
                // and the text views are given null text.
                if (viewModelStateGetValue != null) {
                    // read viewModel.state.getValue().getThird()
                    viewModelGetStateGetThird = viewModelStateGetValue.getThird();
                    // read viewModel.state.getValue().getFirst()
                    viewModelGetStateGetFirst = viewModelStateGetValue.getFirst();
                    // read viewModel.state.getValue().getSecond()
                    viewModelGetStateGetSecond = viewModelStateGetValue.getSecond();
                }
            }
        }
        // Listeners are attached only on a full invalidation, since the four callbacks are final
        // and never change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.imageOpensourceLayout.setOnClickListener(mCallback1);
            this.runtimePermissionLayout.setOnClickListener(mCallback4);
            this.rytpermissionLayout.setOnClickListener(mCallback2);
            this.versionUpdateList.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The triple maps in order: first to textVersionName, second to textVersionScreen and
            // third to vsersionLayout.
            TextViewBindingAdapter.setText(this.textVersionName, viewModelGetStateGetFirst);
            TextViewBindingAdapter.setText(this.textVersionScreen, viewModelGetStateGetSecond);
            TextViewBindingAdapter.setText(this.vsersionLayout, viewModelGetStateGetThird);
        }
    }

    /**
     * Reads the listener once into a local, so the null check and the call use the same object
     * even if setClickListener runs in between. With no listener set, a click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        View.OnClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;

        // Source ids come from executeBindings: 1 is imageOpensourceLayout, 2 is
        // rytpermissionLayout, 3 is versionUpdateList and 4 is runtimePermissionLayout. Every
        // branch calls the same listener, so the listener has to tell the views apart by the
        // clicked view it receives.
        switch(sourceId) {
            case 2: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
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
}
