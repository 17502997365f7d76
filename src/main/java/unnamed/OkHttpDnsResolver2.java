/*
 * Plugs a configurable DNS manager into OkHttp's Dns interface, with per-host alternate IPs and
 * the system resolver as fallbacks. updateConfig stores the builder and derives the racing
 * selector, alternate IP map and preferred hosts from it. The manager is created lazily on the
 * first lookup, using buildDnsConfig to turn the builder into a manager config. lookup passes IP
 * literals to the system resolver and otherwise asks the manager, merges its IPs with valid
 * alternate IPs, may race fresh results to reorder them and converts the strings to InetAddress. A
 * stage that yields nothing drops to the alternate IPs or the system resolver.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

public class OkHttpDnsResolver2 implements Dns {
    
    public final Context context;
    
    /**
     * Volatile so the unlocked null check in lookup sees a manager published by initDnsManager on
     * another thread; it stays null if creation threw.
     */
    @Nullable
    public volatile DnsManager dnsManager;
    
    @Nullable
    public DnsConfig.Builder config;
    
    @Nullable
    public Map<String, Collection<String>> alternateIps;
    
    @Nullable
    public String[] preferredHosts;
    
    @Nullable
    public RacingSelector racingSelector;
    
    /**
     * Static, so manager creation is serialized across every resolver instance, not only this one.
     */
    public static final Object lock = new Object();

    public OkHttpDnsResolver2(@NonNull Context context, @Nullable DnsConfig.Builder config) {
        super();
        // Activity and Service contexts are replaced by the application context, so the resolver
        // does not keep a reference to the component itself.
        if (context instanceof Activity || context instanceof Service) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        this.updateConfig(config);
    }

    @Override
    @NonNull
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        DnsLogger.debug("OkHttpDnsImpl", "[lookup]: " + hostname);

        // Double-checked: only one caller at a time builds the manager. If init threw, dnsManager
        // stays null and every later lookup tries again under the lock.
        if (dnsManager == null) {
            synchronized (lock) {
                if (dnsManager == null) {
                    DnsLogger.info("OkHttpDnsImpl", "[lookup]: dnsManager is null, init it.");
                    initDnsManager();
                }
            }
        }

        // IP literals skip both the manager and the alternate IPs.
        if (IpValidator.isIpv4Address(hostname) || IpValidator.isIpv6Address(hostname)) {
            DnsLogger.debug("OkHttpDnsImpl", "[lookup]: hostname is ip address. return directly.");
            return lookupBySystem(hostname);
        }

        final Collection<String> alternateIpList;
        if (alternateIps == null) {
            alternateIpList = null;
        } else {
            alternateIpList = alternateIps.get(hostname);
        }

        // A manager that is still null here means init threw; the host's alternate IPs are used if
        // configured, otherwise the system resolver.
        if (dnsManager == null) {
            DnsLogger.warn("OkHttpDnsImpl", "[lookup]: The sdk init failure.");

            if (alternateIpList == null) {
                DnsLogger.warn("OkHttpDnsImpl", "[lookup]: the alternate ips can not found. use system default dns.");
                return lookupBySystem(hostname);
            } else {
                DnsLogger.debug("OkHttpDnsImpl", "[lookup]: the alternate ips can found. return directly.");
                return convertToAddress(alternateIpList);
            }
        }

        // Step 1: lookup by dns manager.
        DnsAnalysisData dnsData = dnsManager.resolve(hostname, null);

        // A null result from the manager counts as a failed lookup and gets the same fallbacks as
        // a failed init.
        if (null == dnsData) {
            if (alternateIpList == null) {
                DnsLogger.warn("OkHttpDnsImpl", "[lookup]: the dns lookup fail, and no alternate ips can found. use system default dns.");
                return lookupBySystem(hostname);
            } else {
                DnsLogger.debug("OkHttpDnsImpl", "[lookup]: the dns lookup fail and the alternate ips can found. return directly.");
                return convertToAddress(alternateIpList);
            }
        }
        // Manager IPs come first, followed by alternate IPs that pass the IPv4/IPv6 check, and
        // duplicates collapse. For example [a, b] plus [b, c, a host name] gives [a, b, c].
        final List<String> ipList = mergeIps(dnsData.getIps(), alternateIpList == null ? null : new ArrayList<>(alternateIpList));
        if (ipList.isEmpty()) {
            DnsLogger.warn("OkHttpDnsImpl", "[lookup]: the dns lookup fail, and no ips can found. use system default dns.");
            return lookupBySystem(hostname);
        }

        List<String> resultIps = ipList;
        // Step 2: race and re-ordering
        final RacingSelector selector = racingSelector;
        // Only results that did not come from cache are raced, so cached results keep their order.
        // The selector is read into a local once because updateConfig can replace the field while
        // a lookup is running.
        if (selector != null && !dnsData.isFromCache()) {
            DnsLogger.info("OkHttpDnsImpl", "DnsData's IPs need execute race.");
            resultIps = selector.race(hostname, ipList);
        }

        return convertToAddress(resultIps);
    }

    @NonNull
    public final List<InetAddress> convertToAddress(@NonNull Collection<String> ips) throws UnknownHostFailure {
        // Null entries and the string "0" are skipped. Any other entry that InetAddress.getByName
        // rejects aborts the whole call with UnknownHostFailure naming that IP, instead of
        // returning a partial list.
        final List<InetAddress> addressList = new ArrayList<>(ips.size());
        for (String ip : ips) {
            if (ip == null || ip.equals("0")) 
                continue;
            try {
                addressList.add(InetAddress.getByName(ip));
            } catch (UnknownHostException e) {
                DnsLogger.error("OkHttpDnsImpl", "[convertToAddress] : " + e.getMessage());
                final UnknownHostFailure exception = new UnknownHostFailure(ip);
                exception.initCause(e);
                throw exception;
            }
        }
        return addressList;
    }

    /**
     * Exceptions are logged and swallowed so that lookup can fall back. The manager gets a null
     * config when no builder was set, and preferredHosts is read only here.
     */
    public final synchronized void initDnsManager() {
        try {
            @Nullable HttpDns.DnsConfig localConfig = null;
            final DnsConfig.Builder config = this.config;
            if (config != null) localConfig = buildDnsConfig(config);
            dnsManager = HttpDns.createResolver(context, localConfig, this.preferredHosts);
            DnsLogger.info("OkHttpDnsImpl", "[initDnsManager]: dnsManager init done.");
        } catch (Exception e) {
            DnsLogger.error("OkHttpDnsImpl", "[initDnsManager]: DNS sdk init failure. " + e.getMessage(), e);
        }
    }

    /**
     * Copies enablement, pre-resolve hosts, the timeout in seconds and the IP type. One
     * account-based IP provider is added by the first rule that matches: ID plus key (with an
     * empty IV), then ID plus IV, then token. If none matches, no provider is added.
     */
    public final HttpDns.DnsConfig buildDnsConfig(@NonNull DnsConfig.Builder config) {
        final HttpDns.DnsConfig.Builder builder = new HttpDns.DnsConfig.Builder();
        builder.setEnabled(config.isEnabled())
            .setPreResolveHosts(config.getPreResolveHosts())
            .setTimeout(config.getTimeout(), TimeUnit.SECONDS)
            .setIpType(HttpDns.IpType.fromCode(config.getIpType()));

        final DnsConfig.Builder.AccountConfig accountConfig = config.getAccountConfig();
        if (accountConfig != null) {
            TencentDnsResolver resolver = null;
            if (!TextUtils.isEmpty(accountConfig.getAccountId()) && !TextUtils.isEmpty(accountConfig.getEncryptKey())) {
                resolver = TencentDnsResolver.createWithTimeout(accountConfig.getAccountId(), "",
                        accountConfig.getEncryptKey(), accountConfig.getTimeout());
            } else if (!TextUtils.isEmpty(accountConfig.getAccountId()) && !TextUtils.isEmpty(accountConfig.getEncryptIv())) {
                resolver = TencentDnsResolver.createWithTimeout(accountConfig.getAccountId(),
                        accountConfig.getEncryptIv(), accountConfig.getEncryptKey(),
                        accountConfig.getTimeout());
            } else if (!TextUtils.isEmpty(accountConfig.getToken())) {
                resolver = TencentDnsResolver.createWithTokenTimeout(config.getAccountConfig().getToken(), config.getAccountConfig().getTimeout());
            }

            if (resolver != null) builder.addIpProvider(resolver);
        }
        List<AttributeDispatcher> interceptors = config.getInterceptors();
        if (interceptors != null)
            builder.setInterceptors(interceptors);
        config.getExtraInfo();
        // Added after setInterceptors, so the context interceptor follows any configured ones.
        builder.addInterceptors(new ContextInterceptor(context));
        return builder.build();
    }

    /**
     * Converts the system resolver's UnknownHostException into SystemDnsException, keeping the
     * original as the cause.
     */
    public final List<InetAddress> lookupBySystem(@NonNull String hostname) throws SystemDnsException {
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            DnsLogger.error("OkHttpDnsImpl", "[lookupBySystem]: lookup fail. host=" + hostname + ", " + e.getMessage());

            final SystemDnsException result = new SystemDnsException(hostname);
            result.initCause(e);
            throw result;
        }
    }

    @NonNull
    public final List<String> mergeIps(@Nullable List<String> ips, @Nullable List<String> extraIps) {
        final Set<String> result = new LinkedHashSet<>();
        if (ips != null) {
            result.addAll(ips);
        }
        if (extraIps != null) {
            for (String ip : extraIps) {
                if (IpValidator.isIpv4Address(ip) || IpValidator.isIpv6Address(ip)) {
                    result.add(ip);
                }
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * Pushes the host's configured alternate IPs into the manager and returns the manager's
     * answer. Returns false without any call when there is no manager or no entry for the host.
     */
    public synchronized boolean hasAlternateIps(@NonNull String hostname) {
        if (dnsManager == null) return false;
        final Collection<String> alternateIpList;
        if (alternateIps == null) {
            alternateIpList = null;
        } else {
            alternateIpList = alternateIps.get(hostname);
        }
        if (alternateIpList == null) return false;
        final ArrayList<String> ipList = new ArrayList<>(alternateIpList);
        return dnsManager.updateAlternateIps(hostname, ipList);
    }

    /**
     * Racing is created only when the builder enables it, and a positive race interval is applied
     * in minutes. A null builder clears racing, alternate IPs and preferred hosts but leaves an
     * existing manager's config as it was.
     */
    public synchronized void updateConfig(@Nullable DnsConfig.Builder config) {
        this.config = config;
        if (config != null && config.isRacingEnabled()) {
            racingSelector = new RacingSelector();
            if (config.getRaceInterval() > 0)
                racingSelector.setInterval(config.getRaceInterval(), TimeUnit.MINUTES);
        } else {
            racingSelector = null;
        }
        alternateIps = config == null ? null : config.getAlternateIps();
        preferredHosts = config == null ? null : config.getPreferredHosts();

        if (dnsManager != null && config != null) {
            final HttpDns.DnsConfig dnsConfig = buildDnsConfig(config);
            dnsManager.updateConfig(dnsConfig);
        }
    }

    @Nullable
    public DnsManager getDnsManager() {
        return dnsManager;
    }
}
