/*
 * Converts LinkListNativeParam to and from a JSON object with five string keys using Moshi.
 * fromJson records in a bit mask which keys appeared. When all five appeared it calls the plain
 * constructor. Otherwise it calls the Kotlin default-argument constructor through reflection,
 * which is looked up once and kept in cachedConstructor. toJson writes every property back in a
 * fixed key order, and one shared string adapter reads and writes all five values.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkListNativeParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkListNativeParam>() {

    /**
     * selectName returns the index of the matched name in this list, so this order must match the
     * when branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appName",
        "minAndroidApiLevel",
        "minVersionCode",
        "deepLink",
        "pkgName",
    )

    /**
     * This one adapter serves all five string properties, not just appName.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "appName",
    )

    /**
     * fromJson reads this once into a local; concurrent first calls may each do the lookup and
     * store the same constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<LinkListNativeParam>? = null

    override fun fromJson(reader: JsonReader): LinkListNativeParam {
        var appName: String? = null
        var minAndroidApiLevel: String? = null
        var minVersionCode: String? = null
        var deepLink: String? = null
        var pkgName: String? = null
        // All bits start set, and each key read clears its own bit whatever value it holds. A bit
        // still set at the end tells the constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value, and its bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    minAndroidApiLevel = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    minVersionCode = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    deepLink = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -32, which is -1 with the low five bits cleared, meaning every key was
        // seen. For example, only appName and pkgName give -1 & ~1 & ~16 = 0xffffffee. That fails
        // this check and takes the reflective path with bits 2, 4 and 8 still set.
        if (mask == 0xffffffe0.toInt()) {
            return LinkListNativeParam(
                appName,
                minAndroidApiLevel,
                minVersionCode,
                deepLink,
                pkgName,
            )
        }
        // The looked-up constructor takes the five values, the Int mask and a marker parameter,
        // and it applies the default for each parameter whose bit is set.
        val localConstructor = cachedConstructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor_fallback = localConstructor
            ?: LinkListNativeParam::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }
        // The trailing null fills the marker parameter.
        return localConstructor_fallback.newInstance(
            appName,
            minAndroidApiLevel,
            minVersionCode,
            deepLink,
            pkgName,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LinkListNativeParam?) {
        // A null value is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All five keys are written in this order on every call, regardless of which were present
        // when the value was read.
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact result length: 21 for the prefix, 19 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LinkListNativeParam").append(')')
    }
}
