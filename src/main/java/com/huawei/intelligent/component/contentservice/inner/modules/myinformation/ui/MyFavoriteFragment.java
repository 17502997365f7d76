/*
 * Shows the user's favorites as one list built from up to two recently favorited items followed by
 * stored news models in descending order. The same list feeds two RecyclerViews that scroll in
 * step: the main feed, and a selection list that is revealed in edit mode. onResume and
 * refreshData go through onBind, which queries the stores, updates the empty-state view and
 * reports which items are visible. Edit mode is toggled from the host activity's edit view. It
 * slides the main list sideways to uncover the selection list. Deletion always passes through a
 * confirm dialog and removes either one swiped item or the chosen batch. The host must be
 * MyInformationActivity, whose edit flag, action bar and tab widget this fragment drives, and
 * onCreateView must bind the views before wiring the scroll and click listeners.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.NewsStore;
import com.huawei.intelligent.component.contentservice.DataProcessChecker;
import com.huawei.intelligent.component.contentservice.FavoriteStore;
import com.huawei.intelligent.component.contentservice.ModelListProcessor;
import com.huawei.intelligent.component.contentservice.ChooseAdapter;
import com.huawei.intelligent.component.contentservice.NewsItemConverter;
import com.huawei.intelligent.component.contentservice.InformationFlowAdapter;
import com.huawei.intelligent.component.contentservice.AppCheckHelper;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.view.SlideRecyclerView;
import com.huawei.intelligent.component.contentservice.ItemActionListener;
import com.huawei.intelligent.component.contentservice.DefaultMoreDialogCallBack;
import com.huawei.intelligent.component.contentservice.MoreDialog;
import com.huawei.intelligent.component.contentservice.MoreDialogActionCallBack;
import com.huawei.intelligent.component.contentservice.MoreDialog2;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;


/**
 * Acts as the ItemActionListener for both adapters, so item clicks, swipe deletes, share taps and
 * selection-count changes all come back here.
 */
@NBSInstrumented
public class MyFavoriteFragment extends Fragment implements ItemActionListener {
    public static final String TAG = "MyFavoriteFragment";
    /**
     * Horizontal slide distance for edit mode, in dp; dipToPx turns it into pixels, e.g. 56 at
     * density 3.0 gives 56 * 3 + 0.5 = 168.5, truncated to 168 px.
     */
    public static final int OFFSET_DISTANCE = 56;
    // 动画时长
    public static final int ANIM_DURATION = 200;
    /**
     * Bottom gap under every row of both lists, applied as raw pixels without dp conversion.
     */
    public static final int ITEM_SPACING = 24;
    public static final float ALPHA_ONE = 1;
    /**
     * Alpha of the delete button while it is disabled; ALPHA_ONE is used when it is enabled.
     */
    public static final float ALPHA_NOT_CHOOSE = 0.38f;
    /**
     * Added before the int cast in dipToPx so the pixel value rounds to nearest instead of
     * truncating.
     */
    public static final float DIP_TO_PX_OFSSET_TIMES = 0.5f;
    /**
     * Height passed to getCenterTopMargin when placing the empty-state view.
     */
    public static final int VIEW_HEIGHT = 120;
    public NBSTraceUnit _nbs_trace;
    /**
     * News models from NewsStore; queryData may replace this object with the store's list, then
     * sorts it.
     */
    public List<NewsModel> mNewsModelList = new ArrayList<>(16);

    /**
     * Recently favorited items, at most two because getRecentlyData caps them.
     */
    public List<NewsModel> mRecentlyModelList = new ArrayList<>();

    /**
     * After queryData this is the same object as mRecentlyModelList, so appending news models
     * grows both; both adapters receive this list.
     */
    public List<NewsModel> mTotalList = new ArrayList<>(16);

