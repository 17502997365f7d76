package com.huawei.wiseplayer.dmpbase;

/**
 * A monitor object that the player's classes synchronize, wait and notify on.
 */
public class DmpLock {
}
