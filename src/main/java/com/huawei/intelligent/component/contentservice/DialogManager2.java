package com.huawei.intelligent.component.contentservice;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgdAppDownloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirmation dialogs of the news pages' download buttons: one shows a given content view
 * with a title and two buttons, tells its callback which button was chosen and when it goes
 * away. The last one shown can be dismissed (the screen turned), or all that still show (their
 * page closes).
 */
public final class DialogManager2 {
    private static final DialogManager2 INSTANCE = new DialogManager2();

    private final List<AlertDialog> dialogs = new ArrayList<>();

    private DialogManager2() {
    }

    public static DialogManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the dialog in the content view's window (its context must be a screen's).
     */
    public void showDialog(View contentView, String title, String positive, String negative,
            AgdAppDownloadCallback callback) {
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        AlertDialog dialog = new AlertDialog.Builder(contentView.getContext())
                .setTitle(title)
                .setView(contentView)
                .setPositiveButton(positive, (d, which) -> callback.onClickResult(true))
                .setNegativeButton(negative, (d, which) -> callback.onClickResult(false))
                .create();
        dialog.setOnDismissListener(d -> {
            dialogs.remove(dialog);
            callback.onDialogDismiss();
        });
        dialog.show();
        dialogs.add(dialog);
    }

    public void dismissDialog() {
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).dismiss();
        }
    }

    public void dismissAll() {
        for (AlertDialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
    }
}
