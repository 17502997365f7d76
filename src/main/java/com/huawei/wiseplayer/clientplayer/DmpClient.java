/*
 * Base class for player clients. It holds the listener objects and playback flags that subclasses
 * and callbacks share. It sends process-wide commands (version, CPU, library load, algorithm and
 * DRM certificate parameters) through the ClientBinder singleton's dmpExecute, each identified by
 * a numeric command code. The ...Inter methods are thin entry points that route property reads and
 * writes to the subclass's getProperties and setProperties. onInfoInter filters info events before
 * they reach the info listener, and onSQMBufferUpdateInter turns buffer percentages into calls on
 * the SQM reporter; those calls depend on isPlayStatus and isStartPlay being kept current.
 */
package com.huawei.wiseplayer.clientplayer;

import android.content.Context;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.OnVideoDetectListener;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.entity.DrmCertReq;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.remoteplayer.RemoteParameter;
import com.huawei.wisevideo.SqmReporter;
import com.huawei.wisevideo.NumberParser;

import unnamed.LogMessageBuilder;

/**
 * DmpClient holds the API common to the player clients.
 */
public abstract class DmpClient implements DmpPlayer, DmpListener, DmpPlayer.HAEventListener
{
    private static final String TAG = "DmpClient";

    /**
     * Set on the first forwarded 1307 event so that this event reaches the info listener at most
     * once; nothing in this class clears it.
     */
    public boolean           isReportLayoutNotSupport = false;

    /**
     * Returned by isInPlaying; together with isStartPlay it decides whether buffer updates produce
     * SQM buffer-start and play-start reports.
     */
    public boolean           isPlayStatus        = false;

    public boolean           isStartPlay            = false;

    /**
     * While this is null, onSQMBufferUpdateInter reports nothing.
     */
    public SqmReporter       sqmInstance            = null;

    /**
     * Each listener field is assigned by its setter below and stays null until then, so code that
     * calls one must check for null first, as onInfoInter does.
     */
    public OnInfoListener    infoListener           = null;

    public OnErrorListener   errorListener          = null;

    public HAEventListener   haEventListener        = null;

    public OnPreparedListener  preparedListener     = null;

    public OnBufferingUpdateListener bufferListener = null;

    public OnSeekListener    seekListener           = null;

    public OnCompletionListener completionListener  = null;

    public OnVideoSizeChangedListener videoSizeChangedListener = null;

    public OnRotationChangeListener rotationChangeListener     = null;

    public OnSubtitleUpdateListener subtitleUpdateListener     = null;

    public ScreenShotListener screenShotListener = null;

    public OnVideoDetectListener  videoDetectListener = null;

    /**
     * Subclasses use this context's hashCode as the first argument when they build a
     * PEPlayerGroup.
     */
    public Context        context;

    public DmpClient(Context context, int hwDecodeMode, String sqmSubVersion)
    {
        this.context = context;
    }

    /*
     * get the player version
     */
    public static String getDmpPlayerVersion()
    {
        String version = com.huawei.wiseplayer.playerinterface.version.PlayerVersion.getVersion();
        DmpLog.iLogcat(TAG, "getDmpPlayerVersion: " + version);
        return version;
    }

    /**
     * get the player CPU.
     */
    public static int getPlayerCPU()
    {
        int cpu = -1000;
        // The command result is handed to NumberParser.parseInt together with -1000, the same
        // value cpu starts with.
        Object cpuInfo = ClientBinder.getInstance(null).dmpExecute(1105, null);

        cpu = NumberParser.parseInt(cpuInfo, -1000);
        return cpu;
    }

    /**
     * load the player library
     */
    public static void loadDmpLibrary()
    {
        ClientBinder.getInstance(null).dmpExecute(1106, null);
    }

    /**
     * set algorithm parameter
     *
     * @param algparam algorithm parameter
     * @see RemoteParameter
     */
    public static void setAlgPara(String algparam)
    {
        ClientBinder binder = ClientBinder.getInstance(null);
        try
        {
            // Building the parameter and executing command 1110 share one try block, so a failure
            // in either step is only logged and the caller gets no signal.
            RemoteParameter algparaSetPlayParameter = new RemoteParameter(algparam);
            binder.dmpExecute(1110, algparaSetPlayParameter);
        }
        catch (Exception e)
        {
            LogMessageBuilder.logError(e, LogMessageBuilder.create("setAlgPara: "), TAG);
        }
    }

