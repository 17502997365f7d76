/*
 * Stand-in for WisePlayer's MediaCodec render surface (MediaCodecSurface): the player's GL
 * pass that draws each decoded frame onto the view (scaled, black-filled, screenshot-able) is not
 * rebuilt. The decoder gets the view's own surface and draws straight onto it, so there is no
 * frame to wait for, draw again or copy: a wait only sleeps briefly until it is told to exit,
 * redraws do nothing and a screenshot makes no picture ("").
 */
package com.huawei.wiseplayer.playerinterface.mediacodecrender;

import android.graphics.Rect;
import android.view.Surface;

import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.PowerPlayer;

public class MediaCodecSurface {
    private static final long FRAME_WAIT_MILLIS = 20L;

    private final Object lock = new Object();

    private Surface surface;

    private boolean exit;

    public MediaCodecSurface(Surface surface, int width, int height, PowerPlayer player,
            DmpPlayer.OnInfoListener listener) {
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }

    public void updateSurface(Surface newSurface, Rect rect) {
        surface = newSurface;
    }

    public void onSurfaceSizeChange(Rect rect) {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public boolean awaitNewImage() {
        synchronized (lock) {
            if (!exit) {
                try {
                    lock.wait(FRAME_WAIT_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return false;
    }

    public void renderFrame() {
    }

    public void redraw() {
    }

    public void drawFrameBlack() {
    }

    public String screenshot(ScreenshotParam param) {
        return "";
    }

    public void setExit() {
        synchronized (lock) {
            exit = true;
            lock.notifyAll();
        }
    }

    public void release() {
        surface = null;
    }
}
