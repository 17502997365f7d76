/*
 * Drives the on-screen subtitle and fingerprint overlays for a player client, so both stay in step
 * with the playing position. A background task repeating every 100 ms decides when to post a loop
 * message to a main-thread Handler. That Handler refreshes the fingerprint and either updates or
 * hides the subtitle. Lifecycle calls (createWindow, start, pause, suspend, resume, release)
 * create, start and stop the windows and the timer. Most state is guarded by a single static lock
 * shared by every instance. createWindow must run before subtitles or fingerprints can appear,
 * because it builds the windows and sets needLoop, which gates every timer tick.
 */
package com.huawei.wiseplayer.clientplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.PESubtitle;
import com.huawei.wiseplayer.peplayerinterface.ViewMargin;
import com.huawei.wiseplayer.playerinterface.DmpFactory;
import com.huawei.wiseplayer.playerinterface.PlayerLogic;
import com.huawei.wiseplayer.playerinterface.fingerprint.FingerPrintPara;
import com.huawei.wiseplayer.playerinterface.fingerprint.HAFingerPrint;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.playerinterface.popupwindow.HAMessageStyle;
import com.huawei.wiseplayer.playerinterface.popupwindow.SubtitleTextView;
import com.huawei.wisevideo.TaskScheduler;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LogMessageBuilder;

public class DisplayController
{
    private static final String TAG = "DisplayController";

    /**
     * Period of the background timer in milliseconds; with the forced send every 10 ticks, a loop
     * message is posted at least about once per second while needLoop is set.
     */
    private static final int DISPLAY_INTERVAL = 100;

    private static final int MSG_LOOP = 4587001;

    private static final int SQM_PARA_CYCLE = 1000;

    private static String DEBUG_VERSION_FINGER_PRINT_CONTENT = "This version is only for debugging!";

    /**
     * Never assigned, so it keeps Java's default int value of 0 when passed as the fingerprint
     * interval.
     */
    private static int FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION;

    private static int FINGER_PRINT_DURATION_IN_DEBUG_VERSION = 5;

    private static int FINGER_PRINT_ENABLE_IN_DEBUG_VERSION = 1;

    /**
     * Static, so every instance serializes its window and flag updates on the same monitor.
     */
    private static final Object lock = new Object();

    private DmpClient client = null;

    private HAFingerPrint fingerPrint = null;

    private SubtitleTextView subtitleWindow;

    /**
     * Holds subtitle entries carried over from a replaced window in single-view mode. It starts
     * empty and is set to null once handed to the new window.
     */
    private ArrayList<PESubtitle> tmpInfoList = new ArrayList<PESubtitle>();

    private HAMessageStyle style;

    private FingerPrintPara fingerPrintPara;

    /**
     * Null means no timer is running; startTimer and stopTimer use this as the running flag.
     */
    private ScheduledFuture<?> mScheduledFuture = null;

    private boolean isSingleView = true;

    /**
     * Bound to the main looper, so all window updates from a loop message run on the UI thread
     * even though the timer posts from a scheduler thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOOP) {
                // Raised while a loop message is being handled, so the timer's on-demand branch
                // does not pile up more loop messages meanwhile.
                isDealingMsgLoop = true;

                synchronized (lock) {
                    if (true == needUpdateFingerPrint
                        && null != fingerPrint) {
                        fingerPrint.updateFingerPrint();
                    }

                    if (true == needShowSubtitle) {
                        // In blackout the subtitle is hidden on every loop rather than updated,
                        // until setBlackOut(false).
                        if (true == inBlackout) {
                            hideSubtitle();
                        } else {
                            updateSubtitle();
                        }
                    }
                    DmpLog.dLogcat(TAG, "Loop 1:needShowSubtitle=" + needShowSubtitle);
                }

                isDealingMsgLoop = false;
            }

        };
    };

    private int mTimerTime = 0;

    private int mBufferingTime = 0;

    private int mSpeedTime = 0;

    /**
     * Counts timer ticks since the last forced loop message; it wraps back to 0 at 10.
     */
    private int tickCount = 0;

    private boolean needUpdateFingerPrint = false;

    private boolean needShowSubtitle = false;

    private boolean inBlackout = false;

    /**
     * Set only by createWindow and cleared by release; while false, timer ticks do nothing.
     */
    private boolean needLoop = false;

    private boolean isDealingMsgLoop = false;

    private boolean isSubtitleEnable = true;

    private boolean isSubtitleSelect = true;

