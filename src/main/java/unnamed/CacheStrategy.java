package unnamed;

/**
 * Decides whether HttpDns may answer from a cached result (its config's cache strategy); without one,
 * a cached result serves until its cache time runs out.
 */
public interface CacheStrategy {
    boolean isUsable(DnsAnalysisData cached, long expiresAt);
}
