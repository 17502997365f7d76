/*
 * Reads and writes ValidPopBaseInfoJson as a JSON object with five keys, using adapters fetched
 * from Moshi at construction for strings, boxed Ints and the nested popContent object. fromJson
 * walks the object once. It stores each recognised value and clears that key's bit in a mask. It
 * then builds the result directly, or through the reflective default-arguments constructor cached
 * in constructorRef when any key was absent. toJson writes the same five names in a fixed order.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ValidPopBaseInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValidPopBaseInfoJson>() {
    /**
     * Each name's position is the index that selectName returns and that fromJson's when branches
     * on; reordering these names without changing the cases would send values to the wrong
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "popId",
        "popName",
        "popType",
        "popApp",
        "popContent",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "popId")

    /**
     * javaObjectType requests the boxed Integer adapter, so popType and popApp can be read as null
     * rather than needing a primitive int.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "popType")

    private val validPopContentJsonAdapter: JsonAdapter<ValidPopContentJson?> =
        moshi.adapter<ValidPopContentJson?>(ValidPopContentJson::class.java, emptySet(),
            "popContent")

    @Volatile
    private var constructorRef: Constructor<ValidPopBaseInfoJson>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ValidPopBaseInfoJson").append(')') }

    override fun fromJson(reader: JsonReader): ValidPopBaseInfoJson {
        var popId: String? = null
        var popName: String? = null
        var popType: Int? = null
        var popApp: Int? = null
        var popContent: ValidPopContentJson? = null
        // Bits 0 to 4 follow the order of options (popId, popName, popType, popApp, popContent); a
        // bit still set at the end means that key was not seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    popId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    popName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    popType = this.intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    popApp = this.intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    popContent = this.validPopContentJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has the low five bits clear. For example, {"popId":"a","popType":1} clears
        // bits 0 and 2, giving 0xfffffffa, so the default-arguments constructor fills popName,
        // popApp and popContent.
        if (mask0 == 0xffffffe0.toInt()) {
            return ValidPopBaseInfoJson(
                popId = popId,
                popName = popName,
                popType = popType,
                popApp = popApp,
                popContent = popContent,
            )
        } else {
            val localConstructor: Constructor<ValidPopBaseInfoJson> = this.constructorRef ?:
            ValidPopBaseInfoJson::class.java.getDeclaredConstructor(String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                ValidPopContentJson::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it  }
            // The final null fills the marker parameter, which only sets this constructor's
            // signature apart from the plain one.
            return localConstructor.newInstance(popId,
                popName,
                popType,
                popApp,
                popContent,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ValidPopBaseInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("popId")
        this.stringAdapter.toJson(writer, value.popId)
        writer.name("popName")
        this.stringAdapter.toJson(writer, value.popName)
        writer.name("popType")
        this.intAdapter.toJson(writer, value.popType)
        writer.name("popApp")
        this.intAdapter.toJson(writer, value.popApp)
        writer.name("popContent")
        this.validPopContentJsonAdapter.toJson(writer, value.popContent)
        writer.endObject()
    }
}
