/*
 * Stand-in for the Honor framework's interaction display service (com.hihonor.android.interaction),
 * which lets a host (the negative screen) show system cards and capsules. A plain device has no
 * such service: registering and the display notices are refused, so no display ever arrives.
 */
package com.hihonor.android.interaction.display;

public enum CardViewType {
    WIDGET,
    REMOTE_VIEWS
}
