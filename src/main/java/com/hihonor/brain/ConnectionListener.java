package com.hihonor.brain;

/**
 * Told when the connection to the brain service is made or lost.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
