/*
 * Converts AdvertiseWidgetParamJson to and from JSON with Moshi, and all six properties are
 * nullable strings. fromJson matches each key against options, reads its value through the one
 * shared string adapter and clears that key's mask bit. After the object ends, the mask picks
 * either the direct constructor or a Kotlin defaults constructor, whose reflective lookup is
 * cached in constructorRef. toJson writes the six keys in options order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseWidgetParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseWidgetParamJson>() {
    /**
     * Each name's index is what selectName returns, and that index fixes its mask bit: index 0
     * owns 0x1 and index 5 owns 0x20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "showPackageName",
        "showClassName",
        "minVersion",
        "versionCode",
        "minAndroidApiLevel",
        "contentProviderName"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "showPackageName")

    /**
     * Filled on the first use of the defaults constructor; volatile so other threads see it, and a
     * race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseWidgetParamJson>? = null

    /**
     * 46 is the exact length of the result: 21 prefix characters, 24 for the type name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AdvertiseWidgetParamJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AdvertiseWidgetParamJson {
        reader.beginObject()
        // All bits start set, marking every property as missing; a key whose value is JSON null
        // still clears its bit.
        var mask0 = -1
        var showPackageName: String? = null
        var showClassName: String? = null
        var minVersion: String? = null
        var versionCode: String? = null
        var minAndroidApiLevel: String? = null
        var contentProviderName: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated key overwrites the earlier value and leaves its already cleared
                    // bit unchanged.
                    showPackageName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }

                1 -> {
                    showClassName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }

                2 -> {
                    minVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }

                3 -> {
                    versionCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0008.inv()
                }

                4 -> {
                    minAndroidApiLevel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0010.inv()
                }

                5 -> {
                    contentProviderName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0020.inv()
                }
            }
        }

        reader.endObject()
        // Every field was read, so no default values are needed.
        if (mask0 == 0xffff_ffc0.toInt()) {
            return AdvertiseWidgetParamJson(
                showPackageName = showPackageName,
                showClassName = showClassName,
                minVersion = minVersion,
                versionCode = versionCode,
                minAndroidApiLevel = minAndroidApiLevel,
                contentProviderName = contentProviderName
            )
        } else {
            // For example, if only showPackageName and minVersion appeared, mask0 is -1 and ~0x1
            // and ~0x4 = 0xfffffffa, so the four other parameters take their declared defaults; an
            // empty object leaves mask0 at -1, so all six take defaults.
            val localConstructor = this.constructorRef
                ?: AdvertiseWidgetParamJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }

            return localConstructor.newInstance(
                showPackageName,
                showClassName,
                minVersion,
                versionCode,
                minAndroidApiLevel,
                contentProviderName,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, json: AdvertiseWidgetParamJson?) {
        // Null is refused rather than written; wrap the adapter with nullSafe() to allow it.
        if (json == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("showPackageName")
        this.stringAdapter.toJson(writer, json.showPackageName)
        writer.name("showClassName")
        this.stringAdapter.toJson(writer, json.showClassName)
        writer.name("minVersion")
        this.stringAdapter.toJson(writer, json.minVersion)
        writer.name("versionCode")
        this.stringAdapter.toJson(writer, json.versionCode)
        writer.name("minAndroidApiLevel")
        this.stringAdapter.toJson(writer, json.minAndroidApiLevel)
        writer.name("contentProviderName")
        this.stringAdapter.toJson(writer, json.contentProviderName)
        writer.endObject()
    }
}
