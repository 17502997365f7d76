/*
 * Progress-bar download button whose progress, percentage text and progress drawable are set for
 * each download state. A state number and percentage become progress increments and a background.
 * States 3 and 4 use the normal drawable and all other states use the downloading one. Each path
 * picks a dark-save variant only when the system is in dark save mode and darkMode is set.
 * setDownloadState and setPauseState only ever move progress forward.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourcesUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

/**
 * 下载应用进度按钮
 */
public class DownloadAppProgressButton extends HwProgressButton {
    /**
     * Set through setDarkStatus; dark-save drawables are used only when this and
     * Utils.isDarkSaveMode are both true.
     */
    public boolean darkMode;

    protected DownloadAppProgressButton() {
        super(null);
    }

    /**
     * Restores full opacity of the progress drawable (255) and the percentage text (1.0); it does
     * nothing if any of those parts is missing.
     */
    public final void resetProgressAlpha() {
        if (getProgressBar() != null && getProgressBar().getProgressDrawable() != null
                && getPercentage() != null) {
            getProgressBar().getProgressDrawable().setAlpha(255);
            getPercentage().setAlpha(1.0F);
        }
    }

    public void setNormalProgressBackground() {
        Drawable background;
        if (!Utils.isDarkSaveMode(getContext()) || !darkMode) {
            background = getResources().getDrawable(R.drawable.hwprogressbutton_progressbar_ag_normal_bg);
            getProgressBar().setProgressDrawable(background);
        } else {
            background = getResources().getDrawable(R.drawable.hwprogressbutton_dark_save_mode_bg);
            getProgressBar().setProgressDrawable(background);
        }
    }

    public void setDownloadingBackground() {
        Drawable background;
        if (!Utils.isDarkSaveMode(getContext()) || !darkMode) {
            background = getResources().getDrawable(R.drawable.hwprogressbutton_progressbar_ag_downloading_bg);
            // In the light path, the theme text color is applied only while the state is 0.
            if (ResourcesUtils.IS_THEME_COLOR_ALLOWED && getState() == 0) {
                getPercentage().setTextColor(ResourceUtil.getColor(ResourcesUtils.THEME_COLOR_ID));
            }
            getProgressBar().setProgressDrawable(background);
        } else {
            background = getResources().getDrawable(R.drawable.hwprogressbutton_downloading_dark_mode_bg);
            getProgressBar().setProgressDrawable(background);
            if (getPercentage() == null) {
                return;
            }
            if (ResourcesUtils.IS_THEME_COLOR_ALLOWED) {
                getPercentage().setTextColor(ResourceUtil.getColor(ResourcesUtils.THEME_COLOR_ID));
            } else {
                getPercentage().setTextColor(getResources().getColor(R.color.agd_dark_mode_policy_color));
            }
        }
    }

    /**
     * Progress is cleared before the parent's reset.
     */
    @Override
    public void resetUpdate() {
        setProgress(0);
        super.resetUpdate();
    }

    /**
     * Stores the state first, so the background chosen below reflects it: 3 or 4 gives the normal
     * background, and values such as 1 or 2 give the downloading one.
     */
    public void setDownloadBackground(int state) {
        setState(state);
        if (getState() == 4 || getState() == 3) {
            setNormalProgressBackground();
        } else {
            setDownloadingBackground();
        }
    }

    /**
     * A percentage below current progress is ignored. Example: at progress 30, a percentage of 45
     * adds 15 and sets state 1. A percentage of 30 adds 0 and only reapplies the downloading
     * background, leaving the state unchanged.
     */
    public void setDownloadState(int percentage) {
        if (getProgress() > percentage) {
            return;
        }
        setEnabled(true);
        resetProgressAlpha();
        int delatProgress = percentage - getProgress();
        if (delatProgress <= 0) {
            incrementProgressBy(0);
            setDownloadingBackground();
        } else {
            incrementProgressBy(delatProgress);
            setDownloadBackground(1);
        }
    }

    public void setKeepWaitStatus(int percentage) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("DownloadAppProgressButton", "setPauseState context null");
            return;
        }
        setEnabled(true);
        resetProgressAlpha();
        // Adds the difference even when it is negative.
        incrementProgressBy(percentage - getProgress());
        setText(context.getString(R.string.continue_download));
        setDownloadBackground(2);
    }

    public void setPauseState(int percentage) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("DownloadAppProgressButton", "setPauseState context null");
            return;
        }
        // Only a non-negative difference is applied, so a lower percentage leaves the bar where it
        // is.
        int delatProgress = percentage - getProgress();
        if (delatProgress >= 0) {
            incrementProgressBy(delatProgress);
        }
        setEnabled(true);
        resetProgressAlpha();
        setText(context.getString(R.string.continue_download));
        setDownloadBackground(2);
    }

    /**
     * Identical text is skipped, which avoids redundant updates and log lines; calls are ignored
     * while the percentage view is absent.
     */
    public void setText(CharSequence text) {
        if (getPercentage() == null) {
            return;
        }
        if (getPercentage().getText() != null && getPercentage().getText().toString()
                .equals(text.toString())) {
            return;
        }
        LogUtil.i("DownloadAppProgressButton",
                "setText notify text");
        getPercentage().setText(text);
    }

    /**
     * Enables the button even when setDownloadState then ignores a lower percentage.
     */
    public void setWaitDownload(int percentage) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("DownloadAppProgressButton", "setWaitDownload context null");
            return;
        }
        setEnabled(true);
        resetProgressAlpha();
        setDownloadState(percentage);
    }

    public void setDarkStatus(boolean darkMode) {
        this.darkMode = darkMode;
    }
}
