/*
 * Reads and writes RecommendPermanentSkipUrls as a JSON object with Moshi. fromJson matches each
 * name against a fixed list and reads every value through one shared nullable string adapter. It
 * also keeps a bitmask of which of the eight fields appeared. If all eight appeared, it calls the
 * constructor directly. Otherwise it calls the default-arguments constructor, which it finds by
 * reflection once and then caches. toJson writes the eight names in the same fixed order.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecommendPermanentSkipUrlsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendPermanentSkipUrls>() {
    @Volatile
    private var constructorRef: Constructor<RecommendPermanentSkipUrls>? = null

    /**
     * selectName returns the position in this list, from 0 (actionType) to 7 (parameters). The
     * when branches and the bit each one clears depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionType", "deepLink", "appName", "pkgName",
                    "minVersionCode", "minAndroidApiLevel", "minPlatformVersion", "parameters")

    /**
     * One adapter serves all eight fields because every field is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "actionType")

    override fun toString(): String = "GeneratedJsonAdapter(${"RecommendPermanentSkipUrls"})"

    override fun fromJson(reader: JsonReader): RecommendPermanentSkipUrls {
        reader.beginObject()
        var actionType: String? = null
        var deepLink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: String? = null
        // All bits start set, and reading field i clears bit i (value 1 shl i). A key that is
        // present with a JSON null value still clears its bit, so it counts as present.
        var mask = -1
        while (reader.hasNext()) {
            // -1 means the name is not in options. The name and its whole value are skipped, so
            // unknown keys never cause a failure.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    actionType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    deepLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    minVersionCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    mask = mask and (32.inv())
                }
                6 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and (64.inv())
                }
                7 -> {
                    parameters = nullableStringAdapter.fromJson(reader)
                    mask = mask and (128.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffff00 means the low eight bits are all cleared, so every field was seen. With only
        // deepLink and pkgName present, mask = -1 and ~2 and ~8 = 0xfffffff5, which falls through
        // to the reflective path.
        if (mask == 0xffffff00.toInt()) {
            // All parameters present, arguments in order
            return RecommendPermanentSkipUrls(
                actionType = actionType,
                deepLink = deepLink,
                appName = appName,
                pkgName = pkgName,
                minVersionCode = minVersionCode,
                minAndroidApiLevel = minAndroidApiLevel,
                minPlatformVersion = minPlatformVersion,
                parameters = parameters
            )
        } else {
            // Reflectively invoke the synthetic/default-args constructor
            val localConstructor: Constructor<RecommendPermanentSkipUrls> =
                constructorRef ?:
                RecommendPermanentSkipUrls::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The lookup result is stored so that later calls skip getDeclaredConstructor.
                    constructorRef = it
                }
            // For the default-arguments constructor, each set bit in mask tells it to use the
            // declared default for that parameter, which is null for every field here. The final
            // null fills the marker parameter.
            val result = localConstructor.newInstance(
                actionType,
                deepLink,
                appName,
                pkgName,
                minVersionCode,
                minAndroidApiLevel,
                minPlatformVersion,
                parameters, mask,
                null
            )
            return result
        }
    }

    /**
     * A null value is rejected outright. Callers that need to write null must use the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: RecommendPermanentSkipUrls?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        nullableStringAdapter.toJson(writer, value.actionType)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value.pkgName)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value.minVersionCode)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("parameters")
        nullableStringAdapter.toJson(writer, value.parameters)
        writer.endObject()
    }
}
