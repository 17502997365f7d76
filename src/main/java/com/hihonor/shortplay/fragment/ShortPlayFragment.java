/*
 * Drives a vertical feed of one short play's episodes by wiring LiveData observers from three view
 * models to requests sent through shortPlayDetailsViewModel.episodeRepository. List and detail
 * results are merged into per-play maps keyed by short play id (episodeInfoMap, episodeDetailsMap,
 * preloadedOrdersMap, preloadedOnDataResultOrdersMap), and each detail is placed at index order -
 * 1 in episodeList and the adapter's item list. Episode lists are paged in steps of at most 50,
 * downward ("1") and upward ("2"), until an end or a repeated token is reached; onSwitchFinished
 * then publishes an ordered list to the episode view model. The first page is built only after
 * dealWithLoadDataResult sees both the start detail and a list containing it, and scroll callbacks
 * then preload nearby episodes. initView must run before any request, because every fetch goes
 * through shortPlayDetailsViewModel.
 */
package com.hihonor.shortplay.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hihonor.shortplay.adapter.ItemListHolder;
import com.hihonor.shortplay.common.bean.Item;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.data.ShortEpisodeListData;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;
import com.hihonor.shortplay.manager.VideoListLayoutManager;
import com.hihonor.shortplay.model.ShortPlayBingeWatchViewModel;
import com.hihonor.shortplay.model.ShortPlayDetailsViewModel;
import com.hihonor.shortplay.model.ShortPlayEpisodeViewModel;
import com.hihonor.shortplay.player.bean.VideoItem;
import com.hihonor.shortplay.player.listener.IVideoPlayController;
import com.hihonor.shortplay.player.logic.TTPlayController;
import com.hihonor.shortplay.player.util.TTEngineUtil;
import com.hihonor.shortplay.view.VideoPlayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.AdapterNotifier;
import unnamed.BingeWatchEvent;
import unnamed.EpisodeDetailsCallback;
import unnamed.EpisodeListCallback;
import unnamed.EpisodeListSorter;

/**
 * Fields such as episodeList, itemListHolder, detailHistory, initialDetail,
 * currentShortPlayDetail, retryCount and source are not declared here, so they come from the
 * superclass chain and are shared with it.
 */
public class ShortPlayFragment extends VideoPlayFragment {

    private static final String TAG = "ShortPlayFragment";

    /**
     * Episode orders are 1-based, so DEFAULT_ORDER + 1 (that is, 1) stands for the first episode
     * in the paging and middle-episode checks below.
     */
    public static final int DEFAULT_ORDER = 0;


    /**
     * The details arrive with the arguments, which VideoPlayFragment reads in onCreate.
     */
    @Override
    public void initData() {
    }

    /**
     * The fragment's view, which IBaseFragment inflates from its fixed layout.
     */
    @Override
    public View getContentView() {
        // Fragment.getView() returns null until the view has been created, so callers get null
        // before that point.
        return getView();
    }

    @Override
    public void initState() {
    }

    /**
     * Observers are registered with this fragment as LifecycleOwner, so they deliver only while it
     * is at least STARTED and are removed when it is destroyed.
     */
    @Override
    public void initView() {
        // The details view model is scoped to this fragment and created lazily, so a second call
        // reuses the same instance.
        if (null == shortPlayDetailsViewModel) {
            shortPlayDetailsViewModel = new ViewModelProvider(this).get(ShortPlayDetailsViewModel.class);
        }
        // The episode and binge view models are activity-scoped and therefore shared with other
        // fragments of the activity; without an attached activity they stay null, and later code
        // checks for that.
        if (null != getActivity() && null == episodeViewModel) {
            episodeViewModel = new ViewModelProvider(getActivity()).get(ShortPlayEpisodeViewModel.class);
        }
        if (null != getActivity() && null == bingeWatchViewModel) {
            bingeWatchViewModel = new ViewModelProvider(getActivity()).get(ShortPlayBingeWatchViewModel.class);
        }
        // currentEpisode and episodeDetails both carry EpisodeDetails but go to different
        // observers: the first may restart the playing item, the second merges and stores the
        // detail.
        shortPlayDetailsViewModel.currentEpisode.observe(this, episodeDetailsObserver);
        shortPlayDetailsViewModel.episodeDetails.observe(this, episodeDetailsObserver1);
        shortPlayDetailsViewModel.episodeList.observe(this, episodeListObserver);
        if (null != episodeViewModel) {
            // This observer is only registered when the activity exists, and it is tied to this
            // fragment's lifecycle.
            episodeViewModel.currentEpisodeInfo.observe(this, episodeInfoObserver);
        }
        shortPlayDetailsViewModel.relatedList.observe(this, relatedListObserver);
        shortPlayDetailsViewModel.shortPlayDetail.observe(this, shortPlayDetailObserver);
    }

    /**
     * Restarts playback with a new URL when a detail arrives for the episode that is already on
     * screen. It acts only when the adapter item at currentPosition has the same episode id and
     * the controller's video has the same video id as videoPlayMainLogic.currentVideo; in every
     * other case the value is ignored.
     */
    private final Observer<EpisodeDetails> episodeDetailsObserver = new Observer<EpisodeDetails>() {
        @Override
        public void onChanged(EpisodeDetails episodeDetails) {

            if (episodeDetails != null && videoPlayMainLogic != null && videoPlayMainLogic.videoPlayView != null) {
                VideoItem oldVideoItem = videoPlayMainLogic.currentVideo;
                VideoPlayView playView = videoPlayMainLogic.videoPlayView;
                LogUtil.i(playView.logTag, "replay by new video detail");
                IVideoPlayController iVideoPlayController = playView.controller;

                if (iVideoPlayController != null && iVideoPlayController instanceof TTPlayController) {
                    final TTPlayController ttPlayController = ((TTPlayController) iVideoPlayController);
                    VideoItem videoItem = ttPlayController.getVideoData();
                    // If this lookup yields null or an item of another type, the instanceof test
                    // fails and nothing is replayed.
                    Item currentItem = ArrayUtil.get(itemListHolder.items, videoPlayMainLogic.currentPosition);
                    boolean isCurrentEpisode = currentItem instanceof EpisodeDetails
                            && ((EpisodeDetails) currentItem).getEpisodeId() == episodeDetails.getEpisodeId();

                    // Both video ids must match, which keeps a detail for a different video from
                    // replacing what the controller is playing.
                    if (isCurrentEpisode && videoItem != null && oldVideoItem != null && videoItem.getVideoId() != null && videoItem.getVideoId().equals(oldVideoItem.getVideoId())) {
                        LogUtil.i(playView.logTag, "relay replay");
                        // The URL is written onto the controller's existing VideoItem before
                        // release, and resetSource receives that same object, so the next playback
                        // uses the new URL.
                        videoItem.setVideoURL(episodeDetails.getVideoURL());
                        ttPlayController.release();

                        // The controller is read again from playView after release instead of
                        // reusing ttPlayController.
                        if (playView.controller != null && playView.controller instanceof TTPlayController) {
                            ((TTPlayController) playView.controller).resetSource(videoItem);
                        }

                        // pendingSeek is raised before replayByNewDetail runs, so the flag is
                        // already set when the replay starts.
                        playView.pendingSeek = true;
                        LogUtil.i("VideoPlayMainLogic", "dealWithNewVideoDetailData, video play by new video detail");
                        videoPlayMainLogic.replayByNewDetail();
                    }
                }
            }

        }
    };

