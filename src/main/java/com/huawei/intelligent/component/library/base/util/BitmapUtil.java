/*
 * Builds and reshapes Android bitmaps: solid rounded rectangles, drawables drawn into bitmaps,
 * round-cornered copies with an optional border drawn through a scaling shader, rotated copies and
 * stretched copies. drawableToBitmap is the shared conversion step. getBitmapIcon wraps its output
 * in an Icon. res2Drawable converts a resource drawable, stretches it to the default display width
 * with zoomBitmap, and returns it as a vertically clamped BitmapDrawable. The class keeps no state
 * between calls.
 */
package com.huawei.intelligent.component.library.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.OrientationUtil;

import java.util.Optional;

/**
 * BitmapUtil
 */
@Keep
public class BitmapUtil {
    public static final String TAG = "BitmapUtil";

    /**
     * createCornerBitmap
     *
     * @param color Color
     * @param width Width
     * @param height Height
     * @param radius Radius
     * @return Bitmap
     */
    public static Bitmap createCornerBitmap(int color, int width, int height, int radius) {
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded corners stays
        // transparent; e.g. 100x50 with radius 8 gives a filled shape whose four corner arcs leave
        // see-through pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
        return bitmap;
    }

    /**
     * drawableToBitmap
     * @param drawable Drawable
     * @return Bitmap
     * */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A null drawable yields null, and a BitmapDrawable hands back the bitmap it already holds
        // rather than a drawn copy.
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // Other drawables are drawn at their intrinsic size onto a fresh ARGB_8888 canvas;
        // setBounds must come before draw so the drawable fills exactly that bitmap.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * get bitmapIcon
     *
     * @param resId resource id
     * @return Icon
     */
    public static Icon getBitmapIcon(int resId) {
        Drawable drawable = OrientationUtil.getDrawable(resId);
        if (drawable == null) {
            return null;
        }
        // Returns null when the resource cannot be loaded, before any conversion.
        return Icon.createWithBitmap(drawableToBitmap(drawable));
    }

    /**
     * getRoundBitmapByShader
     *
     * @param bitmap Bitmap
     * @param width  Width
     * @param height Height
     * @param radius Radius
     * @param strokeWidth stroke Width
     * @return Optional of Bitmap
     */
    public static Optional<Bitmap> getRoundBitmapByShader(Bitmap bitmap, float width, float height, float radius,
        int strokeWidth) {
        if (bitmap == null) {
            return Optional.empty();
        }
        // Floats keep the scale factors fractional; e.g. a 200x100 source with width 100 and
        // height 100 gives scaleWidth 0.5 and scaleHeight 1.0, so the image is stretched unevenly
        // rather than cropped.
        float bWidth = bitmap.getWidth();
        float bHeight = bitmap.getHeight();
        // The output bitmap takes truncated integer sizes (99.7 becomes 99), while the drawing
        // rectangle below still uses the float width and height.
        int w = (int)width;
        int h = (int)height;

        float scaleWidth = width / bWidth;
        float scaleHeight = height / bHeight;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 产生一个同样大小的画布
        Canvas canvas = new Canvas(newBitmap);
        // 首先绘制一个带圆角的矩形
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The local matrix maps the source pixels onto the target size, and CLAMP repeats edge
        // pixels for any area the scaled image does not reach.
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // The shape is inset by strokeWidth on every side; e.g. width 100 and strokeWidth 2 give
        // left 2 and right 98, leaving room for the border.
        RectF rectF = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // The border reuses the same rectangle and radius; a stroke is centred on its path, so a
        // width of 2 covers one pixel inside and one outside the filled shape. Its colour is a
        // resource read through OrientationUtil.getContext().
        if (strokeWidth > 0) {
            Paint mDefaultStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            mDefaultStrokePaint.setColor(
                    OrientationUtil.getContext().getResources().getColor(R.color.bg_tts_float_Window));
            mDefaultStrokePaint.setStyle(Paint.Style.STROKE);
            mDefaultStrokePaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rectF, radius, radius, mDefaultStrokePaint);
        }
        return Optional.ofNullable(newBitmap);
    }

    /**
     * res2Drawable
     *
     * @param resId resource id
     * @return Drawable
     */
    public static Drawable res2Drawable(int resId) {
        // Both contexts must be present; otherwise null is returned before the window service is
        // touched.
        if (OrientationUtil.getContext() == null || HiBoardAppUtils.getInstance().getAppContext() == null) {
            return null;
        }

        Object windowService = OrientationUtil.getContext().getSystemService(Context.WINDOW_SERVICE);

        WindowManager wm = null;
        if (windowService instanceof WindowManager) {
            wm = (WindowManager)windowService;
        }

        // Without a window manager or a default display there is no target width, so null is
        // returned.
        int width = 0;
        if (wm != null && wm.getDefaultDisplay() != null) {
            width = wm.getDefaultDisplay().getWidth();
        } else {
            return null;
        }
        Drawable drawable = OrientationUtil.getDrawable(resId);
        if (drawable == null) {
            return null;
        }
        // Non-bitmap drawables without a positive intrinsic size are turned away here, because
        // drawableToBitmap would otherwise ask Bitmap.createBitmap for a zero or negative size.
        if (!(drawable instanceof BitmapDrawable)
            && (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)) {
            return null;
        }
        Bitmap _bitmap = drawableToBitmap(drawable);
        // Only the width changes; e.g. a 540x300 image on a 1080-pixel-wide display becomes
        // 1080x300.
        _bitmap = zoomBitmap(_bitmap, width, _bitmap.getHeight());
        // Clamping on Y repeats the edge rows when the drawable is drawn into bounds taller than
        // the bitmap.
        Drawable BitmapDrawable = new BitmapDrawable(_bitmap);
        ((BitmapDrawable)BitmapDrawable).setTileModeY(Shader.TileMode.CLAMP);
        return BitmapDrawable;
    }

    /**
     * 旋转指定角度
     *
     * @param degrees 旋转角度
     * @param bitmap 原始图像
     * @return 旋转后的图像
     */
    public static Bitmap rotaingBitmap(int degrees, Bitmap bitmap) {
        // 创建操作图片用的矩阵对象
        Matrix matrix = new Matrix();
        // 执行图片的旋转动作
        matrix.postRotate(degrees);
        // 创建并返回旋转后的位图对象
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 缩放比例
     *
     * @param bitmap 原始图像
     * @param w 目标宽度
     * @param h 目标高度
     * @return 缩放后的图像
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // A null bitmap is passed straight back.
        if (bitmap == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so the aspect ratio is not kept; e.g. 200x100 to w 100, h
        // 100 gives factors 0.5 and 1.0. The filtered createBitmap smooths the resampled pixels.
        float scaleWidht = ((float)w / width);
        float scaleHeight = ((float)h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        // 得到新的图片
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }
}
