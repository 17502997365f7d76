/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): the app's answers to the SDK's questions (its location).
 */
package com.hihonor.adsdk.base.init;

import android.location.Location;

public abstract class HnCustomController {
    public Location getLocation() {
        return null;
    }
}
