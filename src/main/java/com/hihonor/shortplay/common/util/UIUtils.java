/*
 * Resource lookups through the context held by ContextHolder, unit conversions, and small view and
 * bitmap helpers. The lookups take no context and read ContextHolder.getContext(), so
 * ContextHolder.init must have run first; the converters and measures use the context passed in.
 */
package com.hihonor.shortplay.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Resource lookups against the application context, and small view helpers.
 */
public class UIUtils {

    /**
     * Before ContextHolder is set, getContext() is null and this throws NullPointerException; the
     * same holds for the other lookups below.
     */
    public static int getColor(int colorId) {
        return ContextHolder.getContext().getColor(colorId);
    }

    public static int getDimensionPixelSize(int dimenId) {
        return ContextHolder.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static String getString(int stringId) {
        return ContextHolder.getContext().getString(stringId);
    }

    public static String getString(int stringId, Object... formatArgs) {
        return ContextHolder.getContext().getString(stringId, formatArgs);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextHolder.getContext().getDrawable(drawableId);
    }

    /**
     * Multiplies by the display density, e.g. 16dp at density 2.75 gives 44px.
     */
    public static float dip2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static void setVisibility(View view, boolean isVisible) {
        setVisibility(view, isVisible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, and setVisibility is only called when the value changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setTopMargin(View view, int topMargin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = topMargin;
            // Setting the params again makes the view request a layout with the new margin.
            view.setLayoutParams(params);
        }
    }

    /**
     * The display's full height, system bars included.
     */
    public static int getScreenRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics measures the whole display, unlike getMetrics, which leaves out areas
        // such as the navigation bar.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the system has no such dimension.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Decodes the image scaled down by the largest power of two that keeps it at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the image's size into outWidth and outHeight; no pixels are
        // loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // Doubles while the next halving still meets both sizes: a 4000x3000 image with 1000x700
        // asked stops at 4 (1000x750), since 8 would give a height of 375.
        while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
