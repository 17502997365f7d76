package com.hihonor.sceneservice.client.ability;

/**
 * BLE Device Ability Api
 */
public class BLEDeviceAbility {
    /**
     * The private constructor prevents instances, and the class declares no other members.
     */
    private BLEDeviceAbility() {

    }
}