    private boolean isSuspendStatus = false;

    /**
     * Records that subtitle data has arrived, so start and showSubtitle may restart the timer.
     * closeSubtitle and release clear it.
     */
    private volatile boolean needOpenTimer = false;

    private ViewMargin tileMarginValue = null;

    /**
     * Once true, startTimer refuses to schedule again, so a late onSubtitleChange or start cannot
     * revive the timer after release.
     */
    private AtomicBoolean isRelease = new AtomicBoolean(false);

    public DisplayController(DmpClient client) {
        this.client = client;
        // Debug and prerelease builds turn on a fixed fingerprint overlay as soon as the
        // controller exists.
        showFingerPrintForDebugVersion();
    }

    /**
     * Converts an Integer playing time to long and asks the window whether it must redraw. A
     * non-Integer or null value yields false without consulting the window.
     */
    private boolean isNeedUpdateSubtitle() {
        synchronized (lock) {
            Object playingTime = client.getPropertiesInter(HAGetParam.GET_PLAYING_TIME);
            if (playingTime instanceof Integer) {
                Long longTime = (long) (Integer) playingTime;
                return subtitleWindow.isNeedUpdateSubtitle(longTime);
            }
            return false;
        }
    }

    private boolean isTempVersion() {
        String version = DmpFactory.getHAPlayerVersion();
        // Matches the substrings anywhere in the version string, so any version containing "debug"
        // or "prerelease" counts.
        return version.contains("debug") || version.contains("prerelease");
    }

    private void setSubtitleEnable(boolean enable) {
        DmpLog.iLogcat(TAG, "setSubtitleEnable:" + enable);
        isSubtitleEnable = enable;
        if (true == enable) {
            // With no window yet, the show flag is set directly, bypassing showSubtitle's checks,
            // so subtitles appear once createWindow builds the window.
            if (null == subtitleWindow) {
                needShowSubtitle = true;
                DmpLog.iLogcat(TAG, "first time to enable Subtitle.");
            } else {
                showSubtitle();
            }
        } else {
            closeSubtitle();
        }
    }

    private void showFingerPrintForDebugVersion() {
        if (isTempVersion()) {
            needUpdateFingerPrint = true;
            client.setPropertiesInter(HASetParam.FINGER_PRINT, FINGER_PRINT_ENABLE_IN_DEBUG_VERSION);
            client.setPropertiesInter(HASetParam.FINGER_PRINT_DURATION, FINGER_PRINT_DURATION_IN_DEBUG_VERSION);
            client.setPropertiesInter(HASetParam.FINGER_PRINT_INTERVAL, FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION);
            client.setPropertiesInter(HASetParam.FINGER_PRINT_CONTENT, DEBUG_VERSION_FINGER_PRINT_CONTENT);
        }
    }

