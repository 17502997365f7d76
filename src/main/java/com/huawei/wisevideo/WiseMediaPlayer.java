/*
 * Adapts a DmpPlayer engine, created through MediaFactory or passed in, to the IMediaPlayer
 * interface. Public calls are forwarded to the engine after integer keys, scaling modes, volume
 * and bitrate arguments are turned into engine parameters. Engine callbacks arrive at the inner
 * PlayerEventListener, which remaps error and info codes through static tables, reports counters
 * to an optional ISqm and forwards to the app's listeners with the outer IMediaPlayer held weakly.
 * Flags such as paused, seeking, playbackComplete, actionCauseBuffer and lastBufferPercent are
 * shared by both sides: calls like seekTo, start and setProperties set them, and callbacks read or
 * reset them. A wake lock is acquired only while playing and released on pause, stop, reset,
 * release and completion when keepScreenOn is set.
 */
package com.huawei.wisevideo;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateInfo;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateRange;
import com.huawei.wiseplayer.peplayerinterface.PECdnInfo;
import com.huawei.wiseplayer.peplayerinterface.PEVolume;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.MediaFactory;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.ISqm;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources;
import unnamed.LogMessageBuilder;

public class WiseMediaPlayer implements IMediaPlayer {
    /**
     * Maps the engine's error what value to the one given to the app: 100 becomes 101 and 0
     * becomes 102. onError sends 102 for any what not found here.
     */
    private static final Map<Integer, Integer> errorWhatMap = new HashMap<Integer, Integer>() {
        {
            put(100, 101);
            put(0, 102);
        }
    };
    // entries are filled through chained helper calls
    private static final Map<Integer, Integer> errorCodeMap = new HashMap<Integer, Integer>() {
        {
            // A what value found in this table decides the extra code on its own, whatever extra
            // the engine sent; onError checks this table before the what-specific tables for 105
            // and 107.
            int key = AppResources.putEntry(100102000, this, AppResources.putEntry(100101000, this, 2, 3), 101);
            Integer num = 1004;
            put(Integer.valueOf(key), num);
            put(102, num);
            put(AppResources.putEntry(102101000, this,
                    AppResources.putEntry(102002000, this,
                    AppResources.putEntry(102001000, this,
                    AppResources.putEntry(101901000, this,
                    AppResources.putEntry(101801000, this,
                    AppResources.putEntry(101702000, this,
                    AppResources.putEntry(101701000, this,
                    AppResources.putEntry(100803000, this,
                    AppResources.putEntry(101601000, this,
                    AppResources.putEntry(101501000, this,
                    AppResources.putEntry(101403000, this,
                    AppResources.putEntry(101402000, this,
                    AppResources.putEntry(101401000, this,
                    AppResources.putEntry(100802000, this,
                    AppResources.putEntry(101302000, this,
                    AppResources.putEntry(101301000, this,
                    AppResources.putEntry(101201000, this,
                    AppResources.putEntry(101103000, this,
                    AppResources.putEntry(101102000, this,
                    AppResources.putEntry(101101000, this,
                    AppResources.putEntry(101001000, this,
                    AppResources.putEntry(100903000, this,
                    AppResources.putEntry(100902000, this,
                    AppResources.putEntry(100901000, this,
                    AppResources.putEntry(100801000, this,
                    AppResources.putEntry(100701000, this,
                    AppResources.putEntry(100601000, this,
                    AppResources.putEntry(100502000, this,
                    AppResources.putEntry(100501000, this,
                    AppResources.putEntry(100301000, this, AppResources.putEntry(1005, this, AppResources.putEntry(1001, this, 103, 104), 106), 108), 109), 110), 111),
                    112), 113), 114), 115), 116), 117), 118), 119), 120), 121), 122), 124), 126), 127), 128), 129), 132),
                    133), 134), 135), 200), 200001), 201001), 201002), 136), 137), 102102000);
        }
    };
    /**
     * Used by onError only when what is 105 and what is not in errorCodeMap; it is looked up with
     * extra plus 1000, and a miss becomes 100201000.
     */
    private static final Map<Integer, Integer> extraErrorCodeMapWhat105 = new HashMap<Integer, Integer>() {
        {
            put(AppResources.putEntry(100201504, this,
                    AppResources.putEntry(100201503, this,
                    AppResources.putEntry(100201502, this,
                    AppResources.putEntry(100201501, this,
                    AppResources.putEntry(100201500, this,
                    AppResources.putEntry(100201423, this,
                    AppResources.putEntry(100201417, this,
                    AppResources.putEntry(100201416, this,
                    AppResources.putEntry(100201415, this,
                    AppResources.putEntry(100201414, this,
                    AppResources.putEntry(100201413, this,
                    AppResources.putEntry(100201412, this,
                    AppResources.putEntry(100201411, this,
                    AppResources.putEntry(100201410, this,
                    AppResources.putEntry(100201409, this,
                    AppResources.putEntry(100201408, this,
                    AppResources.putEntry(100201407, this,
                    AppResources.putEntry(100201406, this,
                    AppResources.putEntry(100201405, this,
                    AppResources.putEntry(100201404, this,
                    AppResources.putEntry(100201403, this,
                    AppResources.putEntry(100201402, this,
                    AppResources.putEntry(100201401, this, AppResources.putEntry(100201400, this, AppResources.putEntry(100201000, this, 1000, 1400), 1401), 1402), 1403),
                    1404), 1405), 1406), 1407), 1408), 1409), 1410), 1411), 1412), 1413), 1414), 1415), 1416), 1417),
                    1423), 1500), 1501), 1502), 1503), 1504), 1505), 100201505);
        }
    };
    /**
     * Used by onError only when what is 107 and what is not in errorCodeMap; it is looked up with
     * extra plus 1000, and a miss becomes 100401000.
     */
    private static final Map<Integer, Integer> extraErrorCodeMapWhat107 = new HashMap<Integer, Integer>() {
        {
            put(AppResources.putEntry(100401021, this,
                    AppResources.putEntry(100401020, this,
                    AppResources.putEntry(100401019, this,
                    AppResources.putEntry(100401018, this,
                    AppResources.putEntry(100401017, this,
                    AppResources.putEntry(100401016, this,
                    AppResources.putEntry(100401015, this,
                    AppResources.putEntry(100401014, this,
                    AppResources.putEntry(100401013, this,
                    AppResources.putEntry(100401012, this,
                    AppResources.putEntry(100401011, this,
                    AppResources.putEntry(100401010, this,
                    AppResources.putEntry(100401009, this,
                    AppResources.putEntry(100401008, this,
                    AppResources.putEntry(100401007, this,
                    AppResources.putEntry(100401006, this,
                    AppResources.putEntry(100401005, this,
                    AppResources.putEntry(100401004, this,
                    AppResources.putEntry(100401003, this, AppResources.putEntry(100401002, this, AppResources.putEntry(100401000, this, 1000, 1002), 1003), 1004),
                    1005), 1006), 1007), 1008), 1009), 1010), 1011), 1012), 1013), 1014), 1015), 1016), 1017), 1018),
                    1019), 1020), 1021), 1022), 100401022);
        }
    };
    /**
     * Maps engine info codes to the codes the app's OnInfoListener receives; onInfo sends 212 for
     * any code not listed, so 1 and an unknown code look the same to the app.
     */
    private static final Map<Integer, Integer> infoCodeMap = new HashMap<Integer, Integer>() {
        {
            // One boxed value is shared so that 806 and 807 both reach the app as 218.
            Integer num = 218;
            put(1, 212);
            put(700, 208);
            put(701, 204);
            put(702, 205);
            put(800, 203);
            put(801, 206);
            put(703, 207);
            put(1200, 213);
            put(811, 214);
            put(806, num);
            put(807, num);
        }
    };
    /**
     * Only scaling modes 301 and 302 are understood; setVideoScalingMode logs and ignores any
     * other mode.
     */
    private static final Map<Integer, Integer> scalingModeMap = new HashMap<Integer, Integer>() {
        {
            put(301, 1);
            put(302, 0);
        }
    };
    /**
     * Only these three public keys can be read through getProperties; every other key returns null
     * without asking the engine.
     */
    private static final Map<Integer, HAGetParam> getPropertyMap = new HashMap<Integer, HAGetParam>() {
        {
            put(5000, HAGetParam.VIDEO_FLOW_LIST);
            put(5005, HAGetParam.PLAY_BITRATE);
            put(5006, HAGetParam.GET_PLAY_MODE);
        }
    };
    /**
     * Public keys accepted by setProperties; 5006 appears here and in getPropertyMap, so play mode
     * can be both set and read.
     */
    private static final Map<Integer, HASetParam> setPropertyMap = new HashMap<Integer, HASetParam>() {
        {
            put(5001, HASetParam.SWITCH_BANDWIDTH_SMOOTH);
            put(5002, HASetParam.RANGE_PLAYER_BITRATE);
            put(5003, HASetParam.SWITCH_BANDWIDTH_MODE);
            put(5004, HASetParam.DESIGNATED_BITRATE);
            put(5006, HASetParam.SET_PLAY_MODE);
            put(5009, HASetParam.INIT_BITRATE);
            put(5010, HASetParam.VIDEO_TYPE);
            put(5011, HASetParam.REFRESH_URL);
            put(5012, HASetParam.SET_PLAY_BUFFER_PARA);
            put(5013, HASetParam.PROTOCOL_MODE);
            put(5014, HASetParam.VOD_INFO);
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.OnErrorListener errorListener;
    /**
     * One instance receives every engine callback; registerPlayerListeners attaches it for seven
     * callback types.
     */
    private PlayerEventListener eventListener = new PlayerEventListener();
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    /**
     * Held weakly so the engine's callbacks do not keep the outer player alive; every callback
     * checks it and its referent before notifying a listener.
     */
    private WeakReference<IMediaPlayer> outerPlayerRef = null;
    /**
     * Engine of another WiseMediaPlayer, started by onCompletion after the app's completion
     * listener has run.
     */
    private DmpPlayer nextPlayer = null;
    private boolean hasNextPlayer = false;
    private DmpPlayer player = null;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = null;
    private IMediaPlayer.OnCompletionListener completionListener = null;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = null;
    /**
     * Set by setScreenOnWhilePlaying(true) and setWakeMode; releaseWakeLock and start touch the
     * wake lock only while it is true.
     */
    private boolean keepScreenOn = false;
    /**
     * Set in onCompletion; the next start or seekTo clears it and restarts or seeks differently
     * from normal playback.
     */
    private boolean playbackComplete = false;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Last percent sent to the app, or -1 when none has been sent since completion, stop, reset or
     * a seek. Reported values never fall below it, and once it is 100 the engine's buffering
     * updates are ignored.
     */
    private int lastBufferPercent = -1;
    private ISqm sqm = null;
    /**
     * True after the first onStartPlaying with an ISqm present, so counter 5 is reported once per
     * playback; onCompletion clears it.
     */
    private boolean started = false;
    /**
     * Set by pause and cleared by start; when true, a new surface is attached between suspend and
     * resume.
     */
    private boolean paused = false;
    /**
     * Set by seekTo and cleared in onSeekComplete; while true, buffering start and end infos are
     * not counted.
     */
    private boolean seeking = false;
    /**
     * Elapsed-realtime start of the latest prepare call, or 0 once onPrepared has turned it into a
     * duration.
     */
    private long prepareStartTime = 0;
    /**
     * Kept after use, so an onPrepared with no new prepare call reports the previous duration
     * again.
     */
    private long prepareDuration = 0;
    /**
     * Read by onCompletion: with an ISqm present, a looping player skips the app's completion
     * listener and the next-player start.
     */
    private boolean looping = false;
    /**
     * Set when the app switches play mode to 0 or picks a bitrate, so the buffering this causes is
     * not counted as stalls; cleared when buffering reaches 100.
     */
    private boolean actionCauseBuffer = false;

    /**
     * Translates engine events into app events. Each callback catches its own exceptions, so a
     * failing listener or a bad cast is logged and never reaches the engine.
     */
    public final class PlayerEventListener implements DmpPlayer.OnPreparedListener, DmpPlayer.OnVideoSizeChangedListener, DmpPlayer.OnInfoListener, DmpPlayer.OnBufferingUpdateListener, DmpPlayer.OnCompletionListener, DmpPlayer.OnSeekListener, DmpPlayer.OnErrorListener {
        /**
         * Delivers delayed buffering estimates; only message code 100001 is acted on.
         */
        public Handler messageHandler;

        public PlayerEventListener() {
            // Bound to the main looper, so the estimate and the app's buffering listener call run
            // on the main thread whatever thread the engine uses.
            this.messageHandler = new Handler(Looper.getMainLooper()) {
                @Override // android.os.Handler
                public final void handleMessage(Message message) {
                    super.handleMessage(message);
                    if (message != null) {
                        try {
                            // The message carries the engine that raised the update, so the
                            // estimate queries that engine and not this.player.
                            if (message.what == 100001 && message.obj != null) {
                                DmpPlayer dmpPlayer = (DmpPlayer) message.obj;
                                Object properties = dmpPlayer.getProperties(HAGetParam.BUFFER_LENTH);
                                int bufferLength = 0;
                                if (properties instanceof Integer) {
                                    bufferLength = ((Integer) properties).intValue();
                                }
                                // Buffered position is the play position plus the engine's buffer
                                // length in milliseconds; a non-Integer buffer length counts as 0.
                                int currentPosition = dmpPlayer.getCurrentPosition() + bufferLength;
                                // Returns before the division so an unknown zero duration never
                                // yields a percent and nothing is reported.
                                if (dmpPlayer.getDuration() == 0) {
                                    DmpLog.eLogcat("WiseMediaPlayer", "getDuration(): 0");
                                    return;
                                }
                                // Worked example: position 30000 plus buffer 15000 over duration
                                // 90000 gives 45000 / 90000 * 100 = 50; values above 100 are
                                // clamped.
                                int percent = (int) ((float) currentPosition / dmpPlayer.getDuration() * 100.0f);
                                if (percent > 100) {
                                    percent = 100;
                                }
                                DmpLog.dLogcat("WiseMediaPlayer", "handleMessage currentPercent:" + percent + " last_buffer_percent:" + WiseMediaPlayer.this.lastBufferPercent + " currentBufferDuration:" + currentPosition + " bufferLength:" + bufferLength);
                                IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = WiseMediaPlayer.this.bufferingUpdateListener;
                                if (WiseMediaPlayer.this.outerPlayerRef != null && WiseMediaPlayer.this.outerPlayerRef.get() != null && onBufferingUpdateListener != null) {
                                    // Keeps reported progress from moving backwards: if 60 was
                                    // sent and the new estimate is 55, 60 is sent again.
                                    if (WiseMediaPlayer.this.lastBufferPercent != -1 && WiseMediaPlayer.this.lastBufferPercent > percent) {
                                        percent = WiseMediaPlayer.this.lastBufferPercent;
                                    }
                                    onBufferingUpdateListener.onBufferingUpdate(WiseMediaPlayer.this.outerPlayerRef.get(), percent);
                                    // Stored only when a listener was notified, so with no
                                    // listener lastBufferPercent stays where it was.
                                    WiseMediaPlayer.this.lastBufferPercent = percent;
                                } else {
                                    DmpLog.dLogcat("WiseMediaPlayer", "no onBufferingUpdate listener");
                                }
                            }
                        } catch (Exception e) {
                            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("handleMessage deal error:"), "WiseMediaPlayer");
                        }
                    }
                }
            };
        }

        /**
         * Does not pass the engine's percent through: any value other than 1000 only schedules one
         * estimate 500 ms later, and 1000 reports 100 at once. Once 100 has been sent, later
         * updates are dropped until lastBufferPercent is reset.
         */
        @Override // com.huawei.wiseplayer.playerinterface.DmpPlayer.OnBufferingUpdateListener
        public final void onBufferingUpdate(DmpPlayer dmpPlayer, int percent) {
            DmpLog.dLogcat("WiseMediaPlayer", "onBufferingUpdate percent:" + percent);
            try {
                // Checked before the listener lookup, so after full buffering no further estimates
                // are scheduled.
                if (WiseMediaPlayer.this.lastBufferPercent == 100) {
                    WiseMediaPlayer.this.actionCauseBuffer = false;
                    DmpLog.dLogcat("WiseMediaPlayer", "actionCauseBuffer:" + WiseMediaPlayer.this.actionCauseBuffer);
                    return;
                }
                // A raw 100 ends the action-caused buffering window but is still handled as a
                // normal update below, since only 1000 reports completion.
                if (percent == 100) {
                    WiseMediaPlayer.this.actionCauseBuffer = false;
                    DmpLog.dLogcat("WiseMediaPlayer", "actionCauseBuffer:" + WiseMediaPlayer.this.actionCauseBuffer);
                }
                IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = WiseMediaPlayer.this.bufferingUpdateListener;
                if (WiseMediaPlayer.this.outerPlayerRef != null && WiseMediaPlayer.this.outerPlayerRef.get() != null && onBufferingUpdateListener != null) {
                    DmpLog.iLogcat("WiseMediaPlayer", "notify onBufferingUpdate");
                    // Pending estimates are removed first so a delayed message cannot report after
                    // completion was sent.
                    if (percent == 1000) {
                        this.messageHandler.removeCallbacksAndMessages(null);
                        onBufferingUpdateListener.onBufferingUpdate(WiseMediaPlayer.this.outerPlayerRef.get(), 100);
                        WiseMediaPlayer.this.lastBufferPercent = 100;
                    } else {
                        Handler handler = this.messageHandler;
                        // At most one estimate is pending at a time; updates that arrive during
                        // the 500 ms wait are folded into the one already queued.
                        if (handler != null && !handler.hasMessages(100001)) {
                            Message obtainMessage = this.messageHandler.obtainMessage();
                            obtainMessage.what = 100001;
                            obtainMessage.obj = dmpPlayer;
                            this.messageHandler.sendMessageDelayed(obtainMessage, 500L);
                        }
                    }
                    return;
                }
                DmpLog.iLogcat("WiseMediaPlayer", "no onBufferingUpdate listener");
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("onBufferingUpdate error:"), "WiseMediaPlayer");
            }
        }

        /**
         * Resets buffering and start state, releases the wake lock and reports counter 6 with the
         * looping flag before deciding whether the app sees completion.
         */
        @Override // com.huawei.wiseplayer.playerinterface.DmpPlayer.OnCompletionListener
        public final void onCompletion(DmpPlayer dmpPlayer) {
            DmpLog.iLogcat("WiseMediaPlayer", "onCompletion");
            try {
                WiseMediaPlayer.this.lastBufferPercent = -1;
                WiseMediaPlayer.this.playbackComplete = true;
                WiseMediaPlayer.this.started = false;
                WiseMediaPlayer.this.releaseWakeLock();
                // The looping return sits inside the ISqm check, so without an ISqm a looping
                // player still notifies the app and starts the next player.
                if (WiseMediaPlayer.this.sqm != null) {
                    WiseMediaPlayer.this.sqm.sqmCountCallback(6, WiseMediaPlayer.this.looping);
                    if (WiseMediaPlayer.this.looping) {
                        return;
                    }
                }
                IMediaPlayer.OnCompletionListener onCompletionListener = WiseMediaPlayer.this.completionListener;
                if (WiseMediaPlayer.this.outerPlayerRef != null && WiseMediaPlayer.this.outerPlayerRef.get() != null && onCompletionListener != null) {
                    DmpLog.dLogcat("WiseMediaPlayer", "notify onCompletion");
                    onCompletionListener.onCompletion(WiseMediaPlayer.this.outerPlayerRef.get());
                    // The next engine starts only after the app's listener has returned, and only
                    // when a listener exists to be notified.
                    if (WiseMediaPlayer.this.hasNextPlayer && WiseMediaPlayer.this.nextPlayer != null) {
                        WiseMediaPlayer.this.nextPlayer.start();
                    }
                } else {
                    DmpLog.wLogcat("WiseMediaPlayer", "no onCompletion listener");
                }
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("onCompletion error:"), "WiseMediaPlayer");
            }
        }

