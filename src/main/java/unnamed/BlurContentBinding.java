/*
 * Binds a feed list screen's views to a view model through Android data binding. Two LiveData
 * values from the model, a UI state and a list state, are observed and passed to binding adapter
 * calls, and an included action bar binding is rebound on every pass. Changes are recorded as bits
 * in mDirtyFlags under the object lock. executeBindings takes and clears those bits, then runs
 * only the adapter groups whose bits are set, while setViewModel and the LiveData change callbacks
 * set bits and schedule the next pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.hihonor.feed.R;
import com.hihonor.feed.widget.HwSwipeRefreshLayout;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.dorbebex.feed.noticeview.NoticeView;
import com.dorbebex.feed.noticeview.SwipeRefreshNoticeView;

public class BlurContentBinding extends BaseBlurBinding {

    /**
     * Tells mapBindings that the view in slot 1 contains an included view_custom_action_bar
     * layout, whose binding goes into slot 6.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;

    /**
     * Maps three view ids to slots 7, 8 and 9 of the binding array, so mapBindings can find those
     * views by id.
     */
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    /**
     * Pending-change bits: 1 is the UI state LiveData, 2 the included action bar, 4 the list state
     * LiveData, 8 the view model and 16 a full invalidation; always read and written under
     * synchronized(this).
     */
    public long mDirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"view_custom_action_bar"}, new int[]{6}, new int[]{R.layout.view_custom_action_bar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.top_container, 7);
        sparseIntArray.put(R.id.content_view, 8);
        sparseIntArray.put(R.id.hn_blur_bottom_container, 9);
    }

    public BlurContentBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills a 10-slot array, indices 0 to 9, which the other constructor casts
        // into the typed view fields.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, INCLUDES, VIEWS_WITH_IDS));
    }

    public BlurContentBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each slot is cast to the type the superclass expects. The 3 is the count of observable
        // fields, matching ids 0, 1 and 2 in onFieldChange.
        super(dataBindingComponent, view, 3, (FrameLayout) objArr[8], (ActionBarBinding) objArr[6], (HnBlurBottomContainer) objArr[9], (HnBlurBasePattern) objArr[0], (NoticeView) objArr[5], (HwRecyclerView) objArr[3], (SwipeRefreshNoticeView) objArr[4], (HwSwipeRefreshLayout) objArr[2], (FrameLayout) objArr[1], (HnBlurTopContainer) objArr[7]);
        this.mDirtyFlags = -1;
        setContainedBinding(this.actionBar);
        // Clears the binding tags on the views that mapBindings located by tag.
        this.blurLayout.setTag(null);
        this.emptyView.setTag(null);
        this.feedListParent.setTag(null);
        this.feedListRefreshLayout.setTag((Object) null);
        this.layoutNotice.setTag((Object) null);
        this.nestRefresh.setTag((Object) null);
        // invalidateAll overwrites the -1 with 16 and requests the first bind, so every adapter
        // group runs once.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        LiveData liveData;
        LiveData liveData2;
        long j;
        BaseViewModel.ListState listState = null;
        BaseViewModel.UiState uiState = null;
        // The bits are copied and zeroed under the lock, so a change that arrives while the
        // adapters run sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BaseViewModel baseViewModel = this.viewModel;
        // 29 is 16|8|4|1, so the model is read only when a LiveData change, a new model or a full
        // invalidation is pending.
        if ((29 & j) != 0) {
            // 25 is 16|8|1. For example, flags of 1 (UI state changed) pass this test but fail the
            // 28 test below, so only the UI-state adapters run.
            if ((j & 25) != 0) {
                if (baseViewModel != null) {
                    liveData2 = baseViewModel.getState();
                } else {
                    liveData2 = null;
                }
                // Registering under field id 0 routes later changes of this LiveData through
                // onFieldChange to onChangeResultLiveData.
                updateLiveDataRegistration(0, liveData2);
                if (liveData2 != null) {
                    // With no model or no LiveData, uiState stays null and the adapters below
                    // receive null.
                    uiState = (BaseViewModel.UiState) liveData2.getValue();
                }
            }
            if ((j & 28) != 0) {
                if (baseViewModel != null) {
                    liveData = baseViewModel.getListState();
                } else {
                    liveData = null;
                }
                // Field id 2 links this LiveData to onChangeStateLiveData.
                updateLiveDataRegistration(2, liveData);
                if (liveData != null) {
                    listState = (BaseViewModel.ListState) liveData.getValue();
                }
            }
        }
        if ((25 & j) != 0) {
            FeedBindingAdapters.bindNoticeState(this.emptyView, uiState);
            FeedBindingAdapters.bindUiState(this.feedListParent, uiState);
            SwipeRefreshBindings.bindRefreshTip(this.feedListRefreshLayout, uiState);
            SwipeRefreshBindings.bindNotifyRefresh(this.layoutNotice, uiState);
        }
        if ((j & 28) != 0) {
            FeedBindingAdapters.bindVideoItems(this.feedListParent, listState);
        }
        // Runs the included action bar's pending bindings on every pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(this.actionBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending included binding also counts, because executeBindings rebinds it as well.
        if (this.actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 16 is in both masks, so the next pass runs every
            // adapter group.
            this.mDirtyFlags = 16;
        }
        // The included binding is invalidated as well, so a full rebind also covers the action
        // bar.
        this.actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that LiveData observation in the included binding follows the same
        // lifecycle owner.
        this.actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only the viewModel variable is accepted, and other ids return false. An object of
        // another type makes the cast throw ClassCastException.
        if (BR.viewModel != i) {
            return false;
        }
        setViewModel((FeedVideoDetailListModel) obj);
        return true;
    }

    @Override
    public void setViewModel(@Nullable FeedVideoDetailListModel feedVideoDetailListModel) {
        this.viewModel = feedVideoDetailListModel;
        synchronized (this) {
            // Bit 8 is in both masks, so a new model causes both LiveData values to be reread and
            // re-registered.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // The ids match the registrations: 0 is the UI state LiveData, 1 the included action bar
        // and 2 the list state LiveData. Any other id returns false.
        if (i == 0) {
            return onChangeResultLiveData((LiveData) obj, i2);
        }
        if (i == 1) {
            return onChangeIncludedLayout((ActionBarBinding) obj, i2);
        }
        if (i != 2) {
            return false;
        }
        return onChangeStateLiveData((LiveData) obj, i2);
    }

    public final boolean onChangeResultLiveData(LiveData<BaseViewModel.UiState> liveData, int i) {
        // Only a BR._all change sets bit 1, and returning true tells the framework that a rebind
        // is needed.
        if (i == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludedLayout(ActionBarBinding actionBarBinding, int i) {
        if (i == BR._all) {
            synchronized (this) {
                // Bit 2 is in neither adapter mask. The action bar is rebound through
                // executeBindingsOn in any case.
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeStateLiveData(LiveData<BaseViewModel.ListState> liveData, int i) {
        if (i == BR._all) {
            synchronized (this) {
                // Bit 4 selects only the list-state adapter group.
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }
}
