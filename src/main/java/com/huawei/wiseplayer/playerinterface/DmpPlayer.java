package com.huawei.wiseplayer.playerinterface;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Parcelable;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.wiseplayer.peplayerinterface.OnVideoDetectListener;
import com.huawei.wiseplayer.peplayerinterface.PEPrepareRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PEStartRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.vr.VRRotation;
import com.huawei.wisevideo.SqmManager;

/**
 * 播放器接口, 提供播放控制、渲染绑定与事件监听.
 */
public interface DmpPlayer {
    //{{ 全局监听
    /**
     * HAPlayer事件回调
     */
    public interface HAEventListener {

        /**
         * HAPlayer事件回调函数
         *
         * @param event
         *            事件类型
         * @param info
         *            事件描述
         */
        void onHAEvent(String event, String info);
    }

    /**
     * set callback.
     *
     * @param listener
     *            call when event happen.
     */
    public void setHAEventListener(HAEventListener listener);
    //}}

    /**
     * 绑定一个view
     *
     * @param view
     *            Surface
     */
    void setSurfaceView(Surface view) throws IllegalArgumentException;

    /**
     * 设置 Surface 属性
     *
     * @param view
     *            表示需要设置的 Surface
     * @param displayRect
     *            显示区域
     */
    void setSurfaceSize(Surface view, Rect displayRect);

    /**
     * 设置 Surface 属性
     *
     * @param view
     *            表示需要设置的 Surface
     * @param displayRect
     *            显示区域
     * @param linkId
     *            同一个view的Id
     */
    void setSurfaceSize(Surface view, Rect displayRect, int linkId);

    /**
     * 设置 GLSurfaceView 属性
     *
     * @param glSurfaceView
     *            表示需要设置的 GLSurfaceView
     * @param displayMode
     *            显示模式
     */
    int setGLSurfaceView(GLSurfaceView glSurfaceView, int displayMode);

    /**
     * 获取 GLSurfaceView 渲染器
     *
     * @param videoFormat
     *            视频格式
     * @param mEnableGlSrv 是否使用GLSrv渲染器
     */
    GLSurfaceView.Renderer getGLRenderer(PEVideoFormat videoFormat, boolean mEnableGlSrv);

    /**
     * 绑定一个view
     *
     * @param view
     *            SurfaceView
     */
    void setDisplay(SurfaceView view);

    /**
     * 绑定一个view
     *
     * @param textureView
     *            TextureView
     * @param surface
     *            Surface
     */
    void setTextureView(TextureView textureView, Surface surface);

    //{{ for 多段视频
    /**
     * 设置多画面的view
     *
     * @param view0
     *            画面0
     * @param view1
     *            画面1
     * @return 错误码
     */
    int setMultiSurface(Surface view0, Surface view1);

    /**
     * 获取多画面的渲染器
     *
     * @return 多画面渲染器
     */
    GLSurfaceView.Renderer getMultiViewGLRenderer();
    //}}

    //{{ 视频源设置
    /**
     * 设置播放地址.
     *
     * @param url
     *            视频播放地址
     */
    void setDataSource(String url);

    /**
     * 设置多路播放地址.
     *
     * @param urls
     *             多段视频url数组, String[] {"mediaurl1", "mediaurl2"}
     */
    void setMultiDataSource(String[] urls);
    //}}

    //{{ 播放控制相关
    /**
     * 准备播放.
     */
    void prepare();

    /**
     * 启动播放.
     */
    void start();

    /**
     * 销毁实例 .
     */
    void release();

    /**
     * 异步销毁实例.
     */
    void releaseAsync();
    /**
     * 重置.
     */
    void reset();

    /**
     * 暂停播放.
     */
    void pause();

    /**
     * 挂起播放.
     */
    void suspend();

    /**
     * 恢复播放
     *
     * @param seekPosition
     *              续播位置
     */
    void resume(int seekPosition);

    /**
     * 停止播放.
     */
    void stop();

    /**
     * 判断当前是否为播放状态
     */
    boolean isPlaying();

    //}}

    /**
     * 获取当前播放时间
     */
    int getCurrentPosition();

    /**
     * 获取播放总时长
     *
     * @return 总时长
     */
    int getDuration();

    //{{ seek相关
    /**
     * 跳转到某播放时间.
     *
     * @param position
     *            续播位置
     * @param flag
     *            跳转方式
     */
    void seekTo(int position, int flag);
    //}}
    //{{ screenshot
    /**
     * 截屏.
     *
     * @param screenShotParam
     *                        截图参数 {@link ScreenshotParam}
     * @return 截图结果
     */
    String screenshot(ScreenshotParam screenShotParam);

    /**
     * 设置截屏监听器.
     *
     * @param listener
     *            截屏监听器
     */
    void setScreenShotListener(ScreenShotListener listener);

    /**
     * 获取视频宽.
     *
     * @return 视频宽度
     */
    int getVideoWidth();

    /**
     * 获取视频高.
     *
     * @return 视频高度
     */
    int getVideoHeight();

    /**
     * 截屏监听器
     */
    public interface ScreenShotListener {
        /**
         * 截屏完成回调
         *
         * @param screenShotPath
         *                       截屏文件存储路径
         * @param errorCode
         *                       错误码
         * @param bitmap
         *                       截图
         */
        public void onScreenShotFinished(String screenShotPath, int errorCode, Bitmap bitmap);
    }
    //}}


