/*
 * Runs a render thread that owns a MediaCodecSurface and draws decoded frames onto the output
 * surface. run creates the codec surface, wakes any caller blocked in getRenderSurface, then
 * loops: it applies pending surface changes, waits for a new image and renders it unless
 * suspended. Other threads never swap the surface themselves; updateSurface and
 * onSurfaceSizeChange set flags under mRenderThreadSyncObject that the loop reads on its next
 * pass. stopThread sets the exit flag, and the loop releases the codec surface on its own thread.
 * Until run has created the codec surface, most public methods return without effect.
 */
package com.huawei.wiseplayer.playerinterface.mediacodecrender;

import android.graphics.Rect;
import android.view.Surface;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.PowerPlayer;

public class MediaCodecRender extends Thread{
    private static final String TAG ="MediaCodecRender";

    /**
     * Output surface passed to the codec surface when it is created; updateSurface replaces it,
     * and the loop forwards it only while mSurfaceUpdated is set.
     */
    private Surface mSurface;
    private Rect mSurfaceRect;
    private int mSurfaceViewWidth;
    private int mSurfaceViewHeight;

    private boolean mSurfaceUpdated;
    /**
     * Starts true, so the first rendered image is drawn twice; each size change sets it again.
     */
    private boolean mRectUpdated;

    private PowerPlayer mPlayer;
    private DmpPlayer.OnInfoListener mOnInfoListener;

    /**
     * Set to 1 by stopThread; the loop checks it at the top of every pass.
     */
    private int exit = 0;

    /**
     * Created and released only by run; other methods copy it into a local or re-check it, since
     * the loop can set it to null on exit.
     */
    private MediaCodecSurface mediaCodecSurface = null;

    /**
     * Guards creation of the codec surface and is the monitor that getRenderSurface waits on.
     */
    private Object mCodecSurfaceSyncObject = new Object();

    /**
     * Guards the pending-update flags, exit and isSuspend shared between callers and the loop.
     */
    private Object mRenderThreadSyncObject = new Object();

    /**
     * While true, new images are still awaited but not rendered.
     */
    private boolean isSuspend = false;


    public MediaCodecRender(PowerPlayer player, Surface surface, int surfaceviewWidth, int surfaceviewHeight, DmpPlayer.OnInfoListener listener) {
        mSurfaceUpdated = false;

        mSurface = surface;
        mSurfaceViewWidth = surfaceviewWidth;
        mSurfaceViewHeight = surfaceviewHeight;

        mPlayer = player;
        mOnInfoListener = listener;
        mRectUpdated = true;
    }

    public void drawFrameBlack()
    {
        MediaCodecSurface codecSurface = mediaCodecSurface;
        if(codecSurface == null)
            return;

        DmpLog.i(TAG, "drawFrameBlack");

        codecSurface.drawFrameBlack();
    }

    /**
     * Blocks until run has created the codec surface, re-checking every 20 ms; an interrupt is
     * logged and waiting continues, so the thread must have been started or this never returns.
     */
    public Surface getRenderSurface() {
        MediaCodecSurface surface;
        synchronized (mCodecSurfaceSyncObject) {
            while (mediaCodecSurface == null) {
                try {
                    mCodecSurfaceSyncObject.wait(20);
                }catch (InterruptedException e) {
                    DmpLog.e(TAG, "getRenderSurface catch an exception");
                }
            }

            surface = mediaCodecSurface;
        }

        return surface.getSurface();
    }

    /**
     * The new rect is applied to the codec surface at once, and mRectUpdated makes the next image
     * draw twice; the argument must be a Rect or the cast throws.
     */
    public void onSurfaceSizeChange(Object rect) {
        if(mediaCodecSurface == null)
            return;

        synchronized (mRenderThreadSyncObject) {
            // Checked again under the lock because the loop may have released the surface since
            // the first check.
            if(mediaCodecSurface == null)
                return;
            mRectUpdated = true;
            mSurfaceRect = (Rect) rect;
            mediaCodecSurface.onSurfaceSizeChange(mSurfaceRect);
            DmpLog.i(TAG, "onSurfaceSizeChange width: " + mSurfaceRect.width() + " height: " + mSurfaceRect.height());
        }
    }

