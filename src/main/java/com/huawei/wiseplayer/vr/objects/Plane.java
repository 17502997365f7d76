/*
 * Builds, once per video format, two direct float buffers for a four-vertex triangle strip
 * spanning clip space from -1 to 1, with texture coordinates cropped for side-by-side or
 * top-bottom formats. The caller binds them to the shader attributes it passes in, then draws the
 * strip; both bind calls must come before draw.
 */
package com.huawei.wiseplayer.vr.objects;

import android.opengl.GLES20;

import com.huawei.wiseplayer.playerinterface.PEVideoFormat;
import com.huawei.wisevideo.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A flat quad over the whole viewport, for plane (non-panoramic) videos. Side-by-side and
 * top-bottom sources show their left or top half, as Sphere maps them.
 */
public class Plane implements VideoObject {
    private static final int POSITION_DATA_SIZE = 3;
    private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;
    private static final int VERTEX_COUNT = 4;

    private final FloatBuffer verticesBuffer;
    private final FloatBuffer texCoordinateBuffer;

    public Plane(PEVideoFormat peVideoFormat) {
        // For PE_VIDEO_PLANE_SBS, u stops at 0.5, so the quad maps half of the frame's width;
        // every other format keeps the full range 0 to 1.
        float uMax = peVideoFormat == PEVideoFormat.PE_VIDEO_PLANE_SBS ? 0.5f : 1.0f;
        float vMax = peVideoFormat == PEVideoFormat.PE_VIDEO_PLANE_TB ? 0.5f : 1.0f;
        // A triangle strip: bottom left, bottom right, top left, top right.
        float[] vertex = {
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f
        };
        // Each pair is the u, v of the vertex at the same place in the strip above.
        float[] uv = {
            0.0f, 0.0f,
            uMax, 0.0f,
            0.0f, vMax,
            uMax, vMax
        };
        verticesBuffer = toBuffer(vertex);
        texCoordinateBuffer = toBuffer(uv);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float; glVertexAttribPointer reads from a direct buffer in native byte
        // order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    @Override
    public void uploadVerticesBuffer(int attr) {
        verticesBuffer.position(0);
        GLES20.glVertexAttribPointer(attr, POSITION_DATA_SIZE, GLES20.GL_FLOAT, false, 0, verticesBuffer);
        GlUtil.checkGlError("glVertexAttribPointer positionHandle");
        GLES20.glEnableVertexAttribArray(attr);
        GlUtil.checkGlError("glEnableVertexAttribArray positionHandle");
    }

    @Override
    public void uploadTexCoordinateBuffer(int attr) {
        texCoordinateBuffer.position(0);
        GLES20.glVertexAttribPointer(attr, TEXTURE_COORDINATE_DATA_SIZE, GLES20.GL_FLOAT, false, 0,
                texCoordinateBuffer);
        GlUtil.checkGlError("glVertexAttribPointer textureCoordinateHandle");
        GLES20.glEnableVertexAttribArray(attr);
        GlUtil.checkGlError("glEnableVertexAttribArray textureCoordinateHandle");
    }

    @Override
    public void draw() {
        // Four vertices in a strip give two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEX_COUNT);
    }
}
