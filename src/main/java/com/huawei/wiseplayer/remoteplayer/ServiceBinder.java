/*
 * Exposes a remote interface through which client processes create, drive and release native media
 * players, and reach a shared preload and cache engine, a download library, stream-quality
 * metrics, logging settings and plugin bookkeeping. Each player is wrapped in a BinderHandler kept
 * in handlerMap under an integer id that is handed back to the client. Nearly every player call
 * resolves that id through findPlayer and does nothing, or returns a default, when the id is
 * unknown. A player is released either on the calling thread or, for at most two pending players
 * at once, on the thread that built this object, via a Handler message. Preload, download and
 * metric state is shared by all players and guarded by separate lock objects, and metric queries
 * only answer for instance ids first obtained through getParameter.
 */
package com.huawei.wiseplayer.remoteplayer;

import android.content.Context;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Surface;

import com.huawei.wiseplayer.ca.OTTCA;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.ott.eop.EopListener;
import com.huawei.wiseplayer.ott.eop.OTTEop;
import com.huawei.wiseplayer.peplayerinterface.PEPlayInfo;
import com.huawei.wiseplayer.peplayerinterface.PEPrepareRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PEStartRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;
import com.huawei.wiseplayer.playerinterface.DmpFactory;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.PowerPlayer;
import com.huawei.wiseplayer.playerinterface.entity.DrmCertReq;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.plugininstaller.PluginInstallerManager;
import com.huawei.wiseplayer.preload.RomCacheInfo;
import com.huawei.wiseplayer.so.OTTPreload;
import com.huawei.wiseplayer.so.OTTProxy;
import com.huawei.wisevideo.SQMGetParameter;
import com.huawei.wisevideo.NumberParser;
import com.huawei.wisevideo.WirelessState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.PluginCallbackHolder;
import unnamed.ErrorLogUtil;
import unnamed.LogMessageBuilder;
import unnamed.BufferLogFormatter;
import unnamed.IntentFilterFactory;

public final class ServiceBinder
{
    public static final int CALLBACK_TYPE_COMPLETION = 1007;
    
    public static final int CALLBACK_TYPE_PREPARE = 1006;
    
    public static final int CALLBACK_TYPE_BUFFER = 1008;
    
    public static final int CALLBACK_TYPE_STARTING = 1009;
    
    public static final int CALLBACK_TYPE_SEEK_COMPLETION = 1010;
    
    public static final int CALLBACK_TYPE_SEEK_START = 1011;
    
    public static final int CALLBACK_TYPE_SIZE_CHANGE = 1012;
    
    public static final int CALLBACK_TYPE_HA_DATA = 1013;
    
    public static final int CALLBACK_TYPE_SCREENSHOT_DATA = 1014;
    
    public static final int CALLBACK_TYPE_MASK_DATA = 1015;
    
    private static final String TAG = "ServiceBinder";
    
    private static final String LIBMP = "mp";
    
    /**
     * Serializes createMediaPlayer and, through it, the static id counter. Because the lock is
     * static, it is shared by every instance of this class.
     */
    private static final Object SYNC_OBJECT = new Object();
    
    /**
     * Guards isDownloadLibraryInited so the download library's init and release calls never
     * interleave.
     */
    private static final Object SYNC_EOP_OBJECT = new Object();
    
    /**
     * Guards preload, isPreloadInited and isCacheInited for the preload and cache calls of the
     * remote interface.
     */
    private static final Object SYNC_PRELOAD_OBJECT = new Object();
    
    /**
     * Guards asyncReleaseList. Binder threads fill the list in releaseAsync, and the release
     * Handler drains it in dealReleaseMessage.
     */
    private static final Object ASYNC_RELEASE_OBJECT = new Object();
    
    /**
     * The what code of every message posted to releaseHandler. releaseBinder uses it to cancel
     * pending releases.
     */
    private static final int MESSAGE_TYPE_RELEASE = 100;
    
    /**
     * The value of setWirelessData's type argument for entering. Any type other than this and
     * WIRELESS_TYPE_LEAVE falls into the do-nothing branch.
     */
    private static final int WIRELESS_TYPE_ENTER = 1;
    
    private static final int WIRELESS_TYPE_LEAVE = 0;
    
    /**
     * Static, so ids stay unique across instances of this class. The first id handed out is 10000,
     * and each createMediaPlayer call adds one.
     */
    private static int sequence = 10000;
    
    /**
     * Set only when the download library is initialized successfully; mEopListener forwards events
     * to it. It stays null until then.
     */
    private IDownloadCallback mDownloadCallback;
    
    /**
     * The most players that may wait in asyncReleaseList at once. Further releaseAsync calls fall
     * back to a synchronous release.
     */
    private static final int ASYNC_RELEASE_MAX_NUMBER = 2;
    
    /**
     * Built in the constructor and bound to that thread's Looper, so queued releases run on that
     * thread.
     */
    private Handler releaseHandler = null;
    
    /**
     * Maps client ids to their handlers. It is a concurrent map because remote calls can arrive on
     * several binder threads. Entries leave in release, releaseAsync and releaseBinder, after
     * which findPlayer returns null for that id.
     */
    private Map<Integer, BinderHandler> handlerMap = new ConcurrentHashMap<Integer, BinderHandler>();
    
    /**
     * FIFO of handlers whose release message is queued but not yet handled. Its order matches the
     * order of the queued messages.
     */
    private ArrayList<BinderHandler> asyncReleaseList = new ArrayList<BinderHandler>();
    
    /**
     * Metric instance ids that clients have obtained through getParameter. The sqm helpers refuse
     * any other id. The list is guarded by synchronizing on the list itself.
     */
    private ArrayList<Long> sqmInstanceList = new ArrayList<Long>();
    
    private Context context = null;
    
    /**
     * True between a successful eopInit and the release triggered by download event 110.
     */
    private boolean isDownloadLibraryInited = false;
    
    private boolean isPreloadInited = false;
    
    /**
     * Set only when preload.initCache succeeds. It makes later initCache calls return true without
     * calling the engine again.
     */
    private boolean isCacheInited = false;
    
    /**
     * Created by initPreload and cleared by releasePreload. While it is null, every preload call
     * is skipped and returns its default: -1, false or null.
     */
    private OTTPreload preload = null;
    
