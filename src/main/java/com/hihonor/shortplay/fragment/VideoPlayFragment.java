/*
 * Hosts a vertically paged RecyclerView of short-play episodes and ties its page callbacks, the
 * fragment lifecycle and EventBus events to a VideoPlayMainLogic player that is rebuilt each time
 * the view is created. Page events from the layout manager reach the static onPageSelected, which
 * forwards video items to the player and reports the selection. A history of short plays and
 * per-short-play caches keyed by short play id let dealWithSwitchShortPlayData swap the whole list
 * to the next or previous short play. Locked episodes are opened through the reward ad flow
 * (obtainAd, then showRewardAd, then unlockListener) or after login through the result launcher
 * and requestToken. Subclasses supply initData and getContentView and may override the empty hooks
 * onDetailLoaded, onSwitchFinished, onReachedTop and onReachedBottom.
 */
package com.hihonor.shortplay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.BaseExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardItem;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.reward.RewardAdLoad;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.account.IBaseListener;
import com.hihonor.shortplay.ad.UnlockListener;
import com.hihonor.shortplay.adapter.ItemListHolder;
import com.hihonor.shortplay.adapter.VideoListAdapter;
import com.hihonor.shortplay.api.IGetLoginStateCallback;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.base.IBaseActivity;
import com.hihonor.shortplay.base.IBaseFragment;
import com.hihonor.shortplay.broadcast.VideoHeadSetReceiver;
import com.hihonor.shortplay.common.bean.Item;
import com.hihonor.shortplay.common.manager.ActivityManager;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.data.ShortEpisodeListData;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;
import com.hihonor.shortplay.layer.BaseLayer;
import com.hihonor.shortplay.layer.ShortPlayLayer;
import com.hihonor.shortplay.manager.VideoListLayoutManager;
import com.hihonor.shortplay.model.ShortPlayBingeWatchViewModel;
import com.hihonor.shortplay.model.ShortPlayDetailsViewModel;
import com.hihonor.shortplay.model.ShortPlayEpisodeViewModel;
import com.hihonor.shortplay.net.response.LoginResponse;
import com.hihonor.shortplay.player.helper.VideoListNetTipsHelper;
import com.hihonor.shortplay.player.listener.IVideoPlayController;
import com.hihonor.shortplay.player.logic.TTPlayController;
import com.hihonor.shortplay.player.util.TTEngineUtil;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;
import com.hihonor.shortplay.view.VideoPlayView;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import unnamed.AdTypeConstants;
import unnamed.AdConfigManager;
import unnamed.AdapterNotifier;
import unnamed.AnalyticsReporter;
import unnamed.AnalyticsUtil;
import unnamed.BingeWatchDetailEvent;
import unnamed.BingeWatchEvent;
import unnamed.BingeWatchObserver;
import unnamed.BooleanFlag;
import unnamed.CallbackTimeoutHelper;
import unnamed.CoverImageTarget;
import unnamed.DetailLoadCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ExpandStateHolder;
import unnamed.FirstBindListener;
import unnamed.IVideoPageCallback;
import unnamed.LoginApiClient;
import unnamed.LoginDialogBuilder;
import unnamed.LoginDialogCallback;
import unnamed.LoginDialogEvent;
import unnamed.LoginEvent;
import unnamed.LoginSuccessUnlockCallback;
import unnamed.MineFragmentStoppedEvent;
import unnamed.NetworkAvailableCallback;
import unnamed.PlayErrorEvent;
import unnamed.PlayerEvent;
import unnamed.PlayerHostAdapter;
import unnamed.RetryErrorCodes;
import unnamed.ShortPlayReporter;
import unnamed.SpeedChangeEvent;
import unnamed.UnlockResultCallback;
import unnamed.VideoListTouchListener;
import unnamed.VideoPlayMainLogic;
import unnamed.VideoUrlRequestCallback;

/**
 * Abstract base for the episode player screen; the layout manager calls back into it through
 * IVideoPageCallback, and it handles its own back and network-settings clicks.
 */
