/*
 * Shows the user's browsing history and lets them delete entries one at a time through a slide
 * menu or in batches through an edit mode. Two lists hold the same data: the main list, and a
 * selection list that stays invisible until the host MyInformationActivity's edit button slides
 * the main list sideways to reveal it. Scroll listeners mirror each active scroll between the two
 * so their rows stay aligned. Data reloads on each resume and on a data-merge broadcast, unless
 * the fragment is hidden or editing. Each delete is confirmed in a dialog, and visible ranges,
 * clicks, shares, deletes and stay time are reported.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AppCheckHelper;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ChooseAdapter;
import com.huawei.intelligent.component.contentservice.DataProcessChecker;
import com.huawei.intelligent.component.contentservice.DefaultMoreDialogCallBack;
import com.huawei.intelligent.component.contentservice.ExposureManager;
import com.huawei.intelligent.component.contentservice.InformationFlowAdapter;
import com.huawei.intelligent.component.contentservice.ItemActionListener;
import com.huawei.intelligent.component.contentservice.MoreDialog;
import com.huawei.intelligent.component.contentservice.MoreDialog2;
import com.huawei.intelligent.component.contentservice.MoreDialogActionCallBack;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.view.SlideRecyclerView;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;


public class HistoryFragment extends Fragment implements ItemActionListener {

    public static final String TAG = "HistoryFragment";

    /**
     * Added before truncating to int in dipToPx, so positive pixel values round to the nearest
     * whole number instead of always rounding down.
     */
    public static final float DIP_TO_PX_OFSSET_TIMES = 0.5f;
    /**
     * 偏移距离
     */
    public static final int OFFSET_DISTANCE = 56;
    /**
     * 不选中效果的透明度
     */
    public static final float ALPHA_NOT_CHOOSE = 0.38f;
    /**
     * 选中效果的透明度
     */
    public static final float ALPHA_ONE = 1.0f;

    /**
     * Length of both slide animations, in milliseconds, because Animation.setDuration takes
     * milliseconds.
     */
    public static final int ANIM_DURATION = 200;

    /**
     * Bottom gap in raw pixels under every row. Both lists use the same value so their rows keep
     * the same heights and stay lined up while their scrolling is mirrored.
     */
    public static final int ITEM_SPACING = 24;

    /**
     * Height handed to AppCheckHelper.getCenterTopMargin when the empty-state view is repositioned
     * after a configuration change.
     */
    public static final int VIEW_HEIGHT = 120;

    /**
     * Static, so one value is shared by every instance. DataRefreshReceiver reads it as well as
     * expousreList, and both skip their work while it is true.
     */
    public static boolean mIsHidden = false;

    public SlideRecyclerView mRecyclerView;

    public LinearLayoutManager mLinearLayoutManager;

    public LinearLayout mMainDelete;

    /**
     * Replaced by the query result in queryData, and then the same reference is handed to both
     * adapters. Exposure reports take their positions as indexes into this list.
     */
    public List<NewsModel> mNewsModelList = new ArrayList<>(16);

    public SlideRecyclerView mChooseRecyclerView;

    public ImageView mImAllChoose;

    public TextView mTvChoose;

    public ChooseAdapter mChooseAdapter;

    /**
     * Mirrors the select-all icon and text. onSelectAllClick flips it to decide the next state.
     */
    public boolean mIsChooseAll = false;

    public Context mContext;

    /**
     * Gate for the bottom delete button. deleteDataCallBack does nothing while this is false, and
     * the button's alpha follows it.
     */
    public boolean mIsClick = false;

    public LinearLayout mAllChoose;

    /**
     * Kept equal to the host activity's own flag by saveEditStatus. While true, item clicks and
     * broadcast-driven refreshes are ignored.
     */
    public boolean mIsEditStatus = false;

    /**
     * True for right-to-left layouts. It flips the sign of the sideways slide so the list moves
     * away from the side where the selection list appears.
     */
    public boolean mIsRight = false;

    public ActionBar mActionBar;

    public TextView mNullDataTip;

    public ImageView mIvNullData;

    public LinearLayout mBottom;

    /**
     * Set on each resume, so onPause can report how long this page stayed in the foreground.
     */
    public long mLastResumeTime = 0;

    public InformationFlowAdapter mInformationFlowAdapter;

    public MoreDialogActionCallBack moreDialogActionCallBack;

    public BroadcastReceiver mDataRefreshReceiver;

    public RelativeLayout mNullDataView;

    public TextView mTitle;

    public String mSourcePage;

    /**
     * Becomes true at the first non-idle scroll state and never resets. Until then, every
     * onScrolled callback reports the visible range directly.
     */
    public boolean isScrolled = false;

    /**
     * Last seen first and last visible positions, refreshed both on bind and during scrolling.
     */
    public int mFirstVis = -1;

    public int mLastVis = -1;

    /**
     * Start and end of the range most recently reported by scrolling. They are compared with
     * mFirstVis and mLastVis to avoid reporting the same range twice.
     */
    public int mEventStartPosition = -1;

    public int mEventStopPosition = -1;

    /**
     * True when the current visible range equals the last reported one. When the list settles and
     * this is true, the idle report is skipped.
     */
    public boolean mIsScrolledBottom = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. initView must find the views and build the adapters before
        // initViewData, initRecyclerView and setOnListeners use them. The arguments bundle must be
        // present, because it is read without a null check, and it supplies the source page sent
        // with every report.
        View view = inflater.inflate(R.layout.fragment_my_information, container, false);
        Bundle bundle = getArguments();
        mSourcePage = bundle.getString("page_key");
        initView(this, true, view);
        initViewData();
        initRecyclerView();
        setOnListeners();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is captured here, before onCreateView runs, because initView builds both
        // adapters with it.
        mContext = getContext();
        mIsRight = LanguageUtil.isRtl();
        // The receiver is registered with the platform's inner broadcast permission, so only
        // senders holding that permission can trigger a refresh. It is unregistered in onDestroy.
        registerDataRefreshReceiver();
        startDataProcessService();
        mFirstVis = -1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, this fragment's handler is reinstalled on the
        // activity-owned edit view. Then the empty state is re-evaluated and the currently visible
        // range is reported.
        mIsHidden = hidden;
        if (hidden == false) {
            setOnListeners();
            setNullDataTip();
            expousreList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data query, empty-state update and exposure report all happen on every resume, so
        // the list reflects deletions made elsewhere while this page was paused.
        mLastResumeTime = Utils.currentTime();
        onBind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Elapsed time is the difference between two Utils.currentTime readings. It is sent with
        // the page code and the source page taken from the arguments.
        long stayTime = Utils.currentTime() - mLastResumeTime;
        ReportHelper.getInstance().reportPageAndStayTime(stayTime, "71", mSourcePage);
    }

    private void onBind() {
        LogUtil.i(TAG, "onBind ");
        mNullDataTip.setText(R.string.txt_history_null_tip);
        queryData();
        setNullDataTip();
        expousreList();
    }

    /**
     * Reports the visible range only when the fragment is shown and the layout manager already has
     * children. Before the first layout, the visible positions would not be meaningful.
     */
    public void expousreList() {
        if (mRecyclerView == null) {
            return;
        }
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // 处于hidden状态时不曝光
            if (mIsHidden) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (null == layoutManager || layoutManager.getChildCount() == 0) {
                return;
            }
            mFirstVis = layoutManager.findFirstVisibleItemPosition();
            mLastVis = layoutManager.findLastVisibleItemPosition();
            exposureEvent(mFirstVis, mLastVis);
        }
    }

    public void exposureEvent(int firstVis, int lastVis) {
        ReportManager.getInstance().reportExposure("2", mNewsModelList, firstVis, lastVis, mSourcePage);
    }

    private void queryData() {
        // If data may not be queried, the method returns before clearing, so the current list
        // stays as it is. If the query returns an empty Optional, the list is left cleared and the
        // adapters are not given a new one.
        if (!AppCheckHelper.canQueryData(HiBoardAppUtils.getInstance().getAppContext())) {
            return;
        }
        mNewsModelList.clear();
        Optional<List<NewsModel>> optionalNewsModes =
            ExposureManager.getInstance().queryHistoryList(mContext);
        if (!optionalNewsModes.isPresent()) {
            return;
        }
        mNewsModelList = optionalNewsModes.get();
        mInformationFlowAdapter.setDataList(mNewsModelList);
        mChooseAdapter.setDataList(mNewsModelList);
    }

    private void registerDataRefreshReceiver() {
        if (mDataRefreshReceiver == null) {
            mDataRefreshReceiver = new DataRefreshReceiver(this);
        }
        // Listens only for the data-merge-done action. The null check reuses an existing receiver
        // object if one is still held.
        mContext.registerReceiver(mDataRefreshReceiver, new IntentFilter("dps.action.data_merge_done"), PlatformPermissionUtil.getInnerBroadcastPermission(), null);
    }

    public void refreshData() {
        // Skipped in edit mode, because reloading would replace the data under the user's current
        // selection.
        if (mIsEditStatus) {
            return;
        }
        onBind();
    }

    /**
     * 侧滑删除单条记录
     */
    public void slideLeftDelete(NewsModel newsModel, int position) {
        // Deletes from the store first, then removes the same position from both adapters so the
        // mirrored lists keep matching rows. Afterwards the empty state is re-checked and the
        // batch delete button is dimmed.
        ExposureManager.getInstance().deleteHistory(mContext, newsModel);
        mInformationFlowAdapter.removeData(newsModel, position);
        mChooseAdapter.removeData(newsModel, position);
        ReportManager.getInstance().reportSlideDelete("2", newsModel.getCpId(), newsModel.getNewsId(), position);
        setNullDataTip();
        setDeleteButtonClickStatus(false);
    }

    private void initViewData() {
        mIvNullData.setImageResource(R.drawable.ic_null_history);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initNetUnavailableView();
    }

    private void initNetUnavailableView() {
        if (mNullDataView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mNullDataView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            // Top margin equals the centered margin for a view of VIEW_HEIGHT minus the image's
            // offset inside the empty-state view. mContext must be an Activity for this cast.
            params.topMargin = AppCheckHelper.getCenterTopMargin((Activity) mContext, VIEW_HEIGHT) - mIvNullData.getTop();
            mNullDataView.setLayoutParams(params);
        }
    }

    /**
     * initView
     *
     * @param itemActionListener ItemActionListener
     * @param isDispalyContent   boolean
     * @param view               View
     */
    public void initView(ItemActionListener itemActionListener, boolean isDispalyContent, View view) {
        mMainDelete = view.findViewById(R.id.ll_delete);
        mRecyclerView = view.findViewById(R.id.rv_slide);
        mBottom = view.findViewById(R.id.ll_bottom);
        mAllChoose = view.findViewById(R.id.ll_all_choose);
        mImAllChoose = view.findViewById(R.id.iv_all_choose);
        mTvChoose = view.findViewById(R.id.tv_choose);
        mChooseRecyclerView = view.findViewById(R.id.rv_choose);
        mNullDataView = view.findViewById(R.id.ll_null_data_view);
        mNullDataTip = view.findViewById(R.id.tv_null_data_tip);
        mIvNullData = view.findViewById(R.id.iv_null_data);
        // Starts with the batch delete button dimmed and disabled, because nothing is selected
        // yet.
        setDeleteButtonClickStatus(false);
        mInformationFlowAdapter = new InformationFlowAdapter(mContext, isDispalyContent, itemActionListener);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, ITEM_SPACING);
            }
        });
        mRecyclerView.setAdapter(mInformationFlowAdapter);
        mChooseAdapter = new ChooseAdapter(itemActionListener, mContext, isDispalyContent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChooseRecyclerView.setLayoutManager(linearLayoutManager);
        mChooseRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, ITEM_SPACING);
            }
        });
        mChooseRecyclerView.setAdapter(mChooseAdapter);
        // The selection list starts hidden and ignores clicks. startAnimationRight reveals it only
        // when the slide finishes.
        mChooseRecyclerView.setVisibility(View.INVISIBLE);
        mChooseRecyclerView.setClickable(false);
    }

    public void setOnListeners() {
        // Assumes the host is a MyInformationActivity. The edit view belongs to the activity, so
        // this replaces whatever click handler it had.
        MyInformationActivity activity = (MyInformationActivity) getActivity();
        activity.mEditView.setOnClickListener((view) ->
        {
            // setIsSlide receives the status from before the toggle, so the slide setting changes
            // together with the mode being entered.
            mRecyclerView.setIsSlide(mIsEditStatus);
            mChooseRecyclerView.setIsSlide(mIsEditStatus);
            // Resets the select-all icon and flag. The false second argument leaves the adapter's
            // selection alone.
            setChooseViewBg(false, false);
            if (!mIsEditStatus) {
                // Stopping the active scroll before the slide prevents the lists from drifting out
                // of alignment while one of them is hidden. When leaving edit mode, the selection
                // is cleared after the slide back.
                mRecyclerView.stopScroll();
                saveEditStatus(activity, true);
                startAnimationRight(mRecyclerView);
                setDeleteButtonClickStatus(false);
                mChooseAdapter.notifyDataSetChanged();
            } else {
                mChooseRecyclerView.stopScroll();
                saveEditStatus(activity, false);
                startAnimationLeft(mRecyclerView);
                resetChooseRecyclerView();
            }
        });
        mAllChoose.setOnClickListener(this::onSelectAllClick);
        mMainDelete.setOnClickListener(this::onDeleteClick);
    }

    /**
     * isChooseStatus
     *
     * @param position position
     */
    @Override
    public void isChooseStatus(int position) {
        // The delete button is enabled only for a positive value. The select-all icon follows
        // whatever the adapter reports, without changing the adapter's selection.
        setDeleteButtonClickStatus(position > 0);
        setChooseViewBg(mChooseAdapter.isChooseAll(), false);
    }

    /**
     * itemClick
     *
     * @param item     NewsItem
     * @param position int
     */
    @Override
    public void itemClick(NewsModel item, int position) {
        // Opening a detail is blocked in edit mode, while a slide menu is open, and for rapid
        // repeat taps.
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
        ActivityHelper.openNewsDetail(getContext(), item.getChannelId(), item, 0, "71");
        ReportManager.getInstance().reportItemClick("2", item.getCpId(), item.getNewsId(), position);
    }

    /**
     * deleteItemSuccess
     *
     * @param item     NewsItem
     * @param position int position号
     */
    @Override
    public void deleteItemSuccess(NewsModel item, int position) {
        // A single-item confirmation uses quantity 1 for the plural text, and passes the item so
        // the confirm button takes the single-delete path.
        showDelDialog(getResources().getQuantityString(R.plurals.txt_browsing_history_remove_tip, 1, 1), item, position);
    }

    /**
     * share
     *
     * @param item     NewsItem
     * @param position int position号
     */
    @Override
    public void share(NewsModel item, int position) {
        showMore(item);
        ReportManager.getInstance().reportShareClick("2", item.getCpId(), item.getNewsId(), position);
    }

    /**
     * showDelDialog对话框
     *
     * @param tip      String tip标语
     * @param item     NewsItem，为null时删除选中的数据
     * @param position int position号
     */
    public void showDelDialog(String tip, NewsModel item, int position) {
        // The dialog cannot be dismissed by touching outside or pressing back, so only the two
        // buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(tip).setPositiveButton(R.string.txt_remove, (dialog, which) -> {
            setPositiveButtonClick(item, position);
        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            LogUtil.i(TAG, "showManualSignDialog -> canceled");
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The confirm button is recolored after show, because AlertDialog creates its buttons only
        // when the dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_red));
    }

    private void setPositiveButtonClick(NewsModel item, int position) {
        // A non-null item means a single slide delete at that position. A null item means a batch
        // delete of the current selection.
        if (item != null) {
            slideLeftDelete(item, position);
        } else {
            deleteChooseNewsModel();
        }
    }

    public void initRecyclerView() {
        // 两个列表互相同步滚动
        RecyclerView.OnScrollListener[] onScrolledListeners = new RecyclerView.OnScrollListener[2];
        onScrolledListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isScrolled && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolled = true;
                }
                // Compares the last reported range with the current one on every state change.
                // When the list settles on a new range, that range is recorded and reported. For
                // example, if 0..4 was reported and the list comes to rest at 3..7, then 3..7 is
                // reported. If it rests at 0..4 again, nothing is sent.
                dealScrollEvent(mEventStartPosition, mEventStopPosition);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mIsScrolledBottom) {
                    mEventStartPosition = mFirstVis;
                    mEventStopPosition = mLastVis;
                    exposureEvent(mFirstVis, mLastVis);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Mirrors only while this list is actively scrolling. The other list's listener is
                // removed during scrollBy, so the mirrored scroll cannot echo back and scroll this
                // list again in a loop.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mChooseRecyclerView.removeOnScrollListener(onScrolledListeners[1]);
                    mChooseRecyclerView.scrollBy(dx, dy);
                    mChooseRecyclerView.addOnScrollListener(onScrolledListeners[1]);
                }
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (null == layoutManager || layoutManager.getChildCount() == 0) {
                    return;
                }
                // Only the main list's listener tracks visible positions and exposure. The
                // selection list's listener only mirrors its scroll.
                setEventPosition(layoutManager);
            }
        };

        onScrolledListeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same mirroring in the other direction, again detaching the main list's listener
                // so the echo does not bounce back.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.removeOnScrollListener(onScrolledListeners[0]);
                    mRecyclerView.scrollBy(dx, dy);
                    mRecyclerView.addOnScrollListener(onScrolledListeners[0]);
                }
            }
        };
        mRecyclerView.addOnScrollListener(onScrolledListeners[0]);
        mChooseRecyclerView.addOnScrollListener(onScrolledListeners[1]);
    }

    private void setEventPosition(LinearLayoutManager layoutManager) {
        mFirstVis = layoutManager.findFirstVisibleItemPosition();
        mLastVis = layoutManager.findLastVisibleItemPosition();

        // Before the first real scroll, every scroll callback immediately records and reports the
        // visible range.
        if (!isScrolled) {
            mEventStartPosition = mFirstVis;
            mEventStopPosition = mLastVis;
            exposureEvent(mFirstVis, mLastVis);
        }
    }

    private void dealScrollEvent(int eventStartPosition, int eventStopPosition) {
        // After the first scroll, this flag alone decides whether the range at rest is reported,
        // as used in onScrollStateChanged.
        mIsScrolledBottom = eventStartPosition == mFirstVis && eventStopPosition == mLastVis;
    }

    private void onSelectAllClick(View view) {
        // Passing true as the second argument pushes the new state into the adapter's selection
        // and enables or disables the delete button to match.
        boolean isChooseAll = !mIsChooseAll;
        setChooseViewBg(isChooseAll, true);
    }

    /**
     * saveEditStatus
     *
     * @param activity  Activity
     * @param isEditing boolean
     */
    public void saveEditStatus(Activity activity, boolean isEditing) {
        // Does nothing unless the host is a MyInformationActivity. Otherwise it keeps the
        // activity's flag and this fragment's flag equal, rebuilds the action bar, shows or hides
        // the bottom bar, and blocks sub-tab clicks while editing.
        if (activity instanceof MyInformationActivity) {
            MyInformationActivity activity1 = (MyInformationActivity) activity;
            activity1.mIsEditStatus = isEditing;
            mIsEditStatus = isEditing;
            activity1.setActionBar();
            setBottomStatus(isEditing);
            activity1.mSubTabWidget.setClickable(!isEditing);
        }
    }

    /**
     * setBottomStatus
     *
     * @param isEditing boolean
     */
    public void setBottomStatus(boolean isEditing) {
        if (isEditing) {
            mBottom.setVisibility(View.VISIBLE);
            // Entering edit mode also closes any slide menu that is open on the main list, and
            // reports the edit click.
            mRecyclerView.animateOpenedClose();
            ReportManager.getInstance().reportEditClick("2");
        } else {
            mBottom.setVisibility(View.GONE);
        }
    }

    /**
     * setChooseViewBg
     *
     * @param isChoose        boolean
     * @param isAllChooseLogo boolean
     */
    public void setChooseViewBg(boolean isChoose, boolean isAllChooseLogo) {
        // Always updates the icon, text and flag. The adapter's selection and the delete button
        // change only when isAllChooseLogo is true.
        mIsChooseAll = isChoose;
        if (isChoose) {
            mImAllChoose.setImageResource(R.drawable.ic_all_choose);
            mTvChoose.setText(R.string.txt_cancels_select_all);
        } else {
            mImAllChoose.setImageResource(R.drawable.ic_not_all_choose);
            mTvChoose.setText(R.string.txt_select_all);
        }
        if (isAllChooseLogo) {
            mChooseAdapter.setChooseAll(isChoose);
            setDeleteButtonClickStatus(isChoose);
        }
    }

    /**
     * setDeleteButtonClickStatus
     *
     * @param isClick boolean
     */
    public void setDeleteButtonClickStatus(boolean isClick) {
        mIsClick = isClick;
        // Full opacity when deletion is possible, 0.38 when it is not.
        mMainDelete.setAlpha(isClick ? ALPHA_ONE : ALPHA_NOT_CHOOSE);
    }

    /**
     * 清空之前的选择数据
     */
    private void resetChooseRecyclerView() {
        // Clears the list returned by getChooseList and redraws, so no rows stay marked after
        // leaving edit mode.
        mChooseAdapter.getChooseList().clear();
        mChooseAdapter.notifyDataSetChanged();
    }

    public void setNullDataTip() {
        // An empty main adapter shows the empty-state view and hides the activity's edit button,
        // since there is nothing left to edit.
        boolean isNullDataTip = mInformationFlowAdapter.getItemCount() == 0;
        mNullDataView.setVisibility(isNullDataTip ? View.VISIBLE : View.GONE);
        getBaseActivity().mEditView.setVisibility(isNullDataTip ? View.GONE : View.VISIBLE);
    }

    private void clearExposureSp() {
        // Clears the stored exposure preference when the fragment is destroyed.
        SharedPrefsUtils.clearPreference(
            HiBoardAppUtils.getInstance().getAppContext(), "information_report2");
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unRegisterDataRefreshReceiver();
        clearExposureSp();
    }

    private void onDeleteClick(View view) {
        deleteDataCallBack();
    }

    public void deleteDataCallBack() {
        // Ignored while the button is dimmed. Otherwise the plural tip uses the selected count,
        // for example 3 for three rows, and a null item selects the batch path.
        if (!mIsClick) {
            return;
        }
        int chooseCount = mChooseAdapter.getChooseCount();
        showDelDialog(getResources().getQuantityString(R.plurals.txt_browsing_history_remove_tip, chooseCount, chooseCount), null, 0);
    }

    /**
     * deleteChooseNewsModel选择删除
     */
    public void deleteChooseNewsModel() {
        if (mChooseAdapter.isChooseAll()) {
            // When everything is selected, the adapter's whole data list is deleted from the
            // store. This happens before the empty-selection check. The UI is then fully cleared
            // and edit mode is left.
            ExposureManager.getInstance().deleteHistoryList(mContext, mChooseAdapter.getDataList(false).orElse(null));
            ArrayList<NewsModel> arrayList = new ArrayList<>(mChooseAdapter.getChooseList());
            if (arrayList.size() == 0) {
                return;
            }
            reportBatchDelete(arrayList);
            clearAllData();
            setNullDataTip();
            setDeleteButtonClickStatus(false);
        } else {
            // For a partial selection, the chosen rows are copied, deleted from the store,
            // reported, and removed from both adapters. Edit mode stays on.
            ArrayList<NewsModel> arrayList = new ArrayList<>(mChooseAdapter.getChooseList());
            if (arrayList.size() == 0) {
                return;
            }
            ExposureManager.getInstance().deleteHistoryList(mContext, arrayList);
            reportBatchDelete(arrayList);
            clearDeleteChooseData(arrayList);
            setNullDataTip();
            setDeleteButtonClickStatus(false);
        }
    }

    private void reportBatchDelete(List<NewsModel> arrayList) {
        ReportManager.getInstance().reportBatchDelete("2", arrayList);
    }

    public void clearAllData() {
        // Empties both adapters, then leaves edit mode and slides the main list back. Because the
        // slide back starts right away, the hidden selection list disappears together with the
        // data.
        mChooseAdapter.clearData();
        mInformationFlowAdapter.clearData();
        mInformationFlowAdapter.notifyDataSetChanged();
        mChooseAdapter.notifyDataSetChanged();
        saveEditStatus(getActivity(), false);
        startAnimationLeft(mRecyclerView);
        resetChooseRecyclerView();
    }

    /**
     * clearDeleteChooseData
     *
     * @param chooseList List
     */
    public void clearDeleteChooseData(List<NewsModel> chooseList) {
        // Removes the same rows from both adapters and then clears the selection, so the next
        // delete starts from nothing selected.
        mChooseAdapter.removeDataList(chooseList);
        mInformationFlowAdapter.removeDataList(chooseList);
        mChooseAdapter.getChooseList().clear();
        mInformationFlowAdapter.notifyDataSetChanged();
        mChooseAdapter.notifyDataSetChanged();
    }

    /**
     * startAnimationRight
     *
     * @param view View
     */
    public void startAnimationRight(View view) {

        // For example, at density 3.0 the offset is 56 × 3.0 + 0.5 = 168.5, which truncates to 168
        // px, or -168 px in right-to-left layouts. setFillAfter keeps the main list shifted once
        // the slide ends.
        int distance = mIsRight ? -dipToPx(OFFSET_DISTANCE) : dipToPx(OFFSET_DISTANCE);
        Animation animTwo = new TranslateAnimation(0, distance, 0, 0);
        animTwo.setDuration(ANIM_DURATION);
        animTwo.setFillAfter(true);
        animTwo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The selection list becomes visible and clickable only after the slide has
                // finished.
                mChooseRecyclerView.setVisibility(View.VISIBLE);
                mChooseRecyclerView.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animTwo);
    }

    /**
     * startAnimationLeft
     *
     * @param view View
     */
    public void startAnimationLeft(View view) {
        // Slides the list from the offset held by the right slide back to its origin. The
        // selection list is hidden as soon as this starts.
        int distance = mIsRight ? -dipToPx(OFFSET_DISTANCE) : dipToPx(OFFSET_DISTANCE);
        Animation animTwo = new TranslateAnimation(distance, 0, 0, 0);
        animTwo.setDuration(ANIM_DURATION);
        animTwo.setFillAfter(true);
        animTwo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mChooseRecyclerView.setVisibility(View.INVISIBLE);
                mChooseRecyclerView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animTwo);
    }

    private int dipToPx(int dipValue) {
        // Converts a dp value into pixels using the screen density, then rounds.
        return (int) (dipValue * mContext.getResources().getDisplayMetrics().density + DIP_TO_PX_OFSSET_TIMES);
    }

    private MyInformationActivity getBaseActivity() {
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        return (MyInformationActivity) getActivity();
    }

    public void startDataProcessService() {
        // The processing service is started only when DataProcessChecker reports that processing
        // is needed.
        if (DataProcessChecker.getInstance().needProcessData(mContext)) {
            LogUtil.i(TAG, "start service to deal MyFavorite from activity");
            AppCheckHelper.startDataProcessService(mContext);
        } else {
            LogUtil.i(TAG, "not need to deal MyFavorite");
        }
    }

    private void unRegisterDataRefreshReceiver() {
        mContext.unregisterReceiver(mDataRefreshReceiver);
        // Cleared so that a later registerDataRefreshReceiver call creates a new receiver.
        mDataRefreshReceiver = null;
    }

    /**
     * Receives the data-merge broadcast and refreshes the fragment unless the shared hidden flag
     * is set. It holds the fragment only weakly, so the registered receiver does not keep the
     * fragment reachable on its own.
     */
    public static final class DataRefreshReceiver extends BroadcastReceiver {

        public WeakReference<HistoryFragment> fragmentRef = null;

        public DataRefreshReceiver(HistoryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = new SafeIntent(intent).getAction();
            LogUtil.i(TAG, "DataRefreshReceiver, action = " + action);
            if ("dps.action.data_merge_done".equals(action) && !mIsHidden) {
                // HistoryFragment处于不可见状态，不刷新
                fragmentRef.get().refreshData();
            }
        }
    }

    public void showMore(NewsModel item) {
        MoreDialog2 moreDialog2 = new MoreDialog2();
        moreDialog2.setAction(MoreDialog2.MoreDialogAction.SHARE);
        // Builds the share payload from the item's title, first picture, digest and URL. The
        // default callback is created on first use and reused after that.
        MoreDialog2.MoreDialogShareInfo shareInfo = new MoreDialog2.MoreDialogShareInfo(item.getNewsTitle(),
            item.getPic1(), item.getNewsDigest(), item.getNewsUrl(), 0);
        moreDialog2.setShareInfo(shareInfo);
        moreDialog2.setNewsItem(item);
        if (null == moreDialogActionCallBack) {
            moreDialogActionCallBack = new DefaultMoreDialogCallBack();
        }
        showMoreDialog(moreDialog2, moreDialogActionCallBack);
    }

    public void showMoreDialog(MoreDialog2 dialog, MoreDialogActionCallBack moreDialogActionCallBack) {
        // The dialog uses the day theme and offers only share and cancel.
        MoreDialog moreDialog = new MoreDialog(mContext);
        moreDialog.setActionCallBack(moreDialogActionCallBack);
        moreDialog.setNightTheme(false);
        moreDialog.setShareEnabled(true);
        moreDialog.setCancelEnabled(true);
        moreDialog.show(dialog);
    }
}
