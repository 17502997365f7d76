/*
 * Converts between JSON objects and PermanentSkipUrlsJson with Moshi's streaming reader and
 * writer. fromJson matches keys against a fixed option list, reads each known value through one
 * shared String adapter and records in a bit mask which keys appeared. If all eight appeared it
 * calls the primary constructor; otherwise it calls Kotlin's defaults constructor, found once by
 * reflection and cached, so absent fields take their declared defaults. toJson writes the eight
 * keys in a fixed order.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PermanentSkipUrlsJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentSkipUrlsJson>() {
    /**
     * Order matters: selectName returns the position in this list, and the when branches and the
     * mask bits below use the same indices 0 to 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionType", "deepLink",
            "appName", "pkgName", "minVersionCode", "minAndroidApiLevel", "minPlatformVersion",
            "parameters")

    /**
     * One adapter serves all eight fields; the field name only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "actionType")

    /**
     * Filled lazily on the first object with a missing key; volatile so other threads see the
     * stored constructor, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PermanentSkipUrlsJson>? = null

    override fun fromJson(reader: JsonReader): PermanentSkipUrlsJson {
        var actionType: String? = null
        var deepLink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: String? = null
        // Starts with all 32 bits set; reading key n clears bit n, so a bit still set among bits 0
        // to 7 means that key never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value alike, so the reader stays aligned
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here still clears the bit and stores null; a repeated key
                    // overwrites the earlier value.
                    actionType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    deepLink = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    minVersionCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    minAndroidApiLevel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    minPlatformVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    parameters = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // Only when all eight keys were read are bits 0 to 7 clear, which leaves 0xffffff00.
        if (mask0 == 0xffffff00.toInt()) {
            return PermanentSkipUrlsJson(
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
            // Resolves the synthetic constructor that takes the eight values, an int mask and a
            // DefaultConstructorMarker. Example: reading only actionType and deepLink gives mask
            // 0xfffffffc, so parameters 2 to 7 fall back to their defaults.
            val localConstructor: Constructor<PermanentSkipUrlsJson> = this.constructorRef
                    ?: PermanentSkipUrlsJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                    actionType,
                    deepLink,
                    appName,
                    pkgName,
                    minVersionCode,
                    minAndroidApiLevel,
                    minPlatformVersion,
                    parameters,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; whether null fields come out as null or
     * are dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PermanentSkipUrlsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, value_.actionType)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("parameters")
        stringAdapter.toJson(writer, value_.parameters)
        writer.endObject()
    }

    /**
     * The capacity 43 is the exact length of GeneratedJsonAdapter(PermanentSkipUrlsJson).
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter")
        append('(')
        append("PermanentSkipUrlsJson")
        append(')')
    }
}
