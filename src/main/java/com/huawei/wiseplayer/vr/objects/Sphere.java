/*
 * Builds a sphere or hemisphere mesh for panoramic video once, in the constructor, and keeps it in
 * native-order direct buffers for OpenGL ES 2.0. The video format decides whether the azimuth
 * sweeps a full or half turn, and whether u or v is halved so only the first side-by-side or
 * top-bottom frame half is sampled. A renderer binds positions and texture coordinates to its
 * attribute locations through the two upload methods, then calls draw, which issues indexed
 * triangles.
 */
package com.huawei.wiseplayer.vr.objects;

import android.opengl.GLES20;

import com.huawei.wiseplayer.playerinterface.PEVideoFormat;
import com.huawei.wisevideo.GlUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Sphere shape in OpenGL
 */

public class Sphere implements VideoObject {
    /**
     * Floats per vertex position (x, y, z) and per texture coordinate (u, v); both arrays are
     * tightly packed, so the attribute stride passed to GL is 0.
     */
    private static final int POSITION_DATA_SIZE = 3;
    private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;
    /**
     * Count passed to glDrawElements; set to the full length of the index array.
     */
    private int numIndices;
    private FloatBuffer verticesBuffer;
    private FloatBuffer texCoordinateBuffer;
    private ShortBuffer indexBuffer;

    /**
     * Generate a spherical model with the given parameters
     *
     * @param radius of the spherical model
     * @param vSteps Vertical direction, the number of slices to divide the sphere
     * @param uSteps Horizontal direction, the number of segments to divide the sphere
     */
    public Sphere(float radius, int vSteps, int uSteps, PEVideoFormat peVideoFormat) {
        final boolean isHalfSphere = peVideoFormat == PEVideoFormat.PE_VIDEO_180
                || peVideoFormat == PEVideoFormat.PE_VIDEO_180_SBS
                || peVideoFormat == PEVideoFormat.PE_VIDEO_180_TB;
        final boolean isSourceSbsVideo = peVideoFormat == PEVideoFormat.PE_VIDEO_360_SBS
                || peVideoFormat == PEVideoFormat.PE_VIDEO_180_SBS;
        final int topBottomNum = peVideoFormat == PEVideoFormat.PE_VIDEO_360_TB
                || peVideoFormat == PEVideoFormat.PE_VIDEO_180_TB ? 2 : 1;
        // Step fractions; for example uSteps 4 gives du 0.25, so column i=2 sits at u 0.5.
        float du = 1.0f / uSteps;
        float dv = 1.0f / vSteps;

        // The grid holds (uSteps+1) by (vSteps+1) vertices: the first and last columns share a
        // position on the seam but carry u 0 and u 1, so the texture wraps without a jump.
        float[] vertex = new float[3 * (uSteps + 1) * (vSteps + 1)];
        float[] uv = new float[2 * (uSteps + 1) * (vSteps + 1)];
        short[] indeices = new short[(6 * (uSteps + 1) * (vSteps + 1))];

        int k = 0;
        int m = 0;
        // Row j sets the polar angle j*π/vSteps; y = -cos of it runs from -radius at j=0 to
        // +radius at j=vSteps.
        for (short j = 0; j < vSteps + 1; j++) {
            for (short i = 0; i < uSteps + 1; i++) {
                float x;
                float y;
                float z;
                // A hemisphere sweeps azimuth i*π/uSteps, half a turn, and its column i=0 lies
                // along -z; a full sphere sweeps i*2π/uSteps and its column i=0 lies along -x.
                if (isHalfSphere) {
                    x = (float) (Math.sin(i * (float) Math.PI * du) * Math.sin(j * (float) Math.PI * dv));
                    y = -(float) Math.cos(j * (float) Math.PI * dv);
                    z = -(float) (Math.cos(i * (float) Math.PI * du) * Math.sin(j * (float) Math.PI * dv));
                } else {
                    x = -(float) (Math.cos(i * (float) (2 * Math.PI) * du) * Math.sin(j * (float) Math.PI * dv));
                    y = -(float) Math.cos(j * (float) Math.PI * dv);
                    z = -(float) (Math.sin(i * (float) (2 * Math.PI) * du) * Math.sin(j * (float) Math.PI * dv));
                }

                // Side-by-side sources keep u in [0, 0.5] and top-bottom sources keep v in [0,
                // 0.5], so only the first half of the frame along that axis is sampled; e.g. i=2
                // of 4 gives u 0.25 instead of 0.5.
                if (isSourceSbsVideo){
                    uv[k++] = i * du / 2;
                }else {
                    uv[k++] = i * du;
                }
                if(topBottomNum == 2) {
                    uv[k++] = j * dv / 2;
                } else {
                    uv[k++] = j * dv;
                }

                vertex[m++] = x * radius;
                vertex[m++] = y * radius;
                vertex[m++] = z * radius;
            }
        }

        int n = 0;
        // Each grid cell becomes two triangles sharing a diagonal; with uSteps 4 the row stride is
        // 5, so cell (j 0, i 0) emits 0,5,1 and 1,5,6.
        for (short j = 0; j < vSteps; j++) {
            for (short i = 0; i < uSteps; i++) {
                indeices[n++] = (short) (j * (uSteps + 1) + i);
                indeices[n++] = (short) ((j + 1) * (uSteps + 1) + i);
                indeices[n++] = (short) (j * (uSteps + 1) + (i + 1));
                indeices[n++] = (short) (j * (uSteps + 1) + (i + 1));
                indeices[n++] = (short) ((j + 1) * (uSteps + 1) + i);
                indeices[n++] = (short) ((j + 1) * (uSteps + 1) + (i + 1));
            }
        }
        // The GL pointer and draw calls read client memory, so the arrays are copied into direct
        // buffers in native byte order, 4 bytes per float and 2 per short, and each is rewound to
        // 0 after put.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertex.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        verticesBuffer = byteBuffer.asFloatBuffer();
        verticesBuffer.put(vertex);
        verticesBuffer.position(0);

        ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(uv.length * 4);
        byteBuffer2.order(ByteOrder.nativeOrder());
        texCoordinateBuffer = byteBuffer2.asFloatBuffer();
        texCoordinateBuffer.put(uv);
        texCoordinateBuffer.position(0);

        ByteBuffer byteBuffer3 = ByteBuffer.allocateDirect(indeices.length * 2);
        byteBuffer3.order(ByteOrder.nativeOrder());
        indexBuffer = byteBuffer3.asShortBuffer();
        indexBuffer.put(indeices);
        indexBuffer.position(0);

        numIndices = indeices.length;
    }

