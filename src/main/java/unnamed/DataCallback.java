package unnamed;

/**
 * Takes the bytes that a device channel hands on (DataChannel registers one with its channel).
 */
public interface DataCallback {
    void onData(byte[] data);
}
