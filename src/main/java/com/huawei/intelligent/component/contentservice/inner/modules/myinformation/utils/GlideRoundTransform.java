/*
 * Center-crops each image Glide loads to the requested size and then redraws it as a rounded
 * rectangle. transform runs Glide's centerCrop first, so the rounding is applied at the final
 * output size, and then roundCrop paints that bitmap through a shader into a same-sized ARGB_8888
 * bitmap. The target bitmap is reused from the pool when one is available and allocated otherwise.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.Keep;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;
import java.util.Optional;


@Keep
public class GlideRoundTransform extends BitmapTransformation {
    public static final int DEFAULT_RADIUS = 16;

    /**
     * Corner radius in bitmap pixels, used for both the x and y radius of the rounded rectangle.
     */
    public float radius;

    public GlideRoundTransform(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    public GlideRoundTransform(Context context, int radius) {
        this.radius = radius;
    }

    private Optional<Bitmap> roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return Optional.empty();
        }
        // Reuses a pooled bitmap of the exact size when possible and falls back to a new
        // allocation when the pool returns null.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle starts at 0,0 and matches the source size, so the shader paints each
        // source pixel at its own position and only the area inside the rounded outline is drawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return Optional.of(result);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Optional<Bitmap> resultOpt = roundCrop(pool, bitmap);
        return resultOpt.get();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public String getId() {
        // The radius is rounded into the id: a radius of 16 gives the class name followed by "16",
        // and 15.6 would give the same id.
        return GlideRoundTransform.class.getName() + Math.round(radius);
    }
}
