/*
 * Stand-in for the WisePlayer VR view's head-tracking sensors (com.huawei.wiseplayer.vr.rotation.sensors,
 * after the Cardboard SDK's): the tree's GyroscopeController feeds them the accelerometer and
 * gyroscope. The orientation filter here is a complementary filter (gyroscope integration with
 * gravity tilt correction), not the SDK's extended Kalman filter; it has the same calls.
 */
package com.huawei.wiseplayer.vr.rotation.sensors;

/**
 * Estimates the gyroscope's resting drift: while the device is still (steady gravity, small
 * rates), the rates are averaged into the bias by a slow low-pass.
 */
public class GyroscopeBiasEstimator {
    private static final double ACC_STILL_THRESHOLD = 0.5;
    private static final double GYRO_STILL_THRESHOLD = 0.35;
    private static final double BIAS_ALPHA = 0.02;
    private static final long STILL_NS = 1_000_000_000L;

    private final Vector3d bias = new Vector3d();
    private final Vector3d accMean = new Vector3d();
    private final Vector3d delta = new Vector3d();
    private boolean accInit;
    private long stillSinceNs = -1;
    private boolean accStill;

    public synchronized void reset() {
        bias.setZero();
        accMean.setZero();
        accInit = false;
        stillSinceNs = -1;
        accStill = false;
    }

    public synchronized void processAccelerometer(Vector3d acc, long timestampNs) {
        if (!accInit) {
            accMean.set(acc);
            accInit = true;
            return;
        }
        Vector3d.sub(acc, accMean, delta);
        accStill = delta.length() < ACC_STILL_THRESHOLD;
        accMean.set(accMean.x + 0.1 * delta.x, accMean.y + 0.1 * delta.y, accMean.z + 0.1 * delta.z);
        if (!accStill) {
            stillSinceNs = -1;
        }
    }

    public synchronized void processGyroscope(Vector3d gyro, long timestampNs) {
        Vector3d.sub(gyro, bias, delta);
        if (!accStill || delta.length() > GYRO_STILL_THRESHOLD) {
            stillSinceNs = -1;
            return;
        }
        if (stillSinceNs < 0) {
            stillSinceNs = timestampNs;
            return;
        }
        if (timestampNs - stillSinceNs >= STILL_NS) {
            bias.set(bias.x + BIAS_ALPHA * (gyro.x - bias.x), bias.y + BIAS_ALPHA * (gyro.y - bias.y),
                    bias.z + BIAS_ALPHA * (gyro.z - bias.z));
        }
    }

    public synchronized void getGyroBias(Vector3d result) {
        result.set(bias);
    }
}
