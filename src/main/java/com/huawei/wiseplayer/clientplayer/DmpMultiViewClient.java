/*
 * Combines two underlying players, a main-view client and a sub-view client that draws the
 * multi-view picture, so callers see them as one DmpClient. Control calls such as prepare, start,
 * seekTo and stop are forwarded to both clients, usually the sub client first. Both clients report
 * their callbacks back to this object, which records a flag per client. It forwards one merged
 * event to its own listeners only when both sides agree: both prepared, both playing, both seeks
 * completed or both completed. Buffering is reported as the lower of the two percentages, and when
 * one side falls back into buffering the other side is paused so the two stay in step. Queries
 * mostly read the main client, and setProperties routes each key to the main client, the sub
 * client or both.
 */
package com.huawei.wiseplayer.clientplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Parcelable;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.OnVideoDetectListener;
import com.huawei.wiseplayer.peplayerinterface.PEPrepareRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PEStartRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PEViewpointInfo;
import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.PEVideoFormat;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.playerinterface.parameter.SubView;
import com.huawei.wiseplayer.vr.VRRotation;
import com.huawei.wisevideo.SqmManager;

/**
 * The object is also the sub client's surface listener, so surfaces created inside the multi-view
 * renderer come back here and are handed to the matching client.
 */
public class DmpMultiViewClient extends DmpClient implements DmpPlayer.OnRotationChangeListener, DmpSubViewClient.MultiViewSurfaceListener {
    private static final String TAG = "MvvDmpMultiViewClient";

    /**
     * The inclusive viewpoint id range 1..4 is checked by both DEFAULT_MAIN_VIEWPOINT and
     * MAIN_VIEWPOINT in setProperties.
     */
    private static final int MIN_VIEWPOINT_ID = 1;
    private static final int MAX_VIEWPOINT_ID = 4;

    /**
     * The lock makes the isError check-and-set atomic, and it also guards the renderingStarted and
     * connectionReceived counters, so two callbacks arriving together cannot both pass the same
     * test.
     */
    final private Object lock = new Object();

    final private DmpSubViewClient subViewClient;
    final private DmpMainViewClient mainViewClient;

    /**
     * Set by the first forwarded error so that only one error reaches errorListener per session;
     * only resetAllState clears it.
     */
    private volatile boolean isError = false;

    // 是否调用过prepare
    private boolean prepareIsCalled = false;

    // 是否以多视点画面启动
    private volatile boolean startOnMosaic = false;

    // 是否使用了上层的窗口
    private boolean surfaceFromUser = false;

    // 是否用户调用start方法
    private boolean startByUser = false;

    // 是否需要子播放器跳转，用于切码流时保证同步
    private boolean subNeedSeek = false;

    // 收到渲染消息的数量
    private volatile int renderingStarted = 0;

    // 收到链接监测消息的数量
    private volatile int connectionReceived = 0;

    // 是否收到了主播放器准备好的消息
    private boolean mainIsPrepared = false;

    // 是否收到了子播放器准备好的消息
    private boolean subIsPrepared = false;

    // 视点信息
    private PEViewpointInfo viewpointInfo = null;

    // 上一次的缓冲百分比
    private int prevBufferingPercent = -1;

    // 主播放器的缓冲百分比
    private int mainBufferingPercent = 0;

    // 子播放器的缓冲百分比
    private int subBufferingPercent = 0;

    // 是否已通知开始播放
    private boolean playingIsNotified = false;

    // 主播放器是否播放
    private boolean mainIsPlaying = false;

    // 子播放器是否播放
    private boolean subIsPlaying = false;

    // 是否已通知开始跳转
    private boolean seekStartIsNotified = false;

    // 主播放器是否开始跳转
    private boolean mainSeekIsStarted = false;

    // 子播放器是否开始跳转
    private boolean subSeekIsStarted = false;

    // 主播放器是否跳转完成
    private boolean mainSeekIsCompleted = false;

    // 子播放器是否跳转完成
    private boolean subSeekIsCompleted = false;

    // 主播放器是否播放完成
    private boolean mainIsCompleted = false;

    // 子播放器是否播放完成
    private boolean subIsCompleted = false;

    /**
     * The constructor builds both clients and points every relevant callback at this object before
     * each client joins its group. The existing comment requires that order: listeners are set
     * before joinGroup.
     */
    public DmpMultiViewClient(Context context, int playerIndex, String logTag) {
        super(context, playerIndex, logTag);

        subViewClient = new DmpSubViewClient(context, playerIndex, logTag);
        subViewClient.setOnInfoListener(this);
        subViewClient.setOnErrorListener(this);
        subViewClient.setOnPreparedListener(this);
        subViewClient.setOnBufferingUpdateListener(this);
        subViewClient.setOnSeekListener(this);
        subViewClient.setOnCompletionListener(this);
        subViewClient.setOnVideoSizeChangedListener(this);
        // Passing null drops the sub client's rotation, subtitle, screenshot and HA events, so
        // those callbacks are fed only by the main client.
        subViewClient.setOnRotationChangeListener(null);
        subViewClient.setOnSubtitleUpdateListener(null);
        subViewClient.setScreenShotListener(null);
        subViewClient.setHAEventListener(null);
        // The sub client will report the surfaces it creates; onMainViewSurfaceCreated gives the
        // main one to mainViewClient and onSubViewSurfaceCreated gives the other back to the sub
        // client.
        subViewClient.setMainViewSurfaceListener(this);
        subViewClient.joinGroup(false); // 先设置监听，再调用joinGroup

        mainViewClient = new DmpMainViewClient(context, playerIndex, logTag);
        mainViewClient.setOnInfoListener(this);
        mainViewClient.setOnErrorListener(this);
        mainViewClient.setOnPreparedListener(this);
        mainViewClient.setOnBufferingUpdateListener(this);
        mainViewClient.setOnSeekListener(this);
        mainViewClient.setOnCompletionListener(this);
        mainViewClient.setOnVideoSizeChangedListener(this);
        mainViewClient.setOnRotationChangeListener(this);
        mainViewClient.setOnSubtitleUpdateListener(this);
        mainViewClient.setScreenShotListener(this);
        mainViewClient.setHAEventListener(this);
        mainViewClient.joinGroup(); // 先设置监听，再调用joinGroup

        DmpLog.i(TAG, "DmpMultiViewClient: mainPlayer=" + mainViewClient.hashCode() +
            ",subPlayer=" + subViewClient.hashCode());
    }

