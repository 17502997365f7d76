package com.huawei.wiseplayer.playerinterface.outputblocking;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Message;
import android.view.Display;

import com.huawei.wiseplayer.dmpbase.PlayerLog;

/**
 * Watches the displays that video can be sent to (presentation displays: HDMI, casting). While
 * play is not enabled for outside displays (the stream's HDCP rule), a display that comes up
 * blocks the output: the handler gets the same message as PowerCheck's (100, 110, 0).
 */
public class MediaRouterCallback implements DisplayManager.DisplayListener {
    private static final String TAG = "MediaRouterCallback";

    private final Handler handler;

    private DisplayManager displayManager;

    private volatile boolean playEnabled = true;

    public MediaRouterCallback(Context context, Handler handler) {
        this.handler = handler;
        if (context != null && context.getSystemService(Context.DISPLAY_SERVICE) instanceof DisplayManager) {
            displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            displayManager.registerDisplayListener(this, handler);
        }
        PlayerLog.i(TAG, "create finished, context:" + context + " handler:" + handler);
    }

    /**
     * Whether an outside display (a presentation display) is connected now.
     */
    public boolean hasOutputDisplay() {
        if (displayManager == null) {
            return false;
        }
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        return displays != null && displays.length > 0;
    }

    /**
     * Sets whether the stream may play while an outside display is connected; when it may not and
     * one is connected, the output is blocked at once.
     */
    public void enablePlay(boolean isEnabled) {
        playEnabled = isEnabled;
        checkOutput();
    }

    public void removeCallBack() {
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(this);
            displayManager = null;
        }
    }

    private void checkOutput() {
        if (!playEnabled && hasOutputDisplay()) {
            PlayerLog.i(TAG, "output display connected, output blocked");
            if (handler != null) {
                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = 110;
                msg.arg2 = 0;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
        checkOutput();
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
    }
}
