/*
 * Resolves activity and application labels through AppInfoUtil, using the application obtained
 * from ServiceCardHost. A single process-wide instance is reached through instance. Each kind of
 * label has its own concurrent cache, and only non-empty results are stored, so a missing label is
 * looked up again on every call.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class LabelResolver {
    private val labelCache by lazy { ConcurrentHashMap<String, String>() }
    private val packageLabelCache by lazy { ConcurrentHashMap<String, String>() }
    private val application by lazy {
        ServiceCardHost.instance.application
    }
    fun getLabel(pkgName: String, className: String): String {
        // Example: package com.x with class Main gives the key com.x_Main.
        val key = "${pkgName}_${className}"
        if (labelCache.containsKey(key)) {
            return labelCache[key] ?: ""
        }
        // With no application available the result is an empty string, which is returned but never
        // cached.
        val result = application?.let {
            AppInfoUtil.getActivityLabel(it, pkgName, className)
        } ?: ""

        if (!StringUtils.isEmpty(result)) {
            labelCache[key] = result
        }

        return result
    }

    fun getPackageLabel(pkgName: String): String {
        if (packageLabelCache.containsKey(pkgName)) {
            return packageLabelCache[pkgName] ?: ""
        }
        val result = application?.let {
            AppInfoUtil.getAppLabel(it, pkgName)
        } ?: ""

        if (!StringUtils.isEmpty(result)) {
            packageLabelCache[pkgName] = result
        }

        return result
    }

    companion object {

        val instance: LabelResolver
            get() = Holder.resolver
    }

    private object Holder {
        val resolver = LabelResolver()
    }
}
