/*
 * Resolves a host from its cache or from an ordered list of providers, caches the first usable
 * answer with an expiry, and queues a report of each outcome. One daemon thread runs the
 * pre-resolve lookups and the report tasks in the order they are submitted, so the caller never
 * waits on them.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * HttpDns's resolver: answers a host from its cache while the answer lasts (the config's timeout, else
 * the answer's ttl), else asks the config's providers in order and keeps the first answer with
 * addresses; the addresses are filtered to the config's ip type. Each lookup is reported through
 * DnsReportTask to the config's interceptors and extra info. Hosts to pre-resolve are looked up off
 * the caller's thread.
 */
public class DnsManager {
    private final DnsCache cache;
    /**
     * A daemon thread does not keep the JVM alive. A single thread runs reports and pre-resolves
     * one at a time, in order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "HttpDns");
        thread.setDaemon(true);
        return thread;
    });
    @Nullable
    private volatile HttpDns.DnsConfig config;

    public DnsManager(@NonNull DnsCache cache) {
        this.cache = cache;
    }

    public void setConfig(@Nullable HttpDns.DnsConfig config) {
        this.config = config;
        // Every config set here queues its pre-resolve hosts again, so setting the same config
        // twice looks them up twice.
        if (config != null && config.getPreResolveHosts() != null) {
            setPreResolveHosts(config.getPreResolveHosts().toArray(new String[0]));
        }
    }

    public void setPreResolveHosts(@Nullable String[] hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            if (host != null) {
                // The result is dropped; the lookup runs only to fill the cache.
                worker.execute(() -> lookupHostAll(host, null));
            }
        }
    }

    @Nullable
    public String lookupHost(@NonNull String host, @Nullable HttpDns.QueryOptions options) {
        List<String> ips = lookupHostAll(host, options);
        return ips.isEmpty() ? null : ips.get(0);
    }

    @NonNull
    public List<String> lookupHostAll(@NonNull String host, @Nullable HttpDns.QueryOptions options) {
        DnsAnalysisData data = resolve(host);
        return data == null ? Collections.<String>emptyList() : data.getIps();
    }

    @Nullable
    private DnsAnalysisData resolve(String host) {
        // The config is read once, so a concurrent setConfig cannot swap it between the cache
        // check and the provider loop.
        HttpDns.DnsConfig config = this.config;
        if (config == null || !config.isEnabled()) {
            // A missing or disabled config returns null without touching the cache or reporting.
            return null;
        }
        DnsAnalysisData cached = cache.get(host);
        long expiresAt = cache.getExpiresAt(host);
        CacheStrategy strategy = config.getCacheStrategy();
        // When a strategy is set, it decides whether the entry is reused. Otherwise an entry
        // serves only until its stored expiry.
        if (cached != null && (strategy != null ? strategy.isUsable(cached, expiresAt)
                : System.currentTimeMillis() < expiresAt)) {
            DnsAnalysisData fromCache = copy(cached, cached.getIps(), true);
            report(config, DnsEventType.DNS_SERVICE_SUCCESS, fromCache);
            return fromCache;
        }
        List<DnsResolver> providers = config.getIpProviders();
        if (providers != null) {
            for (DnsResolver provider : providers) {
                DnsAnalysisData answer = provider.lookup(host);
                List<String> ips = answer == null ? null : filter(answer.getIps(), config.getIpType());
                // A provider whose addresses are all filtered out counts as giving no answer, and
                // the next provider is tried.
                if (ips != null && !ips.isEmpty()) {
                    DnsAnalysisData data = copy(answer, ips, false);
                    // Example: timeout 0, ttl 600 and createTime 1,000,000 ms give an expiry of
                    // 1,600,000 ms. A positive timeout replaces the ttl.
                    long lifeSeconds = config.getTimeout() > 0 ? config.getTimeout() : data.getTtl();
                    cache.put(host, data, data.getCreateTime() + TimeUnit.SECONDS.toMillis(lifeSeconds));
                    report(config, DnsEventType.DNS_SERVICE_SUCCESS, data);
                    return data;
                }
            }
        }
        // When no provider gives an answer, a failure is reported with an empty answer. The caller
        // then gets an empty list or a null address.
        report(config, DnsEventType.DNS_SERVICE_FAILURE, new DnsAnalysisData.Builder(host).setDnsType(2).build());
        return null;
    }

    private static List<String> filter(List<String> ips, @Nullable HttpDns.IpType type) {
        // A null list, or a null or DEFAULT type, passes through unfiltered. IP_V4 keeps the
        // addresses that HostValidator accepts as IPv4, and any other type keeps those it accepts
        // as IPv6.
        if (ips == null || type == null || type == HttpDns.IpType.DEFAULT) {
            return ips;
        }
        List<String> kept = new ArrayList<>();
        for (String ip : ips) {
            if (type == HttpDns.IpType.IP_V4 ? HostValidator.isIpv4(ip) : HostValidator.isIpv6(ip)) {
                kept.add(ip);
            }
        }
        return kept;
    }

    private static DnsAnalysisData copy(DnsAnalysisData data, List<String> ips, boolean fromCache) {
        // A create time of 0 or less is replaced by now, so the expiry is counted from the moment
        // of the copy.
        return new DnsAnalysisData.Builder(data.getHost())
                .setDnsType(data.getAnalysisType())
                .setTtl(data.getTtl())
                .setCreateTime(data.getCreateTime() > 0 ? data.getCreateTime() : System.currentTimeMillis())
                .setIps(ips)
                .setServer(data.getServerIp())
                .setFromCache(fromCache)
                .build();
    }

    private void report(HttpDns.DnsConfig config, DnsEventType type, DnsAnalysisData data) {
        // Nothing is queued when neither interceptors nor extra info would receive the report.
        if (config.getInterceptors() != null || config.getExtraInfo() != null) {
            worker.execute(DnsReportTask.create(type, data, config.getInterceptors(), config.getExtraInfo()));
        }
    }
}
