/*
 * Stand-in for the Honor network kit's DNS configuration (the class lost its package; its callers name it
 * in `unnamed`): the builder's settings, and a resolver over them that a client can take as its OkHttp
 * `Dns`: preset addresses per host (the header map or the remote rules) first, then the system's
 * resolver, its answers kept for the cache time; each answer is reported to the result callbacks.
 * The kit's HTTP DNS providers are not rebuilt: the provider settings are kept for the callers that read
 * them. As one of a client's interceptors it lets each request through unchanged.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Response;

public class DnsConfig extends HttpInterceptor implements Dns {
    private final Builder builder;
    private final Map<String, CachedAnswer> cache = new ConcurrentHashMap<>();

    public DnsConfig(Context context, Builder builder) {
        this.builder = builder == null ? new Builder() : builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (!builder.enabled) {
            return Dns.SYSTEM.lookup(hostname);
        }
        Collection<String> preset = builder.alternateIps.get(hostname);
        if (preset != null && !preset.isEmpty()) {
            List<InetAddress> addresses = new ArrayList<>();
            for (String ip : preset) {
                addresses.add(InetAddress.getByName(ip));
            }
            report(DnsEventType.DNS_SERVICE_SUCCESS, hostname, new ArrayList<>(preset), false);
            return addresses;
        }
        CachedAnswer cached = cache.get(hostname);
        if (cached != null && cached.expiresAt > System.currentTimeMillis()) {
            report(DnsEventType.DNS_SERVICE_SUCCESS, hostname, ips(cached.addresses), true);
            return cached.addresses;
        }
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
            if (builder.cacheEnabled && builder.cacheMillis > 0) {
                cache.put(hostname, new CachedAnswer(addresses, System.currentTimeMillis() + builder.cacheMillis));
            }
            report(DnsEventType.DNS_SERVICE_SUCCESS, hostname, ips(addresses), false);
            return addresses;
        } catch (UnknownHostException e) {
            report(DnsEventType.DNS_SERVICE_FAILURE, hostname, Collections.<String>emptyList(), false);
            throw e;
        }
    }

    private void report(DnsEventType event, String host, List<String> ips, boolean fromCache) {
        if (builder.callbacks.isEmpty()) {
            return;
        }
        DnsAnalysisData data = new DnsAnalysisData.Builder(host)
                .setDnsType(1)
                .setTtl((int) TimeUnit.MILLISECONDS.toSeconds(builder.cacheMillis))
                .setCreateTime(System.currentTimeMillis())
                .setIps(ips)
                .setFromCache(fromCache)
                .build();
        for (AttributeDispatcher callback : builder.callbacks) {
            callback.dispatch(event, data, new HashMap<String, Object>());
        }
    }

    private static List<String> ips(List<InetAddress> addresses) {
        List<String> ips = new ArrayList<>(addresses.size());
        for (InetAddress address : addresses) {
            ips.add(address.getHostAddress());
        }
        return ips;
    }

    private static final class CachedAnswer {
        final List<InetAddress> addresses;
        final long expiresAt;

        CachedAnswer(List<InetAddress> addresses, long expiresAt) {
            this.addresses = addresses;
            this.expiresAt = expiresAt;
        }
    }

    public static class Builder {
        private boolean enabled = true;
        private long timeout;
        private boolean cacheEnabled = true;
        private long cacheMillis;
        private String[] preResolveHosts = new String[0];
        private final Map<String, Collection<String>> alternateIps = new LinkedHashMap<>();
        private AccountConfig accountConfig;
        private boolean racingEnabled;
        private final List<AttributeDispatcher> callbacks = new ArrayList<>();

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /** In seconds. */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public long getTimeout() {
            return timeout;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setCacheDuration(long duration, TimeUnit unit) {
            this.cacheMillis = unit.toMillis(duration);
            return this;
        }

        /** In seconds. */
        public Builder setCacheTime(long seconds) {
            return setCacheDuration(seconds, TimeUnit.SECONDS);
        }

        public Builder setHosts(String... hosts) {
            return setPreResolveHosts(hosts);
        }

        public Builder setPreResolveHosts(String[] hosts) {
            this.preResolveHosts = hosts == null ? new String[0] : hosts;
            return this;
        }

        public String[] getPreResolveHosts() {
            return preResolveHosts;
        }

        public String[] getPreferredHosts() {
            return preResolveHosts;
        }

        /** Preset addresses by host. */
        public Builder setHeaderMap(Map<String, ? extends Collection<String>> hostIps) {
            return setRules(hostIps);
        }

        /** Preset addresses by host. */
        public Builder setRules(Map<String, ? extends Collection<String>> hostIps) {
            alternateIps.clear();
            if (hostIps != null) {
                alternateIps.putAll(hostIps);
            }
            return this;
        }

        public Map<String, Collection<String>> getAlternateIps() {
            return alternateIps;
        }

        public Builder setProviderConfig(AccountConfig accountConfig) {
            this.accountConfig = accountConfig;
            return this;
        }

        public AccountConfig getAccountConfig() {
            return accountConfig;
        }

        /** Whether the resolved addresses race each other (the kit's IP race). */
        public Builder setNetworkKitEnabled(boolean enabled) {
            this.racingEnabled = enabled;
            return this;
        }

        public boolean isRacingEnabled() {
            return racingEnabled;
        }

        /** In minutes; 0 keeps the racing selector's own interval. */
        public long getRaceInterval() {
            return 0L;
        }

        /** The default address family (HttpDns.IpType's code 0). */
        public int getIpType() {
            return 0;
        }

        public Object getExtraInfo() {
            return null;
        }

        public Builder setResultCallback(AttributeDispatcher callback) {
            if (callback != null) {
                callbacks.add(callback);
            }
            return this;
        }

        public List<AttributeDispatcher> getInterceptors() {
            return callbacks;
        }

        /** The HTTP DNS provider's account: an id with its key and iv, or a token. */
        public static class AccountConfig {
            private final String accountId;
            private final String encryptKey;
            private final String encryptIv;
            private final String token;
            private final int timeout;

            public AccountConfig(String accountId, String encryptKey, String encryptIv, String token, int timeout) {
                this.accountId = accountId;
                this.encryptKey = encryptKey;
                this.encryptIv = encryptIv;
                this.token = token;
                this.timeout = timeout;
            }

            public String getAccountId() {
                return accountId;
            }

            public String getEncryptKey() {
                return encryptKey;
            }

            public String getEncryptIv() {
                return encryptIv;
            }

            public String getToken() {
                return token;
            }

            /** In milliseconds. */
            public int getTimeout() {
                return timeout;
            }
        }

        /** A provider reached with a token. */
        public static class HostProviderConfig extends AccountConfig {
            public HostProviderConfig(String token, int timeout) {
                super(null, null, null, token, timeout);
            }
        }
    }
}
