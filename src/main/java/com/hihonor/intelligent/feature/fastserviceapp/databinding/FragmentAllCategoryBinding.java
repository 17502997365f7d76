/*
 * Pushes an integer state held in a LiveData onto the page's NoticeView. setLiveData registers the
 * LiveData as observed field 0, marks the setter bit and requests a rebind. Later changes to its
 * value arrive in onFieldChange, which marks another bit and returns true so that a rebind is
 * scheduled. Each pass reads the current value and hands it to the notice view. LiveData changes
 * are observed only while the binding has a lifecycle owner set through setLifecycleOwner.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.hiboard.R;

/** Binding for layout/fragment_all_category: the all-categories page and its notice. */
public class FragmentAllCategoryBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final NoticeView noticeView;
    /** The notice's state (0 none, 1 loading, 2 offline, 4 error, 5 empty), shown on the notice view. */
    @Nullable
    private MutableLiveData<Integer> mLiveData;

    /** Pending changes: a bit a setter and observed field, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public FragmentAllCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The base class gets one observed-field slot, which setLiveData uses as local field 0.
        super(bindingComponent, root, 1);
        this.rootLayout = (FrameLayout) root;
        this.noticeView = root.findViewById(R.id.notice);
        setRootTag(root);
    }

    @NonNull
    public static FragmentAllCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_all_category, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAllCategoryBinding bind(@NonNull View root) {
        return new FragmentAllCategoryBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The LiveData is set only through setLiveData, so setting it by variable id is refused.
        return false;
    }

    public void setLiveData(@Nullable MutableLiveData<Integer> liveData) {
        // Registering first replaces any earlier observation, and a null argument removes it.
        updateLiveDataRegistration(0, liveData);
        mLiveData = liveData;
        synchronized (this) {
            // The setter's bit is 0x1; the field-change bit is 0x2 and invalidateAll's bit is 0x4.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public MutableLiveData<Integer> getLiveData() {
        return mLiveData;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Every pass binds the current value whichever bit caused it; a null LiveData or a null
        // value leaves the notice view as it was.
        Integer state = mLiveData == null ? null : mLiveData.getValue();
        if (state != null && noticeView != null) {
            // The Integer is unboxed into setState.
            noticeView.setState(state);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll's own bit, 0x4, is set, replacing any other bits that were set.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            // For field 0 this sets 1L << 1 = 0x2; returning true makes the framework schedule a
            // pass.
            mDirtyFlags |= 1L << (1 + localFieldId);
        }
        return true;
    }
}
