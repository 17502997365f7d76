/*
 * Converts PushEventBody to and from JSON with Moshi. fromJson reads the three known keys in any
 * order. The two strings go through a shared string adapter and familyInfo goes through the
 * PushFamilyInfo adapter. A bit mask records which keys were present and decides whether the plain
 * constructor or the defaults-aware constructor builds the result. toJson writes the same three
 * names in a fixed order, and the reflected constructor is kept in a volatile field after its
 * first lookup.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PushEventBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushEventBody>() {
    /**
     * Option indexes 0, 1 and 2 match the when branches in fromJson and the mask bits 1, 2 and 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "userId",
            "eventTime",
            "familyInfo",
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "userId",
        )

    private val familyInfoAdapter: JsonAdapter<PushFamilyInfo?> =
        moshi.adapter(
            PushFamilyInfo::class.java,
            emptySet(),
            "familyInfo",
        )

    @Volatile
    private var cachedConstructor: Constructor<PushEventBody>? = null

    override fun fromJson(reader: JsonReader): PushEventBody {
        var userId: String? = null
        var eventTime: String? = null
        var familyInfo: PushFamilyInfo? = null
        // Starts with all bits set, and each key read clears its bit, so a bit still set marks a
        // parameter that must take its default. A key given as JSON null still clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    eventTime = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    familyInfo = familyInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 means bits 1, 2 and 4 are all cleared, so every key appeared. For example, JSON with
        // only userId leaves mask0 = -2, so the other branch gives eventTime and familyInfo their
        // defaults.
        if (mask0 == -8) {
            return PushEventBody(
                userId,
                eventTime,
                familyInfo,
            )
        } else {
            val localConstructor: Constructor<PushEventBody> =
                this.cachedConstructor ?: PushEventBody::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    PushFamilyInfo::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            return localConstructor.newInstance(
                userId,
                eventTime,
                familyInfo,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PushEventBody?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("eventTime")
        stringAdapter.toJson(writer, value_.eventTime)
        writer.name("familyInfo")
        familyInfoAdapter.toJson(writer, value_.familyInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PushEventBody)"
}
