/*
 * Hosts one short-play video: a TextureView that the player renders into, with a RootLayer overlay
 * stacked above it that receives layer events for play, pause, buffering, cover and release. As
 * the IVideoPlayListener of an IVideoPlayController, it turns player callbacks into those layer
 * events and into analytics reports. Timing state lives in byteReportHelper, which
 * onPlaybackStateChanged, calculateTimeBySpeed and the seek callbacks all read and update. That
 * state carries played time, total time and progress across pauses, speed changes and seeks until
 * a stop report resets it. The controller is bound with setController or resetController, and
 * invalidateSurface hands it the texture's surface.
 */
package com.hihonor.shortplay.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.common.util.SharedPreferenceUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.layer.BaseLayer;
import com.hihonor.shortplay.layer.RootLayer;
import com.hihonor.shortplay.player.bean.PlayError;
import com.hihonor.shortplay.player.bean.VideoItem;
import com.hihonor.shortplay.player.helper.MediaDecoderHelper;
import com.hihonor.shortplay.player.helper.VideoListNetTipsHelper;
import com.hihonor.shortplay.player.listener.IVideoPlayController;
import com.hihonor.shortplay.player.listener.IVideoPlayListener;
import com.hihonor.shortplay.player.logic.TTPlayController;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;

import java.util.LinkedHashMap;

import unnamed.ScreenUtil;
import unnamed.VideoMainCallback;
import unnamed.AnalyticsReporter;
import unnamed.SpeedUtil;
import unnamed.ShortPlayReporter;
import unnamed.PlayReportHelper;
import unnamed.TextureSurfaceListener;
import unnamed.AnalyticsUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.VideoPlayMainLogic;
import unnamed.VideoPlayMainLogicCallback;
import unnamed.PlaySpeedInfo;
import unnamed.PlayErrorEvent;

/**
 * 媒体播放视图
 */
public class VideoPlayView extends FrameLayout implements IVideoPlayListener {
    /**
     * Analytics event id shared by the start, stop and error reports in this class; they are told
     * apart by their "action" value, "0", "1" and "3" respectively.
     */
    private static final String EVENT_ID = "883000030105";
    /**
     * Suffixing the instance hash code keeps log lines from several instances of this view apart.
     */
    public final String logTag = "VideoPlayView_" + this.hashCode();
    public Context context;
    public TextureView textureView;
    public IVideoPlayController controller;
    public VideoMainCallback listener;
    public SurfaceTexture surfaceTexture;
    public boolean pendingSeek; // 准备完成后是否恢复到出错前的播放进度
    public RootLayer rootLayer;
    /**
     * Per-view playback timing and reporting flags, created with the view; because the field is
     * public, every user below still null-checks it before touching it.
     */
    public PlayReportHelper byteReportHelper = new PlayReportHelper();
    /**
     * Holds the last result passed to onSeekVideoSuccess; it starts as true before any seek has
     * happened.
     */
    public boolean seekSuccess = true;
    /**
     * Position captured by onError at the moment of failure; -1 means nothing recorded, and
     * onPrepareEnd only seeks when this is zero or more and pendingSeek is set.
     */
    public int playbackTime = -1;
    public boolean pauseIconPending = false; // 是否正在等待显示暂停图标

    public VideoPlayView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor funnels into this one, so initView runs exactly once per instance
     * whichever constructor is used.
     */
    public VideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Reads the playback speed chosen in ShortPlayDetailsActivity and parses it with SpeedUtil;
     * returns 1.0 when the view is hosted by any other context or when no speed string has been
     * set yet.
     */
    private float getSpeedValue() {
        float speedValue = 1.0f;
        // 获取速率值
        if (context != null && context instanceof ShortPlayDetailsActivity) {
            PlaySpeedInfo statsHelper = ((ShortPlayDetailsActivity) context).statsHelper;
            if (statsHelper != null && statsHelper.speed != null) {
                speedValue = SpeedUtil.parseSpeed(statsHelper.speed);
            }
        }
        return speedValue;
    }

