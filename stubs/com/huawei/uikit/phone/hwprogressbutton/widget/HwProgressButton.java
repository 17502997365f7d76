/*
 * Stand-in for HwProgressButton of Huawei's UI kit (com.huawei.uikit): a download button, a
 * horizontal progress bar behind a centred label. While progress is made the label shows the
 * percentage; reset, it shows the idle text, or the pause text when a download stands part-way.
 * Its state is the caller's to keep.
 */
package com.huawei.uikit.phone.hwprogressbutton.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class HwProgressButton extends FrameLayout {
    private static final int MAX = 100;

    private final ProgressBar progressBar;
    private final HwTextView percentage;
    private CharSequence idleText = "";
    private CharSequence pauseText = "";
    private int state;

    public HwProgressButton(Context context) {
        this(context, null);
    }

    public HwProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(MAX);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        percentage = new HwTextView(context);
        percentage.setGravity(Gravity.CENTER);
        percentage.setSingleLine(true);
        addView(percentage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public HwTextView getPercentage() {
        return percentage;
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(Math.max(0, Math.min(progress, MAX)));
    }

    /** Moves the progress on by {@code increment} and shows the percentage. */
    public void incrementProgressBy(int increment) {
        setProgress(getProgress() + increment);
        percentage.setText(getProgress() + "%");
    }

    /** Leaves the download display: the pause text part-way, else the idle text. */
    public void resetUpdate() {
        int progress = getProgress();
        boolean partWay = progress > 0 && progress < MAX;
        percentage.setText(partWay && pauseText.length() > 0 ? pauseText : idleText);
    }

    /** Stops showing progress: back to the idle or pause text. */
    public void stop() {
        resetUpdate();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setIdleText(CharSequence text) {
        idleText = text == null ? "" : text;
    }

    public void setPauseText(CharSequence text) {
        pauseText = text == null ? "" : text;
    }

    public void setPercentageStaticTextColor(int color) {
        percentage.setTextColor(color);
    }

    public Drawable getProgressButtonDrawable(int drawableRes) {
        return getContext().getDrawable(drawableRes);
    }

    public void setProgressButtonDrawable(int drawableRes) {
        progressBar.setProgressDrawable(getProgressButtonDrawable(drawableRes));
    }
}
