package com.huawei.wiseplayer.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wiseplayer.clientplayer.ClientBinder;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import android.util.Pair;
import com.huawei.wiseplayer.remoteplayer.RemoteParameter;
import com.huawei.wisevideo.NumberParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogMessageBuilder;
import unnamed.StringFormatter;

/**
 * Manages download tasks through the client binder.
 */
@NBSInstrumented
public class DownloadManager {

    /**
     * download start successful
     */
    public static final int EOP_DOWNLOAD_STATUS_START = 101;

    /**
     * download pause successful
     */
    public static final int EOP_DOWNLOAD_STATUS_PAUSE = 102;

    /**
     * download wait
     */
    public static final int EOP_DOWNLOAD_STATUS_WAITING = 103;

    /**
     * download finish
     */
    public static final int EOP_DOWNLOAD_STATUS_FINISHED = 104;

    /**
     * download failed
     */
    public static final int EOP_DOWNLOAD_STATUS_FAILED = 105;

    /**
     * download delete
     */
    public static final int EOP_DOWNLOAD_STATUS_DELETED = 106;

    /**
     * post download finished
     */
    public static final int EOP_DOWNLOAD_POST_FINISH = 110;

    /**
     * download sync finish
     */
    public static final int EOP_DOWNLOAD_SYNC_FINISH = 409;

    /**
     * file write error
     */
    public static final int EOP_FILE_WRITE_ERROR = 200;

    /**
     * no free storage; all tasks are paused
     */
    public static final int EOP_NO_FREE_STORAGE = 401;

    /**
     * ha drm net info
     */
    public static final int EOP_HA_DRM_NET_INFO = 501;
    /**
     * EOP initialization is successful.
     */
    public static final String EOP_INIT_SUCCESS = "100";
    /**
     * EOP initialization failure.
     */
    public static final String EOP_INIT_FAILED = "101";
    /**
     * The EOP save path is set successfully.
     */
    public static final String EOP_STORE_PATH_SUCCESS = "200";
    /**
     * Set the EOP to save path parameter error.
     */
    public static final String EOP_STORE_PATH_INVALID = "201";
    /**
     * The segment download succeeds.
     */
    public static final int EPP_TS_DOWNLOAD_OK = 0;
    /**
     * The segment download is interrupted.
     */
    public static final int EPP_TS_DOWNLOAD_ABORTED = 1;
    /**
     * The segment download failed.
     */
    public static final int EPP_TS_DOWNLOAD_FAILED = 2;
    /**
     * The segment download is not started.
     */
    public static final int EPP_TS_DOWNLOAD_EXPECTED = 3;

    public static final int EOP_OSM_FILE_NO_EXIST = 302;

    @Deprecated
    public static final int EOP_CA_FAILED = 408;
    @Deprecated
    public static final int EOP_CONFIG_READED_FAILED = 403;
    @Deprecated
    public static final int EOP_DOWNLOAD_FAILED_ROOT = 410;
    @Deprecated
    public static final int EOP_INVALID_SERVER = 201002;
    @Deprecated
    public static final int EOP_LICENSE_LIMITED = 200001;
    @Deprecated
    public static final int EOP_LOCAL_SERVER_INIT_FAILED = 407;
    @Deprecated
    public static final int EOP_NOT_FONND_PATH = 402;
    @Deprecated
    public static final int EOP_NO_SSL_CERTIFICATE = 201001;
    /**
     * Deprecated, but doDownLoadEvent still checks it to pause the reporting task.
     */
    @Deprecated
    public static final int EOP_ODM_CHECK_FILE_FAIL = 303;
    @Deprecated
    public static final int EOP_PLAYLIST_DOWNLOAD_FAILED = 202;
    @Deprecated
    public static final int EOP_PROTOCOL_PARSE_FAILED = 404;
    @Deprecated
    public static final int EOP_READ_DATA_FAILED = 406;
    @Deprecated
    public static final int EOP_SEND_DATA_FAILED = 405;
    @Deprecated
    public static final int EOP_SOURCE_NONAVAILABLE = 301;
    @Deprecated
    public static final int EOP_TS_DOWNLOAD_FAILED = 201;

