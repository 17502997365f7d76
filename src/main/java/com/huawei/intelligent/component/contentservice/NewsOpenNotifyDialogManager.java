package com.huawei.intelligent.component.contentservice;

import android.app.Dialog;

import java.lang.ref.WeakReference;

/**
 * The dialog that asks the user to turn the news notifications on (shown once a pushed news
 * opened), so that the page that showed it can close it with itself.
 */
public final class NewsOpenNotifyDialogManager {
    private static final NewsOpenNotifyDialogManager INSTANCE = new NewsOpenNotifyDialogManager();

    private WeakReference<Dialog> dialog = new WeakReference<>(null);

    private NewsOpenNotifyDialogManager() {
    }

    public static NewsOpenNotifyDialogManager getInstance() {
        return INSTANCE;
    }

    void setDialog(Dialog shownDialog) {
        dialog = new WeakReference<>(shownDialog);
    }

    public boolean isShowing() {
        Dialog shown = dialog.get();
        return shown != null && shown.isShowing();
    }

    public void dismiss() {
        Dialog shown = dialog.get();
        if (shown != null) {
            shown.dismiss();
        }
        dialog = new WeakReference<>(null);
    }
}