    @Override
    public void uploadVerticesBuffer(int attr) {
        // Does nothing if no vertex data exists. Rewinds first because the pointer call reads from
        // the buffer's current position, then enables the attribute array so draw uses it.
        if (verticesBuffer == null) {
            return;
        }
        verticesBuffer.position(0);

        GLES20.glVertexAttribPointer(attr, POSITION_DATA_SIZE,
                GLES20.GL_FLOAT, false, 0, verticesBuffer);
        GlUtil.checkGlError("glVertexAttribPointer positionHandle");
        GLES20.glEnableVertexAttribArray(attr);
        GlUtil.checkGlError("glEnableVertexAttribArray positionHandle");
    }

    @Override
    public void uploadTexCoordinateBuffer(int attr) {
        // Same steps as the position upload, with two floats per vertex.
        if (texCoordinateBuffer == null) {
            return;
        }
        texCoordinateBuffer.position(0);
        GLES20.glVertexAttribPointer(attr, TEXTURE_COORDINATE_DATA_SIZE,
                GLES20.GL_FLOAT, false, 0, texCoordinateBuffer);
        GlUtil.checkGlError("glVertexAttribPointer textureCoordinateHandle");
        GLES20.glEnableVertexAttribArray(attr);
        GlUtil.checkGlError("glEnableVertexAttribArray textureCoordinateHandle");
    }

    @Override
    public void draw() {
        // Both upload methods should have bound their attributes in the current GL context
        // beforehand; rewinding makes GL read all numIndices entries from the start.
        indexBuffer.position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }
}