        /**
         * Converts the engine's what and extra into the app's what and extra code, reports the
         * code to ISqm as counter 7 and returns the app listener's result; it returns false when
         * there is no listener or an exception is caught.
         */
        @Override // com.huawei.wiseplayer.playerinterface.DmpPlayer.OnErrorListener
        public final boolean onError(DmpPlayer dmpPlayer, int what, int extra, Object infoObj) {
            // The engine's extra is shifted by 1000 before lookup, so extra 400 is looked up as
            // 1400 and extra 0 as 1000.
            int extraCode = extra + 1000;
            DmpLog.eLogcat("WiseMediaPlayer", "onError  what:" + what + " extra:" + extra + " obj:" + infoObj + " tempCode:" + extraCode);
            try {
                Map map = WiseMediaPlayer.errorCodeMap;
                if (map.containsKey(Integer.valueOf(what))) {
                    extraCode = ((Integer) map.get(Integer.valueOf(what))).intValue();
                    // For what 116 the engine's load error text is also stored in
                    // LoadSoErrorRecorder; a non-String answer is only logged.
                    if (what == 116) {
                        Object properties = WiseMediaPlayer.this.player.getProperties(HAGetParam.LOAD_SO_ERROR_MESSAGE);
                        if (properties instanceof String) {
                            LoadSoErrorRecorder.setErrorMessage((String) properties);
                        } else {
                            DmpLog.wLogcat("WiseMediaPlayer", "tempErrorMsg is not String type");
                        }
                    }
                } else if (what == 105) {
                    // Reached only for what 105 not found in errorCodeMap; unknown extras fall
                    // back to 100201000.
                    Map<Integer, Integer> extraCodeMap = WiseMediaPlayer.extraErrorCodeMapWhat105;
                    if (extraCodeMap.containsKey(Integer.valueOf(extraCode))) {
                        extraCode = extraCodeMap.get(Integer.valueOf(extraCode)).intValue();
                    } else {
                        extraCode = 100201000;
                    }
                } else if (what == 107) {
                    Map<Integer, Integer> extraCodeMap = WiseMediaPlayer.extraErrorCodeMapWhat107;
                    if (extraCodeMap.containsKey(Integer.valueOf(extraCode))) {
                        extraCode = extraCodeMap.get(Integer.valueOf(extraCode)).intValue();
                    } else {
                        extraCode = 100401000;
                    }
                } else {
                    // Any what not in errorCodeMap and not 105 or 107 reaches the app as extra
                    // code 1006.
                    extraCode = 1006;
                }
                // ISqm receives the final extra code, after mapping, even when the app has no
                // error listener.
                if (WiseMediaPlayer.this.sqm != null) {
                    WiseMediaPlayer.this.sqm.sqmCountCallback(7, extraCode);
                }
                IMediaPlayer.OnErrorListener onErrorListener = WiseMediaPlayer.this.errorListener;
                if (WiseMediaPlayer.this.outerPlayerRef != null && WiseMediaPlayer.this.outerPlayerRef.get() != null && onErrorListener != null) {
                    DmpLog.dLogcat("WiseMediaPlayer", "notify onError");
                    // The what value is remapped only for the app call; ISqm and the log above
                    // never see it.
                    Map whatMap = WiseMediaPlayer.errorWhatMap;
                    if (whatMap.containsKey(Integer.valueOf(what))) {
                        what = ((Integer) whatMap.get(Integer.valueOf(what))).intValue();
                    } else {
                        what = 102;
                    }
                    DmpLog.eLogcat("WiseMediaPlayer", "errorCode:" + what + " extraCode:" + extraCode);
                    return onErrorListener.onError(WiseMediaPlayer.this.outerPlayerRef.get(), what, extraCode);
                }
                DmpLog.wLogcat("WiseMediaPlayer", "no onError listener");
            } catch (RuntimeException e) {
                DmpLog.eLogcat("WiseMediaPlayer", "onError RuntimeException:" + e.getMessage());
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("onError error:"), "WiseMediaPlayer");
            }
            return false;
        }

        /**
         * Counts buffering, CDN switch and other events to ISqm, then remaps what through
         * infoCodeMap for the app and returns its result, or false when there is no listener or an
         * exception is caught.
         */
        @Override // com.huawei.wiseplayer.playerinterface.DmpPlayer.OnInfoListener
        public final boolean onInfo(DmpPlayer dmpPlayer, final int what, int extra, Object infoObj) {
            int infoCode;
            DmpLog.dLogcat("WiseMediaPlayer", "onInfo what:" + what + " extra:" + extra + " o:" + infoObj);
            try {
                if (WiseMediaPlayer.this.sqm != null) {
                    // Buffering start and end are counted only when neither a seek nor an app
                    // action caused them, so seeks and bitrate or play-mode switches do not appear
                    // as stalls.
                    if (!WiseMediaPlayer.this.seeking && !WiseMediaPlayer.this.actionCauseBuffer) {
                        if (what == 701) {
                            WiseMediaPlayer.this.sqm.sqmCountCallback(3, "");
                        } else if (what == 702) {
                            WiseMediaPlayer.this.sqm.sqmCountCallback(4, "");
                        }
                    }
                    // For 1200, infoObj must be a PECdnInfo. The report has the form
                    // time$url$reason|cluster, for example "1700000000000$u$2|c1".
                    if (what == 1200) {
                        PECdnInfo pECdnInfo = (PECdnInfo) infoObj;
                        String cdnUrl = pECdnInfo.cdnUrl;
                        int switchReason = pECdnInfo.switchReason;
                        String clusterId = pECdnInfo.clusterId;
                        long currentTimeMillis = System.currentTimeMillis();
                        WiseMediaPlayer.this.sqm.sqmCountCallback(8, currentTimeMillis + "$" + cdnUrl + "$" + switchReason + "|" + clusterId);
                    } else if (what == 703) {
                        WiseMediaPlayer.this.sqm.sqmCountCallback(10, "");
                    } else if (what == 806 || what == 807) {
                        // 806 and 807 share counter 11, as they share app code 218.
                        WiseMediaPlayer.this.sqm.sqmCountCallback(11, "");
                    } else {
                        DmpLog.dLogcat("WiseMediaPlayer", "onInfo do nothing");
                    }
                }
                IMediaPlayer.OnInfoListener onInfoListener = WiseMediaPlayer.this.infoListener;
                if (WiseMediaPlayer.this.outerPlayerRef != null && WiseMediaPlayer.this.outerPlayerRef.get() != null && onInfoListener != null) {
                    // The ISqm branch above and this mapping are independent: an event is counted
                    // even if no app listener exists.
                    Map map = WiseMediaPlayer.infoCodeMap;
                    if (map.containsKey(Integer.valueOf(what))) {
                        infoCode = ((Integer) map.get(Integer.valueOf(what))).intValue();
                    } else {
                        infoCode = 212;
                    }
                    DmpLog.dLogcat("WiseMediaPlayer", "notify onInfo infoCode:" + infoCode);
                    // The app always gets a null infoObj and the engine's extra value unchanged. Only
                    // what is remapped, and unknown codes become 212.
                    return onInfoListener.onInfo(WiseMediaPlayer.this.outerPlayerRef.get(), infoCode, extra, null);
                }
                DmpLog.wLogcat("WiseMediaPlayer", "no onInfo listener");
            } catch (RuntimeException e) {
                DmpLog.eLogcat("WiseMediaPlayer", "onInfo RuntimeException:" + e.getMessage());
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("onInfo error:"), "WiseMediaPlayer");
            }
            return false;
        }

        /**
         * Turns the time since prepare into a duration and reports it as counter 1, then notifies
         * the app.
         */
        @Override // com.huawei.wiseplayer.playerinterface.DmpPlayer.OnPreparedListener
        public final void onPrepared(DmpPlayer dmpPlayer) {
            DmpLog.iLogcat("WiseMediaPlayer", "onPrepared");
            try {
                if (WiseMediaPlayer.this.sqm != null) {
                    // The timing is computed only when an ISqm is present, so without one
                    // prepareStartTime stays set and a later onPrepared measures from that older
                    // prepare call.
                    if (WiseMediaPlayer.this.prepareStartTime != 0) {
                        WiseMediaPlayer.this.prepareDuration = SystemClock.elapsedRealtime() - WiseMediaPlayer.this.prepareStartTime;
                        WiseMediaPlayer.this.prepareStartTime = 0L;
                    }
                    WiseMediaPlayer.this.sqm.sqmCountCallback(1, WiseMediaPlayer.this.prepareDuration);
                }
                IMediaPlayer.OnPreparedListener onPreparedListener = WiseMediaPlayer.this.preparedListener;
                if (WiseMediaPlayer.this.outerPlayerRef != null && WiseMediaPlayer.this.outerPlayerRef.get() != null && onPreparedListener != null) {
                    DmpLog.dLogcat("WiseMediaPlayer", "notify onPrepared");
                    onPreparedListener.onPrepared(WiseMediaPlayer.this.outerPlayerRef.get());
                } else {
                    DmpLog.wLogcat("WiseMediaPlayer", "no onPrepared listener");
                }
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("onPrepared error:"), "WiseMediaPlayer");
            }
        }

        /**
         * Clears seeking before the try block so the flag resets even if reporting fails.
         */
        @Override // com.huawei.wiseplayer.playerinterface.DmpPlayer.OnSeekListener
        public final void onSeekComplete(DmpPlayer dmpPlayer) {
            DmpLog.iLogcat("WiseMediaPlayer", "onSeekComplete");
            WiseMediaPlayer.this.seeking = false;
            try {
                if (WiseMediaPlayer.this.sqm != null) {
                    WiseMediaPlayer.this.sqm.sqmCountCallback(2, "");
                }
                IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener = WiseMediaPlayer.this.seekCompleteListener;
                if (WiseMediaPlayer.this.outerPlayerRef != null && WiseMediaPlayer.this.outerPlayerRef.get() != null && onSeekCompleteListener != null) {
                    DmpLog.dLogcat("WiseMediaPlayer", "notify onSeekComplete");
                    onSeekCompleteListener.onSeekComplete(WiseMediaPlayer.this.outerPlayerRef.get());
                } else {
                    DmpLog.wLogcat("WiseMediaPlayer", "no onSeekComplete listener");
                }
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("onSeekComplete error:"), "WiseMediaPlayer");
            }
        }

        /**
         * Seek start needs no handling; the seeking flag is set by seekTo itself.
         */
        @Override // com.huawei.wiseplayer.playerinterface.DmpPlayer.OnSeekListener
        public final void onSeekStart(DmpPlayer dmpPlayer) {
        }

        /**
         * Reports counter 5 with the engine's cluster id once per playback; a non-String cluster
         * id throws, and the exception is caught and logged without setting started.
         */
        @Override
        public final void onStartPlaying(DmpPlayer dmpPlayer) {
            DmpLog.iLogcat("WiseMediaPlayer", "onStartPlaying");
            try {
                if (!WiseMediaPlayer.this.started && WiseMediaPlayer.this.sqm != null) {
                    String clusterId = (String) dmpPlayer.getProperties(HAGetParam.GET_CLUSTER_ID);
                    WiseMediaPlayer.this.sqm.sqmCountCallback(5, clusterId);
                    WiseMediaPlayer.this.started = true;
                }
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("onStartPlaying error:"), "WiseMediaPlayer");
            }
        }

        /**
         * Forwards width and height to the app unchanged.
         */
        @Override // com.huawei.wiseplayer.playerinterface.DmpPlayer.OnVideoSizeChangedListener
        public final void onVideoSizeChanged(DmpPlayer dmpPlayer, int width, int height) {
            DmpLog.iLogcat("WiseMediaPlayer", "onVideoSizeChanged width:" + width + "height:" + height);
            try {
                IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = WiseMediaPlayer.this.videoSizeChangedListener;
                if (WiseMediaPlayer.this.outerPlayerRef != null && WiseMediaPlayer.this.outerPlayerRef.get() != null && onVideoSizeChangedListener != null) {
                    DmpLog.dLogcat("WiseMediaPlayer", "notify onVideoSizeChanged");
                    onVideoSizeChangedListener.onVideoSizeChanged(WiseMediaPlayer.this.outerPlayerRef.get(), width, height);
                } else {
                    DmpLog.wLogcat("WiseMediaPlayer", "no onVideoSizeChanged listener");
                }
            } catch (Exception e) {
                LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("onVideoSizeChanged error:"), "WiseMediaPlayer");
            }
        }
    }

    /**
     * Builds its own engine of type 2; a null context or outer player throws
     * IllegalArgumentException after the engine has been created.
     */
    public WiseMediaPlayer(Context context, IMediaPlayer iMediaPlayer) throws IllegalArgumentException {
        DmpLog.i("WiseMediaPlayer", "WiseMediaPlayer created");
        DmpPlayer create = MediaFactory.create(context, 2, null);
        if (context != null && iMediaPlayer != null) {
            initialize(context, iMediaPlayer, create);
            return;
        }
        DmpLog.eLogcat("WiseMediaPlayer", "create failed");
        throw new IllegalArgumentException("create failed");
    }

    /**
     * Takes the caller's PowerManager flags; the lock is acquired only while the engine reports
     * playing or its present state is 2 or 3, otherwise it stays created but not held until start
     * acquires it.
     */
    private void acquireWakeLock(int levelAndFlags) {
        try {
            PowerManager powerManager = this.powerManager;
            // Every call creates a new lock and replaces the stored one, releasing a held one
            // first, so release paths only see the latest lock.
            if (powerManager != null) {
                if (this.wakeLock != null && this.wakeLock.isHeld()) {
                    this.wakeLock.release();
                }
                this.wakeLock = powerManager.newWakeLock(levelAndFlags, "WiseMediaPlayer Lock");
            }
            PowerManager.WakeLock wakeLock = this.wakeLock;
            if (wakeLock != null && !wakeLock.isHeld() && (this.player.isPlaying() || isPresentPlaying())) {
                DmpLog.dLogcat("WiseMediaPlayer", "acquireWakeLock");
                // Reference counting is off so one release frees the lock however many acquire
                // calls were made.
                this.wakeLock.setReferenceCounted(false);
                this.wakeLock.acquire();
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("acquireWakeLock e:"), "WiseMediaPlayer");
        }
    }

    /**
     * Reads eight engine properties and adds each to the bundle only when the engine returns a
     * value; missing ones leave their key absent, and an answer of another type throws
     * ClassCastException.
     */
    private PersistableBundle getMetricsBundle() {
        PersistableBundle persistableBundle = new PersistableBundle();
        String codecType = (String) this.player.getProperties(HAGetParam.MEDIA_CODEC_TYPE);
        if (codecType != null) {
            persistableBundle.putString("android.media.mediaplayer.video.codec", codecType);
        }
        Integer duration = (Integer) this.player.getProperties(HAGetParam.MEDIA_DURATION);
        if (duration != null) {
            persistableBundle.putInt("android.media.mediaplayer.durationMs", duration.intValue());
        }
        Integer lastError = (Integer) this.player.getProperties(HAGetParam.LAST_ERROR);
        if (lastError != null) {
            persistableBundle.putInt("android.media.mediaplayer.errcode", lastError.intValue());
        }
        Integer droppedFrames = (Integer) this.player.getProperties(HAGetParam.VIDEO_DROPPED_FRAMES);
        if (droppedFrames != null) {
            persistableBundle.putInt("android.media.mediaplayer.dropped", droppedFrames.intValue());
        }
        Integer height = (Integer) this.player.getProperties(HAGetParam.MEDIA_HEIGHT);
        if (height != null) {
            persistableBundle.putInt("android.media.mediaplayer.height", height.intValue());
        }
        Integer width = (Integer) this.player.getProperties(HAGetParam.MEDIA_WIDTH);
        if (width != null) {
            persistableBundle.putInt("android.media.mediaplayer.width", width.intValue());
        }
        // Audio track names are joined into one string, for example ["aac", "ac3"] becomes "[aac,
        // ac3]".
        String[] audioTracks = (String[]) this.player.getProperties(HAGetParam.AUDIO_TRACK_INFO);
        if (audioTracks != null) {
            persistableBundle.putString("android.media.mediaplayer.audio.mime", Arrays.toString(audioTracks));
        }
        Integer currentPosition = (Integer) this.player.getProperties(HAGetParam.CURRENT_POSITION);
        if (currentPosition != null) {
            persistableBundle.putInt("android.media.mediaplayer.playingMs", currentPosition.intValue());
        }
        return persistableBundle;
    }

    /**
     * Reported to ISqm as counter 0 when setSqm is called.
     */
    private String getSqmVersion() {
        return String.valueOf(10236300);
    }

    /**
     * Shared by both constructors. With a null engine it returns before any engine call, leaving
     * player null and no engine listeners registered.
     */
    private void initialize(Context context, IMediaPlayer iMediaPlayer, DmpPlayer dmpPlayer) {
        try {
            // Only the outer player is held weakly; this object keeps the engine with a strong
            // reference.
            this.outerPlayerRef = new WeakReference<>(iMediaPlayer);
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("WiseMediaPlayer: "), "WiseMediaPlayer");
        }
        this.player = dmpPlayer;
        if (dmpPlayer == null) {
            return;
        }
        this.powerManager = (PowerManager) context.getSystemService("power");
        // Must run before registerPlayerListeners only in the sense that both need a non-null
        // engine; ability type 1 is set once per engine.
        this.player.setProperties(HASetParam.SET_ABILITY_TYPE, 1);
        registerPlayerListeners();
    }

    /**
     * True when the engine's present state is the Integer 2 or 3; any other value or type counts
     * as not playing.
     */
    private boolean isPresentPlaying() {
        Object properties = this.player.getProperties(HAGetParam.PRESENT_STATE);
        return (properties instanceof Integer) && (((Integer) properties).intValue() == 2 || ((Integer) properties).intValue() == 3);
    }

    /**
     * Returns null instead of throwing when the context or outer player is null; the engine is
     * created before that check.
     */
    public static IMediaPlayer newWiseMediaPlayer(Context context, IMediaPlayer iMediaPlayer) {
        DmpPlayer create = MediaFactory.create(context, 2, null);
        if (context != null && iMediaPlayer != null) {
            return new WiseMediaPlayer(context, iMediaPlayer, create);
        }
        return null;
    }

    /**
     * The same eventListener serves all seven callback types, so every engine event goes through
     * the state shared with this class.
     */
    private void registerPlayerListeners() {
        this.player.setOnBufferingUpdateListener(this.eventListener);
        this.player.setOnPreparedListener(this.eventListener);
        this.player.setOnCompletionListener(this.eventListener);
        this.player.setOnSeekListener(this.eventListener);
        this.player.setOnInfoListener(this.eventListener);
        this.player.setOnErrorListener(this.eventListener);
        this.player.setOnVideoSizeChangedListener(this.eventListener);
    }

    /**
     * Switches the engine to play mode 1; only when the engine refuses with -1 and an error
     * listener exists does the app receive what 102 with code 102101000.
     */
    private void reportPlayModeError() {
        if (this.player.setProperties(HASetParam.SET_PLAY_MODE, Integer.valueOf(1)) == -1 && this.errorListener != null) {
            this.errorListener.onError(this.outerPlayerRef.get(), 102, 102101000);
        }
    }

    /**
     * Acts only while keepScreenOn is set, so a lock taken by another path is left alone when
     * keepScreenOn is false.
     */
    private void releaseWakeLock() {
        try {
            if (this.keepScreenOn) {
                PowerManager.WakeLock wakeLock = this.wakeLock;
                if (wakeLock != null && wakeLock.isHeld()) {
                    DmpLog.dLogcat("WiseMediaPlayer", "releaseWakeLock");
                    this.wakeLock.release();
                }
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("releaseWakeLock e:"), "WiseMediaPlayer");
        }
    }

    /**
     * Called after a surface has been attached, reversing the play mode 1 that reportPlayModeError
     * sets when a null surface is given.
     */
    private void restorePlayMode() {
        Object properties = this.player.getProperties(HAGetParam.GET_PLAY_MODE);
        // Play mode 1 is reset to 0; other modes are left. A non-Integer answer counts as 0.
        if ((properties instanceof Integer ? ((Integer) properties).intValue() : 0) == 1) {
            this.player.setProperties(HASetParam.SET_PLAY_MODE, 0);
        }
    }

    /**
     * Only video type 3 changes the engine's protocol mode; other types leave whatever mode is
     * already set.
     */
    private void setProtocolFromUri(Uri uri) {
        int videoType = VideoTypeUtils.getVideoType(uri);
        DmpLog.iLogcat("WiseMediaPlayer", "setProtocolMode videoType:" + videoType);
        if (videoType == 3) {
            this.player.setProperties(HASetParam.PROTOCOL_MODE, Integer.valueOf(videoType));
        }
    }

    /**
     * Subtitles are not supported; the path is logged and discarded.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void addSubtitleSource(String path) {
        DmpLog.iLogcat("WiseMediaPlayer", "unSupport addSubtitleSource");
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public int getCurrentPosition() {
        DmpLog.iLogcat("WiseMediaPlayer", "getCurrentPosition");
        return this.player.getCurrentPosition();
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public int getDuration() {
        DmpLog.iLogcat("WiseMediaPlayer", "getDuration");
        return this.player.getDuration();
    }

    /**
     * Always returns an empty array and never throws the declared IllegalStateException.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public float[] getHdrDynamicMetaDataLut(long handle) throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "Unsupport getHdrDynamicMetadata:");
        return new float[0];
    }

    /**
     * Returns null below API level 26 and the engine metrics bundle from 26 on.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public PersistableBundle getMetrics() {
        DmpLog.iLogcat("WiseMediaPlayer", "getMetrics");
        if (Build.VERSION.SDK_INT >= 26) {
            return getMetricsBundle();
        }
        DmpLog.wLogcat("WiseMediaPlayer", " current android sdk unsupport getMetrics ");
        return null;
    }

    /**
     * Returns 1.0 when the engine has no speed; any other answer is expected to be a Double, as
     * setPlaySpeed stores it.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public float getPlaySpeed() throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "getPlaySpeed");
        Object properties = this.player.getProperties(HAGetParam.GET_PLAY_SPEED);
        if (properties == null) {
            return 1.0f;
        }
        return (float) ((Double) properties).doubleValue();
    }

    /**
     * Translates the public key through getPropertyMap and returns the engine's raw object;
     * unmapped keys return null without an engine call.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public Object getProperties(int key) {
        DmpLog.iLogcat("WiseMediaPlayer", "getProperties key: " + key);
        Map<Integer, HAGetParam> map = getPropertyMap;
        if (map.containsKey(Integer.valueOf(key))) {
            DmpLog.iLogcat("WiseMediaPlayer", "getProperties value: " + map.get(Integer.valueOf(key)));
            return this.player.getProperties(map.get(Integer.valueOf(key)));
        }
        DmpLog.iLogcat("WiseMediaPlayer", "map exclude key " + key);
        return null;
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public int getVideoHeight() {
        DmpLog.iLogcat("WiseMediaPlayer", "getVideoHeight");
        return this.player.getVideoHeight();
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public int getVideoWidth() {
        DmpLog.iLogcat("WiseMediaPlayer", "getVideoWidth");
        return this.player.getVideoWidth();
    }

    /**
     * Answers from the local flag, not from the engine.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public boolean isLooping() {
        return this.looping;
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public boolean isPlaying() throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "isPlaying");
        return this.player.isPlaying();
    }

    /**
     * paused is set before the engine pauses, so a surface change during the pause uses the
     * suspend and resume path.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void pause() throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "pause");
        this.paused = true;
        releaseWakeLock();
        this.player.pause();
    }

    /**
     * Records the start time that onPrepared turns into the preparation duration.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void prepare() throws IllegalStateException, IOException {
        DmpLog.iLogcat("WiseMediaPlayer", "prepare");
        this.prepareStartTime = SystemClock.elapsedRealtime();
        this.player.prepare();
    }

    /**
     * Calls the same engine prepare as prepare(), so both record timing the same way.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void prepareAsync() throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "prepareAsync");
        this.prepareStartTime = SystemClock.elapsedRealtime();
        this.player.prepare();
    }

    /**
     * The wake lock is released before the engine, while keepScreenOn still decides whether it is
     * released.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void release() {
        DmpLog.iLogcat("WiseMediaPlayer", "release");
        releaseWakeLock();
        this.player.release();
    }

    /**
     * Clears buffering progress and releases the wake lock, then stops and releases the engine.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void reset() {
        DmpLog.iLogcat("WiseMediaPlayer", "reset");
        this.lastBufferPercent = -1;
        releaseWakeLock();
        this.player.stop();
        this.player.release();
    }

    /**
     * After completion the seek uses second argument 0 and clears playbackComplete; otherwise it
     * uses -1 and may keep a full buffer percent.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void seekTo(int msec) throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "seekTo isComplete:" + this.playbackComplete);
        this.seeking = true;
        if (this.playbackComplete) {
            this.playbackComplete = false;
            this.player.seekTo(msec, 0);
            return;
        }
        int currentPosition = getCurrentPosition();
        // 100 is kept only for a forward seek: at 10000 with full buffer, seeking to 20000 keeps
        // 100, while seeking to 5000 resets to -1 so new estimates are reported.
        if (this.lastBufferPercent != 100 || currentPosition >= msec) {
            this.lastBufferPercent = -1;
        }
        this.player.seekTo(msec, -1);
    }

    /**
     * The path is parsed as a Uri only to choose the protocol mode; the engine receives the
     * original string.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setDataSource(String path) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        DmpLog.iLogcat("WiseMediaPlayer", "setDataSource path");
        // Protocol mode is set before the source so the engine knows it when the source is given.
        setProtocolFromUri(Uri.parse(path));
        this.player.setDataSource(path);
    }

    /**
     * Uses the holder's surface and frame; with a null holder, play mode 1 is requested and a
     * refusal is reported to the app.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setDisplay(SurfaceHolder surfaceHolder) throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "setDisplay hasPaused = " + this.paused);
        if (surfaceHolder != null) {
            // While paused the engine is suspended around the surface change and resumed with -1;
            // when not paused the surface is set directly.
            if (this.paused) {
                this.player.suspend();
                this.player.setSurfaceSize(surfaceHolder.getSurface(), surfaceHolder.getSurfaceFrame(), 0);
                this.player.resume(-1);
            } else {
                this.player.setSurfaceSize(surfaceHolder.getSurface(), surfaceHolder.getSurfaceFrame(), 0);
            }
            restorePlayMode();
            return;
        }
        reportPlayModeError();
        DmpLog.eLogcat("WiseMediaPlayer", "SurfaceHolder is null");
    }

    /**
     * The flag drives onCompletion, and the same choice is passed to the engine as LOAD_PLAY_CACHE
     * 1 or 0.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setLooping(boolean looping) {
        DmpLog.iLogcat("WiseMediaPlayer", "setLooping looping:" + looping);
        this.looping = looping;
        this.player.setProperties(HASetParam.LOAD_PLAY_CACHE, Integer.valueOf(looping ? 1 : 0));
    }

    /**
     * Only another WiseMediaPlayer is accepted, because its engine is taken and started directly
     * from onCompletion.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setNextMediaPlayer(IMediaPlayer iMediaPlayer) throws IllegalArgumentException {
        if (!(iMediaPlayer instanceof WiseMediaPlayer)) {
            DmpLog.wLogcat("WiseMediaPlayer", "wrong next media player type");
            throw new IllegalArgumentException("wrong next media player type");
        }
        this.nextPlayer = ((WiseMediaPlayer) iMediaPlayer).player;
        this.hasNextPlayer = true;
    }

    /**
     * Each callback reads its listener field when the event arrives, so a new or null listener
     * takes effect from the next event.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.bufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    /**
     * The listener is not stored, so it is never called.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setOnGLComponentLoadedListener(IMediaPlayer.OnGLComponentLoadedListener onGLComponentLoadedListener) {
        DmpLog.iLogcat("WiseMediaPlayer", "setOnSubtitleUpdateListener");
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.infoListener = onInfoListener;
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.preparedListener = onPreparedListener;
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.seekCompleteListener = onSeekCompleteListener;
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setOnSubtitleUpdateListener(IMediaPlayer.OnSubtitleUpdateListener onSubtitleUpdateListener) {
        DmpLog.iLogcat("WiseMediaPlayer", "unSupport setOnSubtitleUpdateListener");
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.videoSizeChangedListener = onVideoSizeChangedListener;
    }

    /**
     * The float is widened to Double, the type getPlaySpeed expects back.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setPlaySpeed(float rate) throws IllegalStateException, IllegalArgumentException {
        DmpLog.iLogcat("WiseMediaPlayer", "setPlaySpeed");
        this.player.setProperties(HASetParam.SET_PLAY_SPEED, Double.valueOf(rate));
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setPlayView(View view) throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "setPlayView");
    }

    /**
     * Returns the engine's result for accepted shapes and -1 for an unknown key, null values or a
     * shape that does not match the key.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public int setProperties(int key, Object... values) {
        int maxBitrate;
        DmpLog.iLogcat("WiseMediaPlayer", "setProperties key:" + key);
        Map<Integer, HASetParam> map = setPropertyMap;
        // A null varargs array is rejected here; an empty one falls through every length check to
        // -1.
        if (map.containsKey(Integer.valueOf(key)) && values != null) {
            DmpLog.iLogcat("WiseMediaPlayer", "setProperties value:" + map.get(Integer.valueOf(key)));
            int length = values.length;
            int minBitrate = 0;
            // One Integer is passed as is for any mapped key; one String is passed for any mapped
            // key; any other single value returns -1.
            if (length == 1) {
                if (values[0] instanceof Integer) {
                    int intValue = ((Integer) values[0]).intValue();
                    // Play mode 0 and a designated bitrate both mark the buffering that follows as
                    // caused by the app, so onInfo does not count it.
                    if (map.get(Integer.valueOf(key)) == HASetParam.SET_PLAY_MODE && intValue == 0) {
                        this.actionCauseBuffer = true;
                    }
                    if (map.get(Integer.valueOf(key)) == HASetParam.DESIGNATED_BITRATE) {
                        this.actionCauseBuffer = true;
                    }
                    DmpLog.dLogcat("WiseMediaPlayer", "actionCauseBuffer = " + this.actionCauseBuffer);
                    return this.player.setProperties(map.get(Integer.valueOf(key)), Integer.valueOf(intValue));
                } else if (values[0] instanceof String) {
                    String stringValue = (String) values[0];
                    return this.player.setProperties(map.get(Integer.valueOf(key)), stringValue);
                } else {
                    DmpLog.dLogcat("WiseMediaPlayer", "setProperties do nothing ");
                }
            } else {
                // Two values are accepted only for RANGE_PLAYER_BITRATE; other keys with two
                // values return -1.
                if (length == 2) {
                    if (map.get(Integer.valueOf(key)) == HASetParam.RANGE_PLAYER_BITRATE) {
                        // First value is the maximum and second the minimum: (5002, 4000000,
                        // 800000) gives PEBitrateRange(4000000, 800000). Non-Integer values give
                        // PEBitrateRange(0, 0).
                        if (values.length == 2 && (values[0] instanceof Integer) && (values[1] instanceof Integer)) {
                            maxBitrate = ((Integer) values[0]).intValue();
                            minBitrate = ((Integer) values[1]).intValue();
                        } else {
                            maxBitrate = 0;
                        }
                        PEBitrateRange pEBitrateRange = new PEBitrateRange(maxBitrate, minBitrate);
                        return this.player.setProperties(map.get(Integer.valueOf(key)), pEBitrateRange);
                    }
                } else if (length == 4 && map.get(Integer.valueOf(key)) == HASetParam.INIT_BITRATE && (values[0] instanceof Integer) && (values[1] instanceof Integer) && (values[2] instanceof Integer) && (values[3] instanceof Integer)) {
                    PEBitrateInfo pEBitrateInfo = new PEBitrateInfo();
                    pEBitrateInfo.setType(((Integer) values[0]).intValue());
                    pEBitrateInfo.setBitrate(((Integer) values[1]).intValue());
                    pEBitrateInfo.setWidth(((Integer) values[2]).intValue());
                    pEBitrateInfo.setHeight(((Integer) values[3]).intValue());
                    DmpLog.dLogcat("WiseMediaPlayer", "bitrateInfo Type: " + values[0] + " Bitrate: " + values[1] + " Width: " + values[2] + " Height: " + values[3]);
                    return this.player.setProperties(map.get(Integer.valueOf(key)), pEBitrateInfo);
                }
            }
        }
        return -1;
    }

    /**
     * true sets keepScreenOn and acquires a lock with fixed flags; false releases first and clears
     * the flag after.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setScreenOnWhilePlaying(boolean screenOn) {
        DmpLog.iLogcat("WiseMediaPlayer", "setScreenOnWhilePlaying screeOn = " + screenOn);
        if (screenOn) {
            this.keepScreenOn = true;
            acquireWakeLock(536870938);
            return;
        }
        // Order matters: releaseWakeLock acts only while keepScreenOn is true, so clearing the
        // flag first would leave the lock held.
        releaseWakeLock();
        this.keepScreenOn = false;
    }

    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setScreenShotListener(IMediaPlayer.ScreenShotListener screenShotListener) {
        DmpLog.iLogcat("WiseMediaPlayer", "Don't deal with setScreenShotListener");
    }

    /**
     * The version is reported as counter 0 right away; a null ISqm turns off every later counter
     * report.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setSqm(ISqm iSqm) {
        DmpLog.iLogcat("WiseMediaPlayer", "setSqm");
        this.sqm = iSqm;
        if (iSqm != null) {
            iSqm.sqmCountCallback(0, getSqmVersion());
        }
    }

    /**
     * Same handling as setDisplay for a bare Surface: suspend and resume around the change while
     * paused, and play mode 1 with error reporting for null.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setSurface(Surface surface) throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "setSurface hasPaused = " + this.paused);
        if (surface != null) {
            if (this.paused) {
                this.player.suspend();
                this.player.setSurfaceView(surface);
                this.player.resume(-1);
            } else {
                this.player.setSurfaceView(surface);
            }
            restorePlayMode();
            return;
        }
        reportPlayModeError();
        DmpLog.eLogcat("WiseMediaPlayer", "surface is null");
    }

    /**
     * Modes 301 and 302 become engine scale modes 1 and 0.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setVideoScalingMode(int mode) {
        DmpLog.iLogcat("WiseMediaPlayer", "setVideoScalingMode");
        Map<Integer, Integer> map = scalingModeMap;
        if (map.containsKey(Integer.valueOf(mode))) {
            int intValue = map.get(Integer.valueOf(mode)).intValue();
            this.player.setProperties(HASetParam.SCALE_MODE, Integer.valueOf(intValue));
            return;
        }
        DmpLog.dLogcat("WiseMediaPlayer", " no VideoScalingMode");
    }

    /**
     * The engine takes one integer volume built from leftVolume times 100, so 0.5f becomes 50;
     * mute is always cleared.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setVolume(float leftVolume, float rightVolume) {
        DmpLog.iLogcat("WiseMediaPlayer", "setVolume : leftVolume " + leftVolume + ", rightVolume " + rightVolume);
        PEVolume pEVolume = new PEVolume();
        pEVolume.setMute(false);
        pEVolume.setVolume((int) (leftVolume * 100.0f));
        this.player.setProperties(HASetParam.SET_VOLUME, pEVolume);
    }

    /**
     * Sets keepScreenOn so later start and release paths manage the lock; the context argument is
     * not used.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setWakeMode(Context context, int mode) {
        DmpLog.iLogcat("WiseMediaPlayer", "setWakeMode");
        this.keepScreenOn = true;
        acquireWakeLock(mode);
    }

    /**
     * Clears paused, re-acquires an existing lock while keepScreenOn is set, then either restarts
     * a finished playback or starts the engine.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void start() throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "start isComplete = " + this.playbackComplete);
        this.paused = false;
        try {
            if (this.keepScreenOn) {
                PowerManager.WakeLock wakeLock = this.wakeLock;
                if (wakeLock != null && !wakeLock.isHeld()) {
                    this.wakeLock.setReferenceCounted(false);
                    this.wakeLock.acquire();
                }
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("start e:"), "WiseMediaPlayer");
        }
        // After completion, start seeks to 0 with second argument 1 instead of calling the
        // engine's start, and clears playbackComplete.
        if (this.playbackComplete) {
            this.player.seekTo(0, 1);
            this.playbackComplete = false;
            return;
        }
        this.player.start();
    }

    /**
     * Clears buffering progress so the next playback reports from -1, then releases the lock
     * before stopping the engine.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void stop() throws IllegalStateException {
        DmpLog.iLogcat("WiseMediaPlayer", "stop");
        this.lastBufferPercent = -1;
        releaseWakeLock();
        this.player.stop();
    }

    /**
     * Only the Uri reaches the engine, as a string; the context, header map and cookie list are
     * not passed on.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setDataSource(Context context, Uri uri, Map<String, String> map, List<HttpCookie> list) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        DmpLog.iLogcat("WiseMediaPlayer", "setDataSource uri");
        setProtocolFromUri(uri);
        this.player.setDataSource(uri.toString());
    }

    /**
     * Not supported; the arguments are logged only by description and discarded.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setDataSource(String content, String drmUrl, int drmId) throws IllegalStateException, IllegalArgumentException, SecurityException {
        DmpLog.iLogcat("WiseMediaPlayer", "unSupport setDataSource playParam");
    }

    /**
     * The first URL picks the protocol mode for all of them; an empty array fails on urlArray[0]
     * before the engine is called.
     */
    @Override // com.huawei.wiseplayerimp.IMediaPlayer
    public void setDataSource(String[] urlArray) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        DmpLog.iLogcat("WiseMediaPlayer", "setDataSource urlArray length:" + urlArray.length);
        setProtocolFromUri(Uri.parse(urlArray[0]));
        this.player.setMultiDataSource(urlArray);
    }

    /**
     * Wraps an engine supplied by the caller, as newWiseMediaPlayer does; no null check is made
     * here, and initialize stops early for a null engine.
     */
    public WiseMediaPlayer(Context context, IMediaPlayer iMediaPlayer, DmpPlayer dmpPlayer) {
        DmpLog.i("WiseMediaPlayer", "WiseMediaPlayer created contain DmpPlayer");
        initialize(context, iMediaPlayer, dmpPlayer);
    }
}
