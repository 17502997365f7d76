/*
 * Holds one episode dialog and dismisses it on any click of whatever view this listener is set on.
 */
package unnamed;

import android.view.View;

import com.hihonor.shortplay.fragment.dialog.ShortPlayEpisodeDialog;

/**
 * The episode sheet's down arrow: closes the sheet.
 */
public class ArrowClickListener implements View.OnClickListener {
    private final ShortPlayEpisodeDialog dialog;

    public ArrowClickListener(ShortPlayEpisodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
