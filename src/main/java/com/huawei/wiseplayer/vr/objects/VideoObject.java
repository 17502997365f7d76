package com.huawei.wiseplayer.vr.objects;

/**
 * A shape that GLRenderer draws the video onto (a sphere for panoramas, a plane otherwise).
 */
public interface VideoObject {
    void uploadVerticesBuffer(int attr);

    void uploadTexCoordinateBuffer(int attr);

    void draw();
}
