/*
 * Works as a Glide bitmap transformation. transform draws a center-cropped copy of the picture
 * into a pooled bitmap of the target size with rounded corners. equals, hashCode and
 * updateDiskCacheKey tie every instance to one fixed id, so Glide's caches treat all instances as
 * the same transformation.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Fills the target with the middle of the picture and rounds its corners by 24 dp (the news FM's
 * cover).
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.huawei.intelligent.component.contentservice.RoundedCornersTransform";

    private static final float RADIUS_DP = 24f;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The bitmap comes from Glide's pool at the exact target size; alpha is turned on so that
        // the corners cut away stay transparent.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        // Taking the larger of the two ratios makes the picture cover the whole target. For
        // example, a 200x100 picture drawn into 100x100 scales by 1.0, and the translation shifts
        // it left by 50 so its middle shows.
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f,
                (outHeight - toTransform.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Converts the radius to pixels with the system density; for example, a density of 3 gives
        // 72 px.
        float radius = RADIUS_DP * Resources.getSystem().getDisplayMetrics().density;
        new Canvas(result).drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RoundedCornersTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
