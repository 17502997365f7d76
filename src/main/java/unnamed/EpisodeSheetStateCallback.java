/*
 * Registered on the episode sheet's BottomSheetBehavior, it ties the dialog's life to the sheet's
 * hidden state and ignores sliding.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The episode sheet's state callback: a sheet swiped down to hidden closes its dialog.
 */
public final class EpisodeSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final Dialog dialog;

    public EpisodeSheetStateCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // The isShowing check leaves a dialog that is already closed alone.
        if (newState == BottomSheetBehavior.STATE_HIDDEN && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
