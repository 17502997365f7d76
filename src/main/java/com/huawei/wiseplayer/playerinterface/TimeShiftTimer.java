/*
 * Tracks a live stream's time-shift position. start() sets the absolute wall-clock position tsTime
 * and launches a worker thread that runs every 100 ms. While running (go), each tick adds 100 ms
 * to tsTime. While held (hold) and behind live, the thread and go() together add the paused time
 * to relativeTime, the lag behind live. setTsRelativeTimeFromNow and setTsAbsoluteTime seek, and
 * getTSTime treats any lag under 30 s as live and returns 0. stop() ends the worker and re-arms
 * adjustTSTime, which only accepts its first value.
 */
package com.huawei.wiseplayer.playerinterface;

import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wisevideo.NumberParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeShiftTimer {
    private static final String TAG = "TimeShiftTimer";

    private long tsTime;

    private boolean needWork = false;

    /**
     * Each start() increments this, and a worker thread exits once its captured value no longer
     * matches, so a stop() followed by a new start() leaves only the newest thread ticking.
     */
    private volatile int generation = 0;

    private boolean status = true;

    private boolean isLiveStatus = true;

    private int relativeTime = 0;

    private final SimpleDateFormat simpleFormat = new SimpleDateFormat("MM-dd HH:mm:ss SSS");

    private boolean hasAdjusted = false;

    /**
     * Uptime at which the current hold began being counted, or 0 when no hold is pending; go()
     * adds the elapsed time to relativeTime.
     */
    private long relativeTime_base=0;

    public synchronized void adjustTSTime(long seektime) {
        // Only the first call after construction or stop() moves tsTime; later calls are ignored.
        if (!hasAdjusted) {
            hasAdjusted = true;
            synchronized (simpleFormat) {
                PlayerLog.d(TAG, "adjustTSTime:" + seektime + " Date:"+simpleFormat.format(new Date(seektime)));
            }
            tsTime = seektime;
        }
    }

    private TimeShiftTimerHandler handler;

    public interface TimeShiftTimerHandler {

        long getCurrentProgramTime();
    }

    public TimeShiftTimer(int bufferTime, TimeShiftTimerHandler psHandler) {
        PlayerLog.d(TAG,"create:");
        handler = psHandler;
    }

    public long getTSTime() {
        long ret = 0;
        // For example, a lag of 12000 resets the lag and returns 0 (live), while a lag of 45000
        // returns tsTime.
        if (getTsRelativeTimeFromNow() < 30000){
            // 回退不足30s时，视为直播。
            PlayerLog.d(TAG, "getTSTime:toSmall:"+relativeTime);
            relativeTime = 0;
            isLiveStatus = true;
            PlayerLog.d(TAG, "getTSTime:toSmall to live:"+relativeTime);
            return 0;
        }

        long tmp = tsTime;
        isLiveStatus = false;

        synchronized (simpleFormat) {
            PlayerLog.d(TAG, "getTSTime:" + tmp + " Date:"+simpleFormat.format(new Date(tmp)));
        }
        return tmp;
    }

    public void go() {
        PlayerLog.d(TAG,"go:");
        if (relativeTime_base>0){
            int base = relativeTime;
            // For example, if the thread recorded the base at uptime 5000 and added its 100 ms
            // tick, a go() at uptime 8000 adds 3000 more, so a lag of 0 becomes 3100.
            relativeTime = base + NumberParser.parseInt(("" + (DmpBase.getUpTime() - relativeTime_base)),0);
            relativeTime_base = 0;
        }
        status = true;
    }

    public void hold() {
        PlayerLog.d(TAG,"hold:");
        status = false;
    }

    public synchronized void setTsAbsoluteTime(long absoluteTime) {
        PlayerLog.d(TAG,"setTsAbsoluteTime before:"+tsTime+" relativeTime:"+relativeTime);
        isLiveStatus = false;
        tsTime = absoluteTime;
        PlayerLog.d(TAG,"setTsAbsoluteTime1:"+tsTime+" relativeTime:"+relativeTime);
    }

    public synchronized void setTsRelativeTimeFromNow(int relativeTime) {
        PlayerLog.d(TAG,"setTsRelativeTime:"+relativeTime);
        if (relativeTime < 0){
            relativeTime = 0;
        }
        isLiveStatus = false;
        // Moves tsTime back by the growth in lag: going from a lag of 10000 to 40000 moves tsTime
        // 30000 ms earlier, and a smaller lag moves it forward.
        int newseektime = relativeTime - getTsRelativeTimeFromNow();
        tsTime += -newseektime;
        this.relativeTime = relativeTime;
    }

    public void start(long originTime) {
        PlayerLog.d(TAG,"start:");
        if (!needWork) {
            needWork = true;
            final int gen = ++generation;
            // Each start resets the position to the current wall-clock time.
            tsTime = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PlayerLog.d(TAG, " Thread created:");
                    while (needWork && gen == generation) {
                        synchronized (TimeShiftTimer.this) {
                            if (status){
                                tsTime += 100;
                            }else if (isLiveStatus || relativeTime_base!=0){

                            }else{
                                // The first held tick while behind live records the uptime and
                                // adds one 100 ms tick to the lag.
                                relativeTime_base = DmpBase.getUpTime();
                                relativeTime += 100;
                            }
                        }
                        // A non-positive position is replaced by the handler's program time, but
                        // only once that value is positive.
                        if (tsTime <= 0){
                            long unixtime = handler.getCurrentProgramTime();
                            if (unixtime > 0){
                                tsTime = unixtime;
                            }
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            PlayerLog.e(TAG, "start: " + e.getMessage());
                        }
                    }
                }
            }).start();
        }
    }

    public void stop(){
        PlayerLog.d(TAG,"stop:");
        // The worker sees this on its next check, within about 100 ms, and ends.
        needWork = false;
        hasAdjusted = false;
    }

    public int getTsRelativeTimeFromNow() {
        return relativeTime;
    }
}