    /**
     * Returns the client's BUFFER_LENTH value, or 0 whenever the property is not an Integer, null
     * included.
     */
    private int getBuffer(final DmpPlayer player) {
        int bufferTime = 0;
        Object value = player.getProperties(HAGetParam.BUFFER_LENTH);
        if (value instanceof Integer) {
            bufferTime = (Integer) value;
        }
        return bufferTime;
    }

    /**
     * Returns defaultState when the property is not an Integer, so each caller's choice of default
     * decides the branch taken for an unreadable state. onBufferingUpdate passes 5, so the other
     * side is not treated as playing (4) and is not paused. The 100% path passes 4, so it does not
     * call start.
     */
    private int getState(final DmpPlayer player, int defaultState) {
        int state = defaultState;
        Object value = player.getProperties(HAGetParam.PRESENT_STATE);
        if (value instanceof Integer) {
            state = (Integer) value;
        }
        return state;
    }

    /**
     * Once setMultiSurface has supplied the caller's own surfaces, the five keys that change the
     * multi-view screen layout are refused; without user surfaces every key passes.
     */
    private boolean isKeySupportedForVRGlasses(HASetParam key) {
        if (!surfaceFromUser) {
            return true;
        }
        switch (key) {
            case SUB_VIEWS:
            case MULTI_VIEW_FIXED:
            case SHOW_MAIN_VIEWPOINT:
            case SHOW_SUB_VIEWPOINT:
            case DEL_SUB_VIEWPOINT:
                return false;

            default:
                return true;
        }
    }

    /**
     * Formats the main percentage first, then the sub percentage; for example main 40 and sub 100
     * gives ",buffering=40%;100%".
     */
    private String logBuffering() {
        return new StringBuilder()
            .append(",buffering=")
            .append(mainBufferingPercent).append("%;")
            .append(subBufferingPercent).append("%")
            .toString();
    }

    /**
     * Queries both clients' buffer lengths, which costs two getProperties calls. Only the
     * re-buffering branches use it, for example
     * ",buffer=3000ms;1200ms,buffering=20%;100%,state=4;5".
     */
    private String logClientBuffer(int mainState, int subState) {
        int subBuffer = getBuffer(subViewClient);
        int mainBuffer = getBuffer(mainViewClient);
        return new StringBuilder()
            .append(",buffer=")
            .append(mainBuffer).append("ms;")
            .append(subBuffer).append("ms")
            .append(",buffering=")
            .append(mainBufferingPercent).append("%;")
            .append(subBufferingPercent).append("%")
            .append(",state=")
            .append(mainState).append(";")
            .append(subState)
            .toString();
    }

    private String logState(int mainState, int subState) {
        return new StringBuilder()
            .append(",state=")
            .append(mainState).append(";")
            .append(subState)
            .toString();
    }

    /**
     * Performs the full per-session clear used by prepare, stop, reset and release. startOnMosaic,
     * surfaceFromUser and viewpointInfo are not touched, so they carry over into the next session.
     */
    private void resetAllState() {
        isError = false;
        startByUser = false;
        prepareIsCalled = false;
        mainIsPrepared = false;
        subIsPrepared = false;

        resetPlayState();
        resetInfoState();
    }

    private void resetInfoState() {
        renderingStarted = 0;
        connectionReceived = 0;
    }

    /**
     * Clears the merged play, seek, completion and buffering bookkeeping, so both sides must
     * report again before the next merged event. seekTo calls this alone, so the prepared flags
     * and prepareIsCalled survive a seek.
     */
    private void resetPlayState() {
        playingIsNotified = false;
        mainIsPlaying = false;
        subIsPlaying = false;

        seekStartIsNotified = false;
        mainSeekIsStarted = false;
        subSeekIsStarted = false;
        mainSeekIsCompleted = false;
        subSeekIsCompleted = false;

        mainIsCompleted = false;
        subIsCompleted = false;

        // Starting at -1 means a first merged value of 0% still counts as an increase and is
        // reported.
        prevBufferingPercent = -1;
        mainBufferingPercent = 0;
        subBufferingPercent = 0;
        subNeedSeek = false;

        connectionReceived = 0;
    }

