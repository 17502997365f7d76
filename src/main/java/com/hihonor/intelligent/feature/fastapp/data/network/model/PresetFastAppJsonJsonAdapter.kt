/*
 * Converts PresetFastAppJson to and from JSON with Moshi, honoring the required serviceId and the
 * four defaulted properties. fromJson collects values into locals and records in mask0 which
 * defaulted properties were present. When all four were present, it calls the primary constructor
 * directly; otherwise it uses Kotlin's synthetic defaults constructor, which is found by
 * reflection once and cached in constructorRef. toJson writes every property in declaration order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PresetFastAppJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PresetFastAppJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceName",
        "brandName", "picIconSmallUrl", "cornerMarkUrl", "packageName", "deepLink")

    /**
     * Used only for serviceId. When it returns null for a JSON null, the fromJson branch turns
     * that into an unexpectedNull error rather than storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "serviceId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "serviceName"
    )

    /**
     * Filled lazily with the synthetic constructor. It is volatile so other threads see it once
     * set, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PresetFastAppJson>? = null

    override fun fromJson(reader: JsonReader): PresetFastAppJson {
        // Starts with every bit set. A set bit tells the synthetic constructor to use that
        // parameter's default, so reading each defaulted field clears its own bit.
        var mask0 = -1
        var serviceId: String? = null
        var serviceName: String? = null
        var brandName: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var packageName: String? = null
        var deepLink: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> serviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)

                1 -> serviceName = nullableStringAdapter.fromJson(reader)
                2 -> brandName = nullableStringAdapter.fromJson(reader)
                3 -> {
                    picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3 (value 8), which is the position of picIconSmallUrl as the
                    // fourth constructor parameter. The next three branches clear bits 4, 5 and 6.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    deepLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties with default values were present in the JSON.
        if (mask0 == 0xffffff87.toInt()) {
            return PresetFastAppJson(
                serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId",
                        reader),
                serviceName = serviceName,
                brandName = brandName,
                picIconSmallUrl = picIconSmallUrl,
                cornerMarkUrl = cornerMarkUrl,
                packageName = packageName,
                deepLink = deepLink,
            )
        } else {
            // Reflective lookup of the constructor that takes the seven properties plus an int
            // mask and a marker. serviceId is still checked for absence on this path, so a missing
            // key throws missingProperty.
            val localConstructor: Constructor<PresetFastAppJson> = this.constructorRef ?:
                    PresetFastAppJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                serviceName,
                brandName,
                picIconSmallUrl,
                cornerMarkUrl,
                packageName,
                deepLink,
                mask0,
                null
            )
        }
    }

    /**
     * Capacity 39: 21 for the prefix, 17 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("PresetFastAppJson")
        append(')')
    }

    override fun toJson(writer: JsonWriter, value_: PresetFastAppJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value_.brandName)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value_.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value_.cornerMarkUrl)
        writer.name("packageName")
        nullableStringAdapter.toJson(writer, value_.packageName)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value_.deepLink)
        writer.endObject()
    }
}
