/*
 * Converts SdkParams to and from a JSON object with four string fields: appId, type, key and path.
 * All four are read and written through one shared nullable String adapter. fromJson matches each
 * name by its index in the options table and records which fields appeared in a bitmask. It then
 * either calls the primary constructor directly or, if some fields were absent, calls the defaults
 * constructor found by reflection and cached in constructorRef. toJson writes the four names in a
 * fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SdkParamsJsonAdapter(moshi: Moshi) : JsonAdapter<SdkParams>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so reordering or adding
     * a name means changing both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "type", "key",
        "path")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "appId")

    /**
     * Volatile so a constructor cached by one thread is seen by others; if two threads race, the
     * lookup just runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<SdkParams>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"SdkParams"})"

    override fun fromJson(reader: JsonReader): SdkParams {
        reader.beginObject()
        var appId: String? = null
        var type: String? = null
        var key: String? = null
        var path: String? = null
        // Each property read clears its bit; properties left set take the constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    key = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    path = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with its four low bits cleared, so every field was present. For example, JSON
        // holding only appId and key leaves mask0 = -1 and ~1 and ~4 = -6, and parsing falls
        // through to the reflective path.
        if (mask0 == -16) {
            return SdkParams(
                appId,
                type,
                key,
                path
            )
        }
        // The extra Int and marker parameters select the Kotlin defaults constructor, which uses
        // the declared default for each bit still set. An explicit JSON null still clears its bit,
        // so it stays null rather than taking the default.
        val localConstructor: Constructor<SdkParams> = this.constructorRef
            ?: SdkParams::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(appId, type, key, path, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SdkParams?) {
        // Null input is rejected here rather than written as a JSON null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.endObject()
    }
}
