/*
 * Keeps one process-wide binding to the media player service in this app's package and wraps its
 * binder interface in plain method calls, most of which log failures and return a default value
 * instead of throwing. Players register a listener under the id the service hands back. The
 * service's callbacks arrive on binder threads and are reposted either to a shared event thread or
 * to the main thread, where the listener is looked up by that id and called. A ten-second open
 * timeout, binding success or failure and disconnects are reported to an optional startup handler,
 * and a disconnect also fails every registered player and rebinds. Download and plugin events go
 * to handlers the caller installs, and a rolling record of memory samples is logged on disconnect.
 */
package com.huawei.wiseplayer.clientplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.remoteplayer.RemoteService;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.DmpLock;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.HumanOutline;
import com.huawei.wiseplayer.peplayerinterface.PEHAData;
import com.huawei.wiseplayer.peplayerinterface.PEScreenShotRecord;
import com.huawei.wiseplayer.plugininstaller.PluginInfo;
import com.huawei.wiseplayer.remoteplayer.IDownloadCallback;
import com.huawei.wiseplayer.remoteplayer.IMediaPlayCallBack;
import com.huawei.wiseplayer.remoteplayer.IPluginCallback;
import com.huawei.wiseplayer.remoteplayer.IRegistMediaPlay;
import android.util.Pair;
import com.huawei.wiseplayer.remoteplayer.RemoteParameter;
import com.huawei.wiseplayer.remoteplayer.SQMExecuteParameter;
import com.huawei.wiseplayer.remoteplayer.ServiceBinder;
import com.huawei.wisevideo.TimeUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringFormatter;
import unnamed.ErrorLogUtil;
import unnamed.LogMessageBuilder;

public final class ClientBinder
{
    public static final String ACTION_BIND_MEDIASERVICE = "com.huawei.remoteplayer.startservice";

    private static final String EVENT_THREAD_NAME = "Event_LoopThread:";

    /**
     * Cap on stored memory samples; getMemoryInfo drops the oldest entry once this many are held,
     * so the list never grows past it.
     */
    private static final int MAX_RECORD_MEMINFO_SIZE = 15;

    public static final int SERVICE_STATUS_DISCONNECTED = 2;

    private static final String STARTUP_FAILED = "bindService failed";

    private static final String STARTUP_FAILED_REASON = "Service Disconnected";

    private static final String TAG = "ClientBinder";

    private static final String MEDIA_SERVER_EXCEPTION = "MediaServer is unavailable";

    private static final int SERVICE_STATUS_UN_INITED = 0;

    /**
     * Message codes for clientHandler and EventHandler. They share the what space with the
     * ServiceBinder callback keys that callBack posts, so those keys must not take these values or
     * they would be dispatched down the wrong branch.
     */
    private static final int MSG_CALLBACK_ERROR = 2011;

    private static final int MSG_CALLBACK_INFO = 2012;

    private static final int MSG_OPEN_TIMEOUT = 2013;

    private static final int SERVICE_STATUS_CONNECTED = 1;

    /**
     * Delay in milliseconds before clientHandler reports an open timeout to the startup handler,
     * unless a connection, a disconnect or a failed bind removes the pending message first.
     */
    private static final int DMPBASE_OPEN_TIME_OUT = 10000;

    /**
     * Looper for the periodic memory sampler; started once in the static initializer and not quit
     * anywhere in this class, so it serves every sampling run.
     */
    private static final HandlerThread MEMORY_THREAD;

    private static final HandlerThread EVENT_THREAD;

    /**
     * Guards creation of the singleton in getInstance.
     */
    private static final DmpLock INIT_LOCK;

    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile ClientBinder g_Instance;

    /**
     * Maps the id returned by createMediaPlayer to its listener. Concurrent because binder
     * threads, the main thread and the event thread read it while players are added and released.
     */
    private Map<Integer, DmpListener> handlerMap = new ConcurrentHashMap<>(20);

    private Context context = null;

    private Handler startupHandler = null;

    private Handler pluginHandler;

    /**
     * Rolling memory samples, appended from the memory thread and from the main thread on
     * disconnect, and iterated on disconnect; the copy-on-write list lets that iteration run
     * without a lock.
     */
    private CopyOnWriteArrayList<JSONObject> memoryList = new CopyOnWriteArrayList<>();

    /**
     * Binder proxy of the bound service, null before the first connection and after a disconnect.
     * Readers copy it to a local once, so a disconnect cannot null it between the check and the
     * call.
     */
    private IRegistMediaPlay mediaServer = null;

    /**
     * Counts calls to printExceptionErrorLog while the server is null; reset to zero on disconnect
     * so the first failure after it is logged again.
     */
    private AtomicInteger mediaServerIsNullCount = new AtomicInteger(0);

    private Handler mDownloadEventHandler;

    /**
     * Set to 1 on connect; on disconnect it becomes 2 and then 0. Volatile because it is read from
     * whichever thread calls releaseDmpPlayer.
     */
    public volatile int serviceStatus = 0;