    /**
     * Merges each incoming episode detail into the per-play caches. Brief, cover, category and
     * request id are copied from the play's entry in detailHistory, and the paid flag is set. The
     * first detail of a play is stored directly; for the initial play it also goes into
     * episodeList and is reported to dealWithLoadDataResult. Later details go through
     * dealWithPreloadEpisodeDetailsResult unless that episode id is already stored.
     */
    private final Observer<EpisodeDetails> episodeDetailsObserver1 = new Observer<EpisodeDetails>() {


        @Override
        public void onChanged(EpisodeDetails episodeDetails) {
            if (episodeDetails != null) {
                // Detail results are only merged when the play is already in
                // detailHistory. Results for unknown plays are ignored.
                ShortPlayDetail detail = findDetailById(String.valueOf(episodeDetails.getShortPlayId()), detailHistory);
                if (detail != null) {
                    episodeDetails.setReqId(detail.getReqId());
                    episodeDetails.setBrief(detail.getBrief());
                    episodeDetails.setCoverImageURL(detail.getCoverUrl());
                    episodeDetails.setCategory(detail.getCategory());

                    // set pay tip
                    int freeCount = getFreeEpisodeCount();
                    // The paid flag is set when the order is above the free count and the episode
                    // is not locked. For example, with 10 free episodes, order 11 unlocked gives
                    // true, order 11 locked gives false, and order 10 gives false.
                    if (episodeDetails.getOrder() > freeCount && !episodeDetails.isLocked()) {
                        episodeDetails.setIsPaid(true);
                    } else {
                        episodeDetails.setIsPaid(false);
                    }

                    List<EpisodeDetails> episodeLists;
                    // Get-or-create of the per-play detail list and preload map, so the code below
                    // can add to them without null checks.
                    if (episodeDetailsMap.containsKey(episodeDetails.getShortPlayId())) {
                        episodeLists = episodeDetailsMap.get(episodeDetails.getShortPlayId());
                    } else {
                        episodeLists = new ArrayList<>();
                        episodeDetailsMap.put(episodeDetails.getShortPlayId(), episodeLists);
                    }

                    HashMap<Integer, Boolean> preloadOrderMap;
                    if (preloadedOrdersMap.containsKey(episodeDetails.getShortPlayId())) {
                        preloadOrderMap = preloadedOrdersMap.get(episodeDetails.getShortPlayId());
                    } else {
                        preloadOrderMap = new HashMap<>();
                        preloadedOrdersMap.put(episodeDetails.getShortPlayId(), preloadOrderMap);
                    }
                    boolean isContained = false;

                    // An empty list means this is the play's first detail; a non-empty one means
                    // later details go through the preload path.
                    if (!EmptyUtils.isEmpty(episodeLists)) {
                        for (EpisodeDetails details : episodeLists) {
                            if (details.getEpisodeId() == episodeDetails.getEpisodeId()) {

                                isContained = true;
                                break;
                            }
                        }
                        // Duplicates by episode id are dropped. A new id is passed on to the
                        // preload path, which also checks the order range and the lock state.
                        if (!isContained && !EmptyUtils.isEmpty(episodeDetails)) {
                            dealWithPreloadEpisodeDetailsResult(episodeDetails);
                        }
                    } else {
                        // The first detail skips the range check and the lock sync done in
                        // dealWithPreloadEpisodeDetailsResult.
                        LogUtil.i(TAG, "dealWithObtainEpisodeDetail, firstOrder = " + episodeDetails.getOrder());

                        if (initialDetail.getShortPlayId() == episodeDetails.getShortPlayId()) {
                            episodeDetails.setManual(true);
                            // Orders are 1-based. episodeList must already have at least
                            // getOrder() slots, or set() throws.
                            episodeList.set(episodeDetails.getOrder() - 1, episodeDetails);
                            // isFirstQueryEpisodeDetail is one of the two conditions
                            // dealWithLoadDataResult needs before it builds the first page.
                            isFirstQueryEpisodeDetail = true;
                        }
                        episodeLists.add(episodeDetails);
                        // Recording the order makes preloadEpisodeDetails skip requesting it
                        // again.
                        preloadOrderMap.put(episodeDetails.getOrder(), true);

                        if (initialDetail.getShortPlayId() == episodeDetails.getShortPlayId()) {
                            dealWithLoadDataResult(episodeDetails.getShortPlayId());
                        }
                    }
                }
            } else {
                // A null value shows the empty layout only when the current play is the initial
                // one and no details have been stored for it yet.
                if (currentShortPlayDetail != null) {
                    if (currentShortPlayDetail.getShortPlayId() == initialDetail.getShortPlayId()
                            && (!episodeDetailsMap.containsKey(initialDetail.getShortPlayId())
                            || EmptyUtils.isEmpty(episodeDetailsMap.get(initialDetail.getShortPlayId())))) {
                        showEmptyLayout();
                    }
                }
            }

        }
    };

