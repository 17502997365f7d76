/*
 * Wraps a data adapter so that a pull-to-refresh header sits before the data items and a load-more
 * footer after them, and drives paging, exposure reporting and touch handling for a news feed.
 * setAdapter builds a WrapperAdapter over the shared headerViews and footerViews lists and
 * registers XRecyclerViewDataObserver on the data adapter, which forwards its changes to the
 * wrapper. Scrolling near the end calls loadMore, which sets isLoadingMore until finishLoadMore
 * clears it. A delayed RefreshRunnable reloads the data and sets forbidLoadMore, so the next
 * scroll callback returns before any paging check. When scrolling stops, the fully visible range
 * goes to notifyExposure, which retries through ExposureLayoutListener while the exposure listener
 * reports failure.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.AdClickParams;
import com.huawei.intelligent.component.contentservice.AnimationState;
import com.huawei.intelligent.component.contentservice.ItemExposureListener;
import com.huawei.intelligent.component.contentservice.LoadingListener;
import com.huawei.intelligent.component.contentservice.NewsFeedUtils;
import com.huawei.intelligent.component.contentservice.NewsListAdapter;
import com.huawei.intelligent.component.contentservice.NewsViewHolder;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ClassCastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.xrecyclerview.ArrowRefreshHeader;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.xrecyclerview.LoadingMoreFooter;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.NewsMainPageBaseView;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.list.NewsListRecyclerView;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 将ListView和GridView都合并为XRecyclerView
 */
public class XRecyclerView extends RecyclerView {
    /**
     * TAG 标签
     */
    private static final String TAG = "XRecyclerView";

    /**
     * Angle threshold in radians, compared in isVerticalScroll with the absolute atan of the
     * move's slope; a larger angle means the move is closer to vertical.
     */
    private static final float TAN_30 = 0.5235988f;

    /**
     * initViews puts the refresh header at index 0, where onCreateViewHolder looks for view type
     * -5; WrapperAdapter keeps this same list object, so its size is the number of leading rows.
     */
    public final List<View> headerViews = new ArrayList<>();
    /**
     * Holds the LoadingMoreFooter from initViews; loadMore, finishLoadMore and the wrapper read
     * index 0, so the list must not be empty when they run.
     */
    public final List<View> footerViews = new ArrayList<>();

    /**
     * The caller's adapter; RecyclerView itself sees wrapperAdapter, and a data position is the
     * wrapper position minus the header count.
     */
    public RecyclerView.Adapter dataAdapter;
    public RecyclerView.Adapter wrapperAdapter;
    public Context context;
    public LoadingListener loadingListener;
    /**
     * Set by loadMore and cleared by finishLoadMore; while true, onScrollChanged does not start
     * another page.
     */
    public boolean isLoadingMore = false;
    /**
     * -1 means no start point is recorded; onTouchEvent sets it on down and resets it to -1 on
     * actions other than down, move and up.
     */
    public float lastRawY = -1;
    /**
     * Counts ACTION_DOWN events seen by onInterceptTouchEvent while AnimationState reports a
     * playing animation; the second one clears the animation flag.
     */
    public int animationCount = 0;
    public float downX;
    public float downY;
    /**
     * Consecutive upward slides counted by countSlideNews; two in a row inside the feed trigger
     * onContinuousSlideUp.
     */
    public int slideNewsCount = 0;
    /**
     * Receives network-status, continuous-slide and background-model messages; each use here
     * checks it for null, notifyFirstBgModel through its caller.
     */
    public NewsMainPageBaseView parentView;
    /**
     * Same object as headerViews index 0, kept typed so refresh calls can reach the header
     * directly.
     */
    public ArrowRefreshHeader refreshHeader;
    /**
     * Both values only decide when onScrollChanged logs the item count and last visible position,
     * which happens when either changes.
     */
    public int lastItemCount = 0;
    public int lastVisiblePosition = 0;
    /**
     * Kept in step by setLayoutManager; onScrollChanged fills it from getLayoutManager if it is
     * still null.
     */
    public RecyclerView.LayoutManager cachedLayoutManager;
    /**
     * The most recently posted reload, kept so scheduleRefreshRunnable and onDetachedFromWindow
     * can cancel it.
     */
    public RefreshRunnable refreshRunnable;
    /**
     * Page the list sits on; it picks feed or news-activity behaviour in touch, refresh and
     * broadcast code, and defaults to TARGET_HIBOARD.
     */
    public TargetManager.Target target = TargetManager.Target.TARGET_HIBOARD;
    /**
     * StaggeredGridLayoutManager state saved on detach and restored on the next attach, so the
     * scroll position survives leaving the window.
     */
    public Parcelable savedLayoutState;
    public ItemExposureListener itemExposureListener;

