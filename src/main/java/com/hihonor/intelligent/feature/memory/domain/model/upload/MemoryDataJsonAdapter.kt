/*
 * Reads and writes MemoryData as a JSON object with seven keys, passing each value to an adapter
 * that the supplied Moshi resolves at construction. Every MemoryData parameter has a default, so
 * fromJson tracks which keys appeared in a bit mask, one bit per parameter in declaration order.
 * It then picks either the plain constructor or a cached reflective constructor that applies
 * defaults for the missing keys. toJson writes all seven keys in that fixed order, whatever their
 * values.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemoryDataJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryData>() {
    /**
     * Each name's position here is both the index selectName returns and the mask bit cleared for
     * it, so the table, the when branches and the bit constants must be changed together.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("health", "phone", "photoList",
            "schedule", "sport", "type", "timestamp")

    private val healthAdapter: com.squareup.moshi.JsonAdapter<Health?> =
        moshi.adapter(Health::class.java, emptySet(),
            "health")

    private val phoneAdapter: com.squareup.moshi.JsonAdapter<Phone?> =
        moshi.adapter(Phone::class.java, emptySet(),
            "phone")

    /**
     * The parameterized List<Photo> type lets Moshi find an element adapter for Photo.
     */
    private val photoListAdapter:
            com.squareup.moshi.JsonAdapter<List<Photo>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Photo::class.java), emptySet(),
            "photoList")

    private val scheduleAdapter: com.squareup.moshi.JsonAdapter<Schedule?> =
        moshi.adapter(Schedule::class.java,
            emptySet(), "schedule")

    private val sportAdapter: com.squareup.moshi.JsonAdapter<Sport?> =
        moshi.adapter(Sport::class.java, emptySet(),
            "sport")

    private val typeAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "type")

    private val timestampAdapter:
            com.squareup.moshi.JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(), "timestamp")

    /**
     * Holds the default-filling constructor after its first lookup, so later calls skip the
     * reflective search.
     */
    @Volatile
    private var constructorRef: Constructor<MemoryData>? = null

    public override fun fromJson(reader: JsonReader): com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryData {
        // All bits start set, meaning every parameter takes its default; reading key i clears bit
        // i, so health clears 0x1 and timestamp clears 0x40.
        var mask: Int = -1
        var health: Health? = null
        var phone: Phone? = null
        var photoList: List<Photo>? = null
        var schedule: Schedule? = null
        var sport: Sport? = null
        var type: String? = null
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> {
                    health = healthAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    phone = phoneAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    photoList = photoListAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    schedule = scheduleAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    sport = sportAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    type = typeAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    timestamp = timestampAdapter.fromJson(reader)
                    // A key whose JSON value is null still clears its bit, so that parameter
                    // receives null explicitly rather than its default.
                    mask = mask and 0x00000040.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped to keep the reader aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Optimization for the common case where all optional arguments are present.
        if (mask == -128) {
            @Suppress("UNCHECKED_CAST")
            return MemoryData(
                health = health,
                phone = phone,
                photoList = photoList,
                schedule = schedule,
                sport = sport,
                type = type,
                timestamp = timestamp,
    )
        }
        // Any other mask lands here; for example, JSON with only health and type gives -1 and ~0x1
        // and ~0x20 = -34, and the constructor fills phone, photoList, schedule, sport and
        // timestamp from their defaults.
        val localConstructor: Constructor<MemoryData> = this.constructorRef ?:
                MemoryData::class.java.getDeclaredConstructor(Health::class.java,
                Phone::class.java, List::class.java, Schedule::class.java, Sport::class.java,
                String::class.java, java.lang.Long::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
                }
        // Arguments follow declaration order, then the mask, then null for the marker parameter;
        // the order must match the parameter types given to getDeclaredConstructor.
        @Suppress("UNCHECKED_CAST")
        return localConstructor.newInstance(
            health,
            phone,
            photoList,
            schedule,
            sport,
            type,
            timestamp,
            mask,
            null
        )
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter,
            value_: com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each writer.name call must stay directly before the toJson call that writes its value.
        writer.beginObject()
        writer.name("health")
        healthAdapter.toJson(writer, value_.health)
        writer.name("phone")
        phoneAdapter.toJson(writer, value_.phone)
        writer.name("photoList")
        photoListAdapter.toJson(writer, value_.photoList)
        writer.name("schedule")
        scheduleAdapter.toJson(writer, value_.schedule)
        writer.name("sport")
        sportAdapter.toJson(writer, value_.sport)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    /**
     * The capacity 32 equals the length of the resulting text: 21 characters of prefix, 10 for the
     * class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("MemoryData").append(')') }
}
