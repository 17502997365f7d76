package com.hihonor.hos.utils

import android.os.Bundle

/**
 * A Bundle's entries as a map, for sending as JSON params.
 */
object BundleUtils {
    /**
     * Null values are left out.
     */
    fun toHashMap(bundle: Bundle): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        for (key in bundle.keySet()) {
            @Suppress("DEPRECATION")
            bundle.get(key)?.let { map[key] = it }
        }
        return map
    }

    fun toMap(bundle: Bundle): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        for (key in bundle.keySet()) {
            @Suppress("DEPRECATION")
            map[key] = bundle.get(key)
        }
        return map
    }
}
