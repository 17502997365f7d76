package unnamed;

/**
 * The SPP channel to one device, by its MAC address, that MultiChannelProtocolApi runs over. The
 * bytes that the SPP link receives come in through send and go to the data callback that
 * DataChannel registered; the frames that the protocol writes go out through write to the writer
 * that the connection set.
 */
public class DeviceChannel {
    private final String mac;
    private volatile DataCallback dataCallback;
    private volatile DataCallback writer;
    private volatile Object option;

    public DeviceChannel(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    public void setOption(Object option) {
        this.option = option;
    }

    public Object getOption() {
        return option;
    }

    public void setWriter(DataCallback writer) {
        this.writer = writer;
    }

    /**
     * Hands bytes received from the device to the protocol; false while nothing is registered.
     */
    public boolean send(byte[] data) {
        DataCallback callback = dataCallback;
        if (callback == null || data == null) {
            return false;
        }
        callback.onData(data);
        return true;
    }

    /**
     * Writes a frame to the device; false while the channel has no writer.
     */
    public boolean write(byte[] frame) {
        DataCallback out = writer;
        if (out == null || frame == null) {
            return false;
        }
        out.onData(frame);
        return true;
    }
}
