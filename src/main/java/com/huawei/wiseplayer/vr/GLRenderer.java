/*
 * Draws decoded video on a flat quad or a sphere mesh with OpenGL ES 2.0, sampling an external OES
 * texture that a SurfaceTexture fills. onSurfaceCreated builds the shader program, the texture and
 * the SurfaceTexture/Surface pair, and hands the Surface to the player stored by getSurface.
 * onSurfaceChanged records the viewport and either sets the projection or passes the aspect ratio
 * on. onDrawFrame latches a frame once onFrameAvailable has flagged one, then draws the mesh. The
 * frame and start flags are guarded by the renderer's own monitor, and the sphere view matrix by
 * matrixDataMutex; getSurface returns null until onSurfaceCreated has run.
 */
package com.huawei.wiseplayer.vr;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.SurfaceView;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.PEVideoFormat;
import com.huawei.wiseplayer.vr.objects.Plane;
import com.huawei.wiseplayer.vr.objects.Sphere;
import com.huawei.wiseplayer.vr.objects.VideoObject;
import com.huawei.wisevideo.GlUtil;
import com.huawei.wisevideo.util.FloatUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener
{
    private static final String TAG = "GLRenderer";

    private RotationControllerMgr rotationController = null;

    private VideoObject videoObject;

    /**
     * GL texture name made in onSurfaceCreated; it backs the SurfaceTexture and is rebound as
     * GL_TEXTURE_EXTERNAL_OES on every draw.
     */
    private int textureId;

    // 屏幕宽
    private int screenWidth;

    // 屏幕高
    private int screenHeight;

    // surface属性变量
    private float[] mSTMatrix = new float[16];

    private int programId;

    /**
     * Attribute and uniform locations below are looked up once after linking and reused on every
     * frame.
     */
    private int aPositionHandle;

    private int aTextureCoordHandle;

    private int uMatrixHandle;

    private int uSTMMatrixHandle;

    private int uTextureSamplerHandle;

    // 投影矩阵
    private float[] projectionMatrix = new float[16];

    // 模型视图投影矩阵
    private float[] mMVPMatrix = new float[16];

    // 用于播放的SurfaceTexture
    private SurfaceTexture surfaceTexture = null;

    // Surface同步锁对象
    private final Object surfaceMutex = new Object();

    // Surface对象
    private Surface surface = null;

    // 更新SurfaceTexture图像数据的标识，按帧取数据
    private boolean updateSurface;

    // 是否是平面视频
    private boolean planeMode;

    /**
     * Player and view are stored by getSurface so that onSurfaceCreated can hand them the Surface
     * it creates later.
     */
    private DmpPlayer dmpPlayer = null;

    private SurfaceView surfaceView = null;

    /**
     * Defaults to 16/9 until onSurfaceChanged reports a sphere-mode size; setRotationController
     * passes on whatever value is current.
     */
    private float ratio = FloatUtil.divide(16.0f, 9.0f);

    /**
     * Latest copy given to setMVPMatrix; onDrawFrame reads it under matrixDataMutex, since the two
     * calls may come from different threads.
     */
    private VRPosition matrixData;

    private final Object matrixDataMutex = new Object();

    private boolean isStarted = true;

    // 是否需要渲染当前帧
    private boolean needDraw = true;

    /**
     * 构造函数
     *
     * @param videoFormat 视频格式
     */
    public GLRenderer(PEVideoFormat videoFormat)
    {
        updateSurface = false;
        DmpLog.iLogcat(TAG, "videoFormat: " + videoFormat);
        // Only these three plane formats use the flat quad; every other format is drawn on the
        // sphere.
        planeMode = videoFormat == PEVideoFormat.PE_VIDEO_PLANE || videoFormat == PEVideoFormat.PE_VIDEO_PLANE_SBS || videoFormat == PEVideoFormat.PE_VIDEO_PLANE_TB;

        if (planeMode)
        {
            videoObject = new Plane(videoFormat);
        }
        else
        {
            videoObject = new Sphere(18f, 75, 150, videoFormat);
        }
    }

    /**
     * 获取Surface
     *
     * @param dmpPlayer 播放器
     * @param surfaceView 用于获取尺寸的SurfaceView
     * @return  Surface
     */
    public Surface getSurface(DmpPlayer dmpPlayer, SurfaceView surfaceView)
    {
        DmpLog.dLogcat(TAG, "getSurface");
        // Shares surfaceMutex with onSurfaceCreated, so the stored player and the Surface stay
        // consistent whichever call runs first.
        synchronized (surfaceMutex)
        {
            this.dmpPlayer = dmpPlayer;
            this.surfaceView = surfaceView;
            return surface;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        if (videoObject == null)
        {
            return;
        }

        // 重置视口大小
        GLES20.glViewport(0, 0, screenWidth, screenHeight);

        // 清理
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // The clear runs before the draw check, so when nothing is drawn the frame is left black
        // instead of showing stale content.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (this)
        {
            // updateTexImage must run on the GL thread that owns the texture; it runs only when a
            // frame arrived since the last draw, and clearing the flag stops the same frame from
            // being latched again.
            if (updateSurface)
            {
                // 更新图像数据
                surfaceTexture.updateTexImage();
                // 平移缩放数组
                surfaceTexture.getTransformMatrix(mSTMatrix);
                updateSurface = false;
                // After setStarted(false) clears needDraw, nothing is drawn again until a new
                // frame arrives while started.
                if (isStarted)
                {
                    needDraw = true;
                }
            }
            if (!isStarted || !needDraw)
            {
                DmpLog.dLogcat(TAG, "onDrawFrame, no need to draw");
                return;
            }
        }

        GLES20.glUseProgram(programId);

        // 将矩阵变量送入渲染管线中
        GLES20.glUniformMatrix4fv(uMatrixHandle, 1, false, projectionMatrix, 0);

        // 将平移缩放矩阵送入渲染管线中
        GLES20.glUniformMatrix4fv(uSTMMatrixHandle, 1, false, mSTMatrix, 0);

        // 激活紋理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // 绑定紋理id
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // Points the sampler at texture unit 0, the unit activated just above.
        GLES20.glUniform1i(uTextureSamplerHandle, 0);

        synchronized (matrixDataMutex)
        {
            // In sphere mode uMatrix is replaced by the latest view matrix; an empty array keeps
            // the previous copy in mMVPMatrix, and an array shorter than 16 floats makes arraycopy
            // throw.
            if (!planeMode && null != matrixData)
            {
                if (matrixData.getMatrixData().length > 0)
                {
                    System.arraycopy(matrixData.getMatrixData(), 0, mMVPMatrix, 0, 16);
                }
                GLES20.glUniformMatrix4fv(uMatrixHandle, 1, false, mMVPMatrix, 0);
            }
        }

        // 取顶点渲染用的顶点数据
        videoObject.uploadVerticesBuffer(aPositionHandle);
        // 取纹理渲染用的纹理数据
        videoObject.uploadTexCoordinateBuffer(aTextureCoordHandle);
        // 进行绘制
        videoObject.draw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        DmpLog.iLogcat(TAG, "onSurfaceChanged: width=" + width + ", height=" + height);

        screenWidth = width;
        screenHeight = height;

        // Both orientations get the same unit orthographic box, so quad coordinates from -1 to 1
        // fill the whole viewport.
        if (planeMode)
        {
            if (width > height)
            {
                Matrix.orthoM(projectionMatrix, 0, -1, 1, -1, 1, -1, 1);
            }
            else
            {
                Matrix.orthoM(projectionMatrix, 0, -1, 1, -1, 1, -1, 1);
            }
        }
        else
        {
            // A zero size is skipped so ratio never becomes infinite or NaN.
            if (width == 0 || height == 0) {
                DmpLog.wLogcat(TAG, "onSurfaceChanged: width or height is 0");
                return;
            }
            // For example, 1920 by 1080 gives 1.777…, which is passed to the rotation controller.
            ratio = (float) width / height;
            if (null != rotationController)
            {
                rotationController.setAspect(ratio);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        DmpLog.iLogcat(TAG, "onSurfaceCreated");
        // Texture coordinates go through the SurfaceTexture transform matrix, and positions
        // through uMatrix.
        String vertexShader = "" +
                "attribute vec4 aPosition; // 顶点位置\n" +
                "attribute vec4 aTexCoord; // 纹理位置\n" +
                "varying vec2 vTexCoord; // 纹理位置  与fragment_shader交互\n" +
                "uniform mat4 uMatrix; // 投影矩阵\n" +
                "uniform mat4 uSTMatrix;\n" +
                "void main() {\n" +
                "    vTexCoord = (uSTMatrix * aTexCoord).xy;\n" +
                "    gl_Position = uMatrix * aPosition;\n" +
                "}";

        // Samples the external texture that the SurfaceTexture writes to.
        String fragmentShader = "" +
                // 任何需要从该纹理类型采样的OpenGL ES 2.0版本的着色器，必须声明对该扩展的使用
                "#extension GL_OES_EGL_image_external : require //任何需要从该纹理类型采样的OpenGL ES 2.0版本的着色器，必须声明对该扩展的使用\n" +
                "precision mediump float;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(sTexture,vTexCoord);\n" +
                "}";

        programId = GlUtil.createProgram(vertexShader, fragmentShader);

        // 获取着色器的VertexShader中的aPosition属性的未知标识(类似于指针)
        aPositionHandle = GLES20.glGetAttribLocation(programId, "aPosition");

        // 获取着色器的VertexShader中的uMatrix属性的未知标识(类似于指针)
        uMatrixHandle = GLES20.glGetUniformLocation(programId, "uMatrix");

        uSTMMatrixHandle = GLES20.glGetUniformLocation(programId, "uSTMatrix");

        // OpenGL着色器语言编译之前无法确定其内容，因此识别符号表项是不可得的。所以只有在OpenGL着色器语言编译链接成着色器之后才获得着色器内所有的特定名字。
        // 为此，OpenGL ES支持对它们的索引（类似于C语言编译生成的符号表和变量地址表）
        uTextureSamplerHandle = GLES20.glGetUniformLocation(programId, "sTexture");

        // 获取着色器的VertexShader中的aTexCoord属性的未知标识(类似于指针)
        aTextureCoordHandle = GLES20.glGetAttribLocation(programId, "aTexCoord");

        // 创建纹理句柄
        int[] textures = new int[1];
        // SurfaceTexture要绑在接收视频数据的外部纹理GL_TEXTURE_EXTERNAL_OES上
        GLES20.glGenTextures(1, textures, 0);
        DmpLog.iLogcat(TAG, "textures:" + textures[0]);
        GlUtil.checkGlError("glGenTextures");
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GlUtil.checkGlError("glBindTexture mTextureID");
        // Minifying uses the nearest texel; magnifying uses linear filtering.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);

        // 设置帧可用回调
        synchronized (surfaceMutex)
        {
            // Created on the GL thread after the texture exists, so the SurfaceTexture attaches to
            // this context. Each call releases the previous surface and replaces it; the player
            // stored by getSurface is handed the new one below.
            if (null != surface)
            {
                surface.release();
            }
            if (null != surfaceTexture)
            {
                surfaceTexture.release();
            }
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(this);
            surface = new Surface(surfaceTexture);
            if (null != dmpPlayer && null != surfaceView)
            {
                DmpLog.iLogcat(TAG, "dmpPlayer.setSurfaceSize surface:" + surface);
                // Passes the new Surface and the view's current frame rectangle to the player.
                dmpPlayer.setSurfaceSize(surface, surfaceView.getHolder().getSurfaceFrame(), 2);
            }
            else
            {
                // When getSurface has not run yet, the caller only gets the Surface later through
                // getSurface.
                DmpLog.wLogcat(TAG, "dmpPlayer or surfaceView is null");
            }
        }
    }

    /**
     * The VRPosition constructor clones the array, so the caller may reuse its own; a position
     * with no matrix becomes an empty array, and onDrawFrame then skips the copy.
     */
    public void setMVPMatrix(VRPosition vrPosition)
    {
        synchronized (matrixDataMutex)
        {
            matrixData = new VRPosition(vrPosition.getMatrixData());
        }
    }

    /**
     * 设置视频控制器
     *
     * @param rotationController 视频控制器
     */
    public void setRotationController(RotationControllerMgr rotationController)
    {
        // Sends the current ratio straight away, so a controller set after onSurfaceChanged still
        // gets the aspect.
        this.rotationController = rotationController;
        if (null != rotationController)
        {
            rotationController.setAspect(ratio);
        }
    }

    /**
     * 设置开始播放
     *
     * @param started 是否开始播放
     */
    public void setStarted(boolean started)
    {
        DmpLog.iLogcat(TAG, "setStarted:" + started);
        synchronized (this)
        {
            // Stopping clears needDraw at once, so the next onDrawFrame returns early even if a
            // frame is pending.
            isStarted = started;
            if (!isStarted)
            {
                needDraw = false;
            }
        }

    }

    /**
     * 获取宽高比
     *
     * @return 宽高比
     */
    public float getRatio()
    {
        // Not synchronized; onSurfaceChanged writes it on the GL thread.
        return ratio;
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surface)
    {
        // May be called off the GL thread, so it only sets the flag, and onDrawFrame does the GL
        // work.
        updateSurface = true;
    }
}