    /**
     * EOP 事件
     */
    private EopListener mEopListener = new EopListener()
    {
        // Forwards download-library events to the callback stored by the first successful
        // initDownloadLibrary. Before that the callback is null and the event is only logged. A
        // RemoteException from the client side is logged and not rethrown.
        @Override
        public void onDownloadEvent(String message)
        {
            PlayerLog.d(TAG, "onDownloadEvent:" + message);
            try
            {
                if (mDownloadCallback != null)
                {
                    mDownloadCallback.onDownloadEvent(message);
                }
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
    };
    
    /**
     * 远程binder，对外接口
     */
    private IRegistMediaPlay.Stub mediaBinder = new IRegistMediaPlay.Stub()
    {
        // Records the error code per package name in PluginInstallerManager's shared map. A
        // repeated package name overwrites the earlier code.
        @Override
        public void setErrorCode(String packageName, int errorCode)
            throws RemoteException
        {
            PluginInstallerManager.errorCodes.put(packageName, errorCode);
        }
        
        // The handler receives the client callback and is passed to DmpFactory, so player events
        // can reach the client through it. The new player is then attached back to the handler.
        // The id is put into handlerMap only after both are wired, so findPlayer never sees a
        // half-built entry. For example, the first call returns 10000 and the second returns
        // 10001.
        @Override
        public int createMediaPlayer(String libPath, int type, String userAgent,
            IMediaPlayCallBack callback) throws RemoteException
        {
            synchronized (SYNC_OBJECT)
            {
                PlayerLog.d(TAG, "createMediaPlayer  libPath=" + libPath);
                // 初始化binder并返回id
                int id = getSequence();
                BinderHandler handler = new BinderHandler(id);
                handler.setMediaCallback(callback);
                
                final DmpPlayer player = DmpFactory.createInner(context, type,
                    userAgent,
                    handler);
                handler.setPlayer(player);
                
                PlayerLog.i(TAG, "DmpPlayer created:" + player);
                
                handlerMap.put(id, handler);
                
                return id;
            }
        }
        
        // Maps the int key onto HASetParam by scanning values() in order and returns the player's
        // result for the first constant whose value matches. It returns 0 when the id is unknown,
        // when no constant matches, or when an exception is caught, such as a null value.
        @Override
        public int setParameter(int id, int parameter, RemoteParameter value)
            throws RemoteException
        {
            PlayerLog.d(TAG,
                BufferLogFormatter.format(
                    "setParameter id:", id, " key:", parameter, " value:")
                    .append(value).toString());
            int ret = 0;
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player == null)
                {
                    return ret;
                }
                
                HASetParam[] values = HASetParam.values();
                for (HASetParam data : values)
                {
                    if (data.getValue() == parameter)
                    {
                        return player.setProperties(data, value.getInnerData());
                    }
                }
                
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("setParameter: "),
                    TAG);
            }
            return ret;
        }
        
        // Five frequent keys are answered by dedicated getters. Every other key goes through a
        // scan of HAGetParam and getProperties. An unknown id, an unknown key or a caught
        // exception leaves the result null, which is logged as an empty string.
        @Override
        public RemoteParameter getParameter(int id, int parameter)
            throws RemoteException
        {
            RemoteParameter ret = null;
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    if (parameter == HAGetParam.IS_PLAYING.getValue())
                    {
                        ret = new RemoteParameter(player.isPlaying());
                    }
                    else if (parameter == HAGetParam.CURRENT_POSITION.getValue())
                    {
                        ret = new RemoteParameter(player.getCurrentPosition());
                    }
                    else if (parameter == HAGetParam.MEDIA_DURATION.getValue())
                    {
                        ret = new RemoteParameter(player.getDuration());
                    }
                    else if (parameter == HAGetParam.MEDIA_WIDTH.getValue())
                    {
                        ret = new RemoteParameter(player.getVideoWidth());
                    }
                    else if (parameter == HAGetParam.MEDIA_HEIGHT.getValue())
                    {
                        ret = new RemoteParameter(player.getVideoHeight());
                    }
                    else
                    {
                        HAGetParam[] values = HAGetParam.values();
                        for (HAGetParam data : values)
                        {
                            if (data.getValue() == parameter)
                            {
                                ret = new RemoteParameter(player
                                    .getProperties(data));
                                break;
                            }
                        }
                        
                        // A Long instance id returned for SQMMANAGER_INSTANCE_ID is recorded once,
                        // without duplicates. A client must read this parameter before sqmExecute
                        // or batchSqmExecute will answer for that id.
                        if (parameter == HAGetParam.SQMMANAGER_INSTANCE_ID
                            .getValue() && ret != null)
                        {
                            Object sqmInstanceId = ret.getInnerData();
                            synchronized (sqmInstanceList)
                            {
                                if (sqmInstanceId instanceof Long && !sqmInstanceList.contains(sqmInstanceId))
                                {
                                    sqmInstanceList.add((Long)sqmInstanceId);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("getParameter: "),
                    TAG);
            }
            PlayerLog.d(TAG,
                BufferLogFormatter.format(
                    "getParameter id:", id, " key:", parameter, " ret:")
                    .append(ret == null ? "" : ret).toString());
            return ret;
        }
        
        // Forwards the surface, target rectangle and scale mode to the player. Exceptions are
        // logged and not rethrown.
        @Override
        public void setSurfaceSize(int id, Surface sur, Rect rect, int scaleMode)
            throws RemoteException
        {
            PlayerLog.d(TAG,
                "setSurfaceSize id:" + id + " surface is :" + sur + " rect:"
                    + rect);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.setSurfaceSize(sur, rect, scaleMode);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("setSurfaceSize: "),
                    TAG);
            }
        }
        
