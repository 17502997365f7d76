/*
 * Converts between a JSON object and ValidPopCardInfoJson with Moshi. Each of the five keys is
 * handed to its own nested adapter, which Moshi supplies when this adapter is built. fromJson
 * records which keys appeared by clearing bits in mask0. When all five are present it calls the
 * primary constructor. Otherwise it calls the default-arguments constructor, looked up by
 * reflection and kept in constructorRef. toJson writes the fields in the same fixed order that
 * options lists them.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopCardInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopCardInfoJson>() {
    /**
     * The index of each name here must match the when branches in fromJson (cardBaseInfo 0 through
     * cardMenuInfo 4). Otherwise values land in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardBaseInfo",
        "belongAppInfo",
        "presentInfo",
        "cardParam",
        "cardMenuInfo")

    /**
     * Each nested adapter parses a whole sub-object, and a JSON null for that key comes back as a
     * null property.
     */
    private val nullableValidPopCardBaseInfoJsonAdapter: JsonAdapter<ValidPopCardBaseInfoJson?> =
        moshi.adapter(ValidPopCardBaseInfoJson::class.java, emptySet(), "cardBaseInfo")

    private val nullableValidPopBelongAppInfoJsonAdapter: JsonAdapter<ValidPopBelongAppInfoJson?> =
        moshi.adapter(ValidPopBelongAppInfoJson::class.java, emptySet(), "belongAppInfo")

    private val nullableValidPopPresentInfoJsonAdapter: JsonAdapter<ValidPopPresentInfoJson?> =
        moshi.adapter(ValidPopPresentInfoJson::class.java, emptySet(), "presentInfo")

    private val nullableValidPopCardParamJsonAdapter: JsonAdapter<ValidPopCardParamJson?> =
        moshi.adapter(ValidPopCardParamJson::class.java, emptySet(), "cardParam")

    private val nullableValidPopCardMenuJsonAdapter: JsonAdapter<ValidPopCardMenuJson?> =
        moshi.adapter(ValidPopCardMenuJson::class.java, emptySet(), "cardMenuInfo")

    /**
     * Reflection runs only while this is still null. A concurrent first call may look the
     * constructor up twice, and whichever result is stored last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ValidPopCardInfoJson>? = null

    override fun fromJson(reader: JsonReader): ValidPopCardInfoJson {
        var result: ValidPopCardInfoJson? = null
        // Starts with all bits set. Bits 0 to 4 are cleared as the five keys are read.
        var mask0 = -1
        reader.beginObject()
        var cardBaseInfo: ValidPopCardBaseInfoJson? = null
        var belongAppInfo: ValidPopBelongAppInfoJson? = null
        var presentInfo: ValidPopPresentInfoJson? = null
        var cardParam: ValidPopCardParamJson? = null
        var cardMenuInfo: ValidPopCardMenuJson? = null
        while (reader.hasNext()) {
            // A repeated key is parsed again, and the later value replaces the earlier one.
            when (reader.selectName(this.options)) {
                0 -> {
                    cardBaseInfo = this.nullableValidPopCardBaseInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    belongAppInfo = this.nullableValidPopBelongAppInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    presentInfo = this.nullableValidPopPresentInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    cardParam = this.nullableValidPopCardParamJsonAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    cardMenuInfo = this.nullableValidPopCardMenuJsonAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                -1 -> {
                    // An unknown key is not consumed by selectName, so its name and full value,
                    // including nested objects, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means all five low bits were cleared. If only cardBaseInfo and cardParam are
        // present, mask0 is 0xfffffff6. Bits 1, 2 and 4 stay set, so belongAppInfo, presentInfo
        // and cardMenuInfo take their defaults.
        if (mask0 == 0xffffffe0.toInt()) {
            result = ValidPopCardInfoJson(
                cardBaseInfo = cardBaseInfo,
                belongAppInfo = belongAppInfo,
                presentInfo = presentInfo,
                cardParam = cardParam,
                cardMenuInfo = cardMenuInfo
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    ValidPopCardInfoJson::class.java.getDeclaredConstructor(
                        ValidPopCardBaseInfoJson::class.java,
                        ValidPopBelongAppInfoJson::class.java,
                        ValidPopPresentInfoJson::class.java,
                        ValidPopCardParamJson::class.java,
                        ValidPopCardMenuJson::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructor
            }
            // The mask tells the constructor which parameters to replace with their defaults. The
            // final null fills the marker parameter that the signature requires.
            result = localConstructor.newInstance(
                cardBaseInfo,
                belongAppInfo,
                presentInfo,
                cardParam,
                cardMenuInfo,
                mask0,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ValidPopCardInfoJson?): Unit = Unit.also {
        // Null is rejected here rather than written, so a caller with a possibly null value needs
        // a nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardBaseInfo")
        // Each nested adapter writes its own sub-object. Whether a null one appears depends on the
        // writer's serializeNulls setting.
        this.nullableValidPopCardBaseInfoJsonAdapter.toJson(writer, value_.cardBaseInfo)
        writer.name("belongAppInfo")
        this.nullableValidPopBelongAppInfoJsonAdapter.toJson(writer, value_.belongAppInfo)
        writer.name("presentInfo")
        this.nullableValidPopPresentInfoJsonAdapter.toJson(writer, value_.presentInfo)
        writer.name("cardParam")
        this.nullableValidPopCardParamJsonAdapter.toJson(writer, value_.cardParam)
        writer.name("cardMenuInfo")
        this.nullableValidPopCardMenuJsonAdapter.toJson(writer, value_.cardMenuInfo)
        writer.endObject()
    }

    /**
     * 42 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ValidPopCardInfoJson")
            .append(')')
    }
}
