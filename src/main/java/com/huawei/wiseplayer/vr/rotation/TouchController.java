/*
 * Builds the model-view-projection matrix from touch angles alone, with no sensor input. The
 * constructor, reset, restart and setAspect all go through setTouchPosition, which stores the
 * angles, rebuilds the model, projection and combined matrices, then notifies the rotation
 * listener.
 */
package com.huawei.wiseplayer.vr.rotation;

import android.content.Context;
import android.opengl.Matrix;

import com.huawei.wiseplayer.dmpbase.DmpLog;

public class TouchController extends AbsRotationController {

    private static final String TAG = "TouchController";

    public TouchController(Context context, int screenOrientation) {
        super(context, screenOrientation);
        DmpLog.iLogcat(TAG, " TouchController oriention:" + screenOrientation);
        setTouchPosition(xTouch, yTouch);
    }

    @Override
    public void reset() {
        DmpLog.dLogcat(TAG, " reset");
        xTouch = 0.0F;
        yTouch = 0.0F;
        setTouchPosition(xTouch, yTouch);
    }

    @Override
    public void restart(int screenOrientation) {
        DmpLog.dLogcat(TAG, " restart oriention:" + screenOrientation);
        calcAspect(screenOrientation);
        setTouchPosition(xTouch, yTouch);
        updateRotation = true;
    }

    @Override
    public void setAspect(float aspect) {
        DmpLog.dLogcat(TAG, " setAspect aspect:" + aspect);
        this.aspect = aspect;
        setTouchPosition(xTouch, yTouch);
        updateRotation = true;
    }

    @Override
    public void setTouchPosition(float x, float y) {
        xTouch = x;
        yTouch = y;
        Matrix.setIdentityM(modelMatrix, 0);
        // The y angle rotates about the x axis first, then the x angle plus a fixed 90 degrees
        // rotates about the y axis.
        Matrix.rotateM(modelMatrix, 0, yTouch, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0, 90.0f + xTouch, 0.0f, 1.0f, 0.0f);

        // The near and far planes here are 0.1 and 100, unlike the gyroscope controller's 3 and
        // 400.
        Matrix.perspectiveM(projectionMatrix, 0, 80.0f, aspect, 0.1f, 100.0f);
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvpMatrix, 0);
        if (rotationChangeListener != null) {
            processRotationChange(modelMatrix);
            rotationChangeListener.onOrientionChange(mvpMatrix);
        }
    }

    @Override
    public void release() {
        // Do nothing.
    }
}
