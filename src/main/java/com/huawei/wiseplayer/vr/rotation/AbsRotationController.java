/*
 * Turns device rotation matrices into Euler angles in degrees and reports the visible horizontal
 * and vertical angle range to a listener, while holding the projection, model, view and MVP
 * matrices. processRotationChange decomposes a matrix, remaps the angles and passes them to
 * reportRotation, which notifies on the first call or after a change over one degree and stores
 * the angles getQuaternion reads. The horizontal field of view comes from the fixed 80-degree
 * vertical one and the aspect set by calcAspect; a listener must be set before the first rotation
 * is processed.
 */
package com.huawei.wiseplayer.vr.rotation;

import android.content.Context;
import android.opengl.Matrix;

import com.huawei.wiseplayer.clientplayer.Vector3f;
import com.huawei.wiseplayer.vr.VRRotation;
import com.huawei.wisevideo.util.FloatUtil;

/**
 * Panoramic VR controller
 */
public abstract class AbsRotationController implements RotationController
{
    /**
     * Vertical field of view in degrees; reportRotation spans ±40 degrees around the current y
     * angle with it.
     */
    public static final float DEFAULT_FOVY = 80.0f;

    private static final String TAG = "AbsRotationController";
    public float aspect;
    public float xTouch;
    public float yTouch;
    public Context context;
    public float[] projectionMatrix;
    public float[] modelMatrix;
    public float[] viewMatrix;
    public float[] mvpMatrix;
    public OnRotationChangeListener rotationChangeListener = null;
    /**
     * Last reported angles in degrees; compared with each new reading and read by getQuaternion.
     */
    public final Vector3f rotationAngles = new Vector3f();
    /**
     * Starts true so the first reading is reported regardless of change; reportRotation clears it,
     * and setting it true again forces the next report.
     */
    public boolean updateRotation = true;

    public AbsRotationController(Context context, int screenDisplayModel) {
        // Default aspect 9/16, kept if calcAspect gets a mode outside 0 to 3.
        this.aspect = FloatUtil.divide(9.0f, 16.0f);
        this.xTouch = 0.0f;
        this.yTouch = 0.0f;
        this.context = context;
        viewMatrix = new float[16];
        modelMatrix = new float[16];
        projectionMatrix = new float[16];
        mvpMatrix = new float[16];
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
        // Camera at the origin looking down -z with +y up; every matrix is a column-major array of
        // 16 floats as android.opengl.Matrix uses.
        Matrix.setLookAtM(viewMatrix, 0,
                0f, 0f, 0f,
                0f, 0f, -1f,
                0f, 1.0f, 0f);
        calcAspect(screenDisplayModel);
    }

    /**
     * If the rotation angle changes by 1 degree compared to the last rotation, notify the player
     * Preventing sensor jitter, 1 degree can be adjusted
     *
     * @param rotationAngles Current rotation angle
     */
    private void reportRotation(final Vector3f rotationAngles) {
        // Only x or y changes count here; a roll change alone never triggers a report.
        if (Math.abs(rotationAngles.getX() - this.rotationAngles.getX()) > 1
                || Math.abs(rotationAngles.getY() - this.rotationAngles.getY()) > 1
                || updateRotation) {
            this.rotationAngles.set(rotationAngles);
            float fovx = getFovx();
            // Left and right edges are wrapped into [0, 360), top and bottom are not. Example: x
            // 10 and fovx about 50.5 give left -15.25 wrapped to 344.75 and right 35.25, with top
            // y-40 and bottom y+40.
            float anglesLeft =  rectifyEulerAngles(this.rotationAngles.getX() - fovx / 2);
            float anglesRight = rectifyEulerAngles(this.rotationAngles.getX() + fovx / 2);
            float anglesTop = this.rotationAngles.getY() - DEFAULT_FOVY / 2;
            float anglesBottom = this.rotationAngles.getY() + DEFAULT_FOVY / 2;
            rotationChangeListener.onRotationChange(new VRRotation(anglesLeft, anglesRight, anglesTop, anglesBottom));
            updateRotation = false;
        }
    }

    /**
     * Convert rotation matrix to Euler angle representation (radian system)
     *
     * @param rotationMatrix Rotation matrix
     * @return Vector3f, x: ±π, y: ±0.5π, z: ±π
     */
    private Vector3f rotationMatrixToEulerAngles(final float[] rotationMatrix) {
        float y;
        float x;
        float z;
        // sy is the sine of the middle angle; values at or past ±1 map straight to ±π/2 so asin
        // never gets an out-of-range argument.
        float sy = -rotationMatrix[6];
        if (sy <= -1.0F || sy >= 1.0F) {
            y = (float) Math.copySign(Math.PI / 2D, sy);
        } else {
            y = (float)Math.asin(sy);
        }
        // Near +90 degrees the outer angles become coupled, so z is fixed at 0 and x alone is
        // taken from other matrix elements.
        if (sy > 0.9999F) {
            x = (float)Math.atan2(-rotationMatrix[8], rotationMatrix[0]);
            z = 0.0F;
        } else {
            x = (float)Math.atan2(rotationMatrix[2], rotationMatrix[10]);
            z = (float)Math.atan2(rotationMatrix[4], rotationMatrix[5]);
        }
        return new Vector3f(x, y, z);
    }

