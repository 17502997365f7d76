/*
 * Converts JSON objects to and from ValidPopJsParamJson using Moshi. fromJson matches each key
 * against options and reads each value through the shared stringAdapter. As it goes, it records in
 * a bit mask which of the four fields appeared. The mask then chooses between the plain
 * constructor and a cached constructor found by reflection that fills in defaults. toJson writes
 * the four keys back in a fixed order.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ValidPopJsParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopJsParamJson>() {
    /**
     * The order of these names fixes the index that selectName returns, and so the when branch and
     * the mask bit that each key uses below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("versionCode",
            "showPackageName",
            "showUrl",
            "minPlatformVersion")

    /**
     * A single nullable String adapter reads and writes all four fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "versionCode")

    @Volatile
    private var constructorRef: Constructor<ValidPopJsParamJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopJsParamJson {
        var versionCode: String? = null
        var showPackageName: String? = null
        var showUrl: String? = null
        var minPlatformVersion: String? = null
        // Starting with every bit set means every field still needs its default; reading field i
        // clears bit i.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    versionCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    showPackageName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    showUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    minPlatformVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values, nested objects included, are discarded, so
                    // extra server fields do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 is -1 with bits 0 to 3 cleared, meaning all four keys were seen, even as JSON
        // null. If only showUrl arrives, the mask is 0xfffffffb, this test fails, and the
        // reflective path runs. A repeated key keeps its last value and its bit stays cleared.
        if (mask0 == 0xfffffff0.toInt()) {
            return ValidPopJsParamJson(
                versionCode,
                showPackageName,
                showUrl,
                minPlatformVersion)
        }
        // Kotlin's default-arguments constructor takes the field values, the mask and a marker;
        // each set bit makes it use the declared default (null) for that parameter. Two threads
        // may both look it up, and either one stores the same constructor.
        var constructorRef = constructorRef
        if (constructorRef == null) {
            constructorRef =
                    ValidPopJsParamJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        val localInstance = constructorRef!!.newInstance(versionCode, showPackageName, showUrl,
                minPlatformVersion, mask0, null)
        return localInstance
    }

    override fun toJson(writer: JsonWriter, value_: ValidPopJsParamJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is handed to the writer in the same order as options, even when its value is
        // null.
        writer.beginObject()
        writer.name("versionCode")
        stringAdapter.toJson(writer, value_.versionCode)
        writer.name("showPackageName")
        stringAdapter.toJson(writer, value_.showPackageName)
        writer.name("showUrl")
        stringAdapter.toJson(writer, value_.showUrl)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length: 21 characters for "GeneratedJsonAdapter(", 19 for the class
     * name and 1 for ')'.
     */
    override fun toString(): String = buildString(
            capacity = 41) {
        append("GeneratedJsonAdapter(").append("ValidPopJsParamJson").append(')') }
}