    @Override
    public int getCurrentPosition() {
        // Position comes only from the main client, and it is 0 when that client is absent; the
        // sub client's position is not consulted.
        int currentPosition = 0;
        if (mainViewClient != null) {
            currentPosition = mainViewClient.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (mainViewClient != null) {
            duration = mainViewClient.getDuration();
        }
        return duration;
    }

    @Override
    public Object getProperties(HAGetParam key) {
        // Any query returns null unless both clients exist.
        if (mainViewClient == null || subViewClient == null) {
            return null;
        }

        Object result = null;
        switch (key) {
            case MAIN_VIEWPOINT_ID:
                // The current main viewpoint id is tracked by the sub client, not the main one.
                result = subViewClient.getMainViewId();
                break;

            case BUFFER_LENTH:
                // Reports the smaller of the two buffer lengths and treats a missing value as 0;
                // for example main 3000 and sub 1200 gives 1200, and main null with sub 800 gives
                // 0.
                Integer length1 = (Integer) mainViewClient.getProperties(key);
                if (length1 == null) {
                    length1 = 0;
                }
                Integer length2 = (Integer) subViewClient.getProperties(key);
                if (length2 == null) {
                    length2 = 0;
                }
                if (length1 > length2) {
                    result = length2;
                } else {
                    result = length1;
                }
                break;

            case PRESENT_STATE:
                result = mainViewClient.getProperties(key);
                if (result instanceof Integer) {
                    // just consider pause state
                    int mainState = (Integer) result;
                    // Only one combination is changed: main paused (5) while sub reports 3 yields
                    // 3. Every other pair, for example main 4 with sub 3, yields the main value
                    // unchanged.
                    if (mainState == 5) {
                        Object value = subViewClient.getProperties(key);
                        if (value instanceof Integer) {
                            int subState = (Integer) value;
                            if (subState == 3) {
                                mainState = subState;
                            }
                        }
                    }
                    result = mainState;
                }
                break;

            default:
                result = mainViewClient.getProperties(key);
                break;
        }
        return result;
    }

    @Override
    public SqmManager getSQMManager() {
        DmpLog.d(TAG, "getSQMManager: player=" + hashCode());
        // The main client's SQM manager is preferred, and the sub client's is used only when the
        // main client is null.
        if (mainViewClient != null) {
            return mainViewClient.getSQMManager();
        }
        if (subViewClient != null) {
            return subViewClient.getSQMManager();
        }
        return null;
    }

    @Override
    public int getVideoHeight() {
        int height = 0;
        if (mainViewClient != null) {
            height = mainViewClient.getVideoHeight();
        }
        return height;
    }

    @Override
    public int getVideoHeightByBitrate(int bitrate) {
        int height = 0;
        if (mainViewClient != null) {
            height = mainViewClient.getVideoHeightByBitrate(bitrate);
        }
        return height;
    }

    @Override
    public int getVideoWidth() {
        int width = 0;
        if (mainViewClient != null) {
            width = mainViewClient.getVideoWidth();
        }
        return width;
    }

    @Override
    public int getVideoWidthByBitrate(int bitrate) {
        int width = 0;
        if (mainViewClient != null) {
            width = mainViewClient.getVideoWidthByBitrate(bitrate);
        }
        return width;
    }

    @Override
    public boolean isPlaying() {
        // The main client's state is returned; the sub client is asked only if the main client is
        // null.
        boolean playing = false;
        if (mainViewClient != null) {
            playing = mainViewClient.isPlaying();
        } else if (subViewClient != null) {
            playing = subViewClient.isPlaying();
        }
        return playing;
    }

    @Override
    public void onBufferingUpdate(DmpPlayer mp, int percent) {
        // A client's percentage only ever rises. A lower value is ignored unless that side had
        // reached 100, which is treated as re-buffering.
        if (mp == mainViewClient) {
            // For example, main at 50 then reporting 30 keeps 50. The merged value therefore never
            // moves backwards during an initial fill.
            if (percent >= mainBufferingPercent) {
                mainBufferingPercent = percent;

                if (percent == 100 && subBufferingPercent < 100) {
                    // 主播放器缓冲完成，子播放器仍在缓冲
                    DmpLog.i(TAG, "onBufferingUpdate: player=" + hashCode() +
                        ",mainPlayer=" + mp.hashCode() + logBuffering());
                }
            } else {
                // This side is re-buffering. prevBufferingPercent is reset to -1 so the new low
                // merged value is reported even though it is below the last one sent.
                if (mainBufferingPercent >= 100) {
                    // 主播放器重新开始缓冲
                    prevBufferingPercent = -1;

                    mainBufferingPercent = percent;
                    int subState = getState(subViewClient, 5);
                    // When the other side is playing it is paused, and the playing flags are
                    // cleared, so onStartPlaying has to notify again once both sides run.
                    if (subState == 4) { // 子播放器正在播放时先暂停，等待主播放器缓冲
                        playingIsNotified = false;
                        subIsPlaying = false;
                        subViewClient.pause();
                    }
                    int mainState = getState(mainViewClient, 5);

                    String playState = logClientBuffer(mainState, subState);
                    DmpLog.i(TAG, "onBufferingUpdate: player=" + hashCode() +
                        ",mainPlayer=" + mp.hashCode() + playState);
                }
            }
        } else if (mp == subViewClient) {
            if (percent >= subBufferingPercent) {
                subBufferingPercent = percent;

                if (percent == 100 && mainBufferingPercent < 100) {
                    // 子播放器缓冲完成，主播放器仍在缓冲
                    DmpLog.i(TAG, "onBufferingUpdate: player=" + hashCode() +
                        ",subPlayer=" + mp.hashCode() + logBuffering());
                }
            } else {
                if (subBufferingPercent >= 100) {
                    // 子播放器重新开始缓冲
                    prevBufferingPercent = -1;

                    subBufferingPercent = percent;
                    int mainState = getState(mainViewClient, 5);
                    if (mainState == 4) { // 主播放器正在播放时先暂停，等待子播放器缓冲
                        playingIsNotified = false;
                        mainIsPlaying = false;
                        mainViewClient.pause();
                    }
                    int subState = getState(subViewClient, 5);

                    String playState = logClientBuffer(mainState, subState);
                    DmpLog.i(TAG, "onBufferingUpdate: player=" + hashCode() +
                        ",subPlayer=" + mp.hashCode() + playState);
                }
            }
        }

        // The merged value is min(main, sub). For example, main 100 and sub 60 gives 60; when sub
        // then reaches 100 the merged value rises to 100 and is reported.
        int buffering = mainBufferingPercent;
        if (buffering > subBufferingPercent) {
            buffering = subBufferingPercent;
        }
        // Only increases are reported to bufferListener, so repeated or falling merged values such
        // as 60 followed by 60 are silently dropped.
        if (buffering > prevBufferingPercent) {
            if (buffering >= 100) {
                // The default here is 4, so an unreadable state counts as playing and that side is
                // not started.
                int subState = getState(subViewClient, 4);
                int mainState = getState(mainViewClient, 4);

                // Both sides are restarted after buffering only if the user asked to play through
                // start, resume(1) or seekTo(..., 1). pause and play==0 clear that request.
                if (startByUser) {
                    if (subState != 4) {
                        subViewClient.start();
                    }
                    if (mainState != 4) {
                        mainViewClient.start();
                    }
                }

                String playState = logState(mainState, subState);
                DmpLog.i(TAG, "onBufferingUpdate: player=" + hashCode() +
                    ",buffering=" + buffering + "%" + playState);
            } else {
                DmpLog.d(TAG, "onBufferingUpdate: player=" + hashCode() +
                    ",buffering=" + buffering + "%");
            }
            prevBufferingPercent = buffering;

            if (bufferListener != null) {
                bufferListener.onBufferingUpdate(this, buffering);
            }
        }
    }

    @Override
    public void onCompletion(DmpPlayer mp) {
        // The merged completion is sent only after both sides have reported completion; the flags
        // are cleared by resetPlayState.
        if (mp == mainViewClient) {
            DmpLog.d(TAG, "onCompletion: player=" + hashCode() + ",mainPlayer=" + mp.hashCode());
            mainIsCompleted = true;
        } else if (mp == subViewClient) {
            DmpLog.d(TAG, "onCompletion: player=" + hashCode() + ",subPlayer=" + mp.hashCode());
            subIsCompleted = true;
        }
        if (mainIsCompleted && subIsCompleted) {
            DmpLog.i(TAG, "onCompletion: player=" + hashCode());
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        }
    }

    @Override
    public boolean onError(DmpPlayer mp, int what, int extra, Object infoObj) {
        boolean ret = false;
        if (errorListener == null) {
            return ret;
        }
        synchronized (lock) {
            if (isError) {
                return ret;
            } else {
                isError = true;
            }
        }
        ret = errorListener.onError(this, what, extra, infoObj);
        return ret;
    }

    @Override
    public void onHAEvent(final String eventId, final String value) {
        // The constructor registers only the main client's HA listener, so every event reaching
        // here comes from the main client.
        DmpLog.d(TAG, "onHAEvent: player=" + hashCode() + ",eventId=" + eventId + " value=" + value);
        //只转发主播放器的事件
        if ((mainViewClient != null) && (haEventListener != null)){
            haEventListener.onHAEvent(eventId, value);
        }
    }

    @Override
    public boolean onInfo(DmpPlayer mp, int what, int extra, Object infoObj) {
        // handled=true swallows the message. Otherwise infoListener is asked, and its answer
        // becomes the return value.
        boolean handled = false;
        // When the surfaces are internal, the sub client is told the main viewpoint timestamp in
        // extra, and the message is still forwarded because handled stays false. With user
        // surfaces the message simply falls through to the later checks.
        if (what == 1308 && !surfaceFromUser) {
            // MAIN_VIEWPOINT_READY：通知子播放器主视点已就绪
            int subPosition = 0;
            if (subViewClient != null) {
                subViewClient.onMainViewpointReady(extra);
                subPosition = subViewClient.getCurrentPosition();
            }
            int mainPosition = 0;
            if (mainViewClient != null) {
                mainPosition = mainViewClient.getCurrentPosition();
            }
            DmpLog.i(TAG, "onInfo(MAIN_VIEWPOINT_READY): player=" + hashCode() +
                ",timestamp=" + extra + ",mainPos=" + mainPosition + ",subPos=" + subPosition);
        } else if (what == 1309) {
            // MAIN_VIEWPOINT_PLAYED
            int subPosition = 0;
            if (subViewClient != null) {
                subPosition = subViewClient.getCurrentPosition();
            }
            DmpLog.i(TAG, "onInfo(MAIN_VIEWPOINT_PLAYED): player=" + hashCode() +
                ",mainPos=" + extra + ",subPos=" + subPosition);

            // After a successful DESIGNATED_BITRATE, the sub client seeks to the main position
            // carried in extra. Its seek flags and buffering percentage are cleared first, so the
            // merged seek and buffering events wait for this new seek. play=-1 leaves startByUser
            // alone in this class.
            if (subViewClient != null && subNeedSeek) {
                subNeedSeek = false;
                subSeekIsStarted = false;
                subSeekIsCompleted = false;
                subBufferingPercent = 0;

                subViewClient.seekTo(extra, -1);
            }
            // MAIN_VIEWPOINT_PLAYED is always swallowed, whichever client sent it.
            handled = true;
        } else if (what == 703) {
            // 渲染消息：多视点启动时只转发第一次，否则只转发第二次
            synchronized (lock) {
                // Rendering messages from both clients are counted together. Counts 1, 2, 3 are
                // forwarded, dropped, dropped when startOnMosaic is set, and dropped, forwarded,
                // dropped otherwise.
                renderingStarted++;
                DmpLog.d(TAG, "onInfo: what=" + what +
                    ",startOnMosaic=" + startOnMosaic +
                    ",renderingStarted=" + renderingStarted);
                if (startOnMosaic) {
                    if (renderingStarted >= 2) {
                        handled = true;
                    }
                } else {
                    if (renderingStarted != 2) {
                        handled = true;
                    }
                }
            }
        } else if (what == 903) {
            // 链接监测消息只转发第一次
            synchronized (lock) {
                // Only the first connection message is forwarded. The counter is also cleared by
                // resetPlayState, so after a seek the next one is forwarded again.
                connectionReceived++;
                DmpLog.d(TAG, "onInfo: what=" + what + ",connectionReceived=" + connectionReceived);
                if (connectionReceived >= 2) {
                    handled = true;
                }
            }
        } else if (mp == subViewClient && filterSubViewClientInfo(what)) {
            // 过滤子播放器的部分消息
            handled = true;
        }
        if (!handled && infoListener != null) {
            handled = infoListener.onInfo(this, what, extra, infoObj);
        }
        return handled;
    }

    @Override
    public void onMainViewSurfaceCreated(Surface surface) {
        // A surface created inside the sub client's multi-view renderer becomes the main client's
        // output.
        DmpLog.i(TAG, "onMainViewSurfaceCreated: player=" + hashCode() + ",surface=" + surface.hashCode());
        if (mainViewClient != null) {
            mainViewClient.setSurfaceView(surface);
        }
    }

    @Override
    public void onPrepared(DmpPlayer mp) {
        // On the main client's prepare, the viewpoint list is fetched once and passed to the sub
        // client. Because viewpointInfo is never cleared in this class, later prepares keep the
        // first list.
        if (mp == mainViewClient) {
            DmpLog.d(TAG, "onPrepared: player=" + hashCode() + ",mainPlayer=" + mp.hashCode());
            mainIsPrepared = true;

            // 获取视点信息并传给子播放器
            if (viewpointInfo == null) {
                Object viewpoint = mainViewClient.getProperties(HAGetParam.VIEWPOINT_LIST);
                if (viewpoint instanceof PEViewpointInfo) {
                    viewpointInfo = (PEViewpointInfo) viewpoint;
                    DmpLog.i(TAG, "onPrepared: player=" + hashCode() +
                        ",viewpointCount=" + viewpointInfo.count +
                        ",idDefault=" + viewpointInfo.idDefault);

                    if (subViewClient != null) {
                        subViewClient.setViewpointInfo(viewpointInfo);
                    }
                }
            }
        } else if (mp == subViewClient) {
            DmpLog.d(TAG, "onPrepared: player=" + hashCode() + ",subPlayer=" + mp.hashCode());
            subIsPrepared = true;
        }
        // The merged prepared event needs both flags, so if the main client prepares first nothing
        // is sent until the sub client also reports.
        if (mainIsPrepared && subIsPrepared) {
            DmpLog.i(TAG, "onPrepared: player=" + hashCode());
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        }
    }

    @Override
    public void onRotationChange(VRRotation rotation) {
        // Only the main client registered this listener, so the rotation always comes from it.
        if (mainViewClient != null && rotationChangeListener != null) {
            rotationChangeListener.onRotationChange(rotation);
        }
    }

    @Override
    public void onSeekComplete(DmpPlayer mp) {
        if (mp == mainViewClient) {
            DmpLog.d(TAG, "onSeekComplete: player=" + hashCode() +
                ",mainPlayer=" + mp.hashCode() + logBuffering());

            mainSeekIsCompleted = true;
        } else if (mp == subViewClient) {
            DmpLog.d(TAG, "onSeekComplete: player=" + hashCode() +
                ",subPlayer=" + mp.hashCode() + logBuffering());

            subSeekIsCompleted = true;
        }
        // Seek completion is merged like prepare: the client that finishes first only sets its
        // flag, and the listener hears once both have finished.
        if (mainSeekIsCompleted && subSeekIsCompleted) {
            DmpLog.i(TAG, "onSeekComplete: player=" + hashCode());
            if (seekListener != null) {
                seekListener.onSeekComplete(this);
            }
        }
    }

    @Override
    public void onSeekStart(DmpPlayer mp) {
        if (mp == mainViewClient) {
            DmpLog.d(TAG, "onSeekStart: player=" + hashCode() +
                ",mainPlayer=" + mp.hashCode() + logBuffering());

            mainSeekIsStarted = true;
        } else if (mp == subViewClient) {
            DmpLog.d(TAG, "onSeekStart: player=" + hashCode() +
                ",subPlayer=" + mp.hashCode() + logBuffering());

            subSeekIsStarted = true;
        }
        // Unlike completion, the seek start is announced as soon as either side starts, and only
        // once per seek, because seekTo clears seekStartIsNotified through resetPlayState.
        if ((mainSeekIsStarted || subSeekIsStarted) && !seekStartIsNotified) {
            DmpLog.i(TAG, "onSeekStart: player=" + hashCode());
            seekStartIsNotified = true;
            if (seekListener != null) {
                seekListener.onSeekStart(this);
            }
        }
    }

    @Override
    public void onStartPlaying(final DmpPlayer player) {
        // When one side starts playing, the other side's state decides what happens (the default
        // is 3 when unreadable). If the other side is playing (4) or paused (5), this side is
        // marked playing and a paused partner is started. In any other state this side is paused
        // again so it cannot run ahead, and the 100% buffering path restarts both later.
        int state;
        if (player == mainViewClient) {
            state = getState(subViewClient, 3);
            String playState;
            if (state == 4 || state == 5) {
                mainIsPlaying = true;
                // 另一路处于暂停时将其启动
                if (state == 5) {
                    subViewClient.start();
                }
                playState = logState(4, state);
            } else {
                playingIsNotified = false;
                mainIsPlaying = false;
                mainViewClient.pause();
                playState = logState(5, state);
            }

            DmpLog.d(TAG, "onStartPlaying: player=" + hashCode() +
                ",mainPlayer=" + player.hashCode() + logBuffering() + playState);
        } else if (player == subViewClient) {
            state = getState(mainViewClient, 3);
            String playState;
            if (state == 4 || state == 5) {
                subIsPlaying = true;
                // 另一路处于暂停时将其启动
                if (state == 5) {
                    mainViewClient.start();
                }
                playState = logState(state, 4);
            } else {
                playingIsNotified = false;
                subIsPlaying = false;
                subViewClient.pause();
                playState = logState(state, 5);
            }

            DmpLog.d(TAG, "onStartPlaying: player=" + hashCode() +
                ",subPlayer=" + player.hashCode() + logBuffering() + playState);
        }
        // The start is notified once, when both sides are marked playing. pause, suspend and a
        // side re-entering buffering clear playingIsNotified so it can fire again.
        if (mainIsPlaying && subIsPlaying && !playingIsNotified) {
            DmpLog.i(TAG, "onStartPlaying: player=" + hashCode());
            playingIsNotified = true;
            if (bufferListener != null) {
                bufferListener.onStartPlaying(this);
            }
        }
    }

    @Override
    public void onSubViewSurfaceCreated(Surface surface) {
        DmpLog.i(TAG, "onSubViewSurfaceCreated: player=" + hashCode() + ",surface=" + surface.hashCode());
        if (subViewClient != null) {
            subViewClient.setSurfaceView(surface);
        }
    }

    @Override
    public void onSubtitleUpdate(DmpPlayer mp, Parcelable[] pes) {
        DmpLog.d(TAG, "onSubtitleUpdate: player=" + mp.hashCode());
        if (mp == mainViewClient && subtitleUpdateListener != null) {
            subtitleUpdateListener.onSubtitleUpdate(this, pes);
        }
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer mp, int width, int height) {
        if (mp == mainViewClient) {
            DmpLog.i(TAG, "onVideoSizeChanged: player=" + hashCode() +
                ",mainPlayer=" + mp.hashCode() + ",WxH=" + width + "x" + height);
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(this, width, height);
            }
        } else if (mp == subViewClient) {
            DmpLog.i(TAG, "onVideoSizeChanged: player=" + hashCode() +
                ",subPlayer=" + mp.hashCode() + ",WxH=" + width + "x" + height);
        }
    }

