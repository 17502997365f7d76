package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

/**
 * Bluetooth helpers: the adapter's state, the connection state of the audio profiles, and macs
 * masked for logs.
 */
public final class BluetoothUtils {
    private BluetoothUtils() {
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isA2dpConnected() {
        return isProfileConnected(BluetoothProfile.A2DP);
    }

    public static boolean isHfpConnected() {
        return isProfileConnected(BluetoothProfile.HEADSET);
    }

    private static boolean isProfileConnected(int profile) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.getProfileConnectionState(profile) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            BleLog.e("BluetoothUtils", "no permission to read the profile state");
            return false;
        }
    }

    /**
     * Keeps the first and last pair of a mac and masks the rest, e.g. "AA:**:**:**:**:FF".
     */
    public static String maskMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        String[] parts = mac.split(":");
        if (parts.length < 3) {
            return "**";
        }
        StringBuilder builder = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length - 1; i++) {
            builder.append(":**");
        }
        return builder.append(':').append(parts[parts.length - 1]).toString();
    }
}
