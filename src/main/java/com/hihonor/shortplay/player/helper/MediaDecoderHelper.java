/*
 * Holds the callback type through which a captured video frame is handed over as a Bitmap.
 */
package com.hihonor.shortplay.player.helper;

import android.graphics.Bitmap;

public class MediaDecoderHelper {
    private static final String TAG = "MediaDecoderHelper";

    public interface OnVideoFrameListener {
        void dealWithVideoFrame(Bitmap bitmap);
    }
}
