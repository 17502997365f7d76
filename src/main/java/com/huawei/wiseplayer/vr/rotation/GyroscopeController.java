/*
 * Turns accelerometer and gyroscope events into a model-view-projection matrix for VR playback and
 * pushes it to the rotation listener on each gyroscope event. The constructor creates the sensor
 * looper, the OrientationEKF filter and the gyroscope bias estimator, then calls startTracking,
 * which registers this object for sensor callbacks. Accelerometer events feed the filter and bias
 * estimator and also compute an in-plane gravity angle. Gyroscope events are bias-corrected and
 * fed to the filter, and getLastHeadView turns the filter's predicted pose into a head view, onto
 * which start-angle corrections and touch offsets are applied. reset and startTracking clear the
 * filter and the first-sample flags, so the initial bias and orientation are captured again.
 */
package com.huawei.wiseplayer.vr.rotation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.wiseplayer.clientplayer.Vector3f;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.vr.rotation.sensors.Clock;
import com.huawei.wiseplayer.vr.rotation.sensors.DeviceSensorLooper;
import com.huawei.wiseplayer.vr.rotation.sensors.GyroscopeBiasEstimator;
import com.huawei.wiseplayer.vr.rotation.sensors.OrientationEKF;
import com.huawei.wiseplayer.vr.rotation.sensors.SensorEventProvider;
import com.huawei.wiseplayer.vr.rotation.sensors.SystemClock;
import com.huawei.wiseplayer.vr.rotation.sensors.Vector3d;
import com.huawei.wisevideo.NumberParser;

import java.util.concurrent.TimeUnit;

public class GyroscopeController extends AbsRotationController implements SensorEventListener {

    private static final String TAG = "GyroscopeController";

    /**
     * offset between the neck and device center is estimated approximately.
     */
    private static final float DEFAULT_NECK_HORIZONTAL_OFFSET = 0.08F;
    /**
     * Applied in getLastHeadView scaled by neckModelFactor: the view is shifted down by this
     * amount and forward by the horizontal offset before the head pose, then shifted back up after
     * it.
     */
    private static final float DEFAULT_NECK_VERTICAL_OFFSET = 0.075F;

    private static final float DEFAULT_NECK_MODEL_FACTOR = 1.0f;

    /**
     * Zero, so the prediction time used in getLastHeadView is only the whole seconds elapsed since
     * the last gyroscope event.
     */
    private static final float PREDICTION_TIME_IN_SECONDS = 0.0F;

    // Whether sensor tracking is running.
    private volatile boolean tracking = false;

    private SensorEventProvider sensorEventProvider;
    private final float[] neckModelTranslation = new float[16];

    private final OrientationEKF tracker;
    private final Vector3d latestGyro = new Vector3d();

    private final Vector3d gyroBias = new Vector3d();
    private GyroscopeBiasEstimator gyroBiasEstimator;
    private final Vector3d latestAcc = new Vector3d();

    /**
     * Clock time at which the latest gyroscope event arrived; getLastHeadView subtracts it from
     * the current time to get the prediction interval.
     */
    private long latestGyroEventClockTimeNs;
    private Clock clock;

    private final Object gyroBiasEstimatorMutex = new Object();

    // Device orientation derived from the accelerometer
    private final Object orientationMutex = new Object();
    /**
     * Gravity angle in degrees within [0, 360), written by accelerometer events; it stays 0 when
     * the device lies close to flat.
     */
    private float orientation = 0.0F;
    private float tempOrientation = 0.0F;

    /**
     * True until the first gyroscope event after a start or reset; an uncalibrated sensor's bias
     * is captured only while it is set.
     */
    private volatile boolean firstGyroValue = true;
    private float[] initialSystemGyroBias = new float[3];

    /**
     * Starts at -1 so the first getLastHeadView call never matches a real rotation and always
     * builds the two display matrices.
     */
    private float displayRotation = -1;

    /**
     * matrix transform.
     */
    private final float[] ekfToHeadTracker = new float[16];
    private final float[] sensorToDisplay = new float[16];
    private final Display display;

    private final float[] tmpHeadView = new float[16];
    private final float[] tmpHeadView2 = new float[16];

    private float neckModelFactor = DEFAULT_NECK_MODEL_FACTOR;
    private final Object neckModelFactorMutex = new Object();

    // Whether the accelerometer and gyroscope are available.
    private boolean areTrackingSensorsAvailable;

    /**
     * Angle captured once per reset from orientation and screen rotation; it is added to the yaw
     * in every head view.
     */
    private float initOrientation = 0.0F;
    private volatile boolean initOrientationGot = false;

