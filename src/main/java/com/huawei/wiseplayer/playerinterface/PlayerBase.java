/*
 * Serves as the abstract base of a player: each instance gets a sequential id and is counted in a
 * static live-player tally, and the app's event listeners are stored here. Subclasses report
 * playback events by calling the notify methods, and each one forwards to its listener only when
 * one is registered. The bandwidth-switch, HTTP, segment and decrypt reports all travel through
 * the single info listener, told apart by the type of the info object. notifyError records the
 * error code before dispatching, so getLastRecordError can read it later. release undoes the count
 * taken in the constructor.
 */
package com.huawei.wiseplayer.playerinterface;

import android.graphics.Bitmap;

import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.OnVideoDetectListener;
import com.huawei.wiseplayer.peplayerinterface.PEBWSwitchInfo;
import com.huawei.wiseplayer.peplayerinterface.PEHttpDownInfo;
import com.huawei.wiseplayer.peplayerinterface.PESegDownInfo;
import com.huawei.wiseplayer.peplayerinterface.PESegmentFrameInfo;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wisevideo.SqmManager;

public abstract class PlayerBase implements DmpPlayer
{
    private static final String TAG = "HAPlayer_PlayerBase";
    
    /**
     * Shared id counter, so the first player created gets id 10000, the next 10001, and so on;
     * values are never reused after release.
     */
    private static long globalInstance = 10000;
    
    /**
     * Id of this player, put into every log line so messages from several players can be told
     * apart.
     */
    public long instanceID = 0;
    
    /**
     * Holds the "what" code of the most recent notifyError call, and stays 0 until one is
     * reported.
     */
    public int lastError = 0;
    
    private DmpPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    
    private DmpPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    
    private DmpPlayer.HAEventListener haEventListener;
    
    public DmpPlayer.OnPreparedListener mOnPreparedListener;
    
    public DmpPlayer.OnCompletionListener mOnCompletionListener;
    
    private DmpPlayer.OnSeekListener mOnSeekListener;
    
    private DmpPlayer.OnErrorListener mOnErrorListener;
    
    private DmpPlayer.OnInfoListener mOnInfoListener;
    
    private DmpPlayer.ScreenShotListener screenShotListener;
    
    /**
     * Number of players constructed minus release calls, shared by all instances and used only for
     * logging here.
     */
    private static int playerRef = 0;
    
    public static void increaseRef()
    {
        playerRef = playerRef + 1;
    }
    
    public static void decreaseRef()
    {
        playerRef = playerRef - 1;
    }
    
    private static long getInstanceId()
    {
        // Hands out the current counter value and then advances it: with globalInstance at 10000
        // this returns 10000 and leaves 10001 for the next caller.
        long instanceId = globalInstance;
        globalInstance++;
        return instanceId;
    }
    
    public PlayerBase()
    {
        // Id assignment and the ref increment happen once per construction, which is why release
        // decrements the same counter.
        instanceID = getInstanceId();
        increaseRef();
        PlayerLog.i(TAG, "InstanceId:" + instanceID + " PlayerBase create playerRef:"
            + playerRef);
    }
    
    @Override
    public void release()
    {
        // Each call decrements, so releasing one player twice lowers the count by two, and an
        // override that skips super.release leaves the count raised.
        decreaseRef();
        PlayerLog.i(TAG, "InstanceId:" + instanceID + " PlayerBase release playerRef:"
            + playerRef);
    }
    
    @Override
    public SqmManager getSQMManager()
    {
        // The base player provides no SQM manager and returns null, so callers of the base
        // behaviour must handle null.
        return null;
    }
    