    /**
     * Created by the first createDmpPlayer on EVENT_THREAD's looper; until then callbacks meant
     * for the event thread are dropped with a log.
     */
    private EventHandler mEventHandler = null;

    /**
     * Exists only when a startup handler was given to the constructor.
     */
    private Handler memoryHandler;

    /**
     * Zero until the first connection; any later onServiceConnected finds 1 and treats the
     * connection as a reconnection.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);

    // Dispatches prepared, buffering, start-playing and internal info callbacks off the main thread
    public class EventHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // In every message sent here arg1 is the instance id; a player released after the
            // message was queued has no listener, so the message is dropped.
            DmpListener listener = ClientBinder.this.handlerMap.get(msg.arg1);
            if (listener == null)
            {
                DmpLog.eLogcat(ClientBinder.TAG, "mediaPlayCallBack():null");
                return;
            }
            int instanceId;
            Pair content;
            RemoteParameter parameter;
            // Info messages come from callback.onInfo: what code in arg2, and obj a Pair of the
            // extra code and the RemoteParameter, because a Message carries only two ints.
            if (msg.what == MSG_CALLBACK_INFO)
            {
                instanceId = msg.arg1;
                int what = msg.arg2;
                content = (Pair) msg.obj;
                int extra = (int) content.first;
                DmpLog.dLogcat(ClientBinder.TAG, "EventHandler handleMessage onInfo what:" + what + " extra:" + extra);
                if (ClientBinder.this.handlerMap.containsKey(instanceId))
                {
                    listener = ClientBinder.this.handlerMap.get(instanceId);
                    if (listener == null)
                    {
                        DmpLog.eLogcat(ClientBinder.TAG,
                                "EventHandler handleMessage onInfo what:" + what + ", InstanceId:" + instanceId + " has been released!");
                        return;
                    }
                    listener.onInfo(listener.getDmpPlayer(), what, extra, ((RemoteParameter) content.second).getInnerData());
                }
            }
            else
            {
                DmpLog.dLogcat(ClientBinder.TAG, "EventHandler handleMessage what:" + msg.what);
                // Other messages come from callBack with the callback key as what and the
                // RemoteParameter as obj; only prepared, buffering and start-playing keys are
                // routed here.
                parameter = (RemoteParameter) msg.obj;
                switch (msg.what)
                {
                    case ServiceBinder.CALLBACK_TYPE_BUFFER:
                        listener.onBufferingUpdate(listener.getDmpPlayer(), ((Integer) parameter.getInnerData()).intValue());
                        break;
                    case ServiceBinder.CALLBACK_TYPE_PREPARE:
                        listener.onPrepared(listener.getDmpPlayer());
                        break;
                    case ServiceBinder.CALLBACK_TYPE_STARTING:
                        listener.onStartPlaying(listener.getDmpPlayer());
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Private, so only createDmpPlayer builds it, on EVENT_THREAD's looper.
         */
        private EventHandler(Looper looper)
        {
            super(looper);
        }
    }

    public Handler clientHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            int instanceId;
            Pair pair;
            // The timeout reaches the startup handler as what 101, arg1 2, obj "OPENING". Connect,
            // disconnect and a failed bind each remove the pending timeout, so it fires only if
            // none of them ran within DMPBASE_OPEN_TIME_OUT.
            if ((msg.what == MSG_OPEN_TIMEOUT) && (ClientBinder.this.startupHandler != null))
            {
                Message message = ClientBinder.this.startupHandler.obtainMessage();
                message.what = 101;
                message.arg1 = 2;
                message.obj = "OPENING";
                ClientBinder.this.startupHandler.sendMessage(message);
                return;
            }
            // arg1 holds the instance id; players released after queuing find no listener and the
            // message is dropped.
            DmpListener listener = ClientBinder.this.handlerMap.get(msg.arg1);
            if (listener == null)
            {
                DmpLog.eLogcat(ClientBinder.TAG, "handleMessage():null");
                return;
            }
            // Errors come from callback.onError and from onServiceDisconnected, which sends what
            // 100 with extra 0 for each registered player.
            if (msg.what == MSG_CALLBACK_ERROR)
            {
                instanceId = msg.arg1;
                int what = msg.arg2;
                pair = (Pair) msg.obj;
                int extra = (int) pair.first;
                if (ClientBinder.this.handlerMap.containsKey(instanceId))
                {
                    listener = ClientBinder.this.handlerMap.get(instanceId);
                    if (listener == null)
                    {
                        DmpLog.eLogcat(ClientBinder.TAG, "handleMessage: InstanceId:" + instanceId + " has been released!");
                        return;
                    }
                    listener.onError(listener.getDmpPlayer(), what, extra, ((RemoteParameter) pair.second).getInnerData());
                }
                return;
            }
            if (msg.what == MSG_CALLBACK_INFO)
            {
                instanceId = msg.arg1;
                int what = msg.arg2;
                pair = (Pair) msg.obj;
                int extra = (int) pair.first;
                DmpLog.dLogcat(ClientBinder.TAG, "handleMessage onInfo what:" + what + " extra:" + extra);
                if (ClientBinder.this.handlerMap.containsKey(instanceId))
                {
                    listener = ClientBinder.this.handlerMap.get(instanceId);
                    if (listener == null)
                    {
                        DmpLog.eLogcat(ClientBinder.TAG,
                                "handleMessage onInfo what:" + what + ", InstanceId:" + instanceId + " has been released!");
                        return;
                    }
                    listener.onInfo(listener.getDmpPlayer(), what, extra, ((RemoteParameter) pair.second).getInnerData());
                }
                return;
            }
            DmpLog.dLogcat(ClientBinder.TAG, "clientHandler handleMessage what:" + msg.what);
            // obj is the RemoteParameter from callBack; each case casts its payload to the type
            // the service sends for that key, for example a Rect whose width and height become the
            // reported video size.
            RemoteParameter parameter = (RemoteParameter) msg.obj;
            switch (msg.what)
            {
                case ServiceBinder.CALLBACK_TYPE_PREPARE:
                    listener.onPrepared(listener.getDmpPlayer());
                    break;
                case ServiceBinder.CALLBACK_TYPE_STARTING:
                    listener.onStartPlaying(listener.getDmpPlayer());
                    break;
                case ServiceBinder.CALLBACK_TYPE_COMPLETION:
                    listener.onCompletion(listener.getDmpPlayer());
                    break;
                case ServiceBinder.CALLBACK_TYPE_BUFFER:
                    listener.onBufferingUpdate(listener.getDmpPlayer(), ((Integer) parameter.getInnerData()).intValue());
                    break;
                case ServiceBinder.CALLBACK_TYPE_SEEK_COMPLETION:
                    listener.onSeekComplete(listener.getDmpPlayer());
                    break;
                case ServiceBinder.CALLBACK_TYPE_SEEK_START:
                    listener.onSeekStart(listener.getDmpPlayer());
                    break;
                case ServiceBinder.CALLBACK_TYPE_SCREENSHOT_DATA:
                    PEScreenShotRecord record = (PEScreenShotRecord) parameter.getInnerData();
                    // The screenshot result is passed on with only task id and result code, no
                    // data.
                    listener.onScreenShotFinished(record.getTaskId(), record.getResultCode(), null);
                    break;
                case ServiceBinder.CALLBACK_TYPE_SIZE_CHANGE:
                    Rect rect = (Rect) parameter.getInnerData();
                    listener.onVideoSizeChanged(listener.getDmpPlayer(), rect.width(), rect.height());
                    break;
                case ServiceBinder.CALLBACK_TYPE_HA_DATA:
                    PEHAData eventData = (PEHAData) parameter.getInnerData();
                    listener.onHAEvent(eventData.getEventId(), eventData.getValue());
                    break;
                case ServiceBinder.CALLBACK_TYPE_MASK_DATA:
                    DmpLog.dLogcat(ClientBinder.TAG, "CALLBACK_TYPE_MASK_DATA()");
                    // First argument fixed at 3, with the HumanOutline payload.
                    listener.videoDetectNotify(3, (HumanOutline) parameter.getInnerData());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binder stub handed to the service in createDmpPlayer. Its methods run on binder threads, so
     * they look up and repost; the only direct listener call is the buffering hook in callBack.
     */
    private IMediaPlayCallBack.Stub callback = new IMediaPlayCallBack.Stub()
    {
        public void callBack(int instanceId, int key, RemoteParameter value) throws RemoteException
        {
            // value must be non-null, since it is dereferenced for this log before any check.
            DmpLog.dLogcat(ClientBinder.TAG, "mediaPlayCallBack() key:" + key + " value:" + value.getInnerData());
            // Unknown or released instance ids are dropped before anything is queued.
            DmpListener listener = ClientBinder.this.handlerMap.get(instanceId);
            if (listener == null)
            {
                DmpLog.eLogcat(ClientBinder.TAG, "mediaPlayCallBack():null");
                return;
            }

            // Prepared, start-playing and buffering updates go to the event thread, the rest to the main thread
            if (key == ServiceBinder.CALLBACK_TYPE_PREPARE || key == ServiceBinder.CALLBACK_TYPE_STARTING || key == ServiceBinder.CALLBACK_TYPE_BUFFER)
            {
                if (ClientBinder.this.mEventHandler == null)
                {
                    DmpLog.eLogcat(ClientBinder.TAG, "mEventHandler:null");
                }
                else
                {
                    // obtainMessage(what=key, arg1=instanceId, arg2=key, obj=value); the handlers
                    // read the key from what and the id from arg1.
                    ClientBinder.this.mEventHandler.sendMessage(ClientBinder.this.mEventHandler.obtainMessage(key, instanceId, key, value));
                }
            }
            else
            {
                ClientBinder.this.clientHandler.sendMessage(ClientBinder.this.clientHandler.obtainMessage(key, instanceId, key, value));
            }
            // Buffering updates also go straight to the listener on this binder thread, so a
            // listener receiving them must be a DmpClient and the payload an Integer.
            if (key == ServiceBinder.CALLBACK_TYPE_BUFFER)
            {
                ((DmpClient) listener).onSQMBufferUpdateInter((int) value.getInnerData());
            }
        }

        // Always posts to the main thread and returns true; extra and value travel as a Pair
        // because a Message has only two int arguments.
        public boolean onError(int instanceId, int what, int extra, RemoteParameter value)
        {
            DmpLog.iLogcat(ClientBinder.TAG, "onError what:" + what + " extra:" + extra);
            ClientBinder.this.clientHandler.sendMessage(ClientBinder.this.clientHandler.obtainMessage(MSG_CALLBACK_ERROR, instanceId, what,
                    new Pair(Integer.valueOf(extra), value)));
            return true;
        }

        public boolean onInfo(int instanceId, int what, int extra, RemoteParameter value)
        {
            DmpLog.iLogcat(ClientBinder.TAG, "onInfo what:" + what + " extra:" + extra);
            // Info code 903 goes to the event thread, next to prepared and buffering callbacks;
            // every other code goes to the main thread. Both paths return true.
            if (what == 903)
            {
                if (ClientBinder.this.mEventHandler == null)
                {
                    DmpLog.eLogcat(ClientBinder.TAG, "mEventHandler:null");
                }
                else
                {
                    ClientBinder.this.mEventHandler.sendMessage(
                            ClientBinder.this.mEventHandler.obtainMessage(MSG_CALLBACK_INFO, instanceId, what, new Pair(Integer.valueOf(extra), value)));
                }
            }
            else
            {
                ClientBinder.this.clientHandler.sendMessage(
                        ClientBinder.this.clientHandler.obtainMessage(MSG_CALLBACK_INFO, instanceId, what, new Pair(Integer.valueOf(extra), value)));
            }
            return true;
        }

        // Any caller whose call reaches this stub gets true, since the call itself shows the
        // client process is running.
        public boolean isClientAlive() throws RemoteException
        {
            DmpLog.iLogcat(ClientBinder.TAG, "isClientAlive():");
            return true;
        }
    };

    /**
     * Passed to the service by downloadInit and downloadExecute. Each event is reposted as what
     * 101 with the raw string to the handler from setDownloadEventHandler, or dropped with a log
     * if none is set yet.
     */
    private IDownloadCallback.Stub mDownloadCallback = new IDownloadCallback.Stub()
    {
        @Override
        public void onDownloadEvent(String event) throws RemoteException
        {
            DmpLog.dLogcat(ClientBinder.TAG, "onDownloadEvent() event:" + event);
            if (ClientBinder.this.mDownloadEventHandler == null)
            {
                DmpLog.eLogcat(ClientBinder.TAG, "handleSendMessage fail eventHandler is null");
                return;
            }
            Message msg = ClientBinder.this.mDownloadEventHandler.obtainMessage(101, event);
            ClientBinder.this.mDownloadEventHandler.sendMessage(msg);
        }
    };

    /**
     * Passed to the service by pluginInit. Each install report is reposted as what 0 with the raw
     * string to the handler from setPluginHandler, or dropped if none is set.
     */
    private IPluginCallback.Stub iPluginCallback = new IPluginCallback.Stub()
    {
        @Override
        public void onPluginInstall(String pluginsInfo) throws RemoteException
        {
            if (ClientBinder.this.pluginHandler == null)
            {
                DmpLog.eLogcat(ClientBinder.TAG, "handleSendMessage fail PluginHandler is null");
                return;
            }
            Message msg = ClientBinder.this.pluginHandler.obtainMessage(0, pluginsInfo);
            ClientBinder.this.pluginHandler.sendMessage(msg);
        }
    };

    /**
     * Receives bindService results; Android delivers these callbacks on the main thread.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            DmpLog.iLogcat(ClientBinder.TAG, "onServiceConnected.");
            ClientBinder.this.serviceStatus = 1;
            // Wrap the raw binder so calls go through IRegistMediaPlay; from here on
            // getMediaServer stops throwing.
            ClientBinder.this.mediaServer = IRegistMediaPlay.Stub.asInterface(iBinder);
            // Above 1 means printExceptionErrorLog ran more than once while the server was null;
            // the count is not reset here, only on disconnect.
            if (ClientBinder.this.mediaServerIsNullCount.get() > 1)
            {
                DmpLog.iLogcat(ClientBinder.TAG, "MediaServer is unavailable" + " refCount is " + ClientBinder.this.mediaServerIsNullCount.get());
            }
            // Cancel the pending open timeout and report success to the startup handler as what
            // 101, arg1 0, empty obj.
            if (ClientBinder.this.startupHandler != null)
            {
                if (ClientBinder.this.clientHandler.hasMessages(MSG_OPEN_TIMEOUT))
                {
                    ClientBinder.this.clientHandler.removeMessages(MSG_OPEN_TIMEOUT);
                }
                Message message = ClientBinder.this.startupHandler.obtainMessage();
                message.what = 101;
                message.arg1 = 0;
                message.obj = "";
                ClientBinder.this.startupHandler.sendMessage(message);
            }
            // The first connection only marks the state; later reconnections notify the plugin handler
            if (ClientBinder.this.atomicInteger.get() == 0)
            {
                ClientBinder.this.atomicInteger.set(1);
            }
            else if (ClientBinder.this.pluginHandler != null)
            {
                // what 2 goes to the plugin handler on each reconnection, such as after
                // onServiceDisconnected rebinds.
                Message message = ClientBinder.this.pluginHandler.obtainMessage(2);
                ClientBinder.this.pluginHandler.sendMessage(message);
            }
            else
            {
                DmpLog.dLogcat(ClientBinder.TAG, "plugin handler is null, do nothing");
            }
        }

        // Runs when the connection to the service is lost: the proxy is cleared so calls fail
        // fast, every player gets an error, the startup handler is told, the service is rebound
        // and the memory history is logged.
        public void onServiceDisconnected(ComponentName componentName)
        {
            DmpLog.iLogcat(ClientBinder.TAG, "onServiceDisconnected:" + componentName);
            ClientBinder.this.serviceStatus = 2;
            ClientBinder.this.mediaServer = null;
            // Reset so the next printExceptionErrorLog logs, since incrementAndGet gives 1 and 1 %
            // 100 == 1.
            ClientBinder.this.mediaServerIsNullCount.set(0);
            // Report an error to every registered player
            for (Integer instanceId : ClientBinder.this.handlerMap.keySet())
            {
                // Listeners stay in handlerMap; each gets what 100 with a Pair of extra 0 and a
                // RemoteParameter wrapping 0, delivered on the main thread.
                ClientBinder.this.clientHandler.sendMessage(ClientBinder.this.clientHandler.obtainMessage(MSG_CALLBACK_ERROR,
                        instanceId.intValue(), 100, new Pair(Integer.valueOf(0), new RemoteParameter(Integer.valueOf(0)))));
            }
            ClientBinder.this.serviceStatus = 0;
            // Reported to the startup handler as what 101, arg1 1, obj STARTUP_FAILED_REASON,
            // after cancelling any pending open timeout.
            if (ClientBinder.this.startupHandler != null)
            {
                if (ClientBinder.this.clientHandler.hasMessages(MSG_OPEN_TIMEOUT))
                {
                    ClientBinder.this.clientHandler.removeMessages(MSG_OPEN_TIMEOUT);
                }
                Message message = ClientBinder.this.startupHandler.obtainMessage();
                message.what = 101;
                message.arg1 = 1;
                message.obj = ClientBinder.STARTUP_FAILED_REASON;
                ClientBinder.this.startupHandler.sendMessage(message);
            }
            // Rebind right away with the stored context; the next onServiceConnected counts as a
            // reconnection because atomicInteger is already 1.
            ClientBinder.this.bindService(ClientBinder.this.context);
            // One more sample so the log ends with the state at disconnect; the loop then joins up
            // to MAX_RECORD_MEMINFO_SIZE samples, each followed by ';'.
            ClientBinder.this.getMemoryInfo();
            StringBuffer sb = new StringBuffer();
            for (JSONObject jsonObj : ClientBinder.this.memoryList)
            {
                sb.append(NBSJSONObjectInstrumentation.toString(jsonObj)).append(";");
            }
            DmpLog.iLogcat(ClientBinder.TAG, "onServiceDisconnected memoryInfo:" + sb.toString());
        }
    };

    /**
     * Both threads start at class load and are shared by every use of this class, so their loopers
     * exist before any handler is built on them.
     */
    static
    {
        MEMORY_THREAD = new HandlerThread("getMemory");
        INIT_LOCK = new DmpLock();
        EVENT_THREAD = new HandlerThread(EVENT_THREAD_NAME);
        EVENT_THREAD.start();
        MEMORY_THREAD.start();
    }

    /**
     * Same as the two-argument form with no startup handler, so no open timeout or memory sampling
     * is set up if this call creates the instance.
     */
    public static ClientBinder getInstance(Context context)
    {
        return getInstance(context, null);
    }

    /**
     * Double-checked singleton: the first call with a non-null context creates the instance.
     * startupHandler matters only on that call, and later calls return the existing instance
     * unchanged. With a null context and no instance yet it returns null.
     */
    public static ClientBinder getInstance(Context context, Handler startupHandler)
    {
        if (g_Instance == null)
        {
            synchronized (INIT_LOCK)
            {
                if ((g_Instance == null) && (context != null))
                {
                    g_Instance = new ClientBinder(context, startupHandler);
                }
            }
        }
        return g_Instance;
    }

    /**
     * Posts the open timeout and starts memory sampling only when a startup handler is given, then
     * binds.
     */
    private ClientBinder(Context context, Handler startupHandler)
    {
        DmpLog.iLogcat(TAG, "new ClientBinder:" + context);
        this.context = context;
        this.startupHandler = startupHandler;
        if (startupHandler != null)
        {
            this.clientHandler.sendEmptyMessageDelayed(MSG_OPEN_TIMEOUT, DMPBASE_OPEN_TIME_OUT);
            // Samples memory usage every 10 seconds
            this.memoryHandler = new Handler(MEMORY_THREAD.getLooper(), new Handler.Callback()
            {
                public boolean handleMessage(@NonNull Message msg)
                {
                    // Each run samples and then re-posts itself 10000 ms later, so sampling
                    // repeats for as long as the memory thread runs.
                    ClientBinder.this.getMemoryInfo();
                    ClientBinder.this.memoryHandler.sendEmptyMessageDelayed(0, 10000L);
                    return false;
                }
            });
            // Clear anything pending on this handler before posting the first sample 10000 ms out.
            this.memoryHandler.removeCallbacksAndMessages(null);
            this.memoryHandler.sendEmptyMessageDelayed(0, 10000L);
        }
        // Called after both handlers are set, because the connection callbacks use startupHandler
        // and clientHandler.
        bindService(context);
        DmpLog.iLogcat(TAG, "ClientBinder:" + System.identityHashCode(this));
    }

    /**
     * Binds explicitly to RemoteService in this app's package; BIND_AUTO_CREATE starts the service
     * if needed, and the result arrives later through mServiceConnection. Only a thrown exception
     * is reported here, as what 101, arg1 1, obj STARTUP_FAILED, after cancelling the timeout.
     */
    private void bindService(Context context)
    {
        DmpLog.iLogcat(TAG, "bindService");
        try
        {
            Intent i = new Intent(context, RemoteService.class);
            i.setPackage(context.getPackageName());
            context.bindService(i, this.mServiceConnection, Context.BIND_IMPORTANT | Context.BIND_AUTO_CREATE);
        }
        catch (Exception ex)
        {
            if (this.startupHandler != null)
            {
                if (this.clientHandler.hasMessages(MSG_OPEN_TIMEOUT))
                {
                    this.clientHandler.removeMessages(MSG_OPEN_TIMEOUT);
                }
                Message msg = this.startupHandler.obtainMessage();
                msg.what = 101;
                msg.arg1 = 1;
                msg.obj = STARTUP_FAILED;
                this.startupHandler.sendMessage(msg);
            }
            DmpLog.wLogcat(TAG, "bindService e:" + ex.getMessage());
        }
    }

    /**
     * Appends a JSON snapshot of time, total and free memory and the app's resident and virtual
     * memory. With 15 samples held the oldest is removed before adding, so the 16th sample evicts
     * the first.
     */
    private void getMemoryInfo()
    {
        DmpLog.dLogcat(TAG, "getMemoryInfo");
        try
        {
            JSONObject data = new JSONObject();
            data.put("TIME", TimeUtil.getCurrentTime());
            data.put("TOTAL", DmpBase.getTotalMemory());
            data.put("FREE", DmpBase.getFreeMemory());
            data.put("RESIDENT", DmpBase.getAppResidentMemory());
            data.put("VIRTUAL", DmpBase.getAppVirtualMemory());
            if (this.memoryList.size() >= MAX_RECORD_MEMINFO_SIZE)
            {
                this.memoryList.remove(0);
            }
            this.memoryList.add(data);
        }
        catch (JSONException e)
        {
            DmpLog.eLogcat(TAG, "get memory info fail");
        }
    }

    /**
     * Any failure, including an unavailable server, is only logged.
     */
    public void releasePreload()
    {
        try
        {
            getMediaServer().releasePreload();
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("releasePreload: "), this, "ClientBinder");
        }
    }

    /**
     * Returns null when the server is unavailable or the call throws.
     */
    public RemoteParameter batchSqmExecute(RemoteParameter bundle, String transactionId)
    {
        RemoteParameter remoteParameter = null;
        try
        {
            remoteParameter = getMediaServer().batchSqmExecute(bundle, transactionId);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("batchSqmExecute: "), this, TAG);
        }
        return remoteParameter;
    }

    /**
     * The service returns the id later callbacks carry, and the listener is stored under that id,
     * not under the instanceId passed in. On RemoteException, which includes an unavailable
     * server, it returns 0 and registers nothing. The event handler is set up either way.
     */
    public int createDmpPlayer(DmpListener listener, int instanceId, String packageName)
    {
        int id = 0;
        try
        {
            id = getMediaServer().createMediaPlayer(this.context.getApplicationInfo().nativeLibraryDir, instanceId, packageName, this.callback);
            this.handlerMap.put(id, listener);
        }
        catch (RemoteException ex)
        {
            StringFormatter.logRemoteException(ex, LogMessageBuilder.create("createDmpPlayer: "), this, TAG);
        }

        if (this.mEventHandler == null)
        {
            // getLooper waits until the thread's looper is ready and returns null only if the
            // thread is not alive.
            Looper looper = EVENT_THREAD.getLooper();
            if (looper != null)
            {
                this.mEventHandler = new EventHandler(looper);
            }
            else
            {
                DmpLog.eLogcat(TAG, "createDmpPlayer: failed to getLooper.");
            }
        }
        return id;
    }

    /**
     * "-1000" comes back when the server is unavailable or the call throws.
     */
    public String dmpExecute(int instanceId, RemoteParameter inBundle)
    {
        String retParam = "-1000";
        try
        {
            retParam = getMediaServer().dmpExecute(instanceId, inBundle);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("dmpExecute: "), this, TAG);
        }
        return retParam;
    }

    /**
     * Uses the service's sqmExecuteNew, the same remote call as sqmExecute(SQMExecuteParameter);
     * only the log labels differ. executeParameter must be non-null because toString runs before
     * the try.
     */
    public String dmpExecute(SQMExecuteParameter executeParameter)
    {
        DmpLog.dLogcat(TAG, "dmpExecuteNew: action :" + executeParameter.toString());
        String errorcd = "-1000";
        try
        {
            errorcd = getMediaServer().sqmExecuteNew(executeParameter);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("dmpExecuteNew: "), this, TAG);
        }
        return errorcd;
    }

    /**
     * Registers mDownloadCallback with the service; returns "Library is crashed" if the server is
     * unavailable or the call throws.
     */
    public String downloadInit()
    {
        String result = "Library is crashed";
        try
        {
            result = getMediaServer().downloadInit(this.mDownloadCallback);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("downloadInit: "), this, TAG);
        }
        return result;
    }

    /**
     * Hands mDownloadCallback to the service with each request; same failure string as
     * downloadInit.
     */
    public String downloadExecute(int taskId, int action, String url, String params)
    {
        String result = "Library is crashed";
        try
        {
            result = getMediaServer().downloadExecute(taskId, action, url, params, this.mDownloadCallback);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("downloadExecute: "), this, TAG);
        }
        return result;
    }

    /**
     * "-1000" on failure, as in dmpExecute.
     */
    public String sqmExecute(int instanceId, int action, String url, String params)
    {
        String retParam = "-1000";
        try
        {
            retParam = getMediaServer().sqmExecute(instanceId, action, url, params);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("sqmExecute: "), this, TAG);
        }
        return retParam;
    }

    public String sqmExecute(SQMExecuteParameter executeParameter)
    {
        DmpLog.dLogcat(TAG, "sqmExecuteNew: action :" + executeParameter.toString());
        String errorcd = "-1000";
        try
        {
            errorcd = getMediaServer().sqmExecuteNew(executeParameter);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("sqmExecute: "), this, TAG);
        }
        return errorcd;
    }

    /**
     * Only RemoteException is caught, which covers an unavailable server and returns -1; other
     * runtime exceptions reach the caller. The other plugin notify methods below follow the same
     * pattern.
     */
    public int initPluginInstall(String installInfo, int installType, int scenarioType)
    {
        try
        {
            return getMediaServer().registerPlugin(installInfo, installType, scenarioType);
        }
        catch (RemoteException ex)
        {
            StringFormatter.logRemoteException(ex, LogMessageBuilder.create("init plugin install error:"), this, TAG);
            return -1;
        }
    }

    /**
     * Registers iPluginCallback so install reports reach the handler set by setPluginHandler.
     */
    public void pluginInit()
    {
        try
        {
            getMediaServer().pluginInit(this.iPluginCallback);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("pluginInit: "), this, TAG);
        }
    }

    /**
     * Reads the field once and throws RemoteException when it is null, so every caller handles a
     * disconnected service in the same catch as a failed binder call.
     */
    public IRegistMediaPlay getMediaServer() throws RemoteException
    {
        IRegistMediaPlay server = this.mediaServer;
        if (server == null)
        {
            throw new RemoteException("MediaServer is unavailable");
        }
        return server;
    }

    public int upgradePluginNotifyNative(String updateInfo)
    {
        try
        {
            return getMediaServer().upgradePluginNotifyNative(updateInfo);
        }
        catch (RemoteException ex)
        {
            StringFormatter.logRemoteException(ex, LogMessageBuilder.create("upgrade plugin notify native error: "), this, TAG);
            return -1;
        }
    }

    public int installPluginNotifyNative(String pluginType, int loadStrategy)
    {
        try
        {
            return getMediaServer().installPluginNotify(pluginType, loadStrategy);
        }
        catch (RemoteException ex)
        {
            StringFormatter.logRemoteException(ex, LogMessageBuilder.create("install plugin notify native error: "), this, TAG);
            return -1;
        }
    }

    /**
     * -1 when the server is unavailable or the call fails.
     */
    public int initPreload()
    {
        int initPreloadResult = -1;
        try
        {
            initPreloadResult = getMediaServer().initPreload();
        }
        catch (RemoteException ex)
        {
            StringFormatter.logRemoteException(ex, LogMessageBuilder.create("initPreload: "), this, TAG);
        }
        return initPreloadResult;
    }

    /**
     * The listener is removed only after the remote release returns; if the server is unavailable
     * or the call throws, the entry stays in handlerMap. The log shows the removed listener, or
     * null if the id was not registered.
     */
    public void releaseDmpPlayer(int instanceId, boolean isAsync)
    {
        try
        {
            if (isAsync)
            {
                getMediaServer().releaseAsync(instanceId);
            }
            else
            {
                getMediaServer().release(instanceId);
            }
            DmpLog.iLogcat(TAG,
                    "releaseDmpPlayer: " + this.handlerMap.remove(Integer.valueOf(instanceId)) + " serviceStatus:" + this.serviceStatus);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("releaseDmpPlayer: "), this, TAG);
        }
    }

    /**
     * Without a server the content goes to logcat under the caller's tag, plus a rate-limited
     * error. Exceptions from the remote call are logged locally and not rethrown.
     */
    public void log(int logLevel, String tagName, String path, int threadId, String content)
    {
        IRegistMediaPlay server = this.mediaServer;
        if (server == null)
        {
            DmpLog.iLogcat(tagName, content);
            printExceptionErrorLog(TAG, "MediaServer is unavailable");
            return;
        }
        try
        {
            server.log(logLevel, tagName, path, threadId, content);
        }
        catch (RemoteException e)
        {
            DmpLog.eLogcat(TAG, "log: mediaServer=" + this.mediaServer + ", remote exception=" + e.getMessage());
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "log: mediaServer=" + this.mediaServer + ", exception=" + e.getMessage());
        }
    }

    public int verifyPluginNotify(String pluginType, String initResult, String version)
    {
        try
        {
            return getMediaServer().verifyPluginNotify(pluginType, initResult, version);
        }
        catch (RemoteException ex)
        {
            StringFormatter.logRemoteException(ex, LogMessageBuilder.create("verify plugin notify native error: "), this, TAG);
            return -1;
        }
    }

    public void updatePluginStatus(String version, boolean isSuccess)
    {
        try
        {
            getMediaServer().updatePluginStatus(version, isSuccess);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("updatePluginStatus: "), this, TAG);
        }
    }

    /**
     * Logs the four values, then forwards them; failures are only logged.
     */
    public void setWirelessData(int enteringTime, int leavingTime, int currentTime, int addressType)
    {
        DmpLog.iLogcat(TAG, "setWirelessData enteringTime:" + enteringTime + ", leavingTime:" + leavingTime + ", currentTime:"
                + currentTime + ", type:" + addressType);
        try
        {
            getMediaServer().setWirelessData(enteringTime, leavingTime, currentTime, addressType);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("setWirelessData: "), this, TAG);
        }

    }

    // While the media server is unavailable only every 100th error is logged
    public void printExceptionErrorLog(String tag, String errorLog)
    {
        // With a server present it logs every time and leaves the count alone. While null the
        // count rises on each call and logs at 1, 101, 201 and so on, skipping the 99 calls
        // between.
        if ((this.mediaServer != null) || (this.mediaServerIsNullCount.incrementAndGet() % 100 == 1))
        {
            DmpLog.eLogcat(tag, errorLog);
        }
    }

    /**
     * Forwards to the service; failures are only logged.
     */
    public void setErrorCode(String errorNo, int code)
    {
        try
        {
            getMediaServer().setErrorCode(errorNo, code);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("setErrorCode: "), this, TAG);
        }
    }

    /**
     * Target of events from mDownloadCallback; events that arrive before this is set are dropped.
     */
    public void setDownloadEventHandler(Handler handler)
    {
        this.mDownloadEventHandler = handler;
    }

    public void setFullPluginName(List<String> fullPluginName)
    {
        try
        {
            getMediaServer().setFullPluginName(fullPluginName);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("setFullPluginName: "), this, TAG);
        }
    }

    /**
     * Passes the map to the service; any failure is only logged, so the caller gets no signal.
     */
    public void setPluginRegister(Map<String, PluginInfo> pluginInfo)
    {
        try
        {
            getMediaServer().setPluginRegister(pluginInfo);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("setPluginRegister: "), this, TAG);
        }
    }

    public void setPluginFailure(Map<String, PluginInfo> pluginInfo)
    {
        try
        {
            getMediaServer().setPluginFailure(pluginInfo);
        }
        catch (Exception ex)
        {
            ErrorLogUtil.logException(ex, LogMessageBuilder.create("setPluginFailure: "), this, TAG);
        }
    }

    /**
     * Receives install reports (what 0) from iPluginCallback and reconnection notices (what 2)
     * from onServiceConnected.
     */
    public void setPluginHandler(Handler pluginHandler)
    {
        this.pluginHandler = pluginHandler;
    }
}