    public RelativeLayout mNullDataView;
    public TextView mNullDataTip;
    public ImageView mIvNullData;
    public Context mContext;
    public ActionBar mActionBar;
    // 全部选择的布局
    public LinearLayout mAllChoose;
    // 主界面的删除
    public LinearLayout mMainDelete;
    public SlideRecyclerView mRecyclerView;
    public SlideRecyclerView mChooseRecyclerView;
    public LinearLayoutManager mLinearLayoutManager;
    public ChooseAdapter mChooseAdapter;
    public InformationFlowAdapter mInformationFlowAdapter;
    // 底部栏
    public LinearLayout mBottom;
    /**
     * Created once, registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver mDataRefreshReceiver;
    public ImageView mImAllChoose;
    public TextView mTvChoose;
    public MoreDialogActionCallBack moreDialogActionCallBack;
    public String mSourcePage;
    // 是否选择全部的标志
    public boolean mIsChooseAll = false;
    /**
     * Gate for deleteDataCallBack: the batch delete dialog only opens when this is true.
     */
    public boolean mIsClick = false;
    /**
     * Changed only through saveEditStatus; while true, refreshData and itemClick return early.
     */
    public boolean mIsEditStatus = false;
    /**
     * Right-to-left layout flag; it flips the sign of both slide animations.
     */
    public boolean mIsRight = false;
    public TextView mTitle;
    /**
     * Start of the visible period; onPause subtracts it to report stay time.
     */
    public long mLastResumeTime = 0L;
    /**
     * Turns true at the first non-idle scroll state; after that, setEventPosition no longer
     * reports on every onScrolled call.
     */
    public boolean isScrolled = false;
    /**
     * First and last visible positions of the main list, refreshed by expousreList and
     * setEventPosition; -1 until a layout has happened.
     */
    public int mFirstVis = -1;
    public int mLastVis = -1;
    /**
     * The visible range last reported on scroll idle, compared against mFirstVis/mLastVis to avoid
     * reporting the same range twice.
     */
    public int mEventStartPosition = -1;
    public int mEventStopPosition = -1;
    /**
     * True when the current visible range equals the last reported one, which suppresses a
     * duplicate exposure report on idle.
     */
    public boolean mIsScrolledBottom = false;

    // 更新编辑状态，动画显示/隐藏
    public static void handleEditClick(MyFavoriteFragment fragment, MyInformationActivity activity, View view) {
        fragment.toggleEditMode(activity, view);
    }

    // 设置全部选择的点击响应事件
    public static void handleAllChooseClick(MyFavoriteFragment fragment, View view) {
        fragment.toggleAllChoose(view);
    }

    public static void handleDeleteClick(MyFavoriteFragment fragment, View view) {
        fragment.onDeleteClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Read once at creation, so a layout-direction change later does not update the slide
        // direction.
        mIsRight = LanguageUtil.isRtl();
        // Needs mContext, so it must come after getContext() above.
        registerDataRefreshReceiver();
        // 按需启动服务处理收藏数据
        startDataProcessService();
        mFirstVis = -1;
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui.MyFavoriteFragment", container);
        final View view = inflater.inflate(R.layout.fragment_my_information, container, false);
        // getArguments() is null when no bundle was set, so the fragment must be created with
        // arguments; the page key is sent with every report.
        mSourcePage = getArguments().getString("page_key");
        // Runs before the other setup calls because they use the views and adapters it creates;
        // this fragment is passed as the listener and isShow is false.
        initView(this, false, view);
        initViewData();
        initRecyclerView();
        setOnListeners();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui.MyFavoriteFragment");
        return view;
    }

    /**
     * The dialog and button index are ignored; only the item and position decide between a single
     * delete and a batch delete.
     */
    private void onRemoveConfirmed(NewsModel newsItem, int position, DialogInterface dialog, int which) {
        setPositiveButtonClick(newsItem, position);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui.MyFavoriteFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui.MyFavoriteFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui.MyFavoriteFragment");
        super.onResume();
        mLastResumeTime = Utils.currentTime();
        // Reloads from the stores on every resume, so changes made on other screens show up when
        // returning.
        onBind();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui.MyFavoriteFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
        super.onPause();
        // Stay time is the time elapsed since the last onResume, sent with the fixed page code and
        // the source page.
        ReportHelper.getInstance().reportPageAndStayTime(Utils.currentTime() - mLastResumeTime,
            "70", mSourcePage);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unRegisterDataRefreshReceiver();
        // Clears the stored exposure records when the fragment is destroyed.
        clearExposureSp();
    }

