/*
 * Converts ValidPopCardParamJson to and from a JSON object with the keys cardType, jsParam,
 * nativeParam and widgetParam, and hands each nested object to an adapter obtained from the Moshi
 * instance once, at construction. fromJson collects whatever keys appear into locals and tracks
 * which ones were seen in a bit mask. It then builds the object either through the plain
 * constructor or, when a key was absent, through a reflectively found constructor that is cached
 * for later calls. toJson writes all four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * 描述 ValidPopCardParamJson
 *
 */
@Suppress("SyntheticAccessor", "REDUNDANT_VISIBILITY_MODIFIER", "UnusedImports")
public class ValidPopCardParamJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ValidPopCardParamJson>() {
    /**
     * The index of each name here is the value selectName returns, so the order must match the
     * when branches in fromJson (0 is cardType, 3 is widgetParam).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardType", "jsParam",
        "nativeParam", "widgetParam")

    /**
     * The last argument only names the property in Moshi's error messages; the JSON key cardType
     * fills the property type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val jsParamAdapter: JsonAdapter<ValidPopJsParamJson?> = moshi.adapter(ValidPopJsParamJson::class.java,
        emptySet(), "jsParam")

    private val nativeParamAdapter: JsonAdapter<ValidPopNativeParamJson?> =
        moshi.adapter(ValidPopNativeParamJson::class.java, emptySet(), "nativeParam")

    private val widgetParamAdapter: JsonAdapter<ValidPopWidgetParamJson?> =
        moshi.adapter(ValidPopWidgetParamJson::class.java, emptySet(), "widgetParam")

    @Volatile
    private var constructorRef: Constructor<ValidPopCardParamJson>? = null

    /**
     * The capacity is the exact length: 21 characters for "GeneratedJsonAdapter(", 21 for the
     * class name and 1 for ")".
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("ValidPopCardParamJson").append(')')
        }

    override fun fromJson(reader: JsonReader): ValidPopCardParamJson {
        var cardType: String? = null
        var jsParam: ValidPopJsParamJson? = null
        var nativeParam: ValidPopNativeParamJson? = null
        var widgetParam: ValidPopWidgetParamJson? = null
        // Every bit starts set; each key that is read clears its own bit, so a key given as JSON
        // null still counts as present, and a repeated key simply overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cardType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1u.inv()).toInt()
                }
                1 -> {
                    jsParam = jsParamAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2u.inv()).toInt()
                }
                2 -> {
                    nativeParam = nativeParamAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4u.inv()).toInt()
                }
                3 -> {
                    widgetParam = widgetParamAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8u.inv()).toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 0 to 3 have all been cleared, meaning all four keys were read, so
        // no default is needed.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ValidPopCardParamJson(
                type = cardType,
                jsParam = jsParam,
                nativeParam = nativeParam,
                widgetParam = widgetParam
            )
        } else {
            // For example, {"cardType":"a","jsParam":{}} leaves the mask at 0xFFFFFFFC; bits 2 and
            // 3 stay set, so Kotlin's synthetic default-arguments constructor uses the defaults
            // for nativeParam and widgetParam.
            val localConstructor: Constructor<ValidPopCardParamJson> = this.constructorRef ?:
                    ValidPopCardParamJson::class.java.getDeclaredConstructor(String::class.java,
                        ValidPopJsParamJson::class.java, ValidPopNativeParamJson::class.java,
                        ValidPopWidgetParamJson::class.java, Int::class.javaPrimitiveType,
                        kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
                this.constructorRef = it }
            // The mask picks which arguments get their defaults, and the trailing null fills the
            // DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                cardType,
                jsParam,
                nativeParam,
                widgetParam,
                mask0,
                null
            )
        }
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
}
