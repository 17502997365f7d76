/*
 * Builds a DNS cache that writes every put and remove through to a private preferences file. On a
 * miss in memory, it reads the host's stored line back into memory before answering. Writes use
 * apply, so the memory copy changes at once while the disk write finishes later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Opens HttpDns's stored cache: answers kept in the app's preferences file "httpdns_cache" (one entry
 * a host: addresses joined by ';', then ttl, time found, expiry and server, '|' between), read
 * through a cache in memory, so that addresses found before a restart still serve.
 */
public final class DnsCacheFactory {
    private static final String FILE = "httpdns_cache";

    private DnsCacheFactory() {
    }

    public static DnsCache create(Context context) {
        return new StoredDnsCache(context.getSharedPreferences(FILE, Context.MODE_PRIVATE));
    }

    static final class StoredDnsCache extends FallbackDnsCache {
        private final SharedPreferences prefs;

        StoredDnsCache(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public DnsAnalysisData get(String host) {
            // Memory is checked first and only a miss touches the file. The second super.get
            // returns what load stored, or null when nothing was saved or the line could not be
            // read.
            DnsAnalysisData data = super.get(host);
            if (data == null) {
                load(host);
                data = super.get(host);
            }
            return data;
        }

        @Override
        public long getExpiresAt(String host) {
            // The expiry is stored with its answer, so a host not yet in memory is read from
            // storage before its expiry is returned.
            if (super.get(host) == null) {
                load(host);
            }
            return super.getExpiresAt(host);
        }

        @Override
        public void put(String host, DnsAnalysisData data, long expiresAt) {
            super.put(host, data, expiresAt);
            String value = TextUtils.join(";", data.getIps()) + "|" + data.getTtl() + "|" + data.getCreateTime()
                    + "|" + expiresAt + "|" + data.getServerIp();
            prefs.edit().putString(host, value).apply();
        }

        @Override
        public void remove(String host) {
            super.remove(host);
            prefs.edit().remove(host).apply();
        }

        private void load(String host) {
            String value = prefs.getString(host, null);
            if (value == null) {
                return;
            }
            String[] parts = value.split("\\|", -1);
            try {
                DnsAnalysisData data = new DnsAnalysisData.Builder(host)
                        .setDnsType(2)
                        .setIps(Arrays.asList(parts[0].split(";")))
                        .setTtl(Integer.parseInt(parts[1]))
                        .setCreateTime(Long.parseLong(parts[2]))
                        .setServer(parts[4])
                        .build();
                super.put(host, data, Long.parseLong(parts[3]));
            } catch (RuntimeException e) {
                DnsLogger.warn("DnsCache", "drop unreadable entry of " + host);
                prefs.edit().remove(host).apply();
            }
        }
    }
}
