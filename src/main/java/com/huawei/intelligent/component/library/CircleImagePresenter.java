/*
 * Keeps an ImageView's picture as a bitmap shader on one paint. reload turns the view's drawable
 * into a bitmap and builds a centre-crop matrix for the padded content box, and drawImage fills
 * either a circle or that box with the paint. The owning view must call reload (or onImageChanged)
 * after its drawable or size changes, and drawImage from its draw pass. Until a reload succeeds,
 * nothing is drawn.
 */
package com.huawei.intelligent.component.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a circle image view's picture: its drawable as a bitmap, centre-cropped to the view and
 * clipped to the largest circle that fits (or to the whole view outside circle mode), with the
 * view's colour filter.
 */
public class CircleImagePresenter {
    private final ImageView view;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused by every reload; setScale replaces its contents, so no earlier transform carries
     * over.
     */
    private final Matrix shaderMatrix = new Matrix();

    private Bitmap bitmap;

    private ColorFilter colorFilter;

    private boolean isCircleMode;

    private boolean isReloadNeeded;

    private boolean isFirstLoad;

    public CircleImagePresenter(ImageView view) {
        this.view = view;
    }

    /**
     * The view takes no attributes of its own; a picture set while it was being built is drawn
     * once it is ready.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // needsReload answers true from here until the owner clears it with setNeedsReload.
        isReloadNeeded = true;
    }

    public void setCircleMode(boolean circleMode) {
        this.isCircleMode = circleMode;
    }

    public boolean needsReload() {
        return isReloadNeeded;
    }

    public void setNeedsReload(boolean needsReload) {
        this.isReloadNeeded = needsReload;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.isFirstLoad = firstLoad;
    }

    public void setColorFilter(ColorFilter filter) {
        colorFilter = filter;
        // There is no invalidate here, so the new filter shows on the view's next draw.
        bitmapPaint.setColorFilter(filter);
    }

    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    public void onImageChanged() {
        reload();
    }

    /**
     * Takes the view's drawable again and fits it to the view's current size.
     */
    public void reload() {
        bitmap = toBitmap(view.getDrawable());
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // With no drawable, or a content box of zero or less, the shader is dropped so drawImage
        // draws nothing. The view is still invalidated so the old picture goes away.
        if (bitmap == null || width <= 0 || height <= 0) {
            bitmapPaint.setShader(null);
            view.invalidate();
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover the box and crops the overflow. For example, a
        // 200x100 bitmap in a 100x100 box gives scales 0.5 and 1.0 and takes 1.0; the x shift of
        // (100 - 200) / 2 = -50 then crops 50 pixels from each side.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(view.getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
            view.getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        view.invalidate();
    }

    public void drawImage(Canvas canvas) {
        if (bitmap == null || bitmapPaint.getShader() == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getWidth() - view.getPaddingRight();
        int bottom = view.getHeight() - view.getPaddingBottom();
        if (isCircleMode) {
            // The radius is half the shorter side, so a 100x60 content box gets a circle of radius
            // 30 centred in it.
            canvas.drawCircle((left + right) / 2f, (top + bottom) / 2f,
                Math.min(right - left, bottom - top) / 2f, bitmapPaint);
        } else {
            canvas.drawRect(left, top, right, bottom, bitmapPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is kept at least 1 pixel.
        // setBounds also changes the drawable's own bounds.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
