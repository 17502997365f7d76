/*
 * Stand-in for the WisePlayer VR view's head-tracking sensors (com.huawei.wiseplayer.vr.rotation.sensors,
 * after the Cardboard SDK's): the tree's GyroscopeController feeds them the accelerometer and
 * gyroscope. The orientation filter here is a complementary filter (gyroscope integration with
 * gravity tilt correction), not the SDK's extended Kalman filter; it has the same calls.
 */
package com.huawei.wiseplayer.vr.rotation.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

/** Reads the accelerometer and gyroscope on a thread of its own and hands each event to the listeners. */
public class DeviceSensorLooper implements SensorEventProvider {
    private final SensorManager sensorManager;
    private final List<SensorEventListener> listeners = new ArrayList<>();
    private HandlerThread thread;
    private boolean running;

    private final SensorEventListener relay = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            for (SensorEventListener l : snapshot()) {
                l.onSensorChanged(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            for (SensorEventListener l : snapshot()) {
                l.onAccuracyChanged(sensor, accuracy);
            }
        }
    };

    public DeviceSensorLooper(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    private synchronized List<SensorEventListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    @Override
    public synchronized void start() {
        if (running || sensorManager == null) {
            return;
        }
        thread = new HandlerThread("sensor");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
        if (gyro == null) {
            gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        if (acc != null) {
            sensorManager.registerListener(relay, acc, SensorManager.SENSOR_DELAY_GAME, handler);
        }
        if (gyro != null) {
            sensorManager.registerListener(relay, gyro, SensorManager.SENSOR_DELAY_GAME, handler);
        }
        running = true;
    }

    @Override
    public synchronized void stop() {
        if (!running) {
            return;
        }
        sensorManager.unregisterListener(relay);
        thread.quitSafely();
        thread = null;
        running = false;
    }

    @Override
    public synchronized void registerListener(SensorEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void unregisterListener(SensorEventListener listener) {
        listeners.remove(listener);
    }
}