    public static void setDrmCertReqParam(DrmCertReq certReq)
    {
        ClientBinder binder = ClientBinder.getInstance(null);
        try
        {
            // Same pattern as setAlgPara: the certificate request is wrapped and sent as command
            // 1109, and any exception is logged and swallowed.
            RemoteParameter algparaSetPlayParameter = new RemoteParameter(certReq);
            binder.dmpExecute(1109, algparaSetPlayParameter);
        }
        catch (Exception e)
        {
            LogMessageBuilder.logError(e, LogMessageBuilder.create("setDrmCertReqParam: "), TAG);
        }
    }

    public DmpPlayer getDmpPlayer()
    {
        DmpLog.dLogcat(TAG, "getDmpPlayer");
        // Satisfies DmpListener by handing back this client itself.
        return this;
    }

    public Object getPropertiesInter(HAGetParam key)
    {
        DmpLog.dLogcat(TAG, "getPropertiesInter: key=" + key);
        // Delegates to the subclass's getProperties; this method adds only logging.
        return getProperties(key);
    }
    
    public boolean onInfoInter(int what, int extra, Object object)
    {
        DmpLog.iLogcat(TAG, "onInfoInter: what=" + what + " extra=" + extra + " object=" + object);

        // Only event 1307 can reach the info listener through this method; every other event, and
        // a blocked 1307, returns false.
        if (1307 == what)
        {
            /**
             * report layout not supported only once, and only when no subtitle listener is set
             */
            if (null != infoListener && null == subtitleUpdateListener && false == isReportLayoutNotSupport)
            {
                // The flag is set before the listener runs, so even a listener that throws or
                // calls back in cannot trigger a second report.
                isReportLayoutNotSupport = true;
                return infoListener.onInfo(this, what, extra, object);
            }
        }
        return false;
    }

    public void onSQMBufferUpdateInter(int percent)
    {
        DmpLog.dLogcat(TAG, "onSQMBufferUpdateInter: percent="+percent+"  isPlayStatus="+isPlayStatus);

        // Example: at 40 percent while both flags are true, onBufferStart fires; a later 100 reads
        // the play mode, reports play start, then buffer end. Below 100 with either flag false,
        // nothing is sent.
        if (null != sqmInstance)
        {
            if (percent < 100 && isPlayStatus && isStartPlay)
            {
                sqmInstance.onBufferStart();
            }
            else if (percent >= 100)
            {
                if (isPlayStatus && isStartPlay)
                {
                    int playMode = 0;
                    // The play mode stays 0 when the property is not an Integer, which includes a
                    // null result.
                    Object playModeObj = getProperties(HAGetParam.GET_PLAY_MODE);
                    if ((playModeObj instanceof Integer))
                    {
                        playMode = ((Integer)playModeObj).intValue();
                    }
                    sqmInstance.setPlayMode(playMode);
                    sqmInstance.onPlayStart();
                }

                // Buffer end is reported at 100 percent even when playback has not started, unlike
                // buffer start.
                sqmInstance.onBufferEnd();
            }
        }
    }

    public boolean isInPlaying()
    {
        return isPlayStatus;
    }

    public int setPropertiesInter(HASetParam key, Object value)
    {
        DmpLog.dLogcat(TAG, "setPropertiesInter: key=" + key);
        // Delegates to the subclass's setProperties and returns its status unchanged.
        return setProperties(key, value);
    }

    public void setHAEventListener(HAEventListener listener)
    {
        DmpLog.dLogcat(TAG, "setHAEventListener");
        haEventListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnBufferingUpdateListener");
        bufferListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnCompletionListener");
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnErrorListener");
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnInfoListener");
        infoListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnPreparedListener");
        preparedListener = listener;
    }
    
    public void setOnRotationChangeListener(OnRotationChangeListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnRotationChangeListener");
        rotationChangeListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnSeekListener");
        seekListener = listener;
    }

    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnSubtitleUpdateListener");
        subtitleUpdateListener = listener;
    }

    public void setOnVideoDetectListener(OnVideoDetectListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnVideoDetectListener");
        videoDetectListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        DmpLog.dLogcat(TAG, "setOnVideoSizeChangedListener");
        videoSizeChangedListener = listener;
    }

    public void setScreenShotListener(ScreenShotListener listener)
    {
        DmpLog.dLogcat(TAG, "setScreenShotListener");
        screenShotListener = listener;
    }
}