    /**
     * Called when the playback speed changes: it closes the interval played at the old speed, then
     * opens a new one at the new speed. A call with the same speed as the current one does
     * nothing, so repeated notifications cost no accounting.
     */
    @Override
    public void calculateTimeBySpeed(float value) {
        if (byteReportHelper != null) {
            LogUtil.d("ShortPlayByteReportHelper", "calculateTimeBySpeed, value = " + value
                    + ", speedValue = " + byteReportHelper.speedValue);
            if (byteReportHelper.speedValue != value) {
                long now = System.currentTimeMillis();
                // Totals only advance when an interval is open; a startPlayTime of 0 means no play
                // state has started one yet.
                if (byteReportHelper.startPlayTime != 0) {
                    byteReportHelper.playedTotalTime = byteReportHelper.calculatePlayedTotalTime(now,
                            byteReportHelper.startPlayTime);
                    byteReportHelper.progressTotalTime = byteReportHelper.calculateProgressTotalTime(now,
                            byteReportHelper.startPlayTime);
                }
                if (byteReportHelper.seekDuration == 0) {
                    if (byteReportHelper.startPlayTime != 0) {
                        byteReportHelper.playedTime = byteReportHelper.calculatePlayedTime(now,
                                byteReportHelper.startPlayTime);
                    } else {
                        byteReportHelper.playedTime = 0;
                    }
                } else {
                    // After a seek, playedTime is the seek position plus wall time since the seek
                    // ended, scaled by the old speed: seek to 30000, 2000 ms since seek end, speed
                    // 1.5 gives 3000 + 30000 = 33000. The seek markers are then cleared so later
                    // calculations fall back to the start time.
                    byteReportHelper.playedTime = (int) ((now - byteReportHelper.seekEndTime)
                            * byteReportHelper.speedValue) + byteReportHelper.seekDuration;
                    byteReportHelper.seekDuration = 0;
                    byteReportHelper.seekEndTime = 0L;
                }
                // A new interval begins now; speedValue is assigned last because the calculations
                // above must still scale by the speed the elapsed interval was actually played at.
                byteReportHelper.startPlayTime = System.currentTimeMillis();
                byteReportHelper.isPaused = false;
                byteReportHelper.speedValue = value;
            }
        }
    }

