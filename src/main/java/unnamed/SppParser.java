package unnamed;

import com.hihonor.batterycard.batteryservice.spp.BatteryInfo;

import java.util.Arrays;

/**
 * Reads the device-management service's battery answers and notices (MultiChannelSession's
 * command 8 reply, the 0x27 battery notice): the payload is the service id, the command id, then
 * type-length-value items; type 2 holds a level per part (percent), type 3 a charging state per
 * part (1 when charging), in the order left, right, box.
 */
public final class SppParser {
    private static final int TYPE_LEVELS = 2;
    private static final int TYPE_CHARGING = 3;

    private SppParser() {
    }

    public static BatteryInfo parseGetBatteryPercentResult(byte[] payload) {
        if (payload == null || payload.length < 2) {
            throw new IllegalArgumentException("battery payload too short");
        }
        BatteryInfo battery = new BatteryInfo();
        int index = 2;
        while (index + 2 <= payload.length) {
            int type = payload[index] & 255;
            int length = payload[index + 1] & 255;
            int start = index + 2;
            if (start + length > payload.length) {
                throw new IllegalArgumentException("battery item " + type + " truncated");
            }
            byte[] value = Arrays.copyOfRange(payload, start, start + length);
            if (type == TYPE_LEVELS) {
                battery.setMArrayBattery(toInts(value));
            } else if (type == TYPE_CHARGING) {
                battery.setMChargingState(toInts(value));
            }
            index = start + length;
        }
        battery.setTimestamp(System.currentTimeMillis());
        return battery;
    }

    private static int[] toInts(byte[] value) {
        int[] result = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = value[i];
        }
        return result;
    }
}