    //used to correct start angle
    private float xInitAngle = 0.0f;
    private float yInitAngle = 0.0f;
    /**
     * Counts gyroscope events after a reset: events 1 and 2 return early, and event 3 computes
     * yInitAngle.
     */
    private int yInitAngleDelayCount = 1;
    private static final int ININT_ANGLE_DELAY_COUNT = 3;
    private boolean isXInitAngle = false;

    /**
     * Tracking starts inside the constructor, so sensor callbacks can arrive as soon as
     * construction ends.
     */
    public GyroscopeController(Context context, int screenOrientation) {
        super(context, screenOrientation);
        DmpLog.iLogcat(TAG, " GyroscopeController oriention:" + screenOrientation);

        clock = new SystemClock();

        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorEventProvider = new DeviceSensorLooper(sensorManager);
        tracker = new OrientationEKF();
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        gyroBiasEstimator = new GyroscopeBiasEstimator();

        Matrix.setIdentityM(neckModelTranslation, 0);

        //Detect the available Sensor
        areTrackingSensorsAvailable = areTrackingSensorsAvailable();
        DmpLog.dLogcat(TAG, "AreTrackingSensorsAvailable:" + areTrackingSensorsAvailable);

        startTracking();
    }

    /**
     * Clears touch angles, filter state, bias and the start-angle flags without stopping the
     * sensors, so the next events rebuild the initial orientation and angles from scratch.
     */
    @Override
    public void reset() {
        DmpLog.dLogcat(TAG, " reset");
        xTouch = 0;
        yTouch = 0;

        setTouchPosition(0, 0);

        tracker.reset();
        synchronized (gyroBiasEstimatorMutex) {
            if (gyroBiasEstimator != null) {
                gyroBiasEstimator.reset();
            }
        }

        initOrientationGot = false;
        firstGyroValue = true;

        isXInitAngle = false;
        yInitAngleDelayCount = 1;
    }

    /**
     * The new aspect reaches the projection only on the next gyroscope event, because
     * onSensorChanged is the only place this class rebuilds projectionMatrix.
     */
    @Override
    public void restart(int screenOrientation) {
        DmpLog.dLogcat(TAG, " restart oriention:" + screenOrientation);
        calcAspect(screenOrientation);
        updateRotation = true;
    }

    @Override
    public void setAspect(float aspect) {
        DmpLog.dLogcat(TAG, " setAspect aspect:" + aspect);
        this.aspect = aspect;
        updateRotation = true;
    }

    public float getNeckModelFactor() {
        synchronized (neckModelFactorMutex) {
            return neckModelFactor;
        }
    }

    public void setNeckModelEnabled(boolean enabled) {
        if (enabled) {
            setNeckModelFactor(DEFAULT_NECK_MODEL_FACTOR);
        } else {
            setNeckModelFactor(0.0F);
        }
    }

    /**
     * Head tracking needs both an accelerometer and a gyroscope; a missing context or package
     * manager counts as unavailable.
     */
    private boolean areTrackingSensorsAvailable() {
        if (context != null) {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
                        && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
            }
        }

