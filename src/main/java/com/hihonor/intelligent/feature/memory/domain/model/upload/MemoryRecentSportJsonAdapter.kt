/*
 * Reads and writes a MemoryRecentSport as a JSON object with five nested members: riding,
 * runningIndoor, runningOutDoor, walking and jumpRope. Each member is handed to the Moshi adapter
 * looked up for its own model type. fromJson matches keys through one shared options table whose
 * positions line up with its when branches. It builds the result only after every member has been
 * read with a non-null value. toJson writes the five keys in a fixed order, so the Moshi instance
 * passed in must supply adapters for all five nested types at construction.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * MemoryRecentSportJsonAdapter
 */
class MemoryRecentSportJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryRecentSport>() {
    /**
     * selectName returns the position of the matched string, so riding is 0 through jumpRope 4,
     * matching the when branches in fromJson; reordering this list alone would bind values to the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "riding",
        "runningIndoor",
        "runningOutDoor",
        "walking",
        "jumpRope"
    )

    /**
     * Each nested adapter is looked up once, with no qualifier annotations; the trailing string is
     * the property name Moshi uses when reporting a failed lookup.
     */
    private val ridingAdapter: JsonAdapter<MemoryRiding> = moshi.adapter(
        MemoryRiding::class.java,
        emptySet(),
        "riding"
    )

    private val runningIndoorAdapter: JsonAdapter<MemoryRunningIndoor> =
        moshi.adapter(MemoryRunningIndoor::class.java, emptySet(), "runningIndoor")

    private val runningOutDoorAdapter: JsonAdapter<MemoryRunningOutDoor> =
        moshi.adapter(MemoryRunningOutDoor::class.java, emptySet(), "runningOutDoor")

    private val walkingAdapter: JsonAdapter<MemoryWalking> =
        moshi.adapter(MemoryWalking::class.java, emptySet(), "walking")

    private val jumpRopeAdapter: JsonAdapter<MemoryJumpRope> =
        moshi.adapter(MemoryJumpRope::class.java, emptySet(), "jumpRope")

    @Suppress("RedundantNullableReturnType")
    override fun fromJson(reader: JsonReader): MemoryRecentSport {
        // These locals start as null and act as "not yet seen" markers, because a key that is read
        // can never leave its local null.
        var riding: MemoryRiding?
        var runningIndoor: MemoryRunningIndoor?
        var runningOutDoor: MemoryRunningOutDoor?
        var walking: MemoryWalking?
        var jumpRope: MemoryJumpRope?
        reader.beginObject()
        runningIndoor = null
        runningOutDoor = null
        walking = null
        jumpRope = null
        riding = null
        // Keys may arrive in any order, and a repeated key overwrites the earlier value, so the
        // last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(this@MemoryRecentSportJsonAdapter.options)) {
                0 -> {
                    riding = this@MemoryRecentSportJsonAdapter.ridingAdapter.fromJson(reader)
                    if (riding == null) {
                        // A key present with a value that decodes to null is rejected at once,
                        // naming both the JSON key and the property.
                        throw Util.unexpectedNull("riding", "riding", reader)
                    }
                }
                1 -> {
                    runningIndoor =
                        this@MemoryRecentSportJsonAdapter.runningIndoorAdapter.fromJson(reader)
                    if (runningIndoor == null) {
                        throw Util.unexpectedNull(
                            "runningIndoor",
                            "runningIndoor",
                            reader
                        )
                    }
                }
                2 -> {
                    runningOutDoor =
                        this@MemoryRecentSportJsonAdapter.runningOutDoorAdapter.fromJson(
                            reader
                        )
                    if (runningOutDoor == null) {
                        throw Util.unexpectedNull(
                            "runningOutDoor",
                            "runningOutDoor",
                            reader
                        )
                    }
                }
                3 -> {
                    walking = this@MemoryRecentSportJsonAdapter.walkingAdapter.fromJson(
                        reader
                    )
                    if (walking == null) {
                        throw Util.unexpectedNull("walking", "walking", reader)
                    }
                }
                4 -> {
                    jumpRope = this@MemoryRecentSportJsonAdapter.jumpRopeAdapter.fromJson(
                        reader
                    )
                    if (jumpRope == null) {
                        throw Util.unexpectedNull("jumpRope", "jumpRope", reader)
                    }
                }
                -1 -> {
                    // Keys outside the options table are consumed and dropped, so extra fields in
                    // the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing members are reported one at a time in this order: for {"riding":{},"walking":{}}
        // the error names runningIndoor, though runningOutDoor and jumpRope are also absent.
        if (riding == null) {
            throw Util.missingProperty("riding", "riding", reader)
        } else if (runningIndoor == null) {
            throw Util.missingProperty("runningIndoor", "runningIndoor", reader)
        } else if (runningOutDoor == null) {
            throw Util.missingProperty("runningOutDoor", "runningOutDoor", reader)
        } else if (walking == null) {
            throw Util.missingProperty("walking", "walking", reader)
        } else if (jumpRope == null) {
            throw Util.missingProperty("jumpRope", "jumpRope", reader)
        } else {
            return MemoryRecentSport(
                riding,
                runningIndoor,
                runningOutDoor,
                walking,
                jumpRope
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MemoryRecentSport?) {
        if (value_ == null) {
            // A null value is refused here; callers with nullable values must wrap the adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("riding")
        this.ridingAdapter.toJson(writer, value_.riding)
        writer.name("runningIndoor")
        this.runningIndoorAdapter.toJson(writer, value_.runningIndoor)
        writer.name("runningOutDoor")
        this.runningOutDoorAdapter.toJson(writer, value_.runningOutDoor)
        writer.name("walking")
        this.walkingAdapter.toJson(writer, value_.walking)
        writer.name("jumpRope")
        this.jumpRopeAdapter.toJson(writer, value_.jumpRope)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 39 is the exact label length: 21 characters for the prefix, 17 for
        // MemoryRecentSport and 1 for the closing parenthesis.
        return StringBuilder(39)
            .append("GeneratedJsonAdapter(")
            .append("MemoryRecentSport")
            .append(')')
            .toString()
    }
}
