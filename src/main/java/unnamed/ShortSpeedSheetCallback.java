/*
 * Only the hidden state acts: when the sheet is swiped down, the dialog is dismissed with state
 * loss allowed, so this also works after the host has saved its state. Slide progress is ignored.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The playback speed sheet's state callback: a sheet swiped down to hidden closes its dialog.
 */
public final class ShortSpeedSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final DialogFragment fragment;

    public ShortSpeedSheetCallback(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // The isAdded check skips a fragment that has already been removed.
        if (newState == BottomSheetBehavior.STATE_HIDDEN && fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