@NBSInstrumented
public abstract class VideoPlayFragment extends IBaseFragment
    implements IVideoPageCallback, View.OnClickListener{
    /**
     * Page offset used when a switch positions the list: a forward switch lands on page 0 and a
     * backward switch lands on episodeCount - 0 - 1, the last episode.
     */
    public static final int DEFAULT_PAGE = 0;

    /**
     * The identity hash is part of the tag, so log lines from two live instances of this fragment
     * can be told apart.
     */
    public final String logTag = "VideoPlayFragment@" + hashCode();

    public RecyclerView videoRecyclerView;

    public RelativeLayout listContainer;

    public View noNetLayout;

    public View noCpLayout;

    public View toNetSettingView;

    public TextView noNetTextView;

    public VideoListAdapter videoListAdapter;

    /**
     * The episode and order the login launcher passes to LoginSuccessUnlockCallback when loginType
     * is 1, so the unlock can go on after a successful login.
     */
    public EpisodeDetails currentEpisode;

    public int currentEpisodeOrder;

    public ShortPlayDetailsViewModel shortPlayDetailsViewModel;

    public ShortPlayEpisodeViewModel episodeViewModel;

    public ShortPlayBingeWatchViewModel bingeWatchViewModel;

    /**
     * Holds the list items: it is reset when the adapter is built and on each short-play switch,
     * its items list is the one handed to VideoListAdapter, and its change listener is cleared in
     * onDestroy.
     */
    public ItemListHolder itemListHolder = new ItemListHolder();

    /**
     * Read from the "source" argument and copied into the adapter, the player logic and every
     * analytics report that takes a source.
     */
    public int source;

    public int retryCount;

    /**
     * One EpisodeDetails per episode, where slot i holds order i + 1; placeholders are added first
     * and fetched episodes then overwrite slot order - 1.
     */
    public List<EpisodeDetails> episodeList;

    /**
     * Short plays the user can step between with switchShortPlay; loadShortPlayDetail cuts it back
     * to one entry, and a switch onto the last entry drops the oldest once there are more than
     * three.
     */
    public List<ShortPlayDetail> detailHistory;

    /**
     * This map and the four below are keyed by short play id and are dropped together when the
     * oldest short play leaves detailHistory, so the cached data stays bounded by the history
     * size.
     */
    public HashMap<Long, List<EpisodeDetails>> episodeDetailsMap;

    public HashMap<Long, List<ShortPlayEpisodeInfoBean>> episodeInfoMap;

    public HashMap<Long, ShortEpisodeListData> episodeListDataCache;

    public HashMap<Long, HashMap<Integer, Boolean>> preloadedOrdersMap;

    public HashMap<Long, HashMap<Integer, Boolean>> preloadedOnDataResultOrdersMap;

    /**
     * Short play read from the arguments; onNoDataRetry compares it with currentShortPlayDetail to
     * decide whether the first-query flags should be reset.
     */
    public ShortPlayDetail initialDetail;

    /**
     * Short play whose episodes the list currently shows; it is replaced on a switch and is the
     * one getFreeEpisodeCount and syncLockedState read.
     */
    public ShortPlayDetail currentShortPlayDetail;

    /**
     * Short play used by the ad report parameters and by getUnlockedOrdersInfo;
     * buildAdReportParams reads it without a null check, so callers check it first.
     */
    public ShortPlayDetail currentDetail;

    /**
     * Last binge-watch toast, cancelled before the next one is shown so quick repeated taps do not
     * queue toasts.
     */
    public Toast currentToast;

    public VideoPlayMainLogic videoPlayMainLogic;

    /**
     * Main-looper handler that switchShortPlay posts to; onDestroy removes all its callbacks so a
     * pending switch cannot run on a destroyed fragment.
     */
    public Handler mainHandler;

    public boolean needsRefresh;

    /**
     * Guard for loadListData: while true further calls return at once; onNoDataRetry clears it
     * before loading again.
     */
    public boolean isLoadingList;

    /**
     * Once a switch passes its data checks this becomes true, and while it is true
     * dealWithSwitchShortPlayData skips any further switch.
     */
    public boolean isSwitchingData;

    public boolean isFirstQueryEpisodeDetail;

    public boolean isQueryFirstEpisodeList;

    public VideoListLayoutManager layoutManager;

    /**
     * Mirrors whether the fragment is between onResume and onPause; speed changes and video tips
     * are applied only while it is true.
     */
    public boolean resumed;

    /**
     * Created once in onAttach and unregistered and cleared in onDestroy.
     */
    public VideoHeadSetReceiver headSetReceiver;


    /**
     * Lets onViewCreated wire the network state listeners only on the first view creation, so a
     * recreated view does not register them twice.
     */
    public boolean isFirstCreateView;

    /**
     * Set when the user opens the Wi-Fi settings from the no-network layout and cleared on the
     * next onResume.
     */
    public boolean needsNetSettingsReturn;

    public boolean needsNetSettingsReturnInit;

    public boolean fromHistory;

    public boolean isLoadingInit;

    public boolean adLoading;

    /**
     * Set by the reward callback while the ad plays and read when the ad closes to choose between
     * unlocking and the no-reward path; obtainAd resets it to false.
     */
    public boolean rewarded;

    /**
     * Receives the unlock outcome (onRewarded, onNoRewardClosed, onAdWatched); it must be set
     * before an ad is shown or fails to load for display.
     */
    public UnlockListener unlockListener;

    /**
     * The single loaded reward ad; obtainAd does nothing while one is held, and it is released and
     * cleared when the ad closes.
     */
    public RewardExpressAd rewardAd;

    public String adSlotId;
    /**
     * Chooses what a successful login does: 1 continues the pending unlock, any other value calls
     * requestToken(1); on a failed login 1 also closes the activity.
     */
    public int loginType;

    //注册登录
    public ActivityResultLauncher<Intent> loginLauncher;

    /**
     * All collections and the handler are created here so they exist before onCreate reads the
     * arguments and before any event arrives.
     */
    public VideoPlayFragment() {
        episodeList = new ArrayList();
        detailHistory = new ArrayList<>();
        episodeDetailsMap = new HashMap<>();
        episodeInfoMap = new HashMap<>();
        episodeListDataCache = new HashMap<>();
        preloadedOrdersMap = new HashMap<>();
        preloadedOnDataResultOrdersMap = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        isFirstCreateView = true;
        fromHistory = false;
        rewarded = false;
    }

    /**
     * Finds the index of detail in the history by short play id, then answers true when
     * ArrayUtil.get returns an entry at the next index. Example: history [A, B] with detail A
     * gives index 0 and B at index 1, so true; detail B asks for index 2. A detail not in the
     * history or a null detail gives false.
     */
    public static boolean hasNextShortPlay(VideoPlayFragment fragment, ShortPlayDetail detail, List<ShortPlayDetail> detailHistory) {
        boolean hasNext = false;
        if (detail != null) {
            int curIndex = -1;
            for (int i = 0; i < ArrayUtil.getSize(detailHistory); i++) {
                ShortPlayDetail shortPlayDetail = ArrayUtil.get(detailHistory, i);
                if (detail.getShortPlayId() == shortPlayDetail.getShortPlayId()) {
                    curIndex = i;
                    break;
                }
            }
            if (curIndex != -1 && ArrayUtil.get(detailHistory, curIndex + 1) != null) {
                hasNext = true;
            }
        }
        return hasNext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtil.i(logTag, "onCreate");
        dealWithExternalData();


        //登录回调
        loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // 登录成功，处理回调
                        LogUtil.i(logTag, "toLogin onSuccess");

                        // With loginType 1 a fresh token is requested and
                        // LoginSuccessUnlockCallback continues the unlock of currentEpisode;
                        // otherwise requestToken(1) runs the binge-watch path.
                        if (loginType == 1) {
                            //请求token值
                            LoginApiClient.Holder.INSTANCE
                                .requestTokenValue(false,
                                    new LoginSuccessUnlockCallback(VideoPlayFragment.this,
                                        currentEpisode,
                                        currentEpisodeOrder), true);
                        }else {
                            requestToken(1);
                        }
                    } else {
                        // 登录失败，处理回调
                        LogUtil.i(logTag, "toLogin onFail");
                        // The failure toast is posted 100 ms later on the UI thread; with
                        // loginType 1 the hosting activity is also finished after the toast.
                        ThreadHelper.postOnUiDelayed(()->{
                            int text = R.string.short_play_login_excption;
                            ToastUtil.showSingleToast(text);
                            AnalyticsUtil.reportToast("0003",UIUtils.getString(text));
                            if(loginType == 1){
                                finishActivity();
                            }
                        },100);
                    }
                }

            });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(logTag, "----->" + logTag + "---->is onDestroy");
        mainHandler.removeCallbacksAndMessages(null);
        if (this.headSetReceiver != null) {
            LogUtil.i("VideoBluetoothReceiver", "unregisterBroadcast");
            ContextHolder.getContext().unregisterReceiver(this.headSetReceiver);
            this.headSetReceiver = null;
        }
        if (this.videoPlayMainLogic != null) {
            if (this.videoPlayMainLogic.videoPlayView != null) {
                this.videoPlayMainLogic.videoPlayView.release();
            }
            // Clearing host breaks the logic's link back to this fragment before the logic itself
            // is dropped.
            this.videoPlayMainLogic.host = null;
            this.videoPlayMainLogic = null;
        }
        if (this.shortPlayDetailsViewModel != null) {
            // The network listener was registered in onViewCreated on first creation; it is
            // removed here through the same view model field.
            NetworkUtils.unregisterNetworkStatusChangedListener(this.shortPlayDetailsViewModel.networkListener);
        }

        this.itemListHolder.changeListener = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Expanded-state data in ExpandStateHolder is cleared together with this screen.
        ExpandStateHolder.Holder.INSTANCE.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BingeWatchEvent bingeWatchEvent) {
        Integer eventCode = bingeWatchEvent.code;
        LogUtil.i(logTag, "BingeWatchEvent:" + eventCode);

        if(currentToast != null){
            currentToast.cancel();
        }

        String tips;
        if (eventCode == null) {
            tips = ContextHolder.getContext().getResources().getString(R.string.system_exception_tips);
        } else if (eventCode == 82019) {
            tips = ContextHolder.getContext().getResources().getString(R.string.short_play_binge_over_limit);
        } else {
            if(episodeViewModel != null && episodeViewModel.shortPlayDetail != null){
                ShortPlayDetail episodeSelectorShortPlayDetail = episodeViewModel.shortPlayDetail;
                //先通知其他页面，再更新本地缓存
                BingeWatchDetailEvent bingeWatchDetailEvent = new BingeWatchDetailEvent(eventCode, episodeSelectorShortPlayDetail);
                EventBus.getDefault().post(bingeWatchDetailEvent);
                //更新追剧缓存状态
                ShortEpisodeListData data = episodeListDataCache.get(episodeSelectorShortPlayDetail.getShortPlayId());
                // Without a cached list entry for the short play only the event is posted; the
                // cache update is skipped.
                if(data != null){
                    data.setBingeStatus(eventCode == 0 ? 1 : 0);
                }
            }

            tips = ContextHolder.getContext().getResources().getString(eventCode == 0 ? R.string.short_play_binge_watch_add : R.string.short_play_binge_watch_delete);
        }
        currentToast = ToastUtil.showToastMainCenter(tips);
        // The report recomputes the same string resource with a nested condition, so its text
        // matches the toast shown above.
        AnalyticsUtil.reportToast("0003",getResources().getString(eventCode == null? R.string.system_exception_tips :
                eventCode == 82019 ? R.string.short_play_binge_over_limit : eventCode == 0?
                        R.string.short_play_binge_watch_add : R.string.short_play_binge_watch_delete));

    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
        VideoPlayMainLogic logic = this.videoPlayMainLogic;
        if (logic != null) {
            logic.resumed = false;
            VideoPlayView playView = logic.videoPlayView;
            if (playView != null) {
                IVideoPlayController controller = playView.controller;
                if (controller != null) {
                    controller.pause(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        if (this.videoPlayMainLogic != null) {
            this.videoPlayMainLogic.resumed = true;
        }
        resumePlayback();

        if (this.needsNetSettingsReturn) {
            this.needsNetSettingsReturn = false;
        }

        if (ShortPlaySDK.getAccountConfig() == null) {
            LogUtil.e(logTag,"onResume, accountConfig is null");
            return;
        }
        ShortPlaySDK.getAccountConfig().isLogin(new IGetLoginStateCallback() {
            @Override
            public void result(boolean isLoginResult, boolean isVip) {
                LogUtil.i(logTag, "ShortPlaySDK.getAccountConfig() isLogin:" + isLoginResult);
                if (!isLoginResult) {
                    // The login callback may come off the main thread and LiveData.setValue must
                    // run on the main thread, so the update is posted to the UI thread.
                    ThreadHelper.postOnUi(() -> {
                        if(bingeWatchViewModel != null){
                            bingeWatchViewModel.resultState.setValue(1);
                        }

                    });

                }
            }

            @Override
            public void timeout() {
                // A login-state timeout is passed to CallbackTimeoutHelper instead of changing any
                // state here.
                CallbackTimeoutHelper.handleTimeout(this);
            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        this.videoRecyclerView = (RecyclerView)view.findViewById(R.id.rv_video_list);
        this.listContainer = (RelativeLayout)view.findViewById(R.id.ll_video_list);
        this.noNetLayout = view.findViewById(R.id.noNetLayout);
        HwImageView backImg = view.findViewById(R.id.btn_back);
        backImg.setOnClickListener(this);
        this.toNetSettingView = view.findViewById(R.id.toNetSettingTV);
        this.noNetTextView = (TextView)view.findViewById(R.id.noNetTextView);
        this.toNetSettingView.setOnClickListener(this);
        this.noCpLayout = view.findViewById(R.id.no_cp_layout);
        this.videoRecyclerView.addOnItemTouchListener(new VideoListTouchListener(this));

        if (this.videoListAdapter == null) {
            this.layoutManager = new VideoListLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
            this.layoutManager.callback = this;
            this.videoRecyclerView.setLayoutManager(this.layoutManager);
            // The holder is reset before its items list is given to the new adapter, so the
            // adapter starts from a fresh list.
            this.itemListHolder.reset();
            this.videoListAdapter = new VideoListAdapter(this.itemListHolder.items, source);
            this.videoListAdapter.shortPlayDetail = initialDetail;

            FragmentActivity activity = getActivity();
            this.videoListAdapter.activity = activity;
            // Only a ShortPlayDetailsActivity host shares the episode and binge-watch view models
            // at activity scope; the binge result is observed with the activity as owner, so it
            // outlives this view.
            if (activity instanceof ShortPlayDetailsActivity){
                ShortPlayEpisodeViewModel episodeModel = new ViewModelProvider(activity).get(ShortPlayEpisodeViewModel.class);
                this.videoListAdapter.bingeWatchViewModel = (new ViewModelProvider(activity)).get(ShortPlayBingeWatchViewModel.class);
                videoListAdapter.bingeWatchViewModel.resultState.observe(activity, new BingeWatchObserver(videoListAdapter, episodeModel));
            }

            this.videoListAdapter.setOnFirstBindListener(new FirstBindListener(this));
            this.itemListHolder.setChangeListener(new AdapterNotifier(this));
        }

        // The logic reaches back to the fragment through PlayerHostAdapter, and that host link is
        // cleared in onDestroy.
        this.videoPlayMainLogic = new VideoPlayMainLogic(new PlayerHostAdapter(this));
        this.videoPlayMainLogic.source = this.source;
        TTEngineUtil.initVideoConfig(false);
        if (isFirstCreateView){
            if(this.shortPlayDetailsViewModel != null){
                final ShortPlayDetailsViewModel viewModel = this.shortPlayDetailsViewModel;
                // When already disconnected the state is set to false at once; otherwise
                // availability is checked asynchronously and reported through
                // NetworkAvailableCallback.
                if (!NetworkUtils.isConnected(ContextHolder.getContext())) {
                    viewModel.networkConnected.setValue(false);
                } else {
                    NetworkUtils.isAvailableAsync(new NetworkAvailableCallback(viewModel),
                            ContextHolder.getContext().getApplicationContext());
                }
                NetworkUtils.registerNetworkStatusChangedListener(ContextHolder.getContext(), viewModel.networkListener);

                // Observed with the view lifecycle owner, so the observer is removed when this
                // view is destroyed.
                this.shortPlayDetailsViewModel.networkConnected.observe(getViewLifecycleOwner(), new NetworkStateObserver(this));
            }

            isFirstCreateView = false;
        }
    }

    /**
     * Rebuilds playback from the snapshot kept at stop. When stopVideoData is set and
     * stopPlaybackTime is above 0 and the view has lost its controller, a new TTPlayController
     * starting at that time is installed. The snapshot is then cleared to null and -1 so it cannot
     * be replayed, and playback resumes. A stopPlaybackTime of 0 or -1 skips the rebuild.
     */
    public final void resumePlayback() {

        if (this.videoPlayMainLogic == null) {
            return;
        }
        // An invalid logic state is logged and left alone rather than resumed.
        if (this.videoPlayMainLogic.isInvalid()) {
            LogUtil.w("VideoPlayMainLogic", "onResume(), invalid param");
            return;
        }

        LogUtil.d("VideoPlayMainLogic", "onResume(), mOnStopVideoData-->" + this.videoPlayMainLogic.stopVideoData);
        LogUtil.d("VideoPlayMainLogic", "onResume(), mOnStopVideoData-mOnStopPlaybackTime->" + this.videoPlayMainLogic.stopPlaybackTime);
        if (this.videoPlayMainLogic.videoPlayView == null) {
            return;
        }

        if (this.videoPlayMainLogic.stopVideoData != null && this.videoPlayMainLogic.stopPlaybackTime > 0) {
            if (this.videoPlayMainLogic.videoPlayView.getController() == null) {
                TTPlayController ttPlayController = new TTPlayController(this.videoPlayMainLogic.host.fragment.getContext(), this.videoPlayMainLogic.stopVideoData, this.videoPlayMainLogic.videoPlayView);
                ttPlayController.setStartTime(this.videoPlayMainLogic.stopPlaybackTime);
                this.videoPlayMainLogic.videoPlayView.setManualStoppedRelease(false);
                this.videoPlayMainLogic.videoPlayView.resetController(ttPlayController);
            }

            this.videoPlayMainLogic.stopPlaybackTime = -1;
            this.videoPlayMainLogic.stopVideoData = null;
        }

        this.videoPlayMainLogic.resumePlay();
        this.videoPlayMainLogic.stopped = false;
    }



    /**
     * Empty hook for index changes; subclasses may override it.
     */
    public void onIndexChanged(int currentPosition) {
    }

    /**
     * The list was dragged and settled on the same page: at the last page it asks for the next
     * short play, at the first for the one before.
     */
    @Override
    public void onPageUnSelected(int position) {
        if (videoRecyclerView == null || layoutManager == null
                || layoutManager.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // With no adapter last is -1, which no real position equals. Example: 10 items give last
        // 9, and position 9 with no room to scroll down counts as the bottom.
        int last = videoListAdapter == null ? -1 : videoListAdapter.getItemCount() - 1;
        if (position == last && !videoRecyclerView.canScrollVertically(1)) {
            onReachedBottom();
        } else if (position == 0 && !videoRecyclerView.canScrollVertically(-1)) {
            onReachedTop();
        }
    }

    /**
     * The list settled on a new page: it plays.
     */
    public void onPageSelected(int oldPosition, int newPosition, View view) {
        if (view != null) {
            onPageSelected(this, newPosition, view);
        }
    }

    /**
     * The list left a page for another: the page left stops playing.
     */
    public void onPageReleased(int oldPosition, int newPosition, View oldView) {
        LogUtil.i(logTag, "onPageReleased " + oldPosition + " -> " + newPosition);
        VideoPlayView playView = oldView == null ? null : oldView.findViewById(R.id.vpv_item);
        if (playView != null) {
            playView.pause(false);
        }
    }

    /**
     * A page came into view: its episode's video is preloaded.
     */
    public void onNewPageAttachedToWindow(int position, View view) {
        if (videoPlayMainLogic != null) {
            // Preloading is asked for the position that just attached, so the episode can start
            // sooner when it is selected.
            videoPlayMainLogic.preload(position);
        }
    }

    /**
     * The first page that the adapter binds starts playing once it is laid out.
     */
    public static void startPlay(VideoPlayFragment fragment, int position, View view) {
        if (fragment.videoRecyclerView == null || view == null) {
            return;
        }
        // Posting to the RecyclerView defers the selection until after the current layout pass.
        fragment.videoRecyclerView.post(() -> onPageSelected(fragment, position, view));
    }

    public void onEpisodeChanged(int newIndex) {
    }

    /**
     * Empty hooks that only log here; the paging code calls them at the list ends, and subclasses
     * override them to load a neighbouring short play.
     */
    public void onReachedTop() {
        LogUtil.i(logTag, "dealReachedTop");
    }

    public void onReachedBottom() {
        LogUtil.i(logTag, "dealReachedBottom");
    }

    /**
     * Returns early on a null episode or detail; otherwise the repository unlocks the episode
     * order and UnlockResultCallback receives the fragment, episode, detail and free count.
     */
    public static void unlockShortPlay(VideoPlayFragment fragment, final EpisodeDetails episode, final int freeEpisodeCount, final ShortPlayDetail shortPlayDetail) {

        if (episode == null || shortPlayDetail == null) {
            LogUtil.i(fragment.logTag, "unlockPlay null data");
            return;
        }

        // The episode's own short play id is used when it is positive; otherwise the detail's id
        // is used. shortPlayDetailsViewModel must be set.
        long shortPlayId = episode.getShortPlayId() > 0 ? episode.getShortPlayId() : shortPlayDetail.getShortPlayId();
        LogUtil.i(fragment.logTag, "unlockShortPlay curOrder: " + episode.getOrder());
        fragment.shortPlayDetailsViewModel.episodeRepository.unlockEpisode(shortPlayId, episode.getOrder(), new UnlockResultCallback(fragment,episode,shortPlayDetail,freeEpisodeCount));

    }

    /**
     * Shows and reports the unlock-exception text, then takes the same path as a closed ad that
     * gave no reward.
     */
    public static void handleUnlockError(VideoPlayFragment fragment) {
        int text = R.string.short_play_unlock_exception;
        ToastUtil.showSingleToast(UIUtils.getString(text));
        AnalyticsUtil.reportToast("0003", UIUtils.getString(text));
        fragment.handleNoRewardClosed();
    }

    /**
     * Reads the static pendingUnlockPosition shared by all instances. A position of 0 or more with
     * a live logic scrolls the list back there; otherwise, including the -1 set by onDestroyView,
     * the activity is finished.
     */
    public final void handleNoRewardClosed() {
        int position = VideoPlayMainLogic.pendingUnlockPosition;
        LogUtil.i(logTag, "onNoRewardClosed:" + position);
        if (position >= 0 && this.videoPlayMainLogic != null) {
            this.videoPlayMainLogic.restorePosition(position);
            return;
        }
        finishActivity();
    }

    /**
     * getActivity is checked because the fragment may already be detached when a delayed callback
     * runs.
     */
    public final void finishActivity(){
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    /**
     * category_name falls back to "other" when opened from history and to "skit_feed" otherwise;
     * the group id is sent as both group_id and book_id.
     */
    public final JsonObject buildAdReportParams() {
        JsonObject ext = new JsonObject();
        ext.addProperty("category_name",
                !TextUtils.isEmpty(currentDetail.getCategoryName()) ? currentDetail.getCategoryName() :
                        fromHistory ? "other" : "skit_feed");
        ext.addProperty("req_id", currentDetail.getReqId());
        ext.addProperty("group_id", currentDetail.getGroupId());
        ext.addProperty("book_id", currentDetail.getGroupId());

        ext.addProperty("skit_source", "skit");
        return ext;
    }

    /**
     * 短剧功能侧-解锁数
     * @return 解锁的集数的文案拼接
     */
    public static String getUnlockedOrdersInfo(VideoPlayFragment videoPlayFragment,int order){
        int unlockCount = 0;
        if (videoPlayFragment.currentDetail != null) {
            ShortEpisodeListData episodeListData = videoPlayFragment.episodeListDataCache.get(videoPlayFragment.currentDetail.getShortPlayId());
            if(episodeListData != null){
                unlockCount = episodeListData.getDefaultUnlockNum();
            }
        }
        int displayLastCount = (videoPlayFragment.currentDetail !=null ? videoPlayFragment.currentDetail.getEpisodeCount() : 0) - order + 1;
        displayLastCount = displayLastCount > 0 ? displayLastCount : 1;
        if(unlockCount != 1 && displayLastCount != 1){
            return displayLastCount >= unlockCount ? UIUtils.getString(R.string.short_play_unlocked_orders_info,order,order + unlockCount - 1):
                    UIUtils.getString(R.string.short_play_unlocked_orders_info,order,order + displayLastCount - 1);
        }else{
            return UIUtils.getString(R.string.short_play_unlocked_current_info,order);

        }
    }

    /**
     * Clears targetPosition once a selection arrives, prefers the layout manager's view for the
     * position and falls back to the passed view. Only items of type 2 reach the logic. The report
     * then uses the EpisodeDetails tag on the view; both callers pass only non-null views.
     */
    public static void onPageSelected(VideoPlayFragment fragment, int position, View view) {
        VideoPlayMainLogic videoPlayMainLogic = fragment.videoPlayMainLogic;
        if (videoPlayMainLogic != null) {
            if (!videoPlayMainLogic.isInvalid()) {
                if (videoPlayMainLogic.targetPosition != -1) {
                    videoPlayMainLogic.targetPosition = -1;
                }

                LogUtil.i("VideoPlayMainLogic",
                        "onPageSelected " + position + ", list size:" + fragment.videoListAdapter.getItemCount());

                View localView = fragment.layoutManager.findViewByPosition(position);
                if (localView == null) {
                    localView = view;
                }

                if (localView == null) {
                    LogUtil.e("VideoPlayMainLogic", "onPageSelected view null");
                } else {
                    List<Item> videoItems = fragment.videoListAdapter.items;
                    if (videoItems != null && videoItems.size() > 0) {
                        Item localData = videoItems.get(position);
                        if (localData.getItemType() == 2) {
                            videoPlayMainLogic.onPageSelected(position, localView, localData);
                        }
                    }
                }
            }
        }

        EpisodeDetails episodeDetails = (EpisodeDetails) view.getTag();
        ShortPlayDetail shortPlayDetail = fragment.currentShortPlayDetail;
        if(episodeDetails != null && shortPlayDetail != null){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("category_name", !TextUtils.isEmpty(shortPlayDetail.getCategoryName()) ? shortPlayDetail.getCategoryName():
                    fragment.fromHistory ? "other" : "skit_feed");
            jsonObject.addProperty("group_id", shortPlayDetail.getShortPlayId());
            jsonObject.addProperty("book_id", shortPlayDetail.getShortPlayId());
            jsonObject.addProperty("chapter_id", episodeDetails.getEpisodeId());
            jsonObject.addProperty("order",episodeDetails.getOrder());
            jsonObject.addProperty("req_id", shortPlayDetail.getReqId());
            jsonObject.addProperty("enter_mode", "click");
            // getFreeEpisodeCount also copies the free count into the host activity's stats helper
            // as a side effect.
            int freeEpisodeCount = fragment.getFreeEpisodeCount();
            // 免费集或未解锁的集记为非付费
            String result = episodeDetails.getOrder() <= freeEpisodeCount || episodeDetails.isLocked()
                    ? BooleanFlag.ZERO.toString() : BooleanFlag.ONE.toString();
            jsonObject.addProperty("is_paid", result);
            jsonObject.addProperty("is_skit_inner", 1);
            jsonObject.addProperty("skit_source", "skit");
            new ShortPlayReporter().reportEpisodeSelected(String.valueOf(shortPlayDetail.getShortPlayId()), shortPlayDetail.getReqId(),jsonObject);
        }

    }

    /**
     * Linear search of the episode view model's info list by episode id; it returns null when the
     * model is missing, the list is empty or nothing matches, and null entries are skipped.
     */
    public final ShortPlayEpisodeInfoBean findEpisodeInfo(long episodeId) {
        if (this.episodeViewModel == null) return null;

        List<ShortPlayEpisodeInfoBean> episodeInfoList = episodeViewModel.episodeInfoList;
        if (ArrayUtil.isEmpty(episodeInfoList)) {
            return null;
        }
        for (int i = 0; i < ArrayUtil.getSize(episodeInfoList); i++) {
            final ShortPlayEpisodeInfoBean episodeInfoBean = ArrayUtil.get(episodeInfoList, i);
            if (episodeInfoBean != null && episodeId == episodeInfoBean.getEpisodeId()) {
                return episodeInfoBean;
            }
        }
        return null;
    }




    // 工具方法，检查触摸事件是否在 View 区域内
    public static boolean isTouchInView(VideoPlayFragment fragment, View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        LogUtil.i(fragment.logTag, "isTouchText " + viewWidth + ", " + viewHeight);
        return x > location[0] && x < (location[0] + viewWidth)
                && y > location[1] && y < (location[1] + viewHeight);
    }

    /**
     * Shows the no-network tip only when the device is disconnected and a player logic exists.
     */
    public final void showNoNetTips(String tips) {
        if(!NetworkUtils.isConnected(getContext())){
            if(videoPlayMainLogic != null){
                VideoListNetTipsHelper.getInstance().showNoNetConnectTips(getContext(),tips);
                AnalyticsUtil.reportToast("0003",getResources().getString(R.string.no_net_connect));
            }

        }
    }

    /**
     * Skips tips while either the hosting IBaseActivity or this fragment is not resumed. Otherwise
     * it reports the text, shows it over the current video, pauses with 2000, and 2000 ms later
     * finishes a detail activity whose list holds a single item.
     */
    public final void showVideoTips(Activity activity, String tips) {
        if(activity == null){
            return;
        }
        if(activity instanceof IBaseActivity && (!((IBaseActivity) activity).resumed || !this.resumed)){
            LogUtil.i(logTag,"not foreground");
            return;
        }
        if(videoPlayMainLogic != null){
            AnalyticsUtil.reportToast("0003",tips);
            VideoListNetTipsHelper.getInstance().showSingleVideoTips(String.valueOf(videoPlayMainLogic.getCurrentVideoId()),tips);
            videoPlayMainLogic.pauseFor(2000);
        }

        ThreadHelper.postOnUiDelayed(()->{
            finishIfSingle(activity);
        },2000);
    }

    /**
     * Finishes only when the adapter holds exactly one item and the host is a
     * ShortPlayDetailsActivity, so a multi-episode list stays open after an error tip.
     */
    private void finishIfSingle(Activity activity) {
        if(videoListAdapter!=null && videoListAdapter.getItemCount()==1 && activity instanceof ShortPlayDetailsActivity){
            ShortPlayDetailsActivity shortPlayActivity = (ShortPlayDetailsActivity) activity;
            activity.finish();

        }
    }

    /**
     * 数据入口
     */
    public abstract void initData();

    /**
     * No view setup is done here; onViewCreated binds the views.
     */
    @Override
    public void initView() {

    }

    @Override
    public abstract View getContentView();


    /**
     * The flag blocks overlapping loads and is not cleared here; onNoDataRetry resets it. A first
     * load shows the loading layout, a load-more does not, and both hand the current detail to
     * onDetailLoaded.
     */
    public void loadListData(boolean isLoadMore) {

        if (this.isLoadingList) {
            return;
        }
        LogUtil.i(logTag, "loadListData，isLoadMore：" + isLoadMore);
        this.isLoadingList = true;
        if (!isLoadMore) {
            this.showLoadingLayout();
        }
        onDetailLoaded(this.currentShortPlayDetail);

    }

    public void onDetailLoaded(ShortPlayDetail shortPlayDetail){

    }


    /**
     *  设置当前短剧信息
     */
    public final void loadShortPlayDetail(ShortPlayDetail detail) {
        this.currentShortPlayDetail = detail;
        if(EmptyUtils.isNotEmpty(detailHistory)){
            detailHistory.clear();
        }
        detailHistory.add(detail);
        int episodeCount = detail.getEpisodeCount();
        for (int i = 0; i < episodeCount; i++) {
            EpisodeDetails episodeDetails = new EpisodeDetails();
            episodeDetails.setOrder(i + 1);
            episodeList.add(episodeDetails);
        }
        loadListData(false);
    }

    /**
     * Skips a null detail or one with id 0; the cover loads into a CoverImageTarget keyed by the
     * short play id.
     */
    public final void loadCover(ShortPlayDetail detail){
        //加载背景图片
        if(detail != null && detail.getShortPlayId() != 0){
            Glide.with(getActivity()).load(detail.getCoverUrl()).into(new CoverImageTarget(context,  detail.getShortPlayId()));
        }
    }


    /**
     * Direction 1 moves to the next short play in the history and 0 to the previous one; posting
     * defers the work to the main loop, and onDestroy drops it if still pending.
     */
    public void switchShortPlay(int direction) {

        LogUtil.i(logTag, "switchShortPlay, direction = " + direction);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dealWithSwitchShortPlayData(direction);
            }
        });

    }


    /**
     * Looks up the neighbouring short play, shows an end tip when there is none, and otherwise
     * rebuilds the list from the cached episodes, trims the history, syncs locked states and
     * scrolls to the landing page.
     */
    private void dealWithSwitchShortPlayData(int direction) {
        LogUtil.i(logTag, "dealWithSwitchShortPlayData, direction = " + direction);

        ShortPlayDetail currentShortPlayDetail = switchHistoryData(this.currentShortPlayDetail, this.detailHistory, direction);
        // No neighbour: direction 1 shows the already-last tip and 0 the already-first tip over
        // the current video; other directions do nothing.
        if (currentShortPlayDetail == null) {
            if (direction == 1) {
                if (this.videoPlayMainLogic == null) {
                    LogUtil.e(this.logTag, "showAlreadyLastEpisodeTips, mVideoPlayMainLogic is null");
                    return;
                }
                String videoId = String.valueOf(this.videoPlayMainLogic.getCurrentVideoId());
                VideoListNetTipsHelper.getInstance().showSingleVideoTips(videoId, UIUtils.getString(R.string.short_play_already_last_episode));
                AnalyticsUtil.reportToast("0003", UIUtils.getString(R.string.short_play_already_last_episode));
            } else if (direction == 0) {
                if (this.videoPlayMainLogic == null) {
                    LogUtil.e(this.logTag, "showAlreadyFirstEpisodeTips, mVideoPlayMainLogic is null");
                    return;
                }
                String videoId = String.valueOf(this.videoPlayMainLogic.getCurrentVideoId());
                VideoListNetTipsHelper.getInstance().showSingleVideoTips(videoId, UIUtils.getString(R.string.short_play_already_first_episode));
                AnalyticsUtil.reportToast("0003", UIUtils.getString(R.string.short_play_already_first_episode));
            }
        } else {
            if (!isSwitchingData) {

                LogUtil.d(logTag, "dealWithSwitchShortPlayData, shortPlayDetail.shortPlayId ：" + currentShortPlayDetail.getShortPlayId());

                List<EpisodeDetails> episodes = episodeDetailsMap.get(currentShortPlayDetail.getShortPlayId());
                List<ShortPlayEpisodeInfoBean> episodeInfoBeans = episodeInfoMap.get(currentShortPlayDetail.getShortPlayId());


                // Both the cached episodes and the episode info for the target must be present;
                // otherwise it returns before setting isSwitchingData, so a later call can still
                // switch.
                if (!EmptyUtils.isNotEmpty(episodes) || !EmptyUtils.isNotEmpty(episodeInfoBeans)) {

                    return;
                }
                isSwitchingData = true;

                // The current play view is released and the position reset before the list is
                // rebuilt, so the old video does not keep playing under new items.
                if(videoPlayMainLogic != null){
                    if(videoPlayMainLogic.videoPlayView != null){
                        videoPlayMainLogic.videoPlayView.release();
                        videoPlayMainLogic.videoPlayView = null;
                    }
                    videoPlayMainLogic.currentPosition = 0;
                }

                if (direction == 1) {
                    int text = R.string.short_play_play_end_change_new_data;
                    ToastUtil.showSingleToast(text);
                    AnalyticsUtil.reportToast("0003",getResources().getString(text));
                }

                //新插入数据

                if (!EmptyUtils.isEmpty(episodes)) {
                    this.currentShortPlayDetail = currentShortPlayDetail;

                    loadCover(currentShortPlayDetail);

                    // Placeholders for every episode are rebuilt, then each cached episode
                    // overwrites slot order - 1; orders above the list size are skipped. Example:
                    // 20 episodes with cached orders 1 to 5 replace slots 0 to 4.
                    if (EmptyUtils.isNotEmpty(this.episodeList)) {
                        this.episodeList.clear();
                    }

                        int episodeCount = currentShortPlayDetail.getEpisodeCount();
                        for (int j = 0; j < episodeCount; j++) {
                            EpisodeDetails episodeDetails = new EpisodeDetails();
                            episodeDetails.setOrder(j + 1);
                            this.episodeList.add(episodeDetails);
                        }

                    for (EpisodeDetails episode : episodes) {
                        if (episode.getOrder() <= ArrayUtil.getSize(this.episodeList)) {
                            this.episodeList.set(episode.getOrder() - 1, episode);
                        }
                    }

                }
                // Trims only when there are more than three entries and the target is the last
                // one. Example: [A, B, C, D] switching forward to D drops A and its cached
                // entries, leaving [B, C, D].
                int detailHistorySize = ArrayUtil.getSize(this.detailHistory);
                if (detailHistorySize > 3) {
                    ShortPlayDetail curShortPlayDetail = ArrayUtil.get(this.detailHistory, detailHistorySize - 1);
                    if (curShortPlayDetail != null && curShortPlayDetail.getShortPlayId() == currentShortPlayDetail.getShortPlayId()) {
                        ShortPlayDetail firstDetail = ArrayUtil.get(this.detailHistory, 0);
                        if (firstDetail != null) {
                            if (this.episodeDetailsMap.containsKey(firstDetail.getShortPlayId())) {
                                this.episodeDetailsMap.remove(firstDetail.getShortPlayId());
                            }
                            if (this.episodeInfoMap.containsKey(firstDetail.getShortPlayId())) {
                                this.episodeInfoMap.remove(firstDetail.getShortPlayId());
                            }
                            if (this.episodeListDataCache.containsKey(firstDetail.getShortPlayId())) {
                                this.episodeListDataCache.remove(firstDetail.getShortPlayId());
                            }
                            if (this.preloadedOrdersMap.containsKey(firstDetail.getShortPlayId())) {
                                this.preloadedOrdersMap.remove(firstDetail.getShortPlayId());
                            }
                            if (this.preloadedOnDataResultOrdersMap.containsKey(firstDetail.getShortPlayId())) {
                                this.preloadedOnDataResultOrdersMap.remove(firstDetail.getShortPlayId());
                            }
                        }
                        this.detailHistory.remove(0);
                    }
                }

                // The holder is reset and the new episodes are offered to the preload strategy as
                // a read-only list before the adapter is refreshed.
                this.itemListHolder.reset();
                TTEngineUtil.addPreStrategySources(Collections.unmodifiableList(episodes));

                syncLockedState();

                if (videoListAdapter != null) {
                    updateNewDataAdapterUI();

                    // A new short play starts its speed stats at "1.0" when hosted by the detail
                    // activity.
                    if (getActivity() != null && getActivity() instanceof ShortPlayDetailsActivity){
                        ((ShortPlayDetailsActivity)getActivity()).statsHelper.speed = "1.0";
                    }

                    VideoListLayoutManager layoutManager = (VideoListLayoutManager) this.videoRecyclerView.getLayoutManager();
                    // A backward switch lands on the last episode and a forward one on the first.
                    // Example: 20 episodes give position 19. currentPosition -1 means no page
                    // counts as current until onPageSelected runs, and that clears targetPosition.
                    if (direction == 0) {
                        if (layoutManager != null) {
                            layoutManager.currentPos = currentShortPlayDetail.getEpisodeCount() - DEFAULT_PAGE - 1;
                        }
                        this.videoPlayMainLogic.currentPosition = -1;
                        this.videoPlayMainLogic.targetPosition = currentShortPlayDetail.getEpisodeCount() - DEFAULT_PAGE - 1;
                        this.videoRecyclerView.scrollToPosition(currentShortPlayDetail.getEpisodeCount() - DEFAULT_PAGE - 1);
                    } else {
                        if (layoutManager != null) {
                            layoutManager.currentPos = DEFAULT_PAGE;
                        }
                        this.videoPlayMainLogic.currentPosition = -1;
                        this.videoPlayMainLogic.targetPosition = DEFAULT_PAGE;
                        this.videoRecyclerView.scrollToPosition(DEFAULT_PAGE);
                    }
                }
                //切换短剧
                onSwitchFinished(currentShortPlayDetail);

            }
        }
    }

    public void onSwitchFinished(ShortPlayDetail shortPlayDetail){



    }

    /**
     * Copies episodeList into a new list and replaces the adapter's items in place, then points
     * the adapter, holder and episode view model at the current short play. Any cached binge
     * status is copied into the detail and the adapter.
     */
    private void updateNewDataAdapterUI() {
        LogUtil.i(logTag, "updateNewDataAdapterUI()");

        List<Item> dataList = new ArrayList<>(episodeList.size());
        dataList.addAll(episodeList);

        if (EmptyUtils.isNotEmpty(videoListAdapter.items)) {
            videoListAdapter.items.clear();
        }
        videoListAdapter.items.addAll(dataList);
        videoListAdapter.shortPlayDetail = currentShortPlayDetail;
        itemListHolder.setItems(dataList);

        if(episodeViewModel != null){
            ShortPlayDetail episodeSelectorShortPlayDetail = currentShortPlayDetail;
            if(episodeSelectorShortPlayDetail != null){
                this.episodeViewModel.shortPlayDetail = episodeSelectorShortPlayDetail;
                ShortEpisodeListData shortEpisodeListData = episodeListDataCache.get(episodeSelectorShortPlayDetail.getShortPlayId());
                if (shortEpisodeListData != null) {
                    episodeSelectorShortPlayDetail.setBingeStatus(shortEpisodeListData.getBingeStatus());
                    LogUtil.i(logTag,"updateNewDataAdapterUI, shortEpisodeListData.getBingeStatus() " + shortEpisodeListData.getBingeStatus());
                }
                episodeViewModel.shortPlayDetail = episodeSelectorShortPlayDetail;
                //增加数据追剧状态
                if (shortEpisodeListData != null) {
                    videoListAdapter.setBingeState(shortEpisodeListData.getBingeStatus() == 1);
                }
            }


        }

    }



    /**
     * Finds the current short play in the history by id and steps one index: direction 1 forward,
     * 0 back. Example: [A, B, C] with current B gives C for 1 and A for 0. An unknown current or
     * any other direction gives null.
     */
    private ShortPlayDetail switchHistoryData(ShortPlayDetail currentShortPlayDetail, List<ShortPlayDetail> detailHistory, int direction) {
        ShortPlayDetail newShortPlayDetail = null;
        int curIndex = -1;
        if (currentShortPlayDetail != null) {
            for (int i = 0; i < ArrayUtil.getSize(detailHistory); i++) {
                ShortPlayDetail shortPlayDetail = ArrayUtil.get(detailHistory, i);
                if (currentShortPlayDetail.getShortPlayId() == shortPlayDetail.getShortPlayId()) {
                    curIndex = i;
                    break;
                }
            }
            if (curIndex != -1) {
                if (direction == 1) {
                    newShortPlayDetail = ArrayUtil.get(detailHistory, curIndex + 1);
                } else if (direction == 0) {
                    newShortPlayDetail = ArrayUtil.get(detailHistory, curIndex - 1);
                }
            }
        }
        return newShortPlayDetail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpeedChangeEvent event) {
        LogUtil.i(logTag, "onMessageEvent SpeedEvent: " + event.speed);
        if (this.resumed) {
            VideoPlayMainLogic logic = this.videoPlayMainLogic;
            if (logic != null) {
                VideoPlayView playView = logic.videoPlayView;
                if (playView != null) {
                    IVideoPlayController controller = playView.controller;
                    if (controller instanceof TTPlayController) {
                        ((TTPlayController) controller).setSpeed(event.speed);
                    }
                }
            }
        }
    }


    /**
     * Reads "fromHistory" (default false), "source" (0 when absent) and the serialized
     * "ShortPlayDetail", and starts loading that detail's cover during onCreate.
     */
    private void dealWithExternalData() {
        LogUtil.i(logTag, "dealWithExternalData");
        if (getArguments() != null) {
           fromHistory = getArguments().getBoolean("fromHistory", false);
           source = getArguments().getInt("source");
            initialDetail = (ShortPlayDetail) getArguments().getSerializable("ShortPlayDetail");
            loadCover(initialDetail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPlayEvent(PlayerEvent playBackEvent) {
        if (this.videoPlayMainLogic != null) {
            this.videoPlayMainLogic.resumePlay();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayErrorEvent event) {
        LogUtil.i(logTag, "onMessageEvent code is " + event.code);
        int errorCode = event.code;
        if (errorCode == 83003) {
            dismissLoading();
            this.noCpLayout.setVisibility(View.VISIBLE);
            this.listContainer.setVisibility(View.GONE);
            this.noNetLayout.setVisibility(View.GONE);
            this.toNetSettingView.setVisibility(View.GONE);
            this.noNetLayout.setOnClickListener(null);
            EventBus.getDefault().post(new PlayErrorEvent(true));
            return;
        } else if (event.code == 8001 || event.code == 8002) {
            showEmptyLayout();
            if (event.code == 8002) {
                // 8002 keeps the empty layout but replaces its text with the login-exception
                // string.
                noNetTextView.setText(R.string.short_play_login_excption);
            }
            event.isEmpty = true;
            if (this.videoPlayMainLogic != null) {
                this.videoPlayMainLogic.handlePlayError(event);
            }
            return;
        }else if (event.code == 83001) {
            VideoPlayMainLogic videoPlayMainLogic = this.videoPlayMainLogic;
            if(videoPlayMainLogic != null && videoPlayMainLogic.getCurrentVideoId() > 0){
                showVideoTips(getActivity(), UIUtils.getString(R.string.video_delete));
            }
            return;
        }else if (event.code == 83002) {
            VideoPlayMainLogic videoPlayMainLogic = this.videoPlayMainLogic;
            if(videoPlayMainLogic != null &&  videoPlayMainLogic.getCurrentVideoId() > 0){
                showVideoTips(getActivity(), UIUtils.getString(R.string.video_unable_play));
            }
            return;
        }
        else if (event.code == -4444){
            VideoPlayMainLogic videoPlayMainLogic =  this.videoPlayMainLogic;
            if(videoPlayMainLogic != null){
                videoPlayMainLogic.handlePlayError(event);
            }
            return;
        } else if (this.videoPlayMainLogic != null) {
            if (new RetryErrorCodes().codes.contains(errorCode)) {
                LogUtil.i(logTag, "need request detail");
                VideoPlayMainLogic videoPlayMainLogic = this.videoPlayMainLogic;
                FragmentActivity activity = getActivity();
                ShortPlayDetailsViewModel viewModel = this.shortPlayDetailsViewModel;
                if (videoPlayMainLogic.errorLogic != null) {
                    String message;
                    // The failing video data is stored on the logic before the null check, so it
                    // is recorded even when a URL refresh is not possible.
                    if ((videoPlayMainLogic.errorVideoData = event.videoData) == null) {
                        message = "videoData is null";
                    } else if (viewModel != null) {
                        LogUtil.i("PlayErrorAfterLogic", "errorCode = " + event.code);
                        // A detail activity that is not resumed gets no URL refresh for this
                        // error.
                        if (activity instanceof ShortPlayDetailsActivity
                                && !((ShortPlayDetailsActivity) activity).resumed) {
                            return;
                        }
                        LogUtil.i("PlayErrorAfterLogic", "obtain video new url");
                        String videoId = event.videoData.getVideoId();
                        viewModel.episodeRepository.requestVideoUrl(videoId, new VideoUrlRequestCallback(viewModel));
                        return;
                    } else {
                        message = "viewModel is null";
                    }
                    LogUtil.e("PlayErrorAfterLogic", message);
                }
            } else {
                LogUtil.i(logTag, "no need request detail");
                VideoPlayMainLogic videoPlayMainLogic = this.videoPlayMainLogic;
                if(videoPlayMainLogic.getCurrentVideoId() >= 0){
                    showVideoTips(getActivity(), UIUtils.getString(R.string.video_unable_play));
                }
            }
        }
    }

    /**
     * Clears the loading guard. While still on the initial short play, cached but empty episode or
     * info lists reset the first-query flags, so the next load asks for them again.
     */
    private void onNoDataRetry(View v) {
        this.isLoadingList = false;

        if (this.initialDetail != null && this.currentShortPlayDetail != null &&
                this.initialDetail.getShortPlayId() == this.currentShortPlayDetail.getShortPlayId()) {
            if (this.episodeDetailsMap.containsKey(this.initialDetail.getShortPlayId()) &&
                    EmptyUtils.isEmpty(this.episodeDetailsMap.get(this.initialDetail.getShortPlayId()))) {
                this.isFirstQueryEpisodeDetail = false;
            }
            if (this.episodeInfoMap.containsKey(this.initialDetail.getShortPlayId()) &&
                    EmptyUtils.isEmpty(this.episodeInfoMap.get(this.initialDetail.getShortPlayId()))) {
                this.isQueryFirstEpisodeList = false;
            }
        }
        this.loadListData(false);

    }

    /**
     * The loading state shows the list container and hides both error layouts.
     */
    public void showLoadingLayout() {
        showLoading(getContext());
        this.listContainer.setVisibility(View.VISIBLE);
        this.noNetLayout.setVisibility(View.GONE);
        this.noCpLayout.setVisibility(View.GONE);
    }

    /**
     * The empty state reuses the no-network layout with the no-data text and hides the settings
     * link; tapping the layout retries the load.
     */
    public void showEmptyLayout() {
        dismissLoading();
        LogUtil.i(logTag, "showDataEmptyLayMode");
        this.listContainer.setVisibility(View.GONE);
        this.noNetLayout.setVisibility(View.VISIBLE);
        this.noCpLayout.setVisibility(View.GONE);
        this.toNetSettingView.setVisibility(View.GONE);
        this.noNetTextView.setText(R.string.short_play_no_data_tip);
        this.noNetLayout.setOnClickListener(v -> onNoDataRetry(v));
    }




    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (headSetReceiver == null) headSetReceiver = new VideoHeadSetReceiver();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        int id = v.getId();
        if (id == R.id.toNetSettingTV) {//跳转手机设置
            NetworkUtils.openMagicWifiSettings(getContext());
            this.needsNetSettingsReturn = true;
        }else if(id == R.id.btn_back) {
            finishActivity();
        }


        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VideoPlayMainLogic.pendingUnlockPosition = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        LogUtil.i(logTag, "LoginSuccessEvent");
        requestToken(2);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginDialogEvent event) {
        LogUtil.i(logTag, "LoginDialogEvent");

        ThreadHelper.postOnUi(() -> {
            showLoginDialog();
        });
    }

    /**
     * Pauses the video through the layer, marks loading unfinished, and shows the type 2 login
     * dialog only when the activity is still alive.
     */
    private void showLoginDialog() {
        if (videoListAdapter.shortPlayLayer instanceof ShortPlayLayer) {
            ShortPlayLayer ttPlayerLayer = (ShortPlayLayer) videoListAdapter.shortPlayLayer;
            ttPlayerLayer.getRoot().dispatchEvent(BaseLayer.LayerEvent.TO_VIDEO_PAUSE);
        }
        if (episodeViewModel != null) {
            episodeViewModel.loadFinished.setValue(false);
        }
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        LoginDialogBuilder loginDialogBuilder = new LoginDialogBuilder(activity, 2, new LoginDialogCallback(this));

        AlertDialog dialog = loginDialogBuilder.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * True when there is no adapter or it holds no items.
     */
    public boolean isAdapterEmpty(){
        return videoListAdapter == null || videoListAdapter.getItemCount() <= 0;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineFragmentStoppedEvent(MineFragmentStoppedEvent event) {
        boolean isBackground = ActivityManager.getInstance().isAppBackground();
        LogUtil.d(logTag, "onMineFragmentStoppedEvent isAppBackground: " + isBackground);

    }

    @Override
    public void onStop() {
        super.onStop();
        VideoPlayMainLogic logic = this.videoPlayMainLogic;
        if (logic != null) {
            logic.stop();
        }
    }

    /**
     * Both setters return the value just assigned.
     */
    public static boolean setAdLoading(VideoPlayFragment fragment, boolean isLoading) {
        return fragment.adLoading = isLoading;
    }

    public static boolean setRewarded(VideoPlayFragment fragment, boolean isRewarded) {
        return fragment.rewarded = isRewarded;
    }

    // 辅助方法：通过 id 查找 ShortPlayDetail
    public ShortPlayDetail findDetailById(String detailId, List<ShortPlayDetail> detailHistory) {
        if (detailId != null) {
            for (int i = 0; i < ArrayUtil.getSize(detailHistory); i++) {
                ShortPlayDetail shortPlayDetail = ArrayUtil.get(detailHistory, i);
                if (Long.parseLong(detailId) == shortPlayDetail.getShortPlayId()) {
                    return shortPlayDetail;
                }
            }
        }
        return null;
    }

    /**
     * Returns when an ad is already held. mediaLmt is 0 with personalized ads on and 1 with them
     * off. A pre-obtain only stores the loaded ad; otherwise a successful load shows it at once
     * and a failed load ends the unlock. The request event is reported in both cases.
     */
    public void obtainAd(final EpisodeDetails currentEpisode, final int episodeOrder, boolean preObtain) {
        LogUtil.i(logTag, "obtainAd preObtain: " + preObtain);
        if (rewardAd != null) {
            LogUtil.i(logTag, "already obtained");
            return;
        }
        rewarded = false;
        //订阅广告位
        adSlotId = AdConfigManager.getInstance().config.getSlotId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mediaLmt",(AdConfigManager.getInstance().config.isOpenPersonalizedAD() ? 0 : 1));
        //上报分发渠道值
        jsonObject.addProperty("ccpid", "YOUR_CCPID");
        String adContext = jsonObject.toString();
        LogUtil.d(logTag, "obtainAd adContext: " + adContext);
        LogUtil.i(logTag, "obtainAd mSlotId: " + adSlotId);
        AdSlot slot = new AdSlot.Builder().setSlotId(adSlotId).setAdContext(adContext).build();
        RewardAdLoad.Builder builder = new RewardAdLoad.Builder().setAdSlot(slot);
        if (preObtain) {
            builder.setRewardAdLoadListener(new RewardAdLoadListener() {
                @Override
                public void onLoadSuccess(RewardExpressAd rewardExpressAd) {
                    rewardAd = rewardExpressAd;
                    LogUtil.i(logTag, "preLoadSuccess, ad load success");
                    if (rewardExpressAd != null) {
                        AnalyticsUtil.reportAdLoadResult(String.valueOf(rewardExpressAd.getAdId()), source, "1", "");
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMsg2) {
                    AnalyticsUtil.reportAdLoadResult("", source, "0", errorCode);
                    LogUtil.i(logTag, "preFailed: code: " + errorCode + ", errorMsg: " + errorMsg2);
                }
            });
        } else {
            // 广告加载监听器
            builder.setRewardAdLoadListener(new RewardAdLoadListener(){
                @Override
                public void onFailed(String code, String errMsg) {
                    AnalyticsUtil.reportAdLoadResult("", source, "0", code);
                    LogUtil.i(logTag, "onFailed: code: " + code + ", errorMsg: " + errMsg);
                    // For these three failure codes the episode is unlocked anyway through
                    // onRewarded; any other code shows the exception text and goes to
                    // onNoRewardClosed.
                    if (TextUtils.equals(code, "30005") || TextUtils.equals(code, "30012") || TextUtils.equals(code, "102009")) {
                        // A failure to show the toast is logged and does not stop the unlock.
                        try {
                            ToastUtil.showSingleToast(UIUtils.getString(R.string.short_play_unlock_without_ad));
                        }catch (Exception e){
                            LogUtil.e(logTag,"toast not show",e);
                        }
                        AnalyticsUtil.reportToast("0003",UIUtils.getString(R.string.short_play_unlock_without_ad));
                        unlockListener.onRewarded(currentEpisode, episodeOrder);
                    } else {

                        String unlockException = UIUtils.getString(R.string.short_play_unlock_exception);
                        ToastUtil.showSingleToast(unlockException);
                        AnalyticsUtil.reportToast("0003",unlockException);
                        unlockListener.onNoRewardClosed();
                    }
                }

                @Override
                public void onLoadSuccess(RewardExpressAd rewardExpressAd) {
                    // 广告加载成功回调，在此展示广告
                    rewardAd = rewardExpressAd;
                    LogUtil.i(logTag, "onLoadSuccess, ad load success");

                    showRewardAd(currentEpisode, episodeOrder, getActivity());


                    //广告拉取结果上报，0为失败，1为成功
                    if (rewardExpressAd != null) {
                        AnalyticsUtil.reportAdLoadResult(String.valueOf(rewardExpressAd.getAdId()), source, "1", "");
                    }
                }
            });
        }
        builder.build().loadAd();
        // The local copy holds the same value as the field and is used for the request report.
        int source = this.source;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageId", "0003");
        AnalyticsUtil.fillCommonParams("0003", source, map);
        map.put("scenePage", "0003");
        map.put("adType", AdTypeConstants.rewardAdType);
        map.put("source", AnalyticsUtil.getSourceValue(source));
        AnalyticsReporter.reportEvent("883000030811", map);

    }

    /**
     * 验证登录态
     */
    public final void requestToken(int showDialogType) {
        LogUtil.i(logTag,"requestToken type:" + showDialogType);

        LoginApiClient.Holder.INSTANCE.requestTokenValue(false, new IBaseListener() {
            @Override
            public void success(LoginResponse response) {
                LogUtil.i(logTag, "request token success");
                if(episodeViewModel != null && episodeViewModel.shortPlayDetail != null){
                    ShortPlayDetail episodeSelectorShortPlayDetail = episodeViewModel.shortPlayDetail;
                    long shortPlayId = episodeSelectorShortPlayDetail.getShortPlayId();
                    String shortPlayName = episodeSelectorShortPlayDetail.getShortPlayName();
                    if(showDialogType == 1){
                        if(bingeWatchViewModel != null){
                            bingeWatchViewModel.unlockEpisode(String.valueOf(shortPlayId), shortPlayName);
                            ShortPlayEpisodeInfoBean episodeInfoBean = findEpisodeInfo(episodeViewModel.episodeId.getValue().longValue());
                            String isPaid = null;
                            if(episodeInfoBean != null){
                                //超出免费集数且已解锁才记为付费
                                isPaid = episodeInfoBean.getOrder() <= VideoPlayFragment.this.getFreeEpisodeCount()
                                        || episodeInfoBean.getUnlocked() != 1 ? BooleanFlag.ZERO.toString() : BooleanFlag.ONE.toString();
                            }
                            AnalyticsUtil.reportBingeWatchClick(episodeViewModel.shortPlayDetail,episodeInfoBean,isPaid);
                        }
                    }else{
                        if(shortPlayDetailsViewModel != null){
                            shortPlayDetailsViewModel.recommendRepository.loadDetail(String.valueOf(shortPlayId),new DetailLoadCallback(shortPlayDetailsViewModel));
                        }

                    }

                }else{
                    LogUtil.d(logTag,"EpisodeViewModel: CurrentShortPlayDetail is null");
                }
            }

            @Override
            public void error(Response loginResponse) {

                LogUtil.d(logTag,"requestToken onFail");
                if(showDialogType == 1){
                    int text = R.string.short_play_login_excption;
                    ToastUtil.showSingleToast(text);
                    AnalyticsUtil.reportToast("0003",getResources().getString(text));
                }

            }
        }, true);

    }

    /**
     * Defaults to 4 free episodes when there is no current detail, no cached list data or no free
     * number. It also writes the result into the host's stats helper, so context must be a
     * ShortPlayDetailsActivity.
     */
    public int getFreeEpisodeCount(){
        int freeCount = 4;
       ShortPlayDetail detail = currentShortPlayDetail;
        if(detail != null){
            ShortEpisodeListData bean = episodeListDataCache.get(detail.getShortPlayId());
            if(bean != null){
                Integer freeNum = bean.getDefaultFreeNum();
                if(freeNum != null){
                    freeCount = freeNum.intValue();
                }
            }
        }
        ((ShortPlayDetailsActivity)context).statsHelper.freeEpisodeCount = freeCount;
        return freeCount;
    }

    /**
     * Without a held ad it loads one in display mode, and the load success calls back into this
     * method. With an ad it attaches the event and status listeners and shows it. The reward sets
     * rewarded, which the close callback reads to pick onRewarded or onNoRewardClosed.
     */
    public final void showRewardAd(EpisodeDetails currentEpisode, int order, Activity activity) {

        LogUtil.i(logTag, "showRewardAd");
        if (rewardAd == null) {
            LogUtil.i(logTag, "showRewardAd obtainAd false");
            obtainAd(currentEpisode, order, false);
            return;
        }
        // 广告事件反馈监听
        AdListener adListener1 = new AdListener(){
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                BaseExpressAd ad = VideoPlayFragment.this.rewardAd;
                if(ad != null){
                    String adId = ad.getAdId();
                    int source = VideoPlayFragment.this.source;
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("pageId", "0003");
                    AnalyticsUtil.fillCommonParams("0003", source, map);
                    map.put("scenePage", "0003");
                    map.put("adType", AdTypeConstants.rewardAdType);
                    map.put("adId", adId);
                    map.put("source", AnalyticsUtil.getSourceValue(source));
                    AnalyticsReporter.reportEvent("883000030813", map);
                }
                // The click is reported to the short play reporter only when currentDetail is set,
                // because buildAdReportParams reads it directly.
                if (VideoPlayFragment.this.currentDetail != null) {
                    new ShortPlayReporter().reportAdClick(String.valueOf(VideoPlayFragment.this.currentDetail.getShortPlayId()), currentDetail.getReqId(),
                                VideoPlayFragment.this.buildAdReportParams());


                }
                LogUtil.i(logTag, "onAdClicked...");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (VideoPlayFragment.this.currentDetail != null) {
                    new ShortPlayReporter()
                        .reportAdImpression(String.valueOf(currentDetail.getShortPlayId()), currentDetail.getReqId(),
                            VideoPlayFragment.this.buildAdReportParams());

                }
                LogUtil.i(logTag, "onAdImpression...");
            }

            @Override
            public void onAdImpressionFailed(int errorCode, String errorMsg) {
                super.onAdImpressionFailed(errorCode, errorMsg);
                LogUtil.i(logTag, "onAdImpressionFailed, msg: " + errorMsg);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LogUtil.i(logTag, "onAdClosed...");
                // Both this close callback and the status close callback release the ad; the null
                // check lets the second one skip.
                if (rewardAd != null) {
                    LogUtil.i(logTag, "releaseAd...");
                    rewardAd.release();
                    rewardAd = null;
                }
            }

            @Override
            public void onMiniAppStarted() {
                super.onMiniAppStarted();
                LogUtil.i(logTag, "onMiniAppStarted...");

            }
        };

        rewardAd.setAdListener(adListener1);

        // 调用展示激励视频广告接口进行激励广告展示

        RewardExpressAd.RewardAdStatusListener rewardAdStatusListener = new RewardExpressAd.RewardAdStatusListener() {
            @Override
            public void onRewardAdOpened() {
                // 广告打开回调
                LogUtil.i(logTag, "onRewardAdOpened");
            }

            @Override
            public void onRewardAdClosed() {
                // 激励广告关闭回调
                LogUtil.i(logTag, "onRewardAdClosed rewarded:" + rewarded);
                // The outcome is chosen from rewarded, which only onRewarded below sets to true
                // for this ad.
                if (rewarded) {
                    unlockListener.onRewarded(currentEpisode, order);
                } else {
                    unlockListener.onNoRewardClosed();
                }
                if (rewardAd != null) {
                    LogUtil.i(logTag, "releaseAd...");
                    rewardAd.release();
                    rewardAd = null;
                }
            }

            @Override
            public void onRewarded(RewardItem reward) {
                // 激励奖励回调
                LogUtil.i(logTag, "onRewarded go onAdWatched");
                setRewarded(VideoPlayFragment.this, true);
                unlockListener.onAdWatched();
            }

            @Override
            public void onVideoError(int errorCode) {
                // 激励广告展示失败回调
                LogUtil.i(logTag, "onRewardAdFailedToShow,errorCode: " + errorCode);
            }
        };
        rewardAd.show(activity, rewardAdStatusListener);
    }


    /**
     * For each cached episode whose episode id matches an info bean, locked becomes unlocked == 0,
     * and the flag is copied to the list slot at order - 1. Both cached lists for the current
     * short play must exist; the switch path checks them before calling.
     */
    public final void syncLockedState() {
        ShortPlayDetail shortPlayDetail = this.currentShortPlayDetail;
        if (shortPlayDetail == null) return;
        List<EpisodeDetails> episodeDetailsList = episodeDetailsMap.get(shortPlayDetail.getShortPlayId());
        List<ShortPlayEpisodeInfoBean> episodeInfoList = episodeInfoMap.get(this.currentShortPlayDetail.getShortPlayId());

        for (EpisodeDetails episodeCacheInfo : episodeDetailsList) {
            for (ShortPlayEpisodeInfoBean viewBean : episodeInfoList) {
                if (episodeCacheInfo.getEpisodeId() == viewBean.getEpisodeId()) {
                    episodeCacheInfo.setLocked(viewBean.getUnlocked() == 0);

                    EpisodeDetails episodeDetails = ArrayUtil.get(this.episodeList, episodeCacheInfo.getOrder() - 1);
                    episodeDetails.setLocked(episodeCacheInfo.isLocked());
                }
            }
        }
    }

}
