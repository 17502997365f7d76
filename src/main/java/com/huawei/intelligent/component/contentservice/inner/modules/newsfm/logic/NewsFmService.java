/*
 * Runs news playback as a started, unbound Android service that owns the floating player window,
 * the media session, audio focus, the foreground notification and the broadcast receivers around
 * them. Commands arrive as parcelled events in start intents: types 100–199 run on the thread pool
 * through playerOper and playerOperDataEvent. EventBus service events in the 200–299 range update
 * the float window and notification on the main thread. Playback state such as the item list,
 * current position, pause flags, play status and TTS info lives in the shared NewsFmDataManager
 * singleton, while PlayerManager2 and TtsCacheManager do the playing and the speech synthesis.
 * Player and focus callbacks come back through ServiceInterfaceImpl, which queues the next
 * operation, and more news is fetched from the cloud as the position nears the end of the list.
 * onCreate sets up the session and receivers before any start command is handled, and onDestroy
 * tears them down through releaseAll and release.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.media.session.MediaButtonReceiver;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AudioFocusManager;
import com.huawei.intelligent.component.contentservice.AudioFocusListener;
import com.huawei.intelligent.component.contentservice.FloatWindowManager;
import com.huawei.intelligent.component.contentservice.NewsContentLoader;
import com.huawei.intelligent.component.contentservice.NewsFmEventPoster;
import com.huawei.intelligent.component.contentservice.NewsFmDataManager;
import com.huawei.intelligent.component.contentservice.NewsFmReport;
import com.huawei.intelligent.component.contentservice.NotificationHelper;
import com.huawei.intelligent.component.contentservice.PlayerListener;
import com.huawei.intelligent.component.contentservice.PlayerManager2;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.ServiceInterface;
import com.huawei.intelligent.component.contentservice.TtsCacheManager;
import com.huawei.intelligent.component.contentservice.TtsInfo;
import com.huawei.intelligent.component.contentservice.TtsSegment;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.SystemKeyReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmBaseEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmDataEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmListChangeDataEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmPlayerStatusEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmServiceBaseEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmServiceDataEvent;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmStartWithNewsDataEvent;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * the newsFm Service.
 */
public class NewsFmService extends Service {
    /**
     * Alpha of the visible float window.
     */
    public static final float NEW_FM_VISIBILITY_VISIBLE = 1.0F;

    /**
     * Consts for the TAG of NewsFmService
     */
    public static final String TAG = "NewsFmService";

    /**
     * Delay before showing or hiding the float window, in ms.
     */
    public static final int POST_DELAY = 300;

    /**
     * Built on the thread that constructs the service, which for a service is the main thread; the
     * float window receiver uses it to post the delayed show and hide runnables.
     */
    public final Handler mHandler = new Handler();

    /**
     * The player operation being handled.
     */
    public volatile int mCurPlayOper = 100;

    /**
     * Taken from FloatWindowManager.getInstance() on demand in several places because releaseAll
     * sets it to null. Many callers re-fetch it when it is null, while resetFloatProgress and the
     * show and hide runnables skip their work instead.
     */
    public FloatWindowManager mFloatManager;

    /**
     * Registered in registerSystemReceiver for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered
     * directly in onDestroy rather than in releaseAll; its callback hides the float window.
     */
    public SystemKeyReceiver mSystemKeyReceiver;

    /**
     * Receiver that sets the float window's visibility.
     */
    public NewsFmFloatWindowReceiver mReceiver;

    /**
     * Screen-off receiver, created once in initFloatWindow and unregistered in releaseAll.
     */
    public NewsFmScreenReceiver mNewsFmScreenReceiver;

    /**
     * Created in initMediaInfo with a reference to mServiceInterface and registered for Bluetooth
     * A2DP connection changes and wired-headset plug events; the session callback also hands it
     * media-button intents.
     */
    public NewsFmHeadsetButtonReceiver mHeadsetButtonReceiver;

    /**
     * Session that claims media-button and transport-control handling; release() releases it and
     * sets it to null.
     */
    public MediaSessionCompat mMediaSessionCompat;

    /**
     * Default bus, registered in onCreate so onServiceEventBackgroundThread receives service
     * events; release() unregisters it before the rest of teardown.
     */
    public EventBus mEventBus;

    /**
     * play report.
     */
    public NewsFmReport mReport;

    /**
     * player status listener.
     */
    public PlayerListener mPlayerListener = new PlayerListener() {

        // Ready, paused and retry callbacks are passed straight to PlayerManager2; completion and
        // status reports decide what plays next.
        @Override
        public void onReady() {
            PlayerManager2.getInstance().handleReady();
        }

        @Override
        public void onComplete() {
            // Posts a 202 service event with data 100, which serviceOper turns into a full
            // progress bar on the float window, and then sets play status 6.
            NewsFmEventPoster.post(new NewsFmServiceDataEvent(202, 100));
            getData().setPlayStatus(6);
            final int position = getData().getCurPlayPosition();
            // Worked example: with 5 items, position 4 is the last one, so playback ends through
            // finishLastItem; at position 2 the service queues a switch to position 3.
            if (position == getData().getNewsFmItems().size() - 1) {
                finishLastItem();
            } else {
                mServiceInterface.switchTo(position + 1);
            }
        }

        // Synchronized so status reports are handled one at a time. A report for any news id other
        // than the current one is dropped, so a late callback from a previous item cannot start a
        // retry for the item now playing.
        @Override
        public synchronized void onStatus(final String newsId, final int status) {
            if (TextUtils.isEmpty(newsId) || !newsId.equals(getData().getCurNewsId())) {
                return;
            }

            // Goes to ServiceInterfaceImpl.onPlayerStatus, which either queues another retry or,
            // once the retry count has reached 3, reports a data failure.
            mServiceInterface.onPlayerStatus(newsId, status);
        }

        @Override
        public void onPaused() {
            PlayerManager2.getInstance().handlePaused();
        }

        @Override
        public void onRetry() {
            // Retries with this same listener, so later callbacks still arrive here.
            PlayerManager2.getInstance().retry(mPlayerListener);
        }
    };

    /**
     * The audio focus listener.
     */
    public AudioFocusListener mAudioFocusListener = new AudioFocusListener() {

        // While the user has paused, both focus loss and focus gain are ignored, so a focus change
        // never overrides an explicit user pause.
        @Override
        public void onFocusLoss() {
            if (getData().isUserPause()) {
                LogUtil.i(TAG, "lossFocus return");
                return;
            }

            LogUtil.i(TAG, "lossFocus");
            // Pauses with type 1, a focus pause rather than a user pause, and without giving up
            // focus. The focus listener therefore stays attached, and onFocusGain can resume
            // playback later.
            mServiceInterface.pause(false, 1);
        }

        @Override
        public void onFocusGain() {
            if (getData().isUserPause()) {
                LogUtil.i(TAG, "gainFocus return");
                return;
            }

            LogUtil.i(TAG, "gainFocus");
            // With isFromOutSource false, operPlay clears the focus pause but still refuses to
            // play if a user pause was set in the meantime; no new focus request is made.
            mServiceInterface.play(false, false);
        }
    };

    /**
     * audio focus manager.
     */
    public AudioFocusManager mAudioFocusManager;

    /**
     * Builds, updates and cancels the foreground notification; created in initFloatWindow and set
     * to null in releaseAll after the notification is cancelled.
     */
    public NotificationHelper mNotificationUtil;