    @Override
    public void pause() {
        DmpLog.i(TAG, "pause: player=" + hashCode() + logBuffering());
        // Clearing startByUser stops a later 100% buffering update from restarting either side.
        startByUser = false;

        playingIsNotified = false;
        mainIsPlaying = false;
        subIsPlaying = false;
        if (subViewClient != null) {
            subViewClient.pause();
        }
        if (mainViewClient != null) {
            mainViewClient.pause();
        }
    }

    @Override
    public void prepare() {
        DmpLog.i(TAG, "prepare: player=" + hashCode());
        // Every merged flag is cleared before the clients prepare, so the merged prepared event
        // waits for fresh reports from both.
        resetAllState();

        // 以多视点画面启动时，重新设置当前的主视点
        if (startOnMosaic) {
            // In mosaic start the sub client's current main view id is applied again; an id of 0
            // or less is skipped.
            int viewId = subViewClient.getMainViewId();
            if (viewId > 0) {
                subViewClient.setMainViewId(viewId);
            }
        }

        if (subViewClient != null) {
            // A main view that is not ready is only logged; preparation continues.
            if (!subViewClient.mainViewIsReady()) {
                DmpLog.w(TAG, "prepare: mainView is not ready");
            }

            // 子播放器先prepare
            subViewClient.prepare();
        }
        if (mainViewClient != null) {
            mainViewClient.prepare();
        }
        // Once this is set, DEFAULT_MAIN_VIEWPOINT is refused with 1 until resetAllState clears
        // it.
        prepareIsCalled = true;
    }

