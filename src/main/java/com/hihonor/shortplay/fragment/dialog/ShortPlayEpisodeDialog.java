/*
 * A Material bottom sheet that shows a short play's cover, name, episode count and follow button
 * above a grid of its episodes, split into tabs of 30. The constructor inflates the views and
 * adapters. onCreate needs the activity field set beforehand: it fetches two activity-scoped view
 * models, expands the sheet and fills the header. While the sheet is attached, LiveData observers
 * on those view models rebuild the lists when the loading state changes, and move the highlight,
 * scroll position and tab when the current episode id changes. They also redraw the follow button
 * on VIP or follow-result updates. The selected tab is the list index divided by 30, whether the
 * index comes from an episode change or from scrolling.
 */
package com.hihonor.shortplay.fragment.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.adapter.ShortPlayEpisodeAdapter;
import com.hihonor.shortplay.adapter.ShortPlayEpisodeTabAdapter;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;
import com.hihonor.shortplay.model.ShortPlayBingeWatchViewModel;
import com.hihonor.shortplay.model.ShortPlayEpisodeViewModel;
import com.hihonor.shortplay.view.EpisodeItemDecoration;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrowClickListener;
import unnamed.BingeWatchClickListener;
import unnamed.CoverImageUtil;
import unnamed.EpisodeClickListener;
import unnamed.EpisodeSheetStateCallback;
import unnamed.ScreenUtil;
import unnamed.ScrollToPositionTask;
import unnamed.TabSelectListener;

/**
 * 底部剧集列表弹窗
 */
public class ShortPlayEpisodeDialog extends BottomSheetDialog {
    private static final String TAG = "ShortPlayEpisodeDialog";

    public TextView titleView;

    public TextView episodeInfoView;

    public ImageView posterView;

    public ImageView arrowDownView;

    public View bingeWatchLayout;

    public HwImageView bingeWatchIcon;

    public TextView bingeWatchText;

    public View contentView;

    public RecyclerView episodeRecycler;

    public ShortPlayEpisodeAdapter episodeAdapter;

    public RecyclerView episodeTitleRecycler;

    public ShortPlayEpisodeTabAdapter tabAdapter;

    public ShortPlayEpisodeViewModel episodeViewModel;

    public ShortPlayBingeWatchViewModel bingeWatchViewModel;

    /**
     * Must be set before the dialog is first shown: onCreate uses it as the ViewModel scope and
     * the LiveData lifecycle owner, and the header text and placeholder cover read resources from
     * it.
     */
    public FragmentActivity activity;

    public ShortPlayDetail shortPlayDetail;

    /**
     * Follow state shown on the button; reset from the play detail whenever the header is rebuilt,
     * and set or flipped by the follow-result observer.
     */
    public boolean isBingeWatching;

    public boolean isVipUser;

    /**
     * Set on attach and cleared by the first non-null episode id delivered afterwards; once it is
     * false, a later id delivery dismisses the dialog (see episodeIdObserver).
     */
    public boolean isAttached;

    /**
     * 为true时，收到空的追剧状态后切换追剧状态
     */
    public boolean waitingForBinge;

    /**
     * Created once from the sheet view, so repeated setBehaviorConfig calls add the state callback
     * only once.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Kept so a new column count can be pushed into the existing decoration instead of adding a
     * second one.
     */
    public EpisodeItemDecoration itemDecoration;

    public int lastIndex;

    public LinearLayout loadingLayout;

    /**
     * Column count of the episode grid: 6, 7 or 8 depending on device form.
     */
    public int spanCount;

    /**
     * The scroll listener reads this field on each event, so replacing it in refreshUiStyle2 makes
     * the listener use the new manager.
     */
    public GridLayoutManager gridLayoutManager;

