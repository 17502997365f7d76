package unnamed;

import android.view.View;

import com.hihonor.shortplay.api.IGetLoginStateCallback;
import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.common.util.ThreadHelper;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.fragment.dialog.ShortPlayEpisodeDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The episode sheet's binge-watch button: signed in, it flips the button at once and asks the
 * server to add the short play to the list or take it off (a failure flips it back); signed out,
 * it asks the details page for its login dialog.
 */
public class BingeWatchClickListener implements View.OnClickListener {
    private final ShortPlayEpisodeDialog dialog;

    public BingeWatchClickListener(ShortPlayEpisodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ShortPlaySDK.getAccountConfig() == null) {
            return;
        }
        ShortPlaySDK.getAccountConfig().isLogin(new IGetLoginStateCallback() {
            @Override
            public void result(boolean isLogin, boolean isSilentSign) {
                ThreadHelper.postOnUi(() -> {
                    if (isLogin) {
                        toggle();
                    } else {
                        EventBus.getDefault().post(new LoginDialogEvent());
                    }
                });
            }

            @Override
            public void timeout() {
                CallbackTimeoutHelper.handleTimeout(this);
            }
        });
    }

    private void toggle() {
        ShortPlayDetail detail = dialog.shortPlayDetail;
        if (detail == null || dialog.bingeWatchViewModel == null) {
            return;
        }
        dialog.waitingForBinge = true;
        dialog.isBingeWatching = !dialog.isBingeWatching;
        dialog.updateBingeWatchView(dialog.isBingeWatching);
        String shortPlayId = String.valueOf(detail.getShortPlayId());
        if (dialog.isBingeWatching) {
            dialog.bingeWatchViewModel.unlockEpisode(shortPlayId, detail.getShortPlayName());
        } else {
            dialog.bingeWatchViewModel.addFavorite(shortPlayId);
        }
    }
}