    /**
     * Stores a later detail for a play. It ignores plays missing from detailHistory and orders
     * outside 1..episodeCount, and copies the locked state from the episode list. For the play on
     * screen it also registers the detail for preloading, places it in episodeList and the
     * adapter, and then either finishes a pending jump recorded in retryCount or sets
     * needsRefresh.
     */
    private void dealWithPreloadEpisodeDetailsResult(EpisodeDetails episodeDetails) {
        ShortPlayDetail detail = findDetailById(String.valueOf(episodeDetails.getShortPlayId()), detailHistory);
        if (detail == null) {
            return;
        }
        // Order maps to index order - 1. For example, order 1 gives index 0; with 20 episodes,
        // order 21 gives 20, fails the check, and only logs the warning at the end.
        int episodeDetailsPos = episodeDetails.getOrder() - 1;
        if (episodeDetailsPos >= 0 && episodeDetailsPos < detail.getEpisodeCount()) {
            LogUtil.i(TAG, "dealWithPreloadEpisodeDetailsResult, preloadOrder = " + episodeDetails.getOrder());
            List<ShortPlayEpisodeInfoBean> episodeInfoList = episodeInfoMap.get(episodeDetails.getShortPlayId());
            if (EmptyUtils.isNotEmpty(episodeInfoList)) {
                for (ShortPlayEpisodeInfoBean bean : episodeInfoList) {
                    if (episodeDetails.getEpisodeId() == bean.getEpisodeId()) {
                        // An unlocked value of 0 marks the episode locked; if no bean has the same
                        // id, the locked flag stays as received.
                        episodeDetails.setLocked(bean.getUnlocked() == 0);
                    }
                }
            }
            // Only the play on screen is handed to TTEngineUtil, wrapped as a read-only one-item
            // list.
            if (episodeDetails.getShortPlayId() == currentShortPlayDetail.getShortPlayId()) {
                ArrayList<EpisodeDetails> preStrategyList = new ArrayList<>();
                preStrategyList.add(episodeDetails);
                TTEngineUtil.addPreStrategySources(Collections.unmodifiableList(preStrategyList));
            }
            // The map entry exists here because episodeDetailsObserver1 creates it before calling
            // this method.
            episodeDetailsMap.get(episodeDetails.getShortPlayId()).add(episodeDetails);
            if (episodeDetails.getShortPlayId() == currentShortPlayDetail.getShortPlayId()) {
                // episodeList and itemListHolder.items are separate lists (the adapter list is a
                // copy made in dealWithLoadDataResult), so both are updated.
                episodeList.set(episodeDetails.getOrder() - 1, episodeDetails);
            }
            if (preloadedOrdersMap.containsKey(episodeDetails.getShortPlayId())) {
                preloadedOrdersMap.get(episodeDetails.getShortPlayId()).put(episodeDetails.getOrder(), Boolean.TRUE);
            }
            if (episodeDetails.getShortPlayId() == currentShortPlayDetail.getShortPlayId()) {
                // retryCount holds the order that a jump from scrollToTargetPosition is waiting
                // for; a match marks the detail as manual.
                if (retryCount == episodeDetails.getOrder()) {
                    episodeDetails.setManual(true);
                }
                int position = episodeDetails.getOrder() - 1;
                // Replacing the item and notifying the adapter happen under the itemListHolder
                // lock, so both steps run as one block with respect to other code holding that
                // lock.
                synchronized (itemListHolder) {
                    itemListHolder.items.set(position, episodeDetails);
                    ItemListHolder.ChangeListener listener = itemListHolder.changeListener;
                    // The listener is cast to AdapterNotifier to reach the adapter and refresh
                    // only this position.
                    if (listener != null) {
                        ((AdapterNotifier) listener).host.videoListAdapter.notifyItemChanged(position);
                    }
                }
                // This completes the pending jump: the list scrolls to index order - 1 and
                // retryCount is reset to 0, a value no episode matches because orders start at 1.
                if (retryCount == episodeDetails.getOrder()) {
                    if (videoPlayMainLogic != null) {
                        videoPlayMainLogic.scrollToPosition(retryCount - 1);
                    }
                    retryCount = 0;
                    return;
                }
                // While playback is idle, needsRefresh is set only when the arriving detail is for
                // the item at currentPosition. For example, currentPosition 3 matches order 4.
                if (videoPlayMainLogic != null && !videoPlayMainLogic.isPlaying()) {
                    LogUtil.i(TAG, "dealWithPreloadEpisodeDetailsResult, preloadPos = "
                            + (episodeDetails.getOrder() - 1) + ", curPos = " + videoPlayMainLogic.currentPosition);
                    if (videoPlayMainLogic.currentPosition == episodeDetails.getOrder() - 1) {
                        needsRefresh = true;
                    }
                    return;
                }
            }
            // Every valid order returns here, so only an out-of-range order reaches the warning
            // below.
            return;
        }
        LogUtil.w(TAG, "dealWithPreloadEpisodeDetailsResult episodeDetails invalid, episodeDetailsPos = "
                + episodeDetailsPos + ", episodeCount" + detail.getEpisodeCount());
    }

