package com.huawei.intelligent.component.library.base.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.math.BigDecimal;

/**
 * Round Image View
 *
 */
@Keep
public class RoundImageView extends ImageView {

    public static final String TAG = "RoundImageView";

    public static final int IMAGE_TYPE_OTHER = -1;

    /**
     * 2 pictures
     */
    public static final int IMAGE_TYPE_2_PIC = 2;

    public static final int IMAGE_TYPE_BIG = 1;

    /**
     * 3 pictures
     */
    public static final int IMAGE_TYPE_3_PIC = 3;

    /**
     * 2 image aspect ratio
     */
    public static final float ASPECT_RATIO_CARD_2_PIC =
            (new BigDecimal("90.0").divide(new BigDecimal("152.0"), 4, BigDecimal.ROUND_UP)).floatValue();

    /**
     * One big picture
     */
    public static final float ASPECT_BIG_IMAGE = 0.408f;

    /**
     * Round
     */
    public static final int TYPE_ROUND = 1;

    /**
     * Circle
     */
    public static final int TYPE_CIRCLE = 0;

    public static final int BODER_RADIUS_DEFAULT = 10;

    /**
     * This is an instance field. It is read at construction and refreshed on configuration
     * changes.
     */
    public int sOrientation = OrientationUtil.getOrientation();

    public Paint mBitmapPaint;

    public int mBorderRadius;

    /**
     * Without attributes the view defaults to TYPE_ROUND. When attributes are present, an unset
     * type falls back to TYPE_CIRCLE instead.
     */
    public int type = TYPE_ROUND;

    public int mWidth;

    public int mParaHeightPor;

    public int mParaHeightLand;

    public int mImageType = IMAGE_TYPE_OTHER;

    /**
     * Is default image.
     * Used for some special animation task.
     */
    public boolean mIsDefaultImage = false;

    /**
     * Constructor
     *
     * @param context : {@link Context}
     */
    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructor
     *
     * @param context : {@link Context}
     * @param attrs : {@link AttributeSet}
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context : {@link Context}
     * @param attrs : {@link AttributeSet}
     * @param defStyle default style attribute
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Both fixed heights are resolved up front so an orientation change can apply them to
        // IMAGE_TYPE_BIG views.
        mParaHeightPor = getResources().getDimensionPixelSize(R.dimen.ui_146_dp);
        mParaHeightLand = getResources().getDimensionPixelSize(R.dimen.ui_186_dp);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        if (attrs != null) {
            // Get the customized attributes
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);

