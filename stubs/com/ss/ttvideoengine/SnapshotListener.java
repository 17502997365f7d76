/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): handed a frame snapshot (none here: null).
 */
package com.ss.ttvideoengine;

public interface SnapshotListener {
    void onSnapShot(android.graphics.Bitmap bitmap, int width, int height);
}
