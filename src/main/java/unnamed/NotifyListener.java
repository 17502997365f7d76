package unnamed;

/**
 * Told of each message that a device channel sends on its own (not an answer to a sent command).
 */
public interface NotifyListener {
    void onNotify(BytePairMessage message);
}
