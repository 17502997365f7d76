package unnamed

public interface MineNetworkApi {
    /**
     * Returns null when no value of type T is available. The caller picks T.
     */
    public fun <T> request(localIp: String, domain: String, url: String, type: ValueType): T?
}
