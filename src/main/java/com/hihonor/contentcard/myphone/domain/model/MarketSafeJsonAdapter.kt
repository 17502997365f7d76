/*
 * Reads and writes MarketSafe as a JSON object with five optional keys, using three shared
 * delegate adapters: one for the two strings, one for the two integers and one for the nested
 * SafeCheckResult. fromJson starts every field at null, fills each one as its key appears and
 * skips unknown keys, so any subset of keys, including none, yields an object. toJson writes all
 * five names in a fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Adapter for JSON serialization/deserialization of [MarketSafe] objects.
 * This adapter handles the encoding and decoding of market safety information,
 * including card type, error details, market type, and safety check results.
 *
 * @param moshi The Moshi instance used for creating the adapter.
 */
@Suppress("ClassOrdering", "VisibilityModifier", "CyclomaticComplexMethod", "NestedBlockDepth", "MagicNumber")
class MarketSafeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MarketSafe>() {
    /**
     * The order of these names fixes the indices 0 to 4 that selectName returns in fromJson, so
     * adding or reordering a key means updating the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "cardType",
            "errorCode",
            "errorMessage",
            "marketType",
            "safeCheckResult",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cardType")

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null maps to a null
     * Int instead of failing as the primitive int adapter would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "errorCode")

    private val nullableSafeCheckResultAdapter: JsonAdapter<SafeCheckResult?> =
        moshi.adapter(SafeCheckResult::class.java, emptySet(), "safeCheckResult")

    override fun fromJson(reader: JsonReader): MarketSafe {
        var cardType: String? = null
        var errorCode: Int? = null
        var errorMessage: String? = null
        var marketType: Int? = null
        var safeCheckResult: SafeCheckResult? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. No field is required, so nothing is
            // checked after the loop.
            when (reader.selectName(options)) {
                0 -> {
                    cardType = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    errorCode = nullableIntAdapter.fromJson(reader)
                }

                2 -> {
                    errorMessage = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    marketType = nullableIntAdapter.fromJson(reader)
                }

                4 -> {
                    safeCheckResult = nullableSafeCheckResultAdapter.fromJson(reader)
                }

                -1 -> {
                    // For unknown names, skipName discards the name and skipValue discards the
                    // whole value, including nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return MarketSafe(
            cardType = cardType,
            errorCode = errorCode,
            errorMessage = errorMessage,
            marketType = marketType,
            safeCheckResult = safeCheckResult,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: MarketSafe?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // Null fields are still passed to the delegates; whether they appear as null in the output
        // is decided by the writer's serializeNulls setting.
        writer.name("cardType")
        nullableStringAdapter.toJson(writer, value.cardType)

        writer.name("errorCode")
        nullableIntAdapter.toJson(writer, value.errorCode)

        writer.name("errorMessage")
        nullableStringAdapter.toJson(writer, value.errorMessage)

        writer.name("marketType")
        nullableIntAdapter.toJson(writer, value.marketType)

        writer.name("safeCheckResult")
        nullableSafeCheckResultAdapter.toJson(writer, value.safeCheckResult)

        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the exact length of "GeneratedJsonAdapter(MarketSafe)": 21 + 10 + 1.
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("MarketSafe").append(')')
        }
    }
}
