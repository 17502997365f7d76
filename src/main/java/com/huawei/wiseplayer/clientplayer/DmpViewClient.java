/*
 * Drives one player instance that runs behind ClientBinder's media server and adds the view-side
 * work around it: display windows and subtitles through DisplayController, background black-out,
 * GL rendering with sensor or touch rotation for non-plane video formats, preload-cache
 * bookkeeping and an SqmManager. Control calls update local flags and the controller, then forward
 * to client.getMediaServer() with playerId. Every caught exception goes through
 * printExceptionErrorLog, which may raise one synthetic error to the app. Player callbacks such as
 * onInfo and onError come back into this class, adjust local state, then reach the inherited app
 * listeners. For the preload path, VOD_INFO and LOAD_PLAY_CACHE must be set through setProperties
 * before setDataSource, and reset and release clear that state.
 */
package com.huawei.wiseplayer.clientplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.HumanOutline;
import com.huawei.wiseplayer.peplayerinterface.PEPrepareRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PEScreenShotRecord;
import com.huawei.wiseplayer.peplayerinterface.PEStartRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PEVideoDecoderParam;
import com.huawei.wiseplayer.peplayerinterface.PEVrViewAngle;
import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.PEVideoFormat;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.remoteplayer.RemoteParameter;
import com.huawei.wiseplayer.vr.GLRenderer;
import com.huawei.wiseplayer.vr.RotationControllerMgr;
import com.huawei.wiseplayer.vr.VRPosition;
import com.huawei.wiseplayer.vr.VRRotation;
import com.huawei.wiseplayer.vr.rotation.RotationController;
import com.huawei.wisevideo.ArrayUtils;
import com.huawei.wisevideo.GlMultiViewRenderer;
import com.huawei.wisevideo.NumberParser;
import com.huawei.wisevideo.SqmManager;
import com.huawei.wisevideo.SqmManagerImpl;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BuilderFieldAppender;
import unnamed.ExceptionDetailBuilder;
import unnamed.LogMessageBuilder;

/**
 * view模式的Client
 */
