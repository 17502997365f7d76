/*
 * Converts a Sport to and from a JSON object with the keys actionHours, calorie, exerciseLength,
 * recentSport and step. Each value goes through an adapter taken from the Moshi instance at
 * construction. fromJson reads the object in one pass, storing each recognised value and clearing
 * that key's bit in an int mask; the four list keys reject JSON null, while recentSport accepts
 * it. If every key appeared, the primary constructor is called directly. Otherwise the mask goes
 * to Kotlin's default-argument constructor, so missing properties take their declared defaults:
 * empty lists and a null recentSport.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SportJsonAdapter(moshi: Moshi) : JsonAdapter<Sport>() {
    /**
     * The indices from selectName follow this order, and the same order fixes the mask bit of each
     * key and its position in the reflective constructor lookup. Reordering any one of these
     * without the others would assign values to the wrong properties.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("actionHours", "calorie", "exerciseLength", "recentSport", "step")
    private val actionHoursAdapter: JsonAdapter<List<MemoryActionHours>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, MemoryActionHours::class.java),
                    emptySet(),
                    "actionHours"
            )
    private val calorieAdapter: JsonAdapter<List<MemoryCalorie>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, MemoryCalorie::class.java),
                    emptySet(),
                    "calorie"
            )
    private val exerciseLengthAdapter: JsonAdapter<List<MemoryExerciseLength>> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            MemoryExerciseLength::class.java
                    ),
                    emptySet(),
                    "exerciseLength"
            )
    private val recentSportAdapter: JsonAdapter<MemoryRecentSport?> =
            moshi.adapter(MemoryRecentSport::class.java, emptySet(), "recentSport")
    private val stepAdapter: JsonAdapter<List<MemoryStep>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, MemoryStep::class.java),
                    emptySet(),
                    "step"
            )

    /**
     * Looked up on the first read that lacks a key and cached for later calls; volatile, so a
     * value stored by one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<Sport>? = null

    override fun fromJson(reader: JsonReader): Sport {
        reader.beginObject()
        // Each cleared bit marks a property that was present in the JSON
        var mask = -1
        var actionHours: List<MemoryActionHours>? = null
        var calorie: List<MemoryCalorie>? = null
        var exerciseLength: List<MemoryExerciseLength>? = null
        var recentSport: MemoryRecentSport? = null
        var step: List<MemoryStep>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one and the mask
                // does not change, because its bit is already clear.
                0 -> {
                    actionHours =
                            actionHoursAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull(
                                            "actionHours",
                                            "actionHours",
                                            reader
                                    )
                    mask = mask and 1.inv()
                }
                1 -> {
                    calorie =
                            calorieAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("calorie", "calorie", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    exerciseLength =
                            exerciseLengthAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull(
                                            "exerciseLength",
                                            "exerciseLength",
                                            reader
                                    )
                    mask = mask and 4.inv()
                }
                3 -> {
                    // An explicit JSON null for recentSport clears bit 8 and yields null, the same
                    // value its default would give.
                    recentSport = recentSportAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    // Like the other lists, step fails fast on JSON null with an exception naming
                    // the property and the reader's path.
                    step =
                            stepAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("step", "step", reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their entire value, including any
                    // nested arrays or objects, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with its five low bits cleared, which happens only when all five keys were
        // read; each list is then non-null, so the casts hold.
        if (mask == -32) {
            return Sport(
                    actionHours = actionHours as List<MemoryActionHours>,
                    calorie = calorie as List<MemoryCalorie>,
                    exerciseLength = exerciseLength as List<MemoryExerciseLength>,
                    recentSport = recentSport,
                    step = step as List<MemoryStep>
            )
        }
        // Some properties are missing: use the constructor that fills in defaults
        val localConstructor: Constructor<Sport> =
                this.constructorRef
                        ?: Sport::class.java
                                .getDeclaredConstructor(
                                        List::class.java,
                                        List::class.java,
                                        List::class.java,
                                        MemoryRecentSport::class.java,
                                        List::class.java,
                                        Int::class.javaPrimitiveType,
                                        Util.DEFAULT_CONSTRUCTOR_MARKER
                                )
                                .also { this.constructorRef = it }
        // Example: for {"step":[]} the mask is -1 and not 0x10, which is -17. Bits 1, 2, 4 and 8
        // are still set, so actionHours, calorie and exerciseLength become listOf(), recentSport
        // becomes null, and the passed nulls are ignored. The final null fills the marker
        // parameter.
        return localConstructor.newInstance(
                actionHours,
                calorie,
                exerciseLength,
                recentSport,
                step,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: Sport?) {
        // A null Sport is refused here; callers that need to write null must use nullSafe() on
        // this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written on each call, whether or not its list is empty, in the same order
        // fromJson expects.
        writer.name("actionHours")
        actionHoursAdapter.toJson(writer, value.actionHours)
        writer.name("calorie")
        calorieAdapter.toJson(writer, value.calorie)
        writer.name("exerciseLength")
        exerciseLengthAdapter.toJson(writer, value.exerciseLength)
        writer.name("recentSport")
        recentSportAdapter.toJson(writer, value.recentSport)
        writer.name("step")
        stepAdapter.toJson(writer, value.step)
        writer.endObject()
    }

    override fun toString(): String =
            buildString(27) {
                append("GeneratedJsonAdapter(").append("Sport").append(')')
            }
}
