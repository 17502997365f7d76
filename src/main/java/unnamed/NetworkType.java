package unnamed;

/**
 * The kind of network that the device is on (NetworkUtils.getNetworkType).
 */
public enum NetworkType {
    TYPE_NONE,
    TYPE_WIFI,
    TYPE_MOBILE,
    TYPE_OTHER
}
