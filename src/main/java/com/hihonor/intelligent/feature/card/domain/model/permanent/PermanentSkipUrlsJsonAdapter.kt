/*
 * Converts PermanentSkipUrls to and from JSON objects through Moshi, reading eight string fields
 * by name and writing all eight back in a fixed order. While reading, fromJson records in a
 * bitmask which fields actually appeared. If every field is present it calls the ordinary
 * constructor. Otherwise it looks up, caches and calls the synthetic constructor that fills absent
 * fields with the class's defaults. One String adapter handles every field in both directions.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentSkipUrlsJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentSkipUrls>() {
    /**
     * The index of each name here is the value selectName returns, and it must match the when
     * branch and the bit cleared for that field in fromJson. Reordering this list means changing
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionType",
        "deepLink",
        "appName",
        "pkgName",
        "minVersionCode",
        "minAndroidApiLevel",
        "minPlatformVersion",
        "parameters",
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "actionType")

    /**
     * Caches the reflective defaults constructor after the first lookup. Volatile makes one
     * thread's lookup visible to other threads, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PermanentSkipUrls>? = null

    override fun fromJson(reader: JsonReader): PermanentSkipUrls {
        // Starts with every bit set. Each field read clears its own bit among the low eight, so
        // any bit still set there marks a field missing from the JSON.
        var bitMask = -1
        var actionType: String? = null
        var deepLink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so the reader stays
                    // positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    actionType = stringAdapter.fromJson(reader)
                    bitMask = bitMask and 0x1.inv()
                }
                1 -> {
                    deepLink = stringAdapter.fromJson(reader)
                    bitMask = bitMask and 0x2.inv()
                }
                2 -> {
                    appName = stringAdapter.fromJson(reader)
                    bitMask = bitMask and 0x4.inv()
                }
                3 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    bitMask = bitMask and 0x8.inv()
                }
                4 -> {
                    minVersionCode = stringAdapter.fromJson(reader)
                    bitMask = bitMask and 0x10.inv()
                }
                5 -> {
                    minAndroidApiLevel = stringAdapter.fromJson(reader)
                    bitMask = bitMask and 0x20.inv()
                }
                6 -> {
                    minPlatformVersion = stringAdapter.fromJson(reader)
                    bitMask = bitMask and 0x40.inv()
                }
                7 -> {
                    parameters = stringAdapter.fromJson(reader)
                    bitMask = bitMask and 0x80.inv()
                }
            }
        }
        reader.endObject()

        // -256 is -1 with the low eight bits cleared, which happens only when all eight fields
        // were read. If only deepLink is missing, bitMask ends as -254 and the reflective path
        // below runs instead.
        if (bitMask == -256) {
            return PermanentSkipUrls(
                actionType, deepLink, appName, pkgName, minVersionCode,
                minAndroidApiLevel, minPlatformVersion, parameters,
            )
        }

        var ctor = constructorRef
        if (ctor == null) {
            // The synthetic constructor takes the eight strings, an int mask and a marker. Each
            // set bit in the mask tells it to use that parameter's default value.
            ctor = PermanentSkipUrls::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }

        // The trailing null fills the marker parameter. bitMask is passed unchanged so missing
        // fields get their defaults.
        return ctor.newInstance(
            actionType, deepLink, appName, pkgName, minVersionCode,
            minAndroidApiLevel, minPlatformVersion, parameters, bitMask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: PermanentSkipUrls?): Unit {
        // A null top-level value is rejected here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All eight names are written even when their values are null. Whether null entries appear
        // in the output is left to the writer's settings.
        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, value.actionType)

        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)

        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)

        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)

        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value.minVersionCode)

        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value.minAndroidApiLevel)

        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value.minPlatformVersion)

        writer.name("parameters")
        stringAdapter.toJson(writer, value.parameters)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${'P'}ermanentSkipUrls)"
    }
}
