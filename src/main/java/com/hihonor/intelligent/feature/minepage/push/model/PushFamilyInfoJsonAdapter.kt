/*
 * Converts PushFamilyInfo to and from JSON with Moshi, using one string adapter for all four
 * fields. fromJson reads keys in any order and skips unknown ones; when a key is repeated, the
 * last value is kept. A bit mask of the keys seen picks the constructor: if any key is missing,
 * fromJson calls the reflected defaults constructor, which is cached in a volatile field after its
 * first lookup. toJson writes all four names in a fixed order and rejects a null value.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PushFamilyInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushFamilyInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "familyId",
            "familyDevId",
            "familyNickName",
            "avatarUrl",
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "familyId",
        )

    @Volatile
    private var cachedConstructor: Constructor<PushFamilyInfo>? = null

    override fun fromJson(reader: JsonReader): PushFamilyInfo {
        var familyId: String? = null
        var familyDevId: String? = null
        var familyNickName: String? = null
        var avatarUrl: String? = null
        // Bits 1, 2, 4 and 8 stand for familyId, familyDevId, familyNickName and avatarUrl, and a
        // bit still set after the loop means that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    familyId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    familyDevId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    familyNickName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning all four keys were read. For example,
        // JSON with only familyId and avatarUrl gives mask0 = -10, so the other branch fills
        // familyDevId and familyNickName from their defaults.
        if (mask0 == -16) {
            return PushFamilyInfo(
                familyId,
                familyDevId,
                familyNickName,
                avatarUrl,
            )
        } else {
            val localConstructor: Constructor<PushFamilyInfo> =
                this.cachedConstructor ?: PushFamilyInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            // The arguments follow the looked-up signature: the four fields, then the Int mask,
            // then null in the slot for the marker type.
            return localConstructor.newInstance(
                familyId,
                familyDevId,
                familyNickName,
                avatarUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PushFamilyInfo?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("familyId")
        stringAdapter.toJson(writer, value_.familyId)
        writer.name("familyDevId")
        stringAdapter.toJson(writer, value_.familyDevId)
        writer.name("familyNickName")
        stringAdapter.toJson(writer, value_.familyNickName)
        writer.name("avatarUrl")
        stringAdapter.toJson(writer, value_.avatarUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PushFamilyInfo)"
}
