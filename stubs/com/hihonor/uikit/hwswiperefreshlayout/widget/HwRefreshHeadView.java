/*
 * Stand-in for HwRefreshHeadView of Honor's UI kit (com.hihonor.uikit): the head of a
 * pull-to-refresh layout, a progress ring over a line of text, which the layout sizes, fades and
 * starts or stops as the pull goes.
 */
package com.hihonor.uikit.hwswiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HwRefreshHeadView extends LinearLayout {
    private static final int ROLLING_START = 1;

    private ProgressBar progressBar;
    private TextView textView;

    public HwRefreshHeadView(Context context) {
        this(context, null);
    }

    public HwRefreshHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwRefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /** Makes the ring and the text, once. */
    public void init(Context context) {
        if (progressBar != null) {
            return;
        }
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private ProgressBar ring() {
        init(getContext());
        return progressBar;
    }

    private TextView text() {
        init(getContext());
        return textView;
    }

    public void setTextViewText(String text) {
        text().setText(text);
    }

    public void setTextViewVisibility(int visibility) {
        text().setVisibility(visibility);
    }

    public void setTextViewAlpha(float alpha) {
        text().setAlpha(alpha);
    }

    public void setTextViewColor(int color) {
        text().setTextColor(color);
    }

    public void setProgressBarVisibility(int visibility) {
        ring().setVisibility(visibility);
    }

    public void setProgressBarAlpha(float alpha) {
        ring().setAlpha(alpha);
    }

    public void setProgressBarScaleX(float scale) {
        ring().setScaleX(scale);
    }

    public void setProgressBarScaleY(float scale) {
        ring().setScaleY(scale);
    }

    /** Sizes the ring to {@code size} pixels square. */
    public void setProgressBarScaleSize(int size) {
        ViewGroup.LayoutParams params = ring().getLayoutParams();
        params.width = size;
        params.height = size;
        ring().setLayoutParams(params);
    }

    public void setProgressBarColor(int color) {
        ring().setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /** Spins the ring for ROLLING_START (1); any other status stops it. */
    public void setProgressBarRollingStatus(int status) {
        ring().setIndeterminate(status == ROLLING_START);
    }

    public void resetHeadBottomMargin(int bottomMargin) {
        ViewGroup.LayoutParams params = text().getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).bottomMargin = bottomMargin;
            text().setLayoutParams(params);
        }
    }
}
