package com.hihonor.uikit.hnmultistackview.widget;

/**
 * Told when the stack's page indicator shows or hides. On hiding, the form with the flag comes
 * first (whether the hide starts from settings), then the plain one.
 */
public interface HnStackViewIndicatorListener {
    void onShowIndicator();

    void onHideIndicator(boolean isSettingStart);

    void onHideIndicator();
}
