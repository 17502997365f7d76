/*
 * Converts RecommendDialogPolicy to and from JSON for Moshi. fromJson reads the three known keys
 * and clears one mask bit for each key present. When all three appear, it builds the object
 * directly; when any is missing, it uses a cached reflective defaults constructor. toJson writes
 * all three keys back.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RecommendDialogPolicyJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecommendDialogPolicy>() {

    @Volatile
    private var constructorRef: Constructor<RecommendDialogPolicy>? = null
    
    /**
     * Indices 0–2 drive both the when branches and the mask bits, so the order here must match
     * them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("expConfCode", "expConfName", "popFlag")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "expConfCode")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "popFlag")

    override fun fromJson(reader: JsonReader): RecommendDialogPolicy {
        // One bit per constructor parameter; a cleared bit means the value was read
        var mask = -1
        var expConfCode: String? = null
        var expConfName: String? = null
        var popFlag: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { expConfCode = stringAdapter.fromJson(reader); mask = mask and (1 shl 0).inv() }
                1 -> { expConfName = stringAdapter.fromJson(reader); mask = mask and (1 shl 1).inv() }
                2 -> { popFlag = integerAdapter.fromJson(reader); mask = mask and (1 shl 2).inv() }
            }
        }
        reader.endObject()

        // -8 is binary …11111000: bits 0–2 are cleared, meaning all three keys were read. Example:
        // JSON with only expConfCode gives mask -2, so the reflective path runs and expConfName
        // and popFlag get their null defaults.
        if (mask == -8) {
            return RecommendDialogPolicy(
                expConfCode = expConfCode,
                expConfName = expConfName,
                popFlag = popFlag
            )
        }
        // Parameters not read take their defaults through the synthetic defaults constructor
        val localConstructor = constructorRef ?: RecommendDialogPolicy::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the marker parameter. Each bit still set in the mask makes the
        // constructor replace the matching argument with its default.
        return localConstructor.newInstance(expConfCode, expConfName, popFlag, mask, null)
    }

    /**
     * A null value throws; wrap with nullSafe() to allow it. Keys are written in the same order as
     * the options table.
     */
    override fun toJson(writer: JsonWriter, value: RecommendDialogPolicy?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expConfCode")
        stringAdapter.toJson(writer, value.expConfCode)
        writer.name("expConfName")
        stringAdapter.toJson(writer, value.expConfName)
        writer.name("popFlag")
        integerAdapter.toJson(writer, value.popFlag)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(43)
            .append("GeneratedJsonAdapter(")
            .append("RecommendDialogPolicy")
            .append(')')
            .toString()
    }
}
