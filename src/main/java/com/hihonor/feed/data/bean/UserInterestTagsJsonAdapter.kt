/*
 * Maps UserInterestTags to a JSON object with the single key interestTags. The list is read and
 * written by a delegate adapter that Moshi resolves for List<InterestTags>. fromJson uses a
 * one-bit mask to choose between the primary constructor and a cached default-arguments
 * constructor.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInterestTagsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserInterestTags>() {
    private val options: JsonReader.Options = JsonReader.Options.of("interestTags")

    /**
     * Element conversion is left to whatever adapter Moshi supplies for InterestTags.
     */
    private val nullableListOfInterestTagsAdapter: JsonAdapter<List<InterestTags>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, InterestTags::class.java),
            emptySet(), "interestTagsList")

    @Volatile
    private var constructorRef: Constructor<UserInterestTags>? = null

    override fun fromJson(reader: JsonReader): UserInterestTags {
        var interestTags: List<InterestTags>? = null
        // Bit 0 clears once interestTags is read, even when its value is JSON null; -2 then means
        // the key was present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    interestTags = this.nullableListOfInterestTagsAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
            }
        }
        reader.endObject()
        return if (mask0 == -2) {
            UserInterestTags(
                    interestTagsList = interestTags
            )
        } else {
            // Reached only when interestTags was absent: mask0 stays -1, so the list takes its
            // default.
            @Suppress("DEPRECATION")
            (this.constructorRef ?: UserInterestTags::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }).newInstance(
                    interestTags,
                    mask0,
                    null
            )
        }
    }

    /**
     * Null input throws, though the list inside may be null.
     */
    override fun toJson(writer: JsonWriter, tags: UserInterestTags?) {
        if (tags == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interestTags")
        this.nullableListOfInterestTagsAdapter.toJson(writer, tags.interestTagsList)
        writer.endObject()
    }

    /**
     * 38 = 21 for "GeneratedJsonAdapter(" + 16 for "UserInterestTags" + 1 for ')'.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UserInterestTags").append(')')
    }
}
