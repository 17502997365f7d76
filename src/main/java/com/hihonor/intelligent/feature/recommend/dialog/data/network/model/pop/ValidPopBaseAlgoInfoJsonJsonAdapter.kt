/*
 * Converts ValidPopBaseAlgoInfoJson to and from a JSON object with the keys algoTraceId and
 * algoId, reading and writing both through one nullable String adapter taken from the Moshi
 * instance. While reading, fromJson records in a bit mask which keys appeared. When both appeared
 * it calls the normal constructor. Otherwise it passes the mask to Kotlin's default-arguments
 * constructor, so the missing properties get their declared defaults. That constructor is found by
 * reflection on first need and cached in constructorRef for later reads.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ValidPopBaseAlgoInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValidPopBaseAlgoInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("algoTraceId", "algoId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "algoTraceId")

    @Volatile
    private var constructorRef: Constructor<ValidPopBaseAlgoInfoJson>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ValidPopBaseAlgoInfoJson").append(')') }

    override fun fromJson(reader: JsonReader): ValidPopBaseAlgoInfoJson {
        var algoTraceId: String? = null
        var algoId: String? = null
        // Every bit starts set, which means "use the default"; reading algoTraceId clears bit 0
        // and reading algoId clears bit 1, even when the JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    algoTraceId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    algoId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // When selectName returns -1 it has not consumed the unknown name, so the name
                    // must be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has bits 0 and 1 clear, so both keys were seen. For example, {"algoId":"x"}
        // leaves the mask at 0xfffffffd, the else branch runs, and algoTraceId takes its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return ValidPopBaseAlgoInfoJson(
                algoTraceId = algoTraceId,
                algoId = algoId,
            )
        } else {
            val localConstructor: Constructor<ValidPopBaseAlgoInfoJson> = this.constructorRef ?:
            ValidPopBaseAlgoInfoJson::class.java.getDeclaredConstructor(String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it  }
            return localConstructor.newInstance(algoTraceId,
                algoId,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ValidPopBaseAlgoInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("algoTraceId")
        this.stringAdapter.toJson(writer, value.algoTraceId)
        writer.name("algoId")
        this.stringAdapter.toJson(writer, value.algoId)
        writer.endObject()
    }
}