    @Override
    public void setOnVideoSizeChangedListener(DmpPlayer.OnVideoSizeChangedListener listener)
    {
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " setOnVideoSizeChangedListener()");
        // Each setter replaces any earlier listener, and passing null silences the matching notify
        // method, because every notify method checks for null first.
        mOnVideoSizeChangedListener = listener;
    }
    
    @Override
    public void setOnPreparedListener(DmpPlayer.OnPreparedListener listener)
    {
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " setOnPreparedListener()");
        mOnPreparedListener = listener;
    }
    
    @Override
    public void setOnCompletionListener(DmpPlayer.OnCompletionListener listener)
    {
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " setOnCompletionListener()");
        mOnCompletionListener = listener;
    }
    
    @Override
    public void setOnErrorListener(DmpPlayer.OnErrorListener listener)
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceID + " setOnErrorListener() :" + listener);
        mOnErrorListener = listener;
    }
    
    @Override
    public void setOnInfoListener(DmpPlayer.OnInfoListener listener)
    {
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " setOnInfoListener()");
        mOnInfoListener = listener;
    }
    
    @Override
    public void setOnBufferingUpdateListener(DmpPlayer.OnBufferingUpdateListener listener)
    {
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " setOnBufferingUpdateListener()");
        mOnBufferingUpdateListener = listener;
    }
    
    @Override
    public void setOnSeekListener(DmpPlayer.OnSeekListener listener)
    {
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " setOnSeekCompleteListener()");
        mOnSeekListener = listener;
    }
    
    @Override
    public void setOnRotationChangeListener(DmpPlayer.OnRotationChangeListener listener)
    {
        // The listener is only logged and never stored, so this base class delivers no rotation
        // events.
        PlayerLog.e(TAG, "InstanceId:" + instanceID
            + " setOnRotateChangeListener() should not be involk ");
    }
    
    @Override
    public void setScreenShotListener(DmpPlayer.ScreenShotListener listener)
    {
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " setScreenShotListener()");
        this.screenShotListener = listener;
    }
    
    @Override
    public void setHAEventListener(DmpPlayer.HAEventListener listener){
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " setHAEventListener()");
        this.haEventListener = listener;
    }
    
    @Override
    public void setOnSubtitleUpdateListener(DmpPlayer.OnSubtitleUpdateListener listener){
        // As with rotation, the subtitle listener is discarded after logging.
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " setOnSubtitleUpdateListener()");
    }
    
    @Override
    public Object getProperties(HAGetParam getParam)
    {
        // no property is supported by the base player
        switch (getParam)
        {
            // The switch has only a default branch, so every parameter logs a failure and yields
            // null unless a subclass overrides this method.
            default:
                PlayerLog.e(TAG, "InstanceId:" + instanceID + " getProperties fail no item:" + getParam);
                return null;
        }
    }
    
    /**
     * The detect listener is dropped, and this class has no video-detect callback to fire.
     */
    @Override
    public void setOnVideoDetectListener(OnVideoDetectListener lis)
    {
    }
    
    /**
     * NotifyPrepared(发送播放初始化完成的消息，通知APP可以与播放器交互)
     * 
     * @param mediaPlayer mediaPlayer
     */
    public void notifyPrepared(DmpPlayer mediaPlayer)
    {
        // Without a registered listener the prepared event is silently lost, since nothing queues
        // it for a listener set later.
        if (null != mOnPreparedListener)
        {
            mOnPreparedListener.onPrepared(mediaPlayer);
        }
    }
    
    /**
     * NotifyCompletion(播放器处理播放完毕后，通知APP进行资源释放等处理)
     * 
     * @param mediaPlayer mediaPlayer
     */
    public void notifyCompletion(DmpPlayer mediaPlayer)
    {
        if (null != mOnCompletionListener)
        {
            mOnCompletionListener.onCompletion(mediaPlayer);
        }
    }
    
    /**
     * NotifyError(记录错误码并通知APP播放器出错)
     * 
     * @param mediaPlayer mediaPlayer
     * @param what what
     * @param extra extra
     * @param infoObj infoObj
     * @return the boolean result
     */
    public boolean notifyError(DmpPlayer mediaPlayer, int what, int extra,
        Object infoObj)
    {
        // The code is stored before the listener check, so it is kept even when no error listener
        // is set; the result is the listener's return value, or false when there is none.
        lastError = what;
        if (null != mOnErrorListener)
        {
            return mOnErrorListener.onError(mediaPlayer, what, extra, infoObj);
        }
        return false;
    }
    
    /**
     * 获取最后一次触发的异常错误码
     * 
     * @return error code
     */
    public int getLastRecordError()
    {
        return lastError;
    }
    
    /**
     * NotifyInfo
     * 
     * @param mediaPlayer mediaPlayer
     * @param type type
     * @param extra extra
     * @param infoObj infoObj
     * @return boolean the result
     */
    public boolean notifyInfo(DmpPlayer mediaPlayer, int type, int extra,
        Object infoObj)
    {
        // Logging happens only when a listener exists, so info events with no receiver leave no
        // trace in the log.
        if (null != mOnInfoListener)
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceID + " notifyInfo " + " what:"
                + type + " extra:" + extra);
            return mOnInfoListener.onInfo(mediaPlayer, type, extra, infoObj);
        }
        return false;
    }
    
    /**
     * NotifyBWSwitchMonitor(码率切换信息上报)
     * 
     * @param mediaPlayer mediaPlayer
     * @param type type
     * @param extra extra
     * @param mPebwSwitchInfo mPebwSwitchInfo
     */
    public void notifyBWSwitchMonitor(DmpPlayer mediaPlayer, int type,
        int extra, PEBWSwitchInfo mPebwSwitchInfo)
    {
        // Bandwidth-switch data rides on the generic onInfo callback as the info object; unlike
        // notifyInfo, the listener's return value is ignored.
        if (mOnInfoListener != null)
        {
            mOnInfoListener.onInfo(mediaPlayer, type, extra, mPebwSwitchInfo);
        }
    }
    
    /**
     * NotifyHttpMonitor(下载过程中http信息上报)
     * 
     * @param mediaPlayer mediaPlayer
     * @param type type
     * @param extra extra
     * @param mPeHttpDownInfo mPeHttpDownInfo
     */
    public void notifyHttpMonitor(DmpPlayer mediaPlayer, int type, int extra,
        PEHttpDownInfo mPeHttpDownInfo)
    {
        if (mOnInfoListener != null)
        {
            // HTTP download details go to the same info listener, so a listener must inspect the
            // object's type to tell report kinds apart.
            mOnInfoListener.onInfo(mediaPlayer, type, extra, mPeHttpDownInfo);
        }
    }
    
    /**
     * NotifyHaEvent
     * 
     * @param type type
     * @param msg msg
     */
    public void notifyHAEvent(String type, String msg)
    {
        if (haEventListener != null)
        {
            // HA events carry two strings and need no player reference, so they use their own
            // listener instead of onInfo.
            haEventListener.onHAEvent(type, msg);
        }
    }
    
    /**
     * NotifyDecryptMonitor
     * 
     * @param mediaPlayer mediaPlayer
     * @param type type
     * @param extra extra
     * @param mPeSegmentFrameInfo mPeSegmentFrameInfo
     */
    public void notifyDecryptMonitor(DmpPlayer mediaPlayer, int type,
        int extra, PESegmentFrameInfo mPeSegmentFrameInfo)
    {
        if (mOnInfoListener != null)
        {
            // Decrypt reports are another onInfo variant, carrying segment frame info.
            mOnInfoListener.onInfo(mediaPlayer, type, extra, mPeSegmentFrameInfo);
        }
    }
    
    /**
     * NotifyVideoSizeChanged
     * 
     * @param mediaPlayer mediaPlayer
     * @param width width
     * @param height height
     */
    public void notifyVideoSizeChanged(DmpPlayer mediaPlayer, int width,
        int height)
    {
        if (mOnVideoSizeChangedListener != null)
        {
            // Width and height are passed through unchanged from the subclass.
            mOnVideoSizeChangedListener.onVideoSizeChanged(mediaPlayer, width,
                height);
        }
    }
    
    /**
     * NotifySegMonitor(分片下载信息上报)
     * 
     * @param mediaPlayer mediaPlayer
     * @param type type
     * @param extra extra
     * @param mPeSegDownInfo mPeSegDownInfo
     */
    public void notifySegMonitor(DmpPlayer mediaPlayer, int type, int extra,
        PESegDownInfo mPeSegDownInfo)
    {
        if (mOnInfoListener != null)
        {
            // Segment download details are delivered through onInfo in the same way as the other
            // monitor reports.
            mOnInfoListener.onInfo(mediaPlayer, type, extra, mPeSegDownInfo);
        }
    }
    
    /**
     * NotifyBufferingUpdate
     * 
     * @param mediaPlayer mediaPlayer
     * @param percent percent
     */
    public void notifyBufferingUpdate(DmpPlayer mediaPlayer, int percent)
    {
        if (mOnBufferingUpdateListener != null)
        {
            // The percent value is forwarded as given, with no range check here.
            mOnBufferingUpdateListener.onBufferingUpdate(mediaPlayer, percent);
        }
    }
    
    /**
     * 通知开始播放
     * 
     * @param mediaPlayer mediaPlayer
     */
    public void notifyStartPlaying(DmpPlayer mediaPlayer)
    {
        if (mOnBufferingUpdateListener != null)
        {
            // The start of playback is reported through the buffering listener, so it is lost when
            // only other listeners are registered.
            mOnBufferingUpdateListener.onStartPlaying(mediaPlayer);
        }
    }
    
    /**
     * NotifyScreenShot
     * 
     * @param filename filename
     * @param errorcode errorcode
     * @param obj bitmap
     */
    public void notifyScreenShot(String filename, int errorcode, Bitmap obj)
    {
        if (screenShotListener != null)
        {
            // The file name, error code and bitmap are forwarded unchanged to the screenshot
            // listener.
            screenShotListener.onScreenShotFinished(filename, errorcode, obj);
        }
    }
    
    /**
     * NotifySeekStart
     * 
     * @param mediaPlayer mediaPlayer
     */
    public void notifySeekStart(DmpPlayer mediaPlayer)
    {
        if (null != mOnSeekListener)
        {
            // One seek listener receives both the start and the completion callbacks, so replacing
            // it changes both.
            mOnSeekListener.onSeekStart(mediaPlayer);
        }
    }
    
    /**
     * NotifySeekComplete
     * 
     * @param mediaPlayer mediaPlayer
     */
    public void notifySeekComplete(DmpPlayer mediaPlayer)
    {
        if (null != mOnSeekListener)
        {
            // The completion callback uses the same listener that notifySeekStart checks.
            mOnSeekListener.onSeekComplete(mediaPlayer);
        }
    }
}
