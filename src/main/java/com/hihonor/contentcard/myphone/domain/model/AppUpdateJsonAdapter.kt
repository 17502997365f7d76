/*
 * Converts AppUpdate to and from JSON objects with five keys. fromJson loops over the object's
 * names once and maps each one through the options table to a slot index. It fills local nullable
 * variables through three delegate adapters and builds the model only after endObject. Unknown
 * keys are skipped, and absent keys stay null. toJson writes every key in a fixed order, including
 * nulls. The Int and String delegates are shared between fields of the same type.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppUpdateJsonAdapter(moshi: Moshi) : JsonAdapter<AppUpdate>() {
    /**
     * Slot indices follow this order: appsToUpdate 0, cardType 1, errorCode 2, errorMessage 3,
     * marketType 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appsToUpdate", "cardType",
        "errorCode", "errorMessage", "marketType")

    /**
     * The nested object is parsed by whichever adapter Moshi resolves for AppsToUpdate, such as
     * AppsToUpdateJsonAdapter.
     */
    private val appsToUpdateAdapter: JsonAdapter<AppsToUpdate?> = moshi.adapter(
        AppsToUpdate::class.java, setOf(), "appsToUpdate"
    )

    private val cardTypeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, setOf(), "cardType"
    )

    /**
     * The boxed Integer adapter lets a JSON null read as null; it also serves marketType.
     */
    private val errorCodeAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, setOf(), "errorCode"
    )

    override fun fromJson(reader: JsonReader): AppUpdate {
        var _reader = reader
        var appsToUpdate: AppsToUpdate? = null
        var cardType: String? = null
        var errorCode: Int? = null
        var errorMessage: String? = null
        var marketType: Int? = null

        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> appsToUpdate = appsToUpdateAdapter.fromJson(_reader)
                1 -> cardType = cardTypeAdapter.fromJson(_reader)
                2 -> errorCode = errorCodeAdapter.fromJson(_reader)
                // errorMessage is a String, so it reuses the String adapter that cardType uses.
                3 -> errorMessage = cardTypeAdapter.fromJson(_reader)
                // marketType is an Int?, so it reuses the boxed Integer adapter that errorCode
                // uses.
                4 -> marketType = errorCodeAdapter.fromJson(_reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Building the model after the loop lets the keys arrive in any order.
        return AppUpdate(
            appsToUpdate = appsToUpdate,
            cardType = cardType,
            errorCode = errorCode,
            errorMessage = errorMessage,
            marketType = marketType
        )
    }

    override fun toJson(writer: JsonWriter, value: AppUpdate?) {
        // Refuses a null object; wrapping the adapter with nullSafe() makes it write JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appsToUpdate")
        appsToUpdateAdapter.toJson(writer, value.appsToUpdate)

        writer.name("cardType")
        cardTypeAdapter.toJson(writer, value.cardType)

        writer.name("errorCode")
        errorCodeAdapter.toJson(writer, value.errorCode)

        writer.name("errorMessage")
        cardTypeAdapter.toJson(writer, value.errorMessage)

        writer.name("marketType")
        errorCodeAdapter.toJson(writer, value.marketType)

        writer.endObject()
    }

    /**
     * 31 is the result's exact length: 21 for the prefix, 9 for "AppUpdate" and 1 for ')'.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AppUpdate").append(')')
    }
}
