/*
 * Reads and writes HapApiParamsJson with Moshi through a list-of-string adapter for its one key.
 * Since the property has no default, a missing key simply leaves null and the constructor is
 * called directly, without a mask or reflection. Unknown keys are skipped, and a repeated key
 * keeps its last value.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HapApiParamsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<HapApiParamsJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("hapPromotionPurpose")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "hapPromotionPurpose")

    override fun fromJson(reader: JsonReader): HapApiParamsJson? {
        var _reader: JsonReader = reader
        var result: HapApiParamsJson? = null
        var hapPromotionPurpose: List<String>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(this.options)) {
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
                // An explicit JSON null and an absent key both end up as null here.
                0 -> hapPromotionPurpose = this.nullableListOfStringAdapter.fromJson(_reader)
            }
        }
        _reader.endObject()
        result = HapApiParamsJson(
                hapPromotionPurpose, 
                )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: HapApiParamsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The one key is always named; whether a null list appears in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("hapPromotionPurpose")
        this.nullableListOfStringAdapter.toJson(writer, value_.hapPromotionPurpose)
        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("HapApiParamsJson").append(')')
    }
}
