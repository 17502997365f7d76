package com.hihonor.fitness.api;

/**
 * Told when the connection to the health service is made or lost.
 */
public interface ServiceConnectionListener {
    void onServiceConnect();

    void onServiceDisconnect();
}
