/*
 * Feed-styled variant of AgdProgressButton that changes how the idle, install and download states
 * are drawn, while keeping the base class's presenter wiring and callbacks. Its not-installed
 * paths apply setDefaultProgressStyle after or instead of the base background, so the feed look
 * replaces the standard idle drawable. The open path still uses background state 0. Download
 * progress follows the same forward-only rule as the base class, with an extra log line.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;

import unnamed.LogFormatter;

public class AgdFeedsProgressButton extends AgdProgressButton {
    public AgdFeedsProgressButton(Context context) {
        super(context);
    }

    public AgdFeedsProgressButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Unlike the base version, the not-installed branch ignores textContent, skips
     * setDownloadBackground(0) and does not reset the presenter's download status; the installed
     * branch returns early after showing the open text.
     */
    @Override
    public void refreshInstallStatus(String packageName) {
        setEnabled(true);
        resetUpdate();
        Context context = getContext();
        if (AppUtil.isAppInstalled(context, packageName)) {
            setDownloadBackground(0);
            setText(context.getString(R.string.open));
            return;
        }
        setDefaultProgressStyle();
        setText(context.getString(R.string.agd_app_install));
    }

    @Override
    public void setDownloadState(int progress) {
        // Progress only moves forward. With the bar at 40, a call with 30 is ignored, 40 gives
        // adjust 0 and background state 2, and 55 adds 15 and uses state 1.
        if (getProgress() > progress) {
            return;
        }
        setEnabled(true);
        int adjust = progress - getProgress();
        LogFormatter.logInfo("setDownloadState progress:", progress, "AgdFeedsProgressButton");
        if (adjust <= 0) {
            incrementProgressBy(0);
            setDownloadBackground(2);
        } else {
            incrementProgressBy(adjust);
            setDownloadBackground(1);
        }
    }

    @Override
    public void setNotInstalledState() {
        setProgress(0);
        setEnabled(true);
        resetUpdate();
        Context context = getContext();
        setDownloadBackground(0);
        // The default style is applied after state 0, so its drawable replaces the one
        // setDownloadBackground has just set.
        setDefaultProgressStyle();
        setText(context.getString(R.string.agd_app_install));
        if (appDownloadPresenter != null) {
            appDownloadPresenter.resetDownloadStatus();
        }
    }

    public void setDefaultProgressStyle() {
        Drawable drawable = getResources().getDrawable(R.drawable.agd_default_background);
        getProgressBar().setProgressDrawable(drawable);
        getPercentage().setTextColor(getResources().getColor(R.color.emui_color_fg_inverse));
    }
}
