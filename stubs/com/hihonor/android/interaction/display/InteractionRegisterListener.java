/*
 * Stand-in for the Honor framework's interaction display service (com.hihonor.android.interaction),
 * which lets a host (the negative screen) show system cards and capsules. A plain device has no
 * such service: registering and the display notices are refused, so no display ever arrives.
 */
package com.hihonor.android.interaction.display;

import java.util.List;

/** What the service tells a registered host; each callback does nothing unless overridden. */
public abstract class InteractionRegisterListener {
    public void onConnected(SystemEntrance entrance, List<InteractionDisplayInfo> list) {
    }

    public void onDisconnected(SystemEntrance entrance) {
    }

    public void onCreate(InteractionDisplayInfo info) {
    }

    public void onUpdate(InteractionDisplayInfo info) {
    }

    public void onRemove(InteractionDisplayInfo info) {
    }
}