    /**
     * 播放状态变化调用该接口
     * 0 停止，1 播放，2 暂停
     *
     * @param playbackState 状态码
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Runs in two stages: first the reporting stage updates byteReportHelper and sends show,
        // play and stop reports for the bound episode, then the UI stage below dispatches layer
        // events or releases the controller. Reporting runs first, so a stop report is sent before
        // controller.release is called.
        if (byteReportHelper != null) {
            EpisodeDetails videoData = getVideoData();
            EpisodeDetails episodeDetail = byteReportHelper.episodeDetail;
            // Binds the helper to the current episode when it has none yet, or when the one it
            // holds has already sent its stop report, so each new episode gets its own
            // show/play/stop cycle; an episode still mid-cycle stays bound even if the controller
            // now returns another one.
            if (episodeDetail == null && videoData != null
                    || (episodeDetail != null && episodeDetail.isStopReported())) {
                byteReportHelper.episodeDetail = videoData;
                episodeDetail = byteReportHelper.episodeDetail;
            }
            if (episodeDetail == null) {
                LogUtil.w("ShortPlayByteReportHelper", "onPlaybackStateChanged, videoData is null");
            } else {
                LogUtil.i("ShortPlayByteReportHelper", "onPlaybackStateChanged, "
                        + "episodeDetail.order = " + episodeDetail.getOrder()
                        + ", playbackState = " + playbackState);
                switch (playbackState) {
                    case 0: // 停止播放
                        // manualStoppedRelease, set through setManualStoppedRelease and cleared on
                        // the next play state, suppresses stop reporting; the isStopReported check
                        // blocks a second stop report for the same episode.
                        if (!byteReportHelper.manualStoppedRelease) {
                            episodeDetail = byteReportHelper.episodeDetail;
                            if (episodeDetail != null && !episodeDetail.isStopReported()) {
                                LogUtil.i("ShortPlayByteReportHelper", "reportByStopped, speedValue = "
                                        + byteReportHelper.speedValue);
                                // When paused, the pause branch already closed the interval, so it
                                // is only closed here while playing; doing it again would count
                                // the time spent paused as played time.
                                if (!byteReportHelper.isPaused) {
                                    long now = System.currentTimeMillis();
                                    if (byteReportHelper.startPlayTime != 0) {
                                        byteReportHelper.playedTotalTime = byteReportHelper
                                                .calculatePlayedTotalTime(now, byteReportHelper.startPlayTime);
                                        byteReportHelper.progressTotalTime = byteReportHelper
                                                .calculateProgressTotalTime(now, byteReportHelper.startPlayTime);
                                    } else {
                                        byteReportHelper.playedTotalTime = 0;
                                        byteReportHelper.progressTotalTime = 0;
                                    }
                                    byteReportHelper.updatePlayedTime(now, true);
                                }
                                // The analytics stop report carries the accumulated
                                // playedTotalTime as its play time.
                                long playTime = byteReportHelper.playedTotalTime;
                                int entryType = byteReportHelper.entryType;
                                if (EmptyUtils.isEmpty(episodeDetail)) {
                                    LogUtil.e("ExposureReportUtil", "reportEpisodeStopPlay data is empty");
                                } else {
                                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                                    linkedHashMap.put("pageId", "0003");
                                    AnalyticsUtil.putEntryParams("0003", entryType, linkedHashMap);
                                    linkedHashMap.put("videoId", String.valueOf(episodeDetail.getShortPlayId()));
                                    linkedHashMap.put("videoName", episodeDetail.getShortPlayName());
                                    linkedHashMap.put("videoCP", ShortPlaySDK.getShortPlayConfig().getCpId());
                                    linkedHashMap.put("videoDescription", episodeDetail.getBrief());
                                    linkedHashMap.put("source", AnalyticsUtil.getSource(entryType));
                                    linkedHashMap.put("chapterNums", String.valueOf(episodeDetail.getEpisodeCount()));
                                    linkedHashMap.put("videoDuration",
                                            String.valueOf((int) episodeDetail.getVideoDuration()));
                                    linkedHashMap.put("currentChapter", String.valueOf(episodeDetail.getOrder()));
                                    linkedHashMap.put("uniqueId", episodeDetail.getReqId());
                                    linkedHashMap.put("action", "1");
                                    linkedHashMap.put("isSubscribe", String.valueOf(episodeDetail.getBingeStatus()));
                                    linkedHashMap.put("playTime", String.valueOf(playTime));
                                    linkedHashMap.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                                    AnalyticsReporter.report(EVENT_ID, linkedHashMap);
                                }
                                // Progress uses the larger of the current playedTime and
                                // maxPlayedTime, the highest value recorded at seek ends, so
                                // seeking backwards just before stopping does not lower the
                                // reported percent.
                                long played = byteReportHelper.playedTime;
                                episodeDetail.setPlayReported(false);
                                long maxPlayedTime = byteReportHelper.maxPlayedTime;
                                if (maxPlayedTime > byteReportHelper.playedTime) {
                                    played = maxPlayedTime;
                                }
                                long total = (long) episodeDetail.getVideoDuration();
                                // percent is played*100/total, capped at 100 and 0 when the
                                // duration is 0: 45000 of 60000 gives 75; 70000 of 60000 computes
                                // 116 and leaves 100; a total of 0 gives 0. Integer division
                                // truncates, so 1 of 3 gives 33.
                                long percent = 100L;
                                long calculatedPercent;
                                if (total != 0L) {
                                    calculatedPercent = played * 100L / total;
                                } else {
                                    calculatedPercent = 0L;
                                }
                                if (calculatedPercent <= 100L) {
                                    percent = calculatedPercent;
                                }
                                LogUtil.d("ShortPlayByteReportHelper", "played = " + played + ", total = " + total
                                        + ", playedTotalTime = " + byteReportHelper.playedTotalTime
                                        + ", progressTotalTime = " + byteReportHelper.progressTotalTime
                                        + ", percent = " + percent);
                                // Clearing the play and show flags lets the next play state send
                                // fresh show and play reports, while stopReported blocks repeats
                                // here and lets the rebinding check at the top of this method pick
                                // up the next episode.
                                if (!episodeDetail.isStopReported()) {
                                    episodeDetail.setPlayReported(false);
                                    episodeDetail.setShowReported(false);
                                    episodeDetail.setStopReported(true);
                                    long duration = byteReportHelper.playedTotalTime;
                                    long progressDuration = byteReportHelper.progressTotalTime;
                                    LogUtil.i("ShortPlayByteReportHelper", "reportVideoOverData, episodeDetail.order = "
                                            + episodeDetail.getOrder() + ", isManual = " + episodeDetail.isManual());
                                    ShortPlayReporter reporter = new ShortPlayReporter();
                                    String shortPlayId = String.valueOf(episodeDetail.getShortPlayId());
                                    JsonObject object = new JsonObject();
                                    object.addProperty("category_name", byteReportHelper.getCategoryName());
                                    object.addProperty("req_id", byteReportHelper.reqId);
                                    object.addProperty("group_id", episodeDetail.getShortPlayId());
                                    object.addProperty("book_id", episodeDetail.getShortPlayId());
                                    object.addProperty("chapter_id", episodeDetail.getEpisodeId());
                                    object.addProperty("position", "detail");
                                    object.addProperty("order", episodeDetail.getOrder());
                                    object.addProperty("is_paid", episodeDetail.isPaid() ? 1 : 0);
                                    object.addProperty("is_skit_inner", 1);
                                    object.addProperty("duration", duration);
                                    object.addProperty("start_progress_duration", 0);
                                    object.addProperty("start_percent", 0);
                                    object.addProperty("progress_duration", progressDuration);
                                    object.addProperty("percent", percent);
                                    object.addProperty("skit_source", "skit");
                                    // The same isManual flag decides manual or auto for both the
                                    // play and the over report; it is cleared afterwards so the
                                    // next cycle defaults to auto unless set again.
                                    if (episodeDetail.isManual()) {
                                        reporter.reportManualOver(shortPlayId, byteReportHelper.reqId, object);
                                    } else {
                                        reporter.reportAutoOver(shortPlayId, byteReportHelper.reqId, object);
                                    }
                                    episodeDetail.setManual(false);
                                }
                                // Counters are zeroed so the next episode's totals start from
                                // nothing; startPlayTime is left alone and is overwritten by the
                                // next play state.
                                byteReportHelper.playedTime = 0L;
                                byteReportHelper.playedTotalTime = 0L;
                                byteReportHelper.progressTotalTime = 0L;
                                byteReportHelper.seekDuration = 0L;
                                byteReportHelper.maxPlayedTime = 0L;
                            }
                        }
                        break;
                    case 1: // 开始播放
                        // Entering play clears manualStoppedRelease, so a suppressed stop only
                        // lasts until playback resumes.
                        byteReportHelper.manualStoppedRelease = false;
                        episodeDetail = byteReportHelper.episodeDetail;
                        if (episodeDetail != null) {
                            // Opens a new timing interval; the stop, pause and speed-change
                            // calculations all measure from this moment.
                            byteReportHelper.startPlayTime = System.currentTimeMillis();
                            byteReportHelper.isPaused = false;
                            // The client-show report goes out once per cycle and is re-armed only
                            // when the stop report clears showReported.
                            if (!episodeDetail.isShowReported()) {
                                LogUtil.i("ShortPlayByteReportHelper",
                                        "reportClientShow, episodeDetail.order = " + episodeDetail.getOrder());
                                ShortPlayReporter reporter = new ShortPlayReporter();
                                String shortPlayId = String.valueOf(episodeDetail.getShortPlayId());
                                JsonObject object = new JsonObject();
                                object.addProperty("category_name", byteReportHelper.getCategoryName());
                                object.addProperty("req_id", byteReportHelper.reqId);
                                object.addProperty("group_id", episodeDetail.getShortPlayId());
                                object.addProperty("book_id", episodeDetail.getShortPlayId());
                                object.addProperty("chapter_id", episodeDetail.getEpisodeId());
                                object.addProperty("order", episodeDetail.getOrder());
                                object.addProperty("is_paid", episodeDetail.isPaid() ? 1 : 0);
                                object.addProperty("is_skit_inner", 1);
                                object.addProperty("skit_source", "skit");
                                reporter.reportClientShow(shortPlayId, byteReportHelper.reqId, object);
                                episodeDetail.setShowReported(true);
                            }
                            // The analytics start report and the play report go out once per
                            // cycle; setting stopReported to false afterwards arms the stop branch
                            // for this episode.
                            if (!episodeDetail.isPlayReported()) {
                                LogUtil.i("ShortPlayByteReportHelper", "reportByPlaying()");
                                int entryType = byteReportHelper.entryType;
                                if (EmptyUtils.isEmpty(episodeDetail)) {
                                    LogUtil.e("ExposureReportUtil", "reportEpisodeStartPlay data is empty");
                                } else {
                                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                                    linkedHashMap.put("pageId", "0003");
                                    AnalyticsUtil.putEntryParams("0003", entryType, linkedHashMap);
                                    linkedHashMap.put("videoId", String.valueOf(episodeDetail.getShortPlayId()));
                                    linkedHashMap.put("videoName", episodeDetail.getShortPlayName());
                                    linkedHashMap.put("videoCP", ShortPlaySDK.getShortPlayConfig().getCpId());
                                    linkedHashMap.put("videoDescription", episodeDetail.getBrief());
                                    linkedHashMap.put("chapterNums", String.valueOf(episodeDetail.getEpisodeCount()));
                                    linkedHashMap.put("source", AnalyticsUtil.getSource(entryType));
                                    linkedHashMap.put("currentChapter", String.valueOf(episodeDetail.getOrder()));
                                    linkedHashMap.put("videoDuration",
                                            String.valueOf((int) episodeDetail.getVideoDuration()));
                                    linkedHashMap.put("uniqueId", episodeDetail.getReqId());
                                    linkedHashMap.put("action", "0");
                                    linkedHashMap.put("isSubscribe", String.valueOf(episodeDetail.getBingeStatus()));
                                    linkedHashMap.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                                    AnalyticsReporter.report(EVENT_ID, linkedHashMap);
                                }
                                LogUtil.i("ShortPlayByteReportHelper", "reportVideoPlayData, episodeDetail.order = "
                                        + episodeDetail.getOrder() + ", isManual = " + episodeDetail.isManual());
                                ShortPlayReporter reporter = new ShortPlayReporter();
                                String shortPlayId = String.valueOf(episodeDetail.getShortPlayId());
                                JsonObject object = new JsonObject();
                                object.addProperty("category_name", byteReportHelper.getCategoryName());
                                object.addProperty("req_id", byteReportHelper.reqId);
                                object.addProperty("group_id", episodeDetail.getShortPlayId());
                                object.addProperty("book_id", episodeDetail.getShortPlayId());
                                object.addProperty("position", "detail");
                                object.addProperty("chapter_id", episodeDetail.getEpisodeId());
                                object.addProperty("order", episodeDetail.getOrder());
                                object.addProperty("is_paid", episodeDetail.isPaid() ? 1 : 0);
                                object.addProperty("is_skit_inner", 1);
                                object.addProperty("skit_source", "skit");
                                if (episodeDetail.isManual()) {
                                    reporter.reportManualPlay(shortPlayId, byteReportHelper.reqId, object);
                                } else {
                                    reporter.reportAutoPlay(shortPlayId, byteReportHelper.reqId, object);
                                }
                                episodeDetail.setPlayReported(true);
                                episodeDetail.setStopReported(false);
                            }
                        }
                        break;
                    case 2: // 暂停播放
                        // Closes the open interval at pause time with the same arithmetic as
                        // calculateTimeBySpeed but leaves startPlayTime in place; isPaused then
                        // tells the stop branch and onSeekVideoEnd not to count the paused time
                        // again.
                        if (!byteReportHelper.manualStoppedRelease && episodeDetail != null) {
                            LogUtil.i("ShortPlayByteReportHelper", "calculateTimeByPaused()"
                                    + ", speedValue = " + byteReportHelper.speedValue);
                            byteReportHelper.pauseTime = System.currentTimeMillis();
                            if (byteReportHelper.startPlayTime != 0) {
                                byteReportHelper.playedTotalTime = byteReportHelper.calculatePlayedTotalTime(
                                        byteReportHelper.pauseTime, byteReportHelper.startPlayTime);
                                byteReportHelper.progressTotalTime = byteReportHelper.calculateProgressTotalTime(
                                        byteReportHelper.pauseTime, byteReportHelper.startPlayTime);
                            } else {
                                byteReportHelper.playedTotalTime = 0;
                                byteReportHelper.progressTotalTime = 0;
                            }
                            if (byteReportHelper.seekDuration == 0) {
                                if (byteReportHelper.startPlayTime != 0) {
                                    byteReportHelper.playedTime = byteReportHelper.calculatePlayedTime(
                                            byteReportHelper.pauseTime, byteReportHelper.startPlayTime);
                                } else {
                                    byteReportHelper.playedTime = 0;
                                }
                            } else {
                                byteReportHelper.playedTime = (int) ((byteReportHelper.pauseTime
                                        - byteReportHelper.seekEndTime) * byteReportHelper.speedValue)
                                        + byteReportHelper.seekDuration;
                                byteReportHelper.seekDuration = 0;
                                byteReportHelper.seekEndTime = 0L;
                            }
                            byteReportHelper.isPaused = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // UI stage: state 0 releases the controller via release(true), while states 1 and 2
        // forward to onVideoPlay and onVideoPause, which dispatch the matching layer events.
        switch (playbackState) {
            case 0:
                if (controller != null) {
                    controller.release(true);
                }
                break;
            case 1:
                onVideoPlay();
                break;
            case 2:
                onVideoPause();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoCompleted() {
        // Auto-advance after completion: listener must be a VideoPlayMainLogicCallback or the cast
        // throws; the next index is currentPosition + 1, computed before updateCompleted is called
        // with true, and playEpisode is then asked to play that index.
        if (listener != null) {
            VideoPlayMainLogicCallback callback = (VideoPlayMainLogicCallback) listener;
            LogUtil.d("VideoPlayMainLogic", "onVideoCompleted");
            VideoPlayMainLogic mainLogic = callback.logic;
            int nextIndex = mainLogic.currentPosition + 1;
            VideoPlayMainLogic.updateCompleted(mainLogic, true);
            callback.logic.playEpisode(nextIndex);
        }
    }

    /**
     * 设置绘制RGBA数据类型的视图
     */
    public final void invalidateSurface() {
        // Binds the controller to a new Surface wrapping the TextureView's current SurfaceTexture
        // and gives a TTPlayController the view itself as well. With no texture yet it returns
        // before updating the width; with no controller it only updates the width.
        LogUtil.d(logTag, "invalidateSurface controller: " + controller
                + ", texture: " + textureView);
        if (controller != null && null != textureView) {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            if (null == surfaceTexture) {
                LogUtil.e(logTag, "invalidateSurface surfaceTexture null");
                return;
            }
            controller.setSurface(new Surface(surfaceTexture));
            if (controller instanceof TTPlayController) {
                ((TTPlayController) controller).setTextureView(textureView);
            }
        }
        updateTextureWidth();
    }

