/*
 * Stand-in for the client SDK of Honor's lens-scan (code scanning) service (com.hihonor.lensscan).
 * The tree holds the client (LensScanImpl), which binds to the lens app and sends it frames; these
 * are the SDK pieces it builds on: its API, callbacks, beans and helpers.
 */
package com.hihonor.lensscan.utils;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/** Frame helpers: a camera YUV_420_888 image to NV21 (or I420) bytes. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Bytes of a frame, with its size. */
    public static class ImageData {
        private final byte[] data;
        private final int width;
        private final int height;

        public ImageData(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        public byte[] getData() {
            return data;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Copies a YUV_420_888 image's planes into one array: Y, then the chroma interleaved V,U
     * (NV21) when nv21 is set, else U then V (I420). Throws IllegalArgumentException for other formats.
     */
    public static ImageData getDataFromImage(Image image, boolean nv21) {
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("unsupported image format " + image.getFormat());
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int ySize = width * height;
        int chromaSize = ySize / 4;
        byte[] out = new byte[ySize + 2 * chromaSize];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], width, height, out, 0, 1);
        int cw = width / 2;
        int ch = height / 2;
        if (nv21) {
            copyPlane(planes[2], cw, ch, out, ySize, 2);
            copyPlane(planes[1], cw, ch, out, ySize + 1, 2);
        } else {
            copyPlane(planes[1], cw, ch, out, ySize, 1);
            copyPlane(planes[2], cw, ch, out, ySize + chromaSize, 1);
        }
        return new ImageData(out, width, height);
    }

    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int outStride) {
        ByteBuffer buffer = plane.getBuffer().duplicate();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int pos = offset;
        for (int row = 0; row < height; row++) {
            int rowStart = row * rowStride;
            for (int col = 0; col < width; col++) {
                int index = rowStart + col * pixelStride;
                if (index < buffer.limit()) {
                    out[pos] = buffer.get(index);
                }
                pos += outStride;
            }
        }
    }
}
