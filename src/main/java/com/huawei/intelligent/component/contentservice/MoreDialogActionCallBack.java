package com.huawei.intelligent.component.contentservice;

/**
 * Told which action the user picked in the "more" dialog.
 */
public interface MoreDialogActionCallBack {
    void onShare(MoreDialog2 moreDialog);

    void onBookmark(MoreDialog2 moreDialog);
}