    @Override
    public void release() {
        DmpLog.i(TAG, "release: player=" + hashCode());
        resetAllState();

        if (subViewClient != null) {
            // The sub client's GL renderer is released before either client, then the main client,
            // then the sub client.
            subViewClient.releaseGLRender();
        }
        if (mainViewClient != null) {
            mainViewClient.release();
        }
        if (subViewClient != null) {
            subViewClient.release();
        }
    }

    @Override
    public void releaseAsync() {
        DmpLog.i(TAG, "releaseAsync: player=" + hashCode());
        resetAllState();

        if (subViewClient != null) {
            subViewClient.releaseGLRender();
        }
        if (mainViewClient != null) {
            mainViewClient.releaseAsync();
        }
        if (subViewClient != null) {
            subViewClient.releaseAsync();
        }
    }

    @Override
    public void reset() {
        DmpLog.i(TAG, "reset: player=" + hashCode());
        resetAllState();

        if (subViewClient != null) {
            subViewClient.reset();
        }
        if (mainViewClient != null) {
            mainViewClient.reset();
        }
    }

    @Override
    public void resume(int play) {
        DmpLog.i(TAG, "resume: player=" + hashCode() + ",play=" + play + logBuffering());
        // play 1 requests playback and play 0 cancels it; any other value leaves startByUser
        // unchanged.
        if (play == 1) {
            startByUser = true;
        } else if (play == 0) {
            startByUser = false;
        }

        // 以多视点画面启动时，重新设置当前的主视点
        if (startOnMosaic) {
            int viewId = subViewClient.getMainViewId();
            if (viewId > 0) {
                subViewClient.setMainViewId(viewId);
            }
        }

        if (subViewClient != null) {
            subViewClient.resume(play);
        }
        if (mainViewClient != null) {
            mainViewClient.resume(play);
        }
    }

