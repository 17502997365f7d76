/*
 * Drives RotationControllerMgr with its touch controller under Robolectric and checks what its
 * listener receives: a VRRotation view window and a 16-element matrix after a touch position, and
 * a unit-length quaternion from getQuaternion. Each test builds its own manager with an anonymous
 * listener that writes into the shared rotation and mvp fields. createController(true) must run
 * before setTouchPosition, or nothing reaches those fields.
 */
package com.huawei.wiseplayer.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.huawei.wiseplayer.vr.rotation.RotationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The panoramic view's rotation, as the player's view client drives it by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hihonor.hiboard.start.StartExample.PlainApplication.class)
public class RotationControllerMgrTest {
    /**
     * Holds the last VRRotation handed to the listener; it stays null until a touch position has
     * been applied.
     */
    private VRRotation rotation;
    /**
     * Holds the last matrix from onOrientionChange: a 4x4 matrix as 16 floats in one flat array.
     */
    private float[] mvp;

    @Test
    public void touchWithoutSensorsReportsTheViewWindowAndAUnitQuaternion() {
        RotationControllerMgr mgr = new RotationControllerMgr(RuntimeEnvironment.getApplication(), 0, false,
                new RotationController.OnRotationChangeListener() {
                    @Override
                    public void onRotationChange(VRRotation value) {
                        rotation = value;
                    }

                    @Override
                    public void onOrientionChange(float[] matrix) {
                        mvp = matrix;
                    }
                });
        // No gyroscope here: the touch controller stands in.
        mgr.createController(true);
        // The listener fields are read right after this call, so setTouchPosition must report to
        // the listener before it returns.
        mgr.setTouchPosition(30f, 10f);

        assertNotNull(rotation);
        assertEquals(16, mvp.length);
        // The vertical window is the 80 degree field of view; the horizontal one, portrait's.
        assertEquals(80f, rotation.getyEnd() - rotation.getyBegin(), 0.01f);
        // Adding 360 before the modulo keeps the width positive when the window crosses the 0/360
        // seam, e.g. begin 340 and end 30.5 give (30.5 - 340 + 360) % 360 = 50.5.
        float width = (rotation.getxEnd() - rotation.getxBegin() + 360f) % 360f;
        assertEquals(50.5f, width, 0.5f);

        float[] q = new float[4];
        mgr.getQuaternion(q);
        // A rotation quaternion has length one, so its squared components must sum to 1 within
        // 0.001.
        assertEquals(1f, q[0] * q[0] + q[1] * q[1] + q[2] * q[2] + q[3] * q[3], 0.001f);
    }

    @Test
    public void touchTurnedToThePoleKeepsTheVerticalWindowOnThatSide() {
        RotationControllerMgr mgr = new RotationControllerMgr(RuntimeEnvironment.getApplication(), 0, false,
                new RotationController.OnRotationChangeListener() {
                    @Override
                    public void onRotationChange(VRRotation value) {
                        rotation = value;
                    }

                    @Override
                    public void onOrientionChange(float[] matrix) {
                        mvp = matrix;
                    }
                });
        mgr.createController(true);

        mgr.setTouchPosition(30f, -80f);
        // The window's centre is the mean of its two bounds, so a touch at -80 must centre it at
        // -80.
        assertEquals(-80f, (rotation.getyBegin() + rotation.getyEnd()) / 2, 0.5f);
        // Straight at the pole the window goes on to -90, and does not flip over to +90.
        mgr.setTouchPosition(30f, -90f);
        assertEquals(-90f, (rotation.getyBegin() + rotation.getyEnd()) / 2, 0.5f);
    }
}