    /**
     * mIsEditStatus still holds the state before the toggle. Leaving edit mode re-enables swipe on
     * both lists, stops the selection list, slides the feed back and clears the choices. Entering
     * edit mode disables swipe, stops the feed so the scroll sync carries nothing over, slides it
     * aside and disables delete. The select-all icon is reset both ways without touching the
     * adapter.
     */
    private void toggleEditMode(MyInformationActivity activity, View view) {
        mRecyclerView.setIsSlide(mIsEditStatus);
        mChooseRecyclerView.setIsSlide(mIsEditStatus);
        setChooseViewBg(false, false);
        if (mIsEditStatus) {
            mChooseRecyclerView.stopScroll();
            // 设置ActionBar
            saveEditStatus(activity, false);
            startAnimationLeft(mRecyclerView);
            resetChooseRecyclerView();
        } else {
            mRecyclerView.stopScroll();
            // 向MyInformationActivity设置mIsEditStatus变量
            saveEditStatus(activity, true);
            startAnimationRight(mRecyclerView);
            setDeleteButtonClickStatus(false);
            mChooseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips the select-all state and pushes it into the adapter and the delete button, since
     * isClick is true.
     */
    private void toggleAllChoose(View view) {
        mIsChooseAll = !mIsChooseAll;
        setChooseViewBg(mIsChooseAll, true);
    }

    private void onDeleteClick(View view) {
        deleteDataCallBack();
    }

    /**
     * Converts dp to px with the display density plus 0.5 for rounding.
     */
    private int dipToPx(int dip) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + DIP_TO_PX_OFSSET_TIMES);
    }

    /**
     * Takes at most the first two entries of the recently favorited list; if the store returns
     * nothing, the result is an empty list.
     */
    private List<NewsModel> getRecentlyData() {
        List<NewsModel> newsItems = new ArrayList<>();
        Optional<List<NewsModel>> optional = FavoriteStore.getInstance().queryRecentlyList(mContext);
        if (optional.isPresent()) {
            if (optional.get().size() >= 2) {
                newsItems.add(optional.get().get(0));
                newsItems.add(optional.get().get(1));
            } else {
                newsItems = optional.get();
            }
        }
        return newsItems;
    }

    /**
     * Reports the given position range of mTotalList together with the adapter's exposure info and
     * the source page.
     */
    public void exposureEvent(int startPosition, int stopPosition) {
        ReportManager.getInstance().reportExposure(mInformationFlowAdapter.getExposureInfo(), mTotalList,
                startPosition, stopPosition, mSourcePage);
    }

    /**
     * Returns early before the list is laid out, when it has no children. Otherwise it records the
     * visible range that the scroll listeners compare against and reports it.
     */
    public void expousreList() {
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        mFirstVis = layoutManager.findFirstVisibleItemPosition();
        mLastVis = layoutManager.findLastVisibleItemPosition();
        exposureEvent(mFirstVis, mLastVis);
    }

    private void clearExposureSp() {
        SharedPrefsUtils.clearPreference(HiBoardAppUtils.getInstance().getAppContext(), "information_report1");
    }

    /**
     * Outside Chinese locales the favorites tip is used every time. For a single item, item type 2
     * picks the unread-content plural. For a batch (null model), it depends on whether the adapter
     * reports an unread item among the choices.
     */
    private int getTipText(NewsModel model) {
        if (!LanguageUtil.isChinaLanguage()) {
            return R.plurals.txt_my_favorites_remove_tip;
        }
        if (model != null) {
            return model.getItemType() == 2 ? R.plurals.txt_unread_content_remove_tip
                    : R.plurals.txt_my_favorites_remove_tip;
        }
        return mChooseAdapter.isUnreadContentChosen() ? R.plurals.txt_unread_content_remove_tip
                : R.plurals.txt_my_favorites_remove_tip;
    }

