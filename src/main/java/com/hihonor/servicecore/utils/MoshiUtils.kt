package com.hihonor.servicecore.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

/**
 * The app's shared Moshi. Generated adapters are found first; other Kotlin classes fall back to
 * reflection. Reading and writing never throw: a failure is logged and gives null.
 */
object MoshiUtils {
    private const val TAG = "MoshiUtils"

    val moshiBuild: Moshi by lazy {
        Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    }

    /**
     * A map class (callers hand HashMap::class.java) gets Moshi's adapter of the Map interface,
     * the only map type that Moshi adapts.
     */
    fun <T> getAdapter(type: Class<T>): JsonAdapter<T> =
        moshiBuild.adapter<T>(if (Map::class.java.isAssignableFrom(type)) Map::class.java as Type else type)

    fun <T> getAdapter(type: Type): JsonAdapter<T> = moshiBuild.adapter(type)

    fun <T> fromJson(json: String?, type: Class<T>): T? = fromJson(json, type as Type)

    fun <T> fromJson(json: String?, targetType: Type): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            moshiBuild.adapter<T>(targetType).fromJson(json)
        } catch (e: Exception) {
            Logger.e(TAG, "fromJson error: ${e.message}")
            null
        }
    }

    /**
     * Written by the adapter of the value's runtime class (maps and collections as such).
     */
    fun <T> toJson(value: T?): String? = toJson(value, Any::class.java)

    fun toJson(value: Any?, type: Type): String? {
        return try {
            moshiBuild.adapter<Any>(type).toJson(value)
        } catch (e: Exception) {
            Logger.e(TAG, "toJson error: ${e.message}")
            null
        }
    }

    fun toJson(type: Type, value: Any?): String = toJson(value, type).orEmpty()
}
