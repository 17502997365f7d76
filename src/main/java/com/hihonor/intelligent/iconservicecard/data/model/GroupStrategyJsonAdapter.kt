/*
 * Reads and writes GroupStrategy as a JSON object with keys groupTitle, groupStrategy and groupId,
 * all through one String adapter. fromJson clears one mask bit per key it sees. If every key
 * appeared it calls the constructor directly. Otherwise it calls a cached default-argument
 * constructor, so missing properties get their declared null default. toJson always emits all
 * three keys in that order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GroupStrategyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupStrategy>() {
    /**
     * Indices 0, 1 and 2 here are the branch values in fromJson, so reordering names would
     * misassign fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("groupTitle", "groupStrategy", "groupId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "groupTitle")

    /**
     * Filled on the first fromJson call that misses a key, then reused; volatile for visibility
     * across threads.
     */
    @Volatile
    private var constructorRef: Constructor<GroupStrategy>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("GroupStrategy").append(')')
    }

    override fun fromJson(reader: JsonReader): GroupStrategy {
        var title: String? = null
        var strategy: String? = null
        var groupId: String? = null
        // Bits 0, 1 and 2 track groupTitle, groupStrategy and groupId; a key counts as present
        // even when its value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    strategy = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    groupId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Equals 0xfffffff8 only when all three bits are cleared. With groupTitle and groupId but
        // no groupStrategy the mask is 0xfffffffa, so groupStrategy falls back to its null default
        // through the path below.
        if (mask0 == 0xfffffff8.toInt()) {
            return GroupStrategy(
                groupTitle = title,
                groupStrategy = strategy,
                groupId = groupId,
            )
        }
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<GroupStrategy> = this.constructorRef ?:
                GroupStrategy::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // The mask selects the defaulted parameters; null is passed for the constructor marker.
        return localConstructor.newInstance(
            title,
            strategy,
            groupId,
            mask0,
            null,
        )
    }

    /**
     * A null value throws here; whether null properties appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GroupStrategy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupTitle")
        stringAdapter.toJson(writer, value_.groupTitle)
        writer.name("groupStrategy")
        stringAdapter.toJson(writer, value_.groupStrategy)
        writer.name("groupId")
        stringAdapter.toJson(writer, value_.groupId)
        writer.endObject()
    }
}