@NBSInstrumented
public class DmpViewClient extends DmpClient
    implements RotationController.OnRotationChangeListener {
    /**
     * Instance id that createSQMInstance treats as having no SqmManager; when the server reports
     * it, sqmInstance is left unset and every SqmManager hook below is skipped by its null check.
     */
    private static final int SQM_NOT_INIT = 0;

    private static final String TAG = "DmpViewClient";

    /**
     * Id returned by createDmpPlayer and passed with every media-server call; it stays 0 when the
     * constructor's remote call throws.
     */
    private int playerId = 0;

    /**
     * Shared binder from ClientBinder.getInstance; all remote calls go through its
     * getMediaServer().
     */
    private ClientBinder client = null;

    /**
     * Display targets set by setDisplay and setTextureView; getDisplayView prefers surfaceView
     * when both are set.
     */
    private SurfaceView surfaceView = null;

    private TextureView textureView = null;

    /**
     * Holder of the current SurfaceView, read for its surface and frame in setDisplay and dropped
     * by release.
     */
    private SurfaceHolder holder = null;

    /**
     * Owns the overlay windows and display state. It stays null if the constructor failed, so
     * every use here is null-checked, except in convertDecoderParam and setPlayMode, which are
     * only reached from the controller != null branch of setProperties.
     */
    private DisplayController controller = null;

    /**
     * True between suspend and the next resume, stop, reset or release; while true,
     * onOrientionChange drops sensor updates.
     */
    private boolean isSuspend = false;

    /**
     * Format and full flag recorded by getGLRenderer. With PE_VIDEO_PLANE_SBS or PE_VIDEO_PLANE_TB
     * and isFull true, getVideoWidth, getVideoHeight and onVideoSizeChanged report half of the
     * decoded width or height.
     */
    private PEVideoFormat videoFormat = PEVideoFormat.PE_VIDEO_PLANE;

    private boolean isFull = true;

    /**
     * Renderer made by getGLRenderer; when present, setDisplay takes the output surface from it
     * instead of from the holder, and resume and suspend start and stop it.
     */
    private GLRenderer glRenderer = null;

    /**
     * Sensor or touch rotation source, created by createRotationController only for formats above
     * PE_VIDEO_PLANE_TB; stop, reset and release release it and set it to null.
     */
    private RotationControllerMgr rotationControllerMgr = null;

    /**
     * Chosen by VR_CONTROLLER_GYROSCOPE, where a non-negative value means true, and passed to
     * createController the next time a rotation controller is built.
     */
    private boolean isGyroscopeController = false;

    /**
     * Preload state: vodInfo comes from VOD_INFO, isLoadPlayCache from LOAD_PLAY_CACHE, preloadUrl
     * is the first URL registered by setDataSource or setMultiDataSource, and isPreloadHit is set
     * by info 806 or 807. resetPreloadInfo clears all four together.
     */
    private boolean isLoadPlayCache = false;

    private String vodInfo = null;

    private String preloadUrl = null;

    /**
     * Stored from an Integer RENDER_MODE value, which is then forwarded like any other property.
     */
    private int renderMode = 0;

    private boolean isPreloadHit = false;

    /**
     * Index 0 holds the avc view and index 1 the hevc view handed over in a VIDEO_DECODER_PARAM;
     * updateView reads them when the codec changes.
     */
    private View[] viewArray = new View[2];

    /**
     * Last codec name applied by updateView, so a repeated name causes no window rebuild.
     */
    private String codecType = null;

    /**
     * Set by info 1306 and cleared by stop and reset; while true and isSetViewAngleByApp is false,
     * onRotationChange pushes the current head pose to the player.
     */
    private boolean is3dAudio = false;

    /**
     * Latched by setPropertiesInternal the first time the app sets VR_VIEW_ANGLE; from then on
     * rotation changes no longer send their own view angle until stop or reset clear it.
     */
    private boolean isSetViewAngleByApp = false;

    /**
     * 多视口渲染对象
     */
    public GlMultiViewRenderer glMultiViewRender = null;

    /**
     * Makes sure the app's error listener hears at most one error from this object, whether it
     * comes from the player or from printExceptionErrorLog; nothing in this class sets it back to
     * false.
     */
    private AtomicBoolean alreadyReportError = new AtomicBoolean(false);

    /**
     * Creates the remote player first, since createSQMInstance queries it by playerId, and only
     * then the DisplayController. If any of these steps throws, the remaining ones are skipped and
     * controller stays null, which the null checks throughout the class allow for.
     */
    public DmpViewClient(Context context, int what, String pkgName) {
        super(context, what, pkgName);
        client = ClientBinder.getInstance(context);
        try {
            playerId = client.createDmpPlayer(this, what, pkgName);
            createSQMInstance();
            controller = new DisplayController(this);
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " DmpSingleViewClient");
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                .append(playerId)
                .append(" DmpSingleViewClient err:")
                .append(e.getMessage())
                .toString());
        }
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect rect, int frameSeq) {
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " setSurfaceSize "
                + "surface:" + surface + " rect:" + rect);
            client.getMediaServer().setSurfaceSize(playerId, surface, rect, frameSeq);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" setSurfaceSize:")));
        }
    }

    @Override
    public SqmManager getSQMManager() {
        return sqmInstance;
    }

    @Override
    public void release() {
        releaseInternal(false);
    }

    @Override
    public void releaseAsync() {
        releaseInternal(true);
    }

    /**
     * Shared by release and releaseAsync, which differ only in the flag handed to
     * releaseDmpPlayer. Order matters: the controller and sensor listeners are stopped, the
     * server-side SqmManager instance is dropped, then the player, and the preload registration is
     * cleared with vodInfo and preloadUrl before resetPreloadInfo wipes them. An exception at any
     * step skips every step after it.
     */
    private void releaseInternal(boolean isAsync) {
        isSuspend = false;
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " release begin");
            if (holder != null) {
                holder = null;
            }
            if (controller != null) {
                controller.release();
            }
            if (rotationControllerMgr != null) {
                DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " unregisterListener sensor");
                rotationControllerMgr.release();
                rotationControllerMgr = null;
            }
            releaseSQMInstance();
            client.releaseDmpPlayer(playerId, isAsync);
            if (surfaceView != null) {
                surfaceView = null;
            }
            // Needs the preload values still set, so it must stay ahead of resetPreloadInfo.
            if (vodInfo != null) {
                client.getMediaServer().clearURL(vodInfo, preloadUrl, isLoadPlayCache);
            }
            resetPreloadInfo();
            // The local SqmManager is released only after releaseSQMInstance has sent its
            // server-side command.
            if (sqmInstance != null) {
                sqmInstance.release();
            }
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " release end");
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" release:")));
        }
    }

    /**
     * Sends command 203 with the instance id as a decimal string through a binder looked up again
     * with a null context; nothing is sent when either that binder or sqmInstance is null.
     */
    private void releaseSQMInstance() {
        DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" releaseSQMInstance").toString());
        ClientBinder clientBinder = ClientBinder.getInstance(null);
        if (clientBinder != null && sqmInstance != null) {
            clientBinder.sqmExecute(203, 0, String.valueOf(sqmInstance.getInstanceId()), "");
        }
    }

    @Override
    public void prepare() {
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " prepare");
            isStartPlay = false;
            if (sqmInstance != null) {
                sqmInstance.onPrepare();
            }
            client.getMediaServer().prepare(playerId);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" prepare:")));
        }
    }

    @Override
    public int prepareRecording(PEPrepareRecordingParam peParam) {
        int taskId = -1;
        RemoteParameter param = new RemoteParameter(peParam);
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " prepareRecording param:" + peParam);
            taskId = client.getMediaServer().prepareRecording(playerId, param);
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " prepareRecording taskId:" + taskId);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" prepareRecording:")));
        }
        return taskId;
    }

    @Override
    public void reset() {
        is3dAudio = false;
        isSetViewAngleByApp = false;
        isReportLayoutNotSupport = false;
        isSuspend = false;
        if (controller != null) {
            controller.reset();
        }
        if (rotationControllerMgr != null) {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " reset unregisterListener sensor");
            rotationControllerMgr.release();
            rotationControllerMgr = null;
        }
        resetPreloadInfo();
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " reset");
            client.getMediaServer().reset(playerId);
            if (sqmInstance != null) {
                sqmInstance.onReset();
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" reset:")));
        }
    }

    @Override
    public void resume(int msec) {
        isPlayStatus = true;
        isSuspend = false;
        if (controller != null) {
            controller.resume();
        }
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " resume:" + msec);
            client.getMediaServer().resume(playerId, msec);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" resume:")));
        }
        if (glRenderer != null) {
            glRenderer.setStarted(true);
        }
    }

    @Override
    public String screenshot(ScreenshotParam screenshotParam) {
        RemoteParameter param = new RemoteParameter(screenshotParam);
        String ret = "";
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " screenshot param:" + screenshotParam);
            ret = client.getMediaServer().screenshot(playerId, param);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" screenshot:")));
        }
        return ret;
    }

    @Override
    public void cancelRecording(int taskId) {
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " cancelRecording taskId:" + taskId);
            client.getMediaServer().cancelRecording(playerId, taskId);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" cancelRecording:")));
        }
    }

    @Override
    public void cancelPrepareRecording(int taskId) {
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " cancelPrepareRecording taskId:" + taskId);
            client.getMediaServer().cancelPrepareRecording(playerId, taskId);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" cancelPrepareRecording:")));
        }
    }

    @Override
    public void seekTo(int sfrIdx, int msec) {
        try {
            if (controller != null) {
                controller.seek(msec);
            }
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " seekTo:" + msec);
            isStartPlay = false;
            client.getMediaServer().seek(playerId, sfrIdx, msec);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" seekTo:")));
        }
    }

    @Override
    public void setDataSource(String path) {
        try {
            DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " setDataSource isLoadPlayCache:"
                + isLoadPlayCache + " vodInfo:" + vodInfo);
            if (!TextUtils.isEmpty(vodInfo) && !TextUtils.isEmpty(path)) {
                preloadUrl = path;
                client.getMediaServer().setURLInternal(playerId, vodInfo, path, isLoadPlayCache);
            }
            client.getMediaServer().setMediaUrl(playerId, path);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" setDataSource:")));
        }
    }

    @Override
    public void setMultiDataSource(String[] paths) {
        try {
            DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " setMultiDataSource isLoadPlayCache:"
                + isLoadPlayCache + " vodInfo:" + vodInfo);
            if (!TextUtils.isEmpty(vodInfo)
                && !ArrayUtils.isEmpty(paths)) {
                preloadUrl = paths[0];
                client.getMediaServer().setURLInternal(playerId, vodInfo, paths[0], isLoadPlayCache);
            }
            client.getMediaServer().setMediaUrlArray(playerId, paths);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" setMultiDataSource:")));
        }
    }

    @Override
    public void setSurfaceView(Surface surface) {
        DmpLog.i(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" setSurfaceView:").append(surface).toString());
        if (surface != null) {
            setSurfaceSize(surface, null, 0);
        } else {
            DmpLog.eLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                .append(playerId).append(" setSurfaceView surface is null").toString());
        }
    }

    @Override
    public void setDisplay(SurfaceView display) {
        DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" setDisplay:").append(display).toString());
        surfaceView = display;
        if (display instanceof GLSurfaceView) {
            // Goes through setProperties, so this value passes the controller hooks before
            // reaching the server.
            setProperties(HASetParam.PUSH_BLANK_BUFFERS_ON_STOP, 0);
        }
        if (controller != null) {
            controller.createWindow(display);
        }
        if (display != null) {
            holder = display.getHolder();
            if (glRenderer != null) {
                Surface surface = glRenderer.getSurface(this, display);
                DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                    .append(playerId).append(" setDisplay GLSurfaceView Surface:")
                    .append(surface).toString());
                if (surface != null) {
                    // Nothing is sent if the renderer has no surface to give.
                    setSurfaceSize(surface, holder.getSurfaceFrame(), 2);
                }
            } else if (glMultiViewRender != null) {
                DmpLog.i(TAG, LogMessageBuilder.create("InstanceId:")
                    .append(playerId).append(" setDisplay glMultiViewRender:")
                    .append(glMultiViewRender).toString());
            } else {
                DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                    .append(playerId).append(" setDisplay SurfaceView Surface").toString());
                setSurfaceSize(holder.getSurface(), holder.getSurfaceFrame(), 0);
            }
        } else {
            DmpLog.eLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                .append(playerId).append(" setDisplay surface is null").toString());
        }
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect rect) {
        setSurfaceSize(surface, rect, 3);
    }

    @Override
    public void setTextureView(TextureView textureView, Surface surface) {
        DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" setTextureView:").append(textureView).toString());
        this.textureView = textureView;
        if (controller != null) {
            controller.createWindow(textureView);
        }
        if (surface != null && textureView != null) {
            Rect rect = new Rect(0, 0, textureView.getWidth(), textureView.getHeight());
            setSurfaceSize(surface, rect, 1);
        } else {
            DmpLog.eLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                .append(playerId).append(" setTextureView surface is null").toString());
        }
    }

    @Override
    public int setMultiSurface(Surface avcSurface, Surface hevcSurface) {
        return 0;
    }

    @Override
    public int setGLSurfaceView(GLSurfaceView glSurfaceView, int rendererMode) {
        return 1;
    }

    @Override
    public void start() {
        isPlayStatus = true;
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " start");
            client.getMediaServer().start(playerId);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" start:")));
        }
    }

    @Override
    public int startRecording(PEStartRecordingParam param) {
        int result = -1;
        RemoteParameter peParam = new RemoteParameter(param);
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " startRecording param:" + param);
            result = client.getMediaServer().startRecording(playerId, peParam);
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " startRecording result:" + result);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" startRecording:")));
        }
        return result;
    }

    @Override
    public void stop() {
        is3dAudio = false;
        isSetViewAngleByApp = false;
        isReportLayoutNotSupport = false;
        isSuspend = false;
        if (controller != null) {
            controller.pause();
        }
        if (rotationControllerMgr != null) {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " stop unregisterListener sensor");
            rotationControllerMgr.release();
            rotationControllerMgr = null;
        }
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " stop");
            client.getMediaServer().stop(playerId);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" stop:")));
        }
    }

    @Override
    public void suspend() {
        if (glRenderer != null) {
            glRenderer.setStarted(false);
        }
        isPlayStatus = false;
        isSuspend = true;
        isStartPlay = false;
        if (controller != null) {
            controller.pause();
            controller.suspend();
        }
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " suspend");
            client.getMediaServer().suspend(playerId);
            if (sqmInstance != null) {
                sqmInstance.onSuspend();
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" suspend:")));
        }
    }

    @Override
    public void pause() {
        isPlayStatus = false;
        isStartPlay = false;
        if (controller != null) {
            controller.pause();
        }
        try {
            DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " pause");
            client.getMediaServer().pause(playerId);
            if (sqmInstance != null) {
                sqmInstance.onPause();
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" pause:")));
        }
    }

    @Override
    public int getCurrentPosition() {
        int ret = 0;
        try {
            RemoteParameter param = client.getMediaServer().
                getParameter(playerId, HAGetParam.CURRENT_POSITION.getValue());
            if (param != null) {
                int temp = (int) param.getInnerData();
                ret = temp;
                DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " getCurrentPosition:" + ret);
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" getCurrentPosition:")));
        }
        return ret;
    }

    /**
     * Same pattern as getCurrentPosition: 0 when there is no parameter or the call fails.
     */
    @Override
    public int getDuration() {
        int ret = 0;
        try {
            RemoteParameter param = client.getMediaServer().
                getParameter(playerId, HAGetParam.MEDIA_DURATION.getValue());
            if (param != null) {
                int temp = (int) param.getInnerData();
                ret = temp;
                DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " getDuration:" + ret);
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" getDuration:")));
        }
        return ret;
    }

    @Override
    public int getVideoHeight() {
        int ret = 0;
        try {
            DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " getVideoHeight");
            RemoteParameter param = client.getMediaServer().
                getParameter(playerId, HAGetParam.MEDIA_HEIGHT.getValue());
            if (param != null) {
                if (videoFormat.equals(PEVideoFormat.PE_VIDEO_PLANE_TB) && isFull) {
                    ret = (int) param.getInnerData() / 2;
                } else {
                    ret = (int) param.getInnerData();
                }
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" getVideoHeight:")));
        }
        return ret;
    }

    @Override
    public int getVideoHeightByBitrate(int bitrate) {
        int ret = 0;
        try {
            DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " getVideoHeightByBitrate:" + bitrate);
            ret = client.getMediaServer().getVideoHeightByBitrate(playerId, bitrate);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" getVideoHeightByBitrate:")));
        }
        return ret;
    }

    @Override
    public int getVideoWidth() {
        int ret = 0;
        try {
            DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " getVideoWidth");
            RemoteParameter param = client.getMediaServer().
                getParameter(playerId, HAGetParam.MEDIA_WIDTH.getValue());
            if (param != null) {
                if (videoFormat.equals(PEVideoFormat.PE_VIDEO_PLANE_SBS) && isFull) {
                    ret = (int) param.getInnerData() / 2;
                } else {
                    ret = (int) param.getInnerData();
                }
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" getVideoWidth:")));
        }
        return ret;
    }

    @Override
    public int getVideoWidthByBitrate(int bitrate) {
        int ret = 0;
        try {
            DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " getVideoWidthByBitrate:" + bitrate);
            ret = client.getMediaServer().getVideoWidthByBitrate(playerId, bitrate);
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" getVideoWidthByBitrate:")));
        }
        return ret;
    }

    @Override
    public boolean isPlaying() {
        boolean ret = false;
        try {
            DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " isPlaying");
            RemoteParameter param = client.getMediaServer().
                getParameter(playerId, HAGetParam.IS_PLAYING.getValue());
            if (param != null) {
                ret = (boolean) param.getInnerData();
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" isPlaying:")));
        }
        return ret;
    }

    @Override
    public Object getProperties(HAGetParam id) {
        Object returnObject = null;
        try {
            RemoteParameter value = client.getMediaServer().getParameter(playerId, id.getValue());
            if (value != null) {
                DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " getProperties:"
                    + id + " value:" + value.getInnerData());
                returnObject = value.getInnerData();
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" getProperties:")));
        }
        return returnObject;
    }

    @Override
    public int setProperties(HASetParam id, Object value) {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" setProperties:").append(id).append(" value:")
            .append(value).toString());
        RemoteParameter param = new RemoteParameter(value);
        if (controller != null) {
            controller.setFingerPrintsetProperties(id, value);
            switch (id) {
                case SET_SURFACE_SIZE:
                    controller.onParentViewChange();
                    break;
                case VIDEO_DETECT:
                    // Only Integer 0 or 3 passes; anything else returns 1 and is not sent.
                    if (!canSupportVideoDetect(value)) {
                        return 1;
                    }
                    break;
                case SET_PLAY_MODE:
                    // Adjusts subtitles locally; the value is forwarded whatever it parses to.
                    setPlayMode(value);
                    break;
                case FINGER_PRINT:
                    // Kept entirely local: Integer 1 enables the finger-print window, while any
                    // other value, including Long 1 or the string "1", disables it, since equals
                    // compares against a boxed Integer.
                    controller.enable(WindowType.FINGER_PRINT, value.equals(1));
                    DmpLog.dLogcat(TAG, "InstanceId:" + playerId + " set FingerPrint switch");
                    return 0;
                case SWITCH_SUBTITLES_TRACK:
                case SWITCH_EXTERNAL_SUBTITLES_TRACK:
                    // Reads the same value back out of the wrapper. A non-empty path turns the
                    // subtitle window on and an empty or null one turns it off; the switch is
                    // still forwarded afterwards.
                    String path = (String) param.getInnerData();
                    if (!TextUtils.isEmpty(path) && path.length() != 0) {
                        DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " show subtitle");
                        controller.enable(WindowType.SUBTITLE, true);
                        controller.selectSubtitle(true);
                    } else {
                        DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " close subtitle");
                        controller.enable(WindowType.SUBTITLE, false);
                        controller.selectSubtitle(false);
                    }
                    break;
                case SET_SHOW_HARD_SUBTITLE:
                    // Returns 0 without forwarding the value.
                    DmpLog.iLogcat(TAG, "InstanceId:" + playerId + " enable subtitle when hardware");
                    return 0;
                case SET_BLACK_SWITCH:
                    // Same boxed Integer 1 test as FINGER_PRINT, applied locally before the value
                    // is forwarded.
                    controller.setBlackOut(value.equals(1));
                    break;
                case VR_CONTROLLER_GYROSCOPE:
                    // The three VR controller ids act only on the local rotation controller and
                    // return 0 without reaching the server.
                    setVrControllerGyroscope(value);
                    return 0;
                case VR_CONTROLLER_TOUCH:
                    setVrControllerTouch(value);
                    return 0;
                case VR_CONTROLLER_RESET:
                    resetVrController(value);
                    return 0;
                case TEXT_PREFER_LANG:
                    // A non-empty language enables the subtitle window; the value is cast to
                    // String.
                    if (!TextUtils.isEmpty((String) value)) {
                        controller.enable(WindowType.SUBTITLE, true);
                    }
                    break;
                case VOD_INFO:
                    // An empty or null value leaves any earlier vodInfo in place rather than
                    // clearing it.
                    String newinfo = (String) value;
                    if (value != null && !TextUtils.isEmpty(newinfo)) {
                        vodInfo = newinfo;
                        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                            .append(playerId).append(" vodInfo:").append(vodInfo).toString());
                    }
                    break;
                case LOAD_PLAY_CACHE:
                    // Integer 1 turns the cache on, any other Integer turns it off, and a
                    // non-Integer leaves the flag as it was.
                    if (value instanceof Integer) {
                        isLoadPlayCache = (Integer) value == 1;
                        DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                            .append(playerId).append(" isLoadPlayCache:")
                            .append(isLoadPlayCache).toString());
                    }
                    break;
                case RENDER_MODE:
                    if (value instanceof Integer) {
                        renderMode = (int) value;
                        DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                            .append(playerId).append(" renderMode:").append(renderMode).toString());
                    }
                    break;
                case VIEW_MARGINS:
                    controller.setViewMarginProperties(value);
                    break;
                case VIDEO_DECODER_PARAM:
                    // Views are swapped for surfaces in the same object before it is wrapped and
                    // sent, because param already holds value by reference.
                    if (value instanceof PEVideoDecoderParam) {
                        convertDecoderParam((PEVideoDecoderParam) value);
                    }
                    break;
                case SET_H2SDR_RECREATE_CODEC:
                case SET_SWITCH_BW_RECREATE_CODEC:
                    // Codec-recreation flags must be Integer 0 or 1; anything else returns -1
                    // without sending.
                    if (isRecreateValueInvalid(value)) {
                        return -1;
                    }
                    break;
                case SET_CONFIG_CODEC_WITH_MAX_REZ:
                case SET_CONFIG_SKIP_TO_KEY_FRAME:
                    // Same 0-or-1 rule through isSetValueValid, also returning -1 on failure.
                    if (!isSetValueValid(value)) {
                        return -1;
                    }
                    break;
                default:
                    break;
            }
        }
        return setPropertiesInternal(id, param);
    }

    @Override
    public boolean onError(DmpPlayer mp, int what, int extra, Object infoObj) {
        StringBuilder builder = LogMessageBuilder.create("InstanceId:");
        BuilderFieldAppender.appendFields(builder, playerId, " onError:", what, " extra:");
        DmpLog.dLogcat(TAG, builder.append(extra).toString());
        if (sqmInstance != null) {
            sqmInstance.onError();
        }
        if (controller != null) {
            controller.closeSubtitle();
        }
        if (isPreloadHit || isLoadPlayCache) {
            // removeCache acts only on error 106 with both preload values set.
            removeCache(what);
        }
        if (!alreadyReportError.get() && errorListener != null) {
            alreadyReportError.set(true);
            return errorListener.onError(mp, what, extra, infoObj);
        }
        return false;
    }

    @Override
    public void onCompletion(DmpPlayer mp) {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" onCompletion").toString());
        if (sqmInstance != null) {
            sqmInstance.onCompletion();
        }
        if (controller != null) {
            controller.closeSubtitle();
        }
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onInfo(DmpPlayer mp, int what, int extra, Object infoObj) {
        boolean ret = false;
        StringBuilder builder = LogMessageBuilder.create("InstanceId:");
        BuilderFieldAppender.appendFields(builder, playerId, " onInfo what:", what, " extra:");
        DmpLog.iLogcat(TAG, builder.append(extra).append(" obj:").append(infoObj).toString());
        // Checked before the switch, so 1306 also reaches the default forwarding.
        if (what == 1306) {
            is3dAudio = true;
        }
        switch (what) {
            case 806:
            case 807:
                // Marks the current source as served from preload, which later lets onError drop
                // the cache entry.
                isPreloadHit = true;
                if (infoListener != null) {
                    ret = infoListener.onInfo(mp, what, extra, infoObj);
                }
                break;
            case 1307:
                // Forwarded only when the app has no subtitle update listener, and only once until
                // stop or reset clears isReportLayoutNotSupport.
                if (infoListener != null && subtitleUpdateListener == null && !isReportLayoutNotSupport) {
                    isReportLayoutNotSupport = true;
                    ret = infoListener.onInfo(mp, what, extra, infoObj);
                }
                break;
            case 805:
                if (subtitleUpdateListener != null) {
                    // With an app subtitle listener the cues go to it, passing this client as the
                    // player; otherwise the controller draws them. infoObj is cast to a Parcelable
                    // array.
                    onSubtitleUpdate(this, (Parcelable[]) infoObj);
                } else {
                    if (controller != null) {
                        controller.onSubtitleChange((Parcelable[]) infoObj);
                    }
                }
                break;
            case 804:
                // 804 clears the display background and 803 blacks it out; neither is forwarded.
                setMovieVisible(true);
                break;
            case 803:
                setMovieVisible(false);
                break;
            case 820:
                View view = getDisplayView();
                if (view != null) {
                    // extra 1 paints black, 0 transparent, and any other value leaves the
                    // background as it is before forwarding.
                    if (extra == 1) {
                        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                            .append(playerId).append(" handleMessage black out").toString());
                        view.setBackgroundColor(Color.BLACK);
                    } else if (extra == 0) {
                        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                            .append(playerId).append(" handleMessage black in").toString());
                        view.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                if (infoListener != null) {
                    ret = infoListener.onInfo(mp, what, extra, infoObj);
                }
                break;
            case 903:
                if (sqmInstance != null) {
                    sqmInstance.onVideoStall();
                }
                if (infoListener != null) {
                    ret = infoListener.onInfo(mp, what, extra, infoObj);
                }
                break;
            case 1102:
                // Buffering events go only to SqmManager, not to the app.
                if (sqmInstance != null) {
                    sqmInstance.onBufferingEvent();
                }
                break;
            case 827:
                if (infoListener != null) {
                    DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                        .append(playerId).append(" Wireless onInfo WEAK_NETWORK_NOTIFY").toString());
                    ret = infoListener.onInfo(mp, what, extra, infoObj);
                }
                break;
            case 1304:
                // The screenshot result reaches the app through screenShotListener rather than the
                // info listener.
                onScreenShotGenerated(infoObj);
                break;
            case 1305:
                // A HumanOutline result is reported as video-detect type 3; other payloads are
                // dropped.
                if (infoObj instanceof HumanOutline) {
                    videoDetectNotify(3, infoObj);
                }
                break;
            case 1303:
                // A codec-name string may switch the output to the matching decoder view before
                // the event is forwarded.
                if (infoObj instanceof String) {
                    updateView((String) infoObj);
                }
                if (infoListener != null) {
                    ret = infoListener.onInfo(mp, what, extra, infoObj);
                }
                break;
            default:
                if (infoListener != null) {
                    ret = infoListener.onInfo(mp, what, extra, infoObj);
                }
                break;
        }
        return ret;
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer mp, int width, int height) {
        StringBuilder builder = LogMessageBuilder.create("InstanceId:");
        BuilderFieldAppender.appendFields(builder, playerId, " onVideoSizeChanged WxH:", width, "x");
        DmpLog.dLogcat(TAG, builder.append(height).toString());
        int mWidth = width;
        int mHeight = height;
        if (videoFormat.equals(PEVideoFormat.PE_VIDEO_PLANE_SBS) && isFull) {
            mWidth = width / 2;
        } else if (videoFormat.equals(PEVideoFormat.PE_VIDEO_PLANE_TB) && isFull) {
            mHeight = height / 2;
        }
        if (videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(mp, mWidth, mHeight);
        }
    }

    @Override
    public void onPrepared(DmpPlayer mp) {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" onPrepared").toString());
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onSeekStart(DmpPlayer mp) {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" onSeekStart").toString());
        if (sqmInstance != null) {
            sqmInstance.onSeekStart();
        }
        if (seekListener != null) {
            seekListener.onSeekStart(mp);
        }
    }

    @Override
    public void onSeekComplete(DmpPlayer mp) {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" onSeekComplete").toString());
        if (seekListener != null) {
            seekListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onStartPlaying(DmpPlayer mp) {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" onStartPlaying").toString());
        isStartPlay = true;
        if (bufferListener != null) {
            bufferListener.onStartPlaying(mp);
        }
        if (controller != null) {
            controller.start();
            controller.showSubtitle();
            if (sqmInstance != null) {
                sqmInstance.onStartPlaying();
            }
        }
    }

    @Override
    public void onBufferingUpdate(DmpPlayer mp, int percent) {
        StringBuilder builder = LogMessageBuilder.create("InstanceId:");
        BuilderFieldAppender.appendFields(builder, playerId, " onBufferingUpdate:", percent, " isPlayStatus:");
        DmpLog.dLogcat(TAG, builder.append(isPlayStatus).toString());
        if (bufferListener != null) {
            bufferListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onRotationChange(VRRotation rotation) {
        if (is3dAudio && !isSetViewAngleByApp) {
            try {
                float[] data = new float[4];
                rotationControllerMgr.getQuaternion(data);
                PEVrViewAngle vrViewAngle = new PEVrViewAngle();
                vrViewAngle.w = data[0];
                vrViewAngle.x = data[1];
                vrViewAngle.y = data[2];
                vrViewAngle.z = data[3];
                RemoteParameter value = new RemoteParameter(vrViewAngle);
                // Sent straight to the server rather than through setProperties, so
                // isSetViewAngleByApp stays false and later rotations keep updating the angle.
                client.getMediaServer()
                    .setParameter(playerId, HASetParam.VR_VIEW_ANGLE.getValue(), value);
            } catch (Exception e) {
                printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                    LogMessageBuilder.create(" setParameter(VR_VIEW_ANGLE):")));
            }
        }
        if (rotationChangeListener != null) {
            rotationChangeListener.onRotationChange(rotation);
        }
    }

    @Override
    public void onOrientionChange(float[] data) {
        if (data != null && !isSuspend) {
            VRPosition vrPosition = new VRPosition(data);
            if (glRenderer != null) {
                glRenderer.setMVPMatrix(vrPosition);
            }
        }
    }

    @Override
    public void onHAEvent(String type, String event) {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" onHAEvent:").append(type)
            .append(" value:").append(event).toString());
        if (haEventListener != null) {
            haEventListener.onHAEvent(type, event);
        }
    }

    @Override
    public void onSubtitleUpdate(DmpPlayer mp, Parcelable[] data) {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" onSubtitleUpdate").toString());
        if (subtitleUpdateListener != null) {
            subtitleUpdateListener.onSubtitleUpdate(mp, data);
        }
    }

    @Override
    public void videoDetectNotify(int what, Object msg) {
        DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" videoDetectNotify").toString());
        if (videoDetectListener != null) {
            videoDetectListener.videoDetectNotify(what, msg);
        }
    }

    @Override
    public void onScreenShotFinished(String taskId, int error, Bitmap bitmap) {
        if (screenShotListener != null) {
            screenShotListener.onScreenShotFinished(taskId, error, bitmap);
        }
    }

    @Override
    public GLSurfaceView.Renderer getGLRenderer(PEVideoFormat videoFormat, boolean isFull) {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" getGLRenderer videoFormat:")
            .append(videoFormat).append(" isFull:").append(isFull).toString());
        if (videoFormat == null) {
            return null;
        }
        this.videoFormat = videoFormat;
        this.isFull = isFull;
        glRenderer = new GLRenderer(videoFormat);
        if (rotationControllerMgr == null) {
            createRotationController();
        }
        return glRenderer;
    }

    @Override
    public GLSurfaceView.Renderer getMultiViewGLRenderer() {
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" getMultiViewGLRenderer should not be there").toString());
        return null;
    }

    /**
     * Only operation type 2 is converted, and it switches the controller out of single-view mode.
     * The two views are moved from the parameter into viewArray and replaced by surfaces. Width
     * and height come from the avc view only, as the TextureView size or the right and bottom of
     * the SurfaceView frame. A slot holding any other kind of view gets no surface.
     */
    private void convertDecoderParam(PEVideoDecoderParam param) {
        if (param.getOpType() != 2) {
            return;
        }
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" convertDecoderParam").toString());
        // controller is not null-checked because this runs only from the controller != null branch
        // of setProperties.
        controller.setSingleView(false);
        viewArray[0] = (View) param.getObject("avcView");
        viewArray[1] = (View) param.getObject("hevcView");
        param.removeObject("avcView");
        param.removeObject("hevcView");
        if (viewArray[0] instanceof TextureView) {
            TextureView textureView = (TextureView) viewArray[0];
            // A new Surface is built around the TextureView's SurfaceTexture, whereas a
            // SurfaceView hands over its holder's existing surface.
            param.putObject("avcSurface", new Surface(textureView.getSurfaceTexture()));
            param.putInt("width", textureView.getWidth());
            param.putInt("height", textureView.getHeight());
        } else if (viewArray[0] instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) viewArray[0];
            param.putObject("avcSurface", surfaceView.getHolder().getSurface());
            param.putInt("width", surfaceView.getHolder().getSurfaceFrame().right);
            param.putInt("height", surfaceView.getHolder().getSurfaceFrame().bottom);
        }
        if (viewArray[1] instanceof TextureView) {
            TextureView textureView = (TextureView) viewArray[1];
            param.putObject("hevcSurface", new Surface(textureView.getSurfaceTexture()));
        } else if (viewArray[1] instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) viewArray[1];
            param.putObject("hevcSurface", surfaceView.getHolder().getSurface());
        }
    }

    /**
     * Called for info 1303. A name equal to the last one returns at once. "avc" selects
     * viewArray[0] and "hevc" selects viewArray[1], while any other name builds no window but is
     * still recorded. For "avc" then "hevc", the second call moves the controller's window to the
     * hevc view.
     */
    private void updateView(String codecName) {
        DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" updateView codeType:").append(codecName).toString());

        // codecName must be non-null; the caller passes it only after checking it is a String.
        if (codecName.equals(codecType)) {
            return;
        }
        View defaultView = null;
        if (codecName.equals("avc")) {
            defaultView = viewArray[0];
        } else if (codecName.equals("hevc")) {
            defaultView = viewArray[1];
        }
        if (controller != null && defaultView != null) {
            controller.createWindow(defaultView);
        }
        codecType = codecName;
    }

    /**
     * SurfaceView takes priority; returns null when neither view was set.
     */
    private View getDisplayView() {
        View view = null;
        if (surfaceView != null) {
            view = surfaceView;
        } else {
            view = textureView;
        }
        return view;
    }

    /**
     * Parses the value's text with -1 as fallback: 0 or "0" shows subtitles, 1 closes them, and
     * anything else, such as "x", is only logged.
     */
    private void setPlayMode(Object value) {
        int playMode = NumberParser.parseInt(value.toString(), -1);
        if (playMode == 0) {
            controller.showSubtitle();
        } else if (playMode == 1) {
            controller.closeSubtitle();
        } else {
            DmpLog.eLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                .append(playerId).append(" SET_PLAY_MODE value Invalid").toString());
        }
    }

    /**
     * Accepts Integer 0 and 3 and nothing else; non-Integer values are refused without logging.
     */
    private Boolean canSupportVideoDetect(Object value) {
        if (value instanceof Integer) {
            int detectType = (int) value;
            if (detectType == 0) {
                return true;
            }
            if (detectType != 3) {
                DmpLog.iLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                    .append(playerId).append(" VIDEO_DETECT param is not support:").append(detectType).toString());
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * True for anything but Integer 0 or 1, so a Long 1 counts as invalid.
     */
    private boolean isRecreateValueInvalid(Object obj) {
        if (!(obj instanceof Integer)) {
            return true;
        }

        int value = (int) obj;

        if (value == 0 || value == 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inverse rule of isRecreateValueInvalid: only Integer 0 or 1 is valid.
     */
    private boolean isSetValueValid(Object obj) {
        if (!(obj instanceof Integer)) {
            return false;
        }

        int value = (int) obj;

        if (value == 1 || value == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Latches isSetViewAngleByApp before the send, even if the send then fails. Returns the
     * server's result, or 0 when the call throws. For SET_SURFACE_SIZE, setProperties has already
     * called onParentViewChange, and showSubtitleAfterParentViewChange runs only once the server
     * call returned without throwing.
     */
    private int setPropertiesInternal(HASetParam id, RemoteParameter param) {
        int returnValue = 0;
        if (id == HASetParam.VR_VIEW_ANGLE && !isSetViewAngleByApp) {
            isSetViewAngleByApp = true;
        }
        try {
            returnValue = client.getMediaServer().setParameter(playerId, id.getValue(), param);
            if (controller != null) {
                switch (id) {
                    case SET_SURFACE_SIZE:
                        controller.showSubtitleAfterParentViewChange();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                LogMessageBuilder.create(" setProperties:")));
        }
        return returnValue;
    }

    /**
     * A negative value clears isGyroscopeController and any other Integer sets it; non-Integer
     * values are ignored. If a renderer exists, the old rotation controller is released and
     * createRotationController builds a new one with the new choice, which it does only for
     * non-plane formats.
     */
    private void setVrControllerGyroscope(Object value) {
        if (value instanceof Integer) {
            // This local shadows the controller field.
            int controller = (int) value;
            if (controller < 0) {
                isGyroscopeController = false;
            } else {
                isGyroscopeController = true;
            }
            if (glRenderer != null) {
                if (rotationControllerMgr != null) {
                    rotationControllerMgr.release();
                }
                createRotationController();
            }
        }
    }

    /**
     * Touch moves are applied as x and y increments, and only when a rotation controller exists.
     */
    private void setVrControllerTouch(Object value) {
        if (value instanceof VRPosition) {
            if (rotationControllerMgr != null) {
                VRPosition position = (VRPosition) value;
                rotationControllerMgr
                    .setTouchPosition(position.getxIncrease(), position.getyIncrease());
            }
        }
    }

    /**
     * A negative value resets the rotation controller; any other value is passed to restart as
     * milliseconds, so 500 calls restart(500). Nothing happens without a rotation controller or
     * for non-Integer values.
     */
    private void resetVrController(Object value) {
        if (value instanceof Integer) {
            if (rotationControllerMgr != null) {
                int timeInMs = (int) value;
                if (timeInMs < 0) {
                    rotationControllerMgr.reset();
                } else {
                    rotationControllerMgr.restart(timeInMs);
                }
            }
        }
    }

    /**
     * Only error 106, with both vodInfo and preloadUrl set, drops the cached entry; a failure is
     * logged through printExceptionErrorLog.
     */
    private void removeCache(int what) {
        if (what == 106 && !TextUtils.isEmpty(vodInfo) && !TextUtils.isEmpty(preloadUrl)) {
            try {
                client.getMediaServer().removeCache(vodInfo, preloadUrl);
            } catch (Exception e) {
                printExceptionErrorLog(ExceptionDetailBuilder.appendException(e,
                    LogMessageBuilder.create(" removeCache:")));
            }
        }
    }

    /**
     * Called from reset and releaseInternal; in releaseInternal it runs after clearURL has used
     * these values.
     */
    private void resetPreloadInfo() {
        vodInfo = null;
        isLoadPlayCache = false;
        preloadUrl = null;
        isPreloadHit = false;
    }

    /**
     * Transparent when visible and black otherwise; does nothing without a display view.
     */
    private void setMovieVisible(boolean isVisible) {
        View view = getDisplayView();
        if (view != null) {
            if (isVisible) {
                view.setBackgroundColor(Color.TRANSPARENT);
            } else {
                view.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Without a screenshot listener it returns before touching the file. A payload that is not a
     * PEScreenShotRecord, or any failure while reading, reports error 7 with an empty task id. On
     * success the file is decoded into a Bitmap, delivered with code 0 and the record's task id,
     * and then deleted.
     */
    public void onScreenShotGenerated(Object obj) {
        if (screenShotListener == null) {
            return;
        }
        if (!(obj instanceof PEScreenShotRecord)) {
            DmpLog.eLogcat(TAG, LogMessageBuilder.create("InstanceId:")
                .append(playerId).append(" onScreenShotFinished failed, error record").toString());
            onScreenShotFinished("", 7, null);
            return;
        }
        PEScreenShotRecord record = (PEScreenShotRecord) obj;
        String taskId = record.getTaskId();
        String filePath = record.getFilePath();
        DmpLog.dLogcat(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(" onScreenShotFinished taskId:")
            .append(taskId).append(" filePath:").append(filePath).toString());

        InputStream fis = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            // The path is resolved to canonical form first; a failure there lands in the
            // IOException handler.
            File picFile = new File(filePath).getCanonicalFile();
            fis = new FileInputStream(picFile);
            bufferedInputStream = new BufferedInputStream(fis);
            onScreenShotFinished(taskId, 0, NBSBitmapFactoryInstrumentation.decodeStream(bufferedInputStream));

            // Deleted only after the listener returns; a failed delete is only logged and the call
            // still counts as a success.
            if (!picFile.delete()) {
                DmpLog.w(TAG, "InstanceId:" + playerId
                    + " delete temp bmp file failed, will delete it next time.");
            }
        } catch (IOException e) {
            DmpLog.e(TAG, "InstanceId:"
                + playerId + " onScreenShotFinished IOException:" + e.getMessage());
            onScreenShotFinished("", 7, null);
        } catch (Exception e) {
            DmpLog.e(TAG, "InstanceId:"
                + playerId + " onScreenShotFinished:" + e.getMessage());
            onScreenShotFinished("", 7, null);
        } finally {
            // Both streams are closed here whether or not decoding succeeded.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                DmpLog.e(TAG, LogMessageBuilder.create("InstanceId:")
                    .append(playerId).append(" onScreenShotFinished IOException:")
                    .append(e.getMessage()).toString());
            }
        }
    }

    /**
     * Requires glRenderer to be set: getGLRenderer creates it just before calling, and
     * setVrControllerGyroscope calls only when it exists. Reads the display rotation, registers
     * this object as the listener so onRotationChange and onOrientionChange come back here, and
     * attaches the manager to the renderer.
     */
    private void createRotationController() {
        // only formats beyond the plane ones need a rotation controller
        if (videoFormat.value() > PEVideoFormat.PE_VIDEO_PLANE_TB.value()) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int orientation = wm.getDefaultDisplay().getRotation();
            rotationControllerMgr = new RotationControllerMgr(context, orientation, true, this);
            rotationControllerMgr.createController(isGyroscopeController);
            glRenderer.setRotationController(rotationControllerMgr);
        }
    }

    /**
     * Reads the server's instance id through getProperties; a non-Long result or 0 leaves
     * sqmInstance unset. Otherwise the manager is bound to the client, given the player and
     * instance ids, and only then initialised.
     */
    private void createSQMInstance() {
        long retSqmInstanceId = 0L;
        Object tempObj = getProperties(HAGetParam.SQMMANAGER_INSTANCE_ID);
        if (tempObj instanceof Long) {
            retSqmInstanceId = (Long) tempObj;
        }
        if (retSqmInstanceId == SQM_NOT_INIT) {
            DmpLog.w(TAG, LogMessageBuilder.create("playerId:")
                .append(playerId).append(" SQM instance does not create, id = ")
                .append(retSqmInstanceId).toString());
            return;
        }
        sqmInstance = new SqmManagerImpl(client);
        sqmInstance.setPlayerId(playerId);
        sqmInstance.setSqmInstanceId(retSqmInstanceId);
        sqmInstance.init();
    }

    /**
     * Every caught failure in this class ends here. While client.serviceStatus is not 2 and no
     * error has reached the app yet, it raises a synthetic onError 146 with the message shown,
     * which also sets alreadyReportError, so this happens once. The detail is then logged through
     * the client with the instance id prefix.
     */
    private void printExceptionErrorLog(String errInfo) {
        if (client.serviceStatus != 2 && !alreadyReportError.get() && errorListener != null) {
            onError(this, 146, 0, "media server unavailable");
        }
        client.printExceptionErrorLog(TAG, LogMessageBuilder.create("InstanceId:")
            .append(playerId).append(errInfo).toString());
    }
}
