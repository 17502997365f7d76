package unnamed;

import com.hihonor.batterycard.batteryservice.spp.BatteryInfo;

/**
 * A session over one device's protocol channel (MultiChannelProtocolApi.newSession): it asks the
 * device for its battery report and hands the parsed report to the listener (null when the
 * command fails or the payload can't be read).
 */
public class MultiChannelSession {
    private static final String TAG = "MultiChannelSession";
    /** The device-management service and its battery read command. */
    private static final byte SERVICE_DEVICE = 0x01;
    private static final byte COMMAND_GET_BATTERY = 0x08;
    /** Asks for the level array (2) and the charging states (3). */
    private static final byte[] BATTERY_PARAMS = {2, 0, 3, 0};

    private final MultiChannelProtocolApi api;

    public interface OnBatteryListener {
        void onBattery(BatteryInfo battery);
    }

    public MultiChannelSession(MultiChannelProtocolApi api) {
        this.api = api;
    }

    public void setOnBatteryListener(final OnBatteryListener listener) {
        if (listener == null) {
            return;
        }
        byte[] command = ByteUtil.concat(new byte[]{SERVICE_DEVICE, COMMAND_GET_BATTERY}, BATTERY_PARAMS);
        api.sendBytes(command, SERVICE_DEVICE, new CommandListener() {
            @Override
            public void onResponse(byte[] payload) {
                BatteryInfo battery = null;
                try {
                    battery = SppParser.parseGetBatteryPercentResult(payload);
                } catch (RuntimeException e) {
                    LogUtil.warn(TAG, "battery response unreadable: " + e.getMessage());
                }
                listener.onBattery(battery);
            }

            @Override
            public void onError(int errorCode) {
                LogUtil.warn(TAG, "battery command failed: " + errorCode);
                listener.onBattery(null);
            }
        });
    }
}
