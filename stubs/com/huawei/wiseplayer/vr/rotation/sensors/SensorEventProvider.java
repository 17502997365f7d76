/*
 * Stand-in for the WisePlayer VR view's head-tracking sensors (com.huawei.wiseplayer.vr.rotation.sensors,
 * after the Cardboard SDK's): the tree's GyroscopeController feeds them the accelerometer and
 * gyroscope. The orientation filter here is a complementary filter (gyroscope integration with
 * gravity tilt correction), not the SDK's extended Kalman filter; it has the same calls.
 */
package com.huawei.wiseplayer.vr.rotation.sensors;

import android.hardware.SensorEventListener;

/** Delivers the motion sensors' events to its listeners between start and stop. */
public interface SensorEventProvider {
    void start();

    void stop();

    void registerListener(SensorEventListener listener);

    void unregisterListener(SensorEventListener listener);
}
