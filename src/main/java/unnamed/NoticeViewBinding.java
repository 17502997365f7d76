/*
 * Binds a view model's LiveData of ViewState to a notice view, a nested recycler view, a refresh
 * tip view and a swipe refresh layout. Changes are kept as bits in dirtyFlags: 1 for a new
 * LiveData value, 2 for a new view model and 4 for a full invalidation. Setters and change
 * callbacks set these bits under the object's lock and request a rebind. executeBindings later
 * takes and clears the bits, observes the current LiveData and passes its value to four binding
 * adapters.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.hihonor.feed.R;
import com.hihonor.feed.widget.HwSwipeRefreshLayout;
import com.hihonor.feed.widget.nested.NestedNoticeViewContainer;
import com.hihonor.feed.widget.nested.NestedRecyclerView;
import com.hihonor.uikit.hwfloatingbutton.widget.HwFloatingButton;
import com.dorbebex.feed.noticeview.NoticeView;
import com.dorbebex.feed.noticeview.SwipeRefreshNoticeView;

public class NoticeViewBinding extends NoticeViewBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdToIndex;
    public long dirtyFlags;

    static {
        // Views that have no binding expression still need slots: the container goes in slot 5 and
        // the floating button in slot 6 of the array that mapBindings fills.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdToIndex = sparseIntArray;
        sparseIntArray.put(R.id.notice_view_container, 5);
        sparseIntArray.put(R.id.float_refresh_btn, 6);
    }

    public NoticeViewBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 7 is the size of the bindings array, so indices 0 to 6 are valid; the second constructor
        // reads every one of them.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, includedLayouts, viewIdToIndex));
    }

    @Override
    public void setViewModel(@Nullable NoticeViewModel noticeViewModel) {
        this.viewModel = noticeViewModel;
        synchronized (this) {
            // Bit 2 records a new view model, so the next executeBindings reads the state LiveData
            // again from it.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules executeBindings rather than binding now, so several setter calls
        // can share one pass.
        super.requestRebind();
    }

    /**
     * Only changes reported with the all-properties field id set bit 1; returning false leaves
     * changes to other fields without effect.
     */
    public final boolean onChangeViewModelLiveData(LiveData<BaseViewModel.ViewState> liveData, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading the flags and clearing them under one lock means a change that arrives
            // during the bind sets new bits and causes a later pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BaseViewModel baseViewModel = this.viewModel;
        // Mask 7 covers bits 1, 2 and 4, and any one of them causes a full rebind; for example
        // setViewModel leaves flags at 2, and 2 & 7 = 2, which is nonzero.
        long changed = flags & 7;
        LiveData<BaseViewModel.ViewState> liveData = null;
        BaseViewModel.ViewState viewState = null;
        if (changed != 0) {
            if (baseViewModel != null) {
                liveData = baseViewModel.getState();
            }
            // Slot 0 links this LiveData to localFieldId 0 in onFieldChange; when there is no view
            // model, null is passed and the slot observes nothing.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                viewState = liveData.getValue();
            }
        }
        if (changed != 0) {
            // viewState stays null when the view model or its LiveData value is missing, and each
            // adapter then receives null.
            FeedBindingAdapters.bindNoticeState(this.noticeView, viewState);
            FeedBindingAdapters.bindUiState(this.recyclerView, viewState);
            SwipeRefreshBindings.bindRefreshTip(this.swipeRefreshNoticeView, viewState);
            SwipeRefreshBindings.bindNotifyRefresh(this.swipeRefreshLayout, viewState);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 rather than OR-ing it drops bits 1 and 2, but 4 alone is enough to pass
            // the mask and force a full rebind.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        // The cast throws ClassCastException if the value given for viewModel is not a
        // NoticeViewModel.
        setViewModel((NoticeViewModel) variable);
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the state LiveData, is observed, so changes from any other slot are
        // ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelLiveData((LiveData) object, fieldId);
    }

    public NoticeViewBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // 1 is the number of observable local fields, and each array index matches the slot used
        // for that view by mapBindings.
        super(dataBindingComponent, view, 1, (FrameLayout) bindings[0], (HwFloatingButton) bindings[6], (NoticeView) bindings[4], (NestedNoticeViewContainer) bindings[5], (NestedRecyclerView) bindings[2], (SwipeRefreshNoticeView) bindings[3], (HwSwipeRefreshLayout) bindings[1]);
        // -1 marks every bit dirty until invalidateAll replaces it with 4.
        this.dirtyFlags = -1L;
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.noticeView.setTag(null);
        this.recyclerView.setTag(null);
        this.swipeRefreshNoticeView.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        // setRootTag attaches this binding to the root view.
        setRootTag(view);
        invalidateAll();
    }
}
