/*
 * Converts GroupStrategy to and from a JSON object with three optional string keys: groupTitle,
 * groupStrategy and groupId. While reading, fromJson records in a bit mask which keys appeared. It
 * then builds the object with the plain three-argument constructor, or, if any key was absent,
 * with a constructor found by reflection that also takes the mask. That constructor is cached in a
 * field shared by all calls. toJson writes the same three keys back in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupStrategyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupStrategy>() {
    /**
     * selectName returns 0, 1 or 2 for these keys in this order, which picks the branch in
     * fromJson, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groupTitle", "groupStrategy", "groupId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "groupTitle")

    /**
     * Filled on the first fromJson call that needs reflection. Concurrent callers may each do the
     * lookup, and volatile makes whichever reference is stored visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<GroupStrategy>? = null

    /**
     * The capacity 35 equals the length of the text built.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("GroupStrategy").append(')')
    }

    override fun fromJson(reader: JsonReader): GroupStrategy {
        var groupTitle: String? = null
        var groupStrategy: String? = null
        var groupId: String? = null
        // Starts with every bit set. Reading key i clears bit i, even when the value is JSON null,
        // so an explicit null counts as present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    groupTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    groupStrategy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    groupId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, meaning all three keys appeared. If only groupTitle
        // appears, mask0 is -2, bits 1 and 2 stay set, and the else branch runs.
        if (mask0 == -8) {
            return GroupStrategy(groupTitle, groupStrategy, groupId)
        } else {
            // A Kotlin default-argument constructor takes the parameters, an Int mask and a
            // trailing marker. Each set bit makes the matching parameter use its declared default
            // instead of the null passed here.
            val localConstructor: Constructor<GroupStrategy> = this.constructorRef ?:
            GroupStrategy::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                groupTitle,
                groupStrategy,
                groupId,
                mask0,
                null,
            )
        }
    }

    /**
     * Throws on a null value instead of writing JSON null. With Moshi's default serializeNulls
     * off, a null property omits its key entirely.
     */
    override fun toJson(writer: JsonWriter, value_: GroupStrategy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupTitle")
        nullableStringAdapter.toJson(writer, value_.groupTitle)
        writer.name("groupStrategy")
        nullableStringAdapter.toJson(writer, value_.groupStrategy)
        writer.name("groupId")
        nullableStringAdapter.toJson(writer, value_.groupId)
        writer.endObject()
    }
}
