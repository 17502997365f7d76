/*
 * A mutable holder of three floats, written one component at a time or copied all at once from
 * another instance.
 */
package com.huawei.wiseplayer.clientplayer;

/**
 * Three float components (Euler angles of the panoramic view).
 */
public class Vector3f {
    private float x;
    private float y;
    private float z;

    public Vector3f() {
        this(0.0f, 0.0f, 0.0f);
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the three values rather than keeping other, so later changes to other leave this one
     * as it is; other must not be null.
     */
    public void set(Vector3f other) {
        x = other.x;
        y = other.y;
        z = other.z;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }
}