    /**
     * The last range passed to notifyExposure, stored before the readiness check; used to drop an
     * identical repeat when ActivityHelper filters repeats.
     */
    public int firstExposedPosition;
    public int lastExposedPosition;
    /**
     * Layout-triggered retries left after the exposure listener returns false; each failed report
     * takes one and a successful report resets it to 10.
     */
    public int exposureRetryCount = 10;

    /**
     * When true, onInterceptTouchEvent skips its animation and nested-scroll handling, as it does
     * for the news activity.
     */
    public boolean targetIsFromIcon = false;

    public AdClickParams subTab;
    /**
     * 禁止加载更多操作。
     * 刷新数据后置为true，下一次滚动时不触发加载更多并复位
     */
    public boolean forbidLoadMore = false;

    /**
     * Whether a refresh may start from the list (its refresh button); the page turns it off and on.
     */
    public boolean refreshEnabled = true;

    /**
     * Light style: the list's top lies over a coloured background, so the header shows its light
     * progress.
     */
    public boolean lightStyle = false;

    /**
     * 数据观察者
     */
    public final RecyclerView.AdapterDataObserver adapterObserver = new XRecyclerViewDataObserver(this);

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initViews runs once per instance and builds the
     * header and footer before any adapter is set.
     */
    public XRecyclerView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;

        ArrowRefreshHeader arrowRefreshHeader = new ArrowRefreshHeader(this.context);
        // Inserting at 0 keeps the refresh header first, where the wrapper expects view type -5 to
        // find it.
        headerViews.add(0, arrowRefreshHeader);
        refreshHeader = arrowRefreshHeader;
        refreshHeader.setParentView(this);
        LogUtil.i(TAG, "init");

