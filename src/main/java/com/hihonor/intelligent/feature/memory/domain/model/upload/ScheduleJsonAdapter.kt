/*
 * Converts a Schedule to and from a JSON object with the keys closeTask, countdown, festival, task
 * and today. Each value goes through an adapter taken from the Moshi instance at construction.
 * fromJson reads the object in one pass, storing each recognised value and clearing that key's bit
 * in an int mask. If every key was seen, the constructor is called directly; otherwise the mask
 * goes to Kotlin's default-argument constructor, which is looked up by reflection once and then
 * cached. toJson writes all five keys in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<Schedule>() {
    /**
     * selectName returns a name's position in this list, so this order must match the when
     * branches, the mask bits and the constructor's parameter order: closeTask is 0 and bit 1, and
     * today is 4 and bit 0x10.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("closeTask", "countdown", "festival", "task", "today")
    private val closeTaskAdapter: JsonAdapter<MemoryCloseTask?> =
            moshi.adapter(MemoryCloseTask::class.java, emptySet(), "closeTask")
    private val countdownAdapter: JsonAdapter<List<MemoryCountdown>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, MemoryCountdown::class.java),
                    emptySet(),
                    "countdown"
            )
    private val festivalAdapter: JsonAdapter<List<MemoryFestival>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, MemoryFestival::class.java),
                    emptySet(),
                    "festival"
            )
    private val taskAdapter: JsonAdapter<MemoryTask?> =
            moshi.adapter(MemoryTask::class.java, emptySet(), "task")
    private val todayAdapter: JsonAdapter<List<MemoryToday>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, MemoryToday::class.java),
                    emptySet(),
                    "today"
            )

    /**
     * Set on the first read that lacks a key and reused after that; volatile, so a constructor
     * stored by one thread is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<Schedule>? = null

    override fun fromJson(reader: JsonReader): Schedule {
        reader.beginObject()
        // Each cleared bit marks a property that was present in the JSON
        var mask = -1
        var closeTask: MemoryCloseTask? = null
        var countdown: List<MemoryCountdown>? = null
        var festival: List<MemoryFestival>? = null
        var task: MemoryTask? = null
        var today: List<MemoryToday>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // JSON null is accepted for closeTask and still clears its bit, so an explicit
                    // null is passed on rather than replaced by a default.
                    closeTask = closeTaskAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // A JSON null for any of the three lists fails at once with an exception that
                    // names the property and the reader's path.
                    countdown =
                            countdownAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull(
                                            "countdown",
                                            "countdown",
                                            reader
                                    )
                    mask = mask and 2.inv()
                }
                2 -> {
                    festival =
                            festivalAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull(
                                            "festival",
                                            "festival",
                                            reader
                                    )
                    mask = mask and 4.inv()
                }
                3 -> {
                    task = taskAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    today =
                            todayAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("today", "today", reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with its low five bits cleared is -32, so this branch runs only when every key was
        // read at least once.
        if (mask == -32) {
            // The casts hold because each list key, once read, was given a non-null value.
            return Schedule(
                    closeTask = closeTask,
                    countdown = countdown as List<MemoryCountdown>,
                    festival = festival as List<MemoryFestival>,
                    task = task,
                    today = today as List<MemoryToday>
            )
        }
        // Some properties are missing: use the constructor that fills in defaults
        val localConstructor: Constructor<Schedule> =
                this.constructorRef
                        ?: Schedule::class.java
                                .getDeclaredConstructor(
                                        MemoryCloseTask::class.java,
                                        List::class.java,
                                        List::class.java,
                                        MemoryTask::class.java,
                                        List::class.java,
                                        Int::class.javaPrimitiveType,
                                        Util.DEFAULT_CONSTRUCTOR_MARKER
                                )
                                .also { this.constructorRef = it }
        // A bit that is still set makes Kotlin's default-argument constructor use that parameter's
        // default. If only task and today were read, mask is -1 and not 8 and not 0x10, which is
        // -25, so closeTask, countdown and festival take their defaults and the nulls passed for
        // them are ignored. The final null fills the marker parameter.
        return localConstructor.newInstance(closeTask, countdown, festival, task, today, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Schedule?) {
        // The adapter itself rejects a null Schedule; wrapping it with nullSafe() writes JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written on every call, in the same order as options.
        writer.beginObject()
        writer.name("closeTask")
        closeTaskAdapter.toJson(writer, value.closeTask)
        writer.name("countdown")
        countdownAdapter.toJson(writer, value.countdown)
        writer.name("festival")
        festivalAdapter.toJson(writer, value.festival)
        writer.name("task")
        taskAdapter.toJson(writer, value.task)
        writer.name("today")
        todayAdapter.toJson(writer, value.today)
        writer.endObject()
    }

    override fun toString(): String =
            buildString(30) {
                append("GeneratedJsonAdapter(").append("Schedule").append(')')
            }
}