    @Override
    public void seekTo(final int position, int play) {
        DmpLog.i(TAG, "seekTo: player=" + hashCode() + ",pos=" + position + "ms,play=" + play);
        // Only play state is reset, so the prepared flags survive the seek. Both clients then seek
        // to the same position, sub first.
        resetPlayState();

        if (play == 1) {
            startByUser = true;
        } else if (play == 0) {
            startByUser = false;
        }

        // 以多视点画面启动时，重新设置当前的主视点
        if (startOnMosaic) {
            int viewId = subViewClient.getMainViewId();
            if (viewId > 0) {
                subViewClient.setMainViewId(viewId);
            }
        }

        if (subViewClient != null) {
            subViewClient.seekTo(position, play);
        }
        if (mainViewClient != null) {
            mainViewClient.seekTo(position, play);
        }
    }

    @Override
    public void setDataSource(String path) {
        // The same path is given to both clients, so each opens the same source.
        if (mainViewClient != null) {
            mainViewClient.setDataSource(path);
        }
        if (subViewClient != null) {
            subViewClient.setDataSource(path);
        }
    }
    /**
     * 设置multiview GLSurfaceView
     * render模式只支持RENDERMODE_WHEN_DIRTY
     * */
    @Override
    public int setGLSurfaceView(GLSurfaceView glSurfaceView, int renderMode) {
        // Returns -1 when the view is missing or GONE. Any render mode other than
        // RENDERMODE_WHEN_DIRTY is replaced and returns 1; 0 means the requested mode was used.
        if (subViewClient == null || glSurfaceView == null) {
            DmpLog.e(TAG, "setGLSurfaceView: glSurfaceView=null");
            return -1;
        }
        if (glSurfaceView.getVisibility() == View.GONE) {
            DmpLog.e(TAG, "setGLSurfaceView: glSurfaceView is gone");
            return -1;
        }

        int ret = 0;
        if (renderMode != GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
            DmpLog.w(TAG, "setGLSurfaceView: unsupported,renderMode=" + renderMode);
            renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
            ret = 1;
        }
        subViewClient.setGLSurfaceView(glSurfaceView, renderMode, false);
        return ret;
    }

    @Override
    public void setMultiDataSource(String[] urls) {
        if (mainViewClient != null) {
            mainViewClient.setMultiDataSource(urls);
        }
        if (subViewClient != null) {
            subViewClient.setMultiDataSource(urls);
        }
    }

    @Override
    public int setMultiSurface(Surface surface, Surface subSurface) {
        // Both surfaces must be non-null and valid, or nothing is changed and -1 is returned.
        if (mainViewClient == null || subViewClient == null ||
            surface == null || subSurface == null ||
            !surface.isValid() || !subSurface.isValid()) {
            DmpLog.e(TAG, "setMultiSurface: mainSurface or subSurface is null or invalid");
            return -1;
        }

        DmpLog.i(TAG, "setMultiSurface: mainSurface=" + surface + ",subSurface=" + subSurface);
        mainViewClient.setSurfaceView(surface);
        subViewClient.setSurfaceView(subSurface);
        // This is never cleared in this class. From here on, layout keys are refused and the
        // MAIN_VIEWPOINT_READY handling in onInfo is skipped.
        surfaceFromUser = true;
        return 0;
    }

