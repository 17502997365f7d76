/*
 * Process-wide front end over a DnsManager that resolves host names to IP address strings.
 * getInstance returns one instance created when its holder class loads. init6 must run before any
 * lookup: it swaps an Activity or Service context for the application context, builds a DnsManager
 * around a DnsCache, then applies a DnsConfig and hosts to prefetch. Lookups and applyConfig first
 * check initialization and throw IllegalStateException if it has not happened, then validate the
 * host with HostValidator and hand it to the resolver. DnsConfig is an immutable snapshot taken
 * from its mutable Builder, and IpType maps integer codes to address-family choices.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * HTTPDNS客户端
 *
 */
public class HttpDns {
    /**
     * Set by init6 or createResolver, always after toApplicationContext, so it never holds an
     * Activity or Service.
     */
    public Context appContext;
    /**
     * Volatile so that a resolver assigned by init6 on one thread is visible to lookups on other
     * threads.
     */
    public volatile DnsManager resolver;
    /**
     * Turned to true once, by the first init6 call, and never reset.
     */
    public final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * 返回单例对象{@link HttpDns}.
     *
     * @return {@link HttpDns}
     */
    @NonNull
    public static HttpDns getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 如果是Activity Service传入的Context，将其转换为ApplicationContext
     *
     * @param context 传入的Context
     * @return 转换后的Context
     */
    @NonNull
    public static Context toApplicationContext(@NonNull Context context) {
        //过滤出来Activity/Service类型的Context
        return (context instanceof Activity || context instanceof Service) ?
                context.getApplicationContext() : context;
    }

    /**
     * 获取dns缓存类.
     *
     * @return {@link DnsCache}
     */
    public static DnsCache createDnsCache(@NonNull Context context) {
        // Any Exception from DnsCacheFactory is logged and the fallback cache is used, so the
        // caller still gets a cache.
        try {
            return DnsCacheFactory.create(context);
        } catch (Exception e) {
            DnsLogger.error("HttpDns", "[getDnsCache]:" + e.getMessage());
        }
        return FallbackDnsCache.create();
    }

    /**
     * Builds a separate DnsManager that is returned, not stored in the singleton, and it does not
     * mark the singleton initialized; it does overwrite the singleton's appContext. The config is
     * applied only when non-null and the prefetch hosts only when there is at least one, and those
     * hosts are not passed through checkHost here.
     */
    @NonNull
    public static DnsManager createResolver(@NonNull Context context, @Nullable DnsConfig config,
                                            @Nullable String... hostsToPreFetch) {
        //初始化的地方转换为非Activity/Service类型的Context
        HttpDns.getInstance().appContext = HttpDns.toApplicationContext(context);
        //以非Activity或Service类型的Context初始化创建DnsResolver
        DnsManager resolver = new DnsManager(createDnsCache(HttpDns.getInstance().appContext));
        if (config != null) {
            resolver.setConfig(config);
        }
        if (hostsToPreFetch != null && hostsToPreFetch.length > 0) {
            resolver.setPreResolveHosts(hostsToPreFetch);
        }
        return resolver;
    }

    /**
     * INSTANCE is created when this holder class is first initialized. The lint suppression covers
     * the static instance holding a Context.
     */
    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public static final HttpDns INSTANCE = new HttpDns();

