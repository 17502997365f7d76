/*
 * Binds a BaseViewModel to the views of a channel-category refresh layout. It observes two
 * LiveData sources: getListState in slot 0 and getState in slot 1. Their changes, a new view model
 * or a full invalidation set bits in dirtyFlags and request a rebind. executeBindings then takes
 * and clears those bits and pushes the list state to the recycler's items and the view state to
 * the notice, recycler, refresh-tip and refresh-layout adapters.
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
import com.dorbebex.feed.noticeview.NoticeView;
import com.dorbebex.feed.noticeview.SwipeRefreshNoticeView;

public class ChannelCategoryRefreshBinding extends GeneratedBindingBase {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  public static final SparseIntArray viewIdsMap = new SparseIntArray();

  /**
   * Bits: 0x1 list-state LiveData changed, 0x2 view-state LiveData changed, 0x4 view model
   * replaced, 0x8 everything invalid. Starts with all bits set; the constructor narrows it to 0x8
   * through invalidateAll.
   */
  public long dirtyFlags = -1L;

  static {
    // Index 5 matches the bindings[5] slot cast to NestedNoticeViewContainer; mapBindings is asked
    // for six slots, 0 through 5.
    viewIdsMap.put(R.id.notice_view_container, 5);
  }

  public ChannelCategoryRefreshBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdsMap));
  }

  public ChannelCategoryRefreshBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the number of observed local fields, matching slots 0 and 1 handled in
    // onFieldChange.
    super(bindingComponent, root, 2,
        (FrameLayout) bindings[0],
        (NoticeView) bindings[4],
        (NestedNoticeViewContainer) bindings[5],
        (NestedRecyclerView) bindings[2],
        (SwipeRefreshNoticeView) bindings[3],
        (HwSwipeRefreshLayout) bindings[1]);
    this.rootLayout.setTag(null);
    this.noticeView.setTag(null);
    this.recyclerView.setTag(null);
    this.refreshNoticeView.setTag(null);
    // The other bound views have their tags cleared; refreshLayout alone gets a fixed string tag.
    this.refreshLayout.setTag("channel_category_refresh_layout");
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls inside both masks 0xd and 0xe, so the next executeBindings updates both the
        // list and the state views.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id is ignored and reported back as not set.
    if (BR.viewModel == variableId) {
      setViewModel((BaseViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable BaseViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeStackData((LiveData<BaseViewModel.ListState>) object, fieldId);
      case 1 :
        return onChangeRequestResult((LiveData<BaseViewModel.ViewState>) object, fieldId);
    }
    return false;
  }

  public final boolean onChangeStackData(LiveData<BaseViewModel.ListState> stackData,
      int fieldId) {
    // Only a whole-value change (BR._all) marks the slot dirty; other field ids return false and
    // cause no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeRequestResult(LiveData<BaseViewModel.ViewState> requestResult,
      int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags under the lock means a change arriving while binding sets
      // fresh bits for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    LiveData<BaseViewModel.ListState> stackDataViewModelStackData = null;
    BaseViewModel.ViewState requestResultValue = null;
    BaseViewModel viewModel = this.mViewModel;
    BaseViewModel.ListState stackDataStackDataVal = null;
    LiveData<BaseViewModel.ViewState> requestResultLiveData = null;

    if ((dirtyFlags & 0xfL) != 0) {
      // 0xd is 0x1|0x4|0x8 and 0xe is 0x2|0x4|0x8. For example, flags of 0x2 alone skip this list
      // branch (0x2 & 0xd is 0) and run only the state branch.
      if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
              stackDataViewModelStackData = viewModel.getListState();
            }
        // Registration runs even when the LiveData is null, so slot 0 follows the current view
        // model.
        updateLiveDataRegistration(0, stackDataViewModelStackData);

        if (stackDataViewModelStackData != null) {
          stackDataStackDataVal = (BaseViewModel.ListState) stackDataViewModelStackData.getValue();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
              requestResultLiveData = viewModel.getState();
            }
        updateLiveDataRegistration(1, requestResultLiveData);

        if (requestResultLiveData != null) {
          requestResultValue = requestResultLiveData.getValue();
        }
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {
          // Adapters receive null when there is no view model or the LiveData holds no value yet.
          FeedBindingAdapters.bindNoticeState(this.noticeView, requestResultValue);
          FeedBindingAdapters.bindUiState(this.recyclerView, requestResultValue);
          SwipeRefreshBindings.bindRefreshTip(this.refreshNoticeView, requestResultValue);
          SwipeRefreshBindings.bindNotifyRefresh(this.refreshLayout, requestResultValue);
    }
    if ((dirtyFlags & 0xdL) != 0) {
          FeedBindingAdapters.bindChannelItems(this.recyclerView, stackDataStackDataVal);
    }
  }
}
