package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HttpDns's cache in memory only: what HttpDns uses when the stored cache can't be opened, and the
 * layer in front of that stored cache.
 */
public class FallbackDnsCache implements DnsCache {
    private final Map<String, DnsAnalysisData> answers = new ConcurrentHashMap<>();
    private final Map<String, Long> expiries = new ConcurrentHashMap<>();

    public static FallbackDnsCache create() {
        return new FallbackDnsCache();
    }

    @Override
    public DnsAnalysisData get(String host) {
        return answers.get(host);
    }

    @Override
    public long getExpiresAt(String host) {
        Long at = expiries.get(host);
        return at == null ? 0L : at;
    }

    @Override
    public void put(String host, DnsAnalysisData data, long expiresAt) {
        answers.put(host, data);
        expiries.put(host, expiresAt);
    }

    @Override
    public void remove(String host) {
        answers.remove(host);
        expiries.remove(host);
    }
}