    private static final String TAG = "DownloadManager";
    /**
     * Events carrying this content ID are not tied to one task. doDownLoadEvent pauses every task
     * when it sees it, and executeCommand reports library failures under it.
     */
    private static final String GLOBAL_ID = "00000000-0000-0000-0000-000000000000";
    /**
     * This is a Message.what code for the event handler. It matches EOP_DOWNLOAD_STATUS_START in
     * value, but the two are never compared with each other.
     */
    public static final int MSG_CALLBACK_EVENT = 101;
    private static final String EVENT_CONTENT_ID = "EventContentId";
    private static final String EVENT_ID = "EventId";
    private static final String EVENT_EXTRA_CODE = "ExtraCode";
    private static final String EVENT_INFO = "EventInfo";
    private static final String EVENT_LEVEL = "EventLevel";
    private static final String EVENT_REASON = "EventReason";
    private static final String EVENT_SOURCE = "EventSource";
    private static final String DOWNLOAD_EVENT_THREAD_NAME = "DownloadEvent_LoopThread :";

    /**
     * Each manager's own event thread, started when the manager is built. release() quits it, so
     * only this manager stops receiving events, and a manager built afterwards gets a new thread.
     */
    private final HandlerThread eventThread = new HandlerThread(DOWNLOAD_EVENT_THREAD_NAME);

    {
        eventThread.start();
    }

    private ClientBinder binder = null;
    private DownloadListener eventCallback = null;
    private DownloadEventHandler mEventHandler = null;
    private HAEventListener haEventListener = null;

    public DownloadManager(Context context) {
        // A null context is passed straight to the binder factory instead of calling
        // getApplicationContext() on it.
        if (context != null) {
            binder = ClientBinder.getInstance(context.getApplicationContext());
        } else {
            binder = ClientBinder.getInstance(null);
        }
        DmpLog.i(TAG, LogMessageBuilder.create("DownloadManager constructor with context, binder:")
            .append(System.identityHashCode(binder))
            .toString());

        // Blocks until this manager's thread has a looper.
        Looper looper = eventThread.getLooper();
        if (looper != null) {
            mEventHandler = new DownloadEventHandler(looper);
            // From here the binder posts raw event JSON to this handler as MSG_CALLBACK_EVENT, so
            // callbacks run on this manager's event thread, not the caller's thread.
            binder.setDownloadEventHandler(mEventHandler);
        } else {
            DmpLog.e(TAG, "DownloadManager event thread loop is null");
        }
    }

    /**
     * Obtains the SQM information.
     *
     * @return SQM information
     */
    public static String getEopSqmInfo() {
        return ClientBinder.getInstance(null).downloadExecute(115, 0, "", "");
    }

    /**
     * Obtain the download parameter settings in JSON format.
     *
     * @param url Download address
     * @param playId Video playing ID
     * @return JSON formatted parameter settings. If playId is empty, an empty character string is returned.
     */
    public static String getDownloadParamsJson(String url, String playId) {
        // A null or empty playId returns "" without reaching the binder.
        if (playId == null || playId.equals("") || playId.length() <= 0) {
            DmpLog.w(TAG, "getDownloadParamsJson is null ");
            return "";
        }
        return ClientBinder.getInstance(null).downloadExecute(116, 0, url, playId);
    }