    public void onVideoSizeChanged(int width, int height) {
        MediaCodecSurface codecSurface = mediaCodecSurface;
        if(codecSurface == null)
            return;

        codecSurface.onVideoSizeChanged(width,height);
    }

    public void redraw() {
        MediaCodecSurface codecSurface = mediaCodecSurface;
        if(codecSurface == null)
            return;

        DmpLog.i(TAG, "redraw");

        codecSurface.redraw();
    }

	public void resumeRender() {
        synchronized (mRenderThreadSyncObject) {
            DmpLog.i(TAG, "suspendRender");

            isSuspend = false;
        }
	}

    @Override
    public void run() {
        // Creation and notifyAll share the monitor that getRenderSurface waits on, so a waiter
        // wakes as soon as the surface exists.
        synchronized (mCodecSurfaceSyncObject) {
            if (mediaCodecSurface == null) {
                mediaCodecSurface = new MediaCodecSurface(mSurface, mSurfaceViewWidth, mSurfaceViewHeight, mPlayer, mOnInfoListener);
                mCodecSurfaceSyncObject.notifyAll();
            }
        }

        while (true) {
            int drawCount = 1;

            synchronized (mRenderThreadSyncObject) {
                if (exit == 1) {
                    DmpLog.i(TAG,"MediaCodecRender thread is exit");

                    // Release happens here on the render thread after the exit request, not in
                    // stopThread.
                    mediaCodecSurface.release();
                    mediaCodecSurface = null;
                    return;
                }
            }

            if(mediaCodecSurface != null) {
                synchronized (mRenderThreadSyncObject) {

                    // A surface swap requested from another thread is applied here, before waiting
                    // for the next image.
                    if (mSurfaceUpdated) {
                        mediaCodecSurface.updateSurface(mSurface, mSurfaceRect);
                        mSurfaceUpdated = false;
                    }

                    if (mRectUpdated) {
                        // After a size change, for example, one new image is rendered twice and
                        // then drawCount returns to 1 on the next pass.
                        drawCount = 2;
                        mRectUpdated = false;
                    }
                }

                // Returns whether a new image arrived; when it is false, nothing is drawn this
                // pass.
                boolean newImage = mediaCodecSurface.awaitNewImage();

                if(isSuspend == false && newImage == true){
                    for (int i = 0; i < drawCount; i++) {
                        if (drawCount == 2) {
                            DmpLog.d(TAG, "drawCount:" + drawCount);
                        }
                        mediaCodecSurface.renderFrame();
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when the codec surface has not been created yet.
     */
    public String screenshot(ScreenshotParam param){
        MediaCodecSurface codecSurface = mediaCodecSurface;
        if(codecSurface == null)
            return "";

        DmpLog.i(TAG,"screenshot");

        return codecSurface.screenshot(param);
    }

    public void stopThread() {
        synchronized (mRenderThreadSyncObject) {
            DmpLog.i(TAG,"MediaCodecRender stopThread");

            exit = 1;
            if(mediaCodecSurface != null) {
                // The codec surface is also told to exit through setExit; the actual release waits
                // for the loop.
                mediaCodecSurface.setExit();
            }
        }

    }

    public void suspendRender() {
        synchronized (mRenderThreadSyncObject) {
            DmpLog.i(TAG, "suspendRender");

            isSuspend = true;
        }
    }

    /**
     * Requests made before the codec surface exists are dropped; otherwise only the fields are
     * stored and the loop performs the swap.
     */
    public void updateSurface(Surface surface,Rect rect) {
        if(mediaCodecSurface  == null)
            return;

        synchronized (mRenderThreadSyncObject) {
            DmpLog.i(TAG, "updateSurface surface:" + surface);

            mSurface = surface;
            mSurfaceRect = rect;
            mSurfaceUpdated = true;
        }
    }
}
