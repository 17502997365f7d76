/*
 * Turns ValidPopBusinessInfoJson into a JSON object holding one nested algoInfo value, and back
 * again, handing the nested value to the adapter Moshi returns for ValidPopBaseAlgoInfoJson.
 * Reading clears a mask bit when algoInfo is present. The mask then decides between the plain
 * constructor and a cached reflective default-arguments constructor. Writing opens an object,
 * names algoInfo, delegates the value and closes the object.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ValidPopBusinessInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValidPopBusinessInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("algoInfo")

    /**
     * Fetched from Moshi once, when this adapter is built, and reused for every nested read and
     * write.
     */
    private val validPopBaseAlgoInfoJsonAdapter: JsonAdapter<ValidPopBaseAlgoInfoJson?> =
        moshi.adapter<ValidPopBaseAlgoInfoJson?>(ValidPopBaseAlgoInfoJson::class.java, emptySet(),
            "algoInfo")

    @Volatile
    private var constructorRef: Constructor<ValidPopBusinessInfoJson>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ValidPopBusinessInfoJson").append(')') }

    override fun fromJson(reader: JsonReader): ValidPopBusinessInfoJson {
        var algoInfo: ValidPopBaseAlgoInfoJson? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // The nested adapter consumes the whole algoInfo value before the loop moves
                    // on to the next name.
                    algoInfo = this.validPopBaseAlgoInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return ValidPopBusinessInfoJson(
                algoInfo = algoInfo,
            )
        } else {
            // For example, {"other":1} skips the unknown key and leaves the mask at -1, so this
            // constructor receives bit 0 set and algoInfo takes its null default.
            val localConstructor: Constructor<ValidPopBusinessInfoJson> = this.constructorRef ?:
            ValidPopBusinessInfoJson::class.java.getDeclaredConstructor(ValidPopBaseAlgoInfoJson::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it  }
            return localConstructor.newInstance(algoInfo,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ValidPopBusinessInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("algoInfo")
        this.validPopBaseAlgoInfoJsonAdapter.toJson(writer, value.algoInfo)
        writer.endObject()
    }
}
