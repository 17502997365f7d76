package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The "more" dialog's actions on a listed news: share sends its title and address to the
 * system's share sheet; the lists offer no bookmark.
 */
public class DefaultMoreDialogCallBack implements MoreDialogActionCallBack {
    private static final String TAG = "DefaultMoreDialogCallBack";

    private boolean enabled = true;

    /**
     * Whether the bookmark is offered (the small-video player offers none).
     */
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public void onShare(MoreDialog2 moreDialog) {
        MoreDialog2.MoreDialogShareInfo shareInfo = moreDialog == null ? null : moreDialog.getShareInfo();
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getUrl())) {
            LogUtil.w(TAG, "onShare, nothing to share");
            return;
        }
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getTitle() + System.lineSeparator() + shareInfo.getUrl());
        intent.setType("text/plain");
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.action_share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    @Override
    public void onBookmark(MoreDialog2 moreDialog) {
        LogUtil.i(TAG, "onBookmark, not offered in the lists, enabled " + enabled);
    }
}
