package unnamed;

import android.content.Intent;

import com.hihonor.shortplay.fragment.VideoPlayFragment;
import com.hihonor.shortplay.ui.AccountLoginDialogActivity;

/**
 * The details page's answer to its login dialog: signing in opens the account's sign-in, whose
 * result the page's login launcher takes with the dialog's type (1 unlock, 2 binge-watch).
 */
public class LoginDialogCallback {
    private final VideoPlayFragment fragment;

    public LoginDialogCallback(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    public void onConfirm(int loginType) {
        if (fragment.getContext() == null || fragment.loginLauncher == null) {
            return;
        }
        fragment.loginType = loginType;
        fragment.loginLauncher.launch(new Intent(fragment.getContext(), AccountLoginDialogActivity.class));
    }

    public void onCancel(int loginType) {
        if (loginType == 1) {
            fragment.handleNoRewardClosed();
        }
    }
}
