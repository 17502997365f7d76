/*
 * Stand-in for HwBlurEngine of Honor's UI kit (com.hihonor.uikit): blurs a bitmap. The image is
 * scaled down by the sample factor, box-blurred with the radius (in the smaller image) and
 * returned at the smaller size.
 */
package com.hihonor.uikit.hweffect.engine;

import android.graphics.Bitmap;

public class HwBlurEngine {
    public static Bitmap blur(Bitmap source, int radius, int downsample) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int sample = Math.max(downsample, 1);
        int width = Math.max(source.getWidth() / sample, 1);
        int height = Math.max(source.getHeight() / sample, 1);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = Math.max(1, Math.min(radius / sample, Math.max(width, height)));
        int[] pass = boxBlur(pixels, width, height, r, true);
        int[] result = boxBlur(pass, width, height, r, false);
        Bitmap out = small.isMutable() && small != source ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(result, 0, width, 0, 0, width, height);
        return out;
    }

    private static int[] boxBlur(int[] in, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = horizontal ? in[line * width + k] : in[k * width + line];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xFF;
                    g += (pixel >> 8) & 0xFF;
                    b += pixel & 0xFF;
                    count++;
                }
                int value = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (horizontal) {
                    out[line * width + i] = value;
                } else {
                    out[i * width + line] = value;
                }
            }
        }
        return out;
    }
}
