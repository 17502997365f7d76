/*
 * Stand-in for the WisePlayer VR view's head-tracking sensors (com.huawei.wiseplayer.vr.rotation.sensors,
 * after the Cardboard SDK's): the tree's GyroscopeController feeds them the accelerometer and
 * gyroscope. The orientation filter here is a complementary filter (gyroscope integration with
 * gravity tilt correction), not the SDK's extended Kalman filter; it has the same calls.
 */
package com.huawei.wiseplayer.vr.rotation.sensors;

/** A monotonic clock in nanoseconds. */
public interface Clock {
    long nanoTime();
}
