/*
 * Gives an ImageView a CircleImagePresenter, built with a reference back to the view, that handles
 * drawing, the color filter and reloading on resize. Each constructor makes the presenter; the
 * attribute-taking one also lets it read the XML attributes. init then fixes the scale type and
 * turns on circle mode. Every image setter lets the superclass store the new image first and then
 * calls onImageChanged. onDraw paints only through the presenter, so the presenter always works on
 * the image the view already holds.
 */
package com.huawei.intelligent.component.library.base.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.CircleImagePresenter;
import com.huawei.intelligent.component.library.ImageScaleTypes;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Circular image view
 *
 */
@Keep
public class CircleImageView extends ImageView {
    public static final String TAG = "CircleImageView";

    public CircleImagePresenter mPresenter;

    public CircleImageView(Context context) {
        super(context);
        mPresenter = new CircleImagePresenter(this);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPresenter = new CircleImagePresenter(this);
        // Runs before init, so the reload check in init comes after the presenter has seen the XML
        // attributes.
        mPresenter.init(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setScaleType(ImageScaleTypes.SCALE_TYPE);

        mPresenter.setCircleMode(true);
        // A reload requested while the presenter was set up runs once here, and the flag is then
        // cleared so it does not run again.
        if (mPresenter.needsReload()) {
            mPresenter.reload();
            mPresenter.setNeedsReload(false);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // adjustViewBounds is not supported
        if (adjustViewBounds) {
            // Only true is refused; false is accepted but never passed to the superclass, which
            // keeps its own setting.
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // reload the image for the new size
        mPresenter.reload();
    }

   /**
    * set color filter
    * @param cf color filter
    */
    @Override
    public void setColorFilter(ColorFilter cf) {
        mPresenter.setColorFilter(cf);
        // The filter is held by the presenter, not the ImageView, so a redraw is requested for
        // onDraw to apply it.
        invalidate();
    }

    @Override
    public ColorFilter getColorFilter() {
        return mPresenter.getColorFilter();
    }

    /**
     * onDraw
     * @param canvas canvas
     */
    @Override
    public void onDraw(final Canvas canvas) {
        // The superclass onDraw is not called, so nothing is drawn except what the presenter
        // paints.
        mPresenter.drawImage(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mPresenter.onImageChanged();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        LogUtil.d(TAG, "setImageDrawable1");
        super.setImageDrawable(drawable);
        // The superclass constructor can call this override before mPresenter is assigned, so the
        // presenter is created here if it is still missing.
        if (mPresenter == null) {
            mPresenter = new CircleImagePresenter(this);
        }
        mPresenter.onImageChanged();
    }

    /**
     * sets resource
     * @param drawable {@link Drawable} drawable
     * @param isFirstLoadImage isFirstLoadImage
     */
    public void setImageDrawable(final Drawable drawable, boolean isFirstLoadImage) {
        LogUtil.d(TAG, "setImageDrawable3");
        setImageDrawable(drawable);
        // Set after onImageChanged has already run, so the flag only affects presenter work done
        // later.
        mPresenter.setFirstLoad(isFirstLoadImage);
        LogUtil.d(TAG, "setImageDrawable2");
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        mPresenter.onImageChanged();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mPresenter.onImageChanged();
    }
}
