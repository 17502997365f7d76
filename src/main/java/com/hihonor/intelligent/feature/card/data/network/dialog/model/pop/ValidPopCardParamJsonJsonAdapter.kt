/*
 * Converts ValidPopCardParamJson to and from JSON with Moshi, handing each of the four keys to its
 * own sub-adapter taken once from the Moshi instance at construction. fromJson records which keys
 * appeared in a bitmask. It then builds the object either through the plain constructor or through
 * Kotlin's default-argument constructor, found by reflection and cached in constructorRef. toJson
 * writes all four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopCardParamJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopCardParamJson>() {
    /**
     * The key order here fixes the indexes selectName returns: 0 is cardType, 1 is jsParam, 2 is
     * nativeParam and 3 is widgetParam.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardType",
        "jsParam", "nativeParam", "widgetParam")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val jsParamAdapter: JsonAdapter<ValidPopJsParamJson?> =
        moshi.adapter(ValidPopJsParamJson::class.java, emptySet(), "jsParam")

    private val nativeParamAdapter: JsonAdapter<ValidPopNativeParamJson?> =
        moshi.adapter(ValidPopNativeParamJson::class.java, emptySet(), "nativeParam")

    private val widgetParamAdapter: JsonAdapter<ValidPopWidgetParamJson?> =
        moshi.adapter(ValidPopWidgetParamJson::class.java, emptySet(), "widgetParam")

    /**
     * Filled on the first use of the reflective path and reused after that; volatile so that a
     * constructor stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<ValidPopCardParamJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopCardParamJson {
        var type: String? = null
        var jsParam: ValidPopJsParamJson? = null
        var nativeParam: ValidPopNativeParamJson? = null
        var widgetParam: ValidPopWidgetParamJson? = null
        // Starts with every bit set. A key that is present clears its bit, from bit 0 for cardType
        // up to bit 3 for widgetParam, even when its value reads as null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing and leave the mask unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    jsParam = jsParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    nativeParam = nativeParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    widgetParam = widgetParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // All four bits cleared gives 0xfffffff0, meaning every field came from JSON. For example,
        // if only cardType and jsParam are present the mask is 0xfffffffc, so the else branch runs
        // and the set bits 2 and 3 tell the constructor to use the defaults for nativeParam and
        // widgetParam.
        if (mask0 == 0xfffffff0.toInt()) {
            return ValidPopCardParamJson(
                type = type,
                jsParam = jsParam,
                nativeParam = nativeParam,
                widgetParam = widgetParam
            )
        } else {
            val localConstructor = this.constructorRef  ?:  ValidPopCardParamJson::class.java.getDeclaredConstructor(String::class.java, ValidPopJsParamJson::class.java, ValidPopNativeParamJson::class.java, ValidPopWidgetParamJson::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
             return localConstructor.newInstance(type, jsParam, nativeParam, widgetParam, mask0, null)}
    }

    override fun toJson(writer: JsonWriter, value_: ValidPopCardParamJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardType")
        stringAdapter.toJson(writer, value_.type)
        writer.name("jsParam")
        jsParamAdapter.toJson(writer, value_.jsParam)
        writer.name("nativeParam")
        nativeParamAdapter.toJson(writer, value_.nativeParam)
        writer.name("widgetParam")
        widgetParamAdapter.toJson(writer, value_.widgetParam)
        writer.endObject()
    }

    /**
     * The capacity of 43 is the exact length of GeneratedJsonAdapter(ValidPopCardParamJson): 21 +
     * 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("ValidPopCardParamJson")
        append(')')
    }
}
