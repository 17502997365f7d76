/*
 * Converts RecentSportData to and from JSON with Moshi, handing the timestamp, the record id and
 * each nested sport object to a per-type adapter taken from the Moshi instance at construction.
 * Reading records in a bit mask which of the seven keys appeared. It then builds the object
 * through the primary constructor, or through the reflective default-argument constructor when a
 * key is missing; that constructor is looked up once and cached in constructorRef. Writing always
 * emits all seven keys in a fixed order.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * RecentSportData对应的字段适配器
 *
 */
class RecentSportDataJsonAdapter(
    moshi: Moshi
): JsonAdapter<RecentSportData>() {
    /**
     * Key order fixes the indices matched in fromJson: index 0 is timestamp and index 6 is
     * recordId, and index i clears bit 1 shl i in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "jumpRope", "riding",
            "runningIndoor", "runningOutDoor", "walking", "recordId")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::
    class.java, emptySet(), "timestamp")
    private val jumpRopeAdapter: JsonAdapter<JumpRope> = moshi.adapter(JumpRope::
    class.java, emptySet(), "jumpRope")
    private val ridingAdapter: JsonAdapter<Riding> = moshi.adapter(Riding::
    class.java, emptySet(), "riding")
    private val runningIndoorAdapter: JsonAdapter<RunningIndoor> =
            moshi.adapter(RunningIndoor:: class.java, emptySet(), "runningIndoor")
    private val runningOutDoorAdapter: JsonAdapter<RunningOutDoor> =
            moshi.adapter(RunningOutDoor:: class.java, emptySet(), "runningOutDoor")
    private val walkingAdapter: JsonAdapter<Walking> = moshi.adapter(Walking::
    class.java, emptySet(), "walking")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::
    class.java, emptySet(), "recordId")
    /**
     * Filled by the first fromJson call that misses a key and reused afterwards; volatile so other
     * threads see the stored reference.
     */
    @Volatile private var constructorRef: Constructor<RecentSportData>? = null

    override fun toString(): String{
        return "GeneratedJsonAdapter(RecentSportData)"
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): RecentSportData {
        // All bits start set, and a bit still set means that parameter was not seen and should
        // take its default.
        var mask0 = -1
        var timestamp: Long? = 0L
        var jumpRope: JumpRope? = null
        var riding: Riding? = null
        var runningIndoor: RunningIndoor? = null
        var runningOutDoor: RunningOutDoor? = null
        var walking: Walking? = null
        var recordId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys outside options are dropped along with their value, so unknown fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Only timestamp rejects a JSON null; the other six keys accept null. A
                    // repeated key overwrites the earlier value.
                    timestamp = this.longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    jumpRope = this.jumpRopeAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    riding = this.ridingAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    runningIndoor = this.runningIndoorAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    runningOutDoor = this.runningOutDoorAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    walking = this.walkingAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    recordId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // 所有字段都已读取时直接调用主构造函数,否则通过带默认值标记的构造函数补齐缺省字段
        return if(mask0 == -128) {
            RecentSportData(timestamp = timestamp!!, jumpRope = jumpRope, riding = riding,
                    runningIndoor = runningIndoor, runningOutDoor = runningOutDoor, walking = walking, recordId = recordId)
        } else {
            var constructorRef = this.constructorRef
            if(constructorRef == null) {
                // The parameter list must match the default-argument constructor exactly: the
                // seven properties, then the Int mask, then the marker type; a mismatch throws
                // NoSuchMethodException on first use.
                constructorRef = RecentSportData::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        JumpRope::
                class.java, Riding::
                class.java, RunningIndoor::
                class.java, RunningOutDoor::
                class.java, Walking::
                class.java, String::
                class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            constructorRef.newInstance(timestamp, jumpRope, riding,
                            runningIndoor, runningOutDoor, walking, recordId, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: RecentSportData?) {
        // Null is rejected here rather than written out as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        this.longAdapter.toJson(writer, value.timestamp)
        writer.name("jumpRope")
        this.jumpRopeAdapter.toJson(writer, value.jumpRope)
        writer.name("riding")
        this.ridingAdapter.toJson(writer, value.riding)
        writer.name("runningIndoor")
        this.runningIndoorAdapter.toJson(writer, value.runningIndoor)
        writer.name("runningOutDoor")
        this.runningOutDoorAdapter.toJson(writer, value.runningOutDoor)
        writer.name("walking")
        this.walkingAdapter.toJson(writer, value.walking)
        writer.name("recordId")
        this.stringAdapter.toJson(writer, value.recordId)
        writer.endObject()
    }
}