        return false;
    }

    @Override
    public void setTouchPosition(float x, float y) {
        xTouch = rectifyEulerAngles(x);
        // Without tracking sensors, getLastHeadView never overwrites modelMatrix, so a fixed 90
        // degrees is added to the x angle instead.
        if (!areTrackingSensorsAvailable) {
            xTouch += 90;
        }
        yTouch = rectifyEulerAngles(y);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            latestAcc.set(event.values[0], event.values[1], event.values[2]);
            tracker.processAcc(latestAcc, event.timestamp);

            synchronized (gyroBiasEstimatorMutex) {
                if (gyroBiasEstimator != null) {
                    gyroBiasEstimator.processAccelerometer(latestAcc, event.timestamp);
                }
            }
            // Example: values (9.8, 0, 0) give x = -9.8 and y = 0, atan2(0, -9.8) = 180, and 90 -
            // 180 = -90, which wraps to 270; values (0, 9.8, 0) give 90 - 90 = 0.
            synchronized (orientationMutex) {
                tempOrientation = 0.0f;
                float x = -event.values[0];
                float y = -event.values[1];
                float z = -event.values[2];
                // Computes an angle only when in-plane gravity is at least half the z component; a
                // flat device such as (0, 0, 9.8) fails the test and leaves 0.
                if (4.0f * (x * x + y * y) >= z * z) {
                    tempOrientation = 90.0f - (float) Math.atan2(-y, x) * (float) (180.0 / Math.PI);
                    while (tempOrientation >= 360.0f) {
                        tempOrientation -= 360.0f;
                    }
                    while (tempOrientation < 0.0f) {
                        tempOrientation += 360.0f;
                    }
                }
                orientation = tempOrientation;
            }

        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
                || event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
            latestGyroEventClockTimeNs = clock.nanoTime();

            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                // The six-value form carries the sensor's own bias estimate in values 3 to 5, and
                // it is stored only from the first event after a start or reset.
                if (firstGyroValue && (event.values.length == 6)) {
                    initialSystemGyroBias[0] = event.values[3];
                    initialSystemGyroBias[1] = event.values[4];
                    initialSystemGyroBias[2] = event.values[5];
                }
                latestGyro.set(event.values[0] - initialSystemGyroBias[0], event.values[1] - initialSystemGyroBias[1],
                        event.values[2] - initialSystemGyroBias[2]);
            } else {
                latestGyro.set(event.values[0], event.values[1], event.values[2]);
            }
            firstGyroValue = false;

            // The estimator first learns from the corrected reading, then its bias is subtracted
            // in place, so the filter gets the twice-corrected rate.
            synchronized (gyroBiasEstimatorMutex) {
                if (gyroBiasEstimator != null) {
                    gyroBiasEstimator.processGyroscope(latestGyro, event.timestamp);
                    gyroBiasEstimator.getGyroBias(gyroBias);
                    Vector3d.sub(latestGyro, gyroBias, latestGyro);
                }
            }
            tracker.processGyro(latestGyro, event.timestamp);

            if (areTrackingSensorsAvailable) {
                // Overwrites modelMatrix with the head pose, unless the filter is not ready yet,
                // in which case modelMatrix keeps its previous contents.
                getLastHeadView(modelMatrix, 0);
            }

            Matrix.rotateM(modelMatrix, 0, 90.f, 0.0f, 1.0f, 0.0f);

            // Trace: the counter starts at 1; event 1 makes it 2 and returns, event 2 makes it 3
            // and returns, event 3 makes it 4 and reads the angle; later events skip this block.
            if (yInitAngleDelayCount <= ININT_ANGLE_DELAY_COUNT) {
                if (yInitAngleDelayCount == ININT_ANGLE_DELAY_COUNT) {
                    yInitAngleDelayCount++;
                    Vector3f initVector = getInitAngle(modelMatrix);
                    yInitAngle = initVector.getY();
                    DmpLog.dLogcat(TAG, "First InitAngle[" + initVector.getX() + "," + initVector.getY() + ","
                            + initVector.getZ() + "]" + ", modelMatrix[6]:" + modelMatrix[6]);
                    // When the angles show the view is flipped, yInitAngle is mirrored about ±90:
                    // 30 becomes 150 and -30 becomes -150.
                    if (initVector.getX() > 0.0f && (initVector.getZ() < -90.0f || initVector.getZ() > 90.0f)) {
                        if (yInitAngle < 0.0f) {
                            yInitAngle = -90.0f - (90.0f + yInitAngle);
                        } else {
                            yInitAngle = 90.0f - yInitAngle + 90.0f;
                        }
                        DmpLog.dLogcat(TAG, "First InitAngle correct yInitAngle=" + yInitAngle);
                    }
                } else {
                    yInitAngleDelayCount++;
                    return;
                }
            }

            Matrix.rotateM(modelMatrix, 0, yTouch + yInitAngle, 0.0f, 0.0f, 1.0f);

            // Measured once per reset from the matrix after the z rotation, so the later y
            // rotation starts from 90 degrees plus that x angle.
            if (!isXInitAngle) {
                Vector3f initVector = getInitAngle(modelMatrix);
                xInitAngle = 90.0f + initVector.getX();
                DmpLog.dLogcat(TAG, "Second InitAngle[" + initVector.getX() + "," + initVector.getY() + ","
                        + initVector.getZ() + "]");
                isXInitAngle = true;
            }

            Matrix.rotateM(modelMatrix, 0, xTouch + xInitAngle, 0.0f, 1.0f, 0.0f);

            // Field of view of 80 degrees, with near and far planes at 3 and 400.
            Matrix.perspectiveM(projectionMatrix, 0, 80.0f, aspect, 3.0f, 400.0f);
            Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
            // Result is projection * view * model; the listener receives this product after
            // processRotationChange has seen the model matrix.
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvpMatrix, 0);
            if (rotationChangeListener != null) {
                processRotationChange(modelMatrix);
                rotationChangeListener.onOrientionChange(mvpMatrix);
            }
        }
    }

    /**
     * Resets only the filter, leaving the bias estimator, touch angles and start-angle flags as
     * they are.
     */
    public void resetTracker() {
        tracker.reset();
    }

    private void setNeckModelFactor(float neckModelFactor) {
        synchronized (neckModelFactorMutex) {
            // Values outside [0, 1] are logged and ignored; setNeckModelEnabled only ever passes 1
            // or 0.
            if (0.0F <= neckModelFactor && neckModelFactor <= 1.0F) {
                this.neckModelFactor = neckModelFactor;
            } else {
                DmpLog.dLogcat(TAG, "Neck model factor should be within [0.0, 1.0]");
            }
        }
    }

    /**
     * headView needs 16 floats from offset; if it lacks space, or the filter is not ready, it is
     * left untouched.
     */
    public void getLastHeadView(float[] headView, int offset) {
        if (offset + 16 > headView.length) {
            DmpLog.eLogcat(TAG, "Not enough space to write the result");
            return;
        }

        // Current display rotation
        int rotation =  display.getRotation();
        float screenDegree = 0;
        switch (rotation) {
            case Surface.ROTATION_90: screenDegree = 90; break;
            case Surface.ROTATION_180: screenDegree = 180; break;
            case Surface.ROTATION_270: screenDegree = 270; break;
            case Surface.ROTATION_0:
            default:
                screenDegree = 0; break;
        }

        // The two display matrices are rebuilt only when the screen rotation changes.
        if (!NumberParser.isNearlyEqual(screenDegree, displayRotation)) {
            displayRotation = screenDegree;
            Matrix.setRotateEulerM(sensorToDisplay, 0, 0, 0, -screenDegree);
            Matrix.setRotateEulerM(ekfToHeadTracker, 0, -90, 0, screenDegree);
        }

        synchronized (tracker) {
            if (!tracker.isReady()) {
                return;
            }

            // Prediction.
            double predictionTimeWithBiasOffset = PREDICTION_TIME_IN_SECONDS;
            // toSeconds truncates, so a gap of 1.5e9 ns adds 1 second and any gap under one second
            // adds nothing.
            predictionTimeWithBiasOffset += TimeUnit.NANOSECONDS.toSeconds(clock.nanoTime() - latestGyroEventClockTimeNs);

            double[] mat = tracker.getPredictedGLMatrix(predictionTimeWithBiasOffset);
            for (int i = 0; i < tmpHeadView.length; i++) {
                tmpHeadView[i] = (float) mat[i];
            }
        }

        // Head view = sensorToDisplay * filter pose * ekfToHeadTracker, which maps the filter's
        // frame to the current screen rotation.
        Matrix.multiplyMM(tmpHeadView2, 0, sensorToDisplay, 0, tmpHeadView, 0);
        Matrix.multiplyMM(headView, offset, tmpHeadView2, 0, ekfToHeadTracker, 0);

        // Neck model correction.
        Matrix.setIdentityM(neckModelTranslation, 0);
        Matrix.translateM(neckModelTranslation, 0, 0.0f, -neckModelFactor * DEFAULT_NECK_VERTICAL_OFFSET,
                neckModelFactor * DEFAULT_NECK_HORIZONTAL_OFFSET);
        Matrix.multiplyMM(tmpHeadView, 0, neckModelTranslation, 0, headView, offset);
        Matrix.translateM(headView, offset, tmpHeadView, 0, 0.0f, neckModelFactor * DEFAULT_NECK_VERTICAL_OFFSET, 0.0f);

        if (!initOrientationGot) {
            initOrientationGot = true;
            // When the screen is at 90 or 270 degrees and the gravity angle is still 0 (device
            // flat), the opposite quarter turn is used; otherwise the measured angle is kept.
            if (NumberParser.isNearlyEqual(screenDegree, 90) && NumberParser.isNearlyEqual(orientation, 0)) {
                initOrientation = 270;
            } else if (NumberParser.isNearlyEqual(screenDegree, 270) && NumberParser.isNearlyEqual(orientation, 0)) {
                initOrientation = 90;
            } else {
                initOrientation = orientation;
            }
        }

        Matrix.rotateM(headView, offset, screenDegree + initOrientation, 0.0F, 1.0F, 0.0F);

    }

    /**
     * Does nothing while already tracking; otherwise it clears filter, bias and first-sample flags
     * before registering, so stale state never meets new events.
     */
    public void startTracking() {
        if (!tracking) {
            tracker.reset();
            synchronized (gyroBiasEstimatorMutex) {
                if (gyroBiasEstimator != null) {
                    gyroBiasEstimator.reset();
                }
            }

            initOrientationGot = false;
            firstGyroValue = true;

            sensorEventProvider.registerListener(this);
            sensorEventProvider.start();

            tracking = true;
        }
    }

    /**
     * Unregisters before stopping the provider, and does nothing if tracking is already off.
     */
    public void stopTracking() {
        if (tracking) {
            sensorEventProvider.unregisterListener(this);
            sensorEventProvider.stop();
            tracking = false;
        }
    }

    @Override
    public void release() {
        stopTracking();
    }
}
