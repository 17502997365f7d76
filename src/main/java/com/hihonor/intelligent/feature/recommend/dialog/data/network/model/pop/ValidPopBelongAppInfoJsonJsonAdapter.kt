/*
 * Maps ValidPopBelongAppInfoJson to a JSON object with the single key appName, using Moshi's
 * nullable String adapter in both directions. fromJson skips every other key and notes in a mask
 * whether appName appeared. When it did not, fromJson falls back to the reflectively found
 * default-arguments constructor, which is cached after first use. toJson requires a non-null value
 * and writes appName through the String adapter.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ValidPopBelongAppInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValidPopBelongAppInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "appName")

    @Volatile
    private var constructorRef: Constructor<ValidPopBelongAppInfoJson>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ValidPopBelongAppInfoJson").append(')') }

    override fun fromJson(reader: JsonReader): ValidPopBelongAppInfoJson {
        var appName: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    appName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffe only when reading appName cleared bit 0, even if its value
        // was null; an empty object {} leaves the mask at -1 and takes the else branch.
        if (mask0 == 0xfffffffe.toInt()) {
            return ValidPopBelongAppInfoJson(
                appName = appName,
            )
        } else {
            val localConstructor: Constructor<ValidPopBelongAppInfoJson> = this.constructorRef ?:
            ValidPopBelongAppInfoJson::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it  }
            return localConstructor.newInstance(appName,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ValidPopBelongAppInfoJson?) {
        // Only the value itself must be non-null; a null appName still goes to the String adapter,
        // and the writer's serializeNulls setting decides whether that pair is emitted.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        this.stringAdapter.toJson(writer, value.appName)
        writer.endObject()
    }
}
