package unnamed;

/**
 * Carries the frames that MultiChannelProtocolApi writes for a device (by its MAC address) out to
 * the SPP link; true when the frame was handed on.
 */
public interface ChannelCallback {
    boolean sendCommonData(String mac, byte[] bytes);
}
