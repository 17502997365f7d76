/*
 * Holds one process-wide map from Bluetooth device address to its open socket, and closes sockets
 * on request. The class itself only reads and removes entries. Closing removes the entry before
 * the socket is closed, so a second disconnect for the same address finds nothing.
 */
package com.hihonor.capability.spp;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open serial-port (SPP) links to Bluetooth accessories, by device address.
 */
public final class SppConnectionManager {
    private static final SppConnectionManager INSTANCE = new SppConnectionManager();

    private final Map<String, BluetoothSocket> sockets = new ConcurrentHashMap<>();

    private SppConnectionManager() {
    }

    public static SppConnectionManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected(String address) {
        // A null address counts as not connected instead of reaching the ConcurrentHashMap, whose
        // get throws on a null key.
        BluetoothSocket socket = address == null ? null : sockets.get(address);
        return socket != null && socket.isConnected();
    }

    public void disconnectSpp(String address) {
        if (address == null) {
            return;
        }
        // The entry is removed first, so a repeated call for the same address gets null and close
        // returns at once.
        close(sockets.remove(address));
    }

    public void disconnectAll() {
        // Iterating a ConcurrentHashMap key set tolerates the removals that disconnectSpp makes
        // during the loop.
        for (String address : sockets.keySet()) {
            disconnectSpp(address);
        }
    }

    private static void close(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // The link is gone either way.
        }
    }
}
