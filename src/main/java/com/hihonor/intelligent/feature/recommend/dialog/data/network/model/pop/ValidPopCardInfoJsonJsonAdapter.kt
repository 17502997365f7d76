/*
 * Converts ValidPopCardInfoJson to and from JSON with Moshi. Each of the five keys is handed to
 * its own nested adapter, which reads or writes the whole sub-object. fromJson records each key it
 * sees by clearing a bit in an int mask. If all five keys appeared, the plain constructor is used.
 * Otherwise a reflective constructor that takes the mask is used and is then cached for later
 * calls. toJson writes all five keys in the same fixed order.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ValidPopCardInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopCardInfoJson>() {
    /**
     * The index of each key is the when branch and mask bit that handles it in fromJson, so adding
     * or reordering keys means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardBaseInfo",
            "belongAppInfo", "presentInfo", "cardParam", "cardMenuInfo")

    /**
     * Each nested adapter comes from the shared Moshi instance, and a sub-object written as JSON
     * null is returned as null.
     */
    private val cardBaseInfoAdapter: JsonAdapter<ValidPopCardBaseInfoJson?> =
            moshi.adapter<ValidPopCardBaseInfoJson?>(ValidPopCardBaseInfoJson::class.java, emptySet(),
            "cardBaseInfo")

    private val belongAppInfoAdapter: JsonAdapter<ValidPopBelongAppInfoJson?> =
            moshi.adapter<ValidPopBelongAppInfoJson?>(ValidPopBelongAppInfoJson::class.java, emptySet(),
            "belongAppInfo")

    private val presentInfoAdapter: JsonAdapter<ValidPopPresentInfoJson?> =
            moshi.adapter<ValidPopPresentInfoJson?>(ValidPopPresentInfoJson::class.java, emptySet(),
            "presentInfo")

    private val cardParamAdapter: JsonAdapter<ValidPopCardParamJson?> =
            moshi.adapter<ValidPopCardParamJson?>(ValidPopCardParamJson::class.java, emptySet(),
            "cardParam")

    private val cardMenuInfoAdapter: JsonAdapter<ValidPopCardMenuJson?> =
            moshi.adapter<ValidPopCardMenuJson?>(ValidPopCardMenuJson::class.java, emptySet(),
            "cardMenuInfo")

    /**
     * Volatile so a constructor stored by one thread is seen by calls on other threads; it is
     * filled the first time an object lacks a key.
     */
    @Volatile
    private var cachedConstructor: Constructor<ValidPopCardInfoJson>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ValidPopCardInfoJson {
        var cardBaseInfo: ValidPopCardBaseInfoJson? = null
        var belongAppInfo: ValidPopBelongAppInfoJson? = null
        var presentInfo: ValidPopPresentInfoJson? = null
        var cardParam: ValidPopCardParamJson? = null
        var cardMenuInfo: ValidPopCardMenuJson? = null
        // -1 has all bits set; keys 0 to 4 clear bits 0 to 4.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, its second value overwrites the first.
            when (reader.selectName(this.options)) {
                0 -> {
                    cardBaseInfo = this.cardBaseInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    belongAppInfo = this.belongAppInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    presentInfo = this.presentInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    cardParam = this.cardParamAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    cardMenuInfo = this.cardMenuInfoAdapter.fromJson(reader)
                    // 0xffffffef clears bit 4, the last of the five.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name has to be skipped before its value, because selectName
                    // leaves it unread.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all five keys read, the mask is 0xffffffe0. Example: if only cardBaseInfo and
        // cardParam appear, bits 0 and 3 are cleared, giving 0xfffffff6, and the reflective path
        // runs.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ValidPopCardInfoJson(
                cardBaseInfo,
                belongAppInfo,
                presentInfo,
                cardParam,
                cardMenuInfo)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ValidPopCardInfoJson> =
                this.cachedConstructor
                    ?: ValidPopCardInfoJson::class.java.getDeclaredConstructor(
                        ValidPopCardBaseInfoJson::class.java,
                        ValidPopBelongAppInfoJson::class.java, ValidPopPresentInfoJson::class.java,
                        ValidPopCardParamJson::class.java, ValidPopCardMenuJson::class.java,
                        Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                        .also { this.cachedConstructor = it }
            // The constructor uses each set bit in the mask to swap the passed value for the
            // field's default. The final null fills the marker parameter.
            return localConstructor.newInstance(
                cardBaseInfo,
                belongAppInfo,
                presentInfo,
                cardParam,
                cardMenuInfo,
                mask0,
                null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ValidPopCardInfoJson?) {
        // A null top-level value is rejected here, and the message points to nullSafe() for
        // writing nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardBaseInfo")
        // A null part is passed on to its own adapter, so every key is written whether or not its
        // value is set.
        this.cardBaseInfoAdapter.toJson(writer, value_.cardBaseInfo)
        writer.name("belongAppInfo")
        this.belongAppInfoAdapter.toJson(writer, value_.belongAppInfo)
        writer.name("presentInfo")
        this.presentInfoAdapter.toJson(writer, value_.presentInfo)
        writer.name("cardParam")
        this.cardParamAdapter.toJson(writer, value_.cardParam)
        writer.name("cardMenuInfo")
        this.cardMenuInfoAdapter.toJson(writer, value_.cardMenuInfo)
        writer.endObject()
    }

    /**
     * The capacity of 42 equals the 21 + 20 + 1 characters appended.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ValidPopCardInfoJson")
                .append(')')
        }
}