    /**
     * Handles paged episode-list results. Each page is merged into episodeInfoMap, paging
     * continues in the same direction until the end of the play or a repeated token, and
     * onSwitchFinished runs when a direction stops. The raw data is then cached, and the binge
     * state is updated for the play on screen.
     */
    private final Observer<ShortEpisodeListData> episodeListObserver = new Observer<ShortEpisodeListData>() {

        private void dealWithEpisodeListResult(ShortEpisodeListData shortEpisodeListData) {
            // The whole body holds the fragment's monitor; the inner block locks the same object
            // and is re-entrant, so it takes no further lock.
            synchronized (ShortPlayFragment.this) {
                if (shortEpisodeListData != null && EmptyUtils.isNotEmpty(shortEpisodeListData.getShortPlayEpisodeList())) {
                    synchronized (ShortPlayFragment.this) {
                        if (EmptyUtils.isNotEmpty(shortEpisodeListData)) {
                            // The list data carries the play id as a string; it is looked up as a
                            // string here and parsed to long further down.
                            ShortPlayDetail halfShortPlayDetail = findDetailById(shortEpisodeListData.getShortPlayId(), detailHistory);
                            if (halfShortPlayDetail != null) {
                                int count = halfShortPlayDetail.getEpisodeCount();
                                long targetShortPlayId = halfShortPlayDetail.getShortPlayId();
                                // Each token holds the episode id that started the previous
                                // request in its direction. A page whose edge item equals the
                                // stored token stops paging, so the same page is not requested
                                // twice.
                                long preNextDirectionDownToken = halfShortPlayDetail.getPreNextDirectionDownToken();
                                long preNextDirectionUpToken = halfShortPlayDetail.getPreNextDirectionUpToken();

                                ArrayList<ShortPlayEpisodeInfoBean> shortPlayEpisodeInfoBeans = new ArrayList<>(shortEpisodeListData.getShortPlayEpisodeList());
                                List<ShortPlayEpisodeInfoBean> shortPlayEpisodeInfoBeanList;
                                if (episodeInfoMap.containsKey(targetShortPlayId)) {
                                    shortPlayEpisodeInfoBeanList = episodeInfoMap.get(targetShortPlayId);
                                } else {
                                    shortPlayEpisodeInfoBeanList = new ArrayList<>();
                                    episodeInfoMap.put(targetShortPlayId, shortPlayEpisodeInfoBeanList);
                                }
                                // Direction "1" pages toward higher orders. For example, with
                                // count 120 and last order 50, 120-50-50 = 20 > 0, so 50 are
                                // requested; with last order 100 the result is 20; once the last
                                // order reaches 120, paging stops.
                                if ("1".equals(shortEpisodeListData.getDirection())) {
                                    shortPlayEpisodeInfoBeanList.addAll(shortPlayEpisodeInfoBeans);
                                    EpisodeListSorter.sort(shortPlayEpisodeInfoBeanList);
                                    ShortPlayEpisodeInfoBean lastItem = ArrayUtil.get(shortPlayEpisodeInfoBeanList, ArrayUtil.getSize(shortPlayEpisodeInfoBeanList) - 1);

                                    if (lastItem != null) {
                                        LogUtil.d(TAG, "====>dealWithEpisodeListResult, DIRECTION_DOWN_preNextDirectionDownToken = " + preNextDirectionDownToken + " nextTokenOrder = " + lastItem.getOrder() + ", mTargetEpisodeCount = " + count);
                                    }
                                    if (EmptyUtils.isNotEmpty(lastItem) && lastItem.getEpisodeId() != preNextDirectionDownToken && lastItem.getOrder() < count) {
                                        long nextTokenId = lastItem.getEpisodeId();
                                        halfShortPlayDetail.setPreNextDirectionDownToken(lastItem.getEpisodeId());
                                        int nextCount = count - lastItem.getOrder() - 50 <= 0 ? count - lastItem.getOrder() : 50;
                                        LogUtil.i(TAG, "====>fetchDirectionDownEpisodeList, DIRECTION_DOWN_nextTokenOrder = " + lastItem.getOrder() + ", downCount = " + nextCount);
                                        fetchDirectionDownEpisodeList(halfShortPlayDetail, String.valueOf(targetShortPlayId), String.valueOf(nextTokenId), String.valueOf(nextCount));
                                    } else {
                                        onSwitchFinished(halfShortPlayDetail);
                                    }
                                } else if ("2".equals(shortEpisodeListData.getDirection())) {
                                    // Direction "2" pages toward lower orders and prepends the
                                    // page before sorting.
                                    shortPlayEpisodeInfoBeanList.addAll(0, shortPlayEpisodeInfoBeans);
                                    EpisodeListSorter.sort(shortPlayEpisodeInfoBeanList);

                                    // The next token comes from the first item of the new page,
                                    // not of the merged list. For example, first order 30 asks for
                                    // 29 (orders 1..29), first order 80 asks for 50, and order 1
                                    // stops paging.
                                    ShortPlayEpisodeInfoBean firstItem = ArrayUtil.get(shortPlayEpisodeInfoBeans, 0);
                                    if (firstItem != null) {
                                        LogUtil.d(TAG, "====>dealWithEpisodeListResult, DIRECTION_UP_preNextDirectionUpToken = " + preNextDirectionUpToken + " nextTokenOrder = " + firstItem.getOrder());
                                    }
                                    if (EmptyUtils.isNotEmpty(firstItem) && firstItem.getEpisodeId() != preNextDirectionUpToken && firstItem.getOrder() > DEFAULT_ORDER + 1) {
                                        long nextTokenId = firstItem.getEpisodeId();
                                        halfShortPlayDetail.setPreNextDirectionUpToken(firstItem.getEpisodeId());
                                        int nextCount = firstItem.getOrder() - 50 <= 0 ? firstItem.getOrder() - 1 : 50;
                                        LogUtil.i(TAG, "====>fetchDirectionUpEpisodeList, DIRECTION_UP_nextTokenOrder = " + firstItem.getOrder() + ", upCount = " + nextCount);
                                        fetchDirectionUpEpisodeList(halfShortPlayDetail, String.valueOf(targetShortPlayId), String.valueOf(nextTokenId), String.valueOf(nextCount));
                                    } else {
                                        onSwitchFinished(halfShortPlayDetail);
                                    }
                                }
                            }
                        }
                    }
                    // This runs for any non-empty page, even when the play was not found in
                    // detailHistory; dealWithLoadDataResult itself returns early for plays other
                    // than the initial one.
                    long shortPlayId = Long.parseLong(shortEpisodeListData.getShortPlayId());
                    if (episodeInfoMap.containsKey(shortPlayId)) {
                        dealWithLoadDataResult(shortPlayId);
                    }
                } else {
                    // An empty or null result shows the empty layout only when the initial play is
                    // on screen and no episode list has been stored for it.
                    if (currentShortPlayDetail != null) {
                        if (currentShortPlayDetail.getShortPlayId() == initialDetail.getShortPlayId()
                                && (!episodeInfoMap.containsKey(initialDetail.getShortPlayId())
                                || EmptyUtils.isEmpty(episodeInfoMap.get(initialDetail.getShortPlayId())))) {
                            showEmptyLayout();
                        }
                    }
                }

            }
        }

        @Override
        public void onChanged(ShortEpisodeListData shortEpisodeListData) {
            // The result is processed first and only then cached in episodeListDataCache.
            dealWithEpisodeListResult(shortEpisodeListData);
            if (shortEpisodeListData != null) {
                // The cache is keyed by play id, so a later page replaces the earlier entry for
                // the same play.
                episodeListDataCache.put(Long.parseLong(shortEpisodeListData.getShortPlayId()), shortEpisodeListData);
                if (null != episodeViewModel && Long.parseLong(shortEpisodeListData.getShortPlayId()) == currentShortPlayDetail.getShortPlayId()) {
                    final ShortPlayDetail shortPlayDetail = episodeViewModel.shortPlayDetail;
                    if (null == shortPlayDetail) {
                        LogUtil.d(TAG, "shortEpisodeListDataMutableLiveData.Observer CurrentShortPlayDetail is null");
                    } else {
                        shortPlayDetail.setBingeStatus(shortEpisodeListData.getBingeStatus());
                        LogUtil.i(TAG, "shortEpisodeListData.getBingeStatus() " + shortEpisodeListData.getBingeStatus());
                        episodeViewModel.shortPlayDetail = shortPlayDetail;
                        // A binge status of 1 means binge watching is on, and the adapter receives
                        // it as a boolean.
                        boolean isBingeWatch = shortEpisodeListData.getBingeStatus() == 1;
                        if (videoListAdapter != null) {
                            videoListAdapter.setBingeState(isBingeWatch);
                        }
                    }
                }
            }
        }
    };