    @Override
    public int setProperties(HASetParam key, Object value) {
        if (mainViewClient == null || subViewClient == null) {
            return -1;
        }
        if (!isKeySupportedForVRGlasses(key)) {
            DmpLog.i(TAG, "setProperties: VR glasses do not support key: " + key);
            return -1;
        }

        int ret = 0;
        switch (key) {
            case RENDER_MULTI_VIEW:
                // Asks the sub client to redraw the multi-view picture and always returns 0.
                subViewClient.requestRender();
                break;

            case SUB_VIEWS:
                // The value must be a SubView array, because the cast is unchecked here.
                SubView[] svs = (SubView[]) value;
                ret = subViewClient.setViews(svs);
                break;

            case MULTI_VIEW_FIXED:
                // on multi-view screen
                int fixed = (int) value;
                ret = subViewClient.setViewFixed(fixed);
                break;

            case SUB_VIEWPOINT_BITATE_RANGE:
                // The sub viewpoint bitrate range is passed to the sub client only, as its own
                // RANGE_PLAYER_BITRATE.
                ret = subViewClient.setProperties(HASetParam.RANGE_PLAYER_BITRATE, value);
                break;

            case SHOW_MAIN_VIEWPOINT:
                // on multi-view screen
                int main = (int) value;
                ret = subViewClient.setShowMainView(main);
                break;

            case SHOW_SUB_VIEWPOINT:
                // on multi-view screen
                SubView sv = (SubView) value;
                ret = subViewClient.setSubViewVisible(sv);
                break;

            case DEL_SUB_VIEWPOINT:
                // on multi-view screen
                SubView[] svs2 = (SubView[]) value;
                ret = subViewClient.removeSubView(svs2);
                break;

            case DEFAULT_MAIN_VIEWPOINT:
                int mainViewId = (int) value;
                DmpLog.d(TAG, "setProperties: DEFAULT_MAIN_VIEWPOINT,mainViewId=" + mainViewId);

                // 必须在prepare调用前
                if (prepareIsCalled) {
                    DmpLog.w(TAG, "setProperties: DEFAULT_MAIN_VIEWPOINT before calling prepare");
                    return 1;
                }

                // An id of 0 or 5 is rejected with -1 before either client is touched.
                if (mainViewId < MIN_VIEWPOINT_ID || mainViewId > MAX_VIEWPOINT_ID) {
                    DmpLog.e(TAG, "setProperties: DEFAULT_MAIN_VIEWPOINT,invalid mainViewId=" + mainViewId);
                    return -1;
                }

                // 先设置main，成功后再设置sub
                ret = mainViewClient.setProperties(HASetParam.DEFAULT_MAIN_VIEWPOINT, value);
                // The sub client is updated only when the main client accepted the id, so a
                // failure leaves both clients on their old default.
                if (ret != 0) {
                    break;
                }

                ret = subViewClient.setDefaultMainViewId(mainViewId);
                break;

            case MAIN_VIEWPOINT:
                mainViewId = (int) value;
                int mainCurPos = mainViewClient.getCurrentPosition();
                int subCurPos = subViewClient.getCurrentPosition();
                DmpLog.d(TAG, "setProperties: MAIN_VIEWPOINT,mainViewId=" + mainViewId +
                    ",mainCurPos=" + mainCurPos + ",subCurPos=" + subCurPos);

                // 必须在两路都准备好后设置
                if (!mainIsPrepared || !subIsPrepared) {
                    DmpLog.w(TAG, "setProperties: MAIN_VIEWPOINT after prepared");
                    return 1;
                }

                // The id must be in 1..4 and, once the list is known, not above its count; for
                // example, with count 3 an id of 4 returns -1.
                if (mainViewId < MIN_VIEWPOINT_ID || mainViewId > MAX_VIEWPOINT_ID
                    || (viewpointInfo != null && mainViewId > viewpointInfo.count)) {
                    DmpLog.e(TAG, "setProperties: MAIN_VIEWPOINT,invalid mainViewId=" + mainViewId);
                    return -1;
                }

                // 与当前主视点相同时不切换，只通知主视点就绪及当前位置
                if (mainViewId == subViewClient.getMainViewId()) {
                    if (infoListener != null) {
                        infoListener.onInfo(this, 1308, mainCurPos, null);
                    }
                    break;
                }

                // 主播放器发起对mainViewId的请求
                ret = mainViewClient.setProperties(key, value);
                // The sub client is asked to switch only after the main client accepted the new
                // id.
                if (ret != 0) {
                    break;
                }

                // 子播放器发起对mainViewId的请求
                ret = subViewClient.setMainViewId(mainViewId);
                break;

            case SET_PLAY_SPEED:
            case PRELOAD_BITRATE:
            case CACHED_FRAME_COUNT:
            case SET_PLAY_MODE:
            case SET_CONFIG_SKIP_TO_KEY_FRAME:
            case SET_CONFIG_CODEC_WITH_MAX_REZ:
            case VIDEO_SR:
            case VIDEO_DETECT:
                DmpLog.w(TAG, "property unsupported");
                // These keys are refused with 1 and reach neither client.
                return 1;

            case START_ON_MOSAIC:
                // 构造属性时，必须使用INTEGER型，不能使用BOOLEAN型
                ret = mainViewClient.setProperties(key, value);
                if (ret == 0) {
                    // startOnMosaic changes only when the main client accepts the key, and any
                    // non-zero integer turns it on.
                    int active = (int) value;
                    startOnMosaic = (active != 0);
                }
                break;

            case SET_LOG_OUTPUT_DIR:
            case SET_LOG_LEVEL:
            case SET_COOKIE:
            case SET_USER_AGENT:
            case SET_X_ONLINE:
            case SET_CONTENT_CODE:
            case SET_ABILITY_TYPE:
            case SET_PHYSICAL_DEVICE_ID:
            case SET_SUBSCRIBE_ID:
                // The sub client's result is ignored; the returned code is the main client's.
                subViewClient.setProperties(key, value);
                ret = mainViewClient.setProperties(key, value);
                break;

            case DESIGNATED_BITRATE:
                ret = mainViewClient.setProperties(key, value);
                // Only the main client switches bitrate. The sub client catches up on the next
                // MAIN_VIEWPOINT_PLAYED, when subNeedSeek makes it seek to the main position.
                if (ret == 0) {
                    // 切换码率后子播放器需跳转到相应位置
                    subNeedSeek = true;
                }
                break;

            case SET_BUFFERING_TIME:
            case DRM:
            case HTTP_MONITOR:
            case HTTP_PROTOCOL:
            case SEGMENT_MONITOR:
            case BWSWITCH_MONITOR:
            case PERFORMANCE_ADAPTIVE:
            case WIRELESS_CTRL_STRATEGY:
            case PROTOCOL_MODE:
            case PUSH_BLANK_BUFFERS_ON_STOP:
            case TRACE_HEADER:
            case REFRESH_URL:
            case TIME_DIFF_UTC:
            case SET_VIDEO_RENDER_FIRST_FRAME:
            case PROXY_ON:
            case SET_NO_CACHE:
            case SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD:
            case STOP_REQUEST_STREAM:
            case START_MEM_CHECK:
            case SET_CDN_DISASTER_RECOVERY:
            case SET_BLACK_SWITCH:
            case SET_BUFFERING_SIZE_LIMIT:
            case SET_PE_SELECT:
            case SET_QP_FOR_UVMOS_ENABLE:
            case SET_PLAY_BUFFER_PARA:
            case TSTV_LENGTH:
            case VIDEO_TYPE:
            case OUTPUT_BLOCKING:
            case VIDEO_DECODER_PARAM:
            case SET_HTTP_LONG_CONNECTION:
            case SINGLE_LINK_DOWNLOAD:
            case SET_CLOSE_IPV6:
            case VIDEO_ADJUST_MODE:
            case HISTORY_PLAY_POINT:
            case PLAY_RATE:
                // As with the group above, both clients receive the key, and only the main
                // client's result is returned.
                subViewClient.setProperties(key, value);
                ret = mainViewClient.setProperties(key, value);
                break;

            default:
                // Any key not listed goes to the main client only.
                ret = mainViewClient.setProperties(key, value);
                break;
        }
        return ret;
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect videoRect) {
        // Only the main client's surface size is set; the sub client is not resized here.
        if (mainViewClient != null) {
            mainViewClient.setSurfaceSize(surface, videoRect);
        }
    }

