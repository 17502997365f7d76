/*
 * Abstract ImageView base that stops Glide GIF animations from running while they cannot be seen,
 * and that can clip its content to rounded corners. Attaching with a GifDrawable registers the
 * view as a ScreenOffManager listener, so onScreenOff can stop the animation; detaching stops a
 * running GIF and always unregisters. On window focus changes, the GIF starts only when the view
 * has focus and is shown, and stops otherwise. setRadii stores corner radii, which onDraw applies
 * as a clip before the image is drawn.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.huawei.intelligent.component.library.base.util.LogUtil;


@Keep
public abstract class GifImageView extends ImageView implements ScreenOffManager.ScreenOffListener {
    public static final String TAG = "GifImageView";
    /**
     * Path.addRoundRect expects eight values, an x and a y radius for each of the four corners.
     */
    public static final int LENGTH = 8;
    public float[] mRadii = null;

    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = getDrawable();
        // The view registers only if its drawable is already a GIF when it attaches.
        if (drawable != null && drawable instanceof GifDrawable) {
            LogUtil.i(TAG, "onAttachedToWindow GifDrawable");
            ScreenOffManager.registerScreenOffListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable d = getDrawable();
        if (d instanceof GifDrawable && ((GifDrawable) d).isRunning()) {
            LogUtil.i(TAG, "onDetachedFromWindow, stop gif");
            ((GifDrawable) d).stop();
        }
        ScreenOffManager.removeScreenOffListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping before super.onDraw keeps the drawable inside the rounded rectangle; with null
        // radii the image draws unclipped.
        if (mRadii != null) {
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onScreenOff() {
        LogUtil.i(TAG, "onScreenOff enter");
        if (!(getDrawable() instanceof GifDrawable)) {
            return;
        }
        GifDrawable gifDrawable = (GifDrawable) getDrawable();
        if (gifDrawable.isRunning()) {
            LogUtil.i(TAG, "onScreenOff, stop gif");
            gifDrawable.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Drawable drawable = getDrawable();
        if (!(drawable instanceof GifDrawable)) {
            return;
        }
        GifDrawable gifDrawable = (GifDrawable) drawable;
        if (hasWindowFocus) {
            if (isShown()) {
                if (!gifDrawable.isRunning()) {
                    gifDrawable.start();
                    LogUtil.i(TAG, "Has windowFocus and visible, start gif");
                }
            } else if (gifDrawable.isRunning()) {
                gifDrawable.stop();
                LogUtil.i(TAG, "Has windowFocus and invisible, stop gif");
            }
        } else if (gifDrawable.isRunning()) {
            gifDrawable.stop();
            LogUtil.i(TAG, "No windowFocus, stop gif");
        }
    }

    /**
     * 绘制圆角
     *
     * @param radii Mask 大小
     */
    public void setRadii(float[] radii) {
        // Arrays of any other length are ignored and the previous radii stay in effect. The clone
        // keeps later changes to the caller's array from altering the clip.
        if (radii != null && radii.length == LENGTH) {
            mRadii = radii.clone();
        }
    }

}
