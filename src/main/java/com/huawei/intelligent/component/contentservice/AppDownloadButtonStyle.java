package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * The small-video ads' download button: a blue rounded button with white text, and a light grey
 * one with dark text while the app is fetched or installed.
 */
public class AppDownloadButtonStyle extends com.huawei.openalliance.ad.views.AppDownloadButtonStyle {
    private static final int NORMAL_COLOR = 0xFF256FFF;

    private static final int PROCESSING_COLOR = 0xFFE5E5E5;

    private static final float CORNER_DP = 16f;

    public AppDownloadButtonStyle(Context context) {
        super(context);
        float radius = CORNER_DP * context.getResources().getDisplayMetrics().density;
        normalStyle.setBackground(rounded(NORMAL_COLOR, radius));
        processingStyle.setBackground(rounded(PROCESSING_COLOR, radius));
        installingStyle.setBackground(rounded(PROCESSING_COLOR, radius));
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
