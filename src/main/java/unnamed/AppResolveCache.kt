/*
 * Caches two lookups behind one process-wide instance: whether a package, with an optional class,
 * is installed, and whether a deep-link URI resolves. Both maps fill on first query and keep their
 * answers until removePackageEntries drops the entries tied to a package. Creating the instance
 * pre-resolves every URI in alipayUris against one fixed package, so the first access to instance
 * does that work.
 */
package unnamed

import com.hihonor.servicecore.utils.AppUtils
import java.util.concurrent.ConcurrentHashMap

class AppResolveCache : DpChecker {
    /**
     * Keeps the package a URI was checked against, so removePackageEntries can find the URI by
     * package.
     */
    class UriResolveResult(
        val pkgName: String,
        val resolved: Boolean,
    )

    private val uriCache: ConcurrentHashMap<String, UriResolveResult> by lazy { ConcurrentHashMap() }

    private val installedCache: ConcurrentHashMap<String, Boolean> by lazy { ConcurrentHashMap() }

    private val alipayUris: List<String> by lazy {
        listOf(
            "alipays://platformapi/startapp?appId=10000007&chInfo=ch_partner_left&sceneCode=KF_CHANGSHANG&shareUserId=SHARE_USER_ID&partnerId=ch_partner_left&pikshemo=YES",
            "alipays://platformapi/startapp?appId=20000056&chInfo=ch_partner_left&sceneCode=KF_CHANGSHANG&shareUserId=SHARE_USER_ID&partnerId=ch_partner_left&pikshemo=YES",
            "alipays://platformapi/startapp?appId=200011235&chInfo=ch_partner_left&sceneCode=KF_CHANGSHANG&shareUserId=SHARE_USER_ID&partnerId=ch_partner_left&pikshemo=YES",
        )
    }

    init {
        initAlipayCache()
    }

    companion object {
        val instance: AppResolveCache
            get() = SingletonHolder.INSTANCE
    }

    private object SingletonHolder {
        val INSTANCE: AppResolveCache = AppResolveCache()
    }

    override fun isAppExist(
        packageName: String,
        className: String?,
    ): Boolean {
        // A null className is written into the key, e.g. package a.b with no class gives key
        // a.b_null.
        val key = "${packageName}_$className"
        val exists = installedCache[key]

        // The answer is computed once per key; a later install or removal is not seen until the
        // key is removed.
        return if (exists != null) {
            exists
        } else {
            val result =
                AppInfoUtil.isAppInstalled(
                    ServiceCardHost.instance.application,
                    packageName,
                    className,
                )
            installedCache[key] = result
            result
        }
    }

    override fun checkDpAvailable(
        dp: String,
        pkgName: String?,
    ): Boolean {
        // Without a package name, the result is computed on every call and never cached.
        if (pkgName == null) {
            return AppUtils.isUriHasResolve(dp, pkgName)
        }
        // 首先尝试从缓存获取
        uriCache[dp]?.let { cached ->
            return cached.resolved
        }

        // The cache key is the URI alone, so a later call with the same URI and another package
        // returns the first stored answer.
        val resolved = AppUtils.isUriHasResolve(dp, pkgName)
        uriCache[dp] = UriResolveResult(pkgName, resolved)
        return resolved
    }

    /**
     * 缓存支付宝处理的scheme
     */
    private fun initAlipayCache() {
        for (uri in alipayUris) {
            val resolved = AppUtils.isUriHasResolve(uri, "com.eg.android.AlipayGphone")
            uriCache[uri] = UriResolveResult("com.eg.android.AlipayGphone", resolved)
        }
    }

    /**
     * 清理对应包名的缓存
     * @param packageName 包名
     */
    fun removePackageEntries(packageName: String) {
        // 清理 installedCache 中所有包含该包名的条目
        val iterator = installedCache.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Matches when the package name appears anywhere in the key, which covers every key
            // that isAppExist built for it.
            if (entry.key.contains(packageName)) {
                iterator.remove()
            }
        }

        // 清理 uriCache 中相关的 URI 条目
        val uriKeysToRemove = mutableListOf<String>()
        uriCache.forEach { (uri, result) ->
            if (result.pkgName == packageName) {
                uriKeysToRemove.add(uri)
            }
        }

        uriKeysToRemove.forEach { uri ->
            uriCache.remove(uri)
        }
    }
}
