/*
 * Reads and writes InvalidModuleModel as a JSON object with one required moduleCode string. Other
 * keys are skipped. A null value fails at once, and an absent key fails after the object ends.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InvalidModuleModelJsonAdapter(
        moshi: Moshi
        ) : JsonAdapter<InvalidModuleModel>() {

        private val options: JsonReader.Options = JsonReader.Options.of("moduleCode")

        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                emptySet(), "moduleCode")

        /**
         * If moduleCode appears twice, the last value wins, and a null in either occurrence
         * throws.
         */
        override fun fromJson(reader: JsonReader): InvalidModuleModel {
            var moduleCode: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        moduleCode = stringAdapter.fromJson(reader)
                        if (moduleCode == null) {
                            throw Util.unexpectedNull("moduleCode", "moduleCode", reader)
                        }
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // For example, {} leaves moduleCode null, so missingProperty is thrown instead of an
            // object being built.
            return InvalidModuleModel(
                    moduleCode = moduleCode ?: throw Util.missingProperty("moduleCode", "moduleCode", reader)
            )
        }

        /**
         * A null value_ is rejected. Wrap the adapter with nullSafe() to allow one.
         */
        override fun toJson(writer: JsonWriter, value_: InvalidModuleModel?) {
            requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
            writer.beginObject()
            writer.name("moduleCode")
            stringAdapter.toJson(writer, value_.moduleCode)
            writer.endObject()
        }

        /**
         * 40 is the exact result length: 21 for the prefix, 18 for the class name and 1 for the
         * closing parenthesis.
         */
        override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("InvalidModuleModel").append(')') }
    }
