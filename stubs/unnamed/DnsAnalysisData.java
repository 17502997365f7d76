/*
 * Stand-in for the Honor network kit's DNS result (the class lost its package; its callers name it in
 * `unnamed`): the host, the addresses that a lookup gave, how they were found (1 the system's resolver,
 * 2 an HTTP DNS server), their time to live and the server asked.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DnsAnalysisData {
    private final String host;
    private final List<String> ips;
    private final int dnsType;
    private final int ttl;
    private final long createTime;
    private final String server;
    private final boolean fromCache;

    private DnsAnalysisData(Builder builder) {
        host = builder.host;
        ips = Collections.unmodifiableList(new ArrayList<>(builder.ips));
        dnsType = builder.dnsType;
        ttl = builder.ttl;
        createTime = builder.createTime;
        server = builder.server;
        fromCache = builder.fromCache;
    }

    public String getHost() {
        return host;
    }

    public List<String> getIps() {
        return ips;
    }

    /** 1 for the system's resolver, 2 for an HTTP DNS server. */
    public int getAnalysisType() {
        return dnsType;
    }

    /** The addresses found, joined with ';' as HTTP DNS servers list them. */
    public String getAnalysisIp() {
        return TextUtils.join(";", ips);
    }

    public int getTtl() {
        return ttl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDnsServerIp() {
        return server;
    }

    public String getServerIp() {
        return server;
    }

    public boolean isCache() {
        return fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /** Nothing here filters a result out of the reports. */
    public boolean isFiltered() {
        return false;
    }

    public boolean isSuccess() {
        return !ips.isEmpty();
    }

    public static class Builder {
        private final String host;
        private List<String> ips = Collections.emptyList();
        private int dnsType;
        private int ttl;
        private long createTime;
        private String server = "";
        private boolean fromCache;

        public Builder(String host) {
            this.host = host;
        }

        public Builder setDnsType(int dnsType) {
            this.dnsType = dnsType;
            return this;
        }

        public Builder setTtl(int ttl) {
            this.ttl = ttl;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setIps(List<String> ips) {
            this.ips = ips == null ? Collections.<String>emptyList() : ips;
            return this;
        }

        public Builder setServer(String server) {
            this.server = server == null ? "" : server;
            return this;
        }

        public Builder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public DnsAnalysisData build() {
            return new DnsAnalysisData(this);
        }
    }
}