    private void startTimer() {
        if (null == mScheduledFuture && !isRelease.get()) {
            DmpLog.iLogcat(TAG, "startTimer");
            // Ticks start immediately with delay 0 and repeat every DISPLAY_INTERVAL ms.
            // Exceptions are caught so one failed tick does not cancel the fixed-rate schedule.
            mScheduledFuture = TaskScheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (needLoop) {
                            tickCount++;

                            // Force a loop message every 10 ticks; otherwise only when the subtitle needs an update
                            if (tickCount >= 10) {
                                tickCount = 0;
                                handler.sendEmptyMessage(MSG_LOOP);
                            } else if (!isDealingMsgLoop && isNeedUpdateSubtitle()) {
                                // Removing any queued loop message first keeps at most one
                                // pending, so the handler does not run a backlog.
                                handler.removeMessages(MSG_LOOP);
                                handler.sendEmptyMessage(MSG_LOOP);
                            } else {
                                DmpLog.dLogcat(TAG, "startTimer do nothing");
                            }
                        }
                    } catch (Exception e) {
                        LogMessageBuilder.logException(e, LogMessageBuilder.builder("startTimer:"), TAG);
                    }
                }
            }, 0, DISPLAY_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    private void stopTimer() {
        if (null != mScheduledFuture) {
            DmpLog.iLogcat(TAG, "stop displayController time tick");
            // Passing false lets an in-progress tick finish; clearing the field allows a later
            // startTimer to schedule again.
            mScheduledFuture.cancel(false);
            mScheduledFuture = null;
        }
    }

    public void closeSubtitle() {
        stopTimer();
        // Clearing this stops start and showSubtitle from restarting the timer until
        // onSubtitleChange delivers new subtitle data.
        needOpenTimer = false;
        synchronized (lock) {
            if (null != subtitleWindow) {
                needShowSubtitle = false;
                subtitleWindow.closeSubtitleWnd();
            }
        }
        DmpLog.iLogcat(TAG, "closeSubtitle needShowSubtitle: " + needShowSubtitle + ", isSubtitleEnable:" + isSubtitleEnable + ", isSubtitleSelect:" + isSubtitleSelect);
    }

    /**
     * Replaces any existing fingerprint window. It reuses the current style and parameters when
     * present, so a style set by createWindow carries over.
     */
    public void createFingerPrintPopupWindow(View view) {
        if (null != fingerPrint) {
            fingerPrint.stop();
            fingerPrint = null;
        }

        if (null == style) {
            style = new HAMessageStyle(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        if (null == fingerPrintPara) {
            fingerPrintPara = new FingerPrintPara();
        }

        fingerPrint = new HAFingerPrint(view.getContext(), view, style, fingerPrintPara);
        fingerPrint.refreshParam();
        DmpLog.iLogcat(TAG, "createFingerPrintPopupWindow:" + fingerPrint);
    }

    /**
     * Recreates the subtitle window on a new view. In single-view mode, entries from the old
     * window move into the new one, and a previously set margin is reapplied.
     */
    public void createSubtitleWindow(View view, DmpClient client) {
        DmpLog.iLogcat(TAG, "createSubtitleWindow");
        if (null != subtitleWindow) {
            if (isSingleView
                && null != subtitleWindow.getInfoList()) {
                tmpInfoList = subtitleWindow.getInfoList();
            }

            subtitleWindow.stop();
            subtitleWindow = null;
        }
        subtitleWindow = new SubtitleTextView(view.getContext(), view, isSingleView, client);
        if (null != tileMarginValue) {
            subtitleWindow.setViewMargin(tileMarginValue);
        }

        if (isSingleView
            && null != tmpInfoList) {
            subtitleWindow.addSubtitleInfo(tmpInfoList);
            // Nulling the list means only the first recreation with a non-null list carries
            // entries; later carries depend on the old window's list.
            tmpInfoList = null;
        }
    }

    /**
     * A null view is rejected before any state changes, so needLoop stays false and the timer
     * keeps idling.
     */
    public void createWindow(View view) {
        if (null == view) {
            DmpLog.eLogcat(TAG, "createWindow failed because view is null");
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        style = new HAMessageStyle(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Portrait views (width below height) get font size 9; square or landscape get 15. For
        // example, 1080x1920 gives 9 and 1920x1080 gives 15.
        if (width < height) {
            style.setStyleFontSize(9);
        } else {
            style.setStyleFontSize(15);
        }

        DmpLog.iLogcat(TAG, "createWindow, width:" + width + ", height:" + height);
        // Set before the windows are built, so ticks may start reaching the handler as soon as the
        // timer is running.
        needLoop = true;
        synchronized (lock) {
            if (needUpdateFingerPrint) {
                createFingerPrintPopupWindow(view);
            }
            createSubtitleWindow(view, this.client);
        }
    }

    /**
     * Fingerprint enabling only flips the flag the loop checks; subtitle enabling may also open or
     * close the window state via setSubtitleEnable.
     */
    public void enable(WindowType type, boolean enable) {
        synchronized (lock) {
            switch (type) {
                case FINGER_PRINT:
                    needUpdateFingerPrint = enable;
                    break;
                case SUBTITLE:
                    setSubtitleEnable(enable);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called from the loop during blackout; it delegates to the window's hideFingerPrint when both
     * window and client exist.
     */
    public void hideSubtitle() {
        DmpLog.dLogcat(TAG, "hideSubtitle");
        if (subtitleWindow != null && client != null) {
            subtitleWindow.hideFingerPrint();
        }
    }

    public void onParentViewChange() {
        synchronized (lock) {
            if (null != fingerPrint
                && true == needUpdateFingerPrint) {
                fingerPrint.onParentViewChange();
            }
            if (null != subtitleWindow
                && true == needShowSubtitle) {
                subtitleWindow.onParentViewChange();
            }
        }
    }

    /**
     * The first call after a close or at startup starts the timer, since subtitle data now exists
     * to render.
     */
    public void onSubtitleChange(Parcelable[] objs) {
        if (!needOpenTimer) {
            needOpenTimer = true;
            DmpLog.iLogcat(TAG, "onSubtitleChange");
            startTimer();
        }

        synchronized (lock) {
            if (null != subtitleWindow
                && true == needShowSubtitle) {
                // Entries are dropped unless a window exists and subtitles are shown, so data
                // arriving before createWindow is lost.
                int count = objs.length;
                PESubtitle[] info = new PESubtitle[count];

                for (int i = 0; i < objs.length; i++) {
                    info[i] = (PESubtitle) objs[i];
                }

                if (count > 0) {
                    PESubtitle infotmp = info[0];
                    // A positive start flag on the first entry clears all stored entries before
                    // adding. Example: flags [1,0,0] clears and then adds two entries; [2,0]
                    // clears and adds both.
                    if (infotmp.getStartFlag() > 0) {
                        subtitleWindow.clearAllSubtitleInfo();
                    }
                } else {
                    DmpLog.iLogcat(TAG, "onPEPlayerSubtitle");
                }

                for (int i = 0; i < count; i++) {
                    PESubtitle infotmp = info[i];
                    // Entries whose start flag is exactly 1 only trigger the clear and are never
                    // stored.
                    if (infotmp.getStartFlag() != 1) {
                        subtitleWindow.addSubtitleInfo(infotmp);
                    }
                }
            } else {
                DmpLog.iLogcat(TAG, "onPEPlayerSubtitle: subtitlewindow is null ");
            }
        }
    }

    /**
     * Stops the timer without clearing needOpenTimer, so a later start reschedules it.
     */
    public void pause() {
        stopTimer();
        synchronized (lock) {
            if (null != fingerPrint) {
                fingerPrint.stop();
            }
            if (null != subtitleWindow) {
                subtitleWindow.pause();
            }
        }
    }

    public void release() {
        DmpLog.iLogcat(TAG, "release");
        needLoop = false;
        needOpenTimer = false;
        // Set before stopTimer so no concurrent startTimer call can schedule a fresh task after
        // this point.
        isRelease.set(true);
        stopTimer();
        // Drops an already-queued loop message so no refresh runs after the windows are stopped.
        handler.removeMessages(MSG_LOOP);

        synchronized (lock) {
            if (null != fingerPrint) {
                fingerPrint.stop();
            }
            if (null != subtitleWindow) {
                subtitleWindow.stop();
            }
        }
    }

    public void reset() {
        synchronized (lock) {
            if (null != subtitleWindow) {
                subtitleWindow.reset();
            }
        }
    }

    public void resume() {
        if (null != handler) {
            // Clears every pending message and posts one loop message, forcing an immediate
            // refresh even while the timer is stopped.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_LOOP);
        }
        synchronized (lock) {
            isSuspendStatus = false;
            if (null != fingerPrint) {
                fingerPrint.start();
            }
            if (null != subtitleWindow) {
                subtitleWindow.start();
            }
        }
    }

    public void seek(int timeMs) {
        synchronized (lock) {
            if (null != subtitleWindow) {
                subtitleWindow.seek(timeMs);
            }
        }
    }

    public void selectSubtitle(boolean isSelect) {
        synchronized (lock) {
            isSubtitleSelect = isSelect;
        }
        // Selecting routes through showSubtitle, which also needs enable and a window; deselecting
        // fully closes and stops the timer.
        DmpLog.iLogcat(TAG, "isSubtitleSelect:" + isSubtitleSelect + ", needShowSubtitle:" + needShowSubtitle);
        if (isSelect) {
            showSubtitle();
        } else {
            closeSubtitle();
        }
    }

    public void setBlackOut(boolean enable) {
        // Not guarded by the lock; the loop reads it on its next run.
        this.inBlackout = enable;
    }

    public void setFingerPrintsetProperties(HASetParam param, Object value) {
        synchronized (lock) {
            if (null != fingerPrint) {
                fingerPrint.setFingerPrintsetProperties(param, value);
            }
        }
    }

    public void setSingleView(boolean singleView) {
        this.isSingleView = singleView;
    }

    /**
     * A non-ViewMargin argument keeps the previously stored margin, which is still applied. The
     * stored margin is also reapplied by createSubtitleWindow to future windows.
     */
    public void setViewMarginProperties(Object margin) {
        if (margin instanceof ViewMargin) {
            tileMarginValue = (ViewMargin) margin;
        }
        if (null == tileMarginValue) {
            DmpLog.e(TAG, "set view margin value error, margin is null");
            return;
        }

        if (null == subtitleWindow) {
            DmpLog.e(TAG, "setViewMarginProperties error, subtitleWindow is null");
            return;
        }

        subtitleWindow.setViewMargin(tileMarginValue);
    }

    public void showSubtitle() {
        // Restarts the timer only when subtitle data has arrived since the last close.
        if (needOpenTimer) {
            startTimer();
        }
        synchronized (lock) {
            if (null != subtitleWindow
                && isSubtitleEnable && isSubtitleSelect) {
                needShowSubtitle = true;
            }
        }
        DmpLog.iLogcat(TAG, "showSubtitle needShowSubtitle: " + needShowSubtitle + ", isSubtitleEnable:" + isSubtitleEnable + ", isSubtitleSelect:" + isSubtitleSelect + " needOpenTimer:" + needOpenTimer);
    }

    /**
     * Skipped while suspended, so a view change during suspend does not redisplay subtitles until
     * start or resume.
     */
    public void showSubtitleAfterParentViewChange() {
        synchronized (lock) {
            if (null != subtitleWindow
                && !isSuspendStatus && needShowSubtitle) {
                subtitleWindow.showSubtitleAfterParentViewChange();
            }
        }
    }

    public void start() {
        DmpLog.dLogcat(TAG, "start needOpenTimer:" + needOpenTimer + " mScheduledFuture:" + mScheduledFuture);
        if (needOpenTimer) {
            startTimer();
        }
        synchronized (lock) {
            isSuspendStatus = false;
            if (null != fingerPrint) {
                fingerPrint.start();
            }
            if (null != subtitleWindow) {
                subtitleWindow.start();
            }
        }
    }

    /**
     * Stops the timer but keeps needOpenTimer, so start can resume ticking; the windows themselves
     * are left running.
     */
    public void suspend() {
        stopTimer();
        synchronized (lock) {
            isSuspendStatus = true;
        }
    }

    /**
     * Adds the player system tick to the cycle and speed counters on each call. Buffering time
     * accumulates only while the present state is 3 and the client is playing. Once the cycle
     * counter reaches 1000 (for example five calls with a tick of 200), the bitrate is read, then
     * the cycle and buffering counters restart.
     */
    public void updateSQMPara() {
        DmpLog.dLogcat(TAG, "updateSQMPara");
        mTimerTime += PlayerLogic.getPlayerSysTick();
        mSpeedTime += PlayerLogic.getPlayerSysTick();

        Object presentState = client.getPropertiesInter(HAGetParam.PRESENT_STATE);
        if (presentState instanceof Integer) {
            if (3 == (int) (Integer) presentState && client.isInPlaying()) {
                mBufferingTime += PlayerLogic.getPlayerSysTick();
            }

            if (mTimerTime >= SQM_PARA_CYCLE) {
                Integer bw = 0;
                Object objBitRate = client.getPropertiesInter(HAGetParam.PLAY_BITRATE);
                if (objBitRate instanceof Integer) {
                    bw = (Integer) objBitRate;
                }
                DmpLog.dLogcat(TAG, "use index bitrate:" + bw);
                // A zero indexed bitrate, including the non-Integer case, falls back to the
                // real-time bitrate.
                if (0 == bw) {
                    objBitRate = client.getPropertiesInter(HAGetParam.REAL_TIME_BITRATE);
                    if (objBitRate instanceof Integer) {
                        bw = (Integer) objBitRate;
                    }
                    DmpLog.dLogcat(TAG, "use real time bitrate:" + bw);
                }
                mTimerTime = 0;
                mBufferingTime = 0;
            }
        }
    }

    /**
     * Runs on the main thread from the loop. A non-Integer play type aborts the update; a missing
     * playing time falls back to 0 before it is passed to the window.
     */
    public void updateSubtitle() {
        DmpLog.dLogcat(TAG, "updateSubtitle");
        if (null != subtitleWindow) {
            if (null != client) {
                Object objValue = client.getPropertiesInter(HAGetParam.PLAY_TYPE);
                if (!(objValue instanceof Integer)) {
                    DmpLog.eLogcat(TAG, "get PLAY_TYPE failed, got param object is null");
                    return;
                }

                Long longTimer = 0L;
                Object playingTime = this.client.getPropertiesInter(HAGetParam.GET_PLAYING_TIME);

                if (playingTime instanceof Integer) {
                    longTimer = (long) (Integer) playingTime;
                }
                DmpLog.dLogcat(TAG, "updateSubtitle subtitleWindow = " + subtitleWindow);
                subtitleWindow.updateFingerPrint(longTimer);
            }
        }
    }
}
