/*
 * Progress button for feed ads that puts in the default drawable and inverse foreground text color
 * for the not-installed state, while an installed app shows Open with download background 0.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;

/**
 * 新闻详情页信息流广告进度条
 */
public class NewsDetailAgdFeedsProgressButton extends AgdProgressButton {

    public NewsDetailAgdFeedsProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailAgdFeedsProgressButton(Context context) {
        super(context);
    }

    /**
     * resetUpdate runs before Open or Install is chosen by install state; only the not-installed
     * branch resets the presenter's download status.
     */
    @Override
    public void refreshInstallStatus(String packageName) {
        setEnabled(true);
        resetUpdate();
        Context context = getContext();
        boolean isAppInstalled = AppUtil.isAppInstalled(context, packageName);
        if (isAppInstalled) {
            this.setDownloadBackground(0);
            setText(context.getString(R.string.open));
        } else {
            applyDefaultStyle();
            setText(context.getString(R.string.agd_app_install));
            if (appDownloadPresenter != null) {
                appDownloadPresenter.resetDownloadStatus();
            }
        }
    }

    @Override
    public void setNotInstalledState() {
        setProgress(0);
        setEnabled(true);
        resetUpdate();
        Context context = getContext();
        // applyDefaultStyle runs after setDownloadBackground(0), so its drawable is the one left
        // on the progress bar.
        this.setDownloadBackground(0);
        applyDefaultStyle();
        setText(context.getString(R.string.agd_app_install));
        if (appDownloadPresenter != null) {
            appDownloadPresenter.resetDownloadStatus();
        }
    }

    /**
     * Expects both the progress bar and the percentage view to exist.
     */
    public void applyDefaultStyle() {
        Drawable background = getResources().getDrawable(R.drawable.agd_default_background);
        getProgressBar().setProgressDrawable(background);
        getPercentage().setTextColor(getResources().getColor(R.color.emui_color_fg_inverse));
    }
}