    // Maps each stream bitrate of the media to its (width, height) resolution.
    private static Map<Integer, Pair<Integer, Integer>> getResolutionMap(String url) {
        String mediaInfo = ClientBinder.getInstance(null)
            .dmpExecute(1112, new RemoteParameter(new String[] {url, String.valueOf(2), ""}));
        Map<Integer, Pair<Integer, Integer>> bitrateResolutionMap = new HashMap<>();
        if (mediaInfo != null) {
            try {
                JSONObject root = new JSONObject(mediaInfo);
                JSONArray array = root.getJSONArray("MediaInfo");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject mediaInfoVideo = array.getJSONObject(i);
                    String bitrate = mediaInfoVideo.getString("StreamBitrate");
                    Pair<Integer, Integer> resolution = new Pair<Integer, Integer>(0, 0);
                    String resolutionStr = "StreamResolution";
                    if (mediaInfoVideo.has(resolutionStr)) {
                        String resolutionValues = mediaInfoVideo.getString(resolutionStr);
                        // "1280x720" gives (1280, 720). A value without an "x" splits into one
                        // part and keeps (0, 0), and a part that is not a number becomes 0.
                        String[] resolutionArray = resolutionValues.split("x");
                        if (resolutionArray.length >= 2) {
                            resolution = new Pair<Integer, Integer>(NumberParser.parseInt(resolutionArray[0], 0),
                                NumberParser.parseInt(resolutionArray[1], 0));
                        }
                    }
                    bitrateResolutionMap.put(NumberParser.parseInt(bitrate, 0), resolution);
                }
            } catch (JSONException ex) {
                DmpLog.e(TAG, LogMessageBuilder.create("getResolutionMap: ").append(ex.getMessage()).toString());
            }
        }
        return bitrateResolutionMap;
    }

    /**
     * Obtain the video height of a series of video bitrates.
     *
     * @param bitrates List of video bitrates
     * @param url Video URL
     * @return Series of video heights corresponding to the bitrates; the default value is 0 if no value exists or the
     *         analysis fails.
     */
    public static int[] getHeightByBitrate(int[] bitrates, String url) {
        // The result has one slot per input bitrate, in the same order, and bitrates must not be
        // null. With {800, 999} and only 800 mapped to (1280, 720), the result is {720, 0}.
        Map<Integer, Pair<Integer, Integer>> bitrateResolutionMap = getResolutionMap(url);
        int[] res = new int[bitrates.length];
        for (int i = 0; i < bitrates.length; i++) {
            int bitrate = bitrates[i];
            if (bitrateResolutionMap.containsKey(bitrate)) {
                res[i] = bitrateResolutionMap.get(bitrate).second;
            }
        }
        return res;
    }

    /**
     * Obtain the video width of a series of video bitrates.
     *
     * @param bitrates List of video bitrates
     * @param url Video URL
     * @return Series of video widths corresponding to the bitrates; the default value is 0 if no value exists or the
     *         analysis fails.
     */
    public static int[] getWidthByBitrate(int[] bitrates, String url) {
        // Same rules as getHeightByBitrate, using the first value of the pair. With {800, 999} and
        // only 800 mapped to (1280, 720), the result is {1280, 0}.
        Map<Integer, Pair<Integer, Integer>> bitrateResolutionMap = getResolutionMap(url);
        int[] res = new int[bitrates.length];
        for (int i = 0; i < bitrates.length; i++) {
            int bitrate = bitrates[i];
            if (bitrateResolutionMap.containsKey(bitrate)) {
                res[i] = bitrateResolutionMap.get(bitrate).first;
            }
        }
        return res;
    }

    public static int initEopSqm() {
        ClientBinder instance = ClientBinder.getInstance(null);
        // The first command must run before the second is queried; its reply is ignored. A reply
        // that is not a number gives -1.
        instance.downloadExecute(101, 0, "", "");
        return NumberParser.parseInt(instance.downloadExecute(114, 0, "", ""), -1);
    }

    /**
     * Runs on this manager's event thread. Every event must carry EventId and ExtraCode as ints,
     * or it is dropped with a warning.
     */
    private void doDownLoadEvent(String line) {
        if (line == null || line.length() == 0) {
            return;
        }
        DmpLog.i(TAG, "doDownLoadEvent:" + line);
        try {
            JSONObject evtObj = new JSONObject(line);
            int evtId = evtObj.getInt(EVENT_ID);
            int extra = evtObj.getInt(EVENT_EXTRA_CODE);
            // This event only needs EventInfo as an object. It goes to the HA listener and never
            // reaches the download callback.
            if (evtId == EOP_HA_DRM_NET_INFO) {
                JSONObject info = evtObj.getJSONObject(EVENT_INFO);
                String haData = (info instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString(info)
                    : info.toString();
                DmpLog.d(TAG, "receive drm net info event, ha data:" + haData);
                if (haEventListener != null) {
                    haEventListener.onHAEvent("OM100", haData);
                }
                return;
            }
            // Any of these fields missing drops the whole event, so neither the pause nor the
            // callback happens.
            int level = evtObj.getInt(EVENT_LEVEL);
            String contentId = evtObj.getString(EVENT_CONTENT_ID);
            String eventInfo = evtObj.getString(EVENT_INFO);
            String reason = evtObj.getString(EVENT_REASON);

            // Pausing happens before the callback, so the listener is told about the event after
            // the tasks have already been paused.
            if (contentId.equals(GLOBAL_ID) || evtId == EOP_NO_FREE_STORAGE) {
                eopPausAllTask();
            }

            if (eventCallback != null) {
                eventCallback.onDownLoadEvent(contentId, evtId, extra, level, eventInfo + ":" + reason);
            }

            // This pause runs after the callback, for the reporting task only.
            if (evtId == EOP_ODM_CHECK_FILE_FAIL || extra == 240002) {
                pauseDownload(contentId);
            }
        } catch (JSONException ex) {
            DmpLog.w(TAG, "eventLoop() json data parse failed ");
        }
    }

    private void eopPausAllTask() {
        DmpLog.i(TAG, "eopPausAllTask");
        // Skips the pause when the task list reply is empty, which also happens when
        // executeCommand has turned a library failure into "".
        if (!getTaskList().equals("")) {
            pauseDownload("");
        }
    }

    /**
     * Two sentinel replies become an EOP_DOWNLOAD_STATUS_FAILED event with level 2 under GLOBAL_ID
     * (extra 200101 or 200102) and return "". Callers therefore see the same "" for a failure and
     * for an empty result. Every other reply is returned unchanged.
     */
    private String executeCommand(int optype, int paramType, String contentId, String key) {
        String res = binder.downloadExecute(optype, paramType, contentId, key);
        if (res.equals("Library is not initialed")) {
            if (eventCallback != null) {
                eventCallback.onDownLoadEvent(GLOBAL_ID, DownloadManager.EOP_DOWNLOAD_STATUS_FAILED,
                    200101, 2, "");
            }
            return "";
        } else if (res.equals("Library is crashed")) {
            if (eventCallback != null) {
                eventCallback.onDownLoadEvent(GLOBAL_ID, DownloadManager.EOP_DOWNLOAD_STATUS_FAILED,
                    200102, 2, "");
            }
            return "";
        }
        DmpLog.d(TAG, "do nothing");
        return res;
    }

    /**
     * Creates a download task.
     *
     * @param contentURI String
     * @return String
     */
    public String createDownload(String contentURI) {
        DmpLog.d(TAG, "eop createDownload url:" + contentURI);
        String ret = executeCommand(117, 0, "", contentURI);
        DmpLog.d(TAG, "eop createDownload end:");
        return ret;
    }

    /**
     * deleteDownload
     *
     * @param contentID String
     */
    public void deleteDownload(String contentID) {
        DmpLog.i(TAG, "eop DeleteDownload contentid:" + contentID);
        executeCommand(105, 0, contentID, "");
    }

    /**
     * Obtains the configuration file.
     *
     * @param contentID The ID of the content to download.
     * @param configName Configuration file name.
     * @return Configuration file
     */
    public String getConfig(String contentID, String configName) {
        // The query is sent as "contentID:configName", for example "id1:cfg".
        String res =
            getOption(DownloadParameter.EOP_SAVING_CONFIG, contentID + ":" + configName);
        DmpLog.i(TAG, "eopGetConfig id:" + contentID + " configName:" + configName);
        return res;
    }

    /**
     * Obtains the download information.
     *
     * @param url Download address
     * @param netTimeOut Download timeout interval
     * @return Download information
     */
    public String getDownloadInfo(String url, int netTimeOut) {
        RemoteParameter param = new RemoteParameter(new String[] {url, String.valueOf(netTimeOut), ""});
        DmpLog.i(TAG, LogMessageBuilder.create("getDownloadInfo url:")
            .append(DmpBase.darkenString(url))
            .append(" outTime:")
            .append(netTimeOut)
            .append(" binder:")
            .append(System.identityHashCode(binder))
            .toString());
        // This goes through dmpExecute, not executeCommand, so library-failure replies come back
        // as they are and raise no callback.
        return binder.dmpExecute(1112, param);
    }

    /**
     * Obtains the option value.
     *
     * @param key Key
     * @param contentId Query value passed with the option
     * @return Option value
     */
    public String getOption(DownloadParameter key, String contentId) {
        // The option code comes from the enum. The caller's value travels in the key slot, and the
        // content ID slot stays empty.
        String res = executeCommand(109, key.getValue(), "", contentId);
        DmpLog.d(TAG, LogMessageBuilder.create("eop the ").append(key.name()).append(" is:").append(res).toString());
        return res;
    }

    /**
     * Obtains the play URL of a download task.
     *
     * @param contentID String
     * @return String
     */
    public String getPlayUrl(String contentID) {
        DmpLog.i(TAG, "eop get Play url ");
        return executeCommand(107, 0, contentID, "");
    }

    public String getPosterUrl(String url, int bitrate) {
        // Builds "bitrate:url", for example 800 becomes "800:" followed by the URL.
        String key = String.valueOf(bitrate) + ":" + url;
        String ret = getOption(DownloadParameter.EOP_DOWNLOAD_POST_LOCAL_URL, key);
        DmpLog.i(TAG, "getPosterUrl:" + ret);
        return ret;
    }

    /**
     * Obtains the task list based on the filter criteria.
     *
     * @param filterJson Filter criteria in JSON format
     * @return Matching tasks
     */
    public String getTaskByFilter(String filterJson) {
        DmpLog.i(TAG, "eopGetTaskByFilter filterJson:" + filterJson);
        return executeCommand(113, 0, "", filterJson);
    }

    /**
     * Obtains the task list.
     *
     * @return List of task content IDs. If no task exists, an empty character string is returned.
     */
    public String getTaskList() {
        String ret = executeCommand(106, 0, "", "");
        DmpLog.d(TAG, "eop GetTaskList:" + ret);
        return ret;
    }

    /**
     * Initializes downloading.
     *
     * @return EOP_INIT_SUCCESS or EOP_INIT_FAILED
     */
    public String init() {
        DmpLog.i(TAG, "init.");
        // An empty or null reply means success; any text at all means failure.
        String ret = binder.downloadInit();
        if (TextUtils.isEmpty(ret)) {
            DmpLog.d(TAG, "init EOP_INIT_SUCCESS.");
            return EOP_INIT_SUCCESS;
        }
        DmpLog.d(TAG, "init EOP_INIT_FAILED.");
        return EOP_INIT_FAILED;
    }

    /**
     * pauseDownload
     *
     * @param contentID String
     */
    public void pauseDownload(String contentID) {
        DmpLog.i(TAG, "begin eop PauseDownload contentid:" + contentID);
        executeCommand(103, 0, contentID, "");
    }

    public void release() {
        DmpLog.i(TAG, "eop Release :");
        // Shares the instance lock with setEventCallback. Pending events are dropped and the
        // handler reference cleared, but the binder keeps the handler it was given.
        synchronized (this) {
            executeCommand(110, 0, "", "");

            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);
                mEventHandler = null;
            }
        }
        // Runs outside the lock and ends this manager's event thread.
        eventThread.quit();
    }

    public void resumeDownload(String contentID) {
        DmpLog.i(TAG, "begin eop ResumeDownload contentid:" + contentID);
        executeCommand(104, 0, contentID, "");
    }

    /**
     * Set the configuration file.
     *
     * @param contentID The ID of the content to download.
     * @param configName Configuration file name.
     * @param cfgvalue Configuration value.
     */
    public void saveConfig(String contentID, String configName, String cfgvalue) {
        DmpLog.i(TAG, "eopSaveConfig id:" + contentID + " configName:" + configName);
        // Builds "contentID:configName:cfgvalue", for example "id1:cfg:on". Colons inside the
        // parts are not escaped.
        String key = contentID + ":" + configName + ":" + cfgvalue;
        setOption(DownloadParameter.EOP_SAVING_CONFIG, key);
    }

    /**
     * Sets the parameter information required for downloading.
     *
     * @param bitrate Download bitrate
     */
    @Deprecated
    public void setDownloadBitrate(int bitrate) {
        DmpLog.i(TAG, "eopSetDownloadBitrate:" + bitrate);
        setOption(DownloadParameter.EOP_DOWNLOAD_BITRATE, Integer.toString(bitrate));
    }

    /**
     * setOption
     *
     * @param key DownloadParameter
     * @param value String
     * @return String
     */
    public String setOption(DownloadParameter key, String value) {
        DmpLog.d(TAG, "eop setEopOpt " + key + ", value:" + value);
        return executeCommand(108, key.getValue(), "", value);
    }

    /**
     * Sets the parameter information of the video poster.
     *
     * @param posterHeadPartUrl Video poster download URL
     * @param posterHasHead Poster height
     */
    @Deprecated
    public void setPosterInfo(String posterHeadPartUrl, int posterHasHead) {
        DmpLog.i(TAG,
            LogMessageBuilder.create("eopSetPosterInfo url:")
                .append(DmpBase.darkenString(posterHeadPartUrl))
                .append(" height:")
                .append(posterHasHead)
                .toString());
        // Builds "height:url", for example 720 becomes "720:" followed by the URL.
        setOption(DownloadParameter.EOP_DOWNLOAD_POST_INFO, String.valueOf(posterHasHead) + ":" + posterHeadPartUrl);
    }

    /**
     * Set the storage path.
     *
     * @param path Storage path
     * @return EOP_STORE_PATH_SUCCESS or EOP_STORE_PATH_INVALID
     */
    public String setStorePath(String path) {
        DmpLog.i(TAG, "setStorePath:" + path);
        String ret = setOption(DownloadParameter.EOP_SAVING_PATH, path);
        // Any empty reply counts as success, including the "" that executeCommand returns after a
        // library failure.
        if (TextUtils.isEmpty(ret)) {
            DmpLog.d(TAG, "setStorePath EOP_STORE_PATH_SUCCESS.");
            return EOP_STORE_PATH_SUCCESS;
        }
        DmpLog.d(TAG, "setStorePath EOP_STORE_PATH_INVALID.");
        return EOP_STORE_PATH_INVALID;
    }

    /**
     * setTaskListSync
     *
     * @param taskListSync String
     */
    public void setTaskListSync(String taskListSync) {
        DmpLog.d(TAG, "eop setTaskListSync:" + taskListSync);
        executeCommand(118, 0, taskListSync, "");
    }

    /**
    * setTaskOption
    *
    * @param contentId    contentId
    * @param key        key
    * @param value        value
    */
    public void setTaskOption(String contentId, DownloadParameter key, String value) {
        DmpLog.d(TAG, "eop setTaskOption contentID:" + contentId + ", key:" + key + ", value:" + value);
        // Uses the same command as setOption, but scoped to one task through the content ID slot.
        executeCommand(108, key.getValue(), contentId, value);
    }

    /**
     * start download.
     *
     * @param downloadInfoJson String
     * @return String
     */
    public String startDownload(String downloadInfoJson) {
        DmpLog.d(TAG, "eop StartDownload url:" + downloadInfoJson);
        String ret = executeCommand(102, 0, "", downloadInfoJson);
        DmpLog.d(TAG, "eop StartDownload end:");
        return ret;
    }

    public int updateDownloadUrl(String contentId, String url) {
        DmpLog.i(TAG,
            StringFormatter.join("updateDownloadUrl contentid:", contentId, ", newUrl:")
                .append(DmpBase.darkenString(url))
                .toString());
        // Returns -1 when the reply is not a number, including the "" returned after a library
        // failure.
        return NumberParser.parseInt(executeCommand(119, 0, contentId, url), -1);
    }

    /**
     * Obtains the download information.
     *
     * @param url Download address
     * @param netTimeOut Download timeout interval
     * @param headerKey Header parameter
     * @return Download information
     */
    public String getDownloadInfo(String url, int netTimeOut, String headerKey) {
        // The header key fills the third slot, which the two-argument overload leaves as "".
        RemoteParameter param = new RemoteParameter(new String[] {url, String.valueOf(netTimeOut), headerKey});
        DmpLog.i(TAG, LogMessageBuilder.create("getDownloadInfoWithHeader url:")
            .append(DmpBase.darkenString(url))
            .append(" outTime:")
            .append(netTimeOut)
            .append(" binder:")
            .append(System.identityHashCode(binder))
            .toString());
        return binder.dmpExecute(1112, param);
    }

    public void resumeDownload(String contentID, String url) {
        DmpLog.i(TAG,
            StringFormatter.join("begin eop ResumeDownload contentid:", contentID, ", url:")
                .append(DmpBase.darkenString(url))
                .toString());
        // Unlike the one-argument overload, this passes the URL in the key slot.
        executeCommand(104, 0, contentID, url);
    }

    /**
     * Reports the callback event.
     *
     * @param eventCallback Callback event to be reported
     */
    public synchronized void setEventCallback(DownloadListener eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * Sets the callback listener for the download monitoring event.
     *
     * @param onHAEventListener HAEventListener
     */
    public void setHAEventListener(HAEventListener onHAEventListener) {
        // Not synchronized, unlike setEventCallback; the listener is read on the event thread.
        this.haEventListener = onHAEventListener;
    }

    /**
     * Download monitoring event listener
     */
    public interface HAEventListener {
        /**
         * processHAEvent
         *
         * @param errCode String
         * @param info String
         */
        void onHAEvent(String errCode, String info);
    }

    /**
     * Interface definition for a callback to be invoked when an event is called.
     */
    public interface DownloadListener {
        /**
         * Callback for receiving download events.
         *
         * @param contentID Content ID
         * @param status State
         * @param errCode Error information
         * @param errLevel Error level
         * @param reason Download failure reason
         */
        void onDownLoadEvent(String contentID, int status, int errCode, int errLevel, String reason);
    }

    /**
     * Only MSG_CALLBACK_EVENT messages whose obj is a String are handled; anything else is ignored
     * after logging.
     */
    public class DownloadEventHandler extends Handler {
        private DownloadEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            DmpLog.d(TAG, LogMessageBuilder.create("msg.what:").append(msg.what).toString());
            if (msg.what == MSG_CALLBACK_EVENT) {
                if (msg.obj instanceof String) {
                    doDownLoadEvent((String) msg.obj);
                }
            }
        }
    }
}