    /**
     * Reacts to an episode chosen elsewhere through the activity-scoped episode view model by
     * jumping to it.
     */
    private final Observer<ShortPlayEpisodeInfoBean> episodeInfoObserver = new Observer<ShortPlayEpisodeInfoBean>() {

        // Scrolls to the adapter item whose episode id matches. If no such item is loaded, the
        // order is kept in retryCount and that episode's detail is requested;
        // dealWithPreloadEpisodeDetailsResult finishes the scroll once the detail arrives.
        private void scrollToTargetPosition(ShortPlayEpisodeInfoBean shortPlayEpisodeInfoBean) {
            // The current play is captured first, so the retry request uses the play that was
            // current when the event arrived.
            ShortPlayDetail targetShortPlayDetail = currentShortPlayDetail;
            if (shortPlayEpisodeInfoBean == null) {
                return;
            }
            LogUtil.d(TAG, "scrollToTargetPosition, episodeId: " + shortPlayEpisodeInfoBean.getEpisodeId());
            List<Item> validList;

            // Before the first page exists, the event is dropped without any retry.
            if (EmptyUtils.isNotEmpty(itemListHolder.items)) {
                validList = itemListHolder.items;
            } else {
                return;
            }
            boolean isFound = false;

            int listSize = ArrayUtil.getSize(validList);
            for (int i = 0; i < listSize; i++) {
                Item item = ArrayUtil.get(validList, i);
                if (item instanceof EpisodeDetails) {
                    EpisodeDetails episodeDetails = (EpisodeDetails) item;
                    if (episodeDetails.getEpisodeId() == shortPlayEpisodeInfoBean.getEpisodeId()) {
                        LogUtil.i(TAG, "scroll to :" + i);
                        if (videoPlayMainLogic != null) {
                            // The item is marked manual before the scroll starts.
                            episodeDetails.setManual(true);
                            videoPlayMainLogic.scrollToPosition(i);
                        }
                        isFound = true;
                        break;
                    }
                }
            }
            if (!isFound && targetShortPlayDetail != null) {
                retryCount = shortPlayEpisodeInfoBean.getOrder();
                shortPlayDetailsViewModel.episodeRepository.fetchEpisodeDetail(targetShortPlayDetail, source,
                        String.valueOf(targetShortPlayDetail.getShortPlayId()), String.valueOf(shortPlayEpisodeInfoBean.getEpisodeId()),
                        new EpisodeDetailsCallback(shortPlayDetailsViewModel));
            }
        }

        @Override
        public void onChanged(ShortPlayEpisodeInfoBean shortPlayEpisodeInfoBean) {
            scrollToTargetPosition(shortPlayEpisodeInfoBean);
        }
    };

    /**
     * Takes the first entry of a related-play list as the next play: it is recorded in
     * detailHistory, and both its detail and list requests start.
     */
    private final Observer<List<ShortPlayDetail>> relatedListObserver = new Observer<List<ShortPlayDetail>>() {

        @Override
        public void onChanged(List<ShortPlayDetail> shortPlayDetails) {
            // isLoadingInit is cleared on every result, whether or not the list is empty.
            isLoadingInit = false;
            if (EmptyUtils.isNotEmpty(shortPlayDetails)) {
                ShortPlayDetail shortPlayDetail = ArrayUtil.get(shortPlayDetails, 0);
                if (shortPlayDetail != null) {
                    // Orders below 1 are raised to 1, so fetchEpisodeList, which needs an order in
                    // 1..episodeCount, starts at the first episode.
                    if (shortPlayDetail.getOrder() < 1) {
                        shortPlayDetail.setOrder(1);
                    }
                    // The play must be in detailHistory before its results arrive, because both
                    // result observers drop plays they cannot find there.
                    detailHistory.add(shortPlayDetail);
                    fetchEpisodeDetail(shortPlayDetail);
                    fetchEpisodeList(shortPlayDetail);
                }
            }
        }
    };

    /**
     * When a detail with binge status 1 arrives, resultState is set to 0 on the binge view model;
     * LiveData.setValue must run on the main thread, which is why the call is posted.
     */
    private final Observer<ShortPlayDetail> shortPlayDetailObserver = new Observer<ShortPlayDetail>() {

        private void completeData() {
            if (null != bingeWatchViewModel) {
                bingeWatchViewModel.resultState.setValue(0);
            }
        }

        @Override
        public void onChanged(ShortPlayDetail shortPlayDetail) {
            LogUtil.i(TAG, "shortPlayDetailLiveData.observe:" + shortPlayDetail);
            if (null != shortPlayDetail && shortPlayDetail.getBingeStatus() == 1) {
                ThreadHelper.postOnUi(() -> completeData());
            }

        }
    };


