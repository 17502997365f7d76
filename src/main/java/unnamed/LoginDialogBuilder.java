/*
 * Builds the dialog once in the constructor and exposes it through the public dialog field;
 * showing it is left to the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.hihonor.shortplay.R;

/**
 * The short plays' login dialog: sign in, or not now.
 */
public class LoginDialogBuilder {
    public final AlertDialog dialog;

    public LoginDialogBuilder(Activity activity, int loginType, LoginDialogCallback callback) {
        // Both buttons pass the same loginType back, so the callback alone decides what confirming
        // and cancelling mean.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.short_play_login_tip)
                .setPositiveButton(R.string.login_account, (d, which) -> callback.onConfirm(loginType))
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onCancel(loginType))
                .create();
    }
}
