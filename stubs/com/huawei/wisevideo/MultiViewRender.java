/*
 * Stand-in for WisePlayer's multi-view renderer (MultiViewRender, com.huawei.wisevideo): when its
 * GL surface comes up it makes the main view's and a sub view's video surfaces (GL textures the
 * decoder can write to) and hands them to the client's listener; it clears the view to black on
 * each frame and does not composite the viewpoints, which is the native engine's part.
 */
package com.huawei.wisevideo;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.huawei.wiseplayer.clientplayer.DmpSubViewClient;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MultiViewRender extends GlMultiViewRenderer {
    private final DmpSubViewClient.MultiViewSurfaceListener listener;

    // Whether the decoder is MediaCodec (its frames come through the surfaces) or the engine's own.
    private final boolean isMediaCodec;

    private SurfaceTexture mainTexture;

    private SurfaceTexture subTexture;

    public MultiViewRender(DmpSubViewClient.MultiViewSurfaceListener listener, boolean isMediaCodec) {
        this.listener = listener;
        this.isMediaCodec = isMediaCodec;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        }
        mainTexture = new SurfaceTexture(textures[0]);
        subTexture = new SurfaceTexture(textures[1]);
        mainTexture.setOnFrameAvailableListener(texture -> requestRender());
        subTexture.setOnFrameAvailableListener(texture -> requestRender());
        if (listener != null) {
            listener.onMainViewSurfaceCreated(new Surface(mainTexture));
            listener.onSubViewSurfaceCreated(new Surface(subTexture));
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mainTexture != null) {
            mainTexture.updateTexImage();
        }
        if (subTexture != null) {
            subTexture.updateTexImage();
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public synchronized void release() {
        super.release();
        if (mainTexture != null) {
            mainTexture.release();
            mainTexture = null;
        }
        if (subTexture != null) {
            subTexture.release();
            subTexture = null;
        }
    }
}
