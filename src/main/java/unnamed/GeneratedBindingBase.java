/*
 * Holds the channel refresh layout's six views as final fields, plus a nullable view model. A
 * subclass passes the views to the constructor and implements setViewModel, which is how a model
 * reaches mViewModel; nothing in this base reads it.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorbebex.feed.noticeview.NoticeView;
import com.dorbebex.feed.noticeview.SwipeRefreshNoticeView;
import com.hihonor.feed.widget.HwSwipeRefreshLayout;
import com.hihonor.feed.widget.nested.NestedNoticeViewContainer;
import com.hihonor.feed.widget.nested.NestedRecyclerView;

/**
 * The base that the data-binding compiler writes for the channel pages' refresh layout
 * (ChannelCategoryRefreshBinding): the layout's bound views and its view model.
 */
public abstract class GeneratedBindingBase extends ViewDataBinding {
  public final FrameLayout rootLayout;

  public final NoticeView noticeView;

  public final NestedNoticeViewContainer noticeViewContainer;

  public final NestedRecyclerView recyclerView;

  public final SwipeRefreshNoticeView refreshNoticeView;

  public final HwSwipeRefreshLayout refreshLayout;

  /**
   * Protected so the subclass's setViewModel and bindings can write and read it; it stays null
   * until a model is set.
   */
  @Nullable
  protected BaseViewModel mViewModel;

  protected GeneratedBindingBase(DataBindingComponent bindingComponent, View root,
      int localFieldCount, FrameLayout rootLayout, NoticeView noticeView,
      NestedNoticeViewContainer noticeViewContainer, NestedRecyclerView recyclerView,
      SwipeRefreshNoticeView refreshNoticeView, HwSwipeRefreshLayout refreshLayout) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.noticeView = noticeView;
    this.noticeViewContainer = noticeViewContainer;
    this.recyclerView = recyclerView;
    this.refreshNoticeView = refreshNoticeView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Null is accepted, so a page can clear its model.
   */
  public abstract void setViewModel(@Nullable BaseViewModel viewModel);
}