    /**
     * Starts paging the episode list from the play's start episode, whose id serves both as the
     * request token and as the stored direction token. Order 1 pages down only, the last order
     * pages up only, and a middle order pages both ways. Orders outside 1..episodeCount request
     * nothing. For example, with count 100 and order 40, it asks 50 down (100-40-50 = 10 > 0) and
     * 39 up (40-50 <= 0).
     */
    public final void fetchEpisodeList(ShortPlayDetail detail) {
        if (detail == null) {
            return;
        }

        long targetShortPlayId = detail.getShortPlayId();
        // Long.parseLong throws NumberFormatException if the start episode id is null or not a
        // number.
        long targetToken = Long.parseLong(detail.getStartEpisodeId());
        int targetEpisodeOrder = detail.getOrder();
        int targetEpisodeCount = detail.getEpisodeCount();

        LogUtil.i(TAG, "====>fetchEpisodeList, targetEpisodeOrder = " + targetEpisodeOrder + ", targetEpisodeCount = " + targetEpisodeCount);

        if (targetEpisodeOrder > 0 && targetEpisodeOrder <= targetEpisodeCount) {
            int downEpisodeCount;
            // For example, count 30 with order 1 asks for 29 episodes down, and count 1 with order
            // 1 asks for 0.
            if (targetEpisodeOrder == 1) {
                downEpisodeCount = (targetEpisodeCount - 50 <= 0 ? targetEpisodeCount - 1 : 50);

                // The token is stored before the request, so the first page returned can be
                // compared against it in episodeListObserver.
                detail.setPreNextDirectionDownToken(targetToken);
                fetchDirectionDownEpisodeList(detail, String.valueOf(targetShortPlayId), String.valueOf(targetToken), String.valueOf(downEpisodeCount));
            } else if (targetEpisodeOrder == targetEpisodeCount) {
                // For example, count 80 with order 80 asks for 50 episodes up, and count 30 with
                // order 30 asks for 29.
                downEpisodeCount = (targetEpisodeCount - 50 <= 0 ? targetEpisodeCount - 1 : 50);

                detail.setPreNextDirectionUpToken(targetToken);
                fetchDirectionUpEpisodeList(detail, String.valueOf(targetShortPlayId), String.valueOf(targetToken), String.valueOf(downEpisodeCount));
            } else {
                downEpisodeCount = (targetEpisodeCount - targetEpisodeOrder - 50 <= 0) ? (targetEpisodeCount - targetEpisodeOrder) : 50;

                detail.setPreNextDirectionDownToken(targetToken);
                fetchDirectionDownEpisodeList(detail, String.valueOf(targetShortPlayId), String.valueOf(targetToken), String.valueOf(downEpisodeCount));
                int startOrder = targetEpisodeOrder - 50 <= 0 ? targetEpisodeOrder - 1 : 50;
                detail.setPreNextDirectionUpToken(targetToken);
                fetchDirectionUpEpisodeList(detail, String.valueOf(targetShortPlayId), String.valueOf(targetToken), String.valueOf(startOrder));
            }
        }
    }

    /**
     * Called after the start detail or a list page arrives. It builds the first page once the
     * first stored detail of the initial play also appears in that play's episode list and
     * isFirstQueryEpisodeDetail is set; from then on, isQueryFirstEpisodeList stays true. On every
     * other pass, a start episode in the middle of the play triggers preloading of its neighbours
     * instead.
     */
    public final void dealWithLoadDataResult(long shortPlayId) {
        ShortPlayDetail firstDetail = initialDetail;
        // Plays other than the initial one return here; a null initialDetail passes the check.
        if (firstDetail != null && firstDetail.getShortPlayId() != shortPlayId) {
            LogUtil.w(TAG, "dealWithLoadDataResult, not first short play");
            return;
        }
        boolean isFetch = false;
        if (!isQueryFirstEpisodeList) {
            // The first stored detail of the play; for the initial play it is the one added in
            // episodeDetailsObserver1.
            EpisodeDetails details = ArrayUtil.get(episodeDetailsMap.get(shortPlayId), 0);
            if (details != null) {
                List<ShortPlayEpisodeInfoBean> shortPlayEpisodeInfoBeanList = episodeInfoMap.get(shortPlayId);
                if (EmptyUtils.isNotEmpty(shortPlayEpisodeInfoBeanList)) {
                    for (ShortPlayEpisodeInfoBean bean : shortPlayEpisodeInfoBeanList) {
                        if (bean != null && bean.getEpisodeId() == details.getEpisodeId()) {
                            isFetch = true;
                            break;
                        }
                    }
                }

            }
        }
        if (isFetch) {
            LogUtil.i(TAG, "dealWithLoadDataResult, retry to load data");
            isQueryFirstEpisodeList = true;
            LogUtil.i(logTag, "onLoadDataResult, isFirstQueryEpisodeDetail = " + isFirstQueryEpisodeDetail + ", isQueryFirstEpisodeList = " + isQueryFirstEpisodeList);
            // isQueryFirstEpisodeList is already true at this point, so the page waits only on the
            // detail flag and a non-null initial detail.
            if (isFirstQueryEpisodeDetail && isQueryFirstEpisodeList && firstDetail != null) {
                isLoadingList = false;
                dismissLoading();
                listContainer.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                noCpLayout.setVisibility(View.GONE);
                // isFirstPage is read before any items are added; only an empty adapter receives
                // the full list, so a later pass does not rebuild it.
                boolean isFirstPage = isAdapterEmpty();

                List<EpisodeDetails> episodeDetails = episodeDetailsMap.get(firstDetail.getShortPlayId());
                List<ShortPlayEpisodeInfoBean> shortPlayEpisodeInfoBeans = episodeInfoMap.get(firstDetail.getShortPlayId());

                if (EmptyUtils.isNotEmpty(episodeDetails) && EmptyUtils.isNotEmpty(shortPlayEpisodeInfoBeans)) {
                    if (isFirstPage) {
                        itemListHolder.clear();
                        videoRecyclerView.setAdapter(videoListAdapter);
                        TTEngineUtil.addPreStrategySources(Collections.unmodifiableList(episodeDetails));
                        // Locked states are synced into episodeList before it is copied into the
                        // adapter list.
                        syncLockedState();
                        // itemListHolder gets a copy, so later set() calls on episodeList
                        // do not change the adapter's list directly.
                        ArrayList<Item> tempList = new ArrayList<>(episodeList.size());
                        tempList.addAll(episodeList);
                        itemListHolder.updateList(tempList);

                        // Orders are 1-based, so order 5 sets currentPos to 4 and scrolls to index
                        // 4; order 1 leaves the list at the top without scrolling.
                        int startSelectIndex = firstDetail.getOrder();
                        VideoListLayoutManager layoutManager = (VideoListLayoutManager) videoRecyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.currentPos = startSelectIndex - 1;
                        }

                        if (startSelectIndex > DEFAULT_ORDER + 1) {
                            videoRecyclerView.scrollToPosition(startSelectIndex - 1);
                        }
                    }
                } else {
                    LogUtil.i(logTag, "onLoadDataResult isFirstPage = " + isAdapterEmpty());
                    if (isAdapterEmpty()) {
                        LogUtil.i(logTag, "onLoadDataResult showDataEmptyLayMode");

                        showEmptyLayout();
                    } else if (!NetworkUtils.isConnected(getContext())) {
                        showNoNetTips(String.valueOf(videoPlayMainLogic.getCurrentId()));
                    }
                }
            }
            return;
        }

