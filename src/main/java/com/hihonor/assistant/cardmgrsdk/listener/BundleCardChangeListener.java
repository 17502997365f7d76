package com.hihonor.assistant.cardmgrsdk.listener;

import android.os.Bundle;

/**
 * A {@link CardChangeListener} that takes the card stack's change bundle whole.
 */
public interface BundleCardChangeListener extends CardChangeListener {
    void onBundleChanged(Bundle bundle);
}