        // Clearing first leaves exactly one footer, the loading one, at index 0.
        footerViews.clear();
        LoadingMoreFooter loadingMoreFooter = new LoadingMoreFooter(this.context);
        footerViews.add(loadingMoreFooter);
        // The footer starts GONE but still takes the last wrapper position, only invisibly.
        footerViews.get(0).setVisibility(GONE);
    }

    /**
     * 设置刷新和加载更多 item 的 刷新适配器状态
     *
     * @param isReFresh 是否正在刷新
     */
    public void setAdapterRefreshing(boolean isReFresh) {
        // Only a NewsListAdapter has a refreshing flag; any other adapter, or none, makes this a
        // no-op.
        if (dataAdapter == null) {
            return;
        }
        NewsListAdapter needAdapter = ClassCastUtils.castClass(dataAdapter, NewsListAdapter.class);
        if (needAdapter == null) {
            return;
        }
        needAdapter.setRefreshing(isReFresh);
    }

    /**
     * 完成加载更多操作，并更新操作结果提示
     */
    public void finishLoadMore(boolean loadResult) {
        // stopScroll ends any fling before isLoadingMore is cleared, so that fling sends no
        // further scroll callbacks to the load-more check.
        stopScroll();
        isLoadingMore = false;
        View footView = footerViews.get(0);
        // A footer that is not a LoadingMoreFooter has no states, so it is simply hidden.
        if (!(footView instanceof LoadingMoreFooter)) {
            footView.setVisibility(GONE);
            return;
        }

        // State 1 follows a successful page and 2 a failed one; loadMore sets 0 when paging
        // starts.
        if (loadResult) {
            setFooterState(1);
        } else {
            setFooterState(2);
        }
    }

    /**
     * 返回真实的屏幕上的可见item范围,排除被刷新占有的部分
     *
     * @param items item 范围数组
     * @return 重新计算的范围
     */
    public int[] computeVisibleRange(int[] items) {
        // Only a last position of -1, meaning no item is completely visible, is recomputed; any
        // other input array is returned itself, not copied.
        if (items[1] != -1) {
            return items;
        }

        int[] recalculateArray = new int[2];
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        try {
            if (layoutManager instanceof GridLayoutManager) {
                recalculateArray[0] = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                recalculateArray[1] = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                //创建一个 RecyclerView.LayoutManager.getSpanCount() 个元素的数组
                int[] lastPositions =
                        new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];

                int[] firstPositions =
                        new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                // Staggered grids use partly visible positions here and then pull each end in by
                // one: first positions {2, 3} and last positions {9, 10} give 3 and max(3, 10 - 1)
                // = 9.
                recalculateArray[0] = findMinMax(firstPositions)[0] + 1;
                recalculateArray[1] = Math.max(recalculateArray[0], findMinMax(lastPositions)[1] - 1);
            } else {
                recalculateArray[0] = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                recalculateArray[1] = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        } catch (IndexOutOfBoundsException exception) {
            // If the layout manager throws IndexOutOfBoundsException, the range falls back to {0,
            // 0} instead of failing the scroll callback.
            recalculateArray[0] = 0;
            recalculateArray[1] = 0;
        }
        return recalculateArray;
    }

    /**
     * 是否是从Icon进入Hi-Board的
     */
    public boolean isFromIconTarget() {
        return targetIsFromIcon;
    }

    public void setTargetIsHiBoardButFromIcon(boolean targetFromIcon) {
        this.targetIsFromIcon = targetFromIcon;
    }

    /**
     * 展示刷新完成头部
     *
     * @param refreshHeadView 头部
     * @param isBlowUp        是否膨胀
     * @param refreshFinishTips 刷新提示
     */
    public void showRefreshComplete(View refreshHeadView, boolean isBlowUp, String refreshFinishTips) {
        // Outside the news feed the header just swaps in the given view; inside it the header
        // starts its refresh animation with that view.
        if (!NewsFeedUtils.isInNewsFeeds(target)) {
            LogUtil.d(TAG, "refreshCompleteWidthView isInNewsFeeds false");
            refreshHeaderWithView(refreshHeadView);
        } else {
            LogUtil.d(TAG, "refreshCompleteWidthView isInNewsFeeds true");
            if (refreshHeader != null) {
                refreshHeader.startRefresh(refreshHeadView, isBlowUp);
            }
        }
        // The news activity and other pages listen on different actions; the tips text travels as
        // the refreshFinishTips extra of an in-process local broadcast.
        String action;
        if (TargetManager.getInstance().isNewsActivity(target)) {
            action = "com.huawei.intelligent.action.NEWS_REFRESH_COMPLETE_NEWS_ACTIVITY";
        } else {
            action = "com.huawei.intelligent.action.NEWS_REFRESH_COMPLETE";
        }
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("refreshFinishTips", refreshFinishTips);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The refresh ended: the cards leave their refreshing state and the header drops its progress.
     */
    public void refreshComplete() {
        setAdapterRefreshing(false);
        if (refreshHeader != null) {
            refreshHeader.clearProgressView();
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public boolean isLightStyle() {
        return lightStyle;
    }

    public void setLightStyle(boolean lightStyle) {
        this.lightStyle = lightStyle;
    }

    public void setRefreshHeaderText(String text) {
        // Null or empty text is ignored, so the header keeps its previous debug message.
        if ((refreshHeader != null) && (!TextUtils.isEmpty(text))) {
            refreshHeader.setDebugMessage(text);
        }
    }

    /**
     * 包装Adapter
     */
    public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Next header index handed out for view type -4; each -4 holder creation advances it by
         * one.
         */
        public int headerIndex = 0;
        /**
         * These are the outer view's own lists, so adding or removing views there changes this
         * adapter's positions.
         */
        public final List<View> headerViews;
        public final List<View> footerViews;
        public final RecyclerView.Adapter dataAdapter;

        public WrapperAdapter(List<View> headerViews, List<View> footerViews,
                               RecyclerView.Adapter dataAdapter) {
            this.dataAdapter = dataAdapter;
            this.headerViews = headerViews;
            this.footerViews = footerViews;
        }

        /**
         * Footers are the last footerViews.size() positions: with 1 header, 20 data items and 1
         * footer, getItemCount is 22 and only position 21 is a footer.
         */
        public boolean isFooterPosition(int position) {
            return position < getItemCount() && position >= (getItemCount() - footerViews.size());
        }

        public boolean isHeaderPosition(int position) {
            return position >= 0 && (position < headerViews.size());
        }

        /**
         * Holder for header and footer views; binding and resetting do nothing, so those views
         * keep whatever state the header or footer itself sets.
         */
        public class WrapperViewHolder extends NewsViewHolder {
            public WrapperViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            public void bindData(NewsModel newsModel, ImageView[] channelIcons, int itemTailSpace) {

            }

            @Override
            public void resetView() {

            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Forwarded so the data adapter gets the same attach callback it would get if it were
            // set on the list directly.
            dataAdapter.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * The same header and footer View objects back every holder of their type, so
         * ensureParentNull detaches each one from its old parent before a new holder takes it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // -5: 刷新头部, -4: 其他头部, -3: 加载更多尾部
            if (viewType == -5) {
                ensureParentNull(headerViews.get(0));
                return new WrapperViewHolder(headerViews.get(0));
            } else if (viewType == -4) {
                // Each -4 holder takes the header at headerIndex and then advances it, so
                // successive holders take successive headers.
                ensureParentNull(headerViews.get(headerIndex));
                return new WrapperViewHolder(headerViews.get(headerIndex++));
            } else if (viewType == -3) {
                ensureParentNull(footerViews.get(0));
                return new WrapperViewHolder(footerViews.get(0));
            } else {
                // Any other type belongs to the data adapter, which creates its own holder.
                return dataAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header rows are never bound; a footer row passes this check but fails the
            // adjPosition check below (1 header, 20 items: position 21 gives 20, not below 20).
            if (isHeaderPosition(position)) {
                return;
            }
            int adjPosition = position - getHeaderCount();
            int adapterCount;
            if (dataAdapter != null) {
                adapterCount = dataAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    dataAdapter.onBindViewHolder(holder, adjPosition);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // isHeaderViewType receives the position, so only position 0 maps to -5; other header
            // positions get -4 and the last footerViews.size() positions get -3.
            if (isHeaderViewType(position)) {
                return -5;
            } else if (isHeaderPosition(position)) {
                return -4;
            } else if (isFooterPosition(position)) {
                LogUtil.d(TAG, "getItemViewType isFooter=" + position);
                return -3;
            }

            // Data positions are shifted by the header count: with one header, position 5 is data
            // item 4.
            int adjPosition = position - getHeaderCount();
            int adapterCount;
            if (dataAdapter != null) {
                adapterCount = dataAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return dataAdapter.getItemViewType(adjPosition);
                }
            }

            // Reached only without a data adapter or past its last item.
            return 0;
        }

        public boolean isHeaderViewType(int itemViewType) {
            return itemViewType == 0;
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // Every recycled holder, header and footer ones included, is passed to the outer
            // view's current dataAdapter.
            super.onViewRecycled(holder);
            if (XRecyclerView.this.dataAdapter != null) {
                XRecyclerView.this.dataAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public long getItemId(int position) {
            // Header, footer and out-of-range positions all report -1; a data position reports the
            // data adapter's id after the header offset is removed.
            if (dataAdapter != null) {
                if (position >= getHeaderCount()) {
                    int adjPosition = position - getHeaderCount();
                    if (adjPosition < dataAdapter.getItemCount()) {
                        return dataAdapter.getItemId(adjPosition);
                    }
                }
            }
            return -1;
        }

        public int getHeaderCount() {
            return headerViews.size();
        }

        public int getFooterCount() {
            return footerViews.size();
        }

        /**
         * Header and footer rows are counted even with no data adapter, so after initViews an
         * empty list still has one header row and one footer row.
         */
        @Override
        public int getItemCount() {
            if (dataAdapter != null) {
                return getHeaderCount() + getFooterCount() + dataAdapter.getItemCount();
            } else {
                return getHeaderCount() + getFooterCount();
            }
        }

        /**
         * 视图已有父布局时先从父布局中移除，避免添加时报
         * java.lang.IllegalStateException: The specified child already has a parent.
         *
         * @param view View
         */
        public final void ensureParentNull(View view) {
            // Only a ViewGroup parent can remove the view; a parent of any other type leaves it
            // attached.
            if (view != null && view.getParent() != null) {
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof ViewGroup) {
                    LogUtil.i(TAG, "onCreateViewHolder viewType ensureParentNull parent view is not null");
                    ((ViewGroup) viewParent).removeView(view);
                }
            }
        }
    }

    /**
     * Holds the list through a WeakReference, so a pending runnable does not keep a discarded view
     * alive; a collected view makes run a no-op.
     */
    public static class RefreshRunnable implements Runnable {
        public WeakReference<XRecyclerView> viewRef;

        public RefreshRunnable(XRecyclerView recyclerView) {
            viewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void run() {
            XRecyclerView xRecyclerView = viewRef.get();
            if (xRecyclerView == null) {
                return;
            }
            // The reload happens only with an adapter, outside a layout pass and while the list is
            // idle; otherwise this run is dropped, not rescheduled.
            if (xRecyclerView.dataAdapter != null) {
                if (!xRecyclerView.isComputingLayout()) {
                    if (xRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        LogUtil.i(TAG, "RefreshLayoutRunnable -> run()");
                        //避免在刷新数据后自动加载更多
                        xRecyclerView.forbidLoadMore = true;
                        xRecyclerView.dataAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * An IllegalArgumentException or NullPointerException thrown by RecyclerView's layout is
     * logged here instead of propagating out of the layout pass.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "onLayout IllegalArgumentException " + e.getMessage());
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "onLayout NullPointerException " + e.getMessage());
        }
    }

    /**
     * 数据不为空时，延迟通知数据适配器刷新
     */
    public void scheduleRefreshRunnable(){
        // Nothing is scheduled without an adapter or with zero items; removing the pending
        // runnable first collapses rapid calls into one reload 27 ms after the last call.
        if (dataAdapter == null) {
            return;
        }

        int needRefreshItemCount = dataAdapter.getItemCount();
        if (needRefreshItemCount == 0) {
            return;
        }
        removeCallbacks(refreshRunnable);
        refreshRunnable = new RefreshRunnable(this);

        postDelayed(refreshRunnable, 27);
    }

    @Override
    public void onDetachedFromWindow() {
        // Saving the staggered state here lets onAttachedToWindow restore the position; removing
        // the runnable keeps a reload from firing on a detached view.
        super.onDetachedFromWindow();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            savedLayoutState = ((StaggeredGridLayoutManager) layoutManager).onSaveInstanceState();
        }
        removeCallbacks(refreshRunnable);
    }

    /**
     * 返回RefreshHeader的原始高度
     *
     * @return int
     */
    public int getOriginHeader() {
        // Returns the larger of the minimum header dimension and the header's own original height:
        // a 60 px dimension and a 48 px header give 60.
        Resources resources = getResources();
        int originalHeaderHeight = resources.getDimensionPixelSize(R.dimen.refresh_head_min_heigh);
        if (refreshHeader != null) {
            if (refreshHeader.getOriginalHeight() > originalHeaderHeight) {
                originalHeaderHeight = refreshHeader.getOriginalHeight();
            }
        }
        return originalHeaderHeight;
    }

    /**
     * 获取上报参数
     *
     * @return 上报参数
     */
    public ReportArgBean getReportBean() {
        // Only a NewsListRecyclerView parent supplies report arguments; any other parent, or none,
        // yields a newly created bean.
        if (parentView instanceof NewsListRecyclerView) {
            return ((NewsListRecyclerView) parentView).getReportArgBean();
        }
        return new ReportArgBean();
    }

    /**
     * 1. 动画播放中时放过手指TOUCH_DOWN事件；
     * 2. 动画播放中TOUCH_DOWN事件如果大于1，那么认为动画异常了，直接放过，响应下滑操作；
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The news activity and targets opened from the icon skip the animation and nested-scroll
        // handling below.
        if (TargetManager.getInstance().isNewsActivity(target) || isFromIconTarget()) {
            return super.onInterceptTouchEvent(event);
        }

        int action = event.getAction();
        // During an animation the first ACTION_DOWN is refused by returning false; a second one
        // clears AnimationState, resets the count, and the event is then handled normally below.
        if (AnimationState.isAnimationPlaying()) {
            LogUtil.i(TAG, "AdapterDataSetObserver.isAnimationPlaying enter count:" + animationCount);
            if (action == MotionEvent.ACTION_DOWN) {
                animationCount = animationCount + 1;
                if ((animationCount <= 1)) {
                    return false;
                } else {
                    AnimationState.setAnimationPlaying(false);
                    animationCount = 0;
                }
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point anchors isVerticalScroll for the moves that follow.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // In the news feed a vertical move asks the parent not to intercept, so the list
                // keeps the gesture; elsewhere it passes false and lets the parent intercept
                // again.
                if (isVerticalScroll(event)) {
                    boolean isInNewsFeeds = NewsFeedUtils.isInNewsFeeds(target);
                    LogUtil.d(TAG, "verScroll inFeed " + isInNewsFeeds);
                    /**
                     * TRUE 禁止外部拦截；FALSE 不阻止外部拦截
                     */
                    getParent().requestDisallowInterceptTouchEvent(isInNewsFeeds);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    //本次按下事件和当前事件之间变化量 与 x轴的角度 大于30 ， 即认为是纵向滑动
    public final boolean isVerticalScroll(MotionEvent event) {
        // The move's slope from the down point gives its angle to the x axis: dx 10, dy 20 gives
        // atan(2) ≈ 1.107 rad, above TAN_30, so vertical. With dx 0 the float division gives
        // infinity and atan gives π/2, while dx and dy both 0 give NaN and so false.
        float tempX = event.getX() - downX;
        float tempY = event.getY() - downY;

        float angel = (float) Math.atan(tempY / tempX);
        angel = (Math.abs(angel));
        LogUtil.d(TAG, "verScroll angel " + Math.toDegrees(angel));
        return (Math.abs(tempY) > 0.8) && (angel > TAN_30);
    }

    @Override
    public void onAttachedToWindow() {
        // Restoring before super attaches lets the next layout start from the saved staggered
        // position.
        if (savedLayoutState != null) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                if (savedLayoutState != null) {
                    layoutManager.onRestoreInstanceState(savedLayoutState);
                }
            }
        }
        super.onAttachedToWindow();
    }

    /**
     * Sets the given specs as measured dimension before the original measurement.
     *
     * @param widthSpec  widthSpec
     * @param heightSpec heightSpec
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(widthSpec, heightSpec);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only a non-empty data adapter drives paging and background-model notices.
        if (dataAdapter != null && dataAdapter.getItemCount() > 0) {
            // The first scroll callback after a RefreshRunnable reload is consumed here and clears
            // the flag, so a reload that lands near the end does not page.
            if (forbidLoadMore) {
                LogUtil.i(TAG, "ForbiddenToLoadMore");
                forbidLoadMore = false;
                return;
            }
            if (cachedLayoutManager == null) {
                cachedLayoutManager = getLayoutManager();
            }
            int[] items = getVisibleItem();
            int itemCount = 0;
            if (cachedLayoutManager != null) {
                // The layout manager counts wrapper rows, so the header and footer are included in
                // itemCount.
                itemCount = cachedLayoutManager.getItemCount();
            }
            // With 30 rows the threshold is 24: a last fully visible position of 24 or more calls
            // loadMore, while -1 (nothing fully visible) never does; isLoadingMore then blocks
            // repeats until finishLoadMore.
            if (loadingListener != null && !isLoadingMore) {
                if (lastItemCount != itemCount || lastVisiblePosition != items[1]) {
                    lastItemCount = itemCount;
                    lastVisiblePosition = items[1];
                    LogUtil.i(TAG, "cnt " + itemCount + " vis " + items[1]);
                }
                // 距离末尾不足6个item时加载更多
                if (itemCount > 0 && items[1] != -1 && items[1] >= itemCount - 6) {
                    loadMore();
                }
            }
            if (dataAdapter instanceof NewsListAdapter) {
                NewsListAdapter newsListAdapter = (NewsListAdapter) dataAdapter;
                // When nothing is fully visible, computeVisibleRange recomputes the end;
                // background models are reported only while that end is position 15 or lower, with
                // -oldt as the offset.
                int[] range = computeVisibleRange(items);
                if (range[1] <= 15 && parentView != null) {
                    notifyFirstBgModel(range, newsListAdapter, -oldt);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // When scrolling settles, the fully visible range is reported for exposure; starting a
        // drag on the tab whose report key is CONCENTRATION submits a scroll report to
        // ThreadPoolManager.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int[] items = getVisibleItem();
            notifyExposure(items[0], items[1]);
            LogUtil.d(TAG, "state idle=" + items[0] + " last=" + items[1]);
        } else if (state == RecyclerView.SCROLL_STATE_DRAGGING
                && "CONCENTRATION".equals(getReportBean().getTabKey())) {
            ThreadPoolManager.getInstance().submitRunnable(this::reportScrollEvent);
        }
    }

    private void reportScrollEvent() {
        ReportManager.getInstance().reportScroll(TargetManager.getInstance().getTargetPage(target));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The news activity keeps plain RecyclerView touch handling and does no slide counting.
        if (TargetManager.getInstance().isNewsActivity(target)) {
            return super.onTouchEvent(motionEvent);
        }

        // A missing start point is filled from the first event seen, so an up without a recorded
        // down compares against itself and counts as not upward.
        if (lastRawY == -1) {
            lastRawY = motionEvent.getRawY();
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = motionEvent.getRawY();
                // Each down turns nested scrolling back on if it was off, so the new gesture can
                // nest with the parent.
                if (!isNestedScrollingEnabled()) {
                    setNestedScrollingEnabled(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The down's position is kept, so the up compares against where the slide began.
                break;

            case MotionEvent.ACTION_UP:
                countSlideNews(motionEvent);
                break;

            // Cancel and any other action drop the start point, so the next event records a fresh
            // one.
            default:
                lastRawY = -1;
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * 当前数据是否还有更多
     *
     * @return 是否还有更多数据
     */
    public boolean hasMoreData() {
        // Any adapter other than NewsListAdapter, or none, reports no more data.
        NewsListAdapter needAdapter = ClassCastUtils.castClass(dataAdapter, NewsListAdapter.class);
        if (needAdapter == null) {
            return false;
        }
        return needAdapter.hasMoreData();
    }

    /**
     * 加载更多时的  view 配置
     *
     * @param loadingMoreState loadingMoreState
     */
    public void setFooterState(int loadingMoreState) {
        // Only a LoadingMoreFooter at index 0 takes the state; any other footer is left unchanged.
        if (footerViews == null || footerViews.isEmpty()) {
            return;
        }

        LoadingMoreFooter footView = ClassCastUtils.castClass(footerViews.get(0), LoadingMoreFooter.class);
        if (footView != null) {
            footView.setState(loadingMoreState);
        }
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        // Caching here keeps onScrollChanged's copy in step when the manager is replaced.
        cachedLayoutManager = layout;
        super.setLayoutManager(layout);
    }

    /**
     * 数据更多滑动加载
     */
    public void loadMore() {
        // Without a network nothing is loaded and isLoadingMore stays false, so the next scroll
        // near the end tries again; the parent shows its network status instead.
        if (NetworkUtils.isNetworkConnected(context)) {
            LogUtil.i(TAG, "xxxx loadMore");
            View footView = footerViews.get(0);
            // Set before the listener is called, so scroll callbacks during the load cannot start
            // a second page.
            isLoadingMore = true;
            if (footView instanceof LoadingMoreFooter) {
                // The loading state is set only when there are data items; an empty list leaves
                // the footer as it is.
                if ((dataAdapter != null)
                        && (dataAdapter.getItemCount() > 0)) {
                    setFooterState(0);
                }
            } else {
                footView.setVisibility(View.VISIBLE);
            }

            if (loadingListener != null) {
                loadingListener.onLoadMore();
            }

            if (parentView != null) {
                parentView.setNetStatusVisible(false);
            }
        } else {
            if (parentView != null) {
                parentView.setNetStatusVisible(true);
            }
        }
    }

    /**
     * 刷新按钮点击，以最小高度展开刷新头部
     */
    public void onRefreshButtonClicked() {
        LogUtil.i(TAG, "onRefreshBtn");
        // Ignored while the page has refresh turned off; otherwise the header opens at the minimum
        // refresh height.
        if (!refreshEnabled) {
            return;
        }
        refreshHeader.onRefresh(getResources().getDimensionPixelSize(R.dimen.refresh_head_min_heigh));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The adapter must be non-null, since the observer is registered on it; the wrapper is
        // built before RecyclerView sees anything, and each data change reaches it through
        // adapterObserver.
        dataAdapter = adapter;
        wrapperAdapter = new WrapperAdapter(headerViews, footerViews, adapter);
        super.setAdapter(wrapperAdapter);
        dataAdapter.registerAdapterDataObserver(adapterObserver);
    }

    public void refreshHeaderWithView(View headerView) {
        // Both the header and the given view must exist; otherwise the header keeps its current
        // view.
        if (refreshHeader != null && headerView != null) {
            refreshHeader.resetRefreshView(headerView);
        }
    }

    /**
     * One pass returns {min, max}: {4, 9, 2} gives {2, 9}; the array must have at least one
     * element.
     */
    public final int[] findMinMax(int[] a) {
        int min = a[0];
        int max = a[0];
        for (int value : a) {
            if (value > max) max = value;
            if (value < min) min = value;
        }
        return new int[]{min, max};
    }

    /**
     * True when the pointer is above the recorded raw Y, so the finger moved up the screen.
     */
    public final boolean isScrollingUp(MotionEvent motionEvent) {
        return motionEvent.getRawY() < lastRawY;
    }

    /**
     * An upward release counts one slide and any other release resets the count; at two, inside
     * the news feed, the count resets and the parent gets onContinuousSlideUp, while outside the
     * feed the count keeps rising with no effect.
     */
    public final void countSlideNews(MotionEvent motionEvent) {
        if (isScrollingUp(motionEvent)) {
            slideNewsCount++;
            LogUtil.i(TAG, " mSlideNewsCount=" + slideNewsCount);
        } else {
            slideNewsCount = 0;
        }

        if (slideNewsCount >= 2) {
            if (NewsFeedUtils.isInNewsFeeds(target)) {
                slideNewsCount = 0;
                if (parentView != null) {
                    parentView.onContinuousSlideUp();
                }
            }
        }
    }

    /**
     * 对可见范围内首个带背景的数据，通知父视图
     *
     * @param range 可见范围
     * @param newsListAdapter 数据适配器
     * @param scrollOffset 滚动偏移
     */
    public final void notifyFirstBgModel(int[] range, @NonNull NewsListAdapter newsListAdapter, int scrollOffset) {
        // Scans positions 0 through range[1] and sends one message per model flagged as first with
        // a background, so several flagged models send several messages; arg1 carries the
        // adapter's background argument and arg2 the scroll offset.
        for (int position = 0; position <= range[1]; position++) {
            NewsModel newsModel = newsListAdapter.getItem(position);
            if (newsModel != null && newsModel.isFirstWithBgModel()) {
                Message message = Message.obtain();
                message.arg1 = newsListAdapter.getBgModelArg();
                message.arg2 = scrollOffset;
                message.what = 10010;
                parentView.sendParentMessage(message);
            }
        }
    }

    public AdClickParams getSubTab() {
        return subTab;
    }

    public void setSubTab(AdClickParams subTab) {
        this.subTab = subTab;
    }

    public TargetManager.Target getTarget() {
        return target;
    }

    public void setItemExposureListener(ItemExposureListener itemExposureListener) {
        this.itemExposureListener = itemExposureListener;
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setParentView(NewsMainPageBaseView newsMainPageBaseView) {
        this.parentView = newsMainPageBaseView;
    }

    public void setSlideNewsCount(int slideNewsCount) {
        this.slideNewsCount = slideNewsCount;
    }

    public void setTarget(TargetManager.Target target) {
        this.target = target;
    }

    /**
     * Skips reporting when either end is -1, meaning no item is completely visible;
     * ExposureLayoutListener retries come through here.
     */
    public void reportNewsExposure() {
        int[] items = getVisibleItem();
        if (items[0] == -1 || items[1] == -1) {
            LogUtil.e(TAG, "reportNewsEvent return. items == -1");
            return;
        }
        notifyExposure(items[0], items[1]);
    }

    /**
     * @return 可见item的位置数组
     */
    public int[] getVisibleItem() {
        // Returns the {first, last} completely visible wrapper positions; either can be -1 when no
        // item is fully shown.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int[] array = new int[2];
        try {
            if (layoutManager instanceof GridLayoutManager) {
                array[0] = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                array[1] = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one position per span; the smallest first and the
                // largest last together cover the whole fully visible range.
                int[] lastPositions =
                        new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];

                int[] firstPositions =
                        new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(firstPositions);
                ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(lastPositions);
                //获取数组中最大值, 此值代表最后完全显示的item的位置
                array[0] = findMinMax(firstPositions)[0];
                array[1] = findMinMax(lastPositions)[1];
            } else {
                array[0] = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                array[1] = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        } catch (IndexOutOfBoundsException exception) {
            // An IndexOutOfBoundsException from the layout manager gives {0, 0}, the same fallback
            // as computeVisibleRange.
            array[0] = 0;
            array[1] = 0;
        }
        return array;
    }

    public final void notifyExposure(int first, int last) {
        // With repeat filtering on, a range equal to the last one returns at once; the new range
        // is stored before the readiness check, so even an unready call updates it.
        if(ActivityHelper.isRepeatExposureFiltered() && firstExposedPosition == first && lastExposedPosition == last){
            LogUtil.i(TAG, "notifyExposure return " + firstExposedPosition + " last=" + lastExposedPosition);
            return;
        }
        firstExposedPosition = first;
        lastExposedPosition = last;
        //process only when has callback listeners.
        if (!isExposureReady()) {
            return;
        }
        LogUtil.i(TAG, "notifyExposure first=" + first + " last=" + last);

        //header fill
        if (first > 0) {
            first--;
        }

        // first steps back by one unless it is 0, and last is clamped to the data item count:
        // first 3 and last 12 with 10 data items reach the listener as (2, 10).
        int allCount = dataAdapter.getItemCount();
        if (last > allCount) {
            last = allCount;
        }

        if (itemExposureListener == null) {
            LogUtil.e(TAG, "mItemExposureListener is null!");
            return;
        }

        // A false result means the listener could not report yet; a one-shot
        // ExposureLayoutListener then retries after the next layout while retries remain, and a
        // true result restores 10.
        boolean notified = itemExposureListener.onItemExposure(first, last);
        if (!notified) {
            if (exposureRetryCount <= 0) {
                return;
            }
            --exposureRetryCount;
            getViewTreeObserver().addOnGlobalLayoutListener(new ExposureLayoutListener(this));
        } else {
            exposureRetryCount = 10;
        }
    }

    /**
     * 前向准备数据是否完成
     *
     * @return 是否完成 前向准备
     */
    public final boolean isExposureReady() {
        // Exposure needs a listener, a data adapter and the wrapper; setAdapter sets the last two
        // together.
        return itemExposureListener != null && dataAdapter != null && wrapperAdapter != null;
    }

    /**
     * 获取头部View 的大小
     */
    public int getHeaderSize(){
        if(headerViews != null){
            return headerViews.size();
        }else{
            return 0;
        }
    }
}
