/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): the look of an app ad's download
 * button in each state (not started, in progress, installing, linked).
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.openalliance.ad.download.app.AppStatus;

public class AppDownloadButtonStyle {
    protected Style normalStyle = new Style();

    protected Style processingStyle = new Style();

    protected Style installingStyle = new Style();

    protected Style linkedStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
        normalStyle.setTextColor(0xFFFFFFFF);
        processingStyle.setTextColor(0xFF000000);
        installingStyle.setTextColor(0xFF000000);
        linkedStyle.setTextColor(0xFFFFFFFF);
    }

    /**
     * A background that fills as the download's progress level rises.
     */
    protected Drawable createProcessingDrawable(Context context, int drawableId) {
        return new ClipDrawable(context.getResources().getDrawable(drawableId), Gravity.START, ClipDrawable.HORIZONTAL);
    }

    void apply(TextView view, AppStatus status) {
        Style style;
        if (status == AppStatus.DOWNLOADING || status == AppStatus.WAITING || status == AppStatus.PAUSE
                || status == AppStatus.RESUME) {
            style = processingStyle;
        } else if (status == AppStatus.INSTALLING) {
            style = installingStyle;
        } else {
            style = normalStyle;
        }
        if (style.background != null) {
            view.setBackground(style.background);
        }
        view.setTextColor(style.textColor);
    }

    public static class Style {
        private Drawable background;

        private int textColor;

        public void setBackground(Drawable background) {
            this.background = background;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }
}
