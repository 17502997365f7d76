/*
 * Converts LinkListQuickAppParam to and from a JSON object with five string keys using Moshi.
 * fromJson tracks the keys it has seen in a bit mask. With all five present it calls the plain
 * constructor; otherwise it calls the Kotlin default-argument constructor by reflection, cached in
 * cachedConstructor after the first lookup. Every default in LinkListQuickAppParam is null, so a
 * missing key yields null on either path. toJson writes all five keys back in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkListQuickAppParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkListQuickAppParam>() {

    /**
     * selectName returns the index in this list, and the when branches and mask bits in fromJson
     * rely on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appName",
        "minPlatformVersion",
        "minVersionCode",
        "deepLink",
        "pkgName",
    )

    /**
     * This one adapter handles all five string properties.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "appName",
    )

    /**
     * Read into a local once per call; racing first calls may each perform the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<LinkListQuickAppParam>? = null

    override fun fromJson(reader: JsonReader): LinkListQuickAppParam {
        var appName: String? = null
        var minPlatformVersion: String? = null
        var minVersionCode: String? = null
        var deepLink: String? = null
        var pkgName: String? = null
        // Starts with every bit set. The bit 1 << n is cleared when the key at option index n is
        // read, whatever value it carries.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    minPlatformVersion = stringAdapter.fromJson(reader)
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
                    // Keys outside the options list are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32, with the low five bits clear, means every key was seen. If only deepLink is read,
        // mask is -1 & ~8 = 0xfffffff7, so bits 1, 2, 4 and 16 send the other four parameters to
        // their null defaults.
        if (mask == 0xffffffe0.toInt()) {
            return LinkListQuickAppParam(
                appName,
                minPlatformVersion,
                minVersionCode,
                deepLink,
                pkgName,
            )
        }
        // The last two parameters of the reflective constructor are the mask and a marker slot,
        // which is passed null below.
        val localConstructor = cachedConstructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor_fallback = localConstructor
            ?: LinkListQuickAppParam::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }
        return localConstructor_fallback.newInstance(
            appName,
            minPlatformVersion,
            minVersionCode,
            deepLink,
            pkgName,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LinkListQuickAppParam?) {
        // A null value throws; wrap the adapter with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.endObject()
    }

    /**
     * 43 is the exact final length: 21 for the prefix, 21 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("LinkListQuickAppParam").append(')')
    }
}