    /**
     * Set in onDestroy and cleared in onStartCommand; the cloud list callback checks it so a
     * response that arrives after destruction does not touch the shared data.
     */
    public boolean mIsDestroy;

    /**
     * Passed to createFloatWindow. It starts as true, onStartCommand sets it to false for a phone
     * in landscape started from NewsListActivity or mainview, and a show broadcast (type 3)
     * overwrites it with its isActivityResume extra.
     */
    public boolean mIsNoNeedMatchCard = true;

    /**
     * 1 while a cloud news-list request is in flight and 0 otherwise; canSendCloudListRequest
     * refuses a new request while it is 1.
     */
    public int mCloudRequstStatus;

    public MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        // Media-button presses from the session go to the headset receiver; with no receiver the
        // callback returns false, so the event is reported as not handled.
        @Override
        public boolean onMediaButtonEvent(Intent intent) {
            LogUtil.i(TAG, "onMediaButtonEvent");
            if (mHeadsetButtonReceiver == null) {
                return false;
            }

            mHeadsetButtonReceiver.mediaButton(intent);
            return true;
        }
    };

    /**
     * service interface.
     */
    public ServiceInterface mServiceInterface;

    public NewsFmService() {
        // Each service instance gets its own ServiceInterfaceImpl; the listener fields reach the
        // service operations through it, and it queues each one on the thread pool.
        mServiceInterface = new ServiceInterfaceImpl(this);
    }

    /**
     * 获取新闻播报数据。
     *
     * @return 数据实例
     */
    public static NewsFmDataManager getData() {
        // Process-wide singleton, so playback state outlives a single service instance; onCreate
        // and onDestroy toggle its destroyed flag to show whether a service is running.
        return NewsFmDataManager.Holder.INSTANCE;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns null.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the float window re-layout for the new orientation.
        mFloatManager.onOrientationChanged(newConfig.orientation);
    }

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "onCreate");
        super.onCreate();
        // Registered before setup so this service receives the 200–299 events it posts itself,
        // such as the 201 status event from the float window receiver.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        // Order matters: init creates the report, the media session, the audio focus manager and
        // the headset receiver. initFloatWindow creates mNotificationUtil, which
        // setServiceForeground in onStartCommand depends on.
        init();
        initFloatWindow();
        registerSystemReceiver();
        getData().setServiceDestroyed(false);
        // Float type 2 is also what the show broadcast sets when nothing is playing; releaseAll
        // resets it to 0.
        NewsFmEventPoster.setFloatType(2);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
        unregisterReceiver(mSystemKeyReceiver);
        // Marked destroyed before releaseAll, so a cloud list response that is still pending is
        // dropped.
        mIsDestroy = true;
        releaseAll();
        // The shared flag is set only after all resources are released.
        getData().setServiceDestroyed(true);
    }

    /**
     * deal with service sub thread event.
     *
     * @param event event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceEventBackgroundThread(NewsFmServiceBaseEvent event) {
        // Runs on the main thread (ThreadMode.MAIN) despite its name; only types 200–299 are
        // handled, so events outside that range posted on the same bus are ignored here.
        if (event == null) {
            return;
        }

        int type = event.getType();
        if (type <= 299 && type >= 200) {
            serviceOper(event);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand,intent:" + intent + ",flags:" + flags + ",startId:" + startId);
        // The feature switch is checked first; when newsFm is off, nothing is created and
        // START_NOT_STICKY keeps the system from restarting the service.
        if (!ConfigManager.getInstance().getSwitchByType("newsFm")) {
            LogUtil.i(TAG, "onStartCommand return for close switch");
            return Service.START_NOT_STICKY;
        }

        // Clears the destroyed flag, so cloud callbacks started by this command are honoured
        // again.
        mIsDestroy = false;
        if (mFloatManager == null) {
            mFloatManager = FloatWindowManager.getInstance();
        }

        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        // The command arrives as a parcelable event in the "event" extra; its extra string names
        // the caller and is used for the landscape check and for notification reporting.
        NewsFmBaseEvent event = (NewsFmBaseEvent) intent.getParcelableExtra("event");
        if (event != null) {
            LogUtil.i(TAG, "onStartCommand event:" + event);
            if (!StringUtil.isEmptyString(event.getExtra())) {
                // 手机，横屏时才区分.
                if (DeviceManagerUtils.isCellPhone()
                    && ScreenUiUtils.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE
                    && (event.getExtra().equals("NewsListActivity") || event.getExtra()
                    .equals("mainview"))) {
                    // Only a phone in landscape started from these two screens gets false passed
                    // to createFloatWindow; the value stays false for later window recreations
                    // until a show broadcast replaces it.
                    mIsNoNeedMatchCard = false;
                }

                reportEvent(event);
            }
        }

        // The window is created only when neither the manager nor the shared data reports one, so
        // repeated start commands do not add a second window; setFloatWindowState(1, 0) records
        // the creation.
        if (!mFloatManager.isFloatWindowCreated() && !getData().isFloatWindowShown()) {
            mFloatManager.createFloatWindow(mIsNoNeedMatchCard);

            getData().setFloatWindowState(1, 0);
        }

        // Without the isActivityResume extra, which defaults to false, the float manager is told
        // that the activity is not resumed.
        if (!intent.getBooleanExtra("isActivityResume", false)) {
            mFloatManager.setActivityResume(false);
        }

        if (event != null) {
            // The command is dispatched only after the float window exists, and the command itself
            // runs on the thread pool.
            onUiEventBackgroundThread(event);
        }

        // Every start command that has an intent and passes the switch check reaches this point.
        // On Android O and later it puts the service in the foreground, and START_NOT_STICKY means
        // the system does not recreate the service after killing it.
        setServiceForeground();
        return Service.START_NOT_STICKY;
    }

    /**
     * deal with ui sub thread event.
     *
     * @param event event.
     */
    private void onUiEventBackgroundThread(NewsFmBaseEvent event) {
        LogUtil.d(TAG, "onUiEventBackgroundThread:" + event);
        if (event == null) {
            return;
        }

        int type = event.getType();
        // Types 100–199 are player commands; they run on the thread pool rather than on the main
        // thread where onStartCommand runs.
        if (type <= 199 && type >= 100) {
            ThreadPoolManager.getInstance().submitRunnable(() -> NewsFmService.this.dispatchPlayerEvent(event));
        }
    }

    // 下一个
    final void operNext() {
        // Does nothing at the last item, for example position 9 of 10 items; otherwise switchItem
        // plays the next item, which may also trigger a list append.
        if (getData().getCurPlayPosition()
            == getData().getNewsFmItems().size() - 1) {
            LogUtil.i(TAG,
                "operNext return, curPlayPosition: " + getData().getCurPlayPosition() + ", newsFmItems.size = "
                    + getData().getNewsFmItems().size());
            return;
        }

        switchItem(getData().getCurPlayPosition() + 1);
    }

    // 暂停
    final void operPause(boolean isGiveUpFocus, int type) {
        // Type 0 marks a user pause and any other type a focus pause. The flag is set even when
        // playback is already paused, so a later focus gain respects it.
        if (type == 0) {
            getData().setUserPause(true);
        } else {
            getData().setFocusPause(true);
        }

        // Status 4 means already paused: the flags above are updated, but the pause type, focus
        // and player are left untouched.
        if (getData().getPlayStatus() == 4) {
            return;
        }

        getData().setPauseType(type);
        // Focus is given up only when isGiveUpFocus is true; a focus-loss pause keeps the listener
        // so focus gain can resume.
        abandonAudioFocus(isGiveUpFocus);
        PlayerManager2.getInstance().pause();
        if (mReport != null) {
            // Stops the listening-time count kept for the play report.
            mReport.pauseTiming();
        }
    }

    // 播放
    final void operPlay(boolean isRequestFocus, boolean isFromOutSource) {
        // 用户主动暂停时，只有外部操作才能恢复播放
        if (!isFromOutSource && getData().isUserPause()) {
            return;
        }

        // Any play that gets this far clears the focus pause; only a play from an outside source
        // also clears the user pause.
        getData().setFocusPause(false);
        if (isFromOutSource) {
            getData().setUserPause(false);
        }

        // Already playing: the flags are updated, but the player is left alone and timing is not
        // restarted.
        if (getData().isPlaying()) {
            return;
        }

        if (mReport != null) {
            mReport.startTiming();
        }

        requestAudioFocus(isRequestFocus);

        // 重试状态或播放器处于该状态时，按当前进度重新播放
        if (getData().getPlayStatus() == 7
            || PlayerManager2.getInstance().getPlayerState() == 1) {
            // If the stored progress is 100, retryPlayOneTime moves to the next item instead of
            // replaying.
            retryPlayOneTime(getData().getPlayProgress());
        } else {
            PlayerManager2.getInstance().resume();
        }
    }

    // 播放或暂停
    final void operPlayOrPause() {
        // Toggles on the shared playing flag: pause as a user pause that gives up focus, or play
        // as an outside request that takes focus.
        if (getData().isPlaying()) {
            operPause(true, 0);
        } else {
            operPlay(true, true);
        }
    }

    // 上一个
    final void operPre() {
        if (getData().getCurPlayPosition() == 0) {
            return;
        }

        switchItem(getData().getCurPlayPosition() - 1);
    }

    /**
     * 进度条拖动，跳转到对应百分比进行播放
     *
     * @param percent 进度百分比
     */
    private void operSeekPlayPercent(int percent) {
        // Dragging to 100 percent skips to the next item instead of seeking to the very end.
        if (percent == 100) {
            operNext();
            return;
        }

        Optional<NewsModel> optional = getData().getCurNewsItem();
        if (!optional.isPresent()) {
            return;
        }

        // A seek counts as the user resuming, so the user pause is cleared.
        getData().setUserPause(false);
        NewsModel newsItem = optional.get();

        // Audio items are seeked by the player itself; only TTS items need the segment handling
        // below.
        if (NewsFmEventPoster.isAudioType(newsItem.getType())) {
            PlayerManager2.getInstance().seekToPercent(percent);
            return;
        }

        Optional<TtsInfo> optionalTts = getData().getCurTtsInfo();
        if (!optionalTts.isPresent()) {
            // No TTS data for the current item: a 204 event makes serviceOper show an error toast.
            NewsFmEventPoster.post(
                new NewsFmServiceDataEvent(204, 101));
            return;
        }

        TtsInfo ttsInfo = optionalTts.get();
        List<TtsSegment> segments = ttsInfo.getSegments();
        // A status below 2 or an empty segment list means there is nothing synthesized to seek in,
        // so the same error toast is shown.
        if (ttsInfo.getStatus() < 2 || segments == null || segments.isEmpty()) {
            NewsFmEventPoster.post(new NewsFmServiceDataEvent(204, 101));
            return;
        }

        operSeekPlayPercentTtsInfo(percent, newsItem, ttsInfo, 0);
    }

    /**
     * 进度条拖动，跳转到对应百分比进行播放
     *
     * @param percent 进度百分比
     * @param newsItem 新闻对象
     * @param ttsInfo 新闻播放数据
     * @param sampleRate 采样率
     */
    private void operSeekPlayPercentTtsInfo(int percent, NewsModel newsItem, TtsInfo ttsInfo, int sampleRate) {
        LogUtil.i(TAG,
            "operSeekPlayPercentTtsInfo, newsId:" + newsItem.getNewsId() + ",percent:" + percent);

        // Any running synthesis is stopped first so it cannot keep feeding the old player.
        TtsCacheManager.getInstance().stopTts();
        requestAudioFocus(true);

        // Fully cached TTS with a known frame duration starts a new player directly at a computed
        // position with player status 0; otherwise synthesis restarts from the percent using
        // copied segments and player status 1.
        if (ttsInfo.isCacheComplete() && ttsInfo.getAudioHeader() != null
            && ttsInfo.getAudioHeader().getFrameDuration() != 0) {
            int totalTime = ttsInfo.getAudioHeader().getFrameDuration() * 100;
            if (totalTime == 0) {
                return;
            }
            // Worked example: frame duration 20 gives totalTime 2000. With total length 100000 and
            // percent 40, 100000 / 2000 = 50, and 50 * 40 = 2000. The integer division is done
            // before the multiplication.
            int seekToTime = ttsInfo.getTotalLength() / (totalTime) * percent;
            PlayerManager2.getInstance().createPlayer(newsItem, mPlayerListener, 0, seekToTime, percent);
        } else {
            // The copy gets status 3 and new segments with the seek applied, so the segments of
            // the original TtsInfo are not modified. It becomes the current TTS info before the
            // player and the synthesis start.
            TtsInfo copyInfo = new TtsInfo();
            copyInfo.setStatus(3);
            List<TtsSegment> newList = new ArrayList<>();
            for (TtsSegment item : ttsInfo.getSegments()) {
                TtsSegment segment = new TtsSegment(item.getText(), item.getStartIndex(), item.getEndIndex());
                segment.applySeekPercent(percent, sampleRate);
                newList.add(segment);
            }

            copyInfo.setSegments(newList);
            getData().setCurTtsInfo(copyInfo);
            PlayerManager2.getInstance().createPlayer(newsItem, mPlayerListener, 1, 0, percent);
            TtsCacheManager.getInstance().startTts(newsItem.getNewsId(), copyInfo, 2);
        }
    }

    /**
     * 修改TTS 语速的方法
     *
     * @param speed 速度
     */
    private void operSetPlaySpeed(float speed) {
        // The speed is stored even while paused. Only a TTS item that is neither user- nor
        // focus-paused is synthesized again immediately.
        getData().setPlaySpeed(speed);
        if (getData().isUserPause() || getData().isFocusPause()) {
            return;
        }

        if (!getData().getCurNewsItem().isPresent() || !getData().getCurTtsInfo().isPresent()) {
            return;
        }

        NewsModel newsItem = getData().getCurNewsItem().get();

        if (!NewsFmEventPoster.isTtsType(newsItem.getType())) {
            return;
        }

        TtsInfo ttsInfo = getData().getCurTtsInfo().get();
        // The old synthesis is cancelled and all stored TTS data is dropped. Only the current
        // item's text is kept in a fresh TtsInfo, so other items must be synthesized again later.
        TtsCacheManager.getInstance().cancelTts();

        TtsInfo copyInfo = new TtsInfo();
        copyInfo.setContent(ttsInfo.getContent());

        getData().clearTtsInfo();
        getData().putTtsInfo(newsItem.getNewsId(), copyInfo);

        int progress = getData().getPlayProgress();
        LogUtil.i(TAG, "operSetPlaySpeed, progress:" + progress);
        // Worked example: at progress 0 the item restarts from the beginning, at 45 it seeks to 45
        // percent with sample rate 16, and at 100 or more playback moves to the next item.
        if (progress >= 100) {
            operNext();
            return;
        }

        if (progress <= 0) {
            createPlayerAndTtsTask(newsItem, 0, 0, 0);
        } else {
            operSeekPlayPercentTtsInfo(progress, newsItem, copyInfo, 16);
        }

        // Restarts caching of the next item, whose TTS data was cleared above.
        cacheNews();
    }

    /**
     * 分发事件到播放器处理。
     *
     * @param event 事件模型
     */
    private void dispatchPlayerEvent(NewsFmBaseEvent event) {
        // Runs on the thread pool; playerOper handles the command type first and then the data
        // part of the event.
        playerOper(event);
    }

    /**
     * 获取播放结果，设置后续逻辑。
     *
     * @param newsId 新闻id
     * @param count 异常码
     */
    private void onPlayerStatus(final String newsId, final int count) {
        // Failures reported for an item that is no longer current are ignored.
        if (TextUtils.isEmpty(newsId) || !newsId.equals(getData().getCurNewsId())) {
            return;
        }

        PlayerManager2.getInstance().handlePlayerStatus(newsId, count);

        if (mReport != null) {
            // Playback stopped on the failure, so report timing is paused.
            mReport.pauseTiming();
        }
    }

    /**
     * 初始化mediaSession。
     */
    private void initMediaInfo() {
        // The focus manager exists only if the system returns an AudioManager; requestAudioFocus
        // and abandonAudioFocus do nothing while it is null.
        Object audioService = getSystemService(Context.AUDIO_SERVICE);
        if (audioService instanceof AudioManager) {
            initAudioManager((AudioManager) audioService);
        }

        // The session is given MediaButtonReceiver as its media-button receiver component.
        ComponentName componet = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        mMediaSessionCompat = new MediaSessionCompat(getApplicationContext(), TAG, componet, null);
        MediaSessionCompat mediaSession = mMediaSessionCompat;
        // Advertises play, pause, skip to previous and next, the play-pause toggle and stop to
        // controllers; only the supported actions are set here, not a playing or paused state.
        final long actions =
            PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP;
        PlaybackStateCompat state = new PlaybackStateCompat.Builder().setActions(actions).build();

        mediaSession.setPlaybackState(state);
        mMediaSessionCompat.setCallback(mMediaSessionCallback, null);
        mMediaSessionCompat.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Activated so media buttons are routed to mMediaSessionCallback.
        mMediaSessionCompat.setActive(true);
        mHeadsetButtonReceiver = new NewsFmHeadsetButtonReceiver();
        // The headset receiver acts through mServiceInterface, so its actions are queued on the
        // thread pool like the others.
        mHeadsetButtonReceiver.setServiceInterface(mServiceInterface);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mHeadsetButtonReceiver, filter);
    }

    private void initAudioManager(AudioManager audioManager) {
        mAudioFocusManager = new AudioFocusManager(audioManager, mAudioFocusListener);
    }

    /**
     * 播放器和缓存工具初始化。
     */
    private void init() {
        // Passes a null handler to the shared TTS cache manager, so no ReturnDataHandle from this
        // service is set there.
        TtsCacheManager.getInstance().setCallback((ReturnDataHandle) null);

        // A fresh report for each service instance; release() sends it during teardown.
        mReport = new NewsFmReport();
        initMediaInfo();
    }

    /**
     * 初始化浮窗管理类，注册自定义广播接收器。
     */
    private void initFloatWindow() {
        if (mFloatManager == null) {
            mFloatManager = FloatWindowManager.getInstance();
        }
        IntentFilter intentFilter =
            new IntentFilter("com.huawei.intelligent.TTS_PAGE_SENDBROADCAST_TO_SERVICE");
        if (mReceiver == null) {
            mReceiver = new NewsFmFloatWindowReceiver();
        }
        // The broadcast permission limits delivery to senders holding the platform's inner
        // broadcast permission; this action carries the float window commands handled by
        // NewsFmFloatWindowReceiver.
        registerReceiver(mReceiver, intentFilter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);

        if (mNewsFmScreenReceiver == null) {
            mNewsFmScreenReceiver = new NewsFmScreenReceiver();
        }
        IntentFilter screenIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Screen-off broadcasts are limited by the same permission.
        registerReceiver(mNewsFmScreenReceiver, screenIntentFilter, PlatformPermissionUtil.getInnerBroadcastPermission(),
            null);

        // Created here so setServiceForeground and serviceOper can use it; releaseAll cancels the
        // notification.
        mNotificationUtil = new NotificationHelper();
    }

    /**
     * 重试播放
     *
     * @param retryTime 当前重试次数
     */
    final void retryPlay(int retryTime) {
        try {
            // Blocks the calling pool thread for 3 seconds before retrying; an interrupt only ends
            // the wait early.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            LogUtil.i(TAG, "retryPlay sleep error.");
        }

        // A pause set during the wait cancels the retry.
        if (getData().isUserPause() || getData().isFocusPause()) {
            LogUtil.i(TAG, "retryPlay stop because is pause.");
            return;
        }

        retryPlayOneTime(getData().getPlayProgress());
        // ServiceInterfaceImpl.onPlayerStatus compares the stored count with 3 on the next
        // failure. Starting from 0, counts 0, 1 and 2 each lead to a retry, and at 3 the failure
        // is reported instead.
        getData().setRetryTime(retryTime + 1);
        LogUtil.i(TAG, "retryPlay end,rtyTime:" + getData().getRetryTime());
    }

    /**
     * 按当前进度重新播放
     *
     * @param upPosition 进度百分比
     */
    private void retryPlayOneTime(int upPosition) {
        LogUtil.i(TAG, "retryPlayOneTime start");
        // Progress 100 means the item already finished, so the next item plays.
        if (upPosition == 100) {
            operNext();
            return;
        }

        if (!getData().getCurNewsItem().isPresent()) {
            return;
        }
        NewsModel item = getData().getCurNewsItem().get();
        // The item is set to status 2 before the replay starts.
        getData().setItemStatus(item.getNewsId(), 2);
        if (NewsFmEventPoster.isAudioType(item.getType())) {
            LogUtil.i(TAG, "retryPlayOneTime is hw player");
            // Audio items replay through the player from upPosition.
            PlayerManager2.getInstance().replay(item, mPlayerListener, upPosition);
            return;
        }

        if (!getData().getCurTtsInfo().isPresent()) {
            // Without stored TTS text, the content is requested again and the player starts from
            // 0, so the earlier progress is not kept.
            createPlayerAndTtsTaskNoCache(item);
            return;
        }

        TtsInfo ttsInfo = getData().getCurTtsInfo().get();
        if (TextUtils.isEmpty(ttsInfo.getContent())) {
            createPlayerAndTtsTaskNoCache(item);
            return;
        }

        // With stored text, playback resumes at upPosition through the seek path.
        operSeekPlayPercentTtsInfo(upPosition, item, ttsInfo, 0);
    }

    /**
     * 播放器相关处理。
     *
     * @param event 播放事件
     */
    private void playerOper(NewsFmBaseEvent event) {
        LogUtil.i(TAG, "playerOper mCurPlayOper:" + mCurPlayOper + ",event type:"
            + event.getType());
        // mCurPlayOper holds the type being handled and is 100 when idle. A command equal to the
        // one in progress is dropped, and the value goes back to 100 after both handlers have run.
        if (mCurPlayOper == event.getType()) {
            return;
        }

        mCurPlayOper = event.getType();
        switch (event.getType()) {
            case 101:
                // 101 starts over from a fresh cloud list; 102, start with a given item, reaches
                // the default branch here and is handled in playerOperDataEvent.
                operStart();
                break;

            case 104:
                operPause(true, 0);
                break;

            case 103:
                operPlay(true, true);
                break;

            case 113:
                operPlayOrPause();
                break;

            case 105:
                operStop();
                break;

            case 106:
                operPre();
                break;

            case 107:
                operNext();
                break;

            case 112:
                operAppendList();
                break;

            default:
                break;
        }

        // Every event also goes to the data handler, which returns early for events that carry no
        // data.
        playerOperDataEvent(event);
        mCurPlayOper = 100;
    }

    /**
     * 数据相关处理。
     *
     * @param event 播放事件
     */
    private void playerOperDataEvent(NewsFmBaseEvent event) {
        // Only NewsFmDataEvent carries count, text or ratio, and NewsFmStartWithNewsDataEvent
        // carries the news item for type 102.
        if (!(event instanceof NewsFmDataEvent) && !(event instanceof NewsFmStartWithNewsDataEvent)) {
            return;
        }

        if (event.getType() == 102) {
            NewsFmStartWithNewsDataEvent tmpEvent =
                Utils.uncheckedCast(event);
            if (tmpEvent.getNewsItem() == null) {
                return;
            }

            // The given item is converted to a NewsModel and played first.
            operStart(tmpEvent.getNewsItem().toNewsModel());
            return;
        }

        NewsFmDataEvent dataEvent = Utils.uncheckedCast(event);

        // 110 jumps to a list position, 111 seeks by percent, 109 sets the speaker and 108 sets
        // the speed ratio.
        switch (dataEvent.getType()) {
            case 110:
                operChangePlayPosition(dataEvent.getCount());
                break;

            case 111:
                operSeekPlayPercent(dataEvent.getCount());
                break;

            case 109:
                operSetPlayPerson(dataEvent.getText());
                break;

            case 108:
                operSetPlaySpeed(dataEvent.getRatio());
                break;

            default:
                break;
        }
    }

    /**
     * 手动修改播放人。
     *
     * @param speaker 人名
     */
    private void operSetPlayPerson(String speaker) {
        // Only stores the speaker in the shared data; playback is not restarted here.
        getData().setSpeaker(speaker);
    }

    /**
     * 手动修改播放位置。
     *
     * @param position 新操作要修改到的位置。
     */
    private void operChangePlayPosition(int position) {
        // switchItem checks the range and resumes instead when the position is already current.
        switchItem(position);
    }

    // 停止Service
    final void operStop() {
        // The service is unbound, so stopSelf leads to onDestroy and the full release.
        stopSelf();
    }

    private void reportEvent(NewsFmBaseEvent event) {
        // Only commands from the notification are reported: pause and play (104, 103) share code
        // 2, stop is 5, previous is 3 and next is 4.
        if (TextUtils.isEmpty(event.getExtra())) {
            return;
        }

        int type = event.getType();
        if (event.getExtra().equals("Notification")) {
            switch (type) {
                case 105:
                    ReportManager.getInstance().reportNotificationOper(5);
                    break;

                case 104:
                case 103:
                    ReportManager.getInstance().reportNotificationOper(2);
                    break;

                case 106:
                    ReportManager.getInstance().reportNotificationOper(3);
                    break;

                case 107:
                    ReportManager.getInstance().reportNotificationOper(4);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 服务相关处理，Service对象相关。
     *
     * @param event 播放事件
     */
    private void serviceOper(NewsFmServiceBaseEvent event) {
        // 201 carries a status and an item, 202 a progress value, 203 refreshes from the current
        // data and 204 shows an error toast; other types, such as the 298 posted in releaseAll,
        // are ignored.
        switch (event.getType()) {
            case 201: {
                if (!(event instanceof NewsFmPlayerStatusEvent)) {
                    return;
                }

                NewsFmPlayerStatusEvent tmpEvent =
                    (NewsFmPlayerStatusEvent) event;
                // 更新浮窗和通知栏
                int status = tmpEvent.getStatus();
                NewsModel newsItem = tmpEvent.getNewsModel();
                // Fetched again if releaseAll has already set it to null.
                if (mFloatManager == null) {
                    mFloatManager = FloatWindowManager.getInstance();
                }
                mFloatManager.updateStatus(status, newsItem);
                // The notification gets the same status and item as the float window.
                mNotificationUtil.updateNotification(newsItem, status);
                break;
            }
            case 202: {
                if (!(event instanceof NewsFmServiceDataEvent)) {
                    return;
                }

                NewsFmServiceDataEvent tmpEvent =
                    (NewsFmServiceDataEvent) event;
                // 更新浮窗进度条
                if (mFloatManager == null) {
                    mFloatManager = FloatWindowManager.getInstance();
                }
                // Progress is applied only when a window exists; the event data is cast to int.
                if (mFloatManager.isFloatWindowCreated()) {
                    mFloatManager.setProgress((int) tmpEvent.getData());
                }
                break;
            }
            case 203: {
                // Uses the stored play status because a 203 event carries none.
                int status = getData().getPlayStatus();

                Optional<NewsModel> optional = getData().getCurNewsItem();
                if (!optional.isPresent()) {
                    return;
                }
                NewsModel item = optional.get();
                // 更新浮窗和通知栏
                if (mFloatManager == null) {
                    mFloatManager = FloatWindowManager.getInstance();
                }
                mFloatManager.updateStatus(status, item);
                mNotificationUtil.updateNotification(item, status);
                break;
            }
            case 204: {
                toastTip();
                break;
            }
            default:
                break;
        }
    }

    /**
     * error tip.
     */
    private void toastTip() {
        int tipStr;
        // A connected network selects the can't-get-content message, otherwise the retry-later
        // message; the toast is shown on the UI thread because this method can run off the main
        // thread.
        if (NetworkUtils.isNetworkConnected(this)) {
            tipStr = R.string.net_unable_get_content;
        } else {
            // 无法播放，请稍后重试
            tipStr = R.string.short_video_retry_later;
        }

        ViewUtils.runOnUiThread(() -> ToastUtils.toastShortMsg(tipStr));
    }

    /**
     * 创建player实例，并请求TTS数据
     *
     * @param newsItem 新闻对象
     * @param playerStatus 播放器状态
     * @param seekPosition 进度条位置
     * @param percent 进度百分比
     */
    private void createPlayerAndTtsTask(NewsModel newsItem, int playerStatus, int seekPosition, int percent) {
        // The player is created before TTS data is requested; dealTts does nothing for items that
        // are not TTS items.
        PlayerManager2.getInstance().createPlayer(newsItem, mPlayerListener, playerStatus, seekPosition, percent);
        dealTts(newsItem);
    }

    /**
     * 创建player实例，并请求TTS数据
     *
     * @param item 新闻对象
     */
    private void createPlayerAndTtsTaskNoCache(NewsModel item) {
        // Requests fresh content with TTS type 0 and ignores any stored TtsInfo.
        PlayerManager2.getInstance().createPlayer(item, mPlayerListener, 0, 0, 0);
        newItemTts(item, 0);
    }

    private void dealTts(NewsModel item) {
        if (!NewsFmEventPoster.isTtsType(item.getType())) {
            return;
        }

        // Stored text is reused; missing or empty content triggers a content download first.
        Optional<TtsInfo> optional = getData().getTtsInfo(item.getNewsId());
        if (optional.isPresent() && !TextUtils.isEmpty(optional.get().getContent())) {
            TtsInfo ttsInfo = optional.get();
            dealTtsWithCache(item.getNewsId(), ttsInfo);
        } else {
            newItemTts(item, 0);
        }
    }

    private void dealTtsWithCache(String newsId, TtsInfo ttsInfo) {
        // Status 4 means synthesis is complete and nothing is started; status 3 resumes synthesis
        // with type 3; any other status restarts it with type 0.
        if (ttsInfo.getStatus() == 4) {
            LogUtil.i(TAG, "tts is already complete,newsId:" + newsId);
        } else if (ttsInfo.getStatus() == 3) {
            LogUtil.i(TAG, "tts is partly complete,TTS_CACHE_REMAIN,newsId:" + newsId);
            TtsCacheManager.getInstance().startTts(newsId, ttsInfo, 3);
        } else {
            LogUtil.i(TAG, "tts is other status,TTS_PLAY,newsId:" + newsId);
            TtsCacheManager.getInstance().startTts(newsId, ttsInfo, 0);
        }
    }

    /**
     * 通知获取数据失败。
     *
     * @param newsId 新闻id
     * @param count 异常码
     */
    final void noticeGetDataFailed(String newsId, int count) {
        // Queued on the thread pool so onPlayerStatus does not run on the caller's thread.
        ThreadPoolManager.getInstance().submitRunnable(() -> onPlayerStatus(newsId, count));
    }

    /**
     * 向cloud请求新闻列表。
     */
    private void operAppendList() {
        // Requests with direction 1. Success needs nothing more because appendItemList has already
        // added the items and posted the change event; a failure shows the error toast through a
        // 204 event.
        appendItemList(new ReturnDataHandle() {
            @Override
            public void onFailure(int errorCode) {
                LogUtil.w(TAG, "operAppendList appendItemList is error:" + errorCode);
                NewsFmEventPoster.post(
                    new NewsFmServiceDataEvent(204, errorCode));
            }

            @Override
            public void onDone(Object result) {
            }
        }, 1);
    }

    /**
     * 获取新闻列表
     *
     * @param handler 加载状态监听器
     * @param direction 请求方向
     */
    private void appendItemList(final ReturnDataHandle handler, final int direction) {
        // Skipped while a request is in flight or when the list holds more than 200 items; the
        // handler is then not called at all.
        if (!canSendCloudListRequest()) {
            return;
        }

        // Marked busy until the success or failure callback resets it to 0.
        mCloudRequstStatus = 1;
        TargetManager.Target target = TargetManager.Target.TARGET_TTS_READ_NEWS_LIST;
        NewsContentLoader.requestNewsList(new ReturnDataHandle() {
            @Override
            public void onDone(Object object) {
                LogUtil.i(TAG, "appendItemList get news success");
                // A response that arrives after onDestroy is dropped without touching the data or
                // the handler.
                if (mIsDestroy) {
                    LogUtil.i(TAG, "appendItemList service is destroy");
                    return;
                }

                // A result that is not a list is reported to the handler as error 106.
                if (!(object instanceof List)) {
                    mCloudRequstStatus = 0;
                    if (handler != null) {
                        handler.onFailure(106);
                    }
                    return;
                }
                // Change type is 1 when the list already held more than one item and 0 otherwise;
                // it becomes 2 when nothing usable arrived. For example, a first load into an
                // empty list posts 0.
                int type =
                    getData().getNewsFmItems().size() > 1 ? 1 : 0;

                List<NewsModel> newsList =
                    ReflectionUtils.objectToList(object, NewsModel.class);

                List<NewsModel> cloudNewsList = new ArrayList<>();
                for (NewsModel news : newsList) {
                    // Items of type 90 are left out of the playback list.
                    if (news.getType() != 90) {
                        cloudNewsList.add(news);
                    }
                }

                if (cloudNewsList.isEmpty()) {
                    type = 2;
                } else {
                    // Only a non-empty result is added to the shared list.
                    getData().addNewsItems(cloudNewsList);
                }

                // Posted even for an empty result, with type 2, so subscribers learn the outcome
                // of every request that returns a list.
                NewsFmEventPoster.post(new NewsFmListChangeDataEvent(type, cloudNewsList));

                mCloudRequstStatus = 0;

                if (handler != null) {
                    handler.onDone(null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                LogUtil.w(TAG, "appendItemList get news error:" + errorCode);
                mCloudRequstStatus = 0;
                if (handler != null) {
                    // The cloud error code is only logged; the handler always gets 105.
                    handler.onFailure(105);
                }
            }
        }, "TTS", direction, target);
    }

    // 设置service前台
    private void setServiceForeground() {
        // Foreground state with a notification is requested only on Android O and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        mNotificationUtil.createChannel();
        Notification notification = mNotificationUtil.getNotification();
        // Without a notification, startForeground is skipped.
        if (notification == null) {
            return;
        }
        startForeground(mNotificationUtil.getNotificationId(), notification);
    }

    /**
     * 播完最后一条后停止播放。
     */
    private void finishLastItem() {
        LogUtil.i(TAG, "finishLastItem,status:" + getData().getPlayStatus());
        // Ends playback after the last item: focus is released, the player and report timing are
        // paused, and PlayerManager2 then handles the end of the list.
        abandonAudioFocus(true);
        PlayerManager2.getInstance().pause();
        if (mReport != null) {
            mReport.pauseTiming();
        }
        PlayerManager2.getInstance().onPlayListFinished();
    }

    // 切换到指定位置的新闻并开始播放
    final synchronized void switchItem(int position) {
        LogUtil.i(TAG, "switchItem position:" + position);
        // Worked example: with 8 items, the valid positions are 0 to 7; 8 or -1 is logged and
        // ignored.
        if (position < 0 || position >= getData().getNewsFmItems().size()) {
            LogUtil.w(TAG, "switchItem position is error, position:" + position);
            return;
        }

        // Switching counts as a user action, so the user pause is cleared.
        getData().setUserPause(false);
        // Selecting the item that is already current just resumes it.
        if (getData().getCurPlayPosition() == position) {
            operPlay(true, true);
            return;
        }

        Optional<NewsModel> optional = getData().getItem(position);
        if (!optional.isPresent()) {
            LogUtil.w(TAG, "switchItem data is null.");
            return;
        }

        getData().setCurPlayPosition(position);
        if (mReport != null) {
            mReport.startTiming();
        }
        // Synthesis for the old item is cancelled and the switching flag is raised before the new
        // player is created.
        TtsCacheManager.getInstance().cancelTts();
        getData().setSwitching(true);

        NewsModel newsItem = optional.get();
        // The new item is set to status 5 before it starts.
        getData().setItemStatus(newsItem.getNewsId(), 5);
        if (mFloatManager == null) {
            mFloatManager = FloatWindowManager.getInstance();
        }
        // 清空进度条
        mFloatManager.setProgress(0);

        requestAudioFocus(true);

        createPlayerAndTtsTask(newsItem, 0, 0, 0);
        // The cache position moves to the new item, so the next cacheNews call picks its item from
        // here.
        getData().setCachePosition(position);

        // 剩余新闻不多时，向后补充新闻
        if (getData().getNewsFmItems().size()
            - (position + 1) <= 6) {
            appendItemList(new ReturnDataHandle() {
                @Override
                public void onFailure(int errorCode) {
                    LogUtil.w(TAG, "switchItem appendItemList is error:" + errorCode);
                    cacheNews();
                }

                @Override
                public void onDone(Object result) {
                    cacheNews();
                }
            }, 1);
        } else {
            cacheNews();
        }

    }

    // 播放开始时，清空原音频资源、缓存等
    private void releaseSourceAndCache(boolean isClose) {
        LogUtil.i(TAG, "releaseSourceAndCache, isDestroy:" + isClose);
        // Clears the TTS cache, releases the player (isClose is true only during teardown),
        // empties the items and TTS info, and resets the float progress.
        TtsCacheManager.getInstance().clearCache();
        PlayerManager2.getInstance().release(isClose);
        getData().clearItems();
        getData().clearTtsInfo();
        resetFloatProgress();
        LogUtil.i(TAG, "releaseSourceAndCache success.");
    }

    /**
     * 向cloud请求新闻列表，并播放第一条新闻
     */
    private void operStart() {
        LogUtil.i(TAG, "operStart");
        // Starting over discards all state and the switching flag, then requests a new list with
        // direction 0.
        releaseSourceAndCache(false);
        getData().setSwitching(false);
        requestAudioFocus(true);
        appendItemList(new ReturnDataHandle() {
            @Override
            public void onDone(Object result) {
                // Plays whichever item is current once the list has loaded, starts caching, and
                // then attaches the player listener.
                Optional<NewsModel> optional = getData().getCurNewsItem();
                if (!optional.isPresent()) {
                    return;
                }
                NewsModel newsItem = optional.get();
                createPlayerAndTtsTask(newsItem, 0, 0, 0);
                cacheNews();
                PlayerManager2.getInstance().addListener(mPlayerListener);
            }

            @Override
            public void onFailure(int errorCode) {
                LogUtil.w(TAG, "operAppendList appendItemList is error:" + errorCode);
                NewsFmEventPoster.post(
                    new NewsFmServiceDataEvent(204, errorCode));
            }
        }, 0);
    }

    // 初始化存在新闻的参数传递入口
    private void operStart(NewsModel item) {
        LogUtil.i(TAG, "operStart with model");
        if (item == null || TextUtils.isEmpty(item.getNewsId())) {
            return;
        }

        // If the requested item is already current, it simply resumes.
        if (!getData().getNewsFmItems().isEmpty()
            && item.getNewsId().equals(getData().getCurNewsId())) {
            operPlay(true, true);
            return;
        }

        // Otherwise the state is reset to a one-item list holding this news, which starts playing
        // at once. More items are appended with direction 1, and a failure there is ignored
        // because the item is already playing.
        ReportManager.getInstance().reportStartPlay("3", item.getCpId(),
            item.getNewsId());
        getData().setStartWithNews(true);
        releaseSourceAndCache(false);
        getData().setSwitching(false);
        getData().addNewsItem(item);

        requestAudioFocus(true);
        createPlayerAndTtsTask(item, 0, 0, 0);
        PlayerManager2.getInstance().addListener(mPlayerListener);

        appendItemList(new ReturnDataHandle() {
            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onDone(Object result) {
                cacheNews();
            }
        }, 1);
    }

    // 收到系统按键广播时隐藏浮窗
    private void onSystemKey(String reason) {
        // Any close-system-dialogs reason hides the float window.
        LogUtil.d(TAG, "SystemKeyReceiver " + reason);
        if (mFloatManager == null) {
            mFloatManager = FloatWindowManager.getInstance();
        }
        mFloatManager.hideFloatWindow();
    }

    private void registerSystemReceiver() {
        mSystemKeyReceiver = new SystemKeyReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mSystemKeyReceiver, intentFilter, PlatformPermissionUtil.getInnerBroadcastPermission(), null);
        // The callback is registered under this service's tag and forwards the reason.
        mSystemKeyReceiver.setOnSystemKeyCallBack(TAG, reason -> onSystemKey(reason));
    }

    private void release() {
        // Unregistered first, so no further events reach the service during teardown.
        if (mEventBus != null) {
            mEventBus.unregister(this);
            mEventBus = null;
        }

        // 上报上条播放的新闻
        if (mReport != null) {
            // Sends the play report for the last item before the report is dropped.
            mReport.report();
            mReport = null;
        }

        if (mMediaSessionCompat != null) {
            mMediaSessionCompat.release();
            mMediaSessionCompat = null;
        }

        if (mHeadsetButtonReceiver != null) {
            unregisterReceiver(mHeadsetButtonReceiver);
            mHeadsetButtonReceiver = null;
        }

        // 释放AudioFocus
        abandonAudioFocus(true);
        mAudioFocusManager.release();
        mAudioFocusManager = null;

        // 清空缓存
        ThreadPoolManager.getInstance().submitRunnable(() -> releaseCache());
    }

    /**
     * 释放所有资源。
     */
    private void releaseAll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Leaves the foreground state and removes its notification on Android O and later.
            stopForeground(true);
        }

        //关于需要在主活动使用的对象，在service销毁时统一回收
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mFloatManager != null) {
            mFloatManager.removeFloatWindow(this);
            mFloatManager = null;
        }

        if (mNewsFmScreenReceiver != null) {
            unregisterReceiver(mNewsFmScreenReceiver);
            mNewsFmScreenReceiver = null;
        }

        mNotificationUtil.cancelNotification();
        mNotificationUtil = null;
        NewsFmEventPoster.setFloatType(0);
        // A 298 event announces the teardown; EventBus is still registered at this point, so this
        // service also receives it and ignores it in serviceOper.
        NewsFmEventPoster.post(new NewsFmServiceDataEvent(298, 0));
        // release() runs last; it unregisters EventBus and frees the session, headset receiver,
        // focus and cache.
        release();
    }

    /**
     * 释放音频资源和缓存
     */
    private void releaseCache() {
        releaseSourceAndCache(true);
    }

    /**
     * 缓存下一条新闻内容
     */
    private void cacheNews() {
        // Caching is queued on the thread pool.
        ThreadPoolManager.getInstance().submitRunnable(() -> cacheCurrentNews());
    }

    /**
     * 缓存下一条新闻内容
     */
    private void cacheCurrentNews() {
        // The shared data picks the item to cache; nothing is done when it returns none.
        Optional<NewsModel> optional = getData().getCacheItem();
        if (!optional.isPresent()) {
            return;
        }

        NewsModel item = optional.get();
        // 缓存TTS数据
        if (NewsFmEventPoster.isTtsType(item.getType())) {
            Optional<TtsInfo> ttsInfoOptional = getData().getTtsInfo(item.getNewsId());
            // A TTS item that is already fully cached is skipped; otherwise its content is fetched
            // and synthesized with type 1, while items that are not TTS items are preloaded by the
            // player.
            if (ttsInfoOptional.isPresent() && ttsInfoOptional.get().isCacheComplete()) {
                LogUtil.i(TAG,
                    "cacheNews return,already has cache,newsId:" + item.getNewsId());
                return;
            }
            LogUtil.i(TAG, "cacheNews, start tts, newsId:" + item.getNewsId());
            newItemTts(item, 1);
        } else {
            PlayerManager2.getInstance().preload(item);
        }
    }

    private boolean canSendCloudListRequest() {
        // Example: a list of 200 items still allows a request, but 201 does not.
        return mCloudRequstStatus != 1
            && getData().getNewsFmItems().size() <= 200;
    }

    private void newItemTts(NewsModel newsModel, int ttsType) {
        NewsContentLoader.requestNewsContent(newsModel.getCpId(), newsModel.getNewsId(), new ReturnDataHandle() {
            @Override
            public void onDone(Object object) {
                LogUtil.i(TAG, "newItemTts get news content success,ttsType:" + ttsType);
                String newsContent = (String) object;
                if (TextUtils.isEmpty(newsContent)) {
                    LogUtil.e(TAG, "newItemTts get news content is empty.");
                    // Empty content counts as a failure only for play-type requests, reported with
                    // code 107; caching requests stop without a report.
                    if (NewsFmEventPoster.isTtsPlayType(ttsType)) {
                        noticeGetDataFailed(newsModel.getNewsId(), 107);
                    }
                    return;
                }

                TtsInfo ttsInfo = new TtsInfo();
                ttsInfo.setContent(newsContent);
                // The text is stored under the news id before synthesis, so later seeks, retries
                // and speed changes can find it.
                getData().putTtsInfo(newsModel.getNewsId(), ttsInfo);
                TtsCacheManager.getInstance().startTts(newsModel.getNewsId(), ttsInfo, ttsType);
            }

            @Override
            public void onFailure(int errorCode) {
                LogUtil.e(TAG, "newItemTts get news content error:" + errorCode
                    + ",ttsType:" + ttsType);
                if (!NewsFmEventPoster.isTtsPlayType(ttsType)) {
                    return;
                }

                // Reports 107 against the current news id rather than the requested one, and
                // through the listener, so the retry logic applies.
                mPlayerListener.onStatus(getData().getCurNewsId(), 107);
            }
        });
    }

    // 重置进度条显示为默认值
    private void resetFloatProgress() {
        // Nothing to reset once the float manager has been released.
        if (mFloatManager == null) {
            return;
        }

        mFloatManager.setProgress(0);

    }

    private void requestAudioFocus(boolean isRequest) {
        if (mAudioFocusManager != null && isRequest) {
            // The listener is set again before each request because abandonAudioFocus clears it.
            mAudioFocusManager.setListener(mAudioFocusListener);
            mAudioFocusManager.requestFocus();
        }
    }

    private void abandonAudioFocus(boolean isRelease) {
        if (mAudioFocusManager != null && isRelease) {
            // The listener is cleared before focus is abandoned.
            mAudioFocusManager.clearListener();
            mAudioFocusManager.abandonFocus();
        }
    }

    /**
     * Handles float window commands from the TTS page broadcast, selected by the "type" extra: 3
     * shows, 4 hides, 1 recreates, 5 sets alpha, 6 refreshes the notification, and any other value
     * removes the window.
     */
    public class NewsFmFloatWindowReceiver extends BroadcastReceiver {
        /**
         * hideFloatRunnable
         */
        public Runnable mHideFloatRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the work if the service has already released the float manager.
                if (mFloatManager == null) {
                    return;
                }
                mFloatManager.hideFloatWindow();
                LogUtil.i(TAG, "notice floatwindow exec hideFloatWindow()");
            }
        };

        /**
         * showFloatRunnable
         */
        public Runnable mShowFloatRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the work if the service has already released the float manager.
                if (mFloatManager == null) {
                    return;
                }
                mFloatManager.showFloatWindow();
                LogUtil.i(TAG, "notice floatwindow exec showFloatWindow()");
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);

            // 判断消息类型
            int type = safeIntent.getIntExtra("type", 0);
            if (mFloatManager == null) {
                mFloatManager = FloatWindowManager.getInstance();
            }
            if (type == 3) {
                LogUtil.i(TAG, "NewsFmService received broadcast to show floatwindow ");
                // A pending hide is cancelled, so a hide quickly followed by a show leaves the
                // window visible; the hide branch cancels a pending show the same way.
                mHandler.removeCallbacks(mHideFloatRunnable);
                boolean isActivityResume =
                    safeIntent.getBooleanExtra("isActivityResume", true);
                mIsNoNeedMatchCard = isActivityResume;

                // 激活浮窗播放进度计时器
                if (getData().getPlayStatus()
                    == 3) {
                    mFloatManager.startProgressTimer();
                } else {
                    NewsFmEventPoster.setFloatType(2);
                }

                NewsFmEventPoster.setVisibility(NEW_FM_VISIBILITY_VISIBLE);
                mFloatManager.setActivityResume(isActivityResume);

                // 展示浮窗
                if (mFloatManager.isFloatWindowCreated()) {
                    // An existing window is shown after 300 ms. A missing window is created at
                    // once, and a 201 event with the current status and item lets serviceOper
                    // refresh both the window and the notification.
                    mHandler.postDelayed(mShowFloatRunnable, POST_DELAY);
                } else {
                    mFloatManager.createFloatWindow(mIsNoNeedMatchCard);
                    if (getData() == null || !getData().getCurNewsItem().isPresent()) {
                        return;
                    }
                    NewsFmEventPoster.post(
                        new NewsFmPlayerStatusEvent(201,
                            getData().getPlayStatus(), -1, getData().getCurNewsItem().get()));
                }
            } else if (type == 4) {
                LogUtil.i(TAG, "NewsFmService received broadcast to hide floatwindow ");

                mHandler.removeCallbacks(mShowFloatRunnable);
                // 是否立即隐藏浮窗
                boolean isHideRightNow = safeIntent.getBooleanExtra("isHideRightnow", false);
                if (isHideRightNow) {
                    mFloatManager.hideFloatWindow();
                } else {
                    // 取消浮窗播放进度计时器
                    mFloatManager.stopProgressTimer();
                    mHandler.postDelayed(mHideFloatRunnable, POST_DELAY);
                }
            } else if (type == 1) {
                LogUtil.i(TAG, "NewsFmService received broadcast to create floatwindow ");
                mFloatManager.removeFloatWindow(context);
                mFloatManager.createFloatWindow(mIsNoNeedMatchCard);
            } else if (type == 5) {
                LogUtil.i(TAG, "NewsFmService received broadcast to change floatwindow's alpha");
                float floatAlpha = safeIntent.getFloatExtra("alpha", 0.0f); // 设置浮窗透明度
                mFloatManager.setAlpha(floatAlpha);
                // Only alpha 0 marks the window as transparent; other values do not clear that
                // flag here.
                if (floatAlpha == 0.0f) {
                    NewsFmEventPoster.setFloatTransparent(true);
                }
            } else if (type == 6) {
                int status = getData().getPlayStatus();

                Optional<NewsModel> optional = getData().getCurNewsItem();
                if (!optional.isPresent()) {
                    return;
                }
                NewsModel item = optional.get();
                mNotificationUtil.updateNotification(item, status);
            } else {
                // Any other type, including a missing extra that defaults to 0, removes the
                // window.
                mFloatManager.removeFloatWindow(context);
            }
        }
    }

}