        // Applies the preload bitrate before setDataSource, so a stream whose metadata the preload
        // engine holds can start at the recorded bitrate. That only works when PLAY_INFO was set
        // earlier, as setURLInternal does; otherwise the URL is set alone.
        @Override
        public void setMediaUrl(int id, String url) throws RemoteException
        {
            PlayerLog.d(TAG, "setMediaUrl id:" + id + " url:" + url);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    setPreloadBitrate(player);
                    player.setDataSource(url);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("setMediaUrl: "),
                    TAG);
            }
        }
        
        // Same order as setMediaUrl: the preload bitrate is applied first, then the multi-source
        // list is passed to the player.
        @Override
        public void setMediaUrlArray(int id, String[] url)
            throws RemoteException
        {
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    setPreloadBitrate(player);
                    player.setMultiDataSource(url);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("setMediaUrlArray: "), TAG);
            }
        }
        
        // Replaces the shared plugin name list instead of merging into it. The two setters below
        // do the same for the failure and registration maps.
        @Override
        public void setFullPluginName(List<String> pluginName) throws RemoteException
        {
            PluginInstallerManager.fullPluginNames.clear();
            PluginInstallerManager.fullPluginNames.addAll(pluginName);
        }
        
        @Override
        public void setPluginFailure(Map failurePlugin) throws RemoteException
        {
            PluginInstallerManager.installFailureMap.clear();
            PluginInstallerManager.installFailureMap.putAll(failurePlugin);
        }
        
        @Override
        public void setPluginRegister(Map pluginInfo) throws RemoteException
        {
            PluginInstallerManager.registerSuccessMap.clear();
            PluginInstallerManager.registerSuccessMap.putAll(pluginInfo);
            
        }
        
        // Forwards to the player; an unknown id is ignored. prepare, pause, resume and suspend
        // below follow the same pattern.
        @Override
        public void start(int id) throws RemoteException
        {
            PlayerLog.d(TAG, "start id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.start();
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("start: "),
                    TAG);
            }
        }
        
        @Override
        public void prepare(int id) throws RemoteException
        {
            PlayerLog.d(TAG, "prepare id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.prepare();
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("prepare: "),
                    TAG);
            }
        }
        
        @Override
        public void pause(int id)
        {
            PlayerLog.d(TAG, "pause id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.pause();
                    PlayerLog.d(TAG, "pause end:" + id);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("pause: "),
                    TAG);
            }
        }
        
        // Unlike most wrappers here, stop and reset log only the exception message.
        @Override
        public void stop(int id)
        {
            PlayerLog.d(TAG, "stop id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.stop();
                    PlayerLog.d(TAG, "stop---------:" + id);
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e.getMessage());
            }
            
        }
        
        // clearUrlInternal runs before player.reset, so it reads the PLAY_INFO the player holds
        // for the current stream. It drops that stream's URL from the preload engine.
        @Override
        public void reset(int id)
        {
            PlayerLog.d(TAG, "reset id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    clearUrlInternal(player);
                    player.reset();
                    PlayerLog.d(TAG, "reset---------:" + id);
                }
            }
            catch (Exception e)
            {
                PlayerLog.e(TAG, e.getMessage());
            }
        }
        
        // When the play info marks cyclic play and the target is position 0, the preload bitrate
        // is applied again before seeking. Each pass that restarts at 0 then uses the cached
        // bitrate, just as setMediaUrl does for the first pass.
        @Override
        public void seek(int id, int time, int playType)
            throws RemoteException
        {
            PlayerLog.d(TAG,
                BufferLogFormatter.format(
                    "seek id:", id, " time:", time, " play:")
                    .append(playType)
                    .toString());
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    PlayerLog.d(TAG, "seek---------:" + id);
                    PEPlayInfo peinfo = (PEPlayInfo) player
                        .getProperties(HAGetParam.PLAY_INFO);
                    if (peinfo != null && peinfo.isCyclePlay() && time == 0)
                    {
                        setPreloadBitrate(player);
                    }
                    player.seekTo(time, playType);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("seek: "),
                    TAG);
            }
        }
        
        // Tries the EPP proxy first and falls back to the PDC path; the name argument carries the
        // metric instance id as text.
        @Override
        public String sqmExecute(int event, int key, String name, String value)
            throws RemoteException
        {
            return sqmExecuteWithEpp(event, key, name, value);
        }
        
        @Override
        public String sqmExecuteNew(SQMExecuteParameter sqmExecuteParameter)
            throws RemoteException
        {
            return null;
        }
        
        // Stores the availability flag per plugin id in the shared status map. A repeated id
        // overwrites the earlier flag.
        @Override
        public void updatePluginStatus(String pluginId, boolean isAvailable)
            throws RemoteException
        {
            PluginInstallerManager.pluginStatus.put(pluginId, isAvailable);
        }
        
        @Override
        public void releasePlugin() throws RemoteException
        {
            IPluginCallback callback = PluginInstallerManager.callback;
            if (PluginCallbackHolder.instance != null)
            {
                Objects.requireNonNull(PluginCallbackHolder.instance);
            }
        }
        
        // Stores the client's callback in a static field of PluginInstallerManager, replacing any
        // earlier one.
        @Override
        public void pluginInit(IPluginCallback callback) throws RemoteException
        {
            PluginInstallerManager.callback = callback;
        }
        
        // The native result code is returned to the client unchanged, as in the three plugin calls
        // that follow.
        @Override
        public int installPluginNotify(String path, int type)
            throws RemoteException
        {
            return PluginInstallerManager.installPluginNotifyNative(path, type);
            
        }
        
        @Override
        public int registerPlugin(String pluginName, int major, int minor)
            throws RemoteException
        {
            return PluginInstallerManager.registerPluginNative(pluginName, major, minor);
        }
        
        @Override
        public int upgradePluginNotifyNative(String pluginName)
            throws RemoteException
        {
            return PluginInstallerManager.upgradePluginNotifyNative(pluginName);
        }
        
        @Override
        public int verifyPluginNotify(String pluginName, String pluginVersion,
            String pluginCheckInfo) throws RemoteException
        {
            return PluginInstallerManager.verifyPluginNotifyNative(pluginName, pluginVersion, pluginCheckInfo);
        }
        
        // Returns 0 when the id is unknown or the player throws. getVideoWidthByBitrate below has
        // the same fallback.
        @Override
        public int getVideoHeightByBitrate(int id, final int bitrate)
            throws RemoteException
        {
            PlayerLog.d(TAG,
                "getVideoHeightByBitrate id:" + id + " bitrate:" + bitrate);
            
            int videoHeight = 0;
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    videoHeight = player.getVideoHeightByBitrate(bitrate);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("getVideoHeightByBitrate: "),
                    TAG);
            }
            return videoHeight;
        }
        
        @Override
        public int getVideoWidthByBitrate(int id, final int bitrate)
            throws RemoteException
        {
            PlayerLog.d(TAG,
                "getVideoWidthByBitrate id:" + id + " bitrate:" + bitrate);
            
            int videoWidth = 0;
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    videoWidth = player.getVideoWidthByBitrate(bitrate);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("getVideoWidthByBitrate: "),
                    TAG);
            }
            return videoWidth;
        }
        
        @Override
        public void resume(int id, int resumeType) throws RemoteException
        {
            PlayerLog.d(TAG, "resume id:" + id + " play:" + resumeType);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.resume(resumeType);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("resume:"),
                    TAG);
            }
        }
        
        @Override
        public void suspend(int id) throws RemoteException
        {
            PlayerLog.d(TAG, "suspend id:" + id);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    player.suspend();
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("suspend:"),
                    TAG);
            }
        }
        
        // The entry is removed from handlerMap first, so no other remote call can reach the player
        // while its release waits. Example: with two handlers already queued, a third call finds
        // size 2, sets error and releases its player synchronously on this binder thread.
        @Override
        public void releaseAsync(int id) throws RemoteException
        {
            PlayerLog.i(TAG, "releaseAsync id:" + id);
            try
            {
                BinderHandler binderHandler = handlerMap.remove(id);
                if (binderHandler == null)
                {
                    return;
                }
                
                boolean error = false;
                synchronized (ASYNC_RELEASE_OBJECT)
                {
                    PlayerLog.i(TAG,
                        "asyncReleaseList size:" + asyncReleaseList.size());
                    if (asyncReleaseList.size() >= ASYNC_RELEASE_MAX_NUMBER)
                    {
                        error = true;
                    }
                    else
                    {
                        // Adding to the list and sending the message under one lock keeps the list
                        // order equal to the message order. dealReleaseMessage relies on that when
                        // it pops the head.
                        asyncReleaseList.add(binderHandler);
                        Message msg = releaseHandler.obtainMessage(
                            MESSAGE_TYPE_RELEASE, id, 0, binderHandler);
                        releaseHandler.sendMessage(msg);
                    }
                }
                
                if (error)
                {
                    PlayerLog.i(TAG, "need release sync");
                    binderHandler.releasePlayer();
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("releaseAsync: "),
                    TAG);
            }
        }
        
        // Releases on the calling thread. A second release of the same id finds no map entry and
        // does nothing.
        @Override
        public void release(int id) throws RemoteException
        {
            PlayerLog.d(TAG, "release id:" + id);
            try
            {
                final BinderHandler binderHandler = handlerMap
                    .remove(id);
                if (binderHandler != null)
                {
                    binderHandler.releasePlayer();
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("release: "),
                    TAG);
            }
        }
        
        // The player is cast to PowerPlayer. If it is another kind of player, the
        // ClassCastException is caught and logged.
        @Override
        public void redrawSurface(int id, Rect mask) throws RemoteException
        {
            PlayerLog.d(TAG, "redrawSurface id:" + id + " rect:" + mask);
            try
            {
                DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    ((PowerPlayer) player).redrawSurface(mask);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("redrawSurface: "),
                    TAG);
            }
        }
        
        // Returns an empty string except for 1111, 1105 and 1112, and ignores unknown exec types.
        // data is read only by the cases that need it, so it may be null for 1106 and 1105.
        @Override
        public String dmpExecute(int execType, RemoteParameter data)
            throws RemoteException
        {
            String ret = "";
            switch (execType)
            {
                case 1106:
                {
                    PlayerLog.i(TAG, "dmpExecute ACTION_LOAD_DMP_LIBRARY:");
                    DmpFactory.getDmpVersion();
                    break;
                }
                // set the debug log level and log path
                case 1101:
                {
                    // input[0] is the log path and input[1] the level as text. Level 10 closes
                    // both logs. Levels 0 to 3 close and then reopen both at that level. Any other
                    // level only logs a warning. Example: {"p", "2"} reopens the file log under
                    // "p" and the logcat log at level 2.
                    String[] input = (String[]) data.getInnerData();
                    int logLevel = NumberParser.parseInt(input[1], 1);
                    if (logLevel == 10)
                    {
                        DmpBase.closeLocalFileLog();
                        DmpBase.closeLogCatLog();
                    }
                    else if (logLevel < 0
                        || logLevel > 3)
                    {
                        PlayerLog.w(TAG, "dmpExecute logLevel:" + logLevel
                            + ", Invalid value!");
                    }
                    else
                    {
                        DmpBase.closeLocalFileLog();
                        DmpBase.closeLogCatLog();
                        DmpBase.openLocalFileLog(input[0], logLevel);
                        DmpBase.openLogCatLog(logLevel);
                        PlayerLog.i(TAG, "dmpExecute logLevel:" + logLevel
                            + ", path:" + input[0]);
                    }
                    break;
                }
                
                // set the app package name
                case 1111:
                {
                    String packageName = (String) data.getInnerData();
                    // The native result is returned to the client as decimal text.
                    ret = String.valueOf(DmpBase.setAppPackageName(packageName));
                }
                    break;
                
                case 1105:
                {
                    ret = String.valueOf(DmpBase.getCpuUsage());
                    PlayerLog.i(TAG, "dmpExecute ACTION_GET_CPU_USAGE:" + ret);
                }
                    break;
                
                case 1110:
                {
                    String algoPara = (String) data.getInnerData();
                    PlayerLog
                        .i(TAG, "dmpExecute ACTION_SET_ALG_PARA:" + algoPara);
                    DmpBase.setJsonConfig(algoPara);
                    break;
                }
                // DRM device certificate request parameters
                case 1109:
                {
                    // The fields are copied into a new DrmCertReq, so OTTCA keeps its own instance
                    // rather than the unmarshalled one. A null request is skipped and the empty
                    // string is returned.
                    DrmCertReq certReq = (DrmCertReq) data.getInnerData();
                    if (certReq != null)
                    {
                        PlayerLog.d(TAG, "dmpExecute DrmCertReq:" + certReq);
                        OTTCA.setPrDevCertReqParam(new DrmCertReq(
                            certReq.getDrmType(),
                            certReq.getDeviceType(),
                            certReq.getServerUrl(),
                            certReq.getAdditionalHeader(),
                            certReq.getNetworkDeviceId(),
                            certReq.getjSessionId()));
                    }
                    
                    break;
                }
                case 1112:
                {
                    // strs must hold at least three elements: strs[0] is passed as is, strs[1] is
                    // the stream id as text, and strs[2] is optional. An empty third element
                    // selects the two-argument overload.
                    String[] strs = (String[]) data.getInnerData();
                    PlayerLog.i(TAG,
                        LogMessageBuilder.begin("dmpExecute ACTION_GET_STREAM_INFO:")
                            .append(strs.length).toString());
                    int streamId = NumberParser.parseInt(strs[1], 0);
                    if (strs[2].isEmpty())
                    {
                        ret = OTTProxy.native_proxy_get_stream_info(strs[0], streamId);
                    }
                    else
                    {
                        ret = OTTProxy.native_proxy_get_stream_info(strs[0], streamId, strs[2]);
                    }
                    
                    break;
                }
                
                default:
                    break;
            }
            
            return ret;
        }
        
        // Returns false when initPreload has not created the engine. The other preload
        // pass-through calls below return -1 or do nothing in that case.
        @Override
        public boolean addURL(RomCacheInfo romCacheInfo, int priority)
            throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "addURL");
                    return preload.addURL(romCacheInfo, priority);
                }
            }
            return false;
        }
        
        @Override
        public void clearURL(String iptvCode, String vodId, boolean isHls)
            throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "clearURL");
                    preload.clearURL(iptvCode, vodId, isHls);
                }
            }
        }
        
        @Override
        public void setURL(String iptvCode, String vodId, boolean isHls)
            throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "setURL");
                    preload.setURL(iptvCode, vodId, isHls);
                }
            }
            
        }
        
        // The player's PLAY_INFO stores iptvCode as the vod info, vodId as the play URL and isHls
        // as the cyclic-play flag. setPreloadBitrate, seek and clearUrlInternal read back that
        // same pair. setURL is forwarded even when the id is unknown.
        @Override
        public void setURLInternal(int id, String iptvCode, String vodId,
            boolean isHls) throws RemoteException
        {
            DmpPlayer player = findPlayer(id);
            if (player != null)
            {
                PEPlayInfo info = new PEPlayInfo();
                info.setVodInfo(iptvCode);
                info.setplayUrl(vodId);
                info.setCyclePlay(isHls);
                player.setProperties(HASetParam.PLAY_INFO, info);
            }
            setURL(iptvCode, vodId, isHls);
        }
        
        @Override
        public void startCache() throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "startCache");
                    preload.startCache();
                }
            }
        }
        
        @Override
        public void stopCache() throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "stopCache");
                    preload.stopCache();
                }
            }
        }
        
        @Override
        public int pauseLoad()
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    return preload.pauseLoad();
                }
            }
            return -1;
        }
        
        @Override
        public int resumeLoad()
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    return preload.resumeLoad();
                }
            }
            return -1;
        }
        
        // Once initCache has succeeded, later calls return true without touching the engine. It
        // returns false when initPreload has not run. A failed call leaves the flag false, so the
        // next call tries again.
        @Override
        public boolean initCache(String cacheRootPath, int maxNum, int maxSize,
            int minBandWidth) throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (isCacheInited)
                {
                    PlayerLog.d(TAG, "already initCache");
                    return true;
                }
                boolean ret = false;
                if (preload != null)
                {
                    PlayerLog.d(TAG, "initCache " + minBandWidth);
                    ret = preload.initCache(cacheRootPath,
                        maxNum,
                        maxSize,
                        minBandWidth);
                    isCacheInited = ret;
                }
                return ret;
            }
        }
        
        // Returns 0 whether the engine was created now or earlier, and -1 when its init fails.
        // After a failure, the failed instance stays in preload with the flag false, and the next
        // call replaces it. The engine id is registered with OTTProxy only on success.
        @Override
        public int initPreload()
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (!isPreloadInited)
                {
                    preload = new OTTPreload();
                    PlayerLog.d(TAG, "createPreload" + String.valueOf(preload));
                    if (preload.init() < 0)
                    {
                        PlayerLog.i(TAG, "createPreload failed");
                        return -1;
                    }
                    OTTProxy.setPreloadId(preload.getId());
                    isPreloadInited = true;
                }
                return 0;
            }
        }
        
        @Override
        public void releasePreload()
        {
            PlayerLog.d(TAG,
                LogMessageBuilder.begin("releasePreload").append(preload).toString());
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                // The proxy's preload id is reset to 0 before the engine is released. Clearing
                // both flags afterwards makes the next initPreload and initCache start over.
                // releaseBinder also calls this.
                OTTProxy.setPreloadId(0L);
                if (preload != null)
                {
                    preload.release();
                    preload = null;
                }
                if (isPreloadInited)
                {
                    isPreloadInited = false;
                }
                if (isCacheInited)
                {
                    isCacheInited = false;
                }
            }
        }
        
        @Override
        public void setPreloadCallback(IPreloadCallback callback)
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "setPreloadCallback");
                    preload.setPreloadCallback(callback);
                }
            }
            
        }
        
        @Override
        public int getCachedSize(String iptvCode) throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "getCachedSize");
                    return preload.getCachedSize(iptvCode);
                }
            }
            return -1;
        }
        
        @Override
        public void removeCache(String iptvCode, String vodId)
            throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "removeCache");
                    preload.removeCache(iptvCode, vodId);
                }
            }
        }
        
        @Override
        public void removeAllCache() throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "removeAllCache");
                    preload.removeAllCache();
                }
            }
        }
        
        @Override
        public void removeURL(String iptvCode) throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "removeURL");
                    preload.removeURL(iptvCode);
                }
            }
        }
        
        @Override
        public void removeAllTasks() throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "removeAllTasks");
                    preload.removeAllTasks();
                }
            }
        }
        
        @Override
        public int getCachedURLs() throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "getCachedURLs");
                    return preload.getCachedURLs();
                }
            }
            return -1;
        }
        
        @Override
        public int getTotalCachedSize() throws RemoteException
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    PlayerLog.d(TAG, "getTotalCachedSize");
                    return preload.getTotalCachedSize();
                }
            }
            return -1;
        }
        
        // Starts the download library on demand. The callback only takes effect on the first
        // successful init; later callbacks are ignored until event 110 releases the library. Event
        // 110 also clears the flag so the next call initializes again, and it returns an empty
        // string. If init fails, a fixed error text is returned instead.
        @Override
        public String downloadExecute(int event, int key, String name,
            String value, IDownloadCallback callback) throws RemoteException
        {
            PlayerLog.d(TAG,
                BufferLogFormatter.format("downloadExecute begin int1:", event, " int2:", key, " str1:").append(name)
                    .append(" str2:")
                    .append(value)
                    .toString());
            String ret = "";
            if (initDownloadLibrary(callback) < 0)
            {
                return "Library is not initialed";
            }
            // event 110 releases the download library
            if (event == 110)
            {
                synchronized (SYNC_EOP_OBJECT)
                {
                    OTTEop.eopRelease();
                    isDownloadLibraryInited = false;
                }
                
            }
            else
            {
                ret = OTTEop.downloadExecute(event, key, name, value);
            }
            PlayerLog.d(TAG,
                BufferLogFormatter.format("downloadExecute end int1:", event, " int2:", key, " str1:").append(name)
                    .append(" str2:")
                    .append(value)
                    .toString());
            return ret;
        }
        
        // Returns an empty string both when the library was initialized now and when it already
        // was.
        @Override
        public String downloadInit(IDownloadCallback callback)
        {
            PlayerLog.d(TAG, "downloadInit begin.");
            if (initDownloadLibrary(callback) < 0)
            {
                PlayerLog.e(TAG, "downloadInit fail.");
                return "Library is not initialed";
            }
            else
            {
                PlayerLog.d(TAG, "downloadInit end.");
                return "";
            }
        }
        
        // Writes the client's log line straight into the native log with the given level, tag,
        // type and file name.
        @Override
        public void log(int level, String tag, String message, int logType,
            String fileName) throws RemoteException
        {
            DmpBase.writeRawLog(level, tag, message, logType, fileName);
            
        }
        
        // Returns the engine's result, or -1 when initPreload has not created the engine;
        // setLoadResolution behaves the same.
        @Override
        public int setLoadHeight(int maxHeight)
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    return preload.setLoadHeight(maxHeight);
                }
            }
            return -1;
        }
        
        @Override
        public int setLoadResolution(int width, int height)
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    return preload.setLoadResolution(width, height);
                }
            }
            return -1;
        }
        
        // Returns -1 when the id is unknown or the parameter is not a PEStartRecordingParam.
        // Unlike the playback wrappers, the recording calls do not catch exceptions from the
        // player.
        @Override
        public int startRecording(int id, RemoteParameter pERecordingParam)
            throws RemoteException
        {
            DmpPlayer player = findPlayer(id);
            Object object = pERecordingParam.getInnerData();
            if (player != null && object instanceof PEStartRecordingParam)
            {
                PEStartRecordingParam startRecordingParam = (PEStartRecordingParam) object;
                return player.startRecording(startRecordingParam);
            }
            return -1;
        }
        
        @Override
        public int prepareRecording(int id, RemoteParameter remoteParameter)
            throws RemoteException
        {
            DmpPlayer player = findPlayer(id);
            Object object = remoteParameter.getInnerData();
            if (player != null && object instanceof PEPrepareRecordingParam)
            {
                PEPrepareRecordingParam prepareRecordingParam = (PEPrepareRecordingParam) object;
                return player.prepareRecording(prepareRecordingParam);
            }
            return -1;
        }
        
        @Override
        public void cancelRecording(int id, int iRecordID)
            throws RemoteException
        {
            DmpPlayer player = findPlayer(id);
            if (player != null)
            {
                player.cancelRecording(iRecordID);
            }
        }
        
        @Override
        public void cancelPrepareRecording(int id, int recordingID)
            throws RemoteException
        {
            DmpPlayer player = findPlayer(id);
            if (player != null)
            {
                player.cancelPrepareRecording(recordingID);
            }
        }
        
        // Returns null when there is no engine. setPreloadBitrate also calls this and expects JSON
        // carrying a bitrate field.
        @Override
        public String getMetaData(String iptvCode, String vodId)
        {
            synchronized (SYNC_PRELOAD_OBJECT)
            {
                if (preload != null)
                {
                    return preload.getMetaData(iptvCode, vodId);
                }
            }
            return null;
        }
        
        // Returns an empty string when the id is unknown or an exception is caught, such as a
        // parameter that is not a ScreenshotParam.
        @Override
        public String screenshot(int id, RemoteParameter shotParam)
            throws RemoteException
        {
            PlayerLog.d(TAG, "screenshot");
            final Object object = shotParam.getInnerData();
            try
            {
                final DmpPlayer player = findPlayer(id);
                if (player != null)
                {
                    return player.screenshot((ScreenshotParam) object);
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("screenshot: "),
                    TAG);
            }
            return "";
        }
        
        // An enter event is taken only while the stored entering and leaving times are both 0. A
        // leave event is always taken, and it stores the values, fires onLeave and clears the
        // state. Example: enter(5, 0, 7, 1) with nothing stored records the times and fires
        // onEnter; a second enter while entering time 5 is still stored is only logged.
        @Override
        public void setWirelessData(int enterTime, int leaveTime,
            int currentTime, int type)
        {
            PlayerLog
                .i(TAG,
                    BufferLogFormatter.format(
                        "Wireless binder setWirelessData enteringTime:",
                        enterTime, ", leavingTime:", leaveTime,
                        ", currentTime:")
                        .append(currentTime)
                        .append(", type:")
                        .append(type)
                        .append(", enteringTimeLast:")
                        .append(WirelessState.getEnteringTime())
                        .append(", leavingTimeLast:")
                        .append(WirelessState.getLeavingTime())
                        .toString());
            if ((type == WIRELESS_TYPE_ENTER && WirelessState
                .getEnteringTime() == 0 && WirelessState.getLeavingTime() == 0)
                || type == WIRELESS_TYPE_LEAVE)
            {
                WirelessState.setEnteringTime(enterTime);
                WirelessState.setLeavingTime(leaveTime);
                WirelessState.setCurrentTime(currentTime);
                WirelessState.setType(type);
                
                if (type == WIRELESS_TYPE_ENTER)
                {
                    WirelessState.onEnter();
                }
                else
                {
                    WirelessState.onLeave();
                    WirelessState.clearState();
                }
            }
            else
            {
                PlayerLog.i(TAG, "Wireless binder setWirelessData do nothing");
            }
        }

        @Override
        public RemoteParameter batchSqmExecute(RemoteParameter sqmGetParameters, String nodeName) throws RemoteException
        {
            // The inner data must be a list of SQMGetParameter. The result holds one string per
            // input, in the same order, with an empty string for constants not handled by the
            // switch.
            List<SQMGetParameter> paramList = (List<SQMGetParameter>) sqmGetParameters.getInnerData();
            ArrayList<String> values = new ArrayList<>();
            for (SQMGetParameter sqmGetParameter : paramList)
            {
                PlayerLog.d(TAG, "batchSqmExecute handle:" + nodeName + " sqmKey:" + sqmGetParameter);
                String value = "";
                switch (sqmGetParameter)
                {
                case SQM_EFFECTIVE_TIME_DOWNLOAD_SPEED:
                    value = sqmExecuteWithEpp(235,
                        sqmGetParameter.getKey(), nodeName, "");
                    break;
                case SQM_REDIRECTIMES_ONCE:
                    value = sqmExecuteWithEpp(234,
                        sqmGetParameter.getKey(), nodeName, "");
                    break;
                case RECEIVER_IP:
                case SQM_GET_STARTUP_EVENT:
                    value = sqmExecuteWithPdc(235,
                        sqmGetParameter.getKey(), nodeName, "");
                    break;
                case RECEIVER_PORT:
                    value = sqmExecuteWithPdc(234,
                        sqmGetParameter.getKey(), nodeName, "");
                    break;
                default:
                    break;
                }
                // Every value is still added to the result; only the RECEIVER_IP value is left out
                // of the log.
                if (sqmGetParameter != SQMGetParameter.RECEIVER_IP)
                    PlayerLog.d(TAG, "batchSqmExecute add sqm value into list:" + value);
                values.add(value);
            }
            return new RemoteParameter(values);
        }

        // action 235 reads a string value, action 234 an integer value
        private String sqmExecuteWithEpp(int event, int key, String handle, String value)
        {
            // The handle is the metric instance id as text. Unless it parses to a nonzero id that
            // sqmInstanceList holds, nothing is queried and the empty string is returned.
            long instanceId = NumberParser.parseLong(handle, 0);
            String ret = "";
            if (instanceId != 0 && isSqmInstanceExisted(instanceId))
            {
                Boolean hasEpp = false;
                // An EPP proxy id of 0 means there is no proxy, so hasEpp stays false and the
                // request goes to the PDC path.
                long nativeObject = OTTProxy.getEppProxyIdNative(instanceId);
                if (nativeObject != 0)
                {
                    PlayerLog.d(TAG, "eppId=" + nativeObject + ", action=" + event + ", key=" + key + ", id=" + instanceId);
                    if (event == 235)
                    {
                        if (key == 4)
                        {
                            hasEpp = true;
                            ret = OTTProxy.native_proxy_get_effectivetimedownloadBytes(nativeObject);
                        }
                    }
                    else if (event == 234)
                    {
                        if (key == 3)
                        {
                            hasEpp = true;
                            ret = String.valueOf(OTTProxy.native_proxy_get_redirect_num(nativeObject));
                        }
                    }
                    else
                    {
                        PlayerLog.d(TAG, "do nothing");
                    }
                }
                // Only event 235 with key 4 and event 234 with key 3 are answered by the EPP
                // proxy. Any other pair, such as 202 with key 0, goes to sqmExecuteWithPdc, which
                // repeats the id check.
                if (!hasEpp)
                {
                    ret = sqmExecuteWithPdc(event, key, handle, value);
                    return ret;
                }
                PlayerLog.d(TAG, BufferLogFormatter.format("sqmExecuteWithEpp action=", event, ",key=", key, ",id=").append(instanceId).toString());
            }
            return ret;
        }

        // Event 235 reads string data and 234 reads integer data, both from channel 0. Event 202
        // resets the instance's data and 203 unregisters its id; both return an empty string. Any
        // other event goes to the native generic call with the original handle text.
        private String sqmExecuteWithPdc(int event, int key, String handle, String value)
        {
            long instnaceID = NumberParser.parseLong(handle, 0);
            String sqmRet = "";
            if (instnaceID != 0 && isSqmInstanceExisted(instnaceID))
            {
                switch (event)
                {
                case 235:
                    sqmRet = OTTProxy.getDataStringNative(instnaceID, 0, key);
                    // key 0 is the startup event
                    if (key == 0 && !sqmRet.isEmpty())
                    {
                        sqmRet = processStartEvent(sqmRet);
                    }
                    break;
                case 234:
                    sqmRet = String.valueOf(OTTProxy.getDataIntegerNative(instnaceID, 0, key));
                    break;
                case 202:
                    OTTProxy.resetAllDataNative(instnaceID);
                    break;
                case 203:
                    synchronized (sqmInstanceList)
                    {
                        // instnaceID is a primitive long, so this call binds to remove(Object)
                        // through boxing. It removes the id by value, not as an index, and later
                        // queries for that id return an empty string.
                        sqmInstanceList.remove(instnaceID);
                    }
                    break;
                default:
                    sqmRet = String.valueOf(OTTProxy.sqmExecute(event, key, handle, value));
                    break;
                }
                PlayerLog.d(TAG,
                    BufferLogFormatter.format("sqmExecuteWithPdc action=", event, ",key=", key, ",id=").append(instnaceID).toString());
            }
            return sqmRet;
        }

        // Linear scan under the list's lock, comparing primitive values, so equal ids match even
        // when they are different Long objects.
        private boolean isSqmInstanceExisted(long id)
        {
            boolean isIdExist = false;
            synchronized (sqmInstanceList)
            {
                for (Long instanceId : sqmInstanceList)
                {
                    if (instanceId.longValue() == id)
                    {
                        isIdExist = true;
                        return isIdExist;
                    }
                }
            }
            return isIdExist;
        }
        
        /**
         * 获取binder对应的MediaPlayer
         * 
         * @param id MediaPlayer对应的ID
         * @return MediaPlayer
         */
        private DmpPlayer findPlayer(int id)
        {
            // Returns null for an id never created or already removed by a release call. Each
            // lookup is logged with its result.
            final BinderHandler binderHandler = handlerMap.get(id);
            DmpPlayer player = null;
            if (binderHandler == null)
            {
            }
            else
            {
                player = binderHandler.getPlayer();
            }
            PlayerLog.d(TAG,
                IntentFilterFactory.format("findPlayer:", id, " ret:")
                    .append(player == null ? "" : player).toString());
            return player;
        }
        
        // Example: PLAY_INFO with vod info "a" and play URL "b" whose metadata is {"bitrate":3000}
        // sets PRELOAD_BITRATE to 3000. A missing engine, empty fields, empty metadata or a
        // bitrate of 0 or less changes nothing. A missing bitrate key throws, and the exception is
        // caught and logged.
        private void setPreloadBitrate(DmpPlayer player)
        {
            PEPlayInfo info = (PEPlayInfo) player
                .getProperties(HAGetParam.PLAY_INFO);
            if (preload == null || info == null)
            {
                return;
            }
            String vodInfo = info.getVodInfo();
            String playUrl = info.getplayUrl();
            try
            {
                if (!TextUtils.isEmpty(vodInfo) && !TextUtils.isEmpty(playUrl))
                {
                    String metaData = getMetaData(vodInfo, playUrl);
                    if (!TextUtils.isEmpty(metaData))
                    {
                        int startBitrate = new JSONObject(metaData).getInt(
                            "bitrate");
                        PlayerLog.i(TAG, "setPreloadBitrate:" + startBitrate);
                        if (startBitrate > 0)
                        {
                            player.setProperties(
                                HASetParam.PRELOAD_BITRATE, startBitrate);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("setPreloadBitrate: "),
                    TAG);
            }
            
        }
        
        // Does nothing without play info or when either field is empty. Otherwise the cyclic-play
        // flag is passed as isHls, mirroring what setURLInternal stored.
        private void clearUrlInternal(DmpPlayer player)
        {
            PlayerLog.d(TAG, "clearUrlInternal");
            PEPlayInfo info = (PEPlayInfo) player
                .getProperties(HAGetParam.PLAY_INFO);
            if (info == null)
            {
                return;
            }
            String vodInfo = info.getVodInfo();
            String playUrl = info.getplayUrl();
            try
            {
                if (!TextUtils.isEmpty(vodInfo) && !TextUtils.isEmpty(playUrl))
                {
                    clearURL(vodInfo, playUrl, info.isCyclePlay());
                }
            }
            catch (Exception e)
            {
                ErrorLogUtil.logError(e,
                    LogMessageBuilder.begin("clearUrlInternal: "),
                    TAG);
            }
            
        }
    };
    
    /**
     * Prefers the first DNS server of the current DHCP lease and falls back to the second.
     * Formatter turns an address of 0 into 0.0.0.0. Without a context or DHCP info the result is
     * an empty string, and processStartEvent then writes an empty string into the events.
     */
    private String getWIFIDNS()
    {
        if (context != null)
        {
            WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo != null)
            {
                if (dhcpInfo.dns1 != 0)
                {
                    return Formatter.formatIpAddress(dhcpInfo.dns1);
                }
                return Formatter.formatIpAddress(dhcpInfo.dns2);
            }
        }
        return "";
    }
    
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this must be built on
     * a thread that has one. Queued async releases run on that thread.
     */
    public ServiceBinder(Context context)
    {
        this.context = context;
        releaseHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                dealReleaseMessage(msg);
            }
        };
        PlayerLog.i(TAG, "new BinderConnector");
    }
    
    /**
     * The head of asyncReleaseList is taken instead of msg.obj; the two are the same because
     * entries and messages are added in the same order under the lock. The player is released
     * outside the lock, so a slow release does not block releaseAsync. An empty list means the
     * handler was already released elsewhere, and nothing happens.
     */
    private void dealReleaseMessage(Message msg)
    {
        PlayerLog.i(TAG,
            LogMessageBuilder.begin("dealReleaseMessage msg.what:").append(msg.what).append(", arg1:").append(msg.arg1).toString());
        BinderHandler binderHandler = null;
        synchronized (ASYNC_RELEASE_OBJECT)
        {
            PlayerLog.i(TAG,
                "before release, size is " + asyncReleaseList.size());
            if (!asyncReleaseList.isEmpty())
            {
                binderHandler = asyncReleaseList.remove(0);
            }
            PlayerLog.i(TAG,
                "releasePlayer finish, size: " + asyncReleaseList.size());
        }
        if (binderHandler != null)
        {
            binderHandler.releasePlayer();
        }
    }
    
    /**
     * @return 1 when the library was initialized now, 0 when it already was, -1 on failure
     */
    private int initDownloadLibrary(IDownloadCallback downloadCallback)
    {
        synchronized (SYNC_EOP_OBJECT)
        {
            if (!isDownloadLibraryInited)
            {
                PlayerLog.d(TAG, "initDownloadLibrary");
                OTTCA.getVer();
                if (OTTEop.eopInit() < 0)
                {
                    return -1;
                }
                
                PlayerLog.d(TAG, "initDownloadLibrary success");
                isDownloadLibraryInited = true;
                
                this.mDownloadCallback = downloadCallback;
                
                OTTEop.setEopListener(mEopListener);
                return 1;
            }
            return 0;
        }
        
    }
    
    /**
     * Releases every live player and every player waiting for async release, then the preload
     * engine. After this, every id is unknown to findPlayer.
     */
    public void releaseBinder()
    {
        PlayerLog.i(TAG, "releaseBinder");
        Iterator<BinderHandler> it = handlerMap.values().iterator();
        while (it.hasNext())
        {
            final BinderHandler handler = it.next();
            handler.releasePlayer();
        }
        PlayerLog.i(TAG, "asyncReleaseList");
        synchronized (ASYNC_RELEASE_OBJECT)
        {
            if (!asyncReleaseList.isEmpty())
            {
                // Pending release messages are removed before the handlers are released and the
                // list is cleared, so the handler thread gets no message for a handler already
                // released here.
                releaseHandler.removeMessages(MESSAGE_TYPE_RELEASE);
                PlayerLog.i(TAG,
                    "releaseBinder list size : " + asyncReleaseList.size());
                for (BinderHandler handler : asyncReleaseList)
                {
                    handler.releasePlayer();
                }
                asyncReleaseList.clear();
            }
        }
        
        this.handlerMap.clear();
        
        try
        {
            this.mediaBinder.releasePreload();
            this.mediaBinder.releasePlugin();
        }
        catch (RemoteException e)
        {
            PlayerLog.e(TAG,
                LogMessageBuilder.begin("releasePreload: ").append(e.getMessage()).toString());
        }
    }
    
    /**
     * The stub a client receives when it binds; every remote call above enters through it.
     */
    public IRegistMediaPlay.Stub getBinder()
    {
        return this.mediaBinder;
    }
    
    /**
     * Post-increment, so the current value is returned and then advanced. There is no lock here,
     * but the only caller runs under SYNC_OBJECT.
     */
    private static int getSequence()
    {
        return sequence++;
    }
    
    /**
     * Splits the events on "),". In each event, the text between its first and last comma is
     * replaced by the Wi-Fi DNS when that text is not a dotted IPv4 address. Example:
     * "(s,abc,7),(t,def,9)" with DNS D becomes "(s,D,7),(t,D,9)". An event with fewer than two
     * commas is copied unchanged.
     */
    private String processStartEvent(String eventString)
    {
        String wifiDns = getWIFIDNS();
        if (!TextUtils.isEmpty(eventString))
        {
            // split the events
            String[] events = eventString.split("\\),");
            StringBuilder stringBuilder = new StringBuilder();
            String ipAdress = "";
            int firstIndex = -1;
            int lastInedx = -1;
            
            // replace the address between the first and last comma of each
            // event with the wifi DNS when it is not an IPv4 address
            for (String string : events)
            {
                firstIndex = string.indexOf(',');
                if (firstIndex > -1)
                {
                    firstIndex++;
                }
                lastInedx = string.lastIndexOf(',');
                
                // firstIndex > 0 means a comma was found. lastInedx > firstIndex means a second
                // comma follows with at least one character in between.
                if (firstIndex > 0 && lastInedx > firstIndex)
                {
                    ipAdress = string.substring(firstIndex, lastInedx);
                    // Matches four dot-separated octets, each from 0 to 255.
                    Pattern pattern = Pattern
                        .compile("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)");
                    if (!pattern.matcher(ipAdress).matches())
                    {
                        string = string.replace(ipAdress, wifiDns);
                    }
                }
                stringBuilder.append(string);
                stringBuilder.append("),");
            }
            // Every event, including the last, got "), " appended, so the final two characters are
            // dropped. The last event keeps its own ")" because split left it in place.
            eventString = stringBuilder.substring(0,
                stringBuilder.length() - 2);
        }
        return eventString;
        
    }
}