    //{{ 监听器
    /**
     * 播放进度监听
     */
    interface OnBufferingUpdateListener {
        /**
         * 开始播放监听
         */
        void onStartPlaying(DmpPlayer p);
        /**
         * 播放进度监听
         */
        void onBufferingUpdate(DmpPlayer p, int percent);
    }

    /**
     * 视频播放完毕监听
     */
    interface OnCompletionListener {
        /**
         * The player that finished is passed in, so one listener can serve several players.
         */
        void onCompletion(DmpPlayer p);
    }

    /**
     * 错误监听
     */
    interface OnErrorListener {
        /**
         * @param p            The media player
         * @param what         The type of error that has occurred
         * @param extra        An extra code, specific to the error
         * @param infoObj      错误附加信息
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(DmpPlayer p, int what, int extra, Object infoObj);
    }

    /**
     * 提示消息监听.
     */
    interface OnInfoListener {
        /**
         * @param p
         *            The media player
         * @param what
         *            The type of info that has occurred
         * @param extra
         *            An extra code, specific to the info
         * @param infoobj
         *            附加信息
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo(DmpPlayer p, int what, int extra, Object infoobj);
    }

    /**
     * 准备完毕监听.
     */
    interface OnPreparedListener {
        /**
         * The prepared player is passed in, so one listener can be shared between instances.
         */
        void onPrepared(DmpPlayer p);
    }

    /**
     * 拖动监听器.
     */
    interface OnSeekListener {
        /**
         * 拖动结束监听
         *
         * @param p
         *            The media player
         */
        void onSeekComplete(DmpPlayer p);

        /**
         * 拖动开始监听
         *
         * @param p
         *            The media player
         */
        void onSeekStart(DmpPlayer p);

    }

    /**
     * 视频大小改变监听.
     */
    interface OnVideoSizeChangedListener {
        /**
         * 视频大小改变通知
         *
         * @param p
         *            The media player
         * @param width
         *            The width of the video
         * @param height
         *            The height of the video
         */
        void onVideoSizeChanged(DmpPlayer p, int width, int height);
    }

    /**
     * VR角度改变通知.
     */
    interface OnRotationChangeListener {

        /**
         * 角度改变监听.
         *
         * @param rotation
         *            VR视频的方向角度
         */
        public void onRotationChange(VRRotation rotation);
    }

    /**
     * 字幕更新通知
     */
    interface OnSubtitleUpdateListener {
        /**
         * This interface does not fix the element type of items, so receivers have to check each
         * element before casting.
         */
        void onSubtitleUpdate(DmpPlayer p, Parcelable[] items);
    }

    /**
     * 视频检测监听
     */
    void setOnVideoDetectListener(OnVideoDetectListener listener);

    /**
     * set callback.
     *
     * @param listener
     *            call when event happen.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    /**
     * 注册播放完毕监听.
     *
     * @param listener
     *            OnCompletionListener
     */
    void setOnCompletionListener(OnCompletionListener listener);

    /**
     * error监听.
     *
     * @param listener
     *            OnErrorListener
     */
    void setOnErrorListener(OnErrorListener listener);

    /**
     * 提示通知.
     *
     * @param listener
     *            OnInfoListener
     */
    void setOnInfoListener(OnInfoListener listener);

    /**
     * 注册准备完毕回调.
     *
     * @param listener
     *            OnPreparedListener
     */
    void setOnPreparedListener(OnPreparedListener listener);

    /**
     * 注册拖动监听器
     *
     * @param seekListener
     *            SeekListener
     */
    void setOnSeekListener(OnSeekListener seekListener);

    /**
     * 注册视频大小改变监听
     *
     * @param listener
     *            OnVideoSizeChangedListener
     */
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * for vr
     */
    void setOnRotationChangeListener(OnRotationChangeListener listener);

    /**
     * 字幕事件监听器
     * @param listener
     */
    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener);
    //}}

    /**
     * 查询属性.
     *
     * @param parameter 查询参数
     * @return 属性值
     */
    Object getProperties(HAGetParam parameter);

    /**
     * 设置可配属性 setProperties
     */
    int setProperties(HASetParam key, Object value);

    /**
     * 获取SQM服务对象.
     *
     * @return SQM服务对象
     */
    SqmManager getSQMManager();

    /**
     * 取消录制准备.
     */
    void cancelPrepareRecording(int flag);

    /**
     * 取消录制.
     */
    void cancelRecording(int flag);

    /**
     * 准备录制.
     *
     * @return int
     */
    int prepareRecording(PEPrepareRecordingParam param);

    /**
     * 开始录制.
     *
     * @return int
     */
    int startRecording(PEStartRecordingParam param);


    /**
     * 已废弃.
     *
     * 返回视频宽
     *
     * @return 视频宽
     */
    @Deprecated
    int getVideoWidthByBitrate(int bitrate);

    /**
     * 已废弃.
     *
     * 返回视频高
     *
     * @return 视频高
     */
    @Deprecated
    int getVideoHeightByBitrate(int bitrate);

}
