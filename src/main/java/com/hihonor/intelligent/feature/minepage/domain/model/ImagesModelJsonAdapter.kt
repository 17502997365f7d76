/*
 * Parses and writes ImagesModel as a JSON object in which diagramUrl and backgroundUrl must both
 * be non-null strings. fromJson rejects an explicit null as soon as it is read, and rejects a
 * missing key after the object closes. Unknown keys are skipped. No defaults mask is needed,
 * because neither property has a default.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImagesModelJsonAdapter(
        moshi: Moshi
        ) : JsonAdapter<ImagesModel>() {

        private val options: JsonReader.Options = JsonReader.Options.of("diagramUrl", "backgroundUrl")

        /**
         * The adapter is declared non-null, but fromJson still checks each result, because a JSON
         * null can come back through it.
         */
        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                emptySet(), "diagramUrl")

        override fun fromJson(reader: JsonReader): ImagesModel {
            var diagramUrl: String? = null
            var backgroundUrl: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        diagramUrl = stringAdapter.fromJson(reader)
                        // An explicit null throws here, before the remaining keys are read. The
                        // error carries the property name, the JSON name and the reader's path.
                        if (diagramUrl == null) {
                            throw Util.unexpectedNull("diagramUrl", "diagramUrl", reader)
                        }
                    }
                    1 -> {
                        backgroundUrl = stringAdapter.fromJson(reader)
                        if (backgroundUrl == null) {
                            throw Util.unexpectedNull("backgroundUrl", "backgroundUrl", reader)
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
            // A missing key reaches this point as null and throws missingProperty. For example,
            // {"diagramUrl":"x"} fails on backgroundUrl.
            return ImagesModel(
                    diagramUrl = diagramUrl ?: throw Util.missingProperty("diagramUrl", "diagramUrl",
                            reader),
                    backgroundUrl = backgroundUrl ?: throw Util.missingProperty("backgroundUrl",
                            "backgroundUrl", reader)
            )
        }

        /**
         * Writes both keys in a fixed order. A null value_ throws.
         */
        override fun toJson(writer: JsonWriter, value_: ImagesModel?) {
            requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
            writer.beginObject()
            writer.name("diagramUrl")
            stringAdapter.toJson(writer, value_.diagramUrl)
            writer.name("backgroundUrl")
            stringAdapter.toJson(writer, value_.backgroundUrl)
            writer.endObject()
        }

        /**
         * 33 is the exact result length: 21 for the prefix, 11 for the class name and 1 for the
         * closing parenthesis.
         */
        override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ImagesModel").append(')') }
    }
