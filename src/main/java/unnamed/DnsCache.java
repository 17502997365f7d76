package unnamed;

/**
 * HttpDns's store of answers by host, each kept with the time (ms since the epoch) it expires at.
 */
public interface DnsCache {
    /** The stored answer, expired or not, or null. */
    DnsAnalysisData get(String host);

    long getExpiresAt(String host);

    void put(String host, DnsAnalysisData data, long expiresAt);

    void remove(String host);
}
