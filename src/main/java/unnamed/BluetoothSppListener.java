package unnamed;

/**
 * Listener of a Bluetooth SPP channel: the bytes that arrive from a device and the channel's state
 * changes, each with the device's mac.
 */
public interface BluetoothSppListener {
    void onReceiveData(String mac, byte[] data);

    void onStateChange(String mac, int state);
}