    /**
     * Shows the empty view and hides the activity's edit button when the feed has no items, so
     * edit mode cannot be entered on an empty list.
     */
    public void setNullDataTip() {
        boolean isNull = (mInformationFlowAdapter.getItemCount() == 0);
        mNullDataView.setVisibility(isNull ? View.VISIBLE : View.GONE);
        getBaseActivity().mEditView.setVisibility(isNull ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing unless the activity is MyInformationActivity, and in that case the fragment
     * flag is left unchanged. The activity flag is set before setActionBar is called. The tabs
     * stop being clickable while editing, so the user cannot switch away mid-selection.
     */
    public void saveEditStatus(Activity activity, boolean isEditStatus) {
        if (activity instanceof MyInformationActivity) {
            ((MyInformationActivity) activity).mIsEditStatus = isEditStatus;
            mIsEditStatus = isEditStatus;
            ((MyInformationActivity) activity).setActionBar();
            setBottomStatus(isEditStatus);
            ((MyInformationActivity) activity).mSubTabWidget.setClickable(!isEditStatus);
        }
    }

    /**
     * Clears all three lists, fills the recently list and aliases mTotalList to it. It then
     * appends the news models only if the store returned them and the app check allows querying.
     * For example, two recent items R1 and R2 plus news N1 to N3 give [R1, R2, N sorted
     * descending], which is processed and handed to both adapters.
     */
    private void queryData() {
        mNewsModelList.clear();
        mRecentlyModelList.clear();
        // Clearing the old total list first matters because it may still be the previous recently
        // list object.
        mTotalList.clear();
        NewsItemConverter.convert(getRecentlyData())
                .ifPresent(models -> addRecentlyModels(models));
        mTotalList = mRecentlyModelList;
        Optional<List<NewsModel>> optional = NewsStore.getInstance().queryNewsModels(getContext(), null);
        if (optional.isPresent() && AppCheckHelper.canQueryData(HiBoardAppUtils.getInstance().getAppContext())) {
            mNewsModelList = optional.get();
        }
        if (mNewsModelList != null) {
            // The comparator swaps the arguments, so models are ordered by their natural order
            // reversed.
            Collections.sort(mNewsModelList, (o1, o2) -> o2.compareTo(o1));
            mTotalList.addAll(mNewsModelList);
        }
        // Post-processes the combined list in place before the adapters receive it.
        ModelListProcessor.process(mTotalList);
        // 更新数据
        mInformationFlowAdapter.setDataList(mTotalList);
        mChooseAdapter.setDataList(mTotalList);
    }

    private void addRecentlyModels(List<NewsModel> models) {
        mRecentlyModelList.addAll(models);
    }

    /**
     * register DataRefreshReceiver
     */
    private void registerDataRefreshReceiver() {
        // Reuses the existing receiver if onCreate runs again on the same instance.
        if (mDataRefreshReceiver == null) {
            mDataRefreshReceiver = new DataRefreshReceiver(this);
        }
        IntentFilter filter = new IntentFilter("dps.action.data_merge_done");
        // Only senders holding the inner broadcast permission can deliver this action; with a null
        // handler, onReceive runs on the main thread.
        mContext.registerReceiver(mDataRefreshReceiver, filter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
    }

    /**
     * unRegister DataRefreshReceiver
     */
    private void unRegisterDataRefreshReceiver() {
        // Must follow a successful registration; the field is then cleared so the next
        // registration builds a new receiver.
        mContext.unregisterReceiver(mDataRefreshReceiver);
        mDataRefreshReceiver = null;
    }

    /**
     * Shifts the empty view so its image sits at the computed centered margin, minus the image's
     * current top inside the view. mContext is cast to Activity because getContext() returns the
     * host activity.
     */
    private void initNetUnavailableView() {
        if (mNullDataView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mNullDataView.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
            lp.topMargin = AppCheckHelper.getCenterTopMargin((Activity) mContext, VIEW_HEIGHT)
                    - mIvNullData.getTop();
            mNullDataView.setLayoutParams(lp);
        }
    }

    /**
     * Called from outside to reload; skipped in edit mode so the list and the user's choices stay
     * stable.
     */
    public void refreshData() {
        if (mIsEditStatus) {
            // 编辑态下不刷新列表数据
            return;
        }
        onBind();
    }

    /**
     * Query first, then the empty-state check, which reads the adapter count, then exposure, which
     * reads the new layout range.
     */
    private void onBind() {
        LogUtil.i(TAG, "onBind ");
        mNullDataTip.setText(R.string.my_favorites_null_tip);
        queryData();
        setNullDataTip();
        expousreList();
    }

    /**
     * Empties both adapters and leaves edit mode: it resets the activity flag, slides the feed
     * back and clears the choices.
     */
    public void clearAllData() {
        mChooseAdapter.clearData();
        mInformationFlowAdapter.clearData();
        mInformationFlowAdapter.notifyDataSetChanged();
        mChooseAdapter.notifyDataSetChanged();
        saveEditStatus(getActivity(), false);
        startAnimationLeft(mRecyclerView);
        resetChooseRecyclerView();
    }

    /**
     * Removes the given models from both adapters before clearing the chosen list.
     * deleteChooseNewsModel passes the chosen list itself, so clearing it earlier would leave
     * nothing to remove.
     */
    public void clearDeleteChooseData(List<NewsModel> needNotDeleteModels) {
        mChooseAdapter.removeDataList(needNotDeleteModels);
        // 清理已选择和所有列表中的数据
        mInformationFlowAdapter.removeDataList(needNotDeleteModels);
        mChooseAdapter.getChooseList().clear();
        mInformationFlowAdapter.notifyDataSetChanged();
        mChooseAdapter.notifyDataSetChanged();
    }

    /**
     * With everything chosen, it deletes the whole news list and the chosen recently items from
     * the stores, reports a copy of the choices and leaves edit mode via clearAllData. If nothing
     * was chosen, it returns before the shared tail. Otherwise each store gets only its own chosen
     * items. For the report, the news items are appended to the recently list, e.g. 1 recent plus
     * 3 news gives a 4-item report with the recent item first. In this path edit mode stays on.
     */
    public void deleteChooseNewsModel() {
        if (mChooseAdapter.isChooseAll()) {
            // 删除全部命令的操作
            NewsStore.getInstance().deleteNewsModels(mContext, mChooseAdapter.getDataList(true).orElse(null));
            FavoriteStore.getInstance().deleteItems(mContext, mChooseAdapter.getChosenRecentlyModels().orElse(null));
            // Copied because clearAllData below clears the adapter's chosen list.
            List<NewsModel> chooseList = new ArrayList<>(mChooseAdapter.getChooseList());
            if (chooseList.size() == 0) {
                return;
            }
            reportBatchDelete(chooseList);
            // 清理已选择和所有列表中的数据
            clearAllData();
        } else {
            List<NewsModel> needDeleteNewsModels = mChooseAdapter.getChosenNewsModels().orElse(null);
            List<NewsModel> needNotDeleteModels = mChooseAdapter.getUnchosenModels().orElse(null);
            List<NewsModel> needDeleteRecentlyModels = mChooseAdapter.getChosenRecentlyModels().orElse(null);
            if (!CollectionUtil.isEmptyCollection(needDeleteRecentlyModels)) {
                FavoriteStore.getInstance().deleteItems(mContext, needDeleteRecentlyModels);
            }
            List<NewsModel> reportList;
            if (!CollectionUtil.isEmptyCollection(needDeleteNewsModels)) {
                NewsStore.getInstance().deleteNewsModels(mContext, needDeleteNewsModels);
                if (!CollectionUtil.isEmptyCollection(needDeleteRecentlyModels)) {
                    needDeleteRecentlyModels.addAll(needDeleteNewsModels);
                    reportList = needDeleteRecentlyModels;
                } else {
                    reportList = needDeleteNewsModels;
                }
            } else {
                reportList = needDeleteRecentlyModels;
            }
            if (!CollectionUtil.isEmptyCollection(reportList)) {
                reportBatchDelete(reportList);
            }
        }
        // After the choose-all path this list is already empty, so the call only refreshes the
        // adapters.
        clearDeleteChooseData(mChooseAdapter.getChooseList());
        setNullDataTip();
        setDeleteButtonClickStatus(false);
    }

    /**
     * A non-null item means a swipe delete of that row; a null item means the batch delete from
     * the bottom bar.
     */
    private void setPositiveButtonClick(NewsModel newsModel, int position) {
        // 判断是item返回还是底部删除栏发起的删除。
        if (newsModel != null) {
            slideLeftDelete(newsModel, position);
        } else {
            deleteChooseNewsModel();
        }
    }

    /**
     * Entering edit mode closes any open swipe menu on the feed and reports the edit click;
     * leaving it only hides the bottom bar.
     */
    public void setBottomStatus(boolean isEdit) {
        if (isEdit) {
            mBottom.setVisibility(View.VISIBLE);
            mRecyclerView.animateOpenedClose();
            ReportManager.getInstance().reportEditClick("1");
        } else {
            mBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 设置全部选择的点击背景变化
     *
     * @param isAllChoose 是否全部选择
     * @param isClick 是否同步更新选择列表和删除按钮
     */
    public void setChooseViewBg(boolean isAllChoose, boolean isClick) {
        // Keeps the flag in sync even when the adapter is not updated.
        mIsChooseAll = isAllChoose;
        if (isAllChoose) {
            mImAllChoose.setImageResource(R.drawable.ic_all_choose);
            mTvChoose.setText(R.string.txt_cancels_select_all);
        } else {
            mImAllChoose.setImageResource(R.drawable.ic_not_all_choose);
            mTvChoose.setText(R.string.txt_select_all);
        }
        // Only the select-all tap pushes the state into the adapter. isChooseStatus passes false,
        // so reflecting the adapter's state never writes back into it.
        if (isClick) {
            mChooseAdapter.setChooseAll(isAllChoose);
            setDeleteButtonClickStatus(isAllChoose);
        }
    }

    public void startAnimationLeft(View view) {
        // Slides the list from the offset that the right-slide left in place back to zero, and
        // fillAfter keeps it there.
        int offset = mIsRight ? -dipToPx(OFFSET_DISTANCE) : dipToPx(OFFSET_DISTANCE);
        Animation action = new TranslateAnimation(offset, 0, 0, 0);
        action.setDuration(ANIM_DURATION);
        action.setFillAfter(true);
        action.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The selection list is hidden as soon as the slide back starts, so it does not
                // show beside the moving feed.
                mChooseRecyclerView.setVisibility(View.INVISIBLE);
                mChooseRecyclerView.setClickable(false);
                mInformationFlowAdapter.exitEditMode();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(action);
    }

    /**
     * Moves the feed by the slide offset, to the right in LTR and to the left in RTL, and holds it
     * there with fillAfter. The selection list becomes visible and clickable only when the slide
     * ends, in the space the feed uncovered.
     */
    public void startAnimationRight(View view) {
        Animation action = null;
        if (mIsRight) {
            action = new TranslateAnimation(0, -dipToPx(OFFSET_DISTANCE), 0, 0);
        } else {
            action = new TranslateAnimation(0, dipToPx(OFFSET_DISTANCE), 0, 0);
        }
        action.setDuration(ANIM_DURATION);
        action.setFillAfter(true);
        action.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mInformationFlowAdapter.enterEditMode();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mChooseRecyclerView.setVisibility(View.VISIBLE);
                mChooseRecyclerView.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(action);
    }

    @SuppressWarnings("NCSS")
    public void initRecyclerView() {
        // 两个列表同步滚动，滚动时暂时移除对方的监听以免相互触发
        final RecyclerView.OnScrollListener[] listeners = new RecyclerView.OnScrollListener[2];
        listeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a scroll the user or a fling drives is copied. Removing the other list's
                // listener around scrollBy stops that list from echoing the scroll back.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mChooseRecyclerView.removeOnScrollListener(listeners[1]);
                    mChooseRecyclerView.scrollBy(dx, dy);
                    mChooseRecyclerView.addOnScrollListener(listeners[1]);
                }
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null || layoutManager.getChildCount() == 0) {
                    return;
                }
                // Exposure tracking runs only on the main feed; the selection list listener just
                // mirrors scrolls.
                setEventPosition(layoutManager);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isScrolled && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolled = true;
                }
                // 需要判断滑到底部时的头、尾和滑动过程中记下来的头尾不一致时补上一次曝光
                dealScrollEvent(mEventStartPosition, mEventStopPosition);
                // On idle, if the visible range differs from the last reported one, it is recorded
                // and reported. For example, after reporting 0 to 4, stopping at 3 to 7 reports 3
                // to 7, and a later idle stop at 3 to 7 reports nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mIsScrolledBottom) {
                    mEventStartPosition = mFirstVis;
                    mEventStopPosition = mLastVis;
                    exposureEvent(mFirstVis, mLastVis);
                }
            }
        };
        listeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.removeOnScrollListener(listeners[0]);
                    mRecyclerView.scrollBy(dx, dy);
                    mRecyclerView.addOnScrollListener(listeners[0]);
                }
            }
        };
        mRecyclerView.addOnScrollListener(listeners[0]);
        mChooseRecyclerView.addOnScrollListener(listeners[1]);
    }

    /**
     * Always updates the visible range. Before the first real scroll, every onScrolled (such as
     * one caused by layout) reports the range at once.
     */
    private void setEventPosition(LinearLayoutManager layoutManager) {
        mFirstVis = layoutManager.findFirstVisibleItemPosition();
        mLastVis = layoutManager.findLastVisibleItemPosition();
        if (!isScrolled) {
            mEventStartPosition = mFirstVis;
            mEventStopPosition = mLastVis;
            exposureEvent(mEventStartPosition, mEventStopPosition);
        }
    }

    /**
     * Compares the last reported range with the current visible range and stores the result for
     * the idle check.
     */
    private void dealScrollEvent(int startPosition, int stopPosition) {
        mIsScrolledBottom = (startPosition == mFirstVis) && (stopPosition == mLastVis);
    }

    private void reportBatchDelete(List<NewsModel> chooseList) {
        ReportManager.getInstance().reportBatchDelete("1", chooseList);
    }

    /**
     * Drops all choices and redraws the selection rows.
     */
    private void resetChooseRecyclerView() {
        mChooseAdapter.getChooseList().clear();
        mChooseAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter callback with the current number of chosen items: any choice enables delete, and the
     * select-all icon mirrors whether the adapter counts everything as chosen.
     */
    @Override
    public void isChooseStatus(int sum) {
        setDeleteButtonClickStatus(sum > 0);
        setChooseViewBg(mChooseAdapter.isChooseAll(), false);
    }

    @Override
    public void share(final NewsModel newsModel, int position) {
        showMore(newsModel);
        ReportManager.getInstance().reportShare("1", newsModel.getCpId(), newsModel.getNewsId(), position);
    }

    /**
     * Throws ClassCastException if the host is not MyInformationActivity.
     */
    private MyInformationActivity getBaseActivity() {
        return (MyInformationActivity) getActivity();
    }

    /**
     * Both lists get identical layout managers and item spacing, so their rows line up and the
     * pixel-by-pixel scroll sync keeps them matched. The selection list starts invisible and
     * unclickable until startAnimationRight reveals it.
     */
    public void initView(ItemActionListener listener, boolean isShow, View view) {
        mMainDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        mRecyclerView = (SlideRecyclerView) view.findViewById(R.id.rv_slide);
        mBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        mAllChoose = (LinearLayout) view.findViewById(R.id.ll_all_choose);
        mImAllChoose = (ImageView) view.findViewById(R.id.iv_all_choose);
        mTvChoose = (TextView) view.findViewById(R.id.tv_choose);
        mChooseRecyclerView = (SlideRecyclerView) view.findViewById(R.id.rv_choose);
        mNullDataView = (RelativeLayout) view.findViewById(R.id.ll_null_data_view);
        mNullDataTip = (TextView) view.findViewById(R.id.tv_null_data_tip);
        mIvNullData = (ImageView) view.findViewById(R.id.iv_null_data);
        // 初始为不可点击的删除按钮样式
        setDeleteButtonClickStatus(false);
        mInformationFlowAdapter = new InformationFlowAdapter(mContext, isShow, listener);
        // 加上布局管理器
        mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, ITEM_SPACING);
            }
        });
        // 设置适配器
        mRecyclerView.setAdapter(mInformationFlowAdapter);

        mChooseAdapter = new ChooseAdapter(listener, mContext, isShow);
        // 加上布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL,
                false);
        mChooseRecyclerView.setLayoutManager(layoutManager);
        mChooseRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, ITEM_SPACING);
            }
        });
        // 设置适配器
        mChooseRecyclerView.setAdapter(mChooseAdapter);
        mChooseRecyclerView.setVisibility(View.INVISIBLE);
        mChooseRecyclerView.setClickable(false);
    }

    /**
     * Needs the host activity's edit view, so the host must already be MyInformationActivity when
     * the view is created.
     */
    public void setOnListeners() {
        final MyInformationActivity activity = (MyInformationActivity) getActivity();
        activity.mEditView.setOnClickListener(view -> toggleEditMode(activity, view));
        mAllChoose.setOnClickListener(this::toggleAllChoose);
        mMainDelete.setOnClickListener(this::onDeleteClick);
    }

    private void initViewData() {
        mIvNullData.setImageResource(R.drawable.ic_null_favorites);
    }

    /**
     * Swipe delete of one item: it asks for confirmation with the plural for a count of 1, passing
     * the item and its position.
     */
    @Override
    public void deleteItemSuccess(final NewsModel newsModel, final int position) {
        showDelDialog(getResources().getQuantityString(getTipText(newsModel),
                1, 1), newsModel, position);
    }

    /**
     * Item type 2 is deleted from FavoriteStore and every other type from NewsStore. The item is
     * removed from both adapters at the same position, and the delete is reported unless the item
     * type is 1.
     */
    public void slideLeftDelete(NewsModel newsModel, int position) {
        if (newsModel.getItemType() == 2) {
            FavoriteStore.getInstance().deleteItem(getContext(), newsModel);
        } else {
            NewsStore.getInstance().deleteNewsModel(getContext(), newsModel);
        }
        mInformationFlowAdapter.removeData(newsModel, position);
        mChooseAdapter.removeData(newsModel, position);
        if (newsModel.getItemType() != 1) {
            ReportManager.getInstance().reportDelete("1", newsModel.getCpId(), newsModel.getNewsId(), position);
        }
        setNullDataTip();
        setDeleteButtonClickStatus(false);
    }

    /**
     * 设置删除按钮的状态
     *
     * @param isClick 是否可以点击
     */
    public void setDeleteButtonClickStatus(boolean isClick) {
        mIsClick = isClick;
        mMainDelete.setAlpha(isClick ? ALPHA_ONE : ALPHA_NOT_CHOOSE);
    }

    /**
     * Ignored while the delete button is disabled. The chosen count selects the plural form, and
     * the null item routes the confirmation to the batch path.
     */
    public void deleteDataCallBack() {
        if (!mIsClick) {
            return;
        }
        int sum = mChooseAdapter.getChooseCount();
        showDelDialog(getResources().getQuantityString(getTipText(null), sum, sum), null, 0);
    }

    /**
     * Builds a share action from the item's title, picture, digest and URL. The default callback
     * is created on first use and reused afterwards.
     */
    public void showMore(NewsModel model) {
        MoreDialog2 moreModel = new MoreDialog2();
        moreModel.setAction(MoreDialog2.MoreDialogAction.SHARE);
        moreModel.setShareInfo(new MoreDialog2.MoreDialogShareInfo(model.getNewsTitle(), model.getPic1(),
                model.getNewsDigest(), model.getNewsUrl(), 0));
        moreModel.setNewsItem(model);
        if (moreDialogActionCallBack == null) {
            moreDialogActionCallBack = new DefaultMoreDialogCallBack();
        }
        showMoreDialog(moreModel, moreDialogActionCallBack);
    }

    public void showMoreDialog(MoreDialog2 moreDialog2, MoreDialogActionCallBack callBack) {
        MoreDialog moreDialog = new MoreDialog(mContext);
        moreDialog.setActionCallBack(callBack);
        moreDialog.setShowHeader(false);
        moreDialog.setShowShareAction(true);
        moreDialog.setCancelOnOutside(true);
        moreDialog.show(moreDialog2);
    }

    /**
     * The dialog cannot be dismissed by the back key or an outside touch, so the user must pick
     * remove or cancel. The positive button is colored after show() because AlertDialog creates
     * its buttons only when it is shown.
     */
    public void showDelDialog(String message, NewsModel newsModel, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setPositiveButton(R.string.txt_remove,
                        (dialog, which) -> onRemoveConfirmed(newsModel, position, dialog, which))
                .setNegativeButton(R.string.cancel,
                        (dialog, which) -> LogUtil.i(TAG, "showManualSignDialog -> canceled"));
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.color_red));
    }

    /**
     * Opens the detail page and reports the click, unless edit mode is on, a swipe menu is open,
     * or the tap came too soon after the last one.
     */
    @Override
    public void itemClick(NewsModel newsModel, int position) {
        if (mIsEditStatus) {
            return;
        }
        if (mRecyclerView.isMenuOpened()) {
            LogUtil.i(TAG, "RecyclerView isOpenMenu return");
            return;
        }
        if (Utils.isFastClick()) {
            LogUtil.i(TAG, "fast click return");
            return;
        }

        ActivityHelper.openNewsDetail(getContext(), newsModel.getChannelId(), newsModel,
                0, "70");
        ReportManager.getInstance().reportItemClick("1",
                newsModel.getCpId(), newsModel.getNewsId(), position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the empty-view margin because the screen size may have changed.
        initNetUnavailableView();
    }

    /**
     * Starts the background processing of favorite data only when the checker says it is needed.
     */
    public void startDataProcessService() {
        if (DataProcessChecker.getInstance().needProcessData(mContext)) {
            LogUtil.i(TAG, "start service to deal MyFavorite from activity");
            AppCheckHelper.startDataProcessService(mContext);
        } else {
            LogUtil.i(TAG, "not need to deal MyFavorite");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Holds the fragment through a weak reference, so a receiver that is still registered does not
     * keep the fragment alive.
     */
    public static final class DataRefreshReceiver extends BroadcastReceiver {
        public WeakReference<MyFavoriteFragment> fragmentRef;

        public DataRefreshReceiver(MyFavoriteFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = new SafeIntent(intent).getAction();
            LogUtil.i(TAG, "DataRefreshReceiver, action = " + action);
            // Any action other than the one registered in registerDataRefreshReceiver is ignored.
            if (!"dps.action.data_merge_done".equals(action)) {
                return;
            }
            // Returns null once the fragment has been garbage collected.
            MyFavoriteFragment fragment = fragmentRef.get();
        }
    }
}
