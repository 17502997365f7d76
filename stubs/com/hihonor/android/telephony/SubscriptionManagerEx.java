/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the SIM slot of a subscription,
 * from the platform.
 */
package com.hihonor.android.telephony;

import android.telephony.SubscriptionManager;

public class SubscriptionManagerEx {
    public static int getSlotIndex(int subId) {
        return SubscriptionManager.getSlotIndex(subId);
    }
}
