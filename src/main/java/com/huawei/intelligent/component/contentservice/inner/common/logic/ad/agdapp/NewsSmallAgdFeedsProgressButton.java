/*
 * A download-or-open button for small feed cards that sets its label from whether a package is
 * installed. It can also be forced back to the not-installed look, which resets the shared
 * download presenter's state when one is present.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AgdAppDownloadPresenter;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;

public class NewsSmallAgdFeedsProgressButton extends AgdProgressButton {
    public NewsSmallAgdFeedsProgressButton(Context context) {
        super(context);
    }

    public NewsSmallAgdFeedsProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refreshInstallStatus(String packageName) {
        this.setEnabled(true);
        resetUpdate();
        Context context = getContext();
        // An installed app gets background 0 and the open label, then returns early. Otherwise
        // only the label changes to install, and progress and background stay as they were.
        if (AppUtil.isAppInstalled(context, packageName)) {
            setDownloadBackground(0);
            setText(context.getString(R.string.open));
            return;
        }
        setText(context.getString(R.string.agd_app_install));
    }

    /**
     * 未下载状态
     */
    @Override
    public void setNotInstalledState() {
        setProgress(0);
        setEnabled(true);
        resetUpdate();
        setText(getContext().getString(R.string.agd_app_install));
        setDownloadBackground(0);
        if (this.appDownloadPresenter != null) {
            this.appDownloadPresenter.resetDownloadStatus();
        }
    }
}
