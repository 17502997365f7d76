package com.huawei.intelligent.component.contentservice;

import android.app.DialogFragment;

import com.huawei.intelligent.component.contentservice.api.ContentLogicCallback;

/**
 * The host's dialogs that the content service's pages show: the sign-in-free dialog, which the
 * host hands over through the logic callback it registers.
 */
public final class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    private volatile ContentLogicCallback callback;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(ContentLogicCallback logicCallback) {
        callback = logicCallback;
    }

    /**
     * The host's sign-in-free dialog, or null before the host registered its callback.
     */
    public DialogFragment getDialogFragment() {
        ContentLogicCallback current = callback;
        return current == null ? null : current.getNoLoginDialog();
    }
}
