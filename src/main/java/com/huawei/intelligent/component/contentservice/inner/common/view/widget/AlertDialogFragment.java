/*
 * A dialog fragment whose title, message, buttons, custom view and window flags are set through
 * public setters before it is shown, then turned into an AlertDialog in onCreateDialog. Each
 * checkAndSet helper skips its part when the value is unset, meaning a zero resource id, a null
 * listener or a null view, so callers fill in only what they need. Window flags are applied after
 * create, since the window is taken from the built dialog.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Keep;
import androidx.fragment.app.DialogFragment;

@Keep
public class AlertDialogFragment extends DialogFragment {
    /**
     * Zero means no title; the same zero convention holds for the message and both button text
     * ids.
     */
    public int titleResId;

    public int contentResId;

    public int positiveButtonTextResId;

    public int negativeButtonTextResId;

    public DialogInterface.OnClickListener positiveButtonClickListener;

    public DialogInterface.OnClickListener negativeButtonClickListener;

    /**
     * Flag bits passed to Window.setFlags together with windownMask; a zero flag skips the call,
     * so a mask on its own has no effect.
     */
    public int windownFlag;

    public int windownMask;

    public View view;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AlertDialogFragment() {
    }

    private void checkAndSetNegativeButton(AlertDialog.Builder builder) {
        // A button is added only when it has both a text id and a listener; either one alone is
        // ignored.
        if (negativeButtonTextResId == 0 || negativeButtonClickListener == null) {
            return;
        }

        builder.setNegativeButton(negativeButtonTextResId, negativeButtonClickListener);
    }

    private void checkAndSetPositiveButton(AlertDialog.Builder builder) {
        if (positiveButtonTextResId == 0 || positiveButtonClickListener == null) {
            return;
        }

        builder.setPositiveButton(positiveButtonTextResId, positiveButtonClickListener);
    }

    private void checkAndSetMessage(AlertDialog.Builder builder) {
        if (contentResId == 0) {
            return;
        }

        builder.setMessage(contentResId);
    }

    private void checkAndSetTitle(AlertDialog.Builder builder) {
        if (titleResId == 0) {
            return;
        }

        builder.setTitle(titleResId);
    }

    private void checkAndSetView(AlertDialog.Builder builder) {
        if (view == null) {
            return;
        }

        builder.setView(view);
    }

    private void checkAndSetWindowFlag(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        if (windownFlag != 0) {
            // Window.setFlags changes only the bits set in the mask: with mask 0 nothing changes,
            // and with flag and mask equal those bits are turned on.
            window.setFlags(windownFlag, windownMask);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every helper reads the fields as they stand when the dialog is created, so setters
        // called after this point do not affect the dialog already built.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        checkAndSetTitle(builder);
        checkAndSetMessage(builder);
        checkAndSetPositiveButton(builder);
        checkAndSetNegativeButton(builder);
        checkAndSetView(builder);

        AlertDialog alertDialog = builder.create();

        checkAndSetWindowFlag(alertDialog);

        return alertDialog;
    }

    /**
     * Both values are stored together, and only a nonzero flag takes effect in onCreateDialog.
     */
    public void setWindowFlagAndMask(int windownFlag, int windownMask) {
        this.windownFlag = windownFlag;
        this.windownMask = windownMask;
    }

    public void setContentResId(int contentResId) {
        this.contentResId = contentResId;
    }

    public void setNegativeButtonClickListener(
            DialogInterface.OnClickListener negativeButtonClickListener) {
        this.negativeButtonClickListener = negativeButtonClickListener;
    }

    public void setNegativeButtonTextResId(int negativeButtonTextResId) {
        this.negativeButtonTextResId = negativeButtonTextResId;
    }

    public void setPositiveButtonClickListener(
            DialogInterface.OnClickListener positiveButtonClickListener) {
        this.positiveButtonClickListener = positiveButtonClickListener;
    }

    public void setPositiveButtonTextResId(int positiveButtonTextResId) {
        this.positiveButtonTextResId = positiveButtonTextResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setView(View view) {
        this.view = view;
    }
}
