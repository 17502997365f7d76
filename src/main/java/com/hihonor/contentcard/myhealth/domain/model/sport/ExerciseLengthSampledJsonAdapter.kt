/*
 * Converts ExerciseLengthSampled to and from a JSON object whose only recognised key is
 * exerciseLengthList, and hands the list contents to an adapter Moshi builds for
 * List<ExerciseLength>. While reading, fromJson records in a bitmask whether that key appeared. It
 * then calls either the primary constructor or Kotlin's synthetic default-argument constructor,
 * which it finds by reflection on first use and keeps in constructorRef. toJson always writes the
 * key.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for ExerciseLengthSampled.
 *
 */
class ExerciseLengthSampledJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExerciseLengthSampled>() {
    private val options: JsonReader.Options = JsonReader.Options.of("exerciseLengthList")

    /**
     * Resolved once per adapter instance; the parameterized type carries the element type, so each
     * array entry is read as an ExerciseLength.
     */
    private val exerciseLengthListAdapter: JsonAdapter<List<ExerciseLength>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ExerciseLength::class.java),
            emptySet(), "exerciseLengthList")

    @Volatile
    private var constructorRef: Constructor<ExerciseLengthSampled>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ExerciseLengthSampled" + ")"

    override fun fromJson(reader: JsonReader): ExerciseLengthSampled {
        var exerciseLengthList: List<ExerciseLength>? = null
        // Starting at -1 sets every bit; bit 0 still set at the end means the key never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // No null check is made here, so whatever the list adapter returns, including
                    // null, is passed on to the constructor.
                    exerciseLengthList = exerciseLengthListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means only bit 0 was cleared, so the key was read and the plain constructor
        // can be used.
        return if (mask0 == 0xfffffffe.toInt()) {
            ExerciseLengthSampled(
                exerciseLengthList = exerciseLengthList
            )
        } else {
            // Create a constructor for the class.
            val localConstructor: Constructor<ExerciseLengthSampled> =
                this.constructorRef ?: ExerciseLengthSampled::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Volatile write: two threads may both look the constructor up, but each
                    // stores an equivalent reference, so later calls skip reflection.
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                exerciseLengthList,
                mask0,
                null // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExerciseLengthSampled?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exerciseLengthList")
        exerciseLengthListAdapter.toJson(writer, value_.exerciseLengthList)
        writer.endObject()
    }
}
