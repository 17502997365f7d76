package com.hihonor.servicecardcenter.feature.recommendcard.presentation.util

import unnamed.FromJson
import unnamed.JsonAdapter
import unnamed.JsonReader
import unnamed.JsonWriter
import unnamed.ToJson

object NullStringAdapter : JsonAdapter<String>() {
    @FromJson
    override fun fromJson(reader: JsonReader): String {
        // JSON null becomes an empty string, so callers never receive null.
        if (reader.peek() != JsonReader.Token.NULL) {
            return reader.nextString()
        }
        reader.nextNull<Unit>()
        return ""
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: String?) {
        // A null value is written as JSON null, not as an empty string.
        writer.value(value)
    }
}
