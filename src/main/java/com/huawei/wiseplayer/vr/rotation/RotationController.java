package com.huawei.wiseplayer.vr.rotation;

import com.huawei.wiseplayer.vr.VRRotation;

/**
 * A source of the panoramic view's rotation (gyroscope or touch), which RotationControllerMgr
 * chooses and drives.
 */
public interface RotationController {
    /**
     * Told when the viewing angles change and when a new model-view-projection matrix is built.
     */
    interface OnRotationChangeListener {
        void onRotationChange(VRRotation rotation);

        void onOrientionChange(float[] mvpMatrix);
    }

    void getQuaternion(float[] quaternionValues);

    void setOnRotationChangeListener(OnRotationChangeListener listener);

    void reset();

    void restart(int screenOrientation);

    void setAspect(float aspect);

    void release();

    void setTouchPosition(float x, float y);
}