    public void calcAspect(int screenDisplayModel) {
        // Modes 0 and 2 give 9/16, modes 1 and 3 give 16/9; any other value leaves the aspect
        // unchanged.
        switch (screenDisplayModel) {
            case 0 :
            case 2 :
                aspect = 9.0f / 16.0f;
                break;
            case 1 :
            case 3 :
                aspect = 16.0f / 9.0f;
                break;
            default :
                break;
        }
    }

    /**
     * Plain degree conversion of the decomposed angles, without the negation and offsets
     * processRotationChange applies; the vector returned is the one the decomposition created.
     */
    public Vector3f getInitAngle(final float[] rotationMatrix) {
        Vector3f radiansAngle = rotationMatrixToEulerAngles(rotationMatrix);
        float pitch = (float)Math.toDegrees(radiansAngle.getX());
        float yaw = (float)Math.toDegrees(radiansAngle.getY());
        float roll = (float)Math.toDegrees(radiansAngle.getZ());
        radiansAngle.setX(pitch);
        radiansAngle.setY(yaw);
        radiansAngle.setZ(roll);

        return radiansAngle;
    }

    /**
     * override，Convert Euler angle to quaternion
     *
     */
    @Override
    public void getQuaternion(float[] quaternionValues) {
        // 0.0087266462599716477 equals π/360, so each degree angle becomes half its value in
        // radians, as the half-angle products below need; results go to quaternionValues[0..3],
        // which must hold at least four floats.
        double x = rotationAngles.getX() * 0.0087266462599716477D;

        double y = rotationAngles.getY() * 0.0087266462599716477D;

        double z = rotationAngles.getZ() * 0.0087266462599716477D;

        double cx = Math.cos(x);
        double sx = Math.sin(x);

        double cy = Math.cos(y);
        double sy = Math.sin(y);

        double cz = Math.cos(z);
        double sz = Math.sin(z);

        double cxcy = cx * cy;
        double sxsy = sx * sy;
        quaternionValues[0] = (float)(cxcy * cz - sxsy * sz);
        quaternionValues[1] = (float)(sxsy * cz + cxcy * sz);

        double sxcy = sx * cy;
        double sycx = sy * cx;
        quaternionValues[2] = (float)(sycx * sz + sxcy * cz);
        quaternionValues[3] = (float)(sycx * cz - sxcy * sz);
    }

    public void processRotationChange(final float[] rotationMatrix) {
        Vector3f radiansAngle = rotationMatrixToEulerAngles(rotationMatrix);
        // Pitch is negated, moved into [0, 360), shifted by -90 and wrapped, so a zero x angle
        // reports 270. Yaw is only negated and stays within ±90; roll is negated and wrapped.
        float pitch = -(float)Math.toDegrees(radiansAngle.getX());
        if (pitch < 0.0F) {
            pitch += 360.0F;
        }

        float yaw = -(float)Math.toDegrees(radiansAngle.getY());
        float roll = -(float)Math.toDegrees(radiansAngle.getZ());
        radiansAngle.setX(rectifyEulerAngles(pitch - 90.0F));
        radiansAngle.setY(yaw);
        radiansAngle.setZ(rectifyEulerAngles(roll));
        reportRotation(radiansAngle);
    }

    public float getFovx() {
        // fovx = 2*atan(tan(40°)*aspect); aspect 9/16 gives about 50.5 degrees and 16/9 about
        // 112.3.
        double k = Math.tan(Math.toRadians(DEFAULT_FOVY) / 2) * aspect;
        float fovx = 2 * (float)Math.toDegrees(Math.atan(k));
        return fovx;
    }

    public float rectifyEulerAngles(float val) {
        // Java % keeps the sign of the dividend, so negative results need +360: -30 gives 330, and
        // 370 gives 10.
        float modVal = val % 360.0F;
        if (modVal < 0.0F) {
            modVal += 360.0F;
        }
        return modVal;
    }


    /**
     * override，set the listening callback for rotation angle change
     *
     * @param directionListener callback
     */
    @Override
    public void setOnRotationChangeListener(OnRotationChangeListener directionListener) {
        this.rotationChangeListener = directionListener;
    }

}
