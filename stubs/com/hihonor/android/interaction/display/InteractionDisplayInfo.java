/*
 * Stand-in for the Honor framework's interaction display service (com.hihonor.android.interaction),
 * which lets a host (the negative screen) show system cards and capsules. A plain device has no
 * such service: registering and the display notices are refused, so no display ever arrives.
 */
package com.hihonor.android.interaction.display;

/** One display the service hands to a host: its instance, its owner app and its card. */
public class InteractionDisplayInfo {
    private final String instanceId;
    private final String hostPackageName;
    private final CardData cardData;

    public InteractionDisplayInfo(String instanceId, String hostPackageName, CardData cardData) {
        this.instanceId = instanceId;
        this.hostPackageName = hostPackageName;
        this.cardData = cardData;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getHostPackageName() {
        return hostPackageName;
    }

    public CardData getCardData() {
        return cardData;
    }

    @Override
    public String toString() {
        return "InteractionDisplayInfo{" + instanceId + ", " + hostPackageName + ", " + cardData + "}";
    }
}
