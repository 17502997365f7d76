/*
 * Stand-in for the WisePlayer VR view's head-tracking sensors (com.huawei.wiseplayer.vr.rotation.sensors,
 * after the Cardboard SDK's): the tree's GyroscopeController feeds them the accelerometer and
 * gyroscope. The orientation filter here is a complementary filter (gyroscope integration with
 * gravity tilt correction), not the SDK's extended Kalman filter; it has the same calls.
 */
package com.huawei.wiseplayer.vr.rotation.sensors;

/** A mutable 3-vector of doubles. */
public class Vector3d {
    public double x;
    public double y;
    public double z;

    public Vector3d() {
    }

    public Vector3d(double x, double y, double z) {
        set(x, y, z);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Vector3d other) {
        set(other.x, other.y, other.z);
    }

    public void setZero() {
        set(0, 0, 0);
    }

    public void scale(double s) {
        x *= s;
        y *= s;
        z *= s;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public void normalize() {
        double len = length();
        if (len != 0) {
            scale(1.0 / len);
        }
    }

    public static double dot(Vector3d a, Vector3d b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    public static void add(Vector3d a, Vector3d b, Vector3d result) {
        result.set(a.x + b.x, a.y + b.y, a.z + b.z);
    }

    public static void sub(Vector3d a, Vector3d b, Vector3d result) {
        result.set(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static void cross(Vector3d a, Vector3d b, Vector3d result) {
        result.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
