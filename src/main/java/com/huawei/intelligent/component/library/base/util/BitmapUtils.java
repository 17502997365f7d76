/*
 * Loads, transforms and serialises bitmaps. The three decode methods share a two-pass pattern
 * through the instrumentation wrapper. First a bounds-only decode reads the image size, and any
 * side above MAX_SIZE ends the call with null. Only then are the pixels decoded, and exceptions
 * are logged and also give null. createBitmap reads a file in RGB_565 without that size check,
 * while rotateImage, upImageSize and bitmap2Bytes work on a bitmap already in memory.
 */
package com.huawei.intelligent.component.library.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.Keep;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.LogMessageBuilder;

/**
 * bitmap 工具
 */
@Keep
@NBSInstrumented
public class BitmapUtils {
    /**
     * Largest accepted width or height in pixels for the decode methods; e.g. 9000x100 is
     * rejected, while 8192x8192 passes.
     */
    public static final int MAX_SIZE = 8192;

    public static final String TAG = "BitmapUtils";

    /**
     * 创建bitmap
     *
     * @param url 图片地址
     * @return bitmap
     */
    public static Bitmap createBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream stream = null;
        try {
            // 加载字节流
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888, so
            // transparency in the file is lost.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            stream = new FileInputStream(new File(url));
            // 用来直接构造Bitmap
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(stream, null, options);
        } catch (IOException e) {
            // A missing or unreadable file lands here, and the method returns null.
            LogUtil.e(TAG, "createBitmap IOException, e = " + e.getMessage());
        } finally {
            // Runs on success and failure alike, so the stream is closed either way.
            FileUtil.closeSilently(stream);
        }
        return bitmap;
    }

    /**
     *
     *    读取bitmap
     *
     * @param data Data
     * @param offset Offset
     * @param length Length
     * @return bitmap
     */
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills outWidth and outHeight without allocating pixels;
            // inJustDecodeBounds must be set back to false before the second pass, or that pass
            // would also return no bitmap.
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeByteArray(data, offset, length, options);
            // Undecodable data leaves both sizes at -1, which passes this check; the second decode
            // then yields null.
            if (options.outWidth > MAX_SIZE || options.outHeight > MAX_SIZE) {
                return null;
            }
            options.inJustDecodeBounds = false;
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data, offset, length, options);
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.create("decodeByteArray Exception, e = "), TAG);
        }

        return bitmap;
    }

    /**
     * 读取bitmap
     *
     * @param pathName 读取路径
     * @return bitmap
     */
    public static Bitmap decodeFile(String pathName) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The file is read twice, once for its size and once for its pixels.
            NBSBitmapFactoryInstrumentation.decodeFile(pathName, options);
            if (options.outWidth > MAX_SIZE || options.outHeight > MAX_SIZE) {
                return null;
            }
            options.inJustDecodeBounds = false;
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(pathName, options);
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.create("decodeFile Exception, e = "), TAG);
        }

        return bitmap;
    }

    /**
     * 读取bitmap
     *
     * @param res Res
     * @param id  Id
     * @return bitmap
     */
    public static Bitmap decodeResource(Resources res, int id) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Same size gate as decodeByteArray, applied to a resource id.
            NBSBitmapFactoryInstrumentation.decodeResource(res, id, options);
            if (options.outWidth > MAX_SIZE || options.outHeight > MAX_SIZE) {
                return null;
            }
            options.inJustDecodeBounds = false;
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(res, id, options);
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.create("decodeResource Exception, e = "), TAG);
        }

        return bitmap;
    }

    /**
     * 旋转bitmap角度
     *
     * @param angle  旋转的角度
     * @param bitmap 原始图像
     * @return new Bitmap
     */
    public static Bitmap rotateImage(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filtered createBitmap grows the output to fit the rotated image; e.g. 90 degrees
        // turns 200x100 into 100x200.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 放大图片
     *
     * @param context    Context
     * @param bitmap     原始图片
     * @param changeImgW 放大后的宽度
     * @param changeImgH 放大后的高度
     * @return 变换后的图片
     */
    public static Bitmap upImageSize(Context context, Bitmap bitmap, int changeImgW, int changeImgH) {
        if (bitmap == null) {
            return null;
        }
        int w = 0;
        int h = 0;
        // The larger of the two ratios is applied to both sides, so the result covers the
        // requested box and keeps its aspect ratio; e.g. 100x50 to 300x300 gives xChange 3 and
        // yChange 6, so 6 wins and the result is 600x300. Equal ratios take the second branch and
        // give the same result.
        float xChange = changeImgW / (float)bitmap.getWidth();
        float yChange = changeImgH / (float)bitmap.getHeight();
        if (xChange > yChange) {
            // Casting to int truncates, so fractional sizes round down.
            w = (int)(xChange * bitmap.getWidth());
            h = (int)(xChange * bitmap.getHeight());
        } else if (xChange <= yChange) {
            w = (int)(yChange * bitmap.getWidth());
            h = (int)(yChange * bitmap.getHeight());
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * bitmap转换成bytes
     *
     * @param bmp Bitmap
     * @return 转换完成的bytes
     */
    public static byte[] bitmap2Bytes(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
