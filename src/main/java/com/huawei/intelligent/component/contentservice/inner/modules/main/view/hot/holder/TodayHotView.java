/*
 * Shows the hot list in a vertical RecyclerView, keeping its own list with a header word at index
 * 0 followed by news rows, and reports exposures and clicks. The host must call initView first,
 * since that inflates the layout and creates the RecyclerView and adapter. setTarget and
 * setNewsListReportBean supply report context, and updateData loads rows. Scrolling drives two
 * paths: every scroll change compares the offset with imgChangeHeight to flip the header's image
 * state, and every stop at idle reports the visible range. Adapter callbacks route row clicks to
 * onClickNewsHeader and to itemClickListener, which report clicks or remove rows.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.HotListAdapter;
import com.huawei.intelligent.component.contentservice.AdClickParams;
import com.huawei.intelligent.component.contentservice.NewsActionReporter;
import com.huawei.intelligent.component.contentservice.NewsClickReporter;
import com.huawei.intelligent.component.contentservice.NewsExposureReporter;
import com.huawei.intelligent.component.contentservice.NewsViewHolder;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.ViewChangeCallback;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ActivityUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotModelSettings;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotSearchWord;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TodayHotView extends RelativeLayout {

    private static final String TAG = "TodayHotView";

    public Context context;

    public View rootView;

    public HotListAdapter adapter;

    public TargetManager.Target target;

    public AdClickParams newsListReportBean;

    /**
     * First and last positions from the last exposure report; updateData resets both to -1 so the
     * next report is not skipped.
     */
    public int firstVisiblePosition;

    public int lastVisiblePosition;

    /**
     * Index 0 is the header word from createHeaderWord and news rows follow, so a news item's list
     * index is one higher than its place among the news.
     */
    public List<NewsModel> newsModels = new ArrayList<>(10);

    /**
     * Given to the adapter in initView; every row click reported through it lands in
     * onClickNewsHeader.
     */
    public ViewChangeCallback changeCallback = this::onClickNewsHeader;

    /**
     * Constructors only build the container; children, adapter and scroll listeners exist only
     * after initView.
     */
    public TodayHotView(Context context) {
        super(context);
    }

    public TodayHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TodayHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(Context context) {
        this.context = context;
        imgChangeHeight = getImgChangeHeight();
        LogUtil.i(TAG, "init");
        rootView = LayoutInflater.from(this.context).inflate(R.layout.hot_list_view_layout, this, true);
        recyclerView = rootView.findViewById(R.id.hot_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Exposure is reported only once scrolling settles to idle, not on every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItemsNow();
                }
            }
        });
        recyclerView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Uses the RecyclerView's total vertical scroll offset, not the scrollY argument,
                // as the value compared with imgChangeHeight.
                setChangeImg(recyclerView.computeVerticalScrollOffset());
            }
        });
        adapter = new HotListAdapter(this.context);
        adapter.setChangeCallback(changeCallback);
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private int getImgChangeHeight() {
        // Division happens before multiplication, so it truncates: a width of 1080 gives 1080 / 16
        // = 67, times 9 = 603, then the dp2Px results for 24 and 30 are subtracted.
        return ScreenUiUtils.getRealScreenWidth() / 16 * 9 - ActivityUtil.dp2Px(24f) - ActivityUtil
                .dp2Px(30f);
    }

    public HotSearchWord createHeaderWord() {
        HotSearchWord hotSearchWord = new HotSearchWord();
        // Type 401 is the one onClickNewsHeader returns early on, so clicks on this header row
        // produce no report.
        hotSearchWord.setType(401);
        return hotSearchWord;
    }

    public void updateData(List<NewsModel> newModels) {
        LogUtil.i(TAG, "updateData");
        // The list is rebuilt in place: header first, then every new model; newModels must not be
        // null, since ArrayList.addAll throws NullPointerException on null.
        newsModels.clear();
        newsModels.add(createHeaderWord());
        newsModels.addAll(newModels);
        adapter.setData(newsModels);
        // Resetting to -1 makes the next reportVisibleItems call see a changed range and report
        // even if the same rows are visible.
        firstVisiblePosition = -1;
        lastVisiblePosition = -1;
        // Posted so the first exposure report runs after the RecyclerView has had a chance to lay
        // out the new rows.
        post(() -> reportVisibleItemsLater());
    }

    public void setHotViewMarge(HotModelSettings hotModelSettings) {
        if (Objects.isNull(adapter)) {
            return;
        }
        adapter.setHotModelSettings(hotModelSettings);
        // Redraws every row so the new left and right edges apply to all of them.
        adapter.notifyDataSetChanged();
    }

    public NewsViewHolder.ItemClickListener itemClickListener = new NewsViewHolder.ItemClickListener() {

        @Override
        public void onItemClick(View view, View operateView, int position) {
            LogUtil.i(TAG, "onItemClick:" + position);
            if (position >= newsModels.size()) {
                return;
            }
            // Adds one to skip the header at index 0, and reports the click with that same shifted
            // position.
            NewsModel newsModel = newsModels.get(position + 1);
            if (Objects.isNull(newsModel)) {
                return;
            }
            NewsExposureReporter
                    .onNewsClick(newsModel, newsListReportBean,
                            target, position + 1);
        }

        @Override
        public void onUnLikeClick(View view, View operateView, int position) {
            LogUtil.i(TAG, "onUnLikeClick:" + position);
            // Shifts by one as onItemClick does, so the removed entry is the news row past the
            // header.
            removeItem(position + 1);
        }
    };

    public final void removeItem(int position) {
        // Removes from the view's list and tells the adapter that the row at the same index is
        // gone.
        newsModels.remove(position);
        adapter.notifyItemRemoved(position);
    }

    /**
     * 点击后上报数据
     */
    private void onClickNewsHeader(View view, int position) {
        // Here the position is used directly as an index into newsModels, header included; types
        // 401 and 402 only log and return.
        NewsModel newsModel = newsModels.get(position);
        if (newsModel.getType() == 401) {
            LogUtil.i(TAG, "onClickNewsHeader:");
            return;
        }

        if (newsModel.getType() == 402) {
            LogUtil.i(TAG, "onClickNewsFooter:");
            return;
        }

        LogUtil.i(TAG, "onClickNewsFooter:");
        reportNewsClick(newsModel, position);

        LogUtil.i(TAG, "hotSearchWord:" + newsModel.getNewsTitle());
        NewsActionReporter.reportAction(newsModel, position, "");
    }


    public final void reportNewsClick(NewsModel newsModel, int position) {
        // Defaults to position + 1 and is replaced by extInfo when it parses as an integer:
        // position 2 with extInfo "7" gives 7, while "abc" or null keeps 3.
        int pos = position + 1;
        try {
            pos = Integer.parseInt(newsModel.getExtInfo());
        } catch (NumberFormatException e) {
            e.getMessage();
        }
        // Both reports use the page name that TargetManager gives for the current target.
        String indexInModule = TargetManager.getInstance().getTargetPage(target);
        ReportManager.getInstance().reportHotWordClick("", pos, indexInModule, newsModel);

        // The click report uses a fresh AdClickParams with empty extra info, not
        // newsListReportBean.
        AdClickParams newsReportBean = new AdClickParams();
        newsReportBean.setExtraInfo("");
        NewsClickReporter.getInstance().reportClick(newsModel, pos, indexInModule, newsReportBean);
    }

    public TargetManager.Target getTarget() {
        return target;
    }

    public void setNewsListReportBean(AdClickParams newsListReportBean) {
        this.newsListReportBean = newsListReportBean;
    }

    public void setTarget(TargetManager.Target target) {
        this.target = target;
    }

    /**
     * Runs the same report as reportVisibleItemsNow; updateData posts this one, and the idle
     * scroll listener calls reportVisibleItemsNow.
     */
    private void reportVisibleItemsLater() {
        reportVisibleItems();
    }

    public final void reportVisibleItemsNow() {
        reportVisibleItems();
    }

    public final void reportVisibleItems() {
        /*获取recyclerView的布局管理器*/
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        /*获取屏幕第一个列表项的位置*/
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        /*获取屏幕最后一个列表项的位置*/
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // Skips when the visible range is unchanged since the last report, so settling on the same
        // rows does not report them twice.
        if (firstVisiblePosition == firstItem && lastVisiblePosition == lastItem) {
            return;
        }
        firstVisiblePosition = firstItem;
        lastVisiblePosition = lastItem;
        int startIndex = -1;
        List<NewsModel> newsModelList = new ArrayList<>(10);
        // Collects only rows whose type counts for exposure; for example, first 2 and last 5 with
        // exposure types at 3 and 4 gives startIndex 3 and two models.
        for (int index = firstItem; index <= lastItem; ++index) {
            NewsModel model = newsModels.get(index);
            if (NewsExposureReporter.isExposureType(model.getType())) {
                if (startIndex == -1) {
                    startIndex = index;
                }
                newsModelList.add(model);
            }
        }
        // Reported even when nothing qualified, in which case startIndex stays -1 and the list is
        // empty; the end index is always lastItem.
        NewsExposureReporter.reportExposure(startIndex, lastItem, "", TargetManager.getInstance().getTargetPage(target),
                newsModelList);
        LogUtil.i(TAG, "Child Call first:" + firstItem + "  last:" + lastItem);
    }

    public void updateImgChangeHeight() {
        // Called by the activity on configuration change, because the threshold depends on the
        // screen width.
        imgChangeHeight = getImgChangeHeight();
    }

    public RecyclerView recyclerView;

    /**
     * Scroll offset at which the header image state flips; set in initView and again by
     * updateImgChangeHeight.
     */
    public int imgChangeHeight;

    private void setChangeImg(int scrollY) {
        if (CollectionUtil.isEmptyCollection(newsModels)) {
            return;
        }

        // Only a HotSearchWord at index 0 carries the image state, so any other first row is left
        // alone.
        if (!(newsModels.get(0) instanceof HotSearchWord)) {
            return;
        }

        HotSearchWord model = (HotSearchWord) newsModels.get(0);

        // The state changes only when the offset crosses the threshold: with a threshold of 441,
        // offset 500 sets it if it is not set, offset 300 clears it if it is set, and exactly 441
        // changes nothing.
        if (scrollY > imgChangeHeight && !model.isChangeImg()) {
            setChangeImgState(true);
        } else if (scrollY < imgChangeHeight && model.isChangeImg()) {
            setChangeImgState(false);
        } else {
            LogUtil.i(TAG, "Do nothing.");
        }
    }

    public final void setChangeImgState(boolean isChangeImg) {
        // The flag is stored on the header model, which the adapter reads when it redraws row 0.
        if (!CollectionUtil.isEmptyCollection(newsModels) && newsModels.get(0) instanceof HotSearchWord) {
            ((HotSearchWord) newsModels.get(0)).setChangeImg(isChangeImg);
        }
        // The refresh of row 0 is posted, so it runs after the current scroll callback returns; it
        // is queued even when no header was updated.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.refreshItem(0);
            }
        });
    }
}