            // The default is 10 dp converted to pixels and truncated, so at a density of 3.0 that
            // is 30 px.
            mBorderRadius =
                    typedArray.getDimensionPixelSize(
                            R.styleable.RoundImageView_corner_radius,
                            (int)
                                    TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            BODER_RADIUS_DEFAULT,
                                            getResources().getDisplayMetrics()));

            type = typedArray.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE); // Default circle

            mImageType = typedArray.getInt(R.styleable.RoundImageView_image_type, IMAGE_TYPE_OTHER);

            typedArray.recycle();
        }
    }

    /**
     * Set default image.
     * Used for some special animation task.
     *
     * @param bitmap bitmap
     */
    public void setDefaultImage(Bitmap bitmap) {
        mIsDefaultImage = true;
        super.setImageBitmap(bitmap);
    }

    /**
     * Set default image.
     * Used for some special animation task.
     *
     * @param id id
     */
    public void setDefaultImage(int id) {
        mIsDefaultImage = true;
        super.setImageResource(id);
    }

    /**
     * Set default image.
     * Used for some special animation task.
     *
     * @param drawable drawable
     */
    public void setDefaultImage(Drawable drawable) {
        // super is used so the overridden setters, which clear mIsDefaultImage, do not reset the
        // flag just set.
        mIsDefaultImage = true;
        super.setImageDrawable(drawable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(OrientationUtil.getOrientation());
        ViewGroup.LayoutParams viewGroupParams = getLayoutParams();

        // Only IMAGE_TYPE_BIG views get a fixed height, with portrait and landscape using
        // different dimensions.
        if ((sOrientation == Configuration.ORIENTATION_PORTRAIT) && (viewGroupParams != null)
                && (mImageType == IMAGE_TYPE_BIG)) {
            viewGroupParams.height = mParaHeightPor;
        }

        if ((sOrientation == Configuration.ORIENTATION_LANDSCAPE) && (viewGroupParams != null)
                && (mImageType == IMAGE_TYPE_BIG)) {
            viewGroupParams.height = mParaHeightLand;
        }

        setLayoutParams(viewGroupParams);
    }

    /**
     * onMeasure
     *
     * @param widthMeasureSpec : int
     * @param heightMeasureSpec : int
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set as the shortest edge
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mImageType == IMAGE_TYPE_OTHER) {
            if (type == TYPE_CIRCLE) {
                // Only IMAGE_TYPE_OTHER in circle mode is squared, to the shorter side. Round mode
                // keeps ImageView's measurement.
                mWidth = min(getMeasuredWidth(), getMeasuredHeight());
                setMeasuredDimension(mWidth, mWidth);
            }
        } else {
            // Typed images take the spec sizes directly and ignore the spec mode and the result of
            // super.onMeasure.
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            switch (mImageType) {
                case IMAGE_TYPE_2_PIC:
                    // 90/152 is rounded up to four places, giving 0.5922. A width of 1080
                    // therefore gives a height of 639 after truncation.
                    measuredHeight = (int) (measuredWidth * ASPECT_RATIO_CARD_2_PIC);
                    break;
                case IMAGE_TYPE_BIG:
                    // A width of 1080 times 0.408 gives 440.64, which truncates to 440.
                    measuredHeight = (int) (measuredWidth * ASPECT_BIG_IMAGE);
                    break;
                case IMAGE_TYPE_3_PIC:
                    measuredHeight = measuredWidth;
                    break;
                // Any other image type keeps both spec sizes unchanged.
                default:
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    /**
     * onDraw
     *
     * @param canvas : {@link Canvas}
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Drawing is left entirely to ImageView. The radius and round type are only stored and
        // exposed through getters.
        super.onDraw(canvas);
    }

    private int min(int a, int b) {
        return a < b ? a : b;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Get round corner radius
     *
     * @return corner radius
     */
    public int getBorderRadius() {
        return mBorderRadius;
    }

    /**
     * Get the round mode,
     * TYPE_CIRCLE or TYPE_ROUND
     *
     * @return round type
     */
    public int getRoundType() {
        return type;
    }

    private void setOrientation(int orientation) {
        sOrientation = orientation;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Every normal image setter marks the content as no longer the default image.
        mIsDefaultImage = false;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mIsDefaultImage = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mIsDefaultImage = false;
    }

    @Override
    public void setImageURI(Uri uri) {
        mIsDefaultImage = false;
        super.setImageURI(uri);
    }

    /**
     * Is default image.
     *
     * @return whether it is a default image or not.
     */
    public boolean isDefaultImage() {
        return mIsDefaultImage;
    }

    public void setIsDefaultImage(boolean isDefaultImage) {
        this.mIsDefaultImage = isDefaultImage;
    }

    /**
     * Sets the default image with a circle ImageView
     * or Round ImageView.
     *
     * @param image image
     * @param drawable drawable
     */
    public static void setRoundImageViewDefaultImage(ImageView image, Drawable drawable) {
        if (image == null) {
            LogUtil.w(TAG, "setRoundImageViewDefaultImage image == null");
            return;
        }

        // A RoundImageView is routed through setDefaultImage so its default flag is set. Other
        // ImageViews just get the drawable.
        if (image instanceof RoundImageView) {
            ((RoundImageView) image).setDefaultImage(drawable);
        } else {
            image.setImageDrawable(drawable);
        }
    }

    /**
     * Sets the default image with a circle ImageView
     * or Round ImageView.
     *
     * @param image image
     * @param imageResourceId image resource id.
     */
    public static void setRoundImageViewDefaultImage(ImageView image, int imageResourceId) {
        if (image == null) {
            LogUtil.w(TAG, "setRoundImageViewDefaultImage image == null");
            return;
        }

        if (image instanceof RoundImageView) {
            ((RoundImageView) image).setDefaultImage(imageResourceId);
        } else {
            image.setImageResource(imageResourceId);
        }
    }

    /**
     * Sets the drawable with a circle ImageView
     * or Round ImageView.
     *
     * @param image image
     * @param drawable drawable
     */
    public static void setRoundImageView(ImageView image, Drawable drawable) {
        // Unlike the default-image helpers, a null drawable is ignored here rather than passed on.
        if (image == null || drawable == null) {
            LogUtil.w(TAG, "setRoundImageView image == null || drawable == null");
            return;
        }

        if (image instanceof RoundImageView) {
            ((RoundImageView) image).setImageDrawable(drawable);
        } else {
            image.setImageDrawable(drawable);
        }
    }
}
