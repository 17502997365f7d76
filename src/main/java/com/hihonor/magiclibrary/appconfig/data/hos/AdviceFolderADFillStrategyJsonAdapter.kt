/*
 * Moshi adapter for AdviceFolderADFillStrategy that reads a layout type, an optional list of
 * ADFillStrategyInfo entries and a maximum ad count. Required fields are checked for null inside
 * the loop and for absence after it; the defaulted list is tracked in a bitmask that chooses
 * between the plain constructor and a cached reflective default-arguments constructor. toJson
 * writes all three keys in fixed order.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdviceFolderADFillStrategyJsonAdapter(moshi: Moshi) : JsonAdapter<AdviceFolderADFillStrategy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("layoutType",
        "adFillStrategy", "maxAdNum")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "layoutType")

    /**
     * This adapter is typed as nullable, so an explicit JSON null is accepted for adFillStrategy.
     */
    private val adFillStrategyInfoAdapter: JsonAdapter<List<ADFillStrategyInfo>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ADFillStrategyInfo::class.java), emptySet(), "adFillStrategyList")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "maxAdNum")

    @Volatile
    private var constructorRef: Constructor<AdviceFolderADFillStrategy>? = null

    override fun fromJson(reader: JsonReader): AdviceFolderADFillStrategy {
        var layoutType: String? = null
        var adFillStrategy: List<ADFillStrategyInfo>? = null
        var maxAdNum: Int? = null
        // Bit 1 belongs to the list, the second constructor parameter; the other bits stay set.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> layoutType =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layoutType",
                        "layoutType", reader)
                1 -> {
                    adFillStrategy = adFillStrategyInfoAdapter.fromJson(reader)
                    // Clearing bit 1 turns -1 into -3 (binary ...11111101), so mask equals -3
                    // exactly when the adFillStrategy key was seen.
                    mask = mask and -3
                }
                2 -> maxAdNum = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maxAdNum", "maxAdNum", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With the list present every argument is known and the primary constructor is used; the
        // required fields still throw missingProperty if absent.
        return if (mask == -3) {
            AdviceFolderADFillStrategy(
                layoutType = layoutType ?: throw Util.missingProperty("layoutType", "layoutType",
                    reader),
                adFillStrategyList = adFillStrategy,
                maxAdNum = maxAdNum ?: throw Util.missingProperty("maxAdNum", "maxAdNum", reader)
            )
        } else {
            val constructorOrNull = constructorRef
            // Parameter types are the three fields, the int mask and the marker; the mask's set
            // bit 1 tells the synthetic constructor to use the list's null default.
            val constructor = constructorOrNull ?: AdviceFolderADFillStrategy::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            constructor.newInstance(layoutType ?: throw Util.missingProperty("layoutType",
                "layoutType", reader), adFillStrategy, maxAdNum ?: throw Util.missingProperty("maxAdNum",
                "maxAdNum", reader), mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AdviceFolderADFillStrategy?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("layoutType")
        stringAdapter.toJson(writer, value.layoutType)
        writer.name("adFillStrategy")
        adFillStrategyInfoAdapter.toJson(writer, value.adFillStrategyList)
        writer.name("maxAdNum")
        intAdapter.toJson(writer, value.maxAdNum)
        writer.endObject()
    }

    /**
     * Capacity 48 is the exact length: 21 prefix chars, 26 for the class name and one for the
     * parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("AdviceFolderADFillStrategy").append(')')
    }
}