        public static HttpDns getInstance() {
            return INSTANCE;
        }
    }

    public HttpDns() {
    }

    /**
     * Every lookup and applyConfig go through this check; it throws until init6 has built the
     * resolver.
     */
    public final void checkInitialized() {
        // Both tests are needed: init6 sets the flag before it assigns the resolver, so a lookup
        // that runs in between sees a null resolver and throws instead of dereferencing it.
        if (!initialized.get() || resolver == null) {
            throw new IllegalStateException("HttpDns is not initialized, call " +
                    "HttpDns.getInstance().init() first.");
        }
    }

    /**
     * A null host skips validation; only a non-null host that HostValidator rejects throws.
     */
    public final void checkHost(String host) {
        if (host != null) {
            if (!HostValidator.isValid(host)) {
                throw new IllegalArgumentException("The host: [" + host + "] is invalid.");
            }
        }
    }

    /**
     * 初始化HTTPDNS.
     *
     * @param context        Context类型参考{@link Context}.
     * @param config         解析配置参考{@link DnsConfig}.
     * @param hostsToPreFetch 预解析host.需要是有效的IP地址串或域名，如果无效则会抛出异常
     */
    public void init6(@NonNull Context context, DnsConfig config,
                           String... hostsToPreFetch) {
        // compareAndSet makes only the first call take effect; later calls with another context or
        // config are ignored without any signal.
        if (initialized.compareAndSet(false, true)) {
            appContext = toApplicationContext(context);
            resolver = new DnsManager(createDnsCache(appContext));
            // applyConfig's own initialization check passes here because the flag and the resolver
            // are already set.
            applyConfig(config, hostsToPreFetch);
        }
    }

    /**
     * Return if {@link #init6} had been invoked.
     *
     * @return boolean
     */
    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * 返回{@link Context}.
     *
     * @return {@link Context}
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * 查询一个host的ip地址
     * <p>
     * 请注意，该方法为同步查询
     *
     * @param host 需要查询的host
     * @return ip地址，可能返回null，业务自行处理
     */
    @Nullable
    @WorkerThread
    public String lookupHost(@NonNull String host) {
        // Same as the options variant with null options; the result may be null.
        return lookupHostWithOptions(host, null);
    }

    /**
     * 查询一个host的全部ip地址
     *
     * @param host 需要查询的host
     * @return host对应的ip地址列表
     */
    @NonNull
    @WorkerThread
    public List<String> lookupHostAll(@NonNull String host) {
        return lookupHostAllWithOptions(host, null);
    }

    /**
     * 查询一个host的ip地址
     * <p>
     * 请注意，该方法为同步查询
     *
     * @param host    需要查询的host
     * @param options 查询选项
     * @return ip地址，可能返回null，业务自行处理
     */
    @Nullable
    @WorkerThread
    public String lookupHostWithOptions(@NonNull String host, @Nullable QueryOptions options) {
        checkInitialized();
        checkHost(host);
        // Runs synchronously on the calling thread, which is why the method is marked for worker
        // threads.
        return resolver.lookupHost(host, options);
    }

    @NonNull
    @WorkerThread
    public List<String> lookupHostAllWithOptions(String host, @Nullable QueryOptions options) {
        checkInitialized();
        checkHost(host);
        return resolver.lookupHostAll(host, options);
    }

    /**
     * 添加预解析域名
     *
     * @param hostsToPreFetch 预查询域名的数组，需要是可用的IP或者域名
     */
    public final void preResolveHosts(@Nullable String[] hostsToPreFetch) {
        // Every host is checked before the resolver is touched, so one invalid entry throws and
        // none of the array is applied. A null array skips the checks and is handed on as null,
        // and null elements pass checkHost.
        if (hostsToPreFetch != null) {
            for (String host : hostsToPreFetch) {
                checkHost(host);
            }
        }
        // The resolver is used without checkInitialized, so this must only be called after init6
        // has run.
        resolver.setPreResolveHosts(hostsToPreFetch);
    }

    /**
     * 应用解析配置，并添加预解析域名
     *
     * @param config          配置对象参考{@link DnsConfig}.
     * @param hostsToPreFetch 预解析host.需要是有效的IP地址串或域名，如果无效则会抛出异常
     */
    public void applyConfig(@NonNull DnsConfig config, String... hostsToPreFetch) {
        checkInitialized();
        resolver.setConfig(config);
        // An empty varargs array skips prefetching, while the config is still applied.
        if (hostsToPreFetch != null && hostsToPreFetch.length > 0) {
            preResolveHosts(hostsToPreFetch);
        }
    }

    /**
     * Fields are copied once from the Builder through its static getters. The lists are the
     * builder's own list objects, so later changes made through the builder show through in a
     * built config.
     */
    public static class DnsConfig {
        public final boolean enabled;
        public final DnsEventReporter extraInfo;
        public final List<AttributeDispatcher> interceptors;
        public final List<DnsResolver> ipProviders;
        public final List<String> preResolveHosts;
        public final long timeout;
        public final CacheStrategy cacheStrategy;
        public final IpType ipType;

        public DnsConfig(@NonNull Builder builder) {
            this.enabled = Builder.getEnabled(builder);
            this.extraInfo = Builder.getExtraInfo(builder);
            this.interceptors = Builder.getInterceptors(builder);
            this.ipProviders = Builder.getIpProviders(builder);
            this.preResolveHosts = Builder.getPreResolveHosts(builder);
            this.timeout = Builder.getTimeout(builder);
            this.cacheStrategy = Builder.getCacheStrategy(builder);
            this.ipType = Builder.getIpType(builder);
        }

        @Nullable
        public DnsEventReporter getExtraInfo() {
            return extraInfo;
        }

        @Nullable
        public List<AttributeDispatcher> getInterceptors() {
            return interceptors;
        }

        @NonNull
        public List<DnsResolver> getIpProviders() {
            return ipProviders;
        }

        @Nullable
        public IpType getIpType() {
            return ipType;
        }

        public CacheStrategy getCacheStrategy() {
            return cacheStrategy;
        }

        /**
         * In whole seconds, as converted by Builder.setTimeout.
         */
        public long getTimeout() {
            return timeout;
        }

        @Nullable
        public List<String> getPreResolveHosts() {
            return preResolveHosts;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * An unset builder gives enabled false, timeout 0 and null for every reference field.
         */
        public static class Builder {
            public boolean enabled;
            public DnsEventReporter extraInfo;
            public List<AttributeDispatcher> interceptors;
            public List<DnsResolver> ipProviders;
            public List<String> preResolveHosts;
            public long timeout;
            public CacheStrategy cacheStrategy;
            public IpType ipType;

            public Builder() {
            }

            public DnsConfig build() {
                return new DnsConfig(this);
            }

            /**
             * 设置Extra信息的获取.
             *
             * @param extraInfo extra信息获取回调
             * @return {@link Builder#Builder()}
             */
            @Deprecated
            public Builder setExtraInfo(DnsEventReporter extraInfo) {
                this.extraInfo = extraInfo;
                return this;
            }

            /**
             * 设置拦截器.
             *
             * @param interceptors 拦截器 {@link AttributeDispatcher}
             * @return {@link Builder#Builder()}
             */
            public Builder setInterceptors(@Nullable List<AttributeDispatcher> interceptors) {
                this.interceptors = interceptors;
                return this;
            }

            /**
             * 添加拦截器.
             *
             * @param interceptors 拦截器 {@link AttributeDispatcher}
             * @return {@link Builder#Builder()}
             */
            public Builder addInterceptors(@NonNull AttributeDispatcher... interceptors) {
                // Appends to whatever list is already held, including one passed to
                // setInterceptors, so that list must accept additions.
                if (this.interceptors == null) {
                    this.interceptors = new ArrayList<AttributeDispatcher>();
                }
                this.interceptors.addAll(Arrays.asList(interceptors));
                return this;
            }

            /**
             * 清空当前次序列表，使用给出的次序列表{@code ipProviders}
             *
             * @param ipProviders see {@link DnsResolver}
             * @return {@link Builder#Builder()}
             */
            public Builder setIpProviders(@Nullable DnsResolver... ipProviders) {
                // Null clears the list; null items are dropped, so (a, null, b) becomes [a, b]. A
                // new list replaces the old one and discards anything added with addIpProvider.
                if (ipProviders == null) {
                    this.ipProviders = null;
                    return this;
                }
                List<DnsResolver> list = new ArrayList<DnsResolver>(ipProviders.length);
                for (DnsResolver item : ipProviders) {
                    if (item != null) {
                        list.add(item);
                    }
                }
                this.ipProviders = list;
                return this;
            }

            /**
             * 设置是否开启httpDns解析.
             *
             * @param enabled 是否开启httpDns解析
             * @return {@link Builder#Builder()}
             */
            public Builder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            /**
             * 使用给出的{@code ip}类型解析.
             *
             * @param ipType see {@link IpType}
             * @return {@link Builder#Builder()}
             */
            public Builder setIpType(IpType ipType) {
                this.ipType = ipType;
                return this;
            }

            /**
             * 设置超时时间
             *
             * @param timeout 超时时间
             * @param unit    {@link TimeUnit}
             * @return {@link Builder#Builder()}
             * @see #setTimeout(long, TimeUnit)
             * @deprecated 请直接使用setTimeout
             */
            @Deprecated
            public Builder setTimeoutLegacy(long timeout, @NonNull TimeUnit unit) {
                return setTimeout(timeout, unit);
            }

            /**
             * 增加IP提供者
             * 注意：调用setIpProviders会清空该处添加的值
             *
             * @param provider see {@link DnsResolver}
             * @return {@link Builder#Builder()}
             */
            public Builder addIpProvider(@Nullable DnsResolver provider) {
                // A null provider is ignored, and the list is created on the first non-null add.
                if (provider == null) {
                    return this;
                }
                if (this.ipProviders != null) {
                    this.ipProviders.add(provider);
                } else {
                    this.ipProviders = new ArrayList<DnsResolver>();
                    this.ipProviders.add(provider);
                }
                return this;
            }

            /**
             * 清空当前次序列表，使用给出的次序列表{@code ipProviders}
             *
             * @param ipProviders see {@link DnsResolver}
             * @return {@link Builder#Builder()}
             */
            @Deprecated
            public Builder setIpProvidersLegacy(DnsResolver... ipProviders) {
                // 该方法和setIpProviders方法功能一致
                return setIpProviders(ipProviders);
            }

            /**
             * 设置超时时间，以秒保存
             *
             * @param timeout 超时时间
             * @param unit    {@link TimeUnit}
             * @return {@link Builder#Builder()}
             */
            public Builder setTimeout(long timeout, @NonNull TimeUnit unit) {
                // TimeUnit.toSeconds truncates, so 1500 milliseconds is stored as 1 and 999
                // milliseconds as 0.
                this.timeout = unit.toSeconds(timeout);
                return this;
            }

            /**
             * Every host is validated before any is stored, so an invalid one throws and the
             * previous value stays. Arrays.asList gives a fixed-size list backed by the caller's
             * array, so later writes to that array show through.
             */
            public Builder setPreResolveHosts(@Nullable String[] hostsToPreFetch) {
                if (hostsToPreFetch == null) {
                    this.preResolveHosts = null;
                } else {
                    // 检查host是否合法，不合法时抛出异常
                    for (String host : hostsToPreFetch) {
                        if (!HostValidator.isValid(host)) {
                            throw new IllegalArgumentException("The host: [" + host + "] is invalid.");
                        }
                    }
                    this.preResolveHosts = Arrays.asList(hostsToPreFetch);
                }
                return this;
            }

            /**
             * Static getters used only by the DnsConfig constructor to copy the builder's fields.
             */
            public static boolean getEnabled(Builder builder) {
                return builder.enabled;
            }

            public static DnsEventReporter getExtraInfo(Builder builder) {
                return builder.extraInfo;
            }

            public static List getInterceptors(Builder builder) {
                return builder.interceptors;
            }

            public static List getIpProviders(Builder builder) {
                return builder.ipProviders;
            }

            public static List getPreResolveHosts(Builder builder) {
                return builder.preResolveHosts;
            }

            public static long getTimeout(Builder builder) {
                return builder.timeout;
            }

            public static CacheStrategy getCacheStrategy(Builder builder) {
                return builder.cacheStrategy;
            }

            public static IpType getIpType(Builder builder) {
                return builder.ipType;
            }
        }
    }

    /**
     * Codes 0, 1 and 2 are what fromCode matches against.
     */
    public enum IpType {
        DEFAULT(0),   //默认
        IP_V4(1),     //Only IPv4
        IP_V6(2);     //Only IPv6

        public final int code;

        IpType(int code) {
            this.code = code;
        }

        /**
         * 根据{@link #code}获取枚举值，找不到时返回{@link #DEFAULT}.
         *
         * @param code {@link #code}
         * @return {@link IpType}
         */
        @NonNull
        public static IpType fromCode(int code) {
            // Linear scan over the three constants; an unknown code such as 5 returns DEFAULT,
            // never null.
            for (IpType ipType : values()) {
                if (ipType.code == code) {
                    return ipType;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * 查询选项
     */
    public static class QueryOptions {

    }
}