        // For example, order 10 of 30 preloads orders 8..9 (start 10-2 = 8, end 10 exclusive) and
        // 11..15 (end 10+5+1 = 16). Order 28 of 30 gives end 28+2+1 = 31, so only 29..30 are
        // preloaded after it.
        if (isMiddleEpisode(firstDetail)) {
            int startSelectIndex = firstDetail.getOrder();
            LogUtil.i(TAG, "fetchPreloadEpisodeDetailsOnDataResult, curOrder = " + startSelectIndex);
            int totalCount = firstDetail.getEpisodeCount();
            // Preloading needs the episode list, because findEpisodeIdByOrder maps orders to ids
            // from it.
            if (ArrayUtil.getSize(episodeInfoMap.get(firstDetail.getShortPlayId())) > 0) {
                if (startSelectIndex > 1) {
                    int startOrder = startSelectIndex - (startSelectIndex - 2 > 0 ? 2 : 1);
                    int endOrder = startSelectIndex;
                    preloadEpisodeDetailsOnDataResult(startOrder, endOrder, firstDetail);
                }
                if (startSelectIndex < totalCount) {
                    int startOrder = startSelectIndex + 1;
                    int endOrder = startSelectIndex + (startSelectIndex + 5 > totalCount ? totalCount - startSelectIndex : 5) + 1;
                    preloadEpisodeDetailsOnDataResult(startOrder, endOrder, firstDetail);
                }
            }
        }
    }

    /**
     * Direction "1" asks for episodes after the token. The callback is given
     * shortPlayDetailsViewModel, whose episodeList LiveData this fragment observes.
     */
    public final void fetchDirectionDownEpisodeList(ShortPlayDetail shortPlayDetail, String targetShortPlayId, String nextTokenId, String count) {
        shortPlayDetailsViewModel.episodeRepository.fetchEpisodeList(shortPlayDetail, targetShortPlayId, nextTokenId, count, "1", source,
                new EpisodeListCallback(shortPlayDetailsViewModel));
    }

    /**
     * True only when the order lies strictly between 1 and the episode count. For example, with 10
     * episodes, orders 2..9 count as middle, while 1 and 10 do not.
     */
    public final boolean isMiddleEpisode(ShortPlayDetail detail) {
        return detail != null && DEFAULT_ORDER + 1 < detail.getOrder() && detail.getOrder() < detail.getEpisodeCount();
    }

    /**
     * Direction "2" asks for episodes before the token, with the same callback setup as the
     * downward request.
     */
    public final void fetchDirectionUpEpisodeList(ShortPlayDetail shortPlayDetail, String targetShortPlayId, String nextTokenId, String count) {
        shortPlayDetailsViewModel.episodeRepository.fetchEpisodeList(shortPlayDetail, targetShortPlayId, nextTokenId, count, "2", source,
                new EpisodeListCallback(shortPlayDetailsViewModel));
    }

    /**
     * Requests details for the orders in [startOrder, endOrder) that are not yet recorded in
     * preloadedOrdersMap. Orders are recorded there when a result is stored, not when the request
     * is sent.
     */
    public final void preloadEpisodeDetails(int startOrder, int endOrder, ShortPlayDetail detail) {
        for (int j = startOrder; j < endOrder; j++) {
            // isExistOrder is true when the order has not been recorded yet, either because the
            // play has no map or because the map lacks that order.
            boolean isExistOrder = !preloadedOrdersMap.containsKey(detail.getShortPlayId()) || !preloadedOrdersMap.get(detail.getShortPlayId()).containsKey(j);
            if (isExistOrder) {
                long nextEpisodeId = findEpisodeIdByOrder(detail, j);
                // A 0 from findEpisodeIdByOrder means the order is not in the loaded list, so
                // nothing is requested for it.
                if (nextEpisodeId > 0) {
                    LogUtil.i(TAG, "dealWithPreloadEpisodeDetailsLogic, preloadOrder = " + j);
                    shortPlayDetailsViewModel.episodeRepository.fetchEpisodeDetail(detail, source, String.valueOf(detail.getShortPlayId()),
                            String.valueOf(nextEpisodeId), new EpisodeDetailsCallback(shortPlayDetailsViewModel));
                }
            }
        }

    }

    /**
     * Used for the start-of-play middle preload. Each order is recorded in its own map before the
     * request is sent, so repeated dealWithLoadDataResult calls request it at most once.
     */
    public final void preloadEpisodeDetailsOnDataResult(int startOrder, int endOrder, ShortPlayDetail detail) {
        for (int j = startOrder; j < endOrder; j++) {
            if (!preloadedOnDataResultOrdersMap.containsKey(detail.getShortPlayId())
                    || !preloadedOnDataResultOrdersMap.get(detail.getShortPlayId()).containsKey(j)) {
                long nextEpisodeId = findEpisodeIdByOrder(detail, j);
                if (nextEpisodeId > 0) {
                    LogUtil.i(TAG, "dealWithPreloadEpisodeDetailsOnDataResult, preloadOrder = " + j);
                    HashMap<Integer, Boolean> preloadOrderMap;
                    if (preloadedOnDataResultOrdersMap.containsKey(detail.getShortPlayId())) {
                        preloadOrderMap = preloadedOnDataResultOrdersMap.get(detail.getShortPlayId());
                    } else {
                        preloadOrderMap = new HashMap<>();
                        preloadedOnDataResultOrdersMap.put(detail.getShortPlayId(), preloadOrderMap);
                    }
                    preloadOrderMap.put(j, true);
                    shortPlayDetailsViewModel.episodeRepository.fetchEpisodeDetail(detail, source, String.valueOf(detail.getShortPlayId()),
                            String.valueOf(nextEpisodeId), new EpisodeDetailsCallback(shortPlayDetailsViewModel));
                }
            }
        }
    }

    /**
     * Reaching the bottom of the list passes 1 to switchShortPlay; reaching the top passes 0.
     */
    @Override
    public void onReachedBottom() {
        LogUtil.i(logTag, "dealReachedBottom");
        switchShortPlay(1);
    }

    @Override
    public void onReachedTop() {
        LogUtil.i(logTag, "dealReachedTop");
        switchShortPlay(0);
    }

    /**
     * Requests the detail for the given order of the current play regardless of preload marks. The
     * result reaches episodeDetailsObserver1 and, for a new episode id, the preload path.
     */
    @Override
    public void onIndexChanged(int curOrder) {
        LogUtil.i(TAG, "fetchCurLoadEpisodeDetails, order = " + curOrder);
        ShortPlayDetail detail = currentShortPlayDetail;
        long nextEpisodeId = findEpisodeIdByOrder(detail, curOrder);
        if (nextEpisodeId > 0 && detail != null) {
            LogUtil.i(TAG, "fetchCurLoadEpisodeDetails, to do");
            shortPlayDetailsViewModel.episodeRepository.fetchEpisodeDetail(detail, source,
                    String.valueOf(detail.getShortPlayId()), String.valueOf(nextEpisodeId),
                    new EpisodeDetailsCallback(shortPlayDetailsViewModel));
        }
    }

    /**
     * Preloads up to two episodes before curOrder and five after it; for example, curOrder 1 of 3
     * loads only 2..3. The start order of a middle-start play is skipped, because
     * dealWithLoadDataResult already preloads around it.
     */
    @Override
    public void onEpisodeChanged(int curOrder) {
        LogUtil.i(TAG, "fetchPreloadEpisodeDetails, curOrder = " + curOrder);
        ShortPlayDetail detail = currentShortPlayDetail;
        if (detail != null) {
            int startOrder;
            int endOrder;
            int firstOrder = detail.getOrder();
            int totalCount = detail.getEpisodeCount();
            if (isMiddleEpisode(detail) && curOrder == firstOrder) {
                LogUtil.w(TAG, "fetchPreloadEpisodeDetails, middle order start and data result doing");
                return;
            }
            // Without the play's episode list, no order can be mapped to an id, so nothing is
            // preloaded.
            if (ArrayUtil.getSize(episodeInfoMap.get(detail.getShortPlayId())) > 0) {

                if (curOrder > 1) {
                    startOrder = curOrder - (curOrder - 2 > 0 ? 2 : 1);
                    endOrder = curOrder;
                    preloadEpisodeDetails(startOrder, endOrder, detail);
                }
                if (curOrder < totalCount) {
                    startOrder = curOrder + 1;
                    endOrder = curOrder + 1 + (curOrder + 5 > totalCount ? totalCount - curOrder : 5);
                    preloadEpisodeDetails(startOrder, endOrder, detail);
                }
            }
        }
    }

    /**
     * Linear search of the play's episode list. It returns 0 when the detail, the list or the
     * order is missing, and callers treat 0 as not found.
     */
    public final long findEpisodeIdByOrder(ShortPlayDetail detail, int order) {
        if (detail == null) {
            return 0L;
        }
        long episodeId = 0L;
        List<ShortPlayEpisodeInfoBean> shortPlayEpisodeInfoBeanList = episodeInfoMap.get(detail.getShortPlayId());
        if (EmptyUtils.isNotEmpty(shortPlayEpisodeInfoBeanList)) {
            for (ShortPlayEpisodeInfoBean bean : shortPlayEpisodeInfoBeanList) {
                if (bean.getOrder() == order) {
                    episodeId = bean.getEpisodeId();
                    break;
                }
            }
        }
        return episodeId;
    }

    /**
     * Starts the same detail and list requests as relatedListObserver but does not add the detail
     * to detailHistory.
     */
    @Override
    public void onDetailLoaded(ShortPlayDetail shortPlayDetail) {
        fetchEpisodeDetail(shortPlayDetail);
        fetchEpisodeList(shortPlayDetail);
    }

    /**
     * Requests the play's start episode; for a play with no stored details, this answer becomes
     * its first stored detail.
     */
    public final void fetchEpisodeDetail(ShortPlayDetail detail) {
        if (detail != null) {
            shortPlayDetailsViewModel.episodeRepository.fetchEpisodeDetail(detail, source,
                    String.valueOf(detail.getShortPlayId()), detail.getStartEpisodeId(),
                    new EpisodeDetailsCallback(shortPlayDetailsViewModel));
        }
    }

    /**
     * Builds a list with exactly episodeCount slots in order, fills gaps with new beans marked
     * invalid, hands it to the episode view model, and sets collected to true. For example, with
     * count 4 and beans for orders 1, 2 and 4, slot 3 becomes an invalid bean with order 3.
     * Results for other plays are ignored while a current play is set.
     */
    @Override
    public void onSwitchFinished(ShortPlayDetail detail) {
        ShortPlayDetail currentDetail = currentShortPlayDetail;
        if (currentDetail != null && detail.getShortPlayId() != currentDetail.getShortPlayId()) {
            return;
        }
        int totalCount = detail.getEpisodeCount();
        ArrayList<ShortPlayEpisodeInfoBean> toOrderedEpisodeList = new ArrayList<>();
        for (int index = 0; index < totalCount; index++) {
            toOrderedEpisodeList.add(new ShortPlayEpisodeInfoBean());
        }
        List<ShortPlayEpisodeInfoBean> episodeInfoList = episodeInfoMap.get(detail.getShortPlayId());
        // Beans whose order is above episodeCount are never copied into the ordered list.
        for (int order = DEFAULT_ORDER + 1; order <= totalCount; order++) {
            boolean isHasEpisode = false;
            for (ShortPlayEpisodeInfoBean bean : episodeInfoList) {
                if (bean != null && bean.getOrder() == order) {
                    toOrderedEpisodeList.set(order - 1, bean);
                    isHasEpisode = true;
                    break;
                }
            }
            if (!isHasEpisode) {
                ShortPlayEpisodeInfoBean bean = ArrayUtil.get(toOrderedEpisodeList, order - 1);
                bean.setInvalid(true);
                bean.setOrder(order);
            }
        }
        if (null != episodeViewModel) {
            episodeViewModel.episodeInfoList = toOrderedEpisodeList;
            episodeViewModel.collected.setValue(true);
        }
    }

    /**
     * Only forwards the event to the superclass.
     */
    @Override
    public void onMessageEvent(BingeWatchEvent event) {
        super.onMessageEvent(event);

    }
}
