package unnamed;

/**
 * Told the outcome of a command sent over a device channel: the response payload, or an error
 * code (1003 when the send queue was cleared, 2001 when no response came in time).
 */
public interface CommandListener {
    void onResponse(byte[] payload);

    void onError(int errorCode);
}
