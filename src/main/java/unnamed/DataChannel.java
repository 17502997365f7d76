package unnamed;

public class DataChannel {
    public static final String TAG = "DataHandleHelper";

    public DeviceChannel channel;
    public volatile DataReceiver receiver;
    public final Object writeLock = new Object();
    public final Object receiveLock = new Object();

    public interface DataReceiver {
        /**
         * Interface function to handle receive data.
         * @param message the received data packet.
         */
        void onReceive(byte[] message);
    }

    /**
     * Every chunk the registered channel delivers goes through handleData, so it reaches the
     * current receiver.
     */
    public DataCallback callback = new DataCallback() {
        @Override
        public void onData(byte[] data) {
            handleData(data);
        }
    };

    public final void handleData(byte[] data) {
        // Deliveries are serialized: a receiver never gets two onReceive calls at once.
        synchronized (receiveLock) {
            // The field is read once, so the null check and the call see the same receiver even if
            // setReceiver runs meanwhile.
            DataReceiver r = receiver;
            if (r != null) {
                r.onReceive(data);
            }
        }
    }

    /**
     * Registers the channel used for data transmission.
     *
     * @param ch channel for transmission
     * @param option option passed on to the channel
     */
    public synchronized void register(DeviceChannel ch, Object option) {
        // A null channel is ignored, so any earlier channel stays registered.
        if (ch == null) {
            LogUtil.warn(TAG, "register channel is null.");
            return;
        }
        channel = ch;
        channel.setDataCallback(callback);
        channel.setOption(option);
    }

    /**
     * Writes data to the registered channel.
     *
     * @param data for transmission
     */
    public boolean write(byte[] data) {
        // Writes are serialized, so send calls from this class never overlap.
        synchronized (writeLock) {
            if (data == null) {
                LogUtil.error(true, TAG, "writeData data == null");
                return false;
            }
            // The channel is read once, so the check and the send use the same instance.
            DeviceChannel c = channel;
            if (c != null) {
                return c.write(data);
            }
            LogUtil.error(true, TAG, "writeData error! No device connected!");
            return false;
        }
    }

    /**
     * Sends a frame over the registered channel (MultiChannelProtocolApi's name for write).
     */
    public boolean send(byte[] data) {
        return write(data);
    }

    /**
     * Setup data packet receiver.
     * @param r for receive data
     */
    public synchronized void setReceiver(DataReceiver r) {
        receiver = r;
    }
}