    @Override
    public void start() {
        DmpLog.i(TAG, "start: player=" + hashCode() + logBuffering());
        // The merged onStartPlaying arrives later, once both sides report playing. If buffering is
        // incomplete, the 100% update restarts them because of this flag.
        startByUser = true;

        if (subViewClient != null) {
            subViewClient.start();
        }
        if (mainViewClient != null) {
            mainViewClient.start();
        }
    }

    @Override
    public void stop() {
        DmpLog.i(TAG, "stop: player=" + hashCode());
        // After the full reset, a later start needs a new prepare before the merged events fire
        // again.
        resetAllState();

        if (subViewClient != null) {
            subViewClient.stop();
        }
        if (mainViewClient != null) {
            mainViewClient.stop();
        }
    }

    @Override
    public void suspend() {
        DmpLog.i(TAG, "suspend: player=" + hashCode() + logBuffering());

        // Unlike pause, startByUser is kept here, so a later 100% buffering update can still
        // restart both sides.
        playingIsNotified = false;
        mainIsPlaying = false;
        subIsPlaying = false;
        if (subViewClient != null) {
            subViewClient.suspend();
        }
        if (mainViewClient != null) {
            mainViewClient.suspend();
        }
    }

    @Override
    public void videoDetectNotify(int detectType, Object detectInfo) {
        DmpLog.d(TAG, "videoDetectNotify: type=" + detectType);
        // The event is passed to videoDetectListener without saying which client sent it.
        if (mainViewClient != null && videoDetectListener != null) {
            videoDetectListener.videoDetectNotify(detectType, detectInfo);
        }
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect videoRect, int rotation) {
        if (mainViewClient != null) {
            mainViewClient.setSurfaceSize(surface, videoRect, rotation);
        }
    }

    @Override
    public int prepareRecording(PEPrepareRecordingParam param) {
        // Recording and screenshots are not offered on this combined player: the recording calls
        // return -1 and screenshot returns an empty string.
        DmpLog.w(TAG, "prepareRecording unsupported");
        return -1;
    }

    @Override
    public int startRecording(PEStartRecordingParam param) {
        DmpLog.w(TAG, "startRecording unsupported");
        return -1;
    }

    @Override
    public String screenshot(ScreenshotParam scrParam) {
        DmpLog.w(TAG, "screenshot unsupported");
        return "";
    }

    @Override
    public void cancelPrepareRecording(int taskId) {
        DmpLog.w(TAG, "cancelPrepareRecording unsupported");
    }

    @Override
    public void cancelRecording(int taskId) {
        DmpLog.w(TAG, "cancelRecording unsupported");
    }

    /**
     * Lists the info codes that onInfo swallows when they come from the sub client. It is public,
     * and any code not listed returns false.
     */
    public boolean filterSubViewClientInfo(int what) {
        if (what == 701 ||
            what == 702 ||
            what == 802 ||
            what == 803 ||
            what == 804 ||
            what == 806 ||
            what == 807 ||
            what == 811 ||
            what == 812 ||
            what == 817 ||
            what == 1101 ||
            what == 1200 ||
            what == 1303) {
            /* 子播放器的这些消息不上报 */
            return true;
        }
        return false;
    }

    @Override
    public GLSurfaceView.Renderer getGLRenderer(PEVideoFormat type, boolean fullScreen) {
        // Only the multi-view renderer below is offered, and this single-view request returns
        // null.
        DmpLog.w(TAG, "getGLRenderer: unsupported");
        return null;
    }

    @Override
    public GLSurfaceView.Renderer getMultiViewGLRenderer() {
        GLSurfaceView.Renderer renderer = null;
        if (subViewClient != null) {
            // The renderer comes from the sub client and is null if that client is absent.
            renderer = subViewClient.getMultiViewGLRenderer(false);
        }
        return renderer;
    }

    @Override
    public void onScreenShotFinished(final String taskId, int result, Bitmap bmp) {
        // The screenshot result is only logged; it is not forwarded to any listener of this
        // object.
        DmpLog.d(TAG, "onScreenShotFinished: taskId=" + taskId + ",result=" + result);
    }

    @Override
    public void setDisplay(SurfaceView sv) {
        // Single-surface setup is not accepted here. Output is set through setMultiSurface,
        // setGLSurfaceView or the surfaces the multi-view renderer creates.
        DmpLog.w(TAG, "setDisplay unsupported");
    }

    @Override
    public void setSurfaceView(Surface surface) {
        DmpLog.w(TAG, "setSurfaceView unsupported");
    }

    @Override
    public void setTextureView(TextureView tv, Surface surface) {
        DmpLog.w(TAG, "setTextureView unsupported");
    }
}