    public ShortPlayEpisodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Views and adapters are created here, before onCreate, because setListener and the
        // observers use them.
        initView();
    }

    /**
     * 设置是否追剧
     * @param bingeWatching 是否追剧
     * @return boolean
     */
    private boolean setBingeWatching(boolean bingeWatching) {
        isBingeWatching = bingeWatching;
        return bingeWatching;
    }

    /**
     * 调整底部弹窗大小
     */
    public final void adjustBottomSheetSize() {
        // 设置dialog宽高
        View bottomSheet = getWindow().findViewById(R.id.design_bottom_sheet);
        // The sheet container is looked up in the window; if it isn't there yet, nothing is
        // resized.
        if (bottomSheet == null) {
            return;
        }
        ViewGroup.LayoutParams bottomSheetParams = bottomSheet.getLayoutParams();
        if (bottomSheetParams == null) {
            return;
        }
        // Pads use the width from ScreenUtil; other devices fill the window width.
        bottomSheetParams.width = DeviceUtil.isPadLayout(getContext())
            ? ScreenUtil.getDialogWidth(getContext())
            : ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is half the real screen height, e.g. 2400 px gives 1200; the int cast truncates,
        // so 2401 also gives 1200.
        bottomSheetParams.height = (int) (UIUtils.getScreenRealHeight(getContext()) * 0.5);
        bottomSheet.setLayoutParams(bottomSheetParams);
    }

    /**
     * Observers are registered only while attached, with the activity as lifecycle owner; LiveData
     * delivers each current value at once when that owner is started, which fills the sheet and
     * triggers the first episode-id callback.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be true before the episodeId observer is added, so that observer's first delivery
        // does not dismiss the sheet.
        isAttached = true;
        if (episodeViewModel != null) {
            // Registered before episodeId, so isVipUser is already set when a replayed episode id
            // is highlighted.
            episodeViewModel.vipStatus.observe(activity, vipStatusObserver);
            episodeViewModel.episodeId.observe(activity, episodeIdObserver);
            // loadFinished and collected share one observer, so an emission from either toggles
            // the loading view and rebuilds the lists.
            episodeViewModel.loadFinished.observe(activity, refreshDataObserver);
            // The play's episode list is collected before the sheet opens: its latest state fills the grid.
            episodeViewModel.collected.observe(activity, refreshDataObserver);
            // Follow results are observed only when the episode view model also exists.
            if (bingeWatchViewModel != null) {
                bingeWatchViewModel.resultState.observe(activity, bingeWatchStatusObserver);
            }
        }
    }

    /**
     * 刷新弹窗样式，并按设备形态重新设置选集列表列数
     */
    public void refreshUiStyle2() {
        // Reapplies theme colors and the sheet config, rebuilds the grid manager for the current
        // column count and restores the current episode's scroll, highlight and tab.
        LogUtil.i(TAG, "refreshUiStyle()");
        // 刷新弹窗样式
        setBehaviorConfig();
        // 上部分背景
        contentView.setBackground(UIUtils.getDrawable(R.drawable.short_play_episode_background));
        // 短剧名
        titleView.setTextColor(UIUtils.getColor(R.color.magic_color_text_primary));
        // 集数
        episodeInfoView.setTextColor(UIUtils.getColor(R.color.magic_color_text_tertiary));
        // 追剧背景
        bingeWatchLayout.setBackground(
            UIUtils.getDrawable(R.drawable.short_play_chasing_dramas_selector_background));

        bingeWatchText.setTextColor(UIUtils.getColor(R.color.magic_text_primary_inverse));
        arrowDownView.setImageTintList(
            ColorStateList.valueOf(UIUtils.getColor(R.color.color_down_icon)));

        // 列数：手机展开态或平板竖屏为7，平板横屏为8，其余为6
        if ((DeviceUtil.isPhone() && DeviceUtil.isUnfoldedState(getContext()))
            || (DeviceUtil.isPad() && !DeviceUtil.isLandscape(getContext()))) {
            spanCount = 7;
        } else if (DeviceUtil.isPad() && DeviceUtil.isLandscape(getContext())) {
            spanCount = 8;
        } else {
            spanCount = 6;
        }

        // A new manager replaces the old one; the decoration keeps its instance and gets the new
        // count, so its spacing follows the columns.
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        episodeRecycler.setLayoutManager(gridLayoutManager);
        if (null != itemDecoration) {
            itemDecoration.spanCount = spanCount;
        }
        // 恢复
        if (null != episodeViewModel && null != episodeViewModel.episodeId.getValue()) {
            long episodeId = episodeViewModel.episodeId.getValue();
            int index = indexOfEpisode(episodeId);
            // 刷新列表
            episodeRecycler.post(new ScrollToPositionTask(this, index));
            if (null != episodeAdapter) {
                episodeAdapter.updateCurrentEpisode(episodeId, isVipUser);
            }
            // 刷新tab
            int episodeTabIndex = index / 30;
            if (null != tabAdapter && tabAdapter.selectedPosition != episodeTabIndex) {
                tabAdapter.selectedPosition = episodeTabIndex;
                tabAdapter.notifyDataSetChanged();
            }

            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        } else {
            if (episodeAdapter != null) {
                episodeAdapter.notifyDataSetChanged();
            }
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on first show. Without activity the view models stay null, so the header is not filled
     * and the attach observers are skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != activity) {
            // Scoped to the activity, so these are the same instances other components of that
            // activity get.
            episodeViewModel = new ViewModelProvider(activity).get(ShortPlayEpisodeViewModel.class);
            bingeWatchViewModel = new ViewModelProvider(activity).get(ShortPlayBingeWatchViewModel.class);
        }
        setBehaviorConfig();

        // Relies on the adapters created in initView; each listener object receives this dialog.
        setListener();

        initShortPlayBasicInfo();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (episodeViewModel != null) {
            // The observers added on attach are removed here.
            episodeViewModel.vipStatus.removeObserver(vipStatusObserver);
            episodeViewModel.episodeId.removeObserver(episodeIdObserver);
            episodeViewModel.loadFinished.removeObserver(refreshDataObserver);
            episodeViewModel.collected.removeObserver(refreshDataObserver);
        }
        // Its registration also required the episode view model, so it may never have been added;
        // removing an observer that LiveData doesn't hold has no effect.
        if (bingeWatchViewModel != null) {
            bingeWatchViewModel.resultState.removeObserver(bingeWatchStatusObserver);
        }
    }

    /**
     * Called from onCreate, refreshData and refreshUiStyle2; each call resizes the sheet, forces
     * it expanded and makes the container transparent so the content drawable shows.
     */
    public final void setBehaviorConfig() {
        // 设置dialog宽高
        View bottomSheet = getWindow().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }
        adjustBottomSheetSize();
        setCanceledOnTouchOutside(true);
        if (bottomSheetBehavior == null) {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.addBottomSheetCallback(new EpisodeSheetStateCallback(this));
        }
        LogUtil.i(TAG, "setBehaviorConfig, " + "STATE_EXPANDED");
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setListener() {
        LogUtil.i(TAG, "setListener");
        bingeWatchLayout.setOnClickListener(new BingeWatchClickListener(this));
        episodeAdapter.itemClickListener = new EpisodeClickListener(this);
        tabAdapter.itemClickListener = new TabSelectListener(this);
        arrowDownView.setOnClickListener(new ArrowClickListener(this));
    }

    /**
     * Fills the header from the view model's play detail and resets the follow state from it; runs
     * on create and again on every list refresh. Without a detail it returns and leaves the header
     * unchanged.
     */
    public final void initShortPlayBasicInfo() {
        LogUtil.i(TAG, "initShortPlayBasicInfo");
        if (null == episodeViewModel) {
            return;
        }
        if (null == (shortPlayDetail = episodeViewModel.shortPlayDetail)) {
            LogUtil.e(TAG, "initShortPlayBasicInfo,but shortPlayDetail is null");
            return;
        }
        // The placeholder is set first, so the poster shows something while the remote cover
        // loads; a failed load sets it again.
        initCoverImage();

        CoverImageUtil.loadImage(getContext(),
            shortPlayDetail.getCoverUrl(), false, new CoverImageUtil.BitmapLoadCallback() {

                @Override
                public void onLoadFailed() {
                    initCoverImage();
                }

                @Override
                public void onLoadSuccess(@NonNull Bitmap bitmap) {
                    // The loaded bitmap gets the same 48 by 64 dp size and small corner radius as
                    // the placeholder.
                    int width = UIUtils.getDimensionPixelSize(R.dimen.dp_48);
                    int height = UIUtils.getDimensionPixelSize(R.dimen.dp_64);
                    int radius = UIUtils.getDimensionPixelSize(R.dimen.magic_corner_radius_xsmal);
                    posterView.setImageBitmap(CoverImageUtil.createRoundedBitmap(bitmap, width, height,
                        radius, 15));
                }
            });

        titleView.setText(shortPlayDetail.getShortPlayName());
        // An update status of 0 selects the completed text and any other value the serialized
        // text. The episode count is the format argument, and also the quantity of the completed text.
        boolean isFinishedShortPlay = shortPlayDetail.getUpdateStatus() == 0;
        episodeInfoView.setText(isFinishedShortPlay
            ? activity.getResources().getQuantityString(R.plurals.short_play_completed_desc,
                shortPlayDetail.getEpisodeCount(), shortPlayDetail.getEpisodeCount())
            : activity.getResources().getString(R.string.short_play_serialized_desc,
                shortPlayDetail.getEpisodeCount()));
        // A bingeStatus of 1 means followed; any other value shows the follow button.
        isBingeWatching = shortPlayDetail.getBingeStatus() == 1;
        updateBingeWatchView(isBingeWatching);
    }

    /**
     * Scrolls to the current episode, highlights it and selects its tab. The first non-null
     * delivery after attach only clears isAttached; any later one also dismisses the sheet, so a
     * change of the current episode while it is open closes it.
     */
    public final Observer<Long> episodeIdObserver = new Observer<Long>() {
        @Override
        public void onChanged(Long episodeId) {
            if (episodeId != null) {
                int index = indexOfEpisode(episodeId);

                episodeRecycler.post(new ScrollToPositionTask(ShortPlayEpisodeDialog.this, index));
                if (episodeAdapter != null) {
                    episodeAdapter.updateCurrentEpisode(episodeId, isVipUser);
                }
                updateTabSelection(index);
                if (!isAttached) {
                    dismiss();
                }
                isAttached = false;
            }
        }
    };

    /**
     * 更新会员信息并刷新当前选中集
     */
    public final Observer<Boolean> vipStatusObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean vip) {
            if (vip != null) {
                isVipUser = vip;
                if (episodeViewModel != null) {
                    Long episodeId = episodeViewModel.episodeId.getValue();
                    // Without a current id there is nothing to highlight; the flag is still stored
                    // for the next episode change.
                    if (episodeId != null) {
                        if (episodeAdapter != null) {
                            episodeAdapter.updateCurrentEpisode(episodeId, isVipUser);
                        }
                    }
                }
            }
        }
    };

    /**
     * Null values are ignored. False shows the loading view and hides both lists, true does the
     * reverse; refreshData runs in both cases.
     */
    public final Observer<Boolean> refreshDataObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loadFinished) {
            if (loadFinished != null) {
                UIUtils.setVisibility(loadingLayout, !loadFinished);
                UIUtils.setVisibility(episodeTitleRecycler, loadFinished);
                UIUtils.setVisibility(episodeRecycler, loadFinished);
                refreshData();
            }
        }
    };

    /**
     * 底部观剧状态更新
     */
    public final Observer<Integer> bingeWatchStatusObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer status) {
            LogUtil.i(TAG, "bingeWatchStatusObserver，status：" + status);
            // A null result flips the local follow state only if waitingForBinge was set, and
            // clearing the flag makes this happen once per set.
            if (status == null) {
                if (waitingForBinge) {
                    waitingForBinge = false;
                    isBingeWatching = !isBingeWatching;
                    updateBingeWatchView(isBingeWatching);
                }
            } else {
                // Status 0 means followed; any other non-null status means not followed.
                if (0 == status) {
                    setBingeWatching(true);
                } else {
                    setBingeWatching(false);
                }
                updateBingeWatchView(isBingeWatching);
            }
        }
    };

    /**
     * 更新追剧相关视图
     *
     * @param isBingeWatching 是否追剧
     */
    public final void updateBingeWatchView(boolean isBingeWatching) {
        // Vertical padding is kept; only the horizontal padding changes, 18 dp without the icon
        // and 16 dp with it.
        int top = bingeWatchLayout.getPaddingTop();
        int bottom = bingeWatchLayout.getPaddingBottom();
        int horizontal;
        if (isBingeWatching) {
            // The followed state dims the button to 60% and hides the icon.
            bingeWatchLayout.setAlpha(0.6f);
            bingeWatchText.setText(R.string.short_play_binge_watching);
            bingeWatchIcon.setVisibility(View.GONE);
            horizontal = UIUtils.getDimensionPixelSize(R.dimen.dp_18);
            bingeWatchLayout.setPadding(horizontal, top, horizontal, bottom);
        } else {
            bingeWatchLayout.setAlpha(1.0f);
            bingeWatchText.setText(R.string.short_play_binge_watch);
            bingeWatchIcon.setVisibility(View.VISIBLE);
            horizontal = UIUtils.getDimensionPixelSize(R.dimen.dp_16);
            bingeWatchLayout.setPadding(horizontal, top, horizontal, bottom);
        }

    }

    /**
     * Rebuilds the header, sheet config, tab groups and grid from the view model's episode list.
     * An empty list returns before the adapters are touched, so they keep their earlier contents.
     */
    private void refreshData() {
        LogUtil.i(TAG, "refreshData");
        if (null == episodeViewModel) {
            LogUtil.e(TAG, "refreshData, but episodeViewModel is null");
            return;
        }
        initShortPlayBasicInfo();
        setBehaviorConfig();
        List<ShortPlayEpisodeInfoBean> allEpisodeDatas = episodeViewModel.episodeInfoList;
        if (ArrayUtil.isEmpty(allEpisodeDatas)) {
            LogUtil.w(TAG, "refreshData, but allEpisodeDatas is empty");
            return;
        }
        // 每30个分组
        List<List<Integer>> episodeGroups = new ArrayList<>();
        int episodeSize = ArrayUtil.getSize(allEpisodeDatas);
        // Ceiling division: 65 episodes give 65 % 30 = 5 > 0, so 2 + 1 = 3 groups covering indices
        // 0–29, 30–59 and 60–64.
        int episodeGroupSize =
            episodeSize % 30 > 0
                ? episodeSize / 30 + 1
                : episodeSize / 30;
        for (int i = 0; i < episodeGroupSize; i++) {
            // The sublist is copied, so the group does not keep a view into the view model's list.
            List<ShortPlayEpisodeInfoBean> currentEpisodeDatas = new ArrayList<>(allEpisodeDatas.subList(
                i * 30,
                Math.min((i + 1) * 30, episodeSize)));

            int groupSize = ArrayUtil.getSize(currentEpisodeDatas);
            List<Integer> groupEpisodes = new ArrayList<>();
            for (int groupChildIndex = 0; groupChildIndex < groupSize; groupChildIndex++) {
                ShortPlayEpisodeInfoBean episodeInfoBean =
                    ArrayUtil.get(currentEpisodeDatas, groupChildIndex);
                if (episodeInfoBean != null) {
                    // Groups store each episode's order number, not its id; null entries are
                    // skipped, so a group can hold fewer than 30.
                    int groupEpisode = episodeInfoBean.getOrder();
                    groupEpisodes.add(groupEpisode);
                }
            }
            episodeGroups.add(groupEpisodes);
        }
        // 刷新分集标题列表数据
        if (null != tabAdapter && !ArrayUtil.isEmpty(episodeGroups)) {
            tabAdapter.episodeGroups.clear();
            tabAdapter.episodeGroups.addAll(episodeGroups);
            tabAdapter.notifyDataSetChanged();
        }
        // 刷新分集选集列表数据
        if (null != episodeAdapter && !ArrayUtil.isEmpty(allEpisodeDatas)) {
            // The adapter receives the full list including null entries, so its positions match
            // the indices from indexOfEpisode.
            episodeAdapter.episodes.clear();
            episodeAdapter.episodes.addAll(allEpisodeDatas);
            episodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查找剧集在列表中的位置
     *
     * @param episodeId 剧集id
     * @return 剧集位置，未找到时返回0
     */
    public final int indexOfEpisode(long episodeId) {
        if (null == episodeViewModel) {
            return 0;
        }
        List<ShortPlayEpisodeInfoBean> episodeDatas = episodeViewModel.episodeInfoList;
        if (ArrayUtil.isEmpty(episodeDatas)) {
            return 0;
        }
        int size = ArrayUtil.getSize(episodeDatas);
        // Null entries still count toward the index, so the result is a list position; the first
        // match wins.
        for (int index = 0; index < size; index++) {
            ShortPlayEpisodeInfoBean episodeInfoBean = ArrayUtil.get(episodeDatas, index);
            if (episodeInfoBean == null) {
                continue;
            }
            if (episodeId == episodeInfoBean.getEpisodeId()) {
                return index;
            }
        }
        return 0;
    }

    /**
     * 查找剧集序号，未找到时返回1
     */
    public final int orderOfEpisode(long episodeId) {
        // Same scan as indexOfEpisode but returns the order number; 1 is the fallback, e.g. for an
        // id not in the list or before the list has loaded.
        if (null == episodeViewModel) {
            return 1;
        }
        List<ShortPlayEpisodeInfoBean> episodeDatas = episodeViewModel.episodeInfoList;
        if (ArrayUtil.isEmpty(episodeDatas)) {
            return 1;
        }
        int size = ArrayUtil.getSize(episodeDatas);
        for (int index = 0; index < size; index++) {
            ShortPlayEpisodeInfoBean episodeInfoBean = ArrayUtil.get(episodeDatas, index);
            if (episodeInfoBean == null) {
                continue;
            }
            if (episodeId == episodeInfoBean.getEpisodeId()) {
                return episodeInfoBean.getOrder();
            }
        }
        return 1;
    }

    /**
     * Maps a list position to its 30-episode tab, e.g. 59 to tab 1 and 60 to tab 2, and redraws
     * the tabs only when the selection changes.
     */
    public void updateTabSelection(int index) {
        int episodeTabIndex = index / 30;
        if (null != tabAdapter && tabAdapter.selectedPosition != episodeTabIndex) {
            tabAdapter.selectedPosition = episodeTabIndex;
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from the constructor: inflates the layout, binds the views, and wires the grid with
     * its decoration and scroll listener and the horizontal tab strip. The adapters start empty
     * until refreshData fills them.
     */
    public final void initView() {
        LogUtil.i(TAG, "initView");
        contentView = LayoutInflater.from(getContext())
            .inflate(R.layout.dialog_short_play_episode, null);
        this.setContentView(contentView);

        // 顶部短剧信息区域
        arrowDownView = contentView.findViewById(R.id.img_arrow_down);
        titleView = contentView.findViewById(R.id.title);
        episodeInfoView = contentView.findViewById(R.id.episode_info_tv);
        posterView = contentView.findViewById(R.id.poster_iv);
        bingeWatchText = contentView.findViewById(R.id.binger_watch_tv);
        bingeWatchIcon = contentView.findViewById(R.id.binge_watch_iv);

        // 选集标题容器
        episodeTitleRecycler = contentView.findViewById(R.id.episode_title_rv);
        // 选集列表容器
        episodeRecycler = contentView.findViewById(R.id.episode_rv);

        bingeWatchLayout = contentView.findViewById(R.id.binger_watch_layout);

        loadingLayout = contentView.findViewById(R.id.loading_layout);
        episodeAdapter = new ShortPlayEpisodeAdapter(getContext());

        // 初始化列数：手机展开态或平板竖屏为7，平板横屏为8，其余为6
        if ((DeviceUtil.isPhone() && DeviceUtil.isUnfoldedState(getContext()))
            || (DeviceUtil.isPad() && !DeviceUtil.isLandscape(getContext()))) {
            spanCount = 7;
        } else if (DeviceUtil.isPad() && DeviceUtil.isLandscape(getContext())) {
            spanCount = 8;
        } else {
            spanCount = 6;
        }
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);

        // 设置网格布局管理器
        itemDecoration = new EpisodeItemDecoration(spanCount,
            UIUtils.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle),
            UIUtils.getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle),
            UIUtils.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large));
        episodeRecycler.addItemDecoration(itemDecoration);
        episodeRecycler.setLayoutManager(gridLayoutManager);

        episodeRecycler.setAdapter(episodeAdapter);
        // Runs on scroll state changes, not on every scrolled pixel, so the tab updates when a
        // drag or fling starts, settles or goes idle.
        episodeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到底部时选中最后一个分组
                if (!episodeRecycler.canScrollVertically(1)) {
                    tabAdapter.selectedPosition = ArrayUtil.getSize(tabAdapter.episodeGroups) - 1;
                    tabAdapter.notifyDataSetChanged();
                    return;
                }
                // Otherwise the tab follows the first visible item, e.g. position 31 selects tab
                // 1; a NO_POSITION result of -1 divides to tab 0.
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                updateTabSelection(firstVisibleItemPosition);
            }
        });

        tabAdapter = new ShortPlayEpisodeTabAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
            LinearLayoutManager.HORIZONTAL, false);
        episodeTitleRecycler.setAdapter(tabAdapter);
        episodeTitleRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Decodes the bundled placeholder at 48 by 64 dp and rounds its corners like the loaded cover;
     * it reads resources from activity, so that field must be set.
     */
    public final void initCoverImage() {
        Bitmap bitmap = UIUtils.decodeBitmapFromResource(activity.getResources(),
            R.mipmap.ic_series_cover, UIUtils.getDimensionPixelSize(R.dimen.dp_48),
            UIUtils.getDimensionPixelSize(R.dimen.dp_64));

        bitmap = CoverImageUtil.createRoundedBitmap(bitmap, UIUtils.getDimensionPixelSize(R.dimen.dp_48),
            UIUtils.getDimensionPixelSize(R.dimen.dp_64),
            UIUtils.getDimensionPixelSize(R.dimen.magic_corner_radius_xsmal),
            15);
        posterView.setImageBitmap(bitmap);
    }
}
