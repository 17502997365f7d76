/*
 * Base binding for a list screen that holds the refresh layout, list, notice views and floating
 * button as final fields. The values are handed to the constructor by a concrete subclass. The
 * view model is left to that subclass: setViewModel is abstract, while getViewModel returns the
 * protected field, so it is null until an implementation stores a value there.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorbebex.feed.noticeview.NoticeView;
import com.dorbebex.feed.noticeview.SwipeRefreshNoticeView;
import com.hihonor.feed.widget.nested.NestedNoticeViewContainer;
import com.hihonor.feed.widget.nested.NestedRecyclerView;
import com.hihonor.uikit.hwfloatingbutton.widget.HwFloatingButton;
import com.hihonor.feed.widget.HwSwipeRefreshLayout;

/**
 * Binding of layout/fragment_little_video_list (the little-video list, NoticeViewBinding binds
 * it): the list in its pull-to-refresh layout, the refresh tip, the notice view and its container,
 * the back-to-top button, and the list's view model.
 */
public abstract class NoticeViewBindingBase extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final HwFloatingButton floatRefreshBtn;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final NestedNoticeViewContainer noticeViewContainer;
    @NonNull
    public final NestedRecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshNoticeView swipeRefreshNoticeView;
    @NonNull
    public final HwSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Written only by implementations of setViewModel; it is null before then.
     */
    @Nullable
    protected NoticeViewModel viewModel;

    protected NoticeViewBindingBase(Object bindingComponent, View root, int localFieldCount,
            FrameLayout rootLayout, HwFloatingButton floatRefreshBtn, NoticeView noticeView,
            NestedNoticeViewContainer noticeViewContainer, NestedRecyclerView recyclerView,
            SwipeRefreshNoticeView swipeRefreshNoticeView, HwSwipeRefreshLayout swipeRefreshLayout) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.floatRefreshBtn = floatRefreshBtn;
        this.noticeView = noticeView;
        this.noticeViewContainer = noticeViewContainer;
        this.recyclerView = recyclerView;
        this.swipeRefreshNoticeView = swipeRefreshNoticeView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Implementations must store the model in viewModel for getViewModel to return it.
     */
    public abstract void setViewModel(@Nullable NoticeViewModel viewModel);

    @Nullable
    public NoticeViewModel getViewModel() {
        return viewModel;
    }
}
