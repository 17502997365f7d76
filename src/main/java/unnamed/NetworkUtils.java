/*
 * Classifies the device's active network from its capabilities. A network that lacks internet
 * capability, or a missing context, connectivity service or active network, gives TYPE_NONE.
 * Otherwise Wi-Fi is checked before cellular, so a network with both transports reports TYPE_WIFI.
 * isNetworkAvailable is true for any result other than TYPE_NONE.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The active network of the device, for the file download's network receiver and the content tag
 * screen.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkCapabilities capabilities = activeCapabilities(context);
        // A connected Wi-Fi network without internet capability still counts as TYPE_NONE.
        if (capabilities == null
                || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return NetworkType.TYPE_NONE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.TYPE_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.TYPE_MOBILE;
        }
        // For example, an Ethernet or VPN transport lands here.
        return NetworkType.TYPE_OTHER;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetworkType.TYPE_NONE;
    }

    private static NetworkCapabilities activeCapabilities(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // No active network means no capabilities, which the caller reads as TYPE_NONE.
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }
}