    public final void initView(Context context) {
        this.context = context;
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setOpaque(false);
        // && binds tighter than ||, so the player width is used on an unfolded phone or a
        // landscape pad, while a folded phone or portrait pad gets MATCH_PARENT; this rule must
        // stay in step with updateTextureWidth.
        LayoutParams layoutParams = new LayoutParams(DeviceUtil.isPhone()
                && DeviceUtil.isUnfoldedState(getContext())
                || DeviceUtil.isPad()
                && DeviceUtil.isLandscape(getContext()) ? ScreenUtil.getPlayerWidth(getContext())
                : FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL);
        // The bottom margin keeps the video clear of the bottom edge of this view; the root layer
        // below has no margin and covers the full area.
        layoutParams.bottomMargin = UIUtils.getDimensionPixelSize(R.dimen.dp_8);
        addView(textureView, layoutParams);
        // The root layer is added second, so FrameLayout draws it above the video and offers it
        // touch events first.
        LayoutParams rootLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayer = new RootLayer(context);
        addView(rootLayer, rootLayoutParams);
        // 监听TextureView的SurfaceTexture准备就绪事件
        textureView.setSurfaceTextureListener(new TextureSurfaceListener(this));
    }

    /**
     * 重置VideoPlayView
     *
     * @param mediaController 媒体播放控制器
     */
    public void resetController(IVideoPlayController mediaController) {
        // The reset event goes out while the layers still hold the old controller; setController
        // then points view and layers at the new one, and invalidateSurface gives it the existing
        // texture.
        LogUtil.i(logTag, "resetController");
        if (rootLayer != null) {
            rootLayer.dispatchEvent(BaseLayer.LayerEvent.RESET_CONTROLLER);
        }
        setController(mediaController);
        invalidateSurface();
    }

