/*
 * Reads and writes RecommendConditionTimeRangeJson as a JSON object with the required string keys
 * startTime and endTime. fromJson buffers each value in a local until the object ends and skips
 * unknown keys along with their nested values. It then builds the instance or throws a
 * JsonDataException that names the missing or null key. toJson writes both keys in a fixed order
 * through one shared string adapter.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RecommendConditionTimeRangeJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecommendConditionTimeRangeJson>() {
        /**
         * Indexes 0 and 1 here select the startTime and endTime branches in fromJson.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime")

        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "startTime")

        override fun fromJson(reader: JsonReader): RecommendConditionTimeRangeJson {
            var startTime: String? = null
            var endTime: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(this.options)) {
                    // An explicit JSON null is rejected here, before the missing-key check, so a
                    // present-but-null key and an absent key fail with different messages.
                    0 -> startTime = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
                            "startTime", reader)
                    1 -> endTime = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
                            "endTime", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            return RecommendConditionTimeRangeJson(
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader)
            )
        }

        override fun toJson(writer: JsonWriter, value: RecommendConditionTimeRangeJson?) {
            // Null instances are rejected; callers that must write null need this adapter's
            // nullSafe() wrapper.
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("startTime")
            this.stringAdapter.toJson(writer, value.startTime)
            writer.name("endTime")
            this.stringAdapter.toJson(writer, value.endTime)
            writer.endObject()
        }

        override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("RecommendConditionTimeRangeJson").append(')')
        }
    }
