/*
 * Reads and writes AdvertiseLinkListNativeParamJson, whose five fields are all nullable strings,
 * so a single shared string adapter handles every value. fromJson records which keys were seen in
 * a bit mask. When all five arrived it calls the plain constructor; otherwise it calls the
 * reflective defaults constructor, which it caches after the first lookup. toJson emits the keys
 * in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class AdvertiseLinkListNativeParamJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseLinkListNativeParamJson>() {
    /**
     * This index order must stay aligned with the when branches in fromJson, from appName at 0
     * through pkgName at 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "minAndroidApiLevel",
        "minVersionCode", "deepLink", "pkgName")

    /**
     * Reused for all five fields because every one of them is String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "appName")

    @Volatile
    private var constructorRef: Constructor<AdvertiseLinkListNativeParamJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseLinkListNativeParamJson {
        var appName: String? = null
        var minAndroidApiLevel: String? = null
        var minVersionCode: String? = null
        var deepLink: String? = null
        var pkgName: String? = null
        // All bits start set, and reading key n clears bit 1 shl n. For example, reading only
        // appName and deepLink clears bits 1 and 8, leaving 0xfffffff6.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and both its name and its value are skipped so that the
            // reader stays positioned on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }

                1 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }

                2 -> {
                    minVersionCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }

                3 -> {
                    deepLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }

                4 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x10.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared, reached only when all five keys appeared; any
        // missing key leaves its bit set and sends control to the reflective branch.
        if (mask == 0xffffffe0.toInt()) {
            // All parameters with defaults are present, invoke the constructor directly.
            @Suppress("UNCHECKED_CAST")
            return AdvertiseLinkListNativeParamJson(
                appName,
                minAndroidApiLevel,
                minVersionCode,
                deepLink,
                pkgName
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<AdvertiseLinkListNativeParamJson> =
                this.constructorRef ?: AdvertiseLinkListNativeParamJson::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // The synthetic constructor uses each field's declared default, null here, wherever
            // the mask bit is still set; the final null is the required marker argument.
            return localConstructor.newInstance(
                appName,
                minAndroidApiLevel,
                minVersionCode,
                deepLink,
                pkgName,
                mask,
                null
            )
        }
    }

    /**
     * Throws on a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: AdvertiseLinkListNativeParamJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are always written, null values included; whether nulls show up in the output
        // follows the writer's serializeNulls setting.
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value.minVersionCode)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value.pkgName)
        writer.endObject()
    }

    /**
     * The capacity of 54 is 21 characters for "GeneratedJsonAdapter(" plus 32 for the class name
     * plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("AdvertiseLinkListNativeParamJson").append(')')
    }
}
