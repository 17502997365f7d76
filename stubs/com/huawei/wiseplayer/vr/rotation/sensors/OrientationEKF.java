/*
 * Stand-in for the WisePlayer VR view's head-tracking sensors (com.huawei.wiseplayer.vr.rotation.sensors,
 * after the Cardboard SDK's): the tree's GyroscopeController feeds them the accelerometer and
 * gyroscope. The orientation filter here is a complementary filter (gyroscope integration with
 * gravity tilt correction), not the SDK's extended Kalman filter; it has the same calls.
 */
package com.huawei.wiseplayer.vr.rotation.sensors;

/**
 * The device orientation from the gyroscope (integrated) and the accelerometer (which pulls the
 * tilt back toward gravity, world z up). The heading drifts only with the gyroscope.
 */
public class OrientationEKF {
    private static final double TILT_GAIN = 0.02;
    private static final double MAX_DT = 0.04;

    /** Device-to-world rotation as a unit quaternion (w, x, y, z). */
    private final double[] q = {1, 0, 0, 0};
    private final Vector3d lastGyro = new Vector3d();
    private final double[] glMatrix = new double[16];
    private long lastGyroTimestampNs;
    private boolean accInit;
    private boolean ready;

    public synchronized void reset() {
        q[0] = 1;
        q[1] = 0;
        q[2] = 0;
        q[3] = 0;
        lastGyro.setZero();
        lastGyroTimestampNs = 0;
        accInit = false;
        ready = false;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void processAcc(Vector3d acc, long timestampNs) {
        double len = acc.length();
        if (len < 1e-6) {
            return;
        }
        double ax = acc.x / len;
        double ay = acc.y / len;
        double az = acc.z / len;
        // Gravity's reaction (the accelerometer's reading at rest) in world axes.
        double[] w = rotate(q, ax, ay, az);
        // The rotation taking it to world z (up), applied partly (all of it at the first reading).
        double cx = w[1];
        double cy = -w[0];
        double sin = Math.sqrt(cx * cx + cy * cy);
        double angle = Math.atan2(sin, w[2]);
        if (sin < 1e-9) {
            accInit = true;
            return;
        }
        double gain = accInit ? TILT_GAIN : 1.0;
        double half = angle * gain / 2;
        double s = Math.sin(half) / sin;
        double[] c = {Math.cos(half), cx * s, cy * s, 0};
        multiply(c, q, q);
        normalize(q);
        accInit = true;
    }

    public synchronized void processGyro(Vector3d gyro, long timestampNs) {
        if (lastGyroTimestampNs != 0) {
            double dt = (timestampNs - lastGyroTimestampNs) * 1e-9;
            if (dt > 0) {
                integrate(q, gyro, Math.min(dt, MAX_DT), q);
            }
        }
        lastGyro.set(gyro);
        lastGyroTimestampNs = timestampNs;
        if (accInit) {
            ready = true;
        }
    }

    /**
     * The world-to-device rotation predicted the given seconds ahead at the last rates, as an
     * OpenGL (column-major) 4x4 matrix.
     */
    public synchronized double[] getPredictedGLMatrix(double secondsAfterLastGyroEvent) {
        double[] p = q.clone();
        if (secondsAfterLastGyroEvent > 0) {
            integrate(p, lastGyro, secondsAfterLastGyroEvent, p);
        }
        double w = p[0];
        double x = p[1];
        double y = p[2];
        double z = p[3];
        // R (device to world), row-major.
        double[][] r = {
            {1 - 2 * (y * y + z * z), 2 * (x * y - w * z), 2 * (x * z + w * y)},
            {2 * (x * y + w * z), 1 - 2 * (x * x + z * z), 2 * (y * z - w * x)},
            {2 * (x * z - w * y), 2 * (y * z + w * x), 1 - 2 * (x * x + y * y)}
        };
        // The GL matrix of R's transpose: element (row i, column j) = r[j][i], at j * 4 + i.
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                double v;
                if (row < 3 && col < 3) {
                    v = r[col][row];
                } else {
                    v = row == col ? 1 : 0;
                }
                glMatrix[col * 4 + row] = v;
            }
        }
        return glMatrix.clone();
    }

    private static void integrate(double[] quat, Vector3d rate, double dt, double[] out) {
        double angle = rate.length() * dt;
        if (angle < 1e-12) {
            System.arraycopy(quat, 0, out, 0, 4);
            return;
        }
        double s = Math.sin(angle / 2) / rate.length();
        double[] d = {Math.cos(angle / 2), rate.x * s, rate.y * s, rate.z * s};
        multiply(quat, d, out);
        normalize(out);
    }

    private static void multiply(double[] a, double[] b, double[] out) {
        double w = a[0] * b[0] - a[1] * b[1] - a[2] * b[2] - a[3] * b[3];
        double x = a[0] * b[1] + a[1] * b[0] + a[2] * b[3] - a[3] * b[2];
        double y = a[0] * b[2] - a[1] * b[3] + a[2] * b[0] + a[3] * b[1];
        double z = a[0] * b[3] + a[1] * b[2] - a[2] * b[1] + a[3] * b[0];
        out[0] = w;
        out[1] = x;
        out[2] = y;
        out[3] = z;
    }

    private static void normalize(double[] quat) {
        double n = Math.sqrt(quat[0] * quat[0] + quat[1] * quat[1] + quat[2] * quat[2] + quat[3] * quat[3]);
        if (n > 0) {
            for (int i = 0; i < 4; i++) {
                quat[i] /= n;
            }
        }
    }

    /** v rotated by the quaternion. */
    private static double[] rotate(double[] quat, double vx, double vy, double vz) {
        double[] p = {0, vx, vy, vz};
        double[] conj = {quat[0], -quat[1], -quat[2], -quat[3]};
        double[] t = new double[4];
        multiply(quat, p, t);
        multiply(t, conj, t);
        return new double[] {t[1], t[2], t[3]};
    }
}
