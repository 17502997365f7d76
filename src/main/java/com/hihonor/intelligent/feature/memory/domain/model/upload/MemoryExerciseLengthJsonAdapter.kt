/*
 * Converts MemoryExerciseLength to and from a JSON object with Moshi. fromJson reads keys in any
 * order into nullable locals and skips unknown ones. It builds the object only after the closing
 * brace, so all five keys must appear with non-null values. toJson writes the five keys in a fixed
 * order through a shared Int adapter and a Long adapter.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class MemoryExerciseLengthJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryExerciseLength>() {
    /**
     * Positions matter: selectName returns the index of the matched name, and the when branches in
     * fromJson map those indexes to fields, 0 for rideDuration through 4 for time.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "rideDuration",
        "runDuration",
        "walkDuration",
        "unknownDuration",
        "time",
    )

    val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "rideDuration",
    )

    val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "time",
    )

    override fun fromJson(reader: JsonReader): MemoryExerciseLength {
        reader.beginObject()
        var rideDuration: Int? = null
        var runDuration: Int? = null
        var walkDuration: Int? = null
        var unknownDuration: Int? = null
        var time: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key given as JSON null fails here at once with a JsonDataException naming the
                // field; a repeated key just overwrites the earlier value.
                0 -> rideDuration =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rideDuration", "rideDuration", reader)

                1 -> runDuration =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("runDuration", "runDuration", reader)

                2 -> walkDuration =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("walkDuration", "walkDuration", reader)

                3 -> unknownDuration =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "unknownDuration",
                        "unknownDuration",
                        reader,
                    )

                4 -> time =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)

                -1 -> {
                    // Keys not in options make selectName return -1, so the name and its value are
                    // both consumed and the loop moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any of the five keys that never appeared is reported here as a missing property, after
        // the whole object has been consumed.
        return MemoryExerciseLength(
            rideDuration = rideDuration ?: throw Util.missingProperty("rideDuration", "rideDuration", reader),
            runDuration = runDuration ?: throw Util.missingProperty("runDuration", "runDuration", reader),
            walkDuration = walkDuration ?: throw Util.missingProperty("walkDuration", "walkDuration", reader),
            unknownDuration = unknownDuration ?: throw Util.missingProperty("unknownDuration", "unknownDuration", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemoryExerciseLength?) {
        // Null input throws a NullPointerException with this message rather than writing a JSON
        // null.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("rideDuration")
        intAdapter.toJson(writer, value_!!.rideDuration)
        writer.name("runDuration")
        intAdapter.toJson(writer, value_.runDuration)
        writer.name("walkDuration")
        intAdapter.toJson(writer, value_.walkDuration)
        writer.name("unknownDuration")
        intAdapter.toJson(writer, value_.unknownDuration)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 42 equals the output length: 21 characters of prefix, 20 of class name and one
        // closing parenthesis.
        val sb_ = StringBuilder(42)
        sb_.append("GeneratedJsonAdapter(").append("MemoryExerciseLength").append(')')
        return sb_.toString()
    }
}