    public void pause(boolean isFragmentPause) {
        // Forwards the pause together with its fragment flag to the controller; without a
        // controller this does nothing.
        if (controller != null) {
            controller.pause(isFragmentPause);
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        // The speed is read on every play call, so whatever the activity currently holds is
        // applied when playback starts or resumes.
        LogUtil.i(logTag, "play");
        if (controller != null) {
            float speedValue = getSpeedValue();
            // 播放
            controller.play(speedValue);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The controller is released and dropped, so later play, pause and seek calls do nothing
        // until a new controller is set; the layers are detached from it as well.
        if (controller != null) {
            controller.release();
            controller = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture = null;
        }
        if (rootLayer != null) {
            rootLayer.setController(null);
        }
    }

    /**
     * 设置视频动态适配时的宽度
     */
    public void updateTextureWidth() {
        // Recomputes only the width with the same rule as initView; the height stays MATCH_PARENT.
        // Setting the params back asks the view to lay out again with the new width.
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        if (layoutParams == null) {
            LogUtil.w(logTag, "onConfigurationChanged:layoutParams is null");
            return;
        }
        layoutParams.width = DeviceUtil.isPhone()
                && DeviceUtil.isUnfoldedState(getContext())
                || DeviceUtil.isPad()
                && DeviceUtil.isLandscape(getContext()) ? ScreenUtil.getPlayerWidth(getContext())
                : LayoutParams.MATCH_PARENT;
        textureView.setLayoutParams(layoutParams);
    }

    public void setOnVideoPlayListener(VideoMainCallback listener) {
        this.listener = listener;
    }

    /**
     * Keeps the layers in step with the view's controller; passing null detaches both.
     */
    public void setController(IVideoPlayController controller) {
        this.controller = controller;
        if (rootLayer != null) {
            rootLayer.setController(controller);
        }
    }

    public IVideoPlayController getController() {
        return controller;
    }

    public RootLayer getRootLayer() {
        return rootLayer;
    }

    /**
     * Only a TTPlayController can supply episode data; for any other controller, or none, this
     * returns null, which makes the reporting and no-network tip paths skip their work.
     */
    public EpisodeDetails getVideoData() {
        if (controller != null && controller instanceof TTPlayController) {
            return (EpisodeDetails) ((TTPlayController) controller).getVideoData();
        }
        return null;
    }

    /**
     * Snapshots only work on a TTPlayController; with any other controller the listener is never
     * called.
     */
    public void obtainCurrentVideoFrame(MediaDecoderHelper.OnVideoFrameListener listener) {
        if (controller != null && controller instanceof TTPlayController) {
            ((TTPlayController) controller).doSnapShot(listener);
        }
    }

    @Override
    public void onVideoPlay() {
        // Records this view's tag as lastPlayTag only for unlocked episodes; the tag, when
        // present, must be an Integer for the cast to succeed.
        LogUtil.d(logTag, "onVideoPlay");
        if (rootLayer != null) {
            rootLayer.dispatchEvent(BaseLayer.LayerEvent.VIDEO_PLAY);
        }
        EpisodeDetails videoData = getVideoData();
        Object tag = getTag();
        if (tag != null && videoData != null && !videoData.isLocked()) {
            VideoPlayMainLogic.lastPlayTag = (Integer) tag;
        }
    }

    @Override
    public void onVideoPause() {
        // pauseIconPending is one-shot: the first pause after it is set shows the pause icon and
        // clears it, so later pauses use the plain pause event.
        LogUtil.d(logTag, "onVideoPause");
        if (rootLayer != null) {
            if (pauseIconPending) {
                // 显示暂停图标
                rootLayer.dispatchEvent(BaseLayer.LayerEvent.VIDEO_PAUSE_SHOW_ICON);
                pauseIconPending = false;
            } else {
                rootLayer.dispatchEvent(BaseLayer.LayerEvent.VIDEO_PAUSE);
            }
        }
    }

    @Override
    public void onVideoReleaseEnd() {
        // After release the expandable text in the root layer is collapsed, so a reused view
        // starts with collapsed text.
        if (rootLayer != null) {
            ShortPlayTextView view = rootLayer.findViewById(R.id.my_expand_default);
            view.collapse();
        }
    }

    @Override
    public void onVideoReleaseStart() {
        LogUtil.d(logTag, "onVideoReleaseStart");
        if (rootLayer != null) {
            rootLayer.dispatchEvent(BaseLayer.LayerEvent.VIDEO_RELEASE_START);
        }
    }

    @Override
    public void setFragmentPaused(boolean toPause) {
    }

    /**
     * Passing true makes the next stop and pause states skip timing and reports; the next play
     * state clears it again.
     */
    public void setManualStoppedRelease(boolean manualStoppedRelease) {
        if (byteReportHelper != null) {
            byteReportHelper.manualStoppedRelease = manualStoppedRelease;
        }
    }

    // 视频渲染首帧
    @Override
    public void onRenderStart() {
        if (rootLayer != null) {
            rootLayer.dispatchEvent(BaseLayer.LayerEvent.RENDER_START);
        }
    }

    // 视频数据侧开始准备资源
    @Override
    public void onPrepareStart() {
        if (rootLayer != null) {
            rootLayer.dispatchEvent(BaseLayer.LayerEvent.VIDEO_PREPARE_START);
        }
    }

    // 视频资源准备完成
    @Override
    public void onPrepareEnd() {
        // pendingSeek is cleared after prepare whether or not a seek ran, so a recorded position
        // is restored at most once; all of this happens only when rootLayer exists.
        if (rootLayer != null) {
            rootLayer.dispatchEvent(BaseLayer.LayerEvent.VIDEO_PREPARE_END);
            // 恢复出错前记录的播放进度
            if (pendingSeek && playbackTime >= 0 && controller != null) {
                LogUtil.d(logTag, "mCurrentPlaybackTime " + playbackTime);
                controller.seek(playbackTime);
            }
            pendingSeek = false;
        }
    }

    // 视频数据侧需要播放的时候会调用
    @Override
    public void onPlay() {
        // Routes through play() so the currently selected speed is applied when the player asks to
        // start.
        LogUtil.d(logTag, "onPlay()");
        play();
    }

    // 视频进入缓冲状态
    @Override
    public void onBufferStart() {
    }

    // 视频缓冲完成
    @Override
    public void onBufferEnd() {
    }

    // 视频缓冲进度更新
    @Override
    public void onBufferUpdate(int percent) {
        // The event object is a shared static constant, so the percent is written onto it
        // immediately before each dispatch.
        if (rootLayer != null) {
            BaseLayer.LayerEvent event = BaseLayer.LayerEvent.VIDEO_BUFFER_UPDATE;
            event.setBufferPercent(percent);
            rootLayer.dispatchEvent(event);
        }
    }

    // 视频回调出错信息
    @Override
    public void onError(VideoItem errorVid, PlayError errorInfo) {
        // Saves the position at failure time into playbackTime for onPrepareEnd, then posts a
        // PlayErrorEvent and sends an analytics report with action "3". errorVid is cast to
        // EpisodeDetails for both, and errorInfo must be non-null because its fields are read.
        IVideoPlayController videoController = VideoPlayView.this.controller;
        if (videoController == null) {
            LogUtil.e(logTag, "onError " + errorInfo + ", controller null");
            return;
        }
        playbackTime = videoController.getCurrentPlaybackTime();
        LogUtil.e(logTag, "Video play error:" + errorInfo.toString() + ", mVid:"
                + (errorVid == null ? "" : errorVid.getVideoId()) + ", currentPlaybackTime = " + playbackTime);
        // 播放失败，发送播放错误事件
        EventBus.getDefault().post(new PlayErrorEvent(errorInfo.code, errorInfo.description,
                (EpisodeDetails) errorVid));

        // 短剧播放失败数据上报
        String errorCode = String.valueOf(errorInfo.code);
        // Unlike the start and stop reports, the entry type comes from the root layer here, and no
        // entry params, subscription status or play time are added.
        int entryType = rootLayer.getEntryType();
        if (EmptyUtils.isEmpty((EpisodeDetails) errorVid)) {
            LogUtil.e("ExposureReportUtil", "reportEpisodePlayError data is empty");
        } else {
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("pageId", "0003");
            linkedHashMap.put("videoId", String.valueOf(((EpisodeDetails) errorVid).getShortPlayId()));
            linkedHashMap.put("videoName", ((EpisodeDetails) errorVid).getShortPlayName());
            linkedHashMap.put("videoCP", ShortPlaySDK.getShortPlayConfig().getCpId());
            linkedHashMap.put("videoDescription", ((EpisodeDetails) errorVid).getBrief());
            linkedHashMap.put("source", AnalyticsUtil.getSource(entryType));
            linkedHashMap.put("chapterNums", String.valueOf(((EpisodeDetails) errorVid).getEpisodeCount()));
            linkedHashMap.put("videoDuration", String.valueOf((int) ((EpisodeDetails) errorVid).getVideoDuration()));
            linkedHashMap.put("currentChapter", String.valueOf(((EpisodeDetails) errorVid).getOrder()));
            linkedHashMap.put("uniqueId", ((EpisodeDetails) errorVid).getReqId());
            linkedHashMap.put("action", "3");
            linkedHashMap.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            linkedHashMap.put("errorCode", errorCode);
            AnalyticsReporter.report(EVENT_ID, linkedHashMap);
        }
    }

    @Override
    public void onStreamChanged(int streamType) {
    }

    @Override
    public void onSeekVideoStart(int seekPosition) {
        // The seek target becomes seekDuration; the pause and speed-change calculations use it as
        // the base of playedTime and then reset it to zero.
        if (this.byteReportHelper != null) {
            this.byteReportHelper.seekDuration = seekPosition;
        }
    }

    @Override
    public void onSeekVideoSuccess(boolean success) {
        LogUtil.i(logTag, "success=" + success);
        this.seekSuccess = success;
    }

    @Override
    public void onSeekVideoEnd(boolean isCompletion) {
        // Two updates bracket the new seekEndTime: updatePlayedTime(now, true) runs before it
        // moves and updatePlayedTime(now, false) after, with maxPlayedTime raised after each. Both
        // updates are skipped while paused because the pause branch already closed the interval;
        // maxPlayedTime later feeds the stop report's percent.
        PlayReportHelper mediaPlayHelper = this.byteReportHelper;
        if (mediaPlayHelper != null) {
            if (!mediaPlayHelper.isPaused) {
                mediaPlayHelper.updatePlayedTime(System.currentTimeMillis(), true);
            }
            if (mediaPlayHelper.playedTime > mediaPlayHelper.maxPlayedTime) {
                mediaPlayHelper.maxPlayedTime = mediaPlayHelper.playedTime;
            }
            mediaPlayHelper.seekEndTime = System.currentTimeMillis();
            LogUtil.d("ShortPlayByteReportHelper", "onSeekVideoEnd");
            if (!mediaPlayHelper.isPaused) {
                mediaPlayHelper.updatePlayedTime(System.currentTimeMillis(), false);
            }
            if (mediaPlayHelper.playedTime > mediaPlayHelper.maxPlayedTime) {
                mediaPlayHelper.maxPlayedTime = mediaPlayHelper.playedTime;
            }
            LogUtil.d("ShortPlayByteReportHelper", "last playedTime = " + mediaPlayHelper.playedTime
                    + ", seekDuration = " + mediaPlayHelper.seekDuration
                    + ", maxPlayedTime = " + mediaPlayHelper.maxPlayedTime);
            LogUtil.d("ShortPlayByteReportHelper",
                    "onCompletion = " + isCompletion);
        }
    }

    @Override
    public void onFetchVideoModel(int duration, int bitrate) {
    }

    /**
     * 需要显示封面
     */
    @Override
    public void onNeedCover() {
        // Forwards the player's request to show the cover to the layers as COVER_SHOW.
        rootLayer.dispatchEvent(BaseLayer.LayerEvent.COVER_SHOW);
    }

    // 视频播放器信息缓存
    @Override
    public void onVideoEngineInfoCache(boolean isCache, long cacheSize) {
        // 记录视频数据缓存状态
        SharedPreferenceUtil.putBoolean(ContextHolder.getContext(),
                "sp_base",
                "short_play_video_cache",
                isCache);

        // 无网且无缓存时弹出提示并上报
        if (!NetworkUtils.isNetWorkConnected(ContextHolder.getContext())
                && cacheSize == 0 && getVideoData() != null) {
            VideoListNetTipsHelper.getInstance().showNoNetConnectTips(ContextHolder.getContext(),
                    String.valueOf(getVideoData().getEpisodeId()));
            AnalyticsUtil.reportTipsShow("0003",
                    getResources().getString(R.string.no_net_connect));
        }
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void setCoverShowTime(long coverShowTime) {
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Folding, unfolding or rotating changes which width rule applies, so the texture width is
        // recomputed after the framework handles the change.
        super.onConfigurationChanged(newConfig);
        LogUtil.d(logTag, "onConfigurationChanged()");
        updateTextureWidth();
    }
}
